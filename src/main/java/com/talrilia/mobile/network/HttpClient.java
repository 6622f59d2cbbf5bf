/*
 * Sends the request held in a DataPackage over HTTP or HTTPS and fills that package with the
 * parsed reply. Each public method opens its own connection for GET, form POST, multipart POST or
 * JSON POST, and sets timeouts, an optional X-Online-Host header and an optional cookie. On a 200
 * reply the body is wrapped in a DataInputStream, and readDataToCache reads a header shaped by the
 * package's headerSize, then the body through one of the two getData overloads. The result lands
 * in a TempDataCache, which copies state, bytes and totals into the package. Network failures come
 * back as ApplicationTimeOutException or ApplicationException, carrying only the original message.
 */
package com.talrilia.mobile.network;

import android.content.Intent;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.ApplicationTimeOutException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.AllBlockDataPackage;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.LocalSearchPackage;
import com.talrilia.mobile.com.data.request.LoginPackage;
import com.talrilia.mobile.com.data.request.MultiSnapShotPackage;
import com.talrilia.mobile.com.data.request.SearchPackage;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.mobile.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {

	public static final int timeOutExcepState = 1;
	public static final int appExcepState = 2;
	/**
	 * Milliseconds, so connect and read each get 15 seconds; httpGet uses 2000 ms instead for four
	 * specific request IDs.
	 */
	public static final int CONNECTION_TIMEOUT = 15000;
	// 系统默认的主机名校验
	private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * Each request creates this object just before parsing and sets it back to null in its finally
	 * block, so it holds a value only while a reply is being read.
	 */
	private TempDataCache tempDataCache = null;

	/**
	 * Fields start at -1 or null. A headerSize outside 0 to 3 makes readDataToCache read nothing,
	 * so the package would then get state -1 and null data.
	 */
	private class TempDataCache {
		int state = -1;// 中间状态
		int totalNum = -1;// 数据总记录数
		int dataLength = -1;// 数据长度
		byte[] responseData = null;// 数据

		/**
		 * Copies the parsed header into the package. Only MultiSnapShotPackage and SearchPackage
		 * get a total; every other package type receives just the state and the raw bytes.
		 */
		void setDataToPackage(DataPackage dataPackage) {
			dataPackage.setState(state);
			dataPackage.setTempData(responseData);

			if (dataPackage instanceof MultiSnapShotPackage) {
				// 特殊处理,其他数据包可能 总记录数 和 状态 可能用一个位置. 但此数据包用不同的位置
				((MultiSnapShotPackage) dataPackage).setTotal(totalNum);
			} else if (dataPackage instanceof SearchPackage) {
				// For a SearchPackage, the header's state slot carries the record count. For
				// example, a case-2 header with length 40 and state 12 ends in setTotal(12).
				totalNum = state;
				((SearchPackage) dataPackage).setTotal(totalNum);
			}
		}
	}

	/**
	 * Same flow as httpGet, but over TLS. It has no timestamp, gzip or point handling, and it
	 * always reads a session for a LoginPackage on a 200 reply.
	 */
	public void httpsGet(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
		if (!CommonUtils.isNull(url)) {
			String postData = dataPackage.getRequestData();
			if (!CommonUtils.isNull(postData)) {
				url = url + "?" + postData;
			}
			LogUtils.d("geturl", url);
			HttpsURLConnection conn = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				// 创建SSLContext
				SSLContext sslContext = SSLContext.getInstance("TLS");
				// The trust manager delegates every check to the platform's default X509 trust
				// manager. If its constructor fails, the generic catch below turns that failure
				// into an ApplicationException.
				TrustManager[] x509 = new TrustManager[] { new MyX509TrustManager() };
				sslContext.init(null, x509, new SecureRandom());
				// 从上述SSLContext对象中得到SSLSocketFactory对象
				SSLSocketFactory sf = sslContext.getSocketFactory();
				// These are static defaults on HttpsURLConnection. They are set before
				// openConnection so this connection picks them up, and they stay in place for
				// every later HTTPS connection in the process.
				HttpsURLConnection.setDefaultSSLSocketFactory(sf);
				HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
				URL u = new URL(url);
				conn = (HttpsURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				// Only when the global connection mode equals the proxy option is the host for
				// this request ID sent in an extra header.
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("GET");
				// 设置cookie
				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					conn.setRequestProperty("Cookie", cookie);
				}
				// getResponseCode sends the request and waits for the status line. The code is
				// stored on the package even when it is not 200, and in that case the package data
				// is left untouched.
				int requestCode = conn.getResponseCode();
				dataPackage.setRequestCode(requestCode);
				if (HttpURLConnection.HTTP_OK == requestCode) {
					// The session must be read from the headers before the body stream is
					// consumed.
					if (dataPackage instanceof LoginPackage) {
						((LoginPackage) dataPackage).setSession(getSessionFromResp(conn));
					}
					is = conn.getInputStream();
					dis = new DataInputStream(is);
					tempDataCache = new TempDataCache();
					// headerSize tells the reader how many leading int fields precede the body;
					// see readDataToCache.
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}

			} catch (SocketTimeoutException ste) {
				// Timeouts get their own exception type so callers can tell them apart. Every
				// other failure, including parse errors thrown by getData, becomes
				// ApplicationException with only the message kept.
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {
				try {
					if (dis != null)
						dis.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				// Runs on success and on failure, so the cache never outlives one request.
				tempDataCache = null;
			}
		}
	}

	/**
	 * Plain HTTP GET with per-request behaviour chosen by the package's request ID: shorter
	 * timeouts, If-Modified-Since, storing Last-Modified, gzip bodies, forced state, and the point
	 * check.
	 */
	public void httpGet(String url, DataPackage dataPackage) throws ApplicationException, ApplicationTimeOutException {
		if (!CommonUtils.isNull(url)) {
			String postData = dataPackage.getRequestData();
			if (!CommonUtils.isNull(postData)) {
				url = url + "?" + postData;
			}
			LogUtils.d("geturl", url);
			HttpURLConnection conn = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				// These four IDs get 2-second connect and read timeouts, so a slow server fails
				// fast with ApplicationTimeOutException instead of waiting 15 seconds.
				if (dataPackage.getRequestID() == R.string.COMMAND_NEWS_HUAWEI_REGISTER || dataPackage.getRequestID() == R.string.COMMAND_CLHPUSH || dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_ALERTSTOCK_REGISTER || dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_NOTICE_REGISTER) {
					conn.setConnectTimeout(2 * 1000);
					conn.setReadTimeout(2 * 1000);
				} else {
					conn.setConnectTimeout(CONNECTION_TIMEOUT);
					conn.setReadTimeout(CONNECTION_TIMEOUT);
				}
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("GET");
				// 全量数据更新使用,记录时间戳
				if (dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_ORIGINAL
						|| dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_LOCALSEARCH) {
					// The cast assumes these two IDs are always sent with a LocalSearchPackage;
					// any other type throws ClassCastException, which is rethrown as
					// ApplicationException.
					LocalSearchPackage localSearchPackage = (LocalSearchPackage) dataPackage;
					long timeStamp = localSearchPackage.getTimeStamp();
					// If the server answers 304 Not Modified, requestCode is 304, so nothing is
					// read and no timestamp is updated; the caller sees 304 through the package's
					// request code.
					conn.setIfModifiedSince(timeStamp);
				}
				// 板块数据更新使用，记录时间戳
				if (dataPackage.getRequestID() == R.string.COMMAND_ALL_BLOCK
						|| dataPackage.getRequestID() == R.string.COMMAND_SUB_BLOCK) {
					// Same assumption as above: the block IDs must arrive with an
					// AllBlockDataPackage.
					AllBlockDataPackage allBlockDataPackage = (AllBlockDataPackage) dataPackage;
					long timeStamp = allBlockDataPackage.getTimeStamp();
					conn.setIfModifiedSince(timeStamp);
				}
				// 设置cookie
				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					conn.setRequestProperty("Cookie", cookie);
				}
				// 请求
				int requestCode = conn.getResponseCode();
				dataPackage.setRequestCode(requestCode);
				// On 200, each of the four table IDs stores the reply's Last-Modified value in its
				// own static timestamp on StockBaseInfoTableUtil. getLastModified gives 0 when the
				// header is absent. Only the two login IDs with a LoginPackage record the session
				// here.
				if (HttpURLConnection.HTTP_OK == requestCode) {
					// 更新时间戳
					if (dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_ORIGINAL) {
						// 证券基础表
						StockBaseInfoTableUtil.stockTimeStamp = conn.getLastModified();
					} else if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_LOCALSEARCH) {
						// 证券更新表
						StockBaseInfoTableUtil.updateTimeStamp = conn.getLastModified();
					} else if (dataPackage.getRequestID() == R.string.COMMAND_ALL_BLOCK) {
						// 板块基础表表
						StockBaseInfoTableUtil.blockTimeStamp = conn.getLastModified();
					} else if (dataPackage.getRequestID() == R.string.COMMAND_SUB_BLOCK) {
						// 成分股更新表
						StockBaseInfoTableUtil.updateBlockTimeStamp = conn.getLastModified();
					} else if ((dataPackage.getRequestID() == R.string.COMMAND_CHECK_LOGIN || dataPackage
							.getRequestID() == R.string.COMMAND_OLD_CHECK_LOGIN)
							&& dataPackage instanceof LoginPackage) {
						((LoginPackage) dataPackage).setSession(getSessionFromResp(conn));
					}
					is = conn.getInputStream();

					// The same four table IDs that sent If-Modified-Since expect a gzip body. It
					// is unpacked through GZIPInputStream before the header ints are read.
					if (dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_LOCALSEARCH
							|| dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_ORIGINAL 
							|| dataPackage.getRequestID() == R.string.COMMAND_ALL_BLOCK
							|| dataPackage.getRequestID() == R.string.COMMAND_SUB_BLOCK) {// 请求gzip文件

						GZIPInputStream gzipin = new GZIPInputStream(is);
						dis = new DataInputStream(gzipin);
					} else {
						dis = new DataInputStream(is);
					}

					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
					if (dataPackage.getRequestID() == R.string.COMMAND_NEWS_HUAWEI_REGISTER
							|| dataPackage.getRequestID() == R.string.COMMAND_CLHPUSH
							|| dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_ALERTSTOCK_REGISTER
							|| dataPackage.getRequestID() == R.string.COMMAND_HUAWEI_NOTICE_REGISTER) {
						// For the four short-timeout IDs, state is overwritten with 200 after
						// parsing, whatever state the header carried.
						dataPackage.setState(200);
					}
					//点金点数判断
					if(dataPackage.getRequestID() == R.string.COMMAND_NEWPOINT){
						try{
							// getData's result is turned into text: "0" means no points, and
							// anything else is expected to be a timestamp.
							String  value = String.valueOf(dataPackage.getData());
							if(value != null && !value.trim().equals("")){
								if(value.trim().equals("0")){
									//0表示点数不足
									SharedPreferencesManager.writePXNoPoint(true);
								}else{
									//有点数
									SharedPreferencesManager.writePXNoPoint(false);
									// The pattern must match the server's text exactly; for
									// example, "2020-01-02 03:04:05" parses, while a value without
									// seconds throws ParseException and is handled by the catch
									// below.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									long time = sdf.parse(value).getTime();
									//比一下时间戳
									if(SharedPreferencesManager.readPXTime() < time){
										//点金时间变化了
										Utility.isNewPoint = true;
										// The broadcast needs a live activity; when none is set,
										// only the isNewPoint flag records the change.
										if(ResourceManagerUtils.activity != null){
										    Intent intentCast = new Intent("px.newpoint");
										    ResourceManagerUtils.activity.sendBroadcast(intentCast);
										}
									}
								}
							}
						}catch(Exception e){
							e.printStackTrace();
							// Errors in the point check are logged and swallowed, so the request
							// itself still succeeds and the package keeps its parsed data.
							DebugLog.printStackTrace(e);
						}
					}
				}
			} catch (SocketTimeoutException ste) {
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {
				try {
					if (dis != null)
						dis.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				tempDataCache = null;
			}

		}
	}

	/**
	 * Form-encoded POST. The request data goes into the body rather than the URL, and the reply is
	 * parsed the same way as in the GET methods.
	 */
	public void httpPost(String url, DataPackage dataPackage) throws ApplicationException,
			ApplicationTimeOutException {
		if (!CommonUtils.isNull(url)) {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestMethod("POST");
				// 设置cookie
				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					conn.setRequestProperty("Cookie", cookie);
				}
				// 写入输出流
				String postData = dataPackage.getRequestData();
				// When there is no request data, no output stream is opened and the POST is sent
				// with an empty body.
				if (!CommonUtils.isNull(postData)) {
					os = conn.getOutputStream();
					// UTF-8 is used explicitly so the byte count does not depend on the device's
					// default charset.
					os.write(postData.getBytes("UTF-8"));
					os.flush();
					// Logged in GET form only for reading; the request itself sent the data in the
					// body.
					LogUtils.d("posturl", url + "?" + postData);
				}
				// 读取返回流
				int requestCode = conn.getResponseCode();
				dataPackage.setRequestCode(requestCode);
				if (HttpURLConnection.HTTP_OK == requestCode) {

					is = conn.getInputStream();
					dis = new DataInputStream(is);
					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}

			} catch (SocketTimeoutException ste) {
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {

				try {
					if (dis != null)
						dis.close();
					if (os != null)
						os.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				tempDataCache = null;

			}

		}
	}

	/**
	 * 读取数据到临时数据缓存对象
	 */
	private void readDataToCache(TempDataCache temp, DataInputStream dis, int headSize) throws Exception {
		// 将value数据读取到byte数组
		switch (headSize) {
		// No header: state is 0 and the whole remaining stream becomes the data, up to just under
		// MAX_DATA_LENGTH bytes.
		case 0:
			temp.state = 0;
			temp.responseData = getData(dis);
			LogUtils.d("HEADER_EMPTY", "********START**********");
			LogUtils.d("state", String.valueOf(temp.state));
			LogUtils.d("responseData", (temp.responseData == null ? "null" : CommonUtils.toUTF8Str(temp.responseData)));
			LogUtils.d("HEADER_EMPTY", "********END*************");
			break;
		// One int gives the body length and state is fixed at 0. A length of 0 gives null data
		// rather than an empty array.
		case 1:
			// 接受头部长度
			temp.dataLength = dis.readInt();
			temp.state = 0;
			if (temp.dataLength == 0) {
				temp.responseData = null;
			} else {
				// 接受头部之后的数据
				temp.responseData = getData(dis, temp.dataLength);
			}
			break;
		// Length first, then state, then the body. When the length is 0, the state int is not read
		// at all and state becomes 0.
		case 2:// HEADER_LEN_STATE
			temp.dataLength = dis.readInt();

			if (temp.dataLength == 0) {
				temp.state = 0;
				temp.responseData = null;
			} else {
				// 中间状态值
				temp.state = dis.readInt();

				// 将value数据读取到byte数组
				temp.responseData = getData(dis, temp.dataLength);
			}
			LogUtils.d("HEADER_LEN_STATE", "********START*************");
			LogUtils.d("state", String.valueOf(temp.state));
			LogUtils.d("responseData", (temp.responseData == null ? "null" : CommonUtils
					.toUTF8Str(temp.responseData)));
			LogUtils.d("HEADER_LEN_STATE", "********END*************");

			break;
		// Length, total count, state, then the body, all as big-endian ints from DataInputStream.
		// For example, length 0 stops after the first int, leaving totalNum at -1.
		case 3:// HEADER_LEN_NUM_STATE
			temp.dataLength = dis.readInt();
			if (temp.dataLength == 0) {
				temp.state = 0;
				temp.responseData = null;
			} else {
				// 数据包中的记录总数
				temp.totalNum = dis.readInt();
				// 中间状态值
				temp.state = dis.readInt();

				// 将value数据读取到byte数组
				temp.responseData = getData(dis, temp.dataLength);
			}
			LogUtils.d("HEADER_LEN_NUM_STATE", "*********START************");
			LogUtils.d("totalNum", String.valueOf(temp.totalNum));
			LogUtils.d("state", String.valueOf(temp.state));
			LogUtils.d("responseData", (temp.responseData == null ? "null" : CommonUtils
					.toUTF8Str(temp.responseData)));
			LogUtils.d("HEADER_LEN_NUM_STATE", "********END*************");
			break;
		}
	}

	/**
	 * 1 MiB; getData rejects lengths from 1048576 up, so the largest accepted body is 1048575
	 * bytes.
	 */
	public static final int MAX_DATA_LENGTH = 1048576;// 数据最大长度
	private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";

	/**
	 * 接受固定长度数据包
	 */
	private byte[] getData(DataInputStream input, int dataLength) throws Exception {
		byte[] data = null;
		// A negative length from a corrupt header is rejected here, before the array is allocated.
		if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH)
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		data = new byte[dataLength];
		int count = 0;
		int rec = 0;
		// read may return fewer bytes than asked, so the loop keeps asking for the rest. For
		// example, a length of 10000 might come back as 4096, 4096 and 1808.
		while ((count != -1) && rec < dataLength) {
			count = input.read(data, rec, dataLength - rec);
			rec += count;
		}
		LogUtils.d("getData", "want to read " + String.valueOf(dataLength) + " byte read read " + String.valueOf(rec)
				+ "byte");
		// If the stream ends before the full length arrives, the short read is reported as an
		// error instead of returning a partly zero-filled array.
		if (rec < dataLength)
			throw new Exception(INVALID_DATA_LENGTH_ERRO);
		return data;
	}

	/**
	 * 接受可变长度数据包
	 */
	private byte[] getData(DataInputStream input) throws Exception {
		byte[] data = null;
		// Reads in 4 KB chunks until end of stream. An empty body yields an empty array, not null.
		byte[] buff = new byte[1024 * 4];
		int size = 0;
		int dataLength = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream(buff.length);
		while ((size = input.read(buff)) != -1) {
			bos.write(buff, 0, size);
			dataLength += size;
			// The check runs after each chunk is buffered, so the limit is exceeded by at most one
			// chunk before the exception is thrown.
			if (dataLength < MAX_DATA_LENGTH) {
			} else
				throw new Exception(INVALID_DATA_LENGTH_ERRO);
		}
		LogUtils.d("getData", "read " + String.valueOf(dataLength) + " byte");
		data = bos.toByteArray();
		return data;
	}

	/**
	 * Multipart POST of the raw bytes from getPostBody. Unlike httpPost, it sends no cookie and
	 * does not store the response code on the package.
	 */
	public void httpPostShare(String url, DataPackage dataPackage) throws ApplicationException,
			ApplicationTimeOutException {
		if (!CommonUtils.isNull(url)) {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				conn.setRequestProperty("Accept", "*/*");
				// The bytes from getPostBody are written unchanged, so their parts must be
				// separated by this same boundary string.
				String BOUNDARY = "---------7d4a6d158c9"; // 定义数据分隔线
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
				conn.setRequestMethod("POST");
				// 写入输出流
				byte[] postData = dataPackage.getPostBody();
				if (postData != null && postData.length > 0) {
					os = conn.getOutputStream();
					os.write(postData);
					os.flush();
				}
				// 读取返回流
				int requestCode = conn.getResponseCode();
				// Only a 200 reply fills the package; any other status leaves it as it was, with
				// no code recorded.
				if (HttpURLConnection.HTTP_OK == requestCode) {
					is = conn.getInputStream();
					dis = new DataInputStream(is);
					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}

			} catch (SocketTimeoutException ste) {
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {

				try {
					if (dis != null)
						dis.close();
					if (os != null)
						os.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				tempDataCache = null;

			}

		}
	}

	/**
	 * Same as httpPostShare, apart from the added Accept-Charset header.
	 */
	public void httpPXPost(String url, DataPackage dataPackage) throws ApplicationException,
			ApplicationTimeOutException {
		if (!CommonUtils.isNull(url)) {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Accept-Charset", "UTF-8");
				String BOUNDARY = "---------7d4a6d158c9"; // 定义数据分隔线
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
				conn.setRequestMethod("POST");
				// 写入输出流
				byte[] postData = dataPackage.getPostBody();
				if (postData != null && postData.length > 0) {
					os = conn.getOutputStream();
					os.write(postData);
					os.flush();
				}
				// 读取返回流
				int requestCode = conn.getResponseCode();
				if (HttpURLConnection.HTTP_OK == requestCode) {
					is = conn.getInputStream();
					dis = new DataInputStream(is);
					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}

			} catch (SocketTimeoutException ste) {
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {

				try {
					if (dis != null)
						dis.close();
					if (os != null)
						os.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				tempDataCache = null;

			}

		}
	}

	/**
	 * 从响应数据中解析出cookie
	 */
	private String getSessionFromResp(HttpURLConnection http) {
		// The name=value part of each Set-Cookie value is kept and the parts are joined with "; ".
		// The result is null if the header is missing or empty.
		String session = null;
		Map<String, List<String>> respHeaders = http.getHeaderFields();
		if (!CommonUtils.isEmpty(respHeaders) && respHeaders.containsKey("Set-Cookie")) {
			List<String> cookies = respHeaders.get("Set-Cookie");
			if (!CommonUtils.isEmpty(cookies)) {
				StringBuilder result = new StringBuilder();
				for (String c : cookies) {
					// Everything after the first semicolon is attribute data. For example, "a=1;
					// Path=/" and "b=2" become "a=1; b=2".
					int end = c.indexOf(';');
					if (result.length() > 0) {
						result.append("; ");
					}
					result.append((end >= 0 ? c.substring(0, end) : c).trim());
				}
				session = result.toString();
			}
		}
		return session;
	}

	/**
	 * Delegates all three checks to the first X509TrustManager from the default factory, so
	 * certificates are judged by the platform's default trust store.
	 */
	private class MyX509TrustManager implements X509TrustManager {
		// 系统默认的证书校验
		private final X509TrustManager defaultTrustManager;

		MyX509TrustManager() throws GeneralSecurityException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted certificates.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					found = (X509TrustManager) manager;
					break;
				}
			}
			// Failing here stops the SSLContext from being built; httpsGet then reports the
			// failure as an ApplicationException.
			if (found == null) {
				throw new GeneralSecurityException("No default X509TrustManager");
			}
			defaultTrustManager = found;
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}
	}

	/**
	 * Delegates to the verifier captured when the class loaded. That is the platform one, not the
	 * instance httpsGet installs as the default, so the call does not loop back into this class.
	 */
	private class MyHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}
	
	/***post请求，请求体为json***/
	public void httpPostJSON(String url, DataPackage dataPackage) throws ApplicationException,
	ApplicationTimeOutException {
		// JSON POST: same flow as httpPost, but the body comes from getRequestJsonData and is
		// labelled application/json.
		if (!CommonUtils.isNull(url)) {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			DataInputStream dis = null;
			try {
				URL u = new URL(url);
				conn = (HttpURLConnection) u.openConnection();
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY) {
					conn.setRequestProperty("X-Online-Host", Network.getUrl(dataPackage.getRequestID()));
				}
				conn.setRequestProperty("Accept", "*/*");
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestMethod("POST");
				// 设置cookie
				String cookie = dataPackage.getCookie();
				if (!CommonUtils.isNull(cookie)) {
					conn.setRequestProperty("Cookie", cookie);
				}
				// 写入输出流
				String postData = dataPackage.getRequestJsonData();
				// A null or empty JSON string means no body is written.
				if (!CommonUtils.isNull(postData)) {
					os = conn.getOutputStream();
					os.write(postData.getBytes("UTF-8"));
					os.flush();
					// The JSON is logged after the url only for reading; it was sent in the body.
					LogUtils.d("posturl", url + "?" + postData);
				}
				// 读取返回流
				int requestCode = conn.getResponseCode();
				dataPackage.setRequestCode(requestCode);
				if (HttpURLConnection.HTTP_OK == requestCode) {

					is = conn.getInputStream();
					dis = new DataInputStream(is);
					tempDataCache = new TempDataCache();
					readDataToCache(tempDataCache, dis, dataPackage.headerSize());
					tempDataCache.setDataToPackage(dataPackage);
				}

			} catch (SocketTimeoutException ste) {
				throw new ApplicationTimeOutException(ste.getMessage());
			} catch (UnknownHostException uhe) {
				throw new ApplicationException(uhe.getMessage());
			} catch (Exception ae) {
				throw new ApplicationException(ae.getMessage());
			} finally {

				try {
					if (dis != null)
						dis.close();
					if (os != null)
						os.close();
					if (is != null)
						is.close();
					if (conn != null)
						conn.disconnect();
				} catch (Exception e) {
				}
				tempDataCache = null;

			}

		}
	}
}

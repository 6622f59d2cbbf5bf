/*
 * Coordinates launching an external trading app: it checks whether the target package is
 * installed, fetches an auth code and a package download URL from a server, stores them through
 * CustomerInfoService, offers to download and install the package, and builds Intents that pass
 * the user identity and auth code to that app. Every entry point writes the calling Activity into
 * a static field, which the handlers, initInfo and getRunStandardStr later read, so the most
 * recent caller's Activity is the one used. The server request runs on a plain thread and reports
 * back through a Handler, with what 0 for success or -1 with an error string in obj.
 * Xct_run_handler then starts the trade Intent, while Xct_handler moves on to the download prompt.
 */
package com.talrilia.moble.xct;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**   
 * @Title: TradeUtil.java
 * @Package com.talrilia.moble.xct
 * @Description: 交易工具类
 * 判断安装，获取验证信息，下载安装交易包，启动交易。
 */
public class TradeUtil {

	/*************************下载apk包 Start***********************************/

	private static final String CMWAP_PROXY = "10.0.0.172";// cmwap代理
	/**
	 * Shared by every method and both handlers; each public entry point overwrites it, so a
	 * handler acts on whichever Activity called last.
	 */
	private static Activity activity;
	/**
	 * Kept in static fields so Xct_run_handler can finish what run started once the server
	 * replies.
	 */
	private static String stockCode;// 交易代码
	private static int direction;// 交易方向
	/**
	 * Concatenated directly with apkName, so it must end with a slash.
	 */
	public static final String downloadpath = "/data/data/com.talrilia.mobile/";// 下载的路径
	public static final String apkName = "XCT.apk";// 安装包文件名
	/**
	 * Sent as Mdn in the standard JSON; it stays empty unless other code assigns it.
	 */
	public static String mdn = "";//手机号码
	public static String MerchantID = "YOUR_MERCHANT_ID";//商户号
	/**
	 * Filled lazily by initInfo with the telephony device ID, or with the colon-stripped MAC
	 * address when that is null or empty.
	 */
	public static String et_imei;
	public static String et_userID;

	/**
	 * checkApkExist looks up this package name to decide whether the trading app is installed.
	 */
	public final static String DESTPACKAGENAME = "lthj.exchangestock";// 跳转的包名
	/**
	 * Both intents carry only this action and no component, so the system resolves the target app
	 * by action.
	 */
	public final static String destAction = "com.lthjxct.android.appstock.stock.2nd";// 跳转的action

	public final static String STOCK_ACTION = "com.talrilia.moble.stock.trade";// 股票交易的action
	public final static String STOCK_IMAGE_ACTION = "com.talrilia.moble.stock.image";// 股票image的action

	public static final String INTENT_TRADE_ACTION = "action";// Action命令名称
	public static final String INTENT_EXTRA_CMD = "action_cmd";// Action命令名称

	public static final String INTENT_EXTRA_PARAM_MARKET = "action_param_market";// Action
																					// 参数名称："市场"

	public static final String INTENT_EXTRA_PARAM_STOCKCODE = "action_param_stockcode";// Action
																						// 参数名称：“股票代码”

	public static final String INTENT_EXTRA_PARAM_UIID = "action_param_uiid";// Action
																				// 参数名称：“UUID”

	public static final String INTENT_EXTRA_PARAM_DIRECTION = "action_param_direction";// Action
																						// 参数名称：“方向”

	public static final String INTENT_EXTRA_PARAM_NET = "action_param_net";// Action
																			// 参数名称：“网络”

	public static final String INTENT_EXTRA_PARAM_STANDARD = "action_param_standard";// Action
																						// 参数名称：“交易标准协议”

	public static final String CMD_ADD_STOCK = "cmd_add_stock";// 添加自选股CMD
	public static final String CMD_RUN_STOCK = "cmd_run_stock";// 运行自选股CMD
	public static final String CMD_RUN_TRADE = "cmd_run_trade";// 运行自交易CMD
	public static final String CMD_STOP_TRADE = "cmd_stop_trade";// 停止交易CMD

	/**
	 * 交易提示
	 */
	static final String DOWNLOADPATHERROR = "apk下载地址错误";
	static final String PARSEJSONERROR = "解析数据异常";
	static final String INTERNETERRORMSG = "联网连接异常";

	/**
	 * Verification requests are POSTed here; a reply must be JSON holding RetCode, Authcode and
	 * OTAURL.
	 */
	static final String SERVERURL = "http://verify.tradecom.example/stock/verifycode.php";
	
	/**
	 * 初始化个人信息
	 */
	private static void initInfo() {
		// 获取userid
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// initInfo reads the static activity, so that field must be set before any path that calls
		// it.
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		if (CommonUtils.isNull(mac)) {
			mac = "";
		} else {
			// Colons are removed, so "aa:bb:cc" becomes "aabbcc".
			mac = mac.replaceAll(":", "");
		}
		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, which is why the MAC fallback follows.
		et_imei = telephonyManager.getDeviceId();
		if (CommonUtils.isNull(et_imei)) {
			et_imei = mac;
		}
		// The user ID is the same device identifier; no separate account ID is used.
		et_userID = et_imei;
	}
	
	
	/**
	 * 启动接口类<br/>
	 * 没有本地验证信息时先获取，否则直接启动交易。
	 * @param activity
	 * @param stockCode 股票代码
	 * @param direction 交易方向，-1且无股票代码时直接进入交易
	 */
	public static void run(Activity activity , String stockCode ,int direction){
		// State is stored before branching because, when no info is stored yet, Xct_run_handler
		// reads these fields back after the fetch.
		TradeUtil.activity = activity;
		TradeUtil.stockCode = stockCode;
		TradeUtil.direction = direction;
		
		// With no stored record, the fetch runs first and Xct_run_handler later starts the same
		// intent the else branch would.
		if (!isHaveXctInfo(TradeUtil.activity)) {
			getXctInfo(TradeUtil.activity, new Xct_run_handler());
		} else {
			// For example, run(a, null, -1) opens the plain trade screen, while run(a, "code", 0)
			// opens the buy/sell screen for that code.
			if (TradeUtil.direction == -1 && CommonUtils.isNull(TradeUtil.stockCode)) {
				TradeUtil.activity.startActivity(getRunIntent());
			} else {
				TradeUtil.activity.startActivity(getBuySellIntent(TradeUtil.stockCode, TradeUtil.direction));
			}
		}
	}
	
	/**
	 * 运行接口<br/>
	 * @return
	 */
	public static Intent getRunIntent() {
		Bundle bundle = new Bundle();
		// Carries the standard JSON with user ID, phone number, auth code and merchant ID.
		bundle.putString(INTENT_EXTRA_PARAM_STANDARD, getRunStandardStr());

		Intent intent = new Intent();
		intent.setAction(destAction);
		intent.putExtra(INTENT_EXTRA_CMD, CMD_RUN_TRADE);
		// This entry must be in the bundle before putExtras on the next line, which copies the
		// bundle's current entries into the intent.
		bundle.putString(INTENT_TRADE_ACTION, STOCK_ACTION);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 买卖接口<br/>
	 */
	public static Intent getBuySellIntent(String code, int direction) {
		// Uses the same command as getRunIntent but adds the stock code and direction and marks
		// the call with STOCK_IMAGE_ACTION.
		Intent intent = new Intent();
		intent.setAction(destAction);
		intent.putExtra(INTENT_EXTRA_CMD, CMD_RUN_TRADE);
	
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_EXTRA_PARAM_STOCKCODE, code);
		bundle.putInt(INTENT_EXTRA_PARAM_DIRECTION, direction);
		bundle.putString(INTENT_EXTRA_PARAM_STANDARD, getRunStandardStr());
		bundle.putString(INTENT_TRADE_ACTION, STOCK_IMAGE_ACTION);
		intent.putExtras(bundle);
		return intent;
	}
	

	
	/**
	 * 传递标准参数，JSON格式
	 * @return
	 */
	private static String getRunStandardStr(){
		// Identity is computed once and reused; this needs the static activity to be set.
		if(CommonUtils.isNull(et_userID)){
			initInfo();
		}
		String userid=et_userID;
		String authcode = "";
		// The auth code comes from the first stored record and stays empty when nothing is stored.
		CustomerInfo info = getOtaInfo(activity);
		if(info!=null){
			authcode = info.randomcode;
		}
		
		// With nothing stored, the result looks like
		// {"UserID":"<id>","Mdn":"","Authcode":"","MerchantID":"<id>"}.
		JSONObject o = new JSONObject();
		try {
			o.put("UserID", userid);
			o.put("Mdn", mdn);
			o.put("Authcode", authcode);
			o.put("MerchantID", MerchantID);
		} catch (JSONException e) {
			Log.i("info", "error");
			e.printStackTrace();
		}
		return o.toString();
	}
	

	/**
	 * A one-shot flag: checkXCT prompts only while it is true and always resets it, so each
	 * setting gives at most one check.
	 */
	public static boolean isCheckInstallation = false;// 是否验证

	/**
	 * 检测鑫财通是否安装
	 */
	public static void checkXCT(final Activity context) {
		TradeUtil.activity = context;
		if (isCheckInstallation) {
			// The prompt appears only when the package is missing; an installed app produces no
			// dialog.
			boolean isExist = checkApkExist(context);
			if (!isExist) {
				// 没安装
				AlertDialog.Builder b = new AlertDialog.Builder(context);
				b.setTitle("温馨提示");
				b.setMessage("新增鑫财通股票交易应用，是否现在安装？");
				b.setPositiveButton("安装", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Install reuses the download flow. A missing record is fetched first, and
						// Xct_handler then shows the download prompt; otherwise the prompt shows
						// at once.
						if (!isHaveXctInfo(context)) {
							getXctInfo(context, new Xct_handler());
						} else {

							asnycTaskTest(context);
						}
					}
				});
				b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder dd = new AlertDialog.Builder(context);
						dd.setTitle("温馨提示");
						dd.setMessage("您可以在启动交易功能时可重新下载应用。");
						dd.setPositiveButton("确定", null);
						dd.show();
					}
				});
				b.show();
			}
			// Cleared whether or not a dialog was shown.
			isCheckInstallation = false;
		}
	}

	/**
	 * 获取接口信息<br/>
	 */
	public static void getXctInfo(final Activity context, final Handler handler) {
		// The Activity must be a SystemBasicActivity, since it is cast to show the progress dialog
		// that both handlers later close.
		TradeUtil.activity = context;
		final Handler myHandler = handler;
		((SystemBasicActivity) TradeUtil.activity).showDialog(SystemBasicActivity.Process_Dialog);
		// 向服务器获取验证码和安装包地址
		new Thread() {
			public void run() {
				super.run();
				// Identity is computed on the worker thread when it is not yet known.
				if (CommonUtils.isNull(et_userID)) {
					initInfo();
				}
				CustomerInfoService customerInfoService = new CustomerInfoService(context);
				CustomerInfo_Send customerInfo_Send = new CustomerInfo_Send(et_userID, et_imei);
				// The form body is "uid=<userID>&did=<imei>", and the values are not URL-encoded.
				String body = "uid=" + customerInfo_Send.UserID + "&did=" + customerInfo_Send.DeviceID;
				Log.i("info", "body" + body);
				HttpURLConnection httpURLConnection = null;
				String downurl = null;
				try {
					if(Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY){
						
						String service = getServiceUrl(SERVERURL);
						downurl.replace(service, CMWAP_PROXY);
					}
					URL url = new URL(SERVERURL);

					httpURLConnection = (HttpURLConnection) url.openConnection();
					// Connect and read each time out after 8 seconds, and a timeout lands in the
					// IOException branch with INTERNETERRORMSG.
					httpURLConnection.setConnectTimeout(8 * 1000);
					httpURLConnection.setReadTimeout(8 * 1000);
					httpURLConnection.setRequestMethod("POST");
					httpURLConnection.setDoOutput(true);
					httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream os = httpURLConnection.getOutputStream();
					// getBytes uses the platform default charset.
					os.write(body.getBytes());
					os.flush();
					os.close();

					int resultCode = httpURLConnection.getResponseCode();
					Log.i("info", "resultCode" + resultCode);
					// Any status other than 200 is reported with the same "下载验证码失败" message as a
					// failed RetCode.
					if (200 == resultCode) {
						InputStream inStream = httpURLConnection.getInputStream();
						byte[] data = read(inStream);
						String html = new String(data, "UTF-8");
						// Handle REsult
						JSONObject obj = new JSONObject(html);
						CustomerInfo c;
						String RetCode = obj.getString("RetCode");
						// Only "0000" counts as success; on any other code nothing is saved and
						// the thread ends early.
						if (!"0000".equals(RetCode)) {
							if (myHandler != null) {
								Message msg = Message.obtain();
								msg.what = -1;
								msg.obj = "下载验证码失败";
								myHandler.sendMessage(msg);
							} else {
								Toast.makeText(context, "下载验证码失败", Toast.LENGTH_LONG).show();
							}
							return;
						}
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						// getString throws JSONException when Authcode or OTAURL is missing, which
						// routes to PARSEJSONERROR.
						c = new CustomerInfo(tm.getDeviceId(), obj.getString("Authcode"), obj.getString("OTAURL"));
						Log.i("info", obj.getString("OTAURL"));

						if (c != null) {
							Log.i("info", c.otaurl);
							// The saved record is what isHaveXctInfo, getOtaInfo and
							// getRunStandardStr read later.
							customerInfoService.save(c);
						}
						// The success message carries the context in obj, but both handlers ignore
						// it and use the static activity.
						if (myHandler != null) {
							Message msg = Message.obtain();
							msg.what = 0;
							msg.obj = context;
							myHandler.sendMessage(msg);
						}

					} else {
						if (myHandler != null) {
							Message msg = Message.obtain();
							msg.what = -1;
							msg.obj = "下载验证码失败";
							myHandler.sendMessage(msg);
						} else {
							Toast.makeText(context, "下载验证码失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (IOException e) {
					if (myHandler != null) {
						Message msg = Message.obtain();
						msg.what = -1;
						msg.obj = INTERNETERRORMSG;
						myHandler.sendMessage(msg);
					} else {
						Toast.makeText(context, INTERNETERRORMSG, Toast.LENGTH_LONG).show();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				} catch (JSONException e) {
					if (myHandler != null) {
						Message msg = Message.obtain();
						msg.what = -1;
						msg.obj = PARSEJSONERROR;
						myHandler.sendMessage(msg);
					} else {
						Toast.makeText(context, INTERNETERRORMSG, Toast.LENGTH_LONG).show();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				} catch (Exception e1) {
					if (myHandler != null) {
						Message msg = Message.obtain();
						msg.what = -1;
						msg.obj = INTERNETERRORMSG;
						myHandler.sendMessage(msg);
					} else {
						Toast.makeText(context, INTERNETERRORMSG, Toast.LENGTH_LONG).show();
					}
					if (httpURLConnection != null) {
						httpURLConnection.disconnect();
					}
				}
			}
		}.start();
	}

	/**
	 * 验证交易OTA信息是否为空
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isHaveXctInfo(Activity activity) {
		// Any stored record, even one with empty fields, counts as having info; as a side effect
		// the static activity is replaced.
		TradeUtil.activity = activity;
		CustomerInfoService customerInfoService = new CustomerInfoService(TradeUtil.activity);
		return customerInfoService.getCount() > 0;
	}

	/**
	 * 获取个人信息对象
	 * 
	 * @param activity
	 * @return
	 */
	public static CustomerInfo getOtaInfo(Activity activity) {
		CustomerInfoService customerInfoService = new CustomerInfoService(activity);
		ArrayList<CustomerInfo> infolist = customerInfoService.findAll();
		// Only the first stored record is used, and null is returned for a null or empty list.
		return (infolist != null && infolist.size() != 0) ? infolist.get(0) : null;
	}

	/**
	 * 获取交易信息,保存到本地<br/>
	 * 重新获取和第一次获取都走这里.
	 */
	public static void download(Activity activity) {
		TradeUtil.activity = activity;
		// Both first-time and repeat downloads come here; a fetch happens only when no record is
		// stored.
		if (isHaveXctInfo(TradeUtil.activity)) {
			asnycTaskTest(TradeUtil.activity);
		} else {
			getXctInfo(TradeUtil.activity, new Xct_handler());
		}
	}

	// 异步任务
	public static AsyncTask<String, Void, byte[]> async;

	/**
	 * Finishes run after a fetch, using the stockCode and direction saved there. It is created in
	 * run, so it handles messages on that caller's thread.
	 */
	public static class Xct_run_handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((SystemBasicActivity) TradeUtil.activity).closeDialog(SystemBasicActivity.Process_Dialog);
			// On -1 the error text in obj is shown, and on 0 the same intent choice as in run is
			// made.
			switch (msg.what) {
			case -1:
				String error = String.valueOf(msg.obj);
				Toast.makeText(TradeUtil.activity, error, Toast.LENGTH_LONG).show();
				break;
			case 0:
				if (TradeUtil.direction == -1 && CommonUtils.isNull(TradeUtil.stockCode)) {
					TradeUtil.activity.startActivity(getRunIntent());
				} else {
					TradeUtil.activity.startActivity(getBuySellIntent(TradeUtil.stockCode, TradeUtil.direction));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles the fetch that download and checkXCT start, and on success moves on to the download
	 * prompt.
	 */
	public static class Xct_handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			((SystemBasicActivity) TradeUtil.activity).closeDialog(SystemBasicActivity.Process_Dialog);
			switch (msg.what) {
			case -1:
				String error = String.valueOf(msg.obj);
				Toast.makeText(TradeUtil.activity, error, Toast.LENGTH_LONG).show();
				break;
			case 0:
				asnycTaskTest(TradeUtil.activity);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 下载apk<br/>
	 * 
	 * @param context
	 */
	public static void asnycTaskTest(final Activity context) {
		TradeUtil.activity = context;
		// Returns without a prompt when the Activity is gone or finishing, since a dialog needs a
		// live window.
		if (TradeUtil.activity == null || TradeUtil.activity.isFinishing()) {
			return;
		}
		String s;
		CustomerInfo c_info = getOtaInfo(TradeUtil.activity);
		// An empty URL is passed on unchanged when no record is stored.
		s = c_info != null ? c_info.otaurl : "";
		TradeUtil.activity = context;
		final String downloadUrl = s;
		File file = new File(downloadpath + apkName);
		// Any old package file is deleted before the prompt, so it is gone even if the user
		// cancels.
		if (file.exists()) {
			delXctApk();
		}

		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle("是否下载新的交易包？");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ApplicationDialogHelper dialogUtils= new ApplicationDialogHelper();
				// The download itself, with its progress dialog, is handed to
				// ApplicationDialogHelper along with the stored URL.
				dialogUtils.showDownLoadProgressDialogXCT(context,downloadUrl);
			}
		});
		b.setNegativeButton("取消", null);
		b.show();
	}

	/**
	 * 读取数据流转换字节数组的方式
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] read(InputStream inStream) throws Exception {
		// 创建字节输出流对象
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 定义读取的长度
		int len = 0;
		// 定义缓冲区
		byte buffer[] = new byte[1024];
		// 按照缓冲区的大小，循环读取
		while ((len = inStream.read(buffer)) != -1) {
			// 根据读取的长度写入到os对象中
			outStream.write(buffer, 0, len);
		}
		// 释放资源
		inStream.close();
		// 返回字节数组
		return outStream.toByteArray();
	}

	/*************************下载apk包 End***********************************/

	/*************************Apk安装 Start***********************************/

	/**
	 * 判断应用是否安装<br/>
	 * 
	 * @param context
	 *            上下文
	 * @return 是否已安装
	 */
	public static boolean checkApkExist(Context context) {
		// The cast means the context passed in must be an Activity.
		TradeUtil.activity = (Activity) context;
		boolean flag = false;
		try {
			// Throws NameNotFoundException when the package is absent. GET_UNINSTALLED_PACKAGES
			// also matches packages that were uninstalled but kept their data.
			context.getPackageManager().getApplicationInfo(DESTPACKAGENAME, PackageManager.GET_UNINSTALLED_PACKAGES);
			flag = true;
		} catch (PackageManager.NameNotFoundException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Installs a file from the app's own data directory, so the file must already have been
	 * written there under the given name.
	 */
	public static void changeModAndInstall(Activity activity, String apkName) {
		TradeUtil.activity = activity;
		File destFile = new File("/data/data/com.talrilia.mobile/" + apkName);

		// 先赋予文件权限
		String command = "chmod 644 " + destFile.getAbsolutePath();
		Runtime runtime = Runtime.getRuntime();
		try {
			// chmod 644 makes the file readable by other processes, such as the system installer.
			// A failure is only logged, and the install is still tried.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 安装软件
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File f = new File("/data/data/com.talrilia.mobile/" + apkName);
		// Nothing happens if the file is absent.
		if (f.exists()) {
			intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			TradeUtil.activity.startActivity(intent);
		}
	}

	/*************************Apk安装 End***********************************/

	/*************************下载时判断2g3g的情况 Start***********************************/

	private static String getServiceUrl(String downloadUrl) {
		String startStr = "http://";
		String endStr = "com";
		int beginIndex = downloadUrl.indexOf(startStr);
		beginIndex += startStr.length();
		int endIndex = downloadUrl.indexOf(endStr);
		endIndex += endStr.length();
		return downloadUrl.substring(beginIndex, endIndex);
	}

	/*************************下载时判断2g3g的情况 End***********************************/

	/*************************本地文件操作 Start***********************************/

	/**
	 * 本地删除原有文件<br/>
	 * 
	 * @return
	 */
	public static boolean delXctApk() {
		// Returns true when a regular file existed at the path; delete's own result is not
		// checked.
		File file = new File(downloadpath + apkName);
		// 路径为文件且不为空则进行删除
		if (file != null && file.exists() && !file.isDirectory()) {
			file.delete();
			return true;
		}
		return false;
	}

	/*************************本地文件操作 End***********************************/
}

/*
 * Sends one request package to a trade server as an HTTP POST body and reads back framed response
 * packets, handing each one to the registered notifyee. Connect only records the address and port
 * and builds the direct URL. The exchange itself happens in run, which needs InitNetWork to have
 * supplied the package and receive buffer and SetFrameHead to have supplied the head parser. The
 * global connect type decides whether the POST goes to the proxy URL, a fixed URL or the direct
 * URL; for the first two, the real host is sent in the X-Online-Host header. Failures are reported
 * through NetworkError rather than thrown.
 */
package cn.galvizo.trade.access;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.stock.common.Utility;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class JYSocketNetwork implements Runnable, INetwork
{
	private URL                  m_url;
	private String               m_strURL               = null;
	private int                  m_nStatus              = 0;               // 当前套接字的连接状态
	protected INetworkNotifyee   m_Notifyee             = null;            // 接收者

	protected String             m_strLastAddress       = null;            // 最后请求连接的地址地址
	protected String             m_strLastPort          = null;            // 最后请求连接的地址端口..

	private Vector<String>       m_vtAddresses          = new Vector<String>();            // 地址列表
	private Vector<String>       m_vtPorts              = new Vector<String>();            // 端口列表
	protected int                m_nCurAddressIndex     = 0;
	protected long               m_lLastSendTimeMillis  = 0;
	protected int                m_nLastSendPackageID   = 0;

	private byte                 m_byData[]             = null;            // 需要发送的数据
	private byte[]               m_byRecvBuffer         = null;
	/**
	 * Receive buffer size; a response body may be at most this minus the head length, e.g. at most
	 * 8224 bytes with a 16-byte head.
	 */
	private static final int     MAX_PACKAGE_LENGTH     = 8240;
	private int                  m_nRecvedLength        = 0;
	/**
	 * Starts true and is cleared only by InitNetWork; while it is true, run does not report read
	 * failures.
	 */
	private boolean              m_bStopped             = true;

	// 当前通信包结构
	protected Package            m_rCurPackage          = null;
	private IFrameHead           m_FrameHead;

	public JYSocketNetwork()
	{
	}

	public JYSocketNetwork(Package rPackage)
	{
		InitNetWork(rPackage);
	}

	public void InitNetWork(Package rPackage)
	{
		m_rCurPackage = rPackage;

		// The buffer is allocated only here, so run cannot receive anything before InitNetWork has
		// been called.
		m_byRecvBuffer = new byte[MAX_PACKAGE_LENGTH];
		m_bStopped = false;
	}

	public boolean Connect(String strAddress, String strPort)
	{
		m_strLastAddress = new String(strAddress);
		m_strLastPort = new String(strPort);
		// Only resets the status here; no socket stays open between calls, because each run opens
		// and disconnects its own HttpURLConnection.
		this.close();
		m_strURL = new String("http://");
		m_strURL += strAddress;
		m_strURL += ":";
		m_strURL += strPort;

		return true;
	}

	public void run()
	{
		boolean bError = false;
		boolean isHeadRed = false;
		boolean bRecvError = false;

		synchronized (this)
		{
			if (m_rCurPackage != null)
			{
				byte[] byData;
				byData = m_rCurPackage.GetAllData();
				// Non-empty package bytes are copied into m_byData, and the frame ID is kept as
				// the last sent package ID.
				if (byData != null && byData.length > 0)
				{
					m_byData = null;
					m_byData = new byte[byData.length];

					Utility.byteCopybyte(m_byData, 0, byData, 0, byData.length);
					m_nLastSendPackageID = m_rCurPackage.m_FrameHead.GetFrameID();
				}
			}

			// With no data to post, the thread returns without any notification and without
			// calling close.
			if (m_byData == null)
			{
				return;
			}

			// 定义服务器地址
			HttpURLConnection hc = null;
			InputStream is = null;
			OutputStream os = null;
			String strURL;
			// Type 0 uses the configured proxy URL, type 2 a fixed URL, and any other value the
			// direct URL built by Connect.
			if (CGlobalInfo.m_nConnectType == 0)
			{
				strURL = CGlobalInfo.m_strProxyURL;
			}
			else if (CGlobalInfo.m_nConnectType == 2)
			{
				strURL = "http://10.0.0.200:80";
			}
			else
			{
				strURL = m_strURL;
			}

			try
			{
				// 通过connection获得服务器的连接,并且设置属性
				m_url = new URL(strURL);
				hc = (HttpURLConnection) m_url.openConnection();
				hc.setDoInput(true);
				hc.setDoOutput(true);
				hc.setReadTimeout(15000);
				hc.setConnectTimeout(10000);

				hc.setRequestMethod("POST");
			}
			catch (IOException e)
			{
				e.printStackTrace();
				if (m_Notifyee != null)
				{
					m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_CONNECTFAIL, "对不起，网络连接失败!!");
					return;
				}
			}

			try
			{
				if (CGlobalInfo.m_nConnectType == 0
						|| CGlobalInfo.m_nConnectType == 2)
				{
					// When going through the proxy or fixed URL, the real target address and port
					// travel in this header.
					hc.setRequestProperty("X-Online-Host", m_strLastAddress + ":" + m_strLastPort);
				}

				// 设置Content-Type
				hc.setRequestProperty("Content-Type", "application/octet-stream");
				// 提交数据
				os = hc.getOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				dos.write(m_byData, 0, m_byData.length);
				// Cleared once written, so a later run with no package data returns early instead
				// of posting the same bytes again.
				m_byData = null;

				dos.close();

				// 得到响应码
				int rc = hc.getResponseCode();
				// Any code other than 200 is reported as a connect failure and no body is read. A
				// 504 gets the timeout message, and other codes above 200 add the code to the
				// text.
				if (rc != HttpURLConnection.HTTP_OK)
				{
					if (m_Notifyee != null)
					{
						if (rc == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
						{
							m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_CONNECTFAIL,
									"网络连接超时, 请检查您的网络设置, 或稍候重试!");
						}
						else if (rc > HttpURLConnection.HTTP_OK)
						{
							m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_CONNECTFAIL, "网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: "
									+ Integer.toString(rc));
						}
						else
						{
							m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_CONNECTFAIL, "网络连接失败, 请检查您的网络设置, 或稍候重试!");
						}
						hc = null;
					}
					return;
				}

				is = hc.getInputStream();
				m_nRecvedLength = 0;
				int nRecv = 0;
				while (true)
				{
					if (!isHeadRed)
					{
						// Reads no more than the head length, so the head can be parsed before the
						// body length is known; a closed stream at this point counts as a read
						// error.
						nRecv = is.read(m_byRecvBuffer, m_nRecvedLength, m_FrameHead.GetHeadLength() - m_nRecvedLength);
						if (nRecv <= 0)
						{
							bRecvError = true;
							break;
						}
						m_nRecvedLength += nRecv;
						// 如果未得到完整的头，则继续接收
						if (m_nRecvedLength < m_FrameHead.GetHeadLength())
						{
							continue;
						}
						// 处理头
						m_FrameHead.ByteArray2Head(m_byRecvBuffer, 0, m_FrameHead.GetHeadLength());
						m_FrameHead.Trace();
						// 包长度超出接收缓冲区，则按接收失败处理
						if (m_FrameHead.GetPacketLength() < 0
								|| m_FrameHead.GetPacketLength() > m_byRecvBuffer.length - m_FrameHead.GetHeadLength())
						{
							m_nRecvedLength = 0;
							bRecvError = true;
							break;
						}
						isHeadRed = true;
					}

					try
					{
						// Reads as much as the buffer can still hold; end of stream only ends the
						// loop, and the length check below decides what was received.
						nRecv = is.read(m_byRecvBuffer, m_nRecvedLength, m_byRecvBuffer.length - m_nRecvedLength);
						// 无数据可读，则跳出
						if (nRecv <= 0)
						{
							break;
						}
					}
					catch (Exception e)
					{
						bRecvError = true;
						break;
					}

					m_nRecvedLength += nRecv;
					// 如果未得到完整的包，则继续接收
					if (m_nRecvedLength < (m_FrameHead.GetHeadLength() + m_FrameHead.GetPacketLength()))
					{
						continue;
					}
					break;
				}

				if (m_nRecvedLength > 0)
				{
					// Each complete packet is passed to the notifyee with its body offset and
					// length, and any extra bytes are then shifted to the front. The head parsed
					// above is reused on every pass.
					while (m_nRecvedLength >= m_FrameHead.GetHeadLength() + m_FrameHead.GetPacketLength())
					{
						if (m_Notifyee != null)
						{
							// 通知处理结果
							m_Notifyee.ReceivePackage(m_rCurPackage, m_FrameHead, m_byRecvBuffer,
									m_FrameHead.GetHeadLength(), m_FrameHead.GetPacketLength());

							int nLen = m_FrameHead.GetHeadLength() + m_FrameHead.GetPacketLength();
							//收到数据包，返回数据正文
							m_nRecvedLength -= nLen;
							if (m_nRecvedLength > 0)
							{
								// 此时该包数据已经处理完毕
								Utility.byteCopybyte(m_byRecvBuffer, 0, m_byRecvBuffer, nLen, m_nRecvedLength);
							}
							else if (m_nRecvedLength < 0)
							{
								m_nRecvedLength = 0;
							}
						}
						else
						{
							break;
						}
					}
				}
				else if (nRecv < 0)
				{
					// Receiving nothing while the last read reported end of stream counts as a
					// read error.
					bRecvError = true;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				bError = true;
			}
			finally
			{
				try
				{
					if (is != null)
					{
						is.close();
					}
					if (os != null)
					{
						os.close();
					}
					if (hc != null)
					{
						hc.disconnect();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// Reported outside the synchronized block, after the streams have been closed.
		if (bError)
		{
			if (m_Notifyee != null)
			{
				m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_WRITEDATAFAIL, "网络出现故障，发送数据失败，请检查网络是否正常连接！");
			}
		}

		// 在 后台 运行的时候，线程 处于 停止 状态，表示 不想 再处理 此 线程 了，因此 不需要 再做 接收 失败 的 处理，因为 若 处理 了，则 下次 再 切换 出去 后，会 仍然 报出 该 错误
		if (bRecvError && !m_bStopped)
		{
			if (m_Notifyee != null)
			{
				m_Notifyee.NetworkError(INetworkNotifyee.NETWORK_ERROR_READDATAFAIL, "网络出现故障，接收数据失败，请检查网络是否正常连接！");
			}
		}

		// 关闭连接
		this.close();
	}

	/**
	 * Sends a status-change notification only when the old status was 2; the status always ends as
	 * 0.
	 */
	public synchronized void close()
	{
		int nOldStatus = m_nStatus;
		m_nStatus = 0;
		System.gc();

		if (nOldStatus == 2 && m_Notifyee != null)
		{
			m_Notifyee.NetworkStatusChanged(nOldStatus, m_nStatus);
		}
	}

	public synchronized void SetFrameHead(IFrameHead rHead)
	{
		m_FrameHead = rHead;
	}

	public synchronized int GetNetworkStatus()
	{
		return m_nStatus;
	}

	public synchronized void SetNetworkNotifyee(INetworkNotifyee rNotifyee)
	{
		m_Notifyee = rNotifyee;
	}

	public void SetAddressList(Vector<String> vtAddress, Vector<String> vtPort)
	{
		m_vtAddresses = vtAddress;
		m_vtPorts = vtPort;
	}

	public int getConnectType()
	{
		return 1;
	}
}

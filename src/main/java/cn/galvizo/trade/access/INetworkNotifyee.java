package cn.galvizo.trade.access;

public interface INetworkNotifyee 
{
	/**
	 * Interface fields are constants even without the final keyword. ConnectManager reports 105
	 * for answer codes 0x1000 and 0x1001.
	 */
	public static int NETWORK_ERROR_CONNECTFAIL = 100;		//网络连接错误
	public static int NETWORK_ERROR_OPENOUTPUTFAIL = 101;	//获取网络输出流错误
	public static int NETWORK_ERROR_OPENINPUTFAIL = 102;	//获取网络输入流错误
	public static int NETWORK_ERROR_READDATAFAIL = 103;		//读取网络数据错误
	public static int NETWORK_ERROR_WRITEDATAFAIL = 104;	//写入网络数据错误
	/**
	 * Referenced by this exact spelling.
	 */
	public static int METWORK_ERROR_TIMEOUT = 105;			//网络超时

	/*************************************************
	函数名：ReceivePackage
	接口说明：
		接收服务器发回的数据帧
	参    数：
		rOnePackage              当前包
		rHead                    帧头
		payload                  包数据
		nOffset                  包数据偏移
		nLength                  包数据长度
	返    回：true		        接收成功
		     false          接收失败
	*************************************************/
	public boolean ReceivePackage(Package rOnePackage, IFrameHead rHead, byte[] payload, int nOffset, int nLength);
	
	/*************************************************
	函数名：NetworkError
	接口说明：
		网络出现错误
	参    数：
		nErrorCode        错误代码
		strErrorMsg		  错误信息
	*************************************************/
	public boolean NetworkError(int nErrorCode, String strErrorMsg);
	
	/*************************************************
	函数名：NetworkStatusChanged
	接口说明：
		网络状态改变
	参    数：
		nOldStatus        旧状态			
		nNowStatus		  新状态
	*************************************************/
	public boolean NetworkStatusChanged(int nOldStatus, int nNowStatus);
}

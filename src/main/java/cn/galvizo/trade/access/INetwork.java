package cn.galvizo.trade.access;

import java.util.Vector;

//********************************************************************************************************************
//********************************************************************************************************************
//********************************************************************************************************************

public interface INetwork 
{
	/**
	 * CONNECT_TYPE_TRADE (1) is the table key ConnectManager looks up when sending.
	 */
	public static final int CONNECT_TYPE_QUOTE = 0;
	public static final int CONNECT_TYPE_TRADE = 1;
	public static final int CONNECT_TYPE_NONE = -1;
	/**
	 * These are the values GetNetworkStatus returns. NET_STATUC_CONNECTED must be referenced with
	 * this exact spelling.
	 */
	public static final int NET_STATUS_DISCONNECT = 0;
	public static final int NET_STATUS_CONNECTING = 1;
	public static final int NET_STATUC_CONNECTED = 2;
	
	/*************************************************
	函数名：Connect
	接口说明：
		连接服务器
	参    数：
		strServerIp			地址Ip
		strPort			地址端口
	返    回：true			成功，false			失败
	*************************************************/
	boolean Connect(String strServerIp, String strPort);
	
	
	/*************************************************
	函数名：close
	接口说明：
		断开服务器
	参    数：
	返    回：
	*************************************************/
	void close();
	
	
	/*************************************************
	函数名：SetFrameHead
	接口说明：
		设置网络帧处理对象
	参    数：
		rFrameHead			
	返    回：
	*************************************************/
	void SetFrameHead(IFrameHead rFrameHead);
	
	/*************************************************
	函数名：SetNetworkNotifyee
	接口说明：
		设置网络回调对象
	参    数：
		rNetworkNotifyee			
	返    回：
	*************************************************/
	void SetNetworkNotifyee(INetworkNotifyee rNetworkNotifyee);
	
	
	
	/*************************************************
	函数名：SetAddressList
	接口说明：
		多地址逐次连接
	参    数：
		vecIp			
		vecPort
	返    回：
	*************************************************/
	void SetAddressList(Vector<String> vecIp, Vector<String> vecPort);
	
	int getConnectType();
	
	/*************************************************
	函数名：GetNetworkStatus
	接口说明：
		得到网络状态
	返    回：0:未接通，1：正在连接，2：已接通
	*************************************************/	
	int GetNetworkStatus();
}

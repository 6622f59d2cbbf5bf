package cn.galvizo.trade.access;

/***************************************************************

	接收数据包的结果的函数
	
***************************************************************/
public interface IMessageNotifyee 
{
	/**
	 * Interface fields are implicitly public static final. The values are 0, 1, 3 and 4; no
	 * constant uses 2.
	 */
	public static final int TIP_NORMAL = 0;//正常通知信息提示
	public static final int TIP_SYSTEMERROR = 1;//系统错误
	public static final int TIP_NETWORK_TIMEOUT = 3;//网络超时
	public static final int TIP_FIRST_LOGIN = 4;//首次登陆
	
	/*************************************************
	函数名：receiveMessage
	接口说明：
		得到从网络服务器发来的数据
	参    数：
		bSuccessed	        包解析结果
		rOnePackage        Package对象
	*************************************************/
	public boolean receiveMessage(boolean bSuccessed, Package rOnePackage);

}

/*
 * Sends trade protocol packages over a socket and routes the replies. doNetWork takes the address
 * stored under key 1 in the table that InitConManager set, builds a JYSocketNetwork for the
 * package, and hands it to a ThreadPool. The network then reports back through this object's
 * INetworkNotifyee callbacks. Replies pass through the package's AfterReceive and then go to
 * TradeManager, while timeouts and errors are posted to CTrade.handler as MSG_NET_ERROR.
 * InitConManager must run before doNetWork, or every send returns false.
 */
package cn.galvizo.trade.access;

import android.os.Message;

import cn.galvizo.lxzq.trade.CTrade;

import java.util.Hashtable;

//********************************************************************************************************************
//********************************************************************************************************************
//********************************************************************************************************************
public class ConnectManager implements INetworkNotifyee 
{
	/**
	 * The constructor sets this, so the first getInstance call creates the shared instance and
	 * later calls return it.
	 */
	public static ConnectManager m_rConManager = null;
	
	protected ThreadPool m_threadpool = null;						//线程池
	protected Hashtable<Integer, ServerAdress> m_tbTypeAdress = null;				//<"网络类型","服务器地址">		
	
	//协议相关
	protected TradeManager m_rTradeManager = null;
	
	protected ConnectManager()
	{
		m_rConManager = this;
		m_rTradeManager = TradeManager.getInstance();
	}
	
	public static ConnectManager getInstance()
	{
		if(m_rConManager == null)
		{
			return new ConnectManager();
		}
		else
		{
			return m_rConManager;
		}
	}
	
	//连接管理器初始化
	public void InitConManager(Hashtable<Integer, ServerAdress> tbTypeAdress)
	{
		//清空原有连接
		OnDestroy();
		//将传入的数据填入函数里
		m_tbTypeAdress = tbTypeAdress;
	}
	
	public boolean doNetWork(Package rOnePackage)
	{		
		if(m_threadpool == null)
		{
			// Created lazily on the first send; OnDestroy never clears it, so it outlives
			// re-initialisation.
			m_threadpool = new ThreadPool(1); 
		}
		
		// False here means no address table was set, or OnDestroy cleared it.
		if(m_tbTypeAdress == null || m_tbTypeAdress.size() == 0)
		{
			return false;
		}
		
		if(m_threadpool!=null)
		{
			JYSocketNetwork network = new JYSocketNetwork(rOnePackage); 
			// Only the entry under key 1 is used, whatever other keys the table holds.
			ServerAdress rAdress = m_tbTypeAdress.get(new Integer(1));
			network.Connect(rAdress.m_strServerIP, rAdress.m_strServerPort); 
			// Because this manager is the notifyee, replies come back through ReceivePackage and
			// failures through NetworkError.
			network.SetNetworkNotifyee(this);
			network.SetFrameHead(new FrameHead());						
			m_threadpool.assign(network);
		}
		
		return true;
	}
	
	/*************************************************
	//接受服务器发回的数据帧
	参    数：
		rOnePackage           当前包
		rHead                 帧头
		byDatas               包数据
		nOffset               包数据偏移
		nLength               包数据长度
	返    回：true            接收成功
		     false           接收失败
	*************************************************/
	@Override
	public boolean ReceivePackage(Package rOnePackage, IFrameHead rHead, byte[] byDatas, int nOffset, int nLength)
	{
		if(m_rTradeManager == null)
		{
			return false;
		}
		//判断该帧的结果
		FrameHead rRHead = (FrameHead)rHead;
		// These two answer codes are reported as a timeout and the payload is not passed on;
		// returning true still marks the frame as handled.
		if(rRHead.getAnswerCode() == 0x1000 || rRHead.getAnswerCode() == 0x1001)
		{
			NetworkError(METWORK_ERROR_TIMEOUT,"网络超时，请重试！");
			return true;
		}
		// The package parses its own payload first, and its success flag goes with it to
		// TradeManager, which decides the final result.
		boolean bPacketResult = rOnePackage.AfterReceive(rHead, byDatas, nOffset, nLength);
		return m_rTradeManager.ReceivePackage(bPacketResult, rOnePackage);		
	}

	/*
     *销毁函数 
     */
	public void OnDestroy()
	{
		if(m_tbTypeAdress != null)
		{
			// InitConManager calls this before storing the new table; clear() empties the old
			// table for anyone else still holding it.
			m_tbTypeAdress.clear();
			m_tbTypeAdress = null;
		}
	}
	@Override
	public boolean NetworkError(int nErrorCode, String strErrorMsg)
	{
		//定义消息	
		Message msg = new Message();
		msg.what = CTrade.MSG_NET_ERROR;
		msg.arg1 = nErrorCode;
		msg.obj = strErrorMsg;		
		//发送消息
		CTrade.handler.sendMessage(msg);
		
		// Always false after the message is posted.
		return false;
	}
	
	@Override
	public boolean NetworkStatusChanged(int nOldStatus, int nNewStatus)
	{
		// Status changes are ignored.
		return false;
	}
		
}

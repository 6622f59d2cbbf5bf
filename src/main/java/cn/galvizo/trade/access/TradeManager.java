package cn.galvizo.trade.access;

import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.trade.stock.common.GB2Uni;
import cn.galvizo.trade.stock.common.GB2Uni2;
import cn.galvizo.trade.stock.data.CustomInfo;
import cn.galvizo.trade.stock.data.GPDMInfoManage;
import cn.galvizo.trade.stock.data.LoginAccountInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.data.str_CheckPass;
import cn.galvizo.trade.stock.packages.CancelBatchOrderPackage;
import cn.galvizo.trade.stock.packages.CancelOrderPackage;
import cn.galvizo.trade.stock.packages.ChangePwdPackage;
import cn.galvizo.trade.stock.packages.CheckWeakPwdPackage;
import cn.galvizo.trade.stock.packages.ExercisePackage;
import cn.galvizo.trade.stock.packages.InnerTransferPackage;
import cn.galvizo.trade.stock.packages.NetworkLoginPackage;
import cn.galvizo.trade.stock.packages.OrderCheckPassPackage;
import cn.galvizo.trade.stock.packages.OrderPackage;
import cn.galvizo.trade.stock.packages.QueryBankMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryBranchList;
import cn.galvizo.trade.stock.packages.QueryCJPackage;
import cn.galvizo.trade.stock.packages.QueryExchangeRecordPackage;
import cn.galvizo.trade.stock.packages.QueryExercisPricePackage;
import cn.galvizo.trade.stock.packages.QueryJiaoGePackage;
import cn.galvizo.trade.stock.packages.QueryLuckPackage;
import cn.galvizo.trade.stock.packages.QueryMaxAmountPackage;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;
import cn.galvizo.trade.stock.packages.QueryMultiAccountsPackage;
import cn.galvizo.trade.stock.packages.QueryPeihaoPackage;
import cn.galvizo.trade.stock.packages.QueryPublicKey;
import cn.galvizo.trade.stock.packages.QueryQuotePackage;
import cn.galvizo.trade.stock.packages.QueryStockPackage;
import cn.galvizo.trade.stock.packages.QueryWTPackage;
import cn.galvizo.trade.stock.packages.QueryZjlsPackage;
import cn.galvizo.trade.stock.packages.TransferPackage;
import cn.galvizo.trade.stock.packages.UserLoginPackage;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the static session state for the trade client and builds every request package. It routes
 * server replies to handlers that were registered by message type.
 */
public class TradeManager {

	protected static TradeManager m_instance = null;
	public static String m_strPublicKeyE = null;
	public static String m_strPublicKeyN = null;

	public static LoginAccountInfo m_rSelectStockInfo = null;// 当前登录账号信息
	public static CustomInfo m_CustomInfo = null;

	public static GB2Uni m_GB2Uni = null;
	public static GB2Uni2 m_GB2Uni2 = null;
	public static GPDMInfoManage m_GPDMInfoManage = null;
	protected ConnectManager m_connectManager = null;
	protected Hashtable<String, Vector<IMessageNotifyee>> m_rMessageTable = new Hashtable<String, Vector<IMessageNotifyee>>();

	public short m_uTimeStamp = 0;
	public long m_nExitTime = 0;
	public int m_nSerialID = 0;
	public int m_nSessionID = 0;
	public byte[] m_byRandData = null;

	/**
	 * Every constructor call overwrites the shared m_instance. A subclass that is constructed
	 * therefore becomes the instance that getInstance returns.
	 */
	protected TradeManager() {
		m_instance = this;
	}

	public void RemoveAllPackages() {
		if (m_rMessageTable != null) {
			m_rMessageTable.clear();
		}
	}

	public static void initGPDMInfoManage(InputStream is) {
		if (m_GPDMInfoManage == null) {
			m_GPDMInfoManage = new GPDMInfoManage(is);
		}

	}

	/**
	 * Lazy creation with no synchronization. If two threads both see null, each builds an
	 * instance, and the one constructed last stays in m_instance.
	 */
	public static TradeManager getInstance() {
		if (m_instance == null) {
			// The constructor has already stored the new object in m_instance, so later calls
			// return this same object.
			return new TradeManager();
		}
		return m_instance;
	}

	/**
	 * 发送数据包，由连接管理器处理。
	 */
	public boolean RequestData(Package rPackage) {
		boolean rResult = false;

		if (m_connectManager == null) {
			m_connectManager = ConnectManager.getInstance();
		}
		if (m_connectManager != null) {
			m_connectManager.doNetWork(rPackage);
		}
		// Resets the lock timer on every send, whether or not a connection manager was found.
		CTrade.m_nLockStartTime = System.currentTimeMillis();
		return rResult;
	}

	/**
	 * 管理器接收数据，通知并移除该类型已注册的处理者，有处理者处理成功时返回true
	 */
	public boolean ReceivePackage(boolean bPacketResult, Package rOnePackage) {
		boolean rReceiResult = false;
		// Any incoming package counts as activity and resets the lock timer, even when no handler
		// is waiting for it.
		CTrade.m_nLockStartTime = System.currentTimeMillis();
		if (m_rMessageTable == null || m_rMessageTable.size() == 0)
			return rReceiResult;

		// rOnePackage must not be null once at least one handler is registered, because its type
		// is read here.
		String strMessageType = rOnePackage.getType();
		IMessageNotifyee rMessageNotifyee = null;
		Vector<IMessageNotifyee> vtMessage = m_rMessageTable.get(strMessageType);

		if (vtMessage != null) {
			// nSize is read once, and each called handler is removed inside the loop, so every
			// pass takes the first remaining entry. If the list has run empty, the pass calls
			// nothing.
			int nSize = vtMessage.size();
			for (int index = 0; index < nSize; index++) {
				rMessageNotifyee = null;
				try {
					rMessageNotifyee = vtMessage.elementAt(0);
				} catch (Exception e) {
				}
				if (rMessageNotifyee != null) {
					vtMessage.removeElement(rMessageNotifyee);
					// The loop stops as soon as one handler returns true. Handlers later in the
					// list stay registered for the next package of this type.
					rReceiResult = rMessageNotifyee.receiveMessage(bPacketResult, rOnePackage);
					if (rReceiResult)
						break;
				}
			}
		}
		return rReceiResult;
	}

	/**
	 * 接受通知队列
	 */
	public boolean RegisterMessageHandle(String strType, IMessageNotifyee rNotifyee) {
		if (m_rMessageTable == null)
			return false;

		Vector<IMessageNotifyee> vtMessageHandle = null;

		if (m_rMessageTable.size() != 0 && m_rMessageTable.containsKey(strType)) {
			vtMessageHandle = m_rMessageTable.get(strType);

			if (!vtMessageHandle.contains(rNotifyee)) {
				vtMessageHandle.addElement(rNotifyee);
			} else {
				vtMessageHandle.clear();
				vtMessageHandle.addElement(rNotifyee);
			}
		} else {
			vtMessageHandle = new Vector<IMessageNotifyee>();
			vtMessageHandle.addElement(rNotifyee);
			m_rMessageTable.put(strType, vtMessageHandle);
		}
		return true;
	}

	public void RemoveMessageHandle(String strMessageType, IMessageNotifyee rNotifyee) {
		// Removing a handler that is not registered does nothing. The emptied Vector stays in the
		// table under its key.
		if (m_rMessageTable.size() != 0 && m_rMessageTable.containsKey(strMessageType)) {
			Vector<IMessageNotifyee> vtMessageHandle = m_rMessageTable.get(strMessageType);

			if (vtMessageHandle != null) {
				if (vtMessageHandle.contains(rNotifyee)) {
					vtMessageHandle.removeElement(rNotifyee);
				}
			}
		}
	}

	public Package PrepareNetworkLogin(short sLoginType, String strUserName, String strPassword, String strStockCompanyID,
			int branchCode) {
		NetworkLoginPackage rNetworkPacket = new NetworkLoginPackage();
		rNetworkPacket.Create(sLoginType, strUserName, strPassword, strStockCompanyID, branchCode);
		return rNetworkPacket;
	}

	public Package PrepareQueryKey(int nCode) {
		QueryPublicKey rQueryKeyPackage = new QueryPublicKey();
		rQueryKeyPackage.Create(nCode);

		return rQueryKeyPackage;
	}

	public Package PrepareQueryBranchList(int nQSCode) {
		QueryBranchList rQBList = new QueryBranchList();
		rQBList.Create(nQSCode);
		return rQBList;
	}

	public Package PrepareLogin(int nCode, str_CheckPass strCheckPass) {
		UserLoginPackage userLogin = new UserLoginPackage();
		userLogin.Create(nCode, strCheckPass);
		return userLogin;
	}

	public Package PrepareQueryStock(String strStockCode, int nStartRecNo) {
		QueryStockPackage queryStockPackage = new QueryStockPackage();
		queryStockPackage.CreateEx(strStockCode, nStartRecNo);
		return queryStockPackage;
	}

	/**
	 * A placeholder hook that never handles network errors. It always reports false.
	 */
	public boolean NetworkError(int nErrorCode, String strErrorMsg) {

		return false;
	}

	/**
	 * A placeholder hook that always reports false, whatever the status change.
	 */
	public boolean NetworkStatusChanged(int nOldStatus, int nNewStatus) {
		return false;
	}

	/**
	 * Counts as logged in once customer info is set and a connection manager instance exists. It
	 * does not check whether the session is still valid on the server.
	 */
	public boolean HasAlreadyLogin() {
		if (m_CustomInfo != null && (ConnectManager.getInstance() != null)) {
			return true;
		}
		return false;
	}

	/**
	 * 股票交易成交查询
	 * 
	 * @param nBeginDate 开始日期
	 * @param nEndDate 终止日期
	 * @param nAfterRecNo 记录开始位置
	 * @return 查询包
	 */
	public Package PrepareStockQueryBargins(int nBeginDate, int nEndDate, int nAfterRecNo) {
		QueryCJPackage pkg = new QueryCJPackage();
		pkg.CreateEx(nBeginDate, nEndDate, nAfterRecNo);
		return pkg;
	}

	/**
	 * 股票查询委托包
	 * 
	 * @param nBeginDate 开始日期
	 * @param nEndDate 终止日期
	 * @param nAfterRecNo 记录开始位置
	 * @return
	 */
	public Package PrepareStockQueryEntrusts(int nBeginDate, int nEndDate, int nAfterRecNo, byte getOrderType) {
		QueryWTPackage m_QueryWTPackage = new QueryWTPackage();
		m_QueryWTPackage.CreateEx(nBeginDate, nEndDate, nAfterRecNo, getOrderType);
		return m_QueryWTPackage;
	}

	/**
	 * 股票委托撤单包
	 * 
	 * @param strHTXH 合同序号
	 * @param byStation 站点号
	 * @return 撤单包
	 */
	public Package PrepareStockCancelSingle(String strHTXH, byte byStation) {
		CancelOrderPackage m_CancelOrderPackage = new CancelOrderPackage();
		m_CancelOrderPackage.Create(strHTXH, byStation);
		return m_CancelOrderPackage;
	}

	/**
	 * 批量撤单包
	 * 
	 * @param infos 要撤的委托单
	 * @return 批量撤单包
	 */
	public Package PrepareStockCancelBatch(StockEntrustInfo[] infos) {
		CancelBatchOrderPackage m_CancelBatchOrderPackage = new CancelBatchOrderPackage();
		m_CancelBatchOrderPackage.Create(infos);
		return m_CancelBatchOrderPackage;
	}

	/**
	 * 获取交割单
	 * 
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param iStartRec 记录开始位置，从0开始
	 * @return 交割单查询包
	 */
	public Package PrepareStockQueryJiaoGe(int startDate, int endDate, int iStartRec) {
		QueryJiaoGePackage m_QueryJiaoGePackage = new QueryJiaoGePackage();
		m_QueryJiaoGePackage.Create(startDate, endDate, iStartRec);
		return m_QueryJiaoGePackage;
	}

	/**
	 * 获取配号，中签信息
	 * 
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param stockCode 股票代码
	 * @param iStartRec 记录开始位置，从0开始
	 * @return 配号中签查询包
	 */
	public Package PrepareStockQueryPeiHao(int startDate, int endDate, String stockCode, int iStartRec) {
		QueryPeihaoPackage m_QueryPeihaoPackage = new QueryPeihaoPackage();
		m_QueryPeihaoPackage.Create(startDate, endDate, stockCode, iStartRec);
		return m_QueryPeihaoPackage;
	}

	/**
	 * 资金流水查询包
	 * 
	 * @param iStartDate 开始日期
	 * @param iEndDate 结束日期
	 * @param iStartRec 记录开始位置，从0开始
	 * @return 资金流水查询包
	 */
	public Package PrepareStockQueryZjls(int iStartDate, int iEndDate, int iStartRec) {
		QueryZjlsPackage m_QueryZjlsPackage = new QueryZjlsPackage();
		m_QueryZjlsPackage.Create(iStartDate, iEndDate, iStartRec);
		return m_QueryZjlsPackage;
	}

	/**
	 * 权证行权
	 * 
	 * @param strXQCode 期权账号
	 * @return
	 */
	public Package PrepareStockQueryExercisPrice(String strXQCode) {
		QueryExercisPricePackage m_QueryExercisPricePackage = new QueryExercisPricePackage();
		m_QueryExercisPricePackage.Create(strXQCode);
		return m_QueryExercisPricePackage;
	}

	/**
	 * 查询某一股票在指定的价位上最大可交易的数量
	 * 
	 * @param strStockCode 股票代码
	 * @param strPrice 申报价格
	 * @param strTradeType 交易类别
	 * @param strExTradeType 扩展交易类别
	 * @param station 站点号
	 * @return
	 */
	public Package PrepareStockQueryMaxAmount(String strStockCode, String strPrice, String strTradeType,
			String strExTradeType, byte station) {
		QueryMaxAmountPackage pkg = new QueryMaxAmountPackage();
		pkg.Create(strStockCode, strPrice, strTradeType, strExTradeType, station);
		return pkg;
	}

	/**
	 * 查询某一股票在指定的价位上最大可交易的数量
	 * 
	 * @param strStockCode
	 * @param strPrice
	 * @param strTradeType
	 * @param station
	 * @return
	 */
	public Package PrepareStockQueryMaxAmount(String strStockCode, String strPrice, String strTradeType, byte station) {
		QueryMaxAmountPackage pkg = new QueryMaxAmountPackage();
		pkg.Create(strStockCode, strPrice, strTradeType, station);
		return pkg;
	}

	/**
	 * 行权包
	 * 
	 * @param byStation 站点号
	 * @param strQZCode
	 * @param byTradeType
	 * @param strPrice
	 * @param strVolume
	 * @return
	 */
	public Package PrepareStockExercise(byte byStation, String strQZCode, byte byTradeType, String strPrice,
			String strVolume) {
		ExercisePackage m_ExercisePackage = new ExercisePackage();
		m_ExercisePackage.Create(byStation, strQZCode, byTradeType, strPrice, strVolume);
		return m_ExercisePackage;
	}

	/**
	 * 查询资金
	 * 
	 * @return
	 */
	public Package PrepareQueryMoney() {
		QueryMoneyPackage m_QueryMoneyPackage = new QueryMoneyPackage();
		m_QueryMoneyPackage.Create();
		return m_QueryMoneyPackage;
	}

	/**
	 * 查询股票实时行情
	 * 
	 * @param nStockCode 股票代码
	 * @return
	 */
	public Package PrepareStockQuote(int nStockCode) {
		QueryQuotePackage m_QueryQuotePackage = new QueryQuotePackage();
		m_QueryQuotePackage.Create(nStockCode);
		return m_QueryQuotePackage;
	}

	/**
	 * 股票下单
	 * 
	 * @param byMMBZ 买卖标志
	 * @param strStockID 股票代码
	 * @param byStation 站点号
	 * @param nPrice 价格
	 * @param nAmount 数量
	 * @return
	 */
	public Package PrepareStockOrder(byte byMMBZ, String strStockID, byte byStation, int nPrice, int nAmount) {
		OrderPackage m_OrderPackage = new OrderPackage();
		m_OrderPackage.Create(byMMBZ, strStockID, byStation, nPrice, nAmount);
		return m_OrderPackage;
	}

	/**
	 * 准备转账
	 * 
	 * @param custom 账户信息
	 * @param strZJZH 资金账号
	 * @param bankCode 银行代码
	 * @param bankPwd 银行密码
	 * @param byI_O 方向
	 * @param strPassword 密码
	 * @param byMoneyType 币种
	 * @param strBalance 转账金额
	 */
	public Package PrepareTransfer(STR_CUSTOM custom, String strZJZH, String bankCode, String bankPwd, byte byI_O,
			String strPassword, byte byMoneyType, String strBalance) {
		TransferPackage pkg = new TransferPackage();
		pkg.Create(custom, strZJZH, bankCode, bankPwd, byI_O, strPassword, byMoneyType, strBalance);
		return pkg;
	}

	/**
	 * 准备查询转账历史
	 * 
	 * @param iStartDate 开始日期
	 * @param iEndDate 结束日期
	 * @param iStartRec 起始终址，从0开始
	 * @return
	 */
	public Package PrepareQueryTransferRecords(String iStartDate, String iEndDate, int iStartRec) {
		QueryExchangeRecordPackage pkg = new QueryExchangeRecordPackage();
		pkg.Create(iStartDate, iEndDate, iStartRec);
		return pkg;
	}

	/**
	 * 查询银行余额
	 * 
	 * @param bankCode 银行代码
	 * @return
	 */
	public Package PrepareQueryBankMoney(STR_CUSTOM custom, String bankCode, String bankPwd, String pwd,
			byte byCurrencyType) {
		QueryBankMoneyPackage pkg = new QueryBankMoneyPackage();
		pkg.Create(custom, bankCode, bankPwd, pwd, byCurrencyType);
		return pkg;
	}

	/**
	 * 修改密码
	 * 
	 * @param byPwdType 密码模式
	 * @param strOldPassword 旧密码
	 * @param strNewPassword 新密码
	 * @return
	 */
	public Package PrepareChangePassword(byte byPwdType, String strOldPassword, String strNewPassword) {
		ChangePwdPackage pkg = new ChangePwdPackage();
		pkg.Create(byPwdType, strOldPassword, strNewPassword);
		return pkg;
	}

	/**
	 * 密码验证后下单
	 * 
	 * @param byMMBZ 买卖标志
	 * @param strStockID 股票代码
	 * @param byStation 站点号
	 * @param nPrice 委托价格
	 * @param nAmount 委托数量
	 * @param rRequest 密码验证包
	 * @return
	 */
	public Package PrepareStockFastOrder(byte byMMBZ, String strStockID, byte byStation, int nPrice, int nAmount,
			str_CheckPass rRequest, CustomInfo mCustomInfo) {
		OrderCheckPassPackage pkg = new OrderCheckPassPackage();
		pkg.Create(byMMBZ, strStockID, byStation, nPrice, nAmount, rRequest, mCustomInfo);
		return pkg;
	}

	/**
	 * 多股东查询包
	 * 
	 * @return
	 */
	public Package PrepareQueryMultiAccounts() {
		QueryMultiAccountsPackage pkg = new QueryMultiAccountsPackage();
		pkg.Create();
		return pkg;
	}

	/**
	 * 当日内部转帐包
	 * 
	 * @param byStation 股票站点号
	 * @param strOutAccount 交易账号
	 * @param strInAccount 转入账号
	 * @param strOutPwd 资金帐号密码
	 * @param byMoneytype 币种
	 * @param strAmt 转帐金额
	 * @param byCashCheck 转入转出强制标志
	 * @param byCheckPwdflag 转帐密码设置标志
	 * @return
	 */
	public Package PrepareInnerTransfer(byte byStation, String strOutAccount, String strInAccount, String strOutPwd,
			byte byMoneytype, String strAmt, byte byCashCheck, byte byCheckPwdflag) {
		InnerTransferPackage pkg = new InnerTransferPackage();
		pkg.Create(byStation, strOutAccount, strInAccount, strOutPwd, byMoneytype, strAmt, byCashCheck, byCheckPwdflag);
		return pkg;
	}

	/**
	 * 弱密码校验包
	 * 
	 * @param strCustomCode 客户号
	 * @param strAccount 登录账号
	 * @param strPassword 密码
	 * @return
	 */
	public Package PrepareCheckWeakPwd(String strCustomCode, String strAccount, String strPassword) {
		CheckWeakPwdPackage pkg = new CheckWeakPwdPackage();
		pkg.Create(strCustomCode, strAccount, strPassword);
		return pkg;
	}

	/**
	 * 获取抽奖计划
	 * 
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 * @param iStartRec 记录开始位置，从0开始
	 * @return 查询包
	 */
	public Package PrepareStockQueryLucks(int startDate, int endDate, int iStartRec) {
		QueryLuckPackage pkg = new QueryLuckPackage();
		pkg.Create(startDate, endDate, iStartRec);
		return pkg;
	}
}

/*
 * Defines the string keys that name each kind of request or message, grouped by heading into login
 * and network, securities, funds and margin trading. Each value is its constant's name in lower
 * case, and all values are distinct, so a key identifies exactly one kind. They are compile-time
 * constant strings, so Java inlines them into the code that uses them, and changing a value means
 * recompiling those callers. Compare keys with equals rather than by reference.
 */
package cn.galvizo.trade.access;

/**
 * Holds only static constants and no instance state, so the implicit public constructor yields an
 * empty object.
 */
public class MessageType
{
	/**
	 * User login and network login are separate keys, and each has its own relogin key, so a
	 * handler has four cases to tell apart here.
	 */
	public static final String	USER_LOGIN = "user_login";	//登录
	
	public static final String	USER_RELOGIN = "user_relogin";	// 自动登录
	
	public static final String	NETWORK_LOGIN = "network_login";	// 建立网络连接
	
	public static final String	NETWORK_RELOGIN = "network_relogin";	// 重连网络
	///////////////////////////////////////////////////////
	//////////////////证券///////////////////////////////////
	public static final String	STOCK_QUERY_STOCK = "stock_query_stock";	// 股东信息

	public static final String	STOCK_ORDER = "stock_order";	// 委托

	/**
	 * This is a different string from STOCK_ORDER, so a handler that matches on stock_order will
	 * not receive these.
	 */
	public static final String	STOCK_FAST_ORDER = "stock_fast_order";	// 外部下单专用

	public static final String	STOCK_QUERY_QUOTE = "stock_query_quote";	// 证券行情

	public static final String	STOCK_QUERY_BARGINS = "stock_query_bargins";	// 证券成交

	public static final String	STOCK_QUERY_ENTRUSTS = "stock_query_entrusts";	// 委托查询
	
	public static final String	STOCK_SINGLE_CANCEL = "stock_single_cancel";	// 委托单撤单

	/**
	 * Distinct from STOCK_SINGLE_CANCEL, so the two are matched as separate keys.
	 */
	public static final String	STOCK_BATCH_CANCEL = "stock_batch_cancel";	// 委托多条功能

	public static final String	STOCK_QUERY_JIAOGE = "stock_query_jiaoge";	// 证券交割单查询

	public static final String	STOCK_QUERY_ZJLS = "stock_query_zjls";	// 资金流水

	public static final String	STOCK_QUERY_LUCK = "stock_query_luck";	// 新股、债券、资金配号

	public static final String	STOCK_QUERY_MAXAMOUNT = "stock_query_maxamount";	// 最大可委托数量

	public static final String	STOCK_EXERCISE = "stock_exercise";	// 行权

	public static final String	STOCK_QUERY_EXERCISE_PRICE = "stock_query_exercise_price";	// 行权价格查询
	
	//更改密码
	public static final String	CHANGE_PASSWORD = "change_password";
	
	/////////////////////////////////////////////////////////////
	///////////////////////基金///////////////////////////////////////
	public static final String	FUND_QUERY_ACCOUNTS = "fund_query_accounts";	// 基金账号
	
	public static final String	FUND_QUERY_QUOTE = "fund_query_quote";	// 基金行情

	/**
	 * Three fund quote keys share the prefix fund_query_quote: this one, FUND_QUERY_QUOTE and
	 * FUND_QUERY_QUOTE1. A startsWith check on fund_query_quote would match all three, so match
	 * the whole string.
	 */
	public static final String	FUND_QUERY_QUOTE_SINGLE = "fund_query_quote_single";	// 单只基金行情
	
	public static final String	FUND_QUERY_ENTRUSTS = "fund_query_entrusts";	// 基金委托查询
	
	public static final String	FUND_QUERY_BARGINS = "fund_query_bargins";	// 基金成交
	
	public static final String	FUND_QUERY_CODES = "fund_query_codes";	// 基金代码
	
	public static final String	FUND_QUERY_COMPS = "fund_query_comps";	// 公司代码

	public static final String	FUND_QUERY_PORTIO = "fund_query_portio";
	
	public static final String	FUND_BUY = "fund_buy";	// 购买
	
	public static final String	FUND_REDEEM = "fund_redeem";	// 赎回
	
	public static final String	FUND_SHARESET = "fund_shareset";	// 份额设定
	
	public static final String	FUND_EXCHANGE = "fund_exchange";	// 基金转换
	
	public static final String	FUND_SINGLE_CANCEL = "fund_single_cancel";	// 基金撤单
	
	public static final String	FUND_OPEN = "fund_open";	// 基金开户
	
	public static final String	FUND_QUERY_RISKTEST_QUESTIONS = "fund_query_risktest_questions";	// 查询风险测试问题
	
	public static final String	FUND_QUERY_RISKTEST_RESULT = "fund_query_risktest_result";	// 查询风险测试结果
	
	public static final String	FUND_DO_RISKTEST = "fund_do_risktest";	// 进行风险测试
	
	public static final String	FUND_QUERY_USERINFO = "fund_query_userinfo";	// 查询协议扩展信息
	
	/**
	 * Pairs with FUND_QUERY_USERINFO but lacks the fund_ prefix, so grouping keys by prefix would
	 * leave it out of the fund set.
	 */
	public static final String	UPDATE_USERINFO = "update_userinfo";	// 更新协议扩展信息
	
	public static final String	FUND_QUERY_QUOTE1 = "fund_query_quote1";
	
	/**
	 * From here on, several keys carry no fund_ prefix even though they sit under the fund
	 * heading.
	 */
	public static final String	QUERY_QSLIST = "query_qslist";
	
	public static final String	QUERY_MONEY = "query_money";
	
	public static final String	TRANSFER = "transfer";
	
	public static final String	QUERY_TRANSFER_RECORDS = "query_transfer_records";	// 查询划拨流水
	
	public static final String	THIRD_QUERY_QUOTE = "third_query_quote";	// 第三方查行情
	
	public static final String	THIRD_ENTRUST = "third_entrust";	// 第三方委托
	
	public static final String	STOCK_QUERY_PEIHAO = "stock_query_peihao";	// 配号查询
	
	public static final String	NEWSTOCK_QUERY_MARKET = "newstock_query_market";	// 新股市场查询
	
	public static final String	NEWSTOCK_ENTRUST = "newstock_entrust";	// 新股委托方法
	
	public static final String	QUERY_BRANCHLIST = "query_branchlist";	// 查询电子化银行营业部列表
	
	/////////////////////////////////////////////////////////////
	///////////////////////融资融券///////////////////////////////////
	public static final String	FUTURES_QUERY_ZHTC = "futures_query_zhtc";	// 查询账户头寸

	public static final String	FUTURES_ENTRUST = "futures_entrust";	// 信用委托证券

	public static final String	FUTURES_QUERY_CREDITPOSITION = "futures_query_creditposition";	// 查询信用持仓

	public static final String	FUTURES_CREDITASSETS = "futures_creditassets";	// 信用额度查询

	public static final String	FUTURES_QUERY_COMMPOSITION = "futures_query_commposition";	// 查询普通多仓

	public static final String	FUTURES_QUERY_RZRQCOVENANT = "futures_query_rzrqcovenant";	// 查询两融合约

	public static final String	FUTURES_CASHREPAY = "futures_cashrepay";	// 现金还款及直接还款

	public static final String	FUTURES_QUERY_SUBJECTMATTERS = "futures_query_subjectmatters";	// 查询主体单元

	public static final String	QUERY_BANKMONEY = "query_bankmoney";

	public static final String	INNER_TRANSFER = "inner_transfer";

	public static final String	CHECK_WEAKPWD = "check_weakpwd";

	
	public static final String	QUERY_KEY = "query_key";	//获取用于加密的公钥
	
	public static final String	QUERY_MULTIACCOUNTS = "query_multiaccounts";    //查询多账户
}

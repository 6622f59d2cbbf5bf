/*
 * Hosts the trade screens: it turns a menu choice or module number into a view, builds that view
 * with one of four factory methods, and places it either in a single-page container or in a swipe
 * layout. SwitchModule handles login and exit itself and sends every other module through
 * showModule into switchPage. switchPage either uses the factory for the given view type or tries
 * the merge, table, list and page factories in that order, falls back to a blank view, and passes
 * the result to showPage. showPage keeps m_vtPages, the two containers and m_currPage in step, and
 * the lookup and removal helpers read and edit that same list. InitGUI must run before any switch,
 * because every show path uses the containers it looks up, and OnDestroy releases them and resets
 * the shared module number.
 */
package cn.galvizo.gui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.galvizo.CMenuInfo;
import cn.galvizo.ctrl.CControl;
import cn.galvizo.ctrl.SwitchLayout;
import cn.galvizo.gui.stock.CStockBankMoney;
import cn.galvizo.gui.stock.CStockChangePwd;
import cn.galvizo.gui.stock.CStockEntrust;
import cn.galvizo.gui.stock.CStockEntrustQuote;
import cn.galvizo.gui.stock.CStockQueryBargins;
import cn.galvizo.gui.stock.CStockQueryDO;
import cn.galvizo.gui.stock.CStockQueryDistribution;
import cn.galvizo.gui.stock.CStockQueryEntrusts;
import cn.galvizo.gui.stock.CStockQueryLucks;
import cn.galvizo.gui.stock.CStockQueryMoney;
import cn.galvizo.gui.stock.CStockQueryMoneyFlow;
import cn.galvizo.gui.stock.CStockQueryPosition;
import cn.galvizo.gui.stock.CStockQueryStockHolders;
import cn.galvizo.gui.stock.CStockQueryTransfers;
import cn.galvizo.gui.stock.CStockQuote;
import cn.galvizo.gui.stock.CStockTransfer;
import cn.galvizo.gui.stock.CUserLogin;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.stock.common.OrderPageParam;
import cn.galvizo.trade.stock.common.QueryHistoryParam;

import java.util.Vector;

/**
 * 功能模块管理类 <br>
 * 功能:切换页面或返回上级页面 <br>
 */
public class CContentManager extends CBaseView implements CControl {

	/**
	 * Swipe container for list-driven navigation: showPage keeps a list view at screen 0 and the
	 * selected child page at screen 1. It stays hidden after InitGUI until showSwitch makes it
	 * visible.
	 */
	protected SwitchLayout m_switchLayout = null; // 界面切换效果
	/**
	 * Container for pages that have no parent (iParentPageType == -1). showSingle and showSwitch
	 * make sure only one of this and m_switchLayout is visible at a time.
	 */
	protected LinearLayout m_viewContent = null; // 界面内容

	/**
	 * Views currently attached to whichever container is showing. In swipe mode the order matches
	 * the screens, with the list first, so index 0 is the list and index 1 is the child.
	 */
	protected Vector<CBaseView> m_vtPages = new Vector<CBaseView>(); // 功能页列表
	/**
	 * Set at the end of showPage to the view just shown. The next showPage call reads it to decide
	 * whether to keep the list, drop only the child page, or rebuild everything.
	 */
	protected CBaseView m_currPage = null; // 当前功能页,每次切换后都会更新

	/** 功能模块跳转标识, 初始化时为异常状态 */
	public static int m_iCurrModuleType = -1;

	/** 模块之间的间隔px, 横向 */
	public int VIEW_MARGIN_LEFT = 5;
	/** 模块之间的间隔px, 横向 */
	public int VIEW_MARGIN_RIGHT = 5;
	/** 模块之间的间隔px, 纵向 */
	public int VIEW_MARGIN_TOP = 2;
	/** 模块之间的间隔px, 纵向 */
	public int VIEW_MARGIN_BOTTOM = 2;

	/**
	 * View-type codes for the five-argument switchPage. VIEWTYPE_UNKNOWN (-1) means "try each
	 * factory in turn" rather than "no view".
	 */
	public static final int VIEWTYPE_PAGE = 0; // 单页面视图
	public static final int VIEWTYPE_LIST = 1; // 快捷按钮列表视图
	public static final int VIEWTYPE_TABLE = 2; // 表格视图
	public static final int VIEWTYPE_MERGE = 3; // 下单视图
	public static final int VIEWTYPE_UNKNOWN = -1;
	
	
	// ----------------------------------------------------------------------
	// 以下为模块定义
	/** 退出 */
	public static final int MODULE_EXIT = 0;
	/** 行情 */
	public static final int MODULE_STOCK_QUOTE = 4;
	/** 查询 */
	public static final int MODULE_STOCK_QUERY_MONEYANDSTOCK = 4;
	/** 第三方交易行情 */
	public static final int MODULE_THIRD_QUOTE = 15;
	/** 登录 */
	public static final int MODULE_LOGIN = 57;
	/** 股票查询持仓 */
	public static final int MODULE_FUTURES_QUERY_MONEYANDSTOCK = 53;
	/** 股票查询信用持仓 */
	public static final int MODULE_FUTURES_QUERY_CREDIT_POSITION = 58;
	/** 股票查询普通持仓 */
	public static final int MODULE_FUTURES_QUERY_COMMON_POSITION = 59;
	/** 查询股东信息 */
	public static final int MODULE_FUTURES_QUERY_STOCKHOLDERS = 61;
	/** 信用账户资产查询 **/
	public static final int MODULE_FUTURES_QUERY_CREDITASSETS = 322;
	/** 查询直接还款 */
	public static final int MODULE_FUTURES_QUERY_ZHTC = 64;
	public static final int MODULE_FUTURES_QUERY_RZRQCOVENANT_UNDO = 327;
	public static final int MODULE_FUTURES_QUERY_RZRQCOVENANT_DONE = 328;
	public static final int MODULE_FUTURES_QUERY_SUBJECTMATTERS = 329;
	public static final int MODULE_FUTURES_QUERY_DBPMATTERS = 330;
	
	/** 普通买入 */
	public static final int MODULE_FUTURES_DBP_BUY = 301;
	/** 普通卖出 */
	public static final int MODULE_FUTURES_DBP_SELL = 302;
	/** 融资买入 */
	public static final int MODULE_FUTURES_RZ_BUY = 303;
	/** 融券卖出 */
	public static final int MODULE_FUTURES_RQ_SELL = 304;
	/** 买券还券 */
	public static final int MODULE_FUTURES_MQHQ = 306;
	/** 卖券还款 */
	public static final int MODULE_FUTURES_MQHK = 305;
	/** 现金还款 */
	public static final int MODULE_FUTURES_CASHREPAY = 340;
	/** 现券还券 */
	public static final int MODULE_FUTURES_XQHQ = 341;
	/** 担保品划转 */
	public static final int MODULE_FUTURES_DBP_TRANSFER = 342;
	
	
	/** 查询期货账号 */
	public static final int MODULE_LIST_FUTURES_OTHERS = 70;

	/** 通用功能 */
	public static final int MODULE_LIST_COMM_OTHERS = 66;
	/** 查询 */
	public static final int MODULE_LIST_QUERY = 1200;
	/** 新股申购 */
	public static final int MODULE_LIST_NEWSTOCK = 1300;
	/** 转账 */
	public static final int MODULE_LIST_MONEYTRANSFER = 1400;
	/** 股票质押 **/
	public static final int MODULE_LIST_STOCK_ASSIGN = 1500;
	/** YZ转账 **/
	public static final int MODULE_LIST_YZTRANSFER = 3500;
	/** 其他功能 **/
	public static final int MODULE_LIST_OTHER_TRADE = 1800;

	/**
	 * 101 and 102 are also used by MODULE_STOCK_ENTRUST_BUY and MODULE_STOCK_ENTRUST_SELL. With
	 * VIEWTYPE_UNKNOWN, getMerge is tried first, so switchPage(VIEWTYPE_UNKNOWN, 101, ...) yields
	 * the merged entrust/quote view, not the single entrust page.
	 */
	public static final int MODULE_MERGE_STOCK_ENTRUST_BUY = 101;
	public static final int MODULE_MERGE_STOCK_ENTRUST_SELL = 102;

	public static final int MODULE_STOCK_ENTRUST_BUY = 101;
	public static final int MODULE_STOCK_ENTRUST_SELL = 102;
	/** 普通撤单查询 */
	public static final int MODULE_STOCK_QUERY_CANCELS = 103;
	/** 查询个人资产 */
	public static final int MODULE_QUERY_MONEYINFO = 104;
	/**
	 * Shares the value 104 with MODULE_QUERY_MONEYINFO, so getTable's 104 case builds the money
	 * query table for either name.
	 */
	public static final int MODULE_NEWBUSI = 104;
	/** 修改用户信息 */
	public static final int MODULE_MODIFY_USERINFO = 105;
	/** 修改密码 */
	public static final int MODULE_CHANGE_PWD = 106;

	/** 查询持仓 */
	public static final int MODULE_STOCK_QUERY_POSITION = 120;
	/** 查询历史委托 */
	public static final int MODULE_STOCK_QUERY_ENTRUSTS = 121;
	/** 查询历史成交 */
	public static final int MODULE_STOCK_QUERY_BARGINS = 122;

	/** 当日委托 */
	public static final int MODULE_STOCK_QUERY_TODAY_ENTRUSTS = 128;
	/** 当日成交 */
	public static final int MODULE_STOCK_QUERY_TODAY_BARGINS = 129;

	/** 新股申购资金 **/
	public static final int MODULE_NEWSTOCK_CONMONEY_SUBSCRIBE = 131;
	/** 可申购总资产 **/
	public static final int MODULE_NEWSTOCK_AVAILMONEY_SUBSCRIBE = 130;
	/** 可申购股数 **/
	public static final int MODULE_NEWSTOCK_AVAILSHARE_SUBSCRIBE = 132;
	/** 新股DIY **/
	public static final int MODULE_NEWSTOCK_DIY_SUBSCRIBE = 133;
	
	// ----------------------------------------------------------------------
	// 转账
	/** 银行转入 */
	public static final int MODULE_TRANSFER_IN = 140;
	/** 银行转出 */
	public static final int MODULE_TRANSFER_OUT = 141;
	/** 银证转账 */
	public static final int MODULE_BANKMONEY = 142;
	/** 转账流水查询 */
	public static final int MODULE_QUERY_TRANSFERS = 143;
	public static final int MODULE_QUERY_MONEYTRANSFERS = 145;

	/** 市价委托 */
	public static final int MODULE_LIST_MARKET_ENTRUST = 1100;
	/** 普通批量委托 */
	public static final int MODULE_LIST_BATCH_ENTRUST = 1101;

	/** 资金股份流水 */
	public static final int MODULE_QUERY_MONEYFLOW = 123;
	/** 当日委托 */
	public static final int MODULE_STOCK_QUERY_DO = 124;
	/** 成分股配售权查询 */
	public static final int MODULE_STOCK_QUERY_DISTRBUTION = 125;
	/** 中签查询 **/
	public static final int MODULE_STOCK_QUERY_LUCKY = 126;
	/** 股东信息查询 **/
	public static final int MODULE_QUERY_HOLDERS = 127;

	/** 其他功能--发行 **/
	public static final int MODULE_OTHER_TRADE_ADD_OFFER = 181;
	/** 其他功能--投标 **/
	public static final int MODULE_OTHER_TRADE_OTHER_ENTRUST = 180;
	/** 其他功能--退出 **/
	public static final int MODULE_OTHER_TRADE_DEL_OFFER = 182;
	/** 其他功能--预委托 **/
	public static final int MODULE_OTHER_TRADE_PREENTRUST = 184;
	
	/* begin************基金交易类功能*******************/
	/** 基金行情 **/
	public static final int MODULE_FUND_QUOTE = 28;
	/** ETF申赎 **/
	public static final int MODULE_FUND_ONFLOOR_ENTRUST_REDEEM = 176;
	/** ETF认购 **/
	public static final int MODULE_FUND_ONFLOOR_ENTRUST_RG = 177;
	/** 基金查询 **/
	public static final int MODULE_LIST_FUND = 65;
	/** 基金申购 **/
	public static final int MODULE_FUND_ENTRUST_SG = 201;	
	/** 基金认购 **/
	public static final int MODULE_FUND_ENTRUST_RG = 202;
	/** 基金赎回 **/
	public static final int MODULE_FUND_REDEEM = 203;
	/** 查询撤单 **/
	public static final int MODULE_FUND_QUERY_CANCELS = 204;
	/** 基金转托管 **/
	public static final int MODULE_FUND_TRANSFER = 205;
	/** 修改分红方式 **/
	public static final int MODULE_FUND_SHARESET = 206;
	/** 基金开户 **/
	public static final int MODULE_FUND_OPENREGIST = 207;
	/** 风险测评 **/
	public static final int MODULE_FUND_RISKTEST = 209;
	/** 查询持仓 **/
	public static final int MODULE_FUND_QUERY_PORTIO = 220;
	/** 查询委托 **/
	public static final int MODULE_FUND_QUERY_ENTRUSTS = 221;
	/** 查询成交 **/
	public static final int MODULE_FUND_QUERY_BARGINS = 222;
	/** 账户查询 **/
	public static final int MODULE_FUND_QUERY_ACCOUNTS = 223;
	/** 行情 **/
	public static final int MODULE_FUND_QUERY_MARKET = 224;

	/** 基金行情》基金认购 **/
	public static final int MODULE_FUND_QUERY_MARKET_RG = 261;
	/** 基金行情》基金申购 **/
	public static final int MODULE_FUND_QUERY_MARKET_SG = 262;
	
	/* end!************基金交易类功能*******************/

	/** ETF现金委托 */
	public static final int MODULE_ETF_CASH_ENTRUST = 160;
	
	/** 第三方交易功能-竞价买入 **/
	public static final int MODULE_THIRD_YX_BUY = 150;
	/**第三方交易功能-竞价卖出 **/
	public static final int MODULE_THIRD_YX_SELL = 151;
	/** 第三方交易功能-大宗买入 **/
	public static final int MODULE_THIRD_DJ_BUY = 152;
	/** 第三方交易功能-大宗卖出  **/
	public static final int MODULE_THIRD_DJ_SELL = 153;
	/** 第三方交易功能-国债买入 **/
	public static final int MODULE_THIRD_QR_BUY= 154;
	/** 第三方交易功能-国债卖出 **/
	public static final int MODULE_THIRD_QR_SELL = 155;
	/** 第三方交易功能-查询（定价委托/成交查询） **/
	public static final int MODULE_THIRD_QUERY_MARKET = 156;
	/** 第三方交易功能-查询定价委托/成交查询 竞价买入 **/
	public static final int MODULE_THIRD_QUERY_MARKET_YX_BUY = 1561;
	/** 第三方交易功能-查询定价委托/成交查询 竞价卖出 **/
	public static final int MODULE_THIRD_QUERY_MARKET_YX_SELL = 1562;
	/** 第三方交易功能-查询定价委托/成交查询 大宗买入 **/
	public static final int MODULE_THIRD_QUERY_MARKET_DJ_BUY = 1563;
	/** 第三方交易功能-查询定价委托/成交查询 大宗卖出   **/
	public static final int MODULE_THIRD_QUERY_MARKET_DJ_SELL = 1564;
	/** 第三方交易功能-查询定价委托/成交查询国债买入 **/
	public static final int MODULE_THIRD_QUERY_MARKET_QR_BUY = 1565;
	/** 第三方交易功能-查询定价委托/成交查询国债卖出 **/
	public static final int MODULE_THIRD_QUERY_MARKET_QR_SELL =1566;
	
	/*****************************小众极速交易菜单 start****************************/
	/** 交易——场内基金 **/
	public final static int MODULE_LIST_FUND_ONFLOOR = 1701;
	/** 场内基金交易--申购 **/
	public final static int MODULE_FUND_ONFLOOR_ENTRUST_SG = 176;
	/** 交易——场内基金 **/
	public final static int MODULE_LIST_FUND_ENDOFDAY = 1700;
	/** 场内基金交易--合并 **/
	public final static int MODULE_FUND_ENDOFDAY_COMBINE = 171;
	/** 场内基金交易--分拆 **/
	public final static int MODULE_FUND_ENDOFDAY_DEPART = 170;
	/** 场内基金交易--转托管 **/
	public final static int MODULE_FUND_ENDOFDAY_EXCHANGE = 172;
	/** 场内基金交易--撤单查询 **/
	public final static int MODULE_FUND_ENDOFDAY_QUERY_CANCELS = 173;
	/** 场内基金交易--交易查询 **/
	public final static int MODULE_FUND_ENDOFDAY_QUERY_ENTRUSTS = 174;
	/** 场内基金交易--成交查询 **/
	public final static int MODULE_FUND_ENDOFDAY_QUERY_BARGINS = 175;
	/*****************************小众极速交易菜单 end ****************************/
	
	/** 交易——分时联动 **/
	public final static int MODULE_LIST_ETF_TRADE = 1600;
	
	/*****************************合并模块 start****************************/
	/** 合并模块——第三方交易定价买入委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_YX_BUY = 150;
	/** 合并模块——第三方交易定价卖出委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_YX_SELL = 151;
	/** 合并模块——第三方交易大宗买入委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_DJ_BUY = 152;
	/** 合并模块——第三方交易大宗卖出委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_DJ_SELL = 153;
	/** 合并模块——第三方交易国债买入委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_QR_BUY = 154;
	/** 合并模块——第三方交易国债卖出委托/行情 */
	public final static int MODULE_MERGE_THIRD_ENTRUST_QUOTE_QR_SELL = 155;

	
	/** 合并模块——基金场内 交易委托/行情 */
	public final static int MODULE_MERGE_FUND_ENTRUST_MARKET_SG = 201;
	public final static int MODULE_MERGE_FUND_ENTRUST_MARKET_RG = 202;
	/** 合并模块——基金场内 赎回委托/行情 */
	public final static int MODULE_MERGE_FUND_REDEEM_PORTIO = 203;
	/** 合并模块——基金场内 修改分红方式/持仓 */
	public final static int MODULE_MERGE_FUND_SHARESET_PORTIO = 206;
	/** 合并模块——基金场内 转托管/持仓 */
	public final static int MODULE_MERGE_FUND_TRANSFER_PORTIO = 205;

	/** 合并模块——期货交易普通买入委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_DBP_BUY = 301;
	/** 合并模块——期货普通卖出委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_DBP_SELL = 302;
	/** 合并模块——期货融资买入委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_RZ_BUY = 303;
	/** 合并模块——期货融券卖出委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_RQ_SELL = 304;
	/** 合并模块——期货卖券还款委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_MQHK = 305;
	/** 合并模块——期货买券还券委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_MQHQ = 306;
	/** 合并模块——期货现券还券委托/行情 */
	public final static int MODULE_MERGE_FUTURES_ENTRUST_QUOTE_XQHQ = 341;
	/** 合并模块——期货担保品划转/行情 */
	public final static int MODULE_MERGE_FUTURES_DBPTRANSFER_QUOTE = 342;

	/*****************************合并模块 end ****************************/
	
	//股票批量
	/** 批量委托查询 */
	public static final int MODULE_STOCK_QUERY_BATCH_CANCELS = 114;
	/** 批量买入 */
	public static final int MODULE_STOCK_BATCH_ENTRUST_BUY = 112;
	/** 批量卖出 */
	public static final int MODULE_STOCK_BATCH_ENTRUST_SELL = 113;
	
	/** 市场委托买入 */
	public static final int MODULE_STOCK_MARKET_ENTRUST_BUY = 110;
	/** 市场委托卖出 */
	public static final int MODULE_STOCK_MARTKET_ENTRUST_SELL = 111;
	
	/**
	 * Only forwards to CBaseView. The child containers are not looked up here; InitGUI does that
	 * afterwards.
	 */
	public CContentManager(Context context) {
		super(context);
	}

	public CContentManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 释放资源
	 */
	public void OnDestroy() {
		// 释放资源
		if (m_switchLayout != null) {
			// Each container is emptied and then nulled, so later calls that check for null
			// (showSwitch, showSingle, showViewsAtPosition) do nothing after destruction.
			m_switchLayout.removeAllViews();
			m_switchLayout.removeAllViewsInLayout();
			m_switchLayout = null;
		}
		if (m_viewContent != null) {
			m_viewContent.removeAllViews();
			m_viewContent.removeAllViewsInLayout();
			m_viewContent = null;
		}
		// The list is cleared without calling OnDestroy on its pages. Only m_currPage gets
		// OnDestroy and ClearData, in the next block.
		if (m_vtPages != null) {
			m_vtPages.clear();
			m_vtPages = null;
		}
		if (m_currPage != null) {
			m_currPage.OnDestroy();
			m_currPage.ClearData();
			m_currPage = null;
		}
		
		// Detaches this view's own children as well, then resets the static module number, which
		// every instance shares, to its initial -1.
		this.removeAllViews();
		this.removeAllViewsInLayout();
		m_iCurrModuleType = -1;
	}

	// 初始化相应UI组建
	public void InitGUI() {
		// Looks up the two containers only once. findViewById searches this view's children, so
		// the layout holding the CTradeLink ids must already be inflated into this view when this
		// runs.
		if (m_switchLayout == null) {
			m_switchLayout = (SwitchLayout) findViewById(CTradeLink.id
					.getCtradeSwitch());
			// The listener is registered, but its scroll-start callback does nothing.
			m_switchLayout.setOnSwitchAnimationListener(new SwitchLayout.OnSwitchAnimationListener() {

				@Override
				public void onScrollAnimationStart(int index) {

				}
			});
			// Starts hidden; the first list or child page shown through showPage calls showSwitch
			// to reveal it.
			m_switchLayout.setVisibility(View.GONE);
		}
		if (m_viewContent == null) {
			m_viewContent = (LinearLayout) findViewById(CTradeLink.id
					.getCtradeSingle());
		}
	}

	/** 切换模块后，多模块时从上往下显示，单模块时居中显示 */
	public void showViewsAtPosition(int gravity) {
		// Only the single-page container gets the gravity. Pages in the swipe layout are not
		// affected.
		if (m_viewContent != null)
			m_viewContent.setGravity(gravity);
	}

	// 显示支持滑屏的界面
	private void showSwitch() {
		// Hides the single-page container first so that only the swipe layout is visible.
		// showSingle below does the opposite.
		if (m_viewContent != null)
			m_viewContent.setVisibility(View.GONE);
		if (m_switchLayout != null)
			m_switchLayout.setVisibility(View.VISIBLE);
	}

	// 显示单页界面
	private void showSingle() {
		if (m_viewContent != null)
			m_viewContent.setVisibility(View.VISIBLE);
		if (m_switchLayout != null)
			m_switchLayout.setVisibility(View.GONE);
	}

	/**
	 * 根据ID查找模块 <br>
	 * 对于mergeview，直接在其包含的view中按nPageType查找
	 * 
	 * @param iPageType
	 * @return
	 */
	public CBaseView getBaseViewByType(int iPageType) {
		// Returns null for the -1 "no module" value or for an empty list before scanning.
		if (iPageType == -1 || m_vtPages.size() == 0) {
			return null;
		}
		for (int i = 0; i < m_vtPages.size(); i++) {
			CBaseView baseView = m_vtPages.get(i);
			// For a merged view, only its children's page types are compared and the merge's own
			// type is not, so a match returns the child view, never the container. For example, a
			// merge holding children of types 120 and 101 answers 120 with the first child.
			if (baseView instanceof CMergeView) {
				CMergeView mergeView = (CMergeView) baseView;
				Vector<CBaseView> baseViews = mergeView.getViews();
				int num = baseViews.size();
				for (int j = 0; j < num; j++) {
					CBaseView iBaseview = baseViews.get(j);
					// Null children are skipped. The first child whose type matches wins, even if
					// a later top-level page also has that type.
					if (iBaseview != null && iBaseview.getPageType() == iPageType) {
						baseView = baseViews.get(j);
						return baseView;
					}
				}
			} else {
				int id = baseView.getPageType();
				if (id == iPageType) {
					return baseView;
				}
			}
		}

		return null;
	}

	/**
	 * 切换模块 <br>
	 * 
	 * @param menuInfo
	 *            菜单信息, 为null或登录菜单时切换到登录, 退出菜单时退出
	 */
	public void SwitchModule(CMenuInfo menuInfo) {
		// A null menu is handled as a request for the login screen. It returns before the
		// lock-screen timestamp below is refreshed.
		if (menuInfo == null) { // 切换的是登录模块，隐藏上方菜单
			CTrade.m_viewManager.hideMenuBar();
			showModule(MODULE_LOGIN);
			return;
		}
		// Every non-null selection, including login and exit, restarts the lock-screen timer by
		// storing the current time.
		CTrade.m_nLockStartTime = System.currentTimeMillis(); // 刷新锁屏功能时间
		int iModuleType = menuInfo.getMenuId();
		// Menu id MODULE_LOGIN (57) or -1 both lead to the login page with the menu bar hidden.
		// MODULE_EXIT (0) hands off to OnEventExit and shows nothing.
		switch (iModuleType) {
		case MODULE_LOGIN:
		case -1:
			CTrade.m_viewManager.hideMenuBar();
			showModule(MODULE_LOGIN);
			return;
		case MODULE_EXIT:
			CTrade.m_instance.OnEventExit();
			return;
		default:
			break;
		}

		// 获取模块信息菜单信息菜单, 成功则界面跳转显示
		CTrade.m_viewManager.showMenuBar();
		CTrade.m_bHasLoginTrade = true;
		// Only a menu with sub-menus passes itself on. getList builds a list solely from a
		// non-null menuInfo, so a menu without sub-menus can never become a list view.
		if (menuInfo.hasSubMenus()) {
			showModule(iModuleType, menuInfo);
		} else {
			showModule(iModuleType);
		}
	}

	/**
	 * 切换模块
	 * 
	 * @param iModuleType
	 */
	private void showModule(int iModuleType) {
		// A null menu here means getList yields null, so switchPage skips the list factory for
		// this module.
		showModule(iModuleType, null);
	}

	/**
	 * 切换模块
	 * 
	 * @param iModuleType
	 */
	private void showModule(int iModuleType, CMenuInfo menuInfo) {
		// The parent type -1 makes showPage treat any non-list result as a single page in
		// m_viewContent. The module number is stored only after the switch, so code running during
		// the build still sees the previous module.
		switchPage(iModuleType, -1, null, menuInfo);
		// 更新当前模块
		m_iCurrModuleType = iModuleType;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////基本操作:切换、添加、删除、移除等
	// ////////////////////////////////////////////////////////////////////////////////////////
	public Vector<CBaseView> getViews() {
		// Returns the live list itself, so callers that change it also change what this manager
		// tracks.
		return m_vtPages;
	}

	/**
	 * Returns the index of the first page of that type, or -1. It rejects only -1, unlike
	 * getIndexByType, which rejects any negative value; it also tolerates a null list (after
	 * OnDestroy) and skips null entries.
	 */
	public int hasPage(int iPageType) {
		if (iPageType == -1 || m_vtPages == null || m_vtPages.size() == 0)
			return -1;
		for (int i = 0; i < m_vtPages.size(); i++) {
			CBaseView page = m_vtPages.get(i);
			if (page == null)
				continue;
			if (page.getPageType() == iPageType)
				return i;
		}
		return -1;
	}

	/**
	 * 移除页面
	 */
	public void removePages(Vector<Integer> iPageTypes) {
		// Each type is passed to removePage(int), so every page of a listed type is removed, not
		// just the first.
		int size = iPageTypes.size();
		if (size == 0) return;
		
		for (int i = 0; i < size; i++) {
			removePage(iPageTypes.get(i));
		}
	}
	
	/**
	 * 移除页面
	 * 
	 * @param iPageType
	 */
	public void removePage(int iPageType) {
		// Rejects negative types and an empty list, then removes every page whose type matches, so
		// duplicates of a type all go.
		int size = m_vtPages.size();
		if (iPageType < 0 || size == 0)
			return;
		// 倒序遍历, 移除后不影响未遍历的下标
		for (int i = size - 1; i >= 0; i--) {
			CBaseView page = m_vtPages.get(i);
			if (page == null)
				continue;
			int id = page.getPageType();
			if (id == iPageType)
				removePage(page);
		}
	}

	/**
	 * 移除页面
	 * 
	 * @param page
	 */
	public void removePage(CBaseView page) {
		// Removes the page from the swipe layout and from the list, then runs OnDestroy on it. The
		// single-page container is not touched here.
		m_switchLayout.removeView(page);
		m_vtPages.remove(page);
		page.OnDestroy();
	}

	/**
	 * 根据下标查找模块
	 * 
	 * @param index
	 * @return
	 */
	public CBaseView getPageByIndex(int index) {
		// Bounds check: any index outside 0..size-1 gives null instead of throwing from
		// Vector.get.
		if (index < 0 || m_vtPages.size() == 0 || m_vtPages.size() <= index)
			return null;
		return m_vtPages.get(index);
	}

	/**
	 * 根据ID查找模块
	 * 
	 * @param iPageType
	 * @return
	 */
	public int getIndexByType(int iPageType) {
		// Same scan as hasPage, but any negative type returns -1 at once.
		if (iPageType < 0 || m_vtPages.size() == 0)
			return -1;
		for (int i = 0; i < m_vtPages.size(); i++) {
			CBaseView page = m_vtPages.get(i);
			if (page == null)
				continue;
			int id = page.getPageType();
			if (id == iPageType)
				return i;
		}
		return -1;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////获取表格视图
	// ////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 获取文本表格视图
	 */
	public CTableView getTable(int iPageType) {
		// Defaults to full weight 1.0, no parent (-1) and no title.
		return getTable(iPageType, 1.0f, -1, null);
	}

	/**
	 * 获取表格视图
	 * 
	 * @param iPageType
	 * @param weight
	 *            权重
	 * @return
	 */
	public CTableView getTable(int iPageType, float weight, int iParentPageType,
			String strTitle) {
		CTableView page = null;
		QueryHistoryParam param = null;

		// Reset on every call, including when no case matches, so only the three seven-day query
		// cases below leave it non-zero. For example, a call for type 120 leaves it at 0, while
		// type 124 sets it to 7 and asks for the range getToday(-7) to getToday(0).
		S_DEFAULTSEARCHTIME = 0;
		switch (iPageType) {

			case MODULE_STOCK_QUERY_CANCELS: // 普通可撤单查询
				// The cancel query reuses the entrust query page with an entrust-type history
				// parameter and an operation bar, where the history-entrust case shows a history
				// bar instead.
				param = new QueryHistoryParam(0, 0, QueryHistoryParam.HISTORY_TYPE_CANCEL);
				page = new CStockQueryEntrusts(getContext());
				page.ShowOperBar(true);
				break;
			case MODULE_STOCK_QUERY_ENTRUSTS: // 查询历史委托
				param = new QueryHistoryParam(0, 0, QueryHistoryParam.HISTORY_TYPE_ENTRUST);
				page = new CStockQueryEntrusts(getContext());
				page.ShowQueryHisBar(true);
				break;
			case MODULE_STOCK_QUERY_BARGINS: // 查询历史成交
				param = new QueryHistoryParam(0, 0);
				page = new CStockQueryBargins(getContext());
				page.ShowQueryHisBar(true);
				break;
			
			// The same-day variants use the same page classes as the history cases above but do
			// not show the history bar.
			case MODULE_STOCK_QUERY_TODAY_ENTRUSTS: // 查询当日委托
				param = new QueryHistoryParam(0, 0, QueryHistoryParam.HISTORY_TYPE_ENTRUST);
				page = new CStockQueryEntrusts(getContext());
				break;
			case MODULE_STOCK_QUERY_TODAY_BARGINS: // 查询当日成交
				param = new QueryHistoryParam(0, 0);
				page = new CStockQueryBargins(getContext());
				break;
			
			
			case MODULE_QUERY_TRANSFERS: // 转账流水
				param = new QueryHistoryParam(0, 0);
				page = new CStockQueryTransfers(getContext());
				page.ShowQueryHisBar(true);
				break;
			// Money, position and holders pages get no parameter, so setInitialObject receives
			// null for them.
			case MODULE_QUERY_MONEYINFO: // 查询资产
				page = new CStockQueryMoney(getContext());
				break;
			case MODULE_STOCK_QUERY_POSITION: // 查询持仓
				page = new CStockQueryPosition(getContext());
				break;
			case MODULE_QUERY_MONEYFLOW: // 资金股份流水
				param = new QueryHistoryParam(0, 0);
				page = new CStockQueryMoneyFlow(getContext());
				page.ShowQueryHisBar(true);
				break;
			case MODULE_STOCK_QUERY_DO: // 查询当日委托
				S_DEFAULTSEARCHTIME = 7;
				param = new QueryHistoryParam(getToday(-S_DEFAULTSEARCHTIME),
						getToday(0));
				page = new CStockQueryDO(getContext());
				page.ShowQueryHisBar(true);
				break;
			case MODULE_STOCK_QUERY_DISTRBUTION: // 查询成份股配售权查询
				S_DEFAULTSEARCHTIME = 7;
				param = new QueryHistoryParam(getToday(-S_DEFAULTSEARCHTIME),
						getToday(0));
				page = new CStockQueryDistribution(getContext());
				page.ShowQueryHisBar(true);
				break;
			case MODULE_STOCK_QUERY_LUCKY: // 查询中签
				S_DEFAULTSEARCHTIME = 7;
				param = new QueryHistoryParam(getToday(-S_DEFAULTSEARCHTIME),
						getToday(0));
				page = new CStockQueryLucks(getContext());
				page.ShowQueryHisBar(true);
				break;
			case MODULE_QUERY_HOLDERS: // 查询股东信息
				page = new CStockQueryStockHolders(getContext());
				break;
				
			// An unknown type gives null, which lets switchPage move on to the list and page
			// factories.
			default:
				page = null;
				break;
		}

		if (page != null) {
			// Fills the parent's width and wraps its content height. Weight and the top and bottom
			// margins come from the arguments and fields; the left and right margins are not set.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = weight;
			params.topMargin = this.VIEW_MARGIN_TOP;
			params.bottomMargin = this.VIEW_MARGIN_BOTTOM;
			page.setLayoutParams(params);
			// Only table views get this thin border background; getPage and getMerge do not set
			// one.
			page.setBackgroundResource(CTradeLink.drawable.getBgBorderThin());
			
			// Type, parent, title and initial object are all set before OnCreatePage, so the page
			// can read them while it builds. InitGUI and InitSubTitles follow in that order.
			page.setPageType(iPageType);
			page.setParentPageType(iParentPageType);
			page.setTitle(strTitle);
			page.setInitialObject(param);
			page.OnCreatePage();
			page.InitGUI();
			page.InitSubTitles();
		}
		return page;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////获取页面视图
	// ////////////////////////////////////////////////////////////////////////////////////////
	public CPageView getPage(int iPageType) {
		// Defaults to full weight, no parent and no title.
		return getPage(iPageType, 1.0f, -1, null);
	}

	public CPageView getPage(int iPageType, float weight) {
		return getPage(iPageType, weight, -1, null);
	}

	/**
	 * The factory for single-form pages. Some cases attach an initial object: an OrderPageParam
	 * for entrust pages, a boxed byte for transfer pages.
	 */
	public CPageView getPage(int iPageType, float weight, int iParentPageType,
			String strTitle) {
		CPageView page = null;
		Object params = null;

		switch (iPageType) {

		case MODULE_LOGIN:
			page = new CUserLogin(getContext());
			break;
			
		// Case 4 also matches MODULE_STOCK_QUERY_MONEYANDSTOCK, which has the same value, so both
		// names build the quote page.
		case MODULE_STOCK_QUOTE: // 股票行情
			page = new CStockQuote(getContext());
			break;
		case MODULE_CHANGE_PWD: // 修改密码
			page = new CStockChangePwd(getContext());
			break;
		
		// switchPage with VIEWTYPE_UNKNOWN reaches this case only if getMerge returns null, which
		// it does not for 101. This page is therefore built only when VIEWTYPE_PAGE is requested.
		case MODULE_STOCK_ENTRUST_BUY:
			// The buy case passes byte 66 and the sell case passes byte 83. The merge factory uses
			// the same values for the same modules.
			params = new OrderPageParam((byte) 66, 0, "");
			page = new CStockEntrust(getContext());

			break;
		case MODULE_STOCK_ENTRUST_SELL:
			params = new OrderPageParam((byte) 83, 0, "");
			page = new CStockEntrust(getContext());
			break;

		case MODULE_TRANSFER_IN: // 银行转入
			// The transfer-in case passes byte 73 and the transfer-out case passes byte 79 as the
			// initial object. Both use the same transfer page class.
			params = (byte) 73;
			page = new CStockTransfer(getContext());
			break;
		case MODULE_TRANSFER_OUT: // 银行转出
			params = (byte) 79;
			page = new CStockTransfer(getContext());
			break;
		case MODULE_BANKMONEY: // 银证转账
			page = new CStockBankMoney(getContext());
			break;
		default:
			break;
		}

		if (page != null) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.weight = weight;
			params1.topMargin = this.VIEW_MARGIN_TOP;
			params1.bottomMargin = this.VIEW_MARGIN_BOTTOM;
			page.setLayoutParams(params1);

			page.setPageType(iPageType);
			page.setTitle(strTitle);
			page.setParentPageType(iParentPageType);
			page.setInitialObject(params);
			page.OnCreatePage();
			page.InitGUI();
			page.InitSubTitles();
		}
		return page;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////获取列表视图
	// ////////////////////////////////////////////////////////////////////////////////////////
	public CListView getList(int iPageType, CMenuInfo menuInfo) {
		// The list is built from menuInfo alone; iPageType is not used to choose anything. Any
		// type with a non-null menu gives a list, and a null menu always gives null.
		CListView page = null;
		if (menuInfo != null) {
			page = new CListView(getContext());
			Vector<CMenuInfo> subMenus = menuInfo.getSubMenus();
			for (int i = 0; i < subMenus.size(); i++) {
				CMenuInfo subMenu = subMenus.get(i);
				// Each sub-menu adds one entry with its name, id and parameter, in the sub-menu
				// order.
				page.addPage(subMenu.getMenuName(), subMenu.getMenuId(),
						subMenu.getParam());
			}
		}
		if (page != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The parent type is always -1 and no title, weight or margins are applied, unlike the
			// table and page factories.
			page.setLayoutParams(params);
			
			page.setPageType(iPageType);
			page.setParentPageType(-1);
			page.OnCreatePage();
			page.InitGUI();
		}
		return page;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////////获取多功能视图
	// ////////////////////////////////////////////////////////////////////////////////////////
	public CMergeView getMerge(int iPageType) {
		// Defaults to no parent and no title.
		return getMerge(iPageType, -1, null);
	}

	public CMergeView getMerge(int iPageType, int iParentPageType,
			String strTitle) {
		CMergeView page = null;
		OrderPageParam params = null;

		// Only the stock buy (101) and sell (102) types give a merged view. For any other type
		// this returns null and switchPage falls through to the table factory.
		switch (iPageType) {
		case MODULE_STOCK_ENTRUST_BUY:
			params = new OrderPageParam((byte) 66, 0, "");
			page = new CStockEntrustQuote(getContext());
			page.ShowOperBar(true);
			break;
		case MODULE_STOCK_ENTRUST_SELL:
			params = new OrderPageParam((byte) 83, 0, "");
			page = new CStockEntrustQuote(getContext());
			page.ShowOperBar(true);
			break;
		default:
			break;
		}

		if (page != null) {
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			page.setLayoutParams(params1);

			// The initial object is set before the page type here. Like the other factories, every
			// property is set before OnCreatePage.
			page.setInitialObject(params);
			page.setPageType(iPageType);
			page.setTitle(strTitle);
			page.setParentPageType(iParentPageType);
			page.OnCreatePage();
			page.InitGUI();
		}
		return page;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////// 切换功能模块
	// ////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 直接在当前功能模块中切换页面
	 * 
	 * @param iPageType
	 *            目标功能页
	 * @param param
	 *            未使用
	 * @param iParentPageType
	 *            iPageType的父页ID
	 * @param strTitle
	 *            标题
	 */
	public void switchPage(int iPageType, Object param, int iParentPageType,
			String strTitle) {
		// The param argument is never forwarded, and no menu is passed, so this overload can never
		// produce a list view.
		switchPage(VIEWTYPE_UNKNOWN, iPageType, iParentPageType, strTitle, null);
	}

	public void switchPage(int iPageType, int iParentPageType, String strTitle,
			CMenuInfo menu) {
		switchPage(VIEWTYPE_UNKNOWN, iPageType, iParentPageType, strTitle, menu);
	}

	/**
	 * 显示某特定模块
	 * 
	 * @param view
	 * @param iPageType
	 * @param iParentPageType
	 */
	public void showPage(CBaseView view, int iPageType, int iParentPageType) {
		// Lists always occupy screen 0 of the swipe layout, whatever was shown before.
		if (view instanceof CListView) { // 如果是菜单类型的模块,则应以snaptoscreen 0为显示,不管前面是什么类型模块

			// 切换到此的前一模块的可能情况,
			// listview spage--》listview swtich
			// listview spage--》page(父page，管理listview) swtich
			showSwitch(); // 设置为滑动显示
			// There are three outcomes. If the same list is already current, the layout just
			// scrolls back. If the current page is a child of this list, only that child is
			// removed. Otherwise the layout is rebuilt with this list alone.
			if (m_currPage != null) {
				if (m_currPage instanceof CListView) { // 如果直接就是list
					if (m_currPage.getPageType() == iPageType) {

						// The existing list stays in place and the newly built view is not added
						// to the layout.
						m_switchLayout
								.snapToScreen(0);
					} else { // 直接把页面清除掉

						m_switchLayout.removeAllViews();
						m_switchLayout.removeAllViewsInLayout();
						m_vtPages.clear();
						m_switchLayout.addView(view);
						m_vtPages.add(view);
						m_switchLayout
								.snapToScreen(0);
					}
				} else if (m_currPage.getParentPageType() == iPageType) { // 父page是list代表的模块-->跳到0
					// The list at screen 0 stays, and only the child page is dropped from the
					// layout and from m_vtPages before scrolling back.
					m_switchLayout.removeView(m_currPage);
					m_vtPages.remove(m_currPage);

					m_switchLayout.snapToScreen(0);
				} else {
					m_switchLayout.removeAllViews();
					m_switchLayout.removeAllViewsInLayout();
					m_vtPages.clear();
					m_switchLayout.addView(view);
					m_vtPages.add(view);
					m_switchLayout.snapToScreen(0);
				}
			} else {
				m_switchLayout.removeAllViews();
				m_switchLayout.removeAllViewsInLayout();
				m_vtPages.clear();
				m_switchLayout.addView(view);
				m_vtPages.add(view);
				m_switchLayout.snapToScreen(0);
			}
		} else {
			
			// Pages without a parent go to the single container and replace every tracked page.
			// For example, the login page from showModule(MODULE_LOGIN) lands here.
			if (iParentPageType == -1) { // 单页模块不使用添加
				showSingle();
				m_viewContent.removeAllViews();
				m_viewContent.removeAllViewsInLayout();
				m_vtPages.clear();
				m_viewContent.addView(view);
				m_vtPages.add(view);
			} else {
				// Child pages go to screen 1 of the swipe layout, after the list that opened them.
				showSwitch(); // 内容模块使用添加
				if (m_currPage != null) {
					// When the list is current, the child is appended after it, which gives screen
					// 1.
					if (m_currPage instanceof CListView) { // 如果直接就是list
						// 将当前模块放到当前监听的数据之后
						m_switchLayout.addView(view);
						m_vtPages.add(view);
						m_switchLayout.snapToScreen(1);

					} else { // 除list外，都是直接删除父OWNR的
						// When a previous child is current, it is removed first so that the list
						// plus the new child again fill screens 0 and 1.
						m_switchLayout.removeView(m_currPage);
						m_vtPages.remove(m_currPage);
						
						m_switchLayout.addView(view);
						m_vtPages.add(view);
						m_switchLayout.snapToScreen(1);
					}
				} else {
					m_switchLayout.addView(view);
					m_vtPages.add(view);
					m_switchLayout.snapToScreen(1);
				}
			}
		}

		// This is updated on every path, including when the same list is re-shown without adding
		// the new view.
		m_currPage = view;
	}

	/**
	 * 切换功能页面 iViewType为-1时依次尝试各类视图进行适配
	 * 
	 * @param iViewType
	 *            视图类型 -1=适配切换模块 0=Page 1=List 2=Table 3=Merge
	 * @param iPageType
	 *            模块页面ID
	 * @param iParentPageType
	 *            模块所属的上级模块页面ID
	 * @param strTitle
	 *            标题
	 * @param menuInfo
	 *            如果是List, 列表项取自此menuInfo的子菜单
	 */
	public void switchPage(int iViewType, int iPageType, int iParentPageType,
			String strTitle, CMenuInfo menuInfo) {
		// Hides the soft keyboard before any view is built or swapped in.
		CTrade.m_instance.hideSoftKeyboard();

		String strViewType = null;
		CBaseView view = null;
		switch (iViewType) {
		case VIEWTYPE_UNKNOWN:
			// Order matters because module numbers overlap between factories. For example, 101
			// resolves to the merged entrust view before the page factory is tried, and type 120
			// falls through merge to become the position table labelled VIEWTYPE_TABLE.
			view = getMerge(iPageType, iParentPageType, strTitle);
			if (view != null) {
				strViewType = "VIEWTYPE_MERGE";
			} else {
				view = getTable(iPageType, 1, iParentPageType, strTitle);
				if (view != null) {
					strViewType = "VIEWTYPE_TABLE";
				} else {
					// Tried before getPage, so a menu with sub-menus turns any type not claimed by
					// merge or table into a list.
					view = getList(iPageType, menuInfo);
					if (view != null) {
						strViewType = "VIEWTYPE_LIST";
					} else {
						view = getPage(iPageType, 1, iParentPageType, strTitle);
						if (view != null) {
							strViewType = "VIEWTYPE_PAGE";
						} else {
							// This label is stored only on the blank fallback view built below.
							strViewType = "VIEWTYPE_UNKONWN";
						}
					}
				}
			}
			break;
		case VIEWTYPE_PAGE:
			view = getPage(iPageType, 1, iParentPageType, strTitle);
			strViewType = "VIEWTYPE_PAGE";
			break;
		case VIEWTYPE_LIST:
			view = getList(iPageType, menuInfo);
			strViewType = "VIEWTYPE_LIST";
			break;
		case VIEWTYPE_TABLE:
			view = getTable(iPageType, 1.0f, iParentPageType, strTitle);
			strViewType = "VIEWTYPE_TABLE";
			break;
		case VIEWTYPE_MERGE:
			view = getMerge(iPageType, iParentPageType, strTitle);
			strViewType = "VIEWTYPE_MERGE";
			break;
		}
		// Any type no factory handles, or a view type outside the listed cases (strViewType stays
		// null then), still shows a blank view that fills the parent. It keeps the requested page
		// and parent types, so later lookups by type still find it.
		if (view == null) {
			view = new CBlankView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			params.weight = 1;
			view.setLayoutParams(params);
			view.setPageType(iPageType);
			view.setViewType(strViewType);
			view.setTitle("测试页面");
			view.setParentPageType(iParentPageType);
			view.OnCreatePage();
			view.InitGUI();
			((CBlankView) view).FillMiddle();
		}
		// The parent type given here decides whether a non-list view goes to the single container
		// (-1) or to screen 1 of the swipe layout.
		showPage(view, iPageType, iParentPageType);
	}
}

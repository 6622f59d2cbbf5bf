package com.talrilia.mobile.event.impl;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.AlertSetActivity;
import com.talrilia.mobile.BlogActivity;
import com.talrilia.mobile.CLHActivity;
import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.F10Activity;
import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.GongGaoActivity;
import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.TalriliaApksActivity;
import com.talrilia.mobile.JiePanActivity;
import com.talrilia.mobile.KLImageActivity;
import com.talrilia.mobile.KaihuActivity;
import com.talrilia.mobile.LocalSearchActivity;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.MobileSetActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.NewBrowseActivity;
import com.talrilia.mobile.NewFundFlowActivity;
import com.talrilia.mobile.NewStockChengFenActivity;
import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportActivity;
import com.talrilia.mobile.SingleGoodsF10Activity;
import com.talrilia.mobile.SingleGoodsNewsActivity;
import com.talrilia.mobile.StockNewsActivity;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.StockRadarActivity;
import com.talrilia.mobile.StockRankingHomeActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.XinGuShenGouActivity;
import com.talrilia.mobile.YanBaoActivity;
import com.talrilia.mobile.acivity.peixun.PXHomeActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.market.MarketNewActivity;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.wx.WxUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 菜单基类操作实现
 */
public class SystemMenuBasicActivityEventImpl extends SystemMenuBasicEventImpl {
	
	/**
	 * Event numbers for setOnClickEvent; the same switch also handles numbers outside this
	 * interface (5, 6, 9, 11, 15 to 19) for per-stock screens, and it matches ITEM_KAIHU to
	 * ITEM_XINGU_SHENGOU by the literals 20 to 24, so changing a value here also means changing
	 * the matching literal case.
	 */
	public interface MenuID{
		int ITEM_ZIXUAN = 0;//自选
		int ITEM_HANGQING = 1;//行情
		int ITEM_CLH = 2;
		int ITEM_ZIJIN = 3;//资金
		int ITEM_YANBAO_XUANGU = 4;//研报选股
		int ITEM_ZIXUN = 10;//资讯
		int ITEM_JIAOYI = 13;//交易
		int ITEM_SETTING = 14;	//设置
		int ITEM_XUANGU = 12;//选股
		int ITEM_KAIHU = 20;// 开户
		int ITEM_TALRILIA_APKS = 21;// 和讯应用
		int ITEM_PEIXUN = 22;// 投资培训
		int ITEM_GEGU_PAIHANG = 23;// 个股排行
		int ITEM_XINGU_SHENGOU = 24;// 新股申购
		
		int ITEM_ZHUYE = 26;//主页
		int ITEM_MINE = 99;//我的
	}
	
	/**
	 * Rebuilt each time a submenu is built, with its width taken from btnzx.getWidth() and its
	 * height from the activity's mini menu height, so every submenu item is as wide as one bar
	 * button.
	 */
	private LinearLayout.LayoutParams btnParams;
	/**
	 * Holds the submenu visibility read before onClickBtnmore toggles it; the value is also
	 * mirrored into Utility.isSubMenuVisible for code outside this class.
	 */
	private boolean isSubMenuVisible;//是否显示二级菜单
	/**
	 * These four fields are refilled from the activity (or from Utility on Blog and F10 screens)
	 * at the start of each per-stock branch before a request context is built, and they keep their
	 * values between calls on the same instance.
	 */
	private String stockCode;
	private String blogstockName;
	private String stockInnerCode;
	private String stockMark;
	/**
	 * Static, so it is shared by every instance; each top-level case in setOnClickEvent calls
	 * changeMenuBg first and only then stores its own MenuID here.
	 */
	public static int currentID;
	/**
	 * Reassigned from param at the top of each public handler; the private helpers (changeMenuBg,
	 * setMenuBg, setMoreOnClickEvent and both submenu builders) read this field and not param, so
	 * a handler must set it before they run.
	 */
	SystemMenuBasicActivity activity;
	
	/**
	 * On the stock sub-screens listed below, this button leads back to the real-time chart (event
	 * 6); elsewhere it opens the home item. The two chart screens return early because the user is
	 * already on the screen this button would open.
	 */
	public void onClickBtnzx(View view,HashMap<String, Object> param){
		activity = (SystemMenuBasicActivity)param.get("activity");
		// Every handler begins with this guard, so no menu tap does anything while the share
		// overlay is on screen.
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		if (activity instanceof StockRTImageActivity || activity instanceof DPRTImageActivity) {
			return;
		}
		ImageView iv = (ImageView)view;
		// setMenuBg(false,false) repaints all icons to the unselected set for this activity
		// without touching the submenu, and the tapped icon is then switched to its pressed
		// background and image after navigation has been requested.
		if(activity instanceof StockNewsActivity ||activity instanceof NewFundFlowActivity || activity instanceof GongGaoActivity
				||activity instanceof YanBaoActivity || activity instanceof F10Activity || activity instanceof NewStockChengFenActivity 
				|| activity instanceof JiePanActivity){
			setMenuBg(param,false,false);
			setOnClickEvent(view,param,6);
			iv.setBackgroundResource(R.drawable.bj_160);
			iv.setImageResource(R.drawable.menu_png_fenshi_p_160);
		}else{
			// Top-level screens: open ITEM_ZHUYE and show this button's selected icon.
			setOnClickEvent(view,param,MenuID.ITEM_ZHUYE);
			iv.setImageResource(R.drawable.talrilia_ix1b);
		}
	}
	/**
	 * The news button; StockNewsActivity returns early because it is the screen this button opens.
	 */
	public void onClickBtnpm(View view,HashMap<String, Object> param){
		activity = (SystemMenuBasicActivity)param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		if(activity instanceof StockNewsActivity) {
			return;
		}
		ImageView iv = (ImageView)view;
		if(activity instanceof StockRTImageActivity ||activity instanceof NewFundFlowActivity || activity instanceof GongGaoActivity
				||activity instanceof YanBaoActivity || activity instanceof F10Activity || activity instanceof NewStockChengFenActivity){
			setMenuBg(param,false,false);
			// Event 15 opens StockNewsActivity for the current stock; the request carries an
			// eventtype that setOnClickEvent derives from the stock type.
			setOnClickEvent(view,param,15);
			iv.setBackgroundResource(R.drawable.bj_160);
			iv.setImageResource(R.drawable.menu_png_xinwen_p_160);
		}else if(activity instanceof DPRTImageActivity){
			setMenuBg(param,false,false);
			// The index chart has no per-stock news screen, so it opens JiePanActivity on its news
			// tab through event 18 instead.
			setOnClickEvent(view,param,18);
			iv.setBackgroundResource(R.drawable.bj_160);
			iv.setImageResource(R.drawable.menu_png_xinwen_p_160);
		}else if (activity instanceof JiePanActivity) {
			setMenuBg(param,true,true);
			JiePanActivity jiepan = (JiePanActivity) (activity);
			if (jiepan.getTagStr().trim().equals("jiepan")) {
				btnpm.setBackgroundResource(R.drawable.bj_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
				setOnClickEvent(view,param,18);
			} else if (jiepan.getTagStr().trim().equals("news")) {
				btnzj.setBackgroundResource(R.drawable.bj_160);
				btnzj.setImageResource(R.drawable.menu_png_jiepan_p_160);
				setOnClickEvent(view, param, 19);
			}
		}
		else{
			// Top-level screens: open ITEM_ZIXUN.
			setOnClickEvent(view,param,MenuID.ITEM_ZIXUN);
			iv.setImageResource(R.drawable.talrilia_ix2b);
		}
	}
	/**
	 * The third button's meaning depends on the stock type; NewStockChengFenActivity returns early
	 * because it is where type 2 leads.
	 */
	public void onClickBtnzj(View view,HashMap<String, Object> param){
		activity = (SystemMenuBasicActivity)param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		if(activity instanceof NewStockChengFenActivity) {
			return;
		}
		ImageView iv = (ImageView)view;
		String stockCode;
		String stockMark;
		if(activity instanceof StockRTImageActivity ||activity instanceof StockNewsActivity||activity instanceof NewFundFlowActivity || activity instanceof GongGaoActivity
				||activity instanceof YanBaoActivity || activity instanceof F10Activity){
			// SystemMenuBasicActivity.stockCodeTest overrides the activity's code whenever it is
			// non-empty; onClickBtnyb and setMenuBg use the same override, so the icon shown and
			// the action taken are chosen from the same code.
			stockCode = activity.stockCode;
			if(SystemMenuBasicActivity.stockCodeTest.length()!=0) {
				stockCode = SystemMenuBasicActivity.stockCodeTest;
			}
			stockMark = activity.getStockMark();
			int stockType = Utility.getStockType(stockCode, stockMark);
			// Type 0 opens fund flow (event 5); type 2 opens the constituent list; type 4 opens
			// F10Activity with eventtype 1; type 5 opens F10 with eventtype 0; type 6 opens
			// announcements (event 16); type 7 shows the F10 icon. Types 1 and 3 do nothing, and
			// neither does type 2 or 5 when the screen is not the chart or news screen; for
			// example, type 2 on GongGaoActivity leaves the bar unchanged.
			switch (stockType) {
			case 0:
				setMenuBg(param,true,true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_zjl_p_160);
				setOnClickEvent(view,param,5);
				LogUtils.d("menub", "个股 资金流");
				break;
			case 2:
				if(activity instanceof StockRTImageActivity ||activity instanceof StockNewsActivity) {
					setMenuBg(param,true,true);
					iv.setBackgroundResource(R.drawable.bj_160);
					iv.setImageResource(R.drawable.menu_png_chengfengu_p_160);
					setOnClickEvent(view, param, 11);
					LogUtils.d("menub", "板块 成分股");
				}
				break;
			case 4:
				setMenuBg(param,true,true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_pinglun_p_160);
				setMoreOnClickEvent(view, param, 1);
				LogUtils.d("menub", "港股指数 评论");
				break;
			case 5:
				if(activity instanceof StockRTImageActivity ||activity instanceof StockNewsActivity) {
					setMenuBg(param,true,true);
					iv.setBackgroundResource(R.drawable.bj_160);
					iv.setImageResource(R.drawable.menu_png_f10_p_160);
					setMoreOnClickEvent(view, param, 0);
					LogUtils.d("menub", "F10");
				}
				break;
			case 6:
				setMenuBg(param,true,true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_gonggao_p_160);
				setOnClickEvent(view, param, 16);
				break;
			case 7:
				setMenuBg(param,true,true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_f10_p_160);
				// For type 7 the F10 icon is highlighted on every listed screen, but navigation
				// happens only from the chart or news screen.
				if(activity instanceof StockRTImageActivity ||activity instanceof StockNewsActivity) {
					setMoreOnClickEvent(view, param, 0);
				}
				break;
			default:
				break;
			}
		}else if(activity instanceof DPRTImageActivity){
			setMenuBg(param,true,true);
			iv.setBackgroundResource(R.drawable.bj_160);
			iv.setImageResource(R.drawable.menu_png_jiepan_p_160);
			setOnClickEvent(view,param,19);
		}
		else if (activity instanceof JiePanActivity) {
			setMenuBg(param,true,true);
			JiePanActivity jiepan = (JiePanActivity) (activity);
			if (jiepan.getTagStr().trim().equals("jiepan")) {
				btnpm.setBackgroundResource(R.drawable.bj_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
				setOnClickEvent(view,param,18);
			} else if (jiepan.getTagStr().trim().equals("news")) {
				btnzj.setBackgroundResource(R.drawable.bj_160);
				btnzj.setImageResource(R.drawable.menu_png_jiepan_p_160);
				setOnClickEvent(view, param, 19);
			}
		}
		else{
			// Top-level screens: open ITEM_HANGQING.
			setOnClickEvent(view,param,MenuID.ITEM_HANGQING);
			iv.setImageResource(R.drawable.talrilia_ix3b);
		}
	}
	
	/**
	 * The alert button on stock screens; the icon is highlighted only when setAlert returns true,
	 * which happens only after it has opened either AlertSetActivity or LoginMobActivity.
	 */
	public void onClickBtnyb(View view,HashMap<String, Object> param){
		activity = (SystemMenuBasicActivity)param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		ImageView iv = (ImageView)view;
		String stockCode;
		String stockMark;
		if(activity instanceof DPRTImageActivity||activity instanceof StockRTImageActivity||activity instanceof StockNewsActivity||activity instanceof NewFundFlowActivity){
			stockCode = activity.stockCode;
			if(SystemMenuBasicActivity.stockCodeTest.length()!=0) {
				stockCode = SystemMenuBasicActivity.stockCodeTest;
			}
			stockMark = activity.getStockMark();
			// stockCodeTest changes only which case is taken here; setAlert is still passed the
			// activity's own inner code, name, code and mark.
			int stockType = Utility.getStockType(stockCode, stockMark);
			switch (stockType) {
				case 0:
					if(setAlert(activity.getInnerCode(), activity.getStockName(), activity.getStockCode(),activity.getStockMark(), activity)){
						setMenuBg(param, true, true);
						iv.setBackgroundResource(R.drawable.bj_160);
						iv.setImageResource(R.drawable.menu_png_tixing_p_160);
					}
					break;
				case 1:
					if(setAlert(activity.getInnerCode(), activity.getStockName(), activity.getStockCode(),activity.getStockMark(), activity)){
						setMenuBg(param, true, true);
						iv.setBackgroundResource(R.drawable.bj_160);
						iv.setImageResource(R.drawable.menu_png_tixing_p_160);
					}
					break;
				// Type 6 shows F10 in this slot and opens F10Activity with eventtype 0 instead of
				// setting an alert.
				case 6:
					setMenuBg(param, true, true);
					iv.setBackgroundResource(R.drawable.bj_160);
					iv.setImageResource(R.drawable.menu_png_f10_p_160);
					setMoreOnClickEvent(view,param,0);
					break;
				default:
					break;
			}
		}
		else if (activity instanceof JiePanActivity) {
			if(setAlert(activity.getInnerCode(), activity.getStockName(), activity.getStockCode(),activity.getStockMark(), activity)){
				setMenuBg(param, true, true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_tixing_p_160);
			}
		}
		else if(activity instanceof F10Activity){
			// F10 screens read the stock code from Utility.loginBlogStockCode, which
			// setMoreOnClickEvent writes before opening F10; only type 0 reacts, and it highlights
			// btnyb because setMenuBg has just reloaded that field from param.
			String tempStockCode = Utility.loginBlogStockCode;
			if(SystemMenuBasicActivity.stockCodeTest.length()!=0) {
				tempStockCode = SystemMenuBasicActivity.stockCodeTest;
			}
			stockMark = activity.getStockMark();
			int stockType = Utility.getStockType(tempStockCode, stockMark);
			
			switch(stockType){
				case 0:
					if(setAlert(activity.getInnerCode(), activity.getStockName(), activity.getStockCode(),activity.getStockMark(), activity)){
						setMenuBg(param, true, true);
						btnyb.setBackgroundResource(R.drawable.bj_160);
						btnyb.setImageResource(R.drawable.menu_png_tixing_p_160);
					}
					break;
			}	
		}
		else if (activity instanceof GongGaoActivity) {
			// On announcements only type 6 reacts, opening F10 with eventtype 0; other types leave
			// the bar as it is.
			int stockType = Utility.getStockType(activity.getStockCode(), activity.getStockMark());
			switch (stockType) {
			case 6:
				setMenuBg(param, true, true);
				iv.setBackgroundResource(R.drawable.bj_160);
				iv.setImageResource(R.drawable.menu_png_f10_p_160);
				setMoreOnClickEvent(view,param,0);
				break;
			}
		}
		else{
			// Top-level screens: open ITEM_ZIXUAN.
			setOnClickEvent(view,param,MenuID.ITEM_ZIXUAN);
			iv.setImageResource(R.drawable.talrilia_ix4b);
		}
	}
	/**
	 * Toggles the submenu, using its child count as the state: 0 means closed, and 2 means open
	 * (rowLayout plus divideLine). Any other count matches neither branch, so nothing is added or
	 * removed.
	 */
	public void onClickBtnmore(View view,HashMap<String, Object> param){
		activity = (SystemMenuBasicActivity)param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		ImageView iv = (ImageView)view;
		if(activity instanceof StockRTImageActivity ||activity instanceof StockNewsActivity
				||activity instanceof NewFundFlowActivity || activity instanceof GongGaoActivity
				||activity instanceof YanBaoActivity || activity instanceof F10Activity){
			// Stock screens get a one-row submenu built by setNewSubMenuMore.
			submenu = (LinearLayout)param.get("submenu");
			isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
			Utility.isSubMenuVisible=isSubMenuVisible;
			if(submenu.getChildCount()==0){
				// && binds tighter than ||, so the type-0 test applies only to
				// StockRTImageActivity and every other listed screen passes; for example,
				// StockRTImageActivity with type 2 makes the condition false and no submenu
				// appears.
				int stockType = Utility.getStockType(activity.stockCode, activity.getStockMark());
				if(stockType == 0 && activity instanceof StockRTImageActivity
						|| activity instanceof StockNewsActivity || activity instanceof NewFundFlowActivity
						|| activity instanceof YanBaoActivity || activity instanceof GongGaoActivity
						|| activity instanceof F10Activity){
					// setMenuBg runs before setNewSubMenuMore because it loads btnzx from param,
					// and the builder needs btnzx's width for its item size.
					setMenuBg(param,true,false);
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					iv.setBackgroundResource(R.drawable.bj_160);
					iv.setImageResource(R.drawable.menu_png_gengduo_p_160);
					setNewSubMenuMore(param);
					// Adding exactly these two views gives the child count of 2 that the closing
					// branch tests for.
					submenu.addView(rowLayout);
					submenu.addView(divideLine);
					submenu.setVisibility(View.VISIBLE);
					Utility.isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
				}
			}else if(submenu.getChildCount()==2){
				// Closing clears the submenu and then restores the pressed icon of whichever bar
				// button stands for the current screen.
				setMenuBg(param,false,false);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
				Utility.isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
				if(activity instanceof StockRTImageActivity){
					btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
					btnzx.setBackgroundResource(R.drawable.bj_160);
				}else if(activity instanceof StockNewsActivity){
					btnpm.setBackgroundResource(R.drawable.bj_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
				}else if(activity instanceof NewFundFlowActivity){
					btnzj.setBackgroundResource(R.drawable.bj_160);
					btnzj.setImageResource(R.drawable.menu_png_zjl_p_160);
				}else if(activity instanceof GongGaoActivity){
					btnmore.setBackgroundResource(R.drawable.bj_160);
					btnmore.setImageResource(R.drawable.menu_png_gengduo_p_160);
				}else if(activity instanceof YanBaoActivity){
					btnmore.setBackgroundResource(R.drawable.bj_160);
					btnmore.setImageResource(R.drawable.menu_png_gengduo_p_160);
				}else if(activity instanceof F10Activity){
					btnmore.setBackgroundResource(R.drawable.bj_160);
					btnmore.setImageResource(R.drawable.menu_png_gengduo_p_160);
				}
			}
		}
		else{
			submenu = (LinearLayout)param.get("submenu");
			isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
			Utility.isSubMenuVisible=isSubMenuVisible;
			// On top-level screens, setSubMenuMore first navigates to ITEM_MINE and then builds
			// the rows, which are attached but left GONE; the child count still becomes 2, so the
			// next tap takes the closing branch.
			if(submenu.getChildCount()==0){
				setMenuBg(param,true,false);
				iv.setImageResource(R.drawable.talrilia_ix5b);
				setSubMenuMore(iv, param);
				submenu.addView(rowLayout);
				submenu.addView(divideLine);
				submenu.setVisibility(View.GONE);
				Utility.isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
			}else if(submenu.getChildCount()==2){
				setMenuBg(param,false,false);
				iv.setBackgroundDrawable(null);
				iv.setImageResource(R.drawable.talrilia_ix5b);
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
				Utility.isSubMenuVisible=submenu.getVisibility()==View.VISIBLE;
			}
			// Restores the icon of the button that stands for the current top-level screen; after
			// an open or close above, Utility.isSubMenuVisible is false because both paths leave
			// the submenu GONE.
			if ((activity instanceof OptionalShareActivity)||
					(activity instanceof MyStockEditActivity)) {
				btnyb = (ImageView)param.get("btnyb");
				if(Utility.isSubMenuVisible){
					btnyb.setBackgroundDrawable(null);
					btnyb.setImageResource(R.drawable.talrilia_ix4);
				}else{
					btnyb.setImageResource(R.drawable.talrilia_ix4);
				}
			}
			else if(activity instanceof MarketNewActivity) {
				btnzj = (ImageView)param.get("btnzj");
				if(Utility.isSubMenuVisible){
					btnzj.setBackgroundDrawable(null);
					btnzj.setImageResource(R.drawable.talrilia_ix3);
				}else{
					btnzj.setImageResource(R.drawable.talrilia_ix3);
				}
			}
			else if(activity instanceof MainActivity) {
				btnzx = (ImageView)param.get("btnzx");
				if(Utility.isSubMenuVisible){
					btnzx.setBackgroundDrawable(null);
					btnzx.setImageResource(R.drawable.talrilia_ix1);
				}else{
					btnzx.setImageResource(R.drawable.talrilia_ix1);
				}
			}
			else if(activity instanceof NewsActivity) {
				btnpm = (ImageView)param.get("btnpm");
				if(Utility.isSubMenuVisible){
					btnpm.setBackgroundDrawable(null);
					btnpm.setImageResource(R.drawable.talrilia_ix2);
				}else{
					btnpm.setImageResource(R.drawable.talrilia_ix2);
				}
			}
			else if(activity instanceof ReportActivity||activity instanceof FundFlowActivity
					||activity instanceof TradeHomeActivity || activity instanceof StockRadarActivity
					||activity instanceof  AccountSetActivity
					||activity instanceof  MobileSetActivity
					||activity instanceof  KaihuActivity
					||activity instanceof  TalriliaApksActivity
					||activity instanceof  CLHActivity
					||activity instanceof  GeGuPaiHangActivity
					||activity instanceof  NewBrowseActivity
					|| activity instanceof XinGuShenGouActivity){
				iv.setImageResource(R.drawable.talrilia_ix5b);
			}
		}
	}
	
	/**
	 * Back handling, checked in order by activity type; handlers that only post a message return
	 * early and leave the activity open.
	 */
	public void onClickBack(View view, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		// A chart opened from a CLH push goes to CLHActivity and finishes, but it does not return,
		// so execution continues to the checks below and reaches the final else.
		if(activity instanceof StockRTImageActivity){
			if(Util.isFromPushCLHBoo){
				Util.isFromPushCLHBoo = false;
				activity.moveNextActivity(CLHActivity.class,null,
						Utility.DEFAULT_MOVETYEP);
				activity.finish();
			}
		}
		if(activity instanceof StockRankingHomeActivity)
		{
			((StockRankingHomeActivity) activity).mHandler.sendEmptyMessage(5);
			return;
		}
		if(activity instanceof FundFlowActivity){
			((FundFlowActivity) activity).mHandler.sendEmptyMessage(4);
			return;
		}
		// Utility.loginType picks where to return after login: 1 opens the grid of recent stocks,
		// 0 reopens the blog for the stock stored in Utility.loginBlog*, and 2 opens account
		// settings. setLogin stores -1, which matches none of these, so the screen only finishes.
		if (activity instanceof LoginMobActivity) {
			if (Utility.loginType == 1) {
				ActivityRequestContext request = SystemRequestCommand
						.getMultiSnapShotRequestContext(
								R.string.COMMAND_LAYOUT_ZXG, Utility
										.getStockRecent(Utility.shareStockRecent)
										, 0, 1);
				request.setNeedRefresh(true);
				activity.moveNextActivity(GridActivity.class, request,
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 0) {
				activity.moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
						R.string.COMMAND_BLOG,
						Utility.loginBlogStockCode,
						Utility.loginBlogStockInnerCode,
						Utility.loginBlogStockName,
						Utility.loginBolgStockMark),
						Utility.DEFAULT_MOVETYEP);
			} else if (Utility.loginType == 2) {
				activity.moveNextActivity(AccountSetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
			}
			activity.finish();
		} else if(activity instanceof MyStockEditActivity){
			((MyStockEditActivity) activity).onBackAction();
		} else {
			activity.finish();
		}
	}

	/**
	 * Opens local search, except on a K-line screen whose own menu is showing; the stock editing
	 * screen is finished first so it does not stay behind the search.
	 */
	public void onClickSearch(View view, HashMap<String, Object> param) {
		SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param.get("activity");
		if (WxUtil.isShowShareLayout(activity)) {
			return;
		}
		if(activity instanceof KLImageActivity) {
			if(((KLImageActivity)activity).isShowMenu())
				return;
		}
		if(activity instanceof MyStockEditActivity){
			activity.finish();
		}
		activity.moveNextActivity(LocalSearchActivity.class,
				null, Utility.DEFAULT_MOVETYEP);
		LogUtils.d("search", "s");

	}

	/**
	 * Resets all five buttons to their plain icons with no background, but only when the activity
	 * is one of the listed top-level screens. Any failure, such as a button missing from param (so
	 * get returns null), is caught and logged, and the buttons already handled keep their new
	 * icons.
	 */
	private void changeMenuBg(int currentID,HashMap<String, Object> param) {
		try {
			if (activity instanceof OptionalShareActivity
					|| activity instanceof NewsActivity
					|| activity instanceof MarketNewActivity
					|| activity instanceof ReportActivity
					|| activity instanceof FundFlowActivity
					|| activity instanceof TradeHomeActivity
					|| activity instanceof StockRadarActivity
					|| activity instanceof AccountSetActivity
					|| activity instanceof KaihuActivity
					|| activity instanceof TalriliaApksActivity
					|| activity instanceof CLHActivity
					|| activity instanceof GeGuPaiHangActivity
					|| activity instanceof XinGuShenGouActivity
					|| activity instanceof MobileSetActivity
					|| activity instanceof MainActivity) {
				btnzx = (ImageView) param.get("btnzx");
				btnzx.setImageResource(R.drawable.talrilia_ix1);
				btnzx.setBackgroundDrawable(null);
				btnpm = (ImageView) param.get("btnpm");
				btnpm.setImageResource(R.drawable.talrilia_ix2);
				btnpm.setBackgroundDrawable(null);
				btnzj = (ImageView) param.get("btnzj");
				btnzj.setImageResource(R.drawable.talrilia_ix3);
				btnzj.setBackgroundDrawable(null);
				btnyb = (ImageView) param.get("btnyb");
				btnyb.setImageResource(R.drawable.talrilia_ix4);
				btnyb.setBackgroundDrawable(null);
				btnmore = (ImageView) param.get("btnmore");
				btnmore.setImageResource(R.drawable.talrilia_ix5);
				btnmore.setBackgroundDrawable(null);
			}
		} catch (Exception e) {
			LogUtils.e("SystemMenuBasicActivityEventImpl", "changeMenuBg:"
					+ e.getMessage());
		}
	}
	
	@SuppressLint("ResourceAsColor")
	private void setSubMenuMore(ImageView iv, final HashMap<String, Object> param) {
		// This navigates immediately, before any row is built, so opening the submenu from a
		// top-level screen also opens ITEM_MINE.
		setOnClickEvent(iv,param,MenuID.ITEM_MINE);
		submenu.setBackgroundResource(R.drawable.submenubg);
		rowLayout=new LinearLayout(activity);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,activity.getMenuBarMiniHeight()*2);
		rowLayout.setLayoutParams(params);
		divideLine = new View(activity);

		LayoutParams params1 = null;
		// LayoutParams sizes are in pixels, so the divider is two pixels tall at any screen
		// density.
		params1 = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		divideLine.setLayoutParams(params1);
		divideLine.setBackgroundColor(R.color.submenu_divideline);

		LayoutParams subParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout layout1 = new LinearLayout(activity);
		layout1.setLayoutParams(subParams);
		LinearLayout layout2 = new LinearLayout(activity);
		layout2.setLayoutParams(subParams);
		rowLayout.addView(layout2);
		rowLayout.addView(layout1);

		// Needs btnzx to have been loaded and laid out; a width of 0 would make every item
		// zero-width.
		btnParams=new LinearLayout.LayoutParams(btnzx.getWidth(),activity.getMenuBarMiniHeight());
		ImageView subbtnkh = new ImageView(activity);
		subbtnkh.setBackgroundDrawable(null);
		subbtnkh.setImageResource(R.drawable.btnkh0);
		subbtnkh.setLayoutParams(btnParams);
		// Navigation happens before the submenu is cleared, so the next screen is already
		// requested when the views are removed.
		subbtnkh.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_KAIHU);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout2.addView(subbtnkh);
		ImageView subtbsg = new ImageView(activity);
		subtbsg.setBackgroundDrawable(null);
		subtbsg.setImageResource(R.drawable.menu_xgsg_selector);
		subtbsg.setLayoutParams(btnParams);
		subtbsg.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_XINGU_SHENGOU);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout2.addView(subtbsg);

		ImageView subtnclh = new ImageView(activity);
		subtnclh.setBackgroundDrawable(null);
		subtnclh.setImageResource(R.drawable.btnclh0);
		subtnclh.setLayoutParams(btnParams);
		subtnclh.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_CLH);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout2.addView(subtnclh);
		ImageView subbtnph = new ImageView(activity);
		subbtnph.setBackgroundDrawable(null);
		subbtnph.setImageResource(R.drawable.btnggph0);
		subbtnph.setLayoutParams(btnParams);
		subbtnph.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_GEGU_PAIHANG);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout2.addView(subbtnph);
		ImageView subbtnyy = new ImageView(activity);
		subbtnyy.setBackgroundDrawable(null);
		subbtnyy.setImageResource(R.drawable.btnyy0);
		subbtnyy.setLayoutParams(btnParams);
		subbtnyy.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_TALRILIA_APKS);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		// subbtnyy is created with a listener but never added to a row, so the TALRILIA_APKS item is
		// not shown.
		ImageView subbtnpx = new ImageView(activity);
		subbtnpx.setBackgroundDrawable(null);
		subbtnpx.setImageResource(R.drawable.btnpx0);
		subbtnpx.setLayoutParams(btnParams);
		subbtnpx.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v, param, MenuID.ITEM_PEIXUN);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout2.addView(subbtnpx);
		ImageView subbtnnews = new ImageView(activity);
		subbtnnews.setBackgroundDrawable(null);
		subbtnnews.setImageResource(R.drawable.submenu_item_ybxg);
		subbtnnews.setLayoutParams(btnParams);
		subbtnnews.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_YANBAO_XUANGU);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		// The second row starts here; layout1 was added after layout2, so these items appear below
		// the first row.
		layout1.addView(subbtnnews);
		ImageView subbtnyyg = new ImageView(activity);
		subbtnyyg.setBackgroundDrawable(null);
		subbtnyyg.setImageResource(R.drawable.btnzj0);
		subbtnyyg.setLayoutParams(btnParams);
		subbtnyyg.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_ZIJIN);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout1.addView(subbtnyyg);
		ImageView subbtnzjll = new ImageView(activity);
		subbtnzjll.setBackgroundDrawable(null);
		subbtnzjll.setImageResource(R.drawable.btnsec0);
		subbtnzjll.setLayoutParams(btnParams);
		subbtnzjll.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_JIAOYI);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout1.addView(subbtnzjll);
		ImageView subbtnwtfk = new ImageView(activity);
		subbtnwtfk.setImageResource(R.drawable.btnxg0);
		subbtnwtfk.setBackgroundDrawable(null);
		subbtnwtfk.setLayoutParams(btnParams);
		subbtnwtfk.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			setOnClickEvent(v,param,MenuID.ITEM_XUANGU);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout1.addView(subbtnwtfk);
		ImageView subbtnsz = new ImageView(activity);
		subbtnsz.setBackgroundDrawable(null);
		subbtnsz.setImageResource(R.drawable.btnset0);
		subbtnsz.setLayoutParams(btnParams);
		subbtnsz.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			// ITEM_SETTING and ITEM_MINE both open MobileSetActivity, but each stores its own
			// currentID.
			setOnClickEvent(v,param,MenuID.ITEM_SETTING);
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			}});
		layout1.addView(subbtnsz);
	}
	@SuppressLint("ResourceAsColor")
	public void setNewSubMenuMore(final HashMap<String, Object> param) {
		submenu.setBackgroundResource(R.drawable.submenubg);
		rowLayout=new LinearLayout(activity);
		rowLayout.setGravity(Gravity.LEFT);
		// One mini height tall, half the height of the two-row menu.
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,activity.getMenuBarMiniHeight());
		rowLayout.setLayoutParams(params);
		divideLine = new View(activity);

		LayoutParams params1 = null;
		params1 = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		divideLine.setLayoutParams(params1);
		divideLine.setBackgroundColor(R.color.submenu_divideline);

		btnParams=new LinearLayout.LayoutParams(btnzx.getWidth(),activity.getMenuBarMiniHeight());
		ImageView subbtnnews = new ImageView(activity);
		subbtnnews.setImageResource(R.drawable.btngonggao0);
		subbtnnews.setLayoutParams(btnParams);
		// Every item closes the submenu and sets Utility.isClickMenu before checking the screen;
		// tapping the item for the screen already shown only closes the menu.
		subbtnnews.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			Utility.isClickMenu=true;
			if(activity instanceof GongGaoActivity){
				return;
			}
			setOnClickEvent(v,param,16);
			}});
		rowLayout.addView(subbtnnews);
		ImageView subbtnzjll = new ImageView(activity);
		subbtnzjll.setImageResource(R.drawable.btnyb0);
		subbtnzjll.setLayoutParams(btnParams);
		subbtnzjll.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			Utility.isClickMenu=true;
			if(activity instanceof YanBaoActivity){
				return;
			}
			setOnClickEvent(v,param,17);
			}});
		rowLayout.addView(subbtnzjll);
		ImageView subbtnwtfk = new ImageView(activity);
		subbtnwtfk.setImageResource(R.drawable.btnf100);
		subbtnwtfk.setLayoutParams(btnParams);
		subbtnwtfk.setOnClickListener(new OnClickListener(){public void onClick(View v) 	{
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
			Utility.isClickMenu=true;
			if(activity instanceof F10Activity){
				return;
			}
			setMoreOnClickEvent(v,param,0);
			}});
		rowLayout.addView(subbtnwtfk);
	}
	
	/**
	 * @param param 参数哈希表
	 * @param eventtype 菜单项（见MenuID）或要跳转的界面类型
	 */
	public void setOnClickEvent(View view, final HashMap<String, Object> param,int eventtype){
		activity = (SystemMenuBasicActivity)param.get("activity");
		switch(eventtype){
		case MenuID.ITEM_ZIXUAN:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_ZIXUAN;
			// When logged in, the list is fetched with the user's token; otherwise the recent list
			// is loaded from local storage if it is empty, and a snapshot request is built from it
			// with refresh turned on.
			if (Utility.isLogin()) {
				ActivityRequestContext request = SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken());
				activity.moveNextActivity(OptionalShareActivity.class, request,Utility.NULL_MOVETYPE);
								
			} else {
				if(CommonUtils.isEmpty(Utility.shareStockRecent)){
					Utility.initStockRecent(activity,Utility.shareStockRecent,"ZXG_201609");
				}
				ActivityRequestContext request = SystemRequestCommand
				.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
				Utility.getStockRecent(Utility.shareStockRecent)
				,0,1);
				request.setNeedRefresh(true);
				activity.moveNextActivity(OptionalShareActivity.class, request,Utility.NULL_MOVETYPE);
			}
			break;
		case MenuID.ITEM_HANGQING:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_HANGQING;
			// When leaving a stock screen while Utility.yygType equals COMMAND_LAYOUT_YYG, every
			// activity in yygActivityList is finished from last to first before the market screen
			// opens.
			if((activity instanceof StockRTImageActivity||activity instanceof KLImageActivity
					||activity instanceof F10Activity ||activity instanceof BlogActivity
					||activity instanceof DPRTImageActivity)&&R.string.COMMAND_LAYOUT_YYG==Utility.yygType){
				int size=Utility.yygActivityList.size();
				if(size>0){
					for(int index=size-1;index>=0;index--){
						Utility.yygActivityList.get(index).finish();
					}
				}
			}
			
			// The market screen is opened with the same fixed code list and refresh turned on
			// every time.
			ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_DPFX,
					"2318,2185,2131,2213,2121,2295,2296", 0, 1);
			request.setNeedRefresh(true);
			activity.moveNextActivity(MarketNewActivity.class, request,Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_CLH:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_CLH;
			Utility.isOncreate = false;
			// Both branches log click_clh_item; they then set different Utility flags depending on
			// whether CLHActivity is already the current screen, and only a switch from another
			// screen logs stat_CLH.
			MobclickAgent.onEvent(activity, activity.getString(R.string.click_clh_item));
			if(activity instanceof CLHActivity){
				Utility.ismenuEvent=true;
				activity.moveNextActivity(CLHActivity.class,
						null, Utility.NULL_MOVETYPE);
			}else{
				Utility.isFromOtherMenu = true;
				activity.moveNextActivity(CLHActivity.class, null, Utility.NULL_MOVETYPE);
				MobclickAgent.onEvent(activity, "stat_CLH");
			}
			
			break;
		case MenuID.ITEM_ZIJIN:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_ZIJIN;
			activity.moveNextActivity(FundFlowActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_YANBAO_XUANGU:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_YANBAO_XUANGU;
			activity.moveNextActivity(ReportActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_ZIXUN:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_ZIXUN;
			activity.moveNextActivity(NewsActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_JIAOYI:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_JIAOYI;
			activity.moveNextActivity(TradeHomeActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_SETTING:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_SETTING;
			activity.moveNextActivity(MobileSetActivity.class, null,
					Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_XUANGU:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_XUANGU;
			MobclickAgent.onEvent(activity, "stat_shakeStock");
			activity.moveNextActivity(StockRadarActivity.class,null,Utility.NULL_MOVETYPE);
			break;
		// Copies the identity into Utility.loginBlog* (the mark is not copied here) and opens
		// NewFundFlowActivity with an F10 request whose eventtype is 5.
		case 5:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
			
			ActivityRequestContext requestContext = SystemRequestCommand
					.getF10RequestContext(R.string.COMMAND_LAYOUT_F10,
							stockInnerCode, stockCode, blogstockName,
							stockMark, eventtype);
			activity.moveNextActivity(NewFundFlowActivity.class, requestContext,
					Utility.NULL_MOVETYPE);
			break;
		// The command stored for this inner code picks the request; the listed real-time commands
		// also turn on refresh. Stock type 1 opens the index chart, and every other type opens the
		// stock chart.
		case 6:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
			int stockCommand = Utility.stockCommands.get(stockInnerCode);
			int stockType = Utility.getStockType(stockCode, stockMark);
	        ActivityRequestContext contxt = SystemRequestCommand
			.getTimeContentRequestContext(stockCommand, stockInnerCode,stockCode, blogstockName, stockMark);
	        if (R.string.COMMAND_LAYOUT_RT_ZS == stockCommand || R.string.COMMAND_STOCKFUTURES_RT == stockCommand || 
	        		R.string.COMMAND_FUTURES_BOND_RT == stockCommand
	        		|| R.string.COMMAND_HK_RT == stockCommand || R.string.COMMAND_HK_RT_ZS == stockCommand 
	        		|| R.string.COMMAND_LAYOUT_RT == stockCommand || R.string.COMMAND_FUND_RT == stockCommand) {
				contxt.setNeedRefresh(true);
	        }

			if (stockType == 0) {
				activity.moveNextActivity(StockRTImageActivity.class, contxt,
						Utility.NULL_MOVETYPE);
			} else if (stockType == 1) {
				activity.moveNextActivity(DPRTImageActivity.class, contxt,
						Utility.NULL_MOVETYPE);
			} else {
				activity.moveNextActivity(StockRTImageActivity.class, contxt,
						Utility.NULL_MOVETYPE);
			}
			break;
		case 9:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
			Utility.loginBolgStockMark = stockMark;
			activity.moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(
					R.string.COMMAND_BLOG, stockCode,
					stockInnerCode, blogstockName,
					stockMark), Utility.NULL_MOVETYPE);
			break;
		// From the listed screens, the identity is first stored in Utility; the constituent
		// request always parses Utility.loginBlogStockInnerCode with Integer.parseInt, so other
		// screens depend on an earlier call having stored a numeric inner code, and a non-numeric
		// value throws NumberFormatException.
		case 11:
			if(activity instanceof DPRTImageActivity||activity instanceof StockNewsActivity||activity instanceof StockRTImageActivity) {
				stockCode = activity.getStockCode();
				blogstockName = activity.getStockName();
				stockInnerCode = activity.getInnerCode();
				Utility.loginBlogStockCode = stockCode;
				Utility.loginBlogStockInnerCode = stockInnerCode;
				Utility.loginBlogStockName = blogstockName;
			}

			stockMark = activity.stockMark;
			ActivityRequestContext ctx = SystemRequestCommand
					.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN
							, Integer.parseInt(Utility.loginBlogStockInnerCode), 15, 1, 0, 30);
			ctx.setStockMark(stockMark);
			ctx.setNeedRefresh(true);
			activity.moveNextActivity(NewStockChengFenActivity.class, ctx, Utility.NULL_MOVETYPE);
			break;
		case 15:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			stockType = Utility.getStockType(stockCode, stockMark);
			// Rewrites eventtype for the request: type 4 becomes 0 and type 5 becomes 1, while
			// other types keep 15. For example, a type-5 stock opens StockNewsActivity with
			// eventtype 1.
			switch (stockType) {
			case 4:
					eventtype = 0;
				break;
			case 5:
					eventtype = 1;
				break;
			}
			requestContext = SystemRequestCommand.getF10RequestContext(
					R.string.COMMAND_LAYOUT_F10, stockInnerCode, stockCode,
					blogstockName, stockMark, eventtype);
			activity.moveNextActivity(StockNewsActivity.class, requestContext,
					Utility.NULL_MOVETYPE);
			break;
		case 16:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			stockType = Utility.getStockType(stockCode, stockMark);
			// Types 2 and 5 become 1 and type 6 becomes 2, while any other type keeps 16 in the
			// request.
			switch (stockType) {
			case 2:
			case 5:
				eventtype = 1;
				break;
			case 6:
				eventtype = 2;
				break;
			}
			requestContext = SystemRequestCommand.getF10RequestContext(
					R.string.COMMAND_LAYOUT_F10, stockInnerCode, stockCode,
					blogstockName, stockMark, eventtype);
			activity.moveNextActivity(GongGaoActivity.class, requestContext,
					Utility.NULL_MOVETYPE);
			break;
		case 17:
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			// The request carries eventtype 17 unchanged.
			requestContext = SystemRequestCommand.getF10RequestContext(
					R.string.COMMAND_LAYOUT_F10, stockInnerCode, stockCode,
					blogstockName, stockMark, eventtype);
			activity.moveNextActivity(YanBaoActivity.class, requestContext,
					Utility.NULL_MOVETYPE);
			break;
		case 18://新闻入口
			if(activity instanceof DPRTImageActivity||activity instanceof KLImageActivity||activity instanceof StockRTImageActivity)
			{
				Utility.loginBlogStockCode = stockCode;
				Utility.loginBlogStockInnerCode = stockInnerCode;
				Utility.loginBlogStockName = blogstockName;
			}
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			// The "news" and "jiepan" tags here are the same strings that onClickBtnpm and
			// onClickBtnzj compare against getTagStr() to decide which tab to switch to.
			ActivityRequestContext context = SystemRequestCommand
					.getNewsRequestContext(R.string.COMMAND_NEWS, "news", stockMark);
			context.setStockCode(stockCode);
			context.setStockName(blogstockName);
			context.setInnerCode(stockInnerCode);
			activity.moveNextActivity(JiePanActivity.class, context,
					Utility.NULL_MOVETYPE);
			break;
		case 19://解盘入口
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			ActivityRequestContext contxt1 = SystemRequestCommand
					.getNewsRequestContext(R.string.COMMAND_NEWS_JP, "jiepan", stockMark);
			contxt1.setStockCode(stockCode);
			contxt1.setStockName(blogstockName);
			contxt1.setInnerCode(stockInnerCode);
			// Unlike the news entry, which uses NULL_MOVETYPE, the jiepan entry opens with
			// DEFAULT_MOVETYEP.
			activity.moveNextActivity(JiePanActivity.class, contxt1,
					Utility.DEFAULT_MOVETYEP);
			break;
		// Cases 20 to 24 are the literal values of ITEM_KAIHU to ITEM_XINGU_SHENGOU and follow the
		// same top-level pattern.
		case 20:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_KAIHU;
			activity.moveNextActivity(KaihuActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case 21:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_TALRILIA_APKS;
			activity.moveNextActivity(TalriliaApksActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case 22:
			changeMenuBg(currentID, param);
			currentID = MenuID.ITEM_PEIXUN;
			activity.moveNextActivity(PXHomeActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case 23:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_GEGU_PAIHANG;
			activity.moveNextActivity(GeGuPaiHangActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case 24:
			changeMenuBg(currentID,param);
			currentID=MenuID.ITEM_XINGU_SHENGOU;
			activity.moveNextActivity(XinGuShenGouActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_ZHUYE:
			changeMenuBg(currentID,param);
			currentID = MenuID.ITEM_ZHUYE;
			activity.moveNextActivity(MainActivity.class, null, Utility.NULL_MOVETYPE);
			break;
		case MenuID.ITEM_MINE:
			changeMenuBg(currentID,param);
			currentID = MenuID.ITEM_MINE;
			activity.moveNextActivity(MobileSetActivity.class, null,Utility.NULL_MOVETYPE);
			break;
		}
	}
	
	//eventtype为0、1时进入F10，为2时进入单品新闻，为3时进入单品F10
	private void setMoreOnClickEvent(View view, final HashMap<String, Object> param,int eventtype){
		// Blog and F10 screens take the identity from Utility.loginBlog*, while other screens take
		// it from the activity and write it back to Utility, which is what the F10 branch of
		// onClickBtnyb later reads. An eventtype outside 0 to 3 leaves both tempClass and
		// requestContext null when moveNextActivity is called.
		Class tempClass = null;
		ActivityRequestContext requestContext = null;
		if(activity instanceof BlogActivity || activity instanceof F10Activity){
			stockCode = Utility.loginBlogStockCode;
			blogstockName = Utility.loginBlogStockName;
			stockInnerCode = Utility.loginBlogStockInnerCode;	
			stockMark = activity.getStockMark();
		}else{
			stockCode = activity.getStockCode();
			blogstockName = activity.getStockName();
			stockInnerCode = activity.getInnerCode();
			stockMark = activity.getStockMark();
			
			Utility.loginBlogStockCode = stockCode;
			Utility.loginBlogStockInnerCode = stockInnerCode;
			Utility.loginBlogStockName = blogstockName;
		}
		switch(eventtype){
			case 0 :
			case 1 :
				tempClass = F10Activity.class;			
				requestContext = SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10
						, stockInnerCode, stockCode, blogstockName, stockMark, eventtype);		
				break;
			case 2 :
				tempClass = SingleGoodsNewsActivity.class;
				requestContext = SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10,stockInnerCode, stockCode, blogstockName, stockMark);
				break;
			case 3 :
				tempClass = SingleGoodsF10Activity.class;
				requestContext = SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10,stockInnerCode, stockCode, blogstockName, stockMark);
				break;
				
		}
		activity.moveNextActivity(tempClass, requestContext, Utility.DEFAULT_MOVETYEP);
		
	}
	@Override
	public void setMenuBgReturn(View view,
			HashMap<String, Object> param) {
		LogUtils.d("menutrace","SystemMenuBasicActivityEventImpl.setMenuBgReturn()-->setMenuBg()");
		activity = (SystemMenuBasicActivity)param.get("activity");
		if(submenu.getChildCount()>0){
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		}
		setMenuBg(param, false,false);
	}
	/**
	 * @param param 用于获取五个菜单按钮
	 * @param isSetAllN 是否置为未选中状态
	 * @param isRemoveSubMenu 是否清除弹出菜单
	 */
	private void setMenuBg(HashMap<String, Object> param,boolean isSetAllN,boolean isRemoveSubMenu){
		LogUtils.d("menutrace","setMenuBg()是否设为未选中状态："+isSetAllN+
				"是否清除弹出菜单："+isRemoveSubMenu);
		btnzx = (ImageView)param.get("btnzx");
		btnpm = (ImageView)param.get("btnpm");
		btnzj = (ImageView)param.get("btnzj");
		btnyb = (ImageView)param.get("btnyb");
		btnmore = (ImageView)param.get("btnmore");
		try{
			submenu = (LinearLayout)param.get("submenu");
			if(submenu.getChildCount()>0&&isRemoveSubMenu){
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
		}catch(Exception e){
			
		}
		if(activity instanceof DPRTImageActivity){
			LogUtils.d("menub","设置大盘分时二级主菜单");
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
			btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
			btnzj.setImageResource(R.drawable.menu_png_jiepan_n_160);
			btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
			btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
		}else if(activity instanceof JiePanActivity){
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
			btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
			btnzj.setImageResource(R.drawable.menu_png_jiepan_n_160);
			btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
		}
		else if(activity instanceof NewFundFlowActivity||activity instanceof YanBaoActivity){
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
			btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
			btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
			btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
			btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
		}
		else if (activity instanceof GongGaoActivity) {
			// Only types 0 and 6 change icons here; for any other type the backgrounds are cleared
			// and the old images stay.
			int stockType = Utility.getStockType(activity.getStockCode(), activity.getStockMark());
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			switch (stockType) {
			case 0:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
				btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
				btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
				break;
			case 6:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
				btnyb.setImageResource(R.drawable.menu_png_f10_n_160);
				break;
			}
		}
		else if(activity instanceof NewStockChengFenActivity){
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
			btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
			btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);
		}else if(activity instanceof StockRTImageActivity||activity instanceof StockNewsActivity
				||activity instanceof F10Activity){
			btnzx.setBackgroundDrawable(null);
			btnpm.setBackgroundDrawable(null);
			btnzj.setBackgroundDrawable(null);
			btnyb.setBackgroundDrawable(null);
			btnmore.setBackgroundDrawable(null);
			// F10 screens use the code stored in Utility instead of the activity's field, and
			// stockCodeTest overrides both when it is non-empty.
			String stockCode = activity.stockCode;
			if(activity instanceof F10Activity){
				stockCode = Utility.loginBlogStockCode;
			}
			if(SystemMenuBasicActivity.stockCodeTest.length()!=0) {
				stockCode = SystemMenuBasicActivity.stockCodeTest;
			}
			String stockMark = activity.getStockMark();
			int stockType = Utility.getStockType(stockCode, stockMark);
			// A case sets only the buttons it uses, and the rest keep their previous images; for
			// example, type 3 changes only btnzx and btnpm.
			switch (stockType) {
			case 0:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
				btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
				btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
				break;
			// Type 1 shifts the icons one slot to the left compared with the other types.
			case 1:
				btnzx.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnpm.setImageResource(R.drawable.menu_png_jiepan_n_160);
				btnzj.setImageResource(R.drawable.menu_png_tixing_n_160);
				btnyb.setImageResource(R.drawable.menu_png_hudong_n_160);
				break;
			case 2:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);
				break;
			case 3:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				break;
			case 4:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_pinglun_n_160);
				break;
			case 5:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_f10_n_160);
				break;
			case 6:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
				btnyb.setImageResource(R.drawable.menu_png_f10_n_160);
				break;
			case 7:
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_f10_n_160);
				break;
			}
		}
	}
	
	/**
	 * @param innerCode
	 * @param stockName
	 * @param stockCode
	 * @param activity
	 * @return 返回值如果是false，则表示提醒设置失败！
	 * 			返回true则表示提醒设置成功！
	 */
	public boolean setAlert(String innerCode,String stockName , String stockCode,String stockMark,
			SystemMenuBasicActivity activity) {
		// Returns false after a toast when there is no network, when the recent list already holds
		// 200 stocks, or when adding fails. Otherwise it calls setLogin, which always navigates,
		// and returns true. A stock already in the list skips straight to setLogin.
		boolean result = false;
		if (!Util.isNetworkConnected()) {
			Toast mystockToast = Toast.makeText(activity, R.string.networkInfo,
					Toast.LENGTH_SHORT);
			mystockToast.show();
			return result;
		}
		if (!Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
			if (Utility.shareStockRecent.size() >= 200) {
				Toast mystockToast = Toast.makeText(activity, "自选股已超过200只,请删除后再进行提醒设置",
						Toast.LENGTH_SHORT);
				mystockToast.show();
				return result;
			}
			String str;
				// WidgetStockManager.addStock runs whatever string addStockRecent returns; only
				// the exact text "添加成功" counts as success.
				str = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
				WidgetStockManager.addStock(stockName, innerCode, stockCode,stockMark);
			if ("添加成功".equals(str)) {
				Toast.makeText(activity, "已添加自选股", Toast.LENGTH_SHORT)
						.show();

				if (Utility.userinfo != null) {
					// The add is sent to the server only for a user whose state is 1, queued
					// through the activity's request cache.
					if (Utility.userinfo.getState() == 1) {
						activity.addRequestToRequestCache(SystemRequestCommand
								.getMyGoodsManageRequestContext(
										R.string.COMMAND_ADD_MYGOODS,
										innerCode,
										Utility.userinfo.getUsertoken()));
					}
				}
				setLogin(innerCode,stockName,stockCode,stockMark,activity);
				result = true;
			} else {
				Toast.makeText(activity, "添加自选股失败", Toast.LENGTH_SHORT)
				.show();
					
			}
		} else {
			setLogin(innerCode,stockName,stockCode,stockMark,activity);
			result = true;
		}
		return result;
	}

	public void setLogin(String innerCode,String stockName , String stockCode,String stockMark,
			SystemMenuBasicActivity activity ){
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1) {
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, 
					innerCode, stockName, stockCode, stockMark);
			contxt.setNeedRefresh(true);
			activity.addRequestToRequestCache(contxt);
			activity.moveNextActivity(AlertSetActivity.class, contxt, 
					Utility.DEFAULT_MOVETYEP);
		} else {
			Utility.loginType = -1;
			activity.moveNextActivity(LoginMobActivity.class, null, 
					Utility.DEFAULT_MOVETYEP);
		}
	}
}

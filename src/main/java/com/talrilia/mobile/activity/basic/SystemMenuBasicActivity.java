/*
 * Base activity that builds the shared frame for many screens: a bottom menu of up to five image
 * buttons, a top bar and an optional pmd strip with two index panels. setLayoutName uses isshowpmd
 * to choose which shared layouts are combined. setViewsProperty then reads the inflated views from
 * viewHashMapObj, sizes and shows the menu buttons for the concrete subclass and stock type, and
 * queues a refreshing snapshot request for the pmd. On each resume the button images are redrawn
 * with the current screen's button highlighted. The static
 * SystemMenuBasicActivityEventImpl.currentID, shared by all screens, is synced with this screen's
 * whichmenubtnispressed. Key handling adds a menu-key exit popup and a press-back-twice-to-go-home
 * gesture on top-level screens.
 */
package com.talrilia.mobile.activity.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.CLHActivity;
import com.talrilia.mobile.DPRTImageActivity;
import com.talrilia.mobile.F10Activity;
import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.GeGuPaiHangActivity;
import com.talrilia.mobile.GongGaoActivity;
import com.talrilia.mobile.TalriliaApksActivity;
import com.talrilia.mobile.JiePanActivity;
import com.talrilia.mobile.KaihuActivity;
import com.talrilia.mobile.MobileSetActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.NewBrowseActivity;
import com.talrilia.mobile.NewFundFlowActivity;
import com.talrilia.mobile.NewStockChengFenActivity;
import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportActivity;
import com.talrilia.mobile.StockNewsActivity;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.StockRadarActivity;
import com.talrilia.mobile.TradeHomeActivity;
import com.talrilia.mobile.XinGuShenGouActivity;
import com.talrilia.mobile.YanBaoActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.mobile.market.MarketNewActivity;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.security.SecurityManagerUtils;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.wx.WxUtil;
import com.talrilia.trade.util.TradeUtility;

public class SystemMenuBasicActivity extends SystemBasicActivity {
	public static String stockCodeTest = "";
	
	/** 主菜单 */ 
	private ImageView btnzx, btnpm, btnzj, btnyb, btnmore;
	/**
	 * Bottom menu bar, read from the "menubg" view. When it is null, menu setup and resume
	 * redrawing are skipped. Each button sits inside a matching container (zxRel, pmRel, zjRel,
	 * ybRel, moreRel): visibility is switched on those containers, while images and sizes are set
	 * on the buttons themselves.
	 */
	private LinearLayout menuLayout;

	/**
	 * Emptied and hidden on every resume while the menu is managed by this class.
	 */
	private LinearLayout submenuLayout;	

	/** 布局组合：1菜单+顶栏+跑马灯，2菜单+跑马灯，3无，4仅顶栏，其他菜单+顶栏 */
	protected int isshowpmd = 0;
	
	/** 顶部的跑马灯 */
	protected RelativeLayout pmd, pmdLeftLayout, pmdRightLayout;
	protected TextView toptext;
	public TextView topStockTextView;
	/** 当前选中的菜单ID */
	public int whichmenubtnispressed;

	/**
	 * Defaults to false. A subclass has to set it to true before setViewsProperty runs, or the
	 * menu is never sized, re-imaged or highlighted and the layout's own button images stay as
	 * they are.
	 */
	public boolean isneedchangemenubg = false;
	@Override
	public String SetViewOnClickListener() {
		// One comma-separated string naming the five menu buttons plus back and search.
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,search";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public String setLayoutName() {
		// Starts from menu plus top bar and adjusts by isshowpmd: 1 appends the pmd layout, 2
		// gives menu plus pmd without the top bar, 3 gives an empty string, and 4 keeps only the
		// top bar. 0 and any other value keep menu plus top bar.
		String strlayoutname = "menucommon_layout,topbarcommon_layout";
		if (isshowpmd == 1) {
			strlayoutname += ",pmdcommon_layout";
		} else if (isshowpmd == 2) {
			strlayoutname = "menucommon_layout,pmdcommon_layout";
			// Mode 2 is folded into 1 here so that initcommonpmd, which only checks for 1, still
			// builds the pmd. This has to happen before setViewsProperty. A second call would then
			// return menu, top bar and pmd rather than menu and pmd.
			isshowpmd = 1;
		} else if (isshowpmd == 3) {
			strlayoutname = "";
		} else if (isshowpmd == 4) {
			strlayoutname = "topbarcommon_layout";
		}
		return strlayoutname;
	}
	
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// A failed lookup, such as a missing pmd child view, is caught and ignored, so the
		// recolouring steps after it are skipped without notice.
		try {
			// pmd is only bound when isshowpmd was 1 at setup, so screens without the strip do
			// nothing here. The divider drawable is resolved once and reused for both dividers and
			// the middle view.
			if (pmd != null) {
				pmd.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_PMD_BG, isNight));
				TextView huTv = (TextView)findViewById(R.id.pmdHuTv);
				huTv.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
				TextView shenTv = (TextView)findViewById(R.id.pmdShenTv);
				shenTv.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
				int dividerRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER, isNight);
				findViewById(R.id.pmdDivider1).setBackgroundResource(dividerRes);
				findViewById(R.id.pmdDivider2).setBackgroundResource(dividerRes);
				findViewById(R.id.pmdMidView).setBackgroundResource(dividerRes);
			}
		} catch (Exception ex) {}
	}

	@Override
	public void setViewsProperty() {
		// Views are looked up by name in viewHashMapObj, so this runs only after the chosen
		// layouts have been inflated and registered there.
		toptext = (TextView) viewHashMapObj.get("toptext");
		topStockTextView = (TextView) viewHashMapObj.get("topstocktext");
		if(topStockTextView != null){
			topStockTextView.setVisibility(View.GONE);
		}
		// Captures the menu id that was current when this screen was set up. onResume writes it
		// back to the shared static, so returning to this screen restores its own selection.
		whichmenubtnispressed = SystemMenuBasicActivityEventImpl.currentID;
		/** 主菜单属性设置 */
		setMenuProperty();

		/** 初始化跑马灯 */
		initcommonpmd();
	}

	/**
	 * 菜单属性
	 */
	private void setMenuProperty() {
		// The five buttons and the submenu are fetched only when the menu exists and
		// isneedchangemenubg is set. Code below and onResumeMenuState use them without null
		// checks, so a menu layout must contain all of them.
		menuLayout = (LinearLayout) viewHashMapObj.get("menubg");
		if (menuLayout != null && isneedchangemenubg) {
			btnzx = (ImageView) viewHashMapObj.get("btnzx");
			btnpm = (ImageView) viewHashMapObj.get("btnpm");
			btnzj = (ImageView) viewHashMapObj.get("btnzj");
			btnyb = (ImageView) viewHashMapObj.get("btnyb");
			btnmore = (ImageView) viewHashMapObj.get("btnmore");
			submenuLayout = (LinearLayout) viewHashMapObj.get("submenu");
			LogUtils.d("Menu", this.toString() + " setMenuProperty");
			// Every background and image is cleared first, so each branch only sets the icons it
			// needs. Any button a branch skips stays blank.
			this.btnzx.setBackgroundDrawable(null);
			this.btnpm.setBackgroundDrawable(null);
			this.btnzj.setBackgroundDrawable(null);
			this.btnyb.setBackgroundDrawable(null);
			this.btnmore.setBackgroundDrawable(null);
			btnzx.setImageDrawable(null);
			btnpm.setImageDrawable(null);
			btnzj.setImageDrawable(null);
			btnyb.setImageDrawable(null);
			btnmore.setImageDrawable(null);
			
			// Screens are matched by instanceof in this order, so a class that fits several groups
			// takes the first branch that matches.
			if (this instanceof DPRTImageActivity || this  instanceof JiePanActivity) {
				setMenuParams(3);					
				findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
				findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
				findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
				findViewById(R.id.ybRel).setVisibility(View.GONE);
				findViewById(R.id.moreRel).setVisibility(View.GONE);
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_jiepan_n_160);
			} else if (this instanceof NewStockChengFenActivity) {
				//显示3个按钮
				setMenuParams(3);				
				
				btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);
			} else if (this  instanceof  StockRTImageActivity
					|| this  instanceof StockNewsActivity
					|| this  instanceof NewFundFlowActivity
					|| this  instanceof GongGaoActivity || this  instanceof YanBaoActivity || this  instanceof F10Activity) {
				 
				//按照股票类型处理
				int type = Utility.getStockType(stockCode, stockMark);
				// Button count depends on Utility.getStockType(stockCode, stockMark). Types -1, 2,
				// 4, 5 and 7 give three buttons, type 3 gives two, types 0 and 6 give four, and
				// any other value gives five. Among the three-button types only the third icon
				// differs.
				switch (type) {
				case -1:
				case 2:				
					setMenuParams(3);					
								
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);
					break;
				case 3:
					setMenuParams(2);						
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					break;	
				case 4:
					setMenuParams(3);					
				
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_pinglun_n_160);
					break;	
				case 5:
					setMenuParams(3);
				
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_f10_n_160);
					break;	
				case 0:
					setMenuParams(4);
					// Type 0 is sized for four buttons but changes which four are shown: yb is
					// hidden and more is made visible, so the last slot holds the more button.
					findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
					findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
					findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
					findViewById(R.id.ybRel).setVisibility(View.GONE);
					findViewById(R.id.moreRel).setVisibility(View.VISIBLE);
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
					btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
					break;
				case 6:
					setMenuParams(4);
					// Types 6 and 7 start with the pressed fenshi icon on zx here.
					// onResumeMenuState redraws all icons on resume anyway.
					btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
					btnyb.setImageResource(R.drawable.menu_png_f10_n_160);
					break;
				case 7:
					setMenuParams(3);
					btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_f10_n_160);
					break;
				default:
					//显示5个按钮
					setMenuParams(5);							
				
					btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
					btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
					btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
					break;
				}			
			}
			else{
				// All other screens get five equally sized buttons and no images here.
				// onResumeMenuState assigns their talrilia_ix icons.
				setMenuParams(5);
				btnzx.setBackgroundDrawable(null);
				this.btnpm.setBackgroundDrawable(null);
				this.btnzj.setBackgroundDrawable(null);
				this.btnyb.setBackgroundDrawable(null);
				this.btnmore.setBackgroundDrawable(null);
			}

		}
	}
	
	private void setMenuParams(int menuNum) {
		// Shows the first menuNum containers, then gives each button a width of
		// widthBottomMenuButton * 5 / menuNum, so the visible buttons fill the space five would
		// take. With a width of 144 and 3 buttons, each gets 720 / 3 = 240. Integer division drops
		// any remainder: 100 * 5 / 3 gives 166.
		setVisibleMenuNum(menuNum);
		
		LinearLayout.LayoutParams menubgParams = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();		
		// Setting the menu bar's own params object again makes the view request a new layout.
		menuLayout.setLayoutParams(menubgParams);			
		
		LinearLayout  menubgtwo = (LinearLayout) findViewById(R.id.menuBtnLayout);
		if(menubgtwo != null){
			// menuBtnLayout, when present, receives the same params object as the menu bar, so
			// both use one shared height.
			menubgtwo.setLayoutParams(menubgParams);				
		}
		
		// One RelativeLayout.LayoutParams object is shared by all five buttons, so they all take
		// this width and the menu bar's height. A later change to it for one button affects every
		// button.
		RelativeLayout.LayoutParams menuButtonParams = (RelativeLayout.LayoutParams) btnzx.getLayoutParams();
		menuButtonParams.width = Utility.widthBottomMenuButton * 5 / menuNum;
		menuButtonParams.height = menubgParams.height;
		btnzx.setLayoutParams(menuButtonParams);
		btnpm.setLayoutParams(menuButtonParams);
		btnzj.setLayoutParams(menuButtonParams);
		btnyb.setLayoutParams(menuButtonParams);
		btnmore.setLayoutParams(menuButtonParams);		
		
	}

	private void setVisibleMenuNum(int menuNum) {
		// Containers are shown left to right in the order zx, pm, zj, yb, more. A value n from 1
		// to 5 shows the first n and hides the rest. Any value outside that range shows all five,
		// the same as 5.
		switch (menuNum) {
		case 1:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.GONE);
			findViewById(R.id.zjRel).setVisibility(View.GONE);
			findViewById(R.id.ybRel).setVisibility(View.GONE);
			findViewById(R.id.moreRel).setVisibility(View.GONE);
			break;
		case 2:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
			findViewById(R.id.zjRel).setVisibility(View.GONE);
			findViewById(R.id.ybRel).setVisibility(View.GONE);
			findViewById(R.id.moreRel).setVisibility(View.GONE);
			break;
		case 3:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
			findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
			findViewById(R.id.ybRel).setVisibility(View.GONE);
			findViewById(R.id.moreRel).setVisibility(View.GONE);
			break;
		case 4:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
			findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
			findViewById(R.id.ybRel).setVisibility(View.VISIBLE);
			findViewById(R.id.moreRel).setVisibility(View.GONE);
			break;
		case 5:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
			findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
			findViewById(R.id.ybRel).setVisibility(View.VISIBLE);
			findViewById(R.id.moreRel).setVisibility(View.VISIBLE);
			break;
		default:
			findViewById(R.id.zxRel).setVisibility(View.VISIBLE);
			findViewById(R.id.pmRel).setVisibility(View.VISIBLE);
			findViewById(R.id.zjRel).setVisibility(View.VISIBLE);
			findViewById(R.id.ybRel).setVisibility(View.VISIBLE);
			findViewById(R.id.moreRel).setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 得到主菜单的小高度
	 */
	public int getMenuBarMiniHeight() {
		// Screens wider than 1080 get a fixed 40. Narrower screens get the standard bottom button
		// height from Utility.
		return Utility.screenWidth > 1080 ? 40
				: Utility.heightBottomMenuButton;
	}


	/**
	 * 初始化公用跑马灯
	 */
	private void initcommonpmd() {
		// Only mode 1 builds the pmd. Mode 2 has already been turned into 1 by setLayoutName.
		if (isshowpmd == 1) {
			pmd = (RelativeLayout) viewHashMapObj.get("pmd");
			// The strip spans the full screen width at PmdTextView.heightPmdText high.
			// LinearLayout params are used, so the pmd's parent has to be a LinearLayout.
			pmd.setLayoutParams(new LinearLayout.LayoutParams(Utility.screenWidth,
					PmdTextView.heightPmdText));
			pmdLeftLayout = (RelativeLayout) viewHashMapObj.get("pmdLeftLayout");
			pmdRightLayout = (RelativeLayout) viewHashMapObj.get("pmdRightLayout");
			pmdLeftLayout.setOnClickListener(pmdListener);
			pmdRightLayout.setOnClickListener(pmdListener);
			// Queues one multi-snapshot request for inner codes 2318 and 2185, the same two codes
			// pmdListener opens. Refresh is turned on so the request keeps being repeated rather
			// than run once.
			ActivityRequestContext request = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_PMD_MARK, "2318,2185", 0, 1);
			request.setNeedRefresh(true);
			addRequestToRequestCache(request);
		}
	}

	/**
	 * Opens DPRTImageActivity for the tapped panel. The defaults are inner code 2318, stock
	 * 000001, mark 3; the right panel switches to 2185, 399001, mark 4.
	 */
	private View.OnClickListener pmdListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// Taps are ignored while the share layout is showing.
			if(!WxUtil.isShowShareLayout(SystemMenuBasicActivity.this)){
				String tempInnerCode = "2318";
				String tempStockCode = "000001";
				String tempName = "上证指数";
				String tempMark = "3";
				// Any view other than pmdRightLayout, including the left layout, keeps the
				// defaults.
				switch (arg0.getId()) {
				case R.id.pmdRightLayout:
					tempInnerCode = "2185";
					tempStockCode = "399001";
					tempName = "深证成指 ";
					tempMark = "4";
					break;
				}
				// ChangeStockTool gets from-tag 8 and its FinishActivitys call before
				// moveNextActivity. The new screen therefore starts only after that tool has been
				// updated.
				ChangeStockTool.getInstance().setFromActivityTag(8);
				ChangeStockTool.getInstance().FinishActivitys();
				ActivityRequestContext contxt = SystemRequestCommand
				.getTimeContentRequestContext(
						R.string.COMMAND_LAYOUT_RT_ZS, tempInnerCode,
						tempStockCode, tempName, tempMark);
				contxt.setNeedRefresh(true);
				moveNextActivity(DPRTImageActivity.class, contxt, Utility.DEFAULT_MOVETYEP);				
			}
			
		}
	};
	
	private void onResumeMenuState(){
		// Uses the same guard as setMenuProperty, so it does nothing unless that method fetched
		// the buttons.
		if (menuLayout != null && isneedchangemenubg) {

			LogUtils.d("Menu", this.toString() + " onResumeMenuState");
			// Clears all backgrounds and images. Each branch then marks the current screen by
			// giving its button the bj_160 background and a _p_ icon; the other buttons get _n_
			// icons.
			this.btnzx.setBackgroundDrawable(null);
			this.btnpm.setBackgroundDrawable(null);
			this.btnzj.setBackgroundDrawable(null);
			this.btnyb.setBackgroundDrawable(null);
			this.btnmore.setBackgroundDrawable(null);
			btnzx.setImageDrawable(null);
			btnpm.setImageDrawable(null);
			btnzj.setImageDrawable(null);
			btnyb.setImageDrawable(null);
			btnmore.setImageDrawable(null);

			// A child count is never negative, so the submenu is emptied and hidden on every
			// resume.
			if (this.submenuLayout.getChildCount() >= 0) {
				submenuLayout.removeAllViews();
				submenuLayout.setVisibility(View.GONE);
			}

			// zx is highlighted. yb also gets an icon, although setMenuProperty hid its container
			// for this screen.
			if (this instanceof DPRTImageActivity) {
				
				this.btnzx.setBackgroundResource(R.drawable.bj_160);
				this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
				this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				this.btnzj.setImageResource(R.drawable.menu_png_jiepan_n_160);
				this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
				
			} else if (this instanceof JiePanActivity) {																													
				this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				// The tag decides the highlight. "news" highlights pm and sets the title to 新闻;
				// "jiepan" highlights zj and sets 解盘. Any other tag sets neither, leaving pm and
				// zj blank. A null tag throws here; onResume catches it and the remaining steps
				// are skipped.
				if(((JiePanActivity) this).getTagStr().trim().equals("news")){
					((JiePanActivity) this).setTitleStr("新闻");
					this.btnpm.setBackgroundResource(R.drawable.bj_160);
					this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
					this.btnzj.setImageResource(R.drawable.menu_png_jiepan_n_160);
				}else if(((JiePanActivity) this).getTagStr().trim().equals("jiepan")){
					((JiePanActivity) this).setTitleStr("解盘");
					this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					this.btnzj.setBackgroundResource(R.drawable.bj_160);
					this.btnzj.setImageResource(R.drawable.menu_png_jiepan_p_160);
				}
				this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
				
			} else if (this instanceof NewStockChengFenActivity) {
				this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
				this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
				this.btnzj.setBackgroundResource(R.drawable.bj_160);
				this.btnzj.setImageResource(R.drawable.menu_png_chengfengu_p_160);
				
			} else if (   this instanceof StockRTImageActivity
					   || this instanceof StockNewsActivity
					   || this instanceof NewFundFlowActivity
					   || this instanceof GongGaoActivity || this  instanceof YanBaoActivity || this  instanceof F10Activity) {								

				//按照股票类型处理
				int type = Utility.getStockType(stockCode, stockMark);
				
				// Uses the same type values as setMenuProperty, so the icons match the buttons
				// sized there. For types other than 0 and unknown values, only the subclasses
				// named in each case get icons. Other screens in this group are left with blank
				// buttons.
				switch (type) {
				case -1:
				case 2:
									
					if (this instanceof StockRTImageActivity) {
						
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);
						
					} else if (this instanceof StockNewsActivity) {
													
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
						this.btnzj.setImageResource(R.drawable.menu_png_chengfengu_n_160);						
						
					} 
					
					break;
				case 3:
				
					if (this instanceof StockRTImageActivity) {
						
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					} else if (this instanceof StockNewsActivity) {
																			
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
					}
					break;
				case 4:
					
					if (this instanceof StockRTImageActivity) {
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_pinglun_n_160);						
															
					} else if (this instanceof StockNewsActivity) {
											
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
						this.btnzj.setImageResource(R.drawable.menu_png_pinglun_n_160);						
										
					} else if (this instanceof F10Activity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);										
						this.btnzj.setBackgroundResource(R.drawable.bj_160);
						this.btnzj.setImageResource(R.drawable.menu_png_pinglun_p_160);
					}
					break;
				case 5:
					
					if (this instanceof StockRTImageActivity) {
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);										
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_f10_n_160);												
						
					} else if (this instanceof StockNewsActivity) {
											
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);										
						this.btnzj.setImageResource(R.drawable.menu_png_f10_n_160);										
						
					} else if (this instanceof F10Activity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);										
						this.btnzj.setBackgroundResource(R.drawable.bj_160);
						this.btnzj.setImageResource(R.drawable.menu_png_f10_p_160);
					}
					break;
				case 6:
					
					if (this instanceof StockRTImageActivity) {
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);										
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
						this.btnyb.setImageResource(R.drawable.menu_png_f10_n_160);
					} else if (this instanceof StockNewsActivity) {
											
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);
						this.btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
						this.btnyb.setImageResource(R.drawable.menu_png_f10_n_160);		
					} else if (this instanceof GongGaoActivity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setBackgroundResource(R.drawable.bj_160);
						this.btnzj.setImageResource(R.drawable.menu_png_gonggao_p_160);
						this.btnyb.setImageResource(R.drawable.menu_png_f10_n_160);		
					
					} else if (this instanceof F10Activity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);										
						this.btnzj.setImageResource(R.drawable.menu_png_gonggao_n_160);
						this.btnyb.setBackgroundResource(R.drawable.bj_160);
						this.btnyb.setImageResource(R.drawable.menu_png_f10_p_160);
					}
					
					break;
				case 7:
					
					if (this instanceof StockRTImageActivity) {
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);										
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_f10_n_160);
																
					} else if (this instanceof StockNewsActivity) {
											
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);										
						this.btnzj.setImageResource(R.drawable.menu_png_f10_n_160);										
														
					} else if (this instanceof F10Activity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);										
						this.btnzj.setBackgroundResource(R.drawable.bj_160);
						this.btnzj.setImageResource(R.drawable.menu_png_f10_p_160);
					}
					break;
				// Type 0 is the only type with a fallback: screens other than the three named here
				// highlight the more button.
				case 0:
									
					if (this instanceof StockRTImageActivity) {
						
						this.btnzx.setBackgroundResource(R.drawable.bj_160);
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_p_160);										
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
						this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
						this.btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
						
					} else if (this instanceof StockNewsActivity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setBackgroundResource(R.drawable.bj_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_p_160);										
						this.btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);										
						this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
						this.btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
						
					} else if (this instanceof NewFundFlowActivity) {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);										
						this.btnzj.setBackgroundResource(R.drawable.bj_160);
						this.btnzj.setImageResource(R.drawable.menu_png_zjl_p_160);										
						this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
						this.btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
						
					} else {
						
						this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
						this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
						this.btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
						this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
						this.btnmore.setBackgroundResource(R.drawable.bj_160);
						this.btnmore.setImageResource(R.drawable.menu_png_gengduo_p_160);
					}
					break;
				default:
					// Unknown types show all five normal icons with no highlight.
					this.btnzx.setImageResource(R.drawable.menu_png_fenshi_n_160);
					this.btnpm.setImageResource(R.drawable.menu_png_xinwen_n_160);
					this.btnzj.setImageResource(R.drawable.menu_png_zjl_n_160);
					this.btnyb.setImageResource(R.drawable.menu_png_tixing_n_160);
					this.btnmore.setImageResource(R.drawable.menu_png_gengduo_n_160);
					break;
				}
			} else {
				
				// Remaining screens use the talrilia_ix1 to ix5 icons. A matching screen swaps in
				// its "b" icon and writes its menu id into the shared currentID: 0 with the yb
				// slot, 11 with zx, 10 with pm, 1 with zj and 4 with more. Screens that match none
				// keep the plain icons and leave currentID as onResume set it.
				this.btnzx.setImageResource(R.drawable.talrilia_ix1);
				this.btnpm.setImageResource(R.drawable.talrilia_ix2);
				this.btnzj.setImageResource(R.drawable.talrilia_ix3);
				this.btnyb.setImageResource(R.drawable.talrilia_ix4);
				this.btnmore.setImageResource(R.drawable.talrilia_ix5);

				if (this instanceof OptionalShareActivity || this instanceof MyStockEditActivity) {
											
					this.btnyb.setImageResource(R.drawable.talrilia_ix4b);
					SystemMenuBasicActivityEventImpl.currentID = 0;
				} else if (this instanceof MainActivity
						|| this instanceof ReportActivity
						|| this instanceof TradeHomeActivity
						|| this instanceof FundFlowActivity || this instanceof GeGuPaiHangActivity
						|| this instanceof XinGuShenGouActivity) {
					
					this.btnzx.setImageResource(R.drawable.talrilia_ix1b);
					SystemMenuBasicActivityEventImpl.currentID = 11;
				} else if (this  instanceof  NewsActivity) {					
					
					this.btnpm.setImageResource(R.drawable.talrilia_ix2b);
					SystemMenuBasicActivityEventImpl.currentID = 10;
				
				} else if (this instanceof MarketNewActivity) {
								
					this.btnzj.setImageResource(R.drawable.talrilia_ix3b);
					SystemMenuBasicActivityEventImpl.currentID = 1;			
					
				} else if (this instanceof StockRadarActivity || this instanceof AccountSetActivity ||
						this instanceof KaihuActivity||
						this instanceof TalriliaApksActivity
						|| this instanceof CLHActivity|| this instanceof NewBrowseActivity
						|| this instanceof MobileSetActivity) {
									
					this.btnmore.setImageResource(R.drawable.talrilia_ix5b);					
					SystemMenuBasicActivityEventImpl.currentID = 4;
				}
			}
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any failure while redrawing is printed and does not stop the resume.
		try{
			// Restores this screen's own id into the shared static before redrawing.
			// onResumeMenuState may then overwrite it for top-level screens, but
			// whichmenubtnispressed keeps its captured value.
			SystemMenuBasicActivityEventImpl.currentID = whichmenubtnispressed;
			onResumeMenuState();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Time of the last back press on a top-level screen, in milliseconds. It starts at 0, so the
	 * first press always shows the hint.
	 */
	private long preTimes = 0;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = true;
		
		// Menu key: a popup the menu's height is laid over the bottom menu only while that menu is
		// shown. Tapping the popup opens a confirmation dialog. Confirm dismisses the popup, then
		// calls setMySecurityToSharedPreferences, TradeUtility.clear and gs.finishAll in that
		// order. Cancel only dismisses the popup.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuLayout != null && menuLayout.isShown()) {
				
				View v = View.inflate(getApplicationContext(), R.layout.exit_popwindow, null);
				v.setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG));
				final PopupWindow menuPopWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, menuLayout.getLayoutParams().height, true);
				menuPopWindow.setFocusable(true);
				
				menuPopWindow.setOutsideTouchable(true);
				// An empty BitmapDrawable background is set because PopupWindow only reacts to
				// outside touches, and so dismisses, when it has a background on older platform
				// versions.
				menuPopWindow.setBackgroundDrawable(new BitmapDrawable());
				menuPopWindow.showAtLocation(menuLayout,Gravity.BOTTOM,0,0);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						AlertDialog alertDialog = new AlertDialog.Builder(SystemMenuBasicActivity.this)
								.setTitle(getResources().getString(R.string.notice))
								.setMessage(getResources().getString(R.string.exitnotice))
								.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										menuPopWindow.dismiss();
										SecurityManagerUtils.setMySecurityToSharedPreferences();
										TradeUtility.clear();
										gs.finishAll();
									}})
								.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										menuPopWindow.dismiss();
									}
								}).create();
						alertDialog.show();
					}
				});
			}
			// The menu key is still passed to the superclass whether or not the popup was shown.
			isKeyDown = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK && (this instanceof NewsActivity || this instanceof OptionalShareActivity
				|| this instanceof MarketNewActivity || this instanceof MainActivity || this instanceof MobileSetActivity)) {
			// A press more than 3000 ms after the last one shows a hint toast; a press within that
			// window starts the launcher home intent. Presses at 10000 and 12000 ms differ by 2000
			// and go home; presses at 10000 and 14000 ms differ by 4000 and only show the hint
			// again. preTimes is updated in both cases.
			long currentTime = System.currentTimeMillis();
            // isKeyDown stays true and super is not called on this path, so back never finishes
            // these top-level screens.
            if(currentTime - preTimes > 3000){
                Toast.makeText(this, "再次点击切换到桌面", Toast.LENGTH_SHORT).show();
                preTimes = currentTime;
            }else{
                preTimes = currentTime;
                Intent goHome = new Intent(Intent.ACTION_MAIN);
                goHome.addCategory(Intent.CATEGORY_HOME);
                startActivity(goHome);
            }
		} else {
			// Every other key goes to the superclass unchanged.
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
	
}

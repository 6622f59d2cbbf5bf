/*
 * Shows the "stockRT" time-chart screen. setViewsProperty sizes a two-button bar (five-dish and
 * detail) with the five-dish button drawn as selected, and sets the trade layout's visibility from
 * stockMark and stockCode. It builds the table once per instance, chooses an offer command and
 * queues a refreshing snapshot request for it. The whole setup sits inside one try/catch.
 * onNewIntent reloads the bundle, reruns the setup and resets isShowFiveDish, which other code
 * reads and writes through its getter and setter.
 */
package com.talrilia.mobile.wx;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.StockImageEventImpl;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

public class WxStockRTImageActivity extends WxSystemTimeImageBasicActivity {

	/**
	 * Starts as true to match the selected styling on the five-dish button, and is set back to
	 * true after every new intent.
	 */
	private boolean isShowFiveDish=true;
	private LinearLayout btnLayout;
	private RelativeLayout fiveDishBtnLayout;
	private RelativeLayout detailBtnLayout;
	private TextView fiveDishBtn;
	private TextView detailBtn;
	private LinearLayout tradeLayout;
	private boolean isOnNewIntent;
	Toast mystockToast;
	
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "wxstockimage_layout,pmdcommon_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
	
	@Override
	public void setViewsProperty() {
		try{
			classType = "stockRT";
		super.setViewsProperty();
			timeImageView.setIsShowAverageLine(true);
		
			if (Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
				((ImageView) findViewById(R.id.addStock))
						.setBackgroundResource(R.drawable.deletestock);
			} else {
				((ImageView) findViewById(R.id.addStock))
						.setBackgroundResource(R.drawable.addstock);
			}
			
			// Converts 30 dp to pixels, for example 60 px at a density of 2.0. The bar width comes
			// from getRightRect and is split evenly with integer division, so a width of 301 gives
			// each button 150.
			int btnHeight =(int)(30 * displayMetrics.density);
			int btnLayoutWidth =getRightRect(fiveDishFontSize);
			int btnWidth =btnLayoutWidth/2;
			btnLayout = (LinearLayout) viewHashMapObj.get("btnLayout");
			btnLayout.getLayoutParams().width = btnLayoutWidth;
			btnLayout.getLayoutParams().height = btnHeight;
			fiveDishBtnLayout = (RelativeLayout) viewHashMapObj.get("fiveDishBtnLayout");
			detailBtnLayout = (RelativeLayout) viewHashMapObj.get("detailBtnLayout");
			fiveDishBtnLayout.getLayoutParams().width = btnWidth;
			fiveDishBtnLayout.getLayoutParams().height = btnHeight;
			detailBtnLayout.getLayoutParams().width = btnWidth;
			detailBtnLayout.getLayoutParams().height = btnHeight;
			
			fiveDishBtn = (TextView) viewHashMapObj.get("fiveDishBtn");
			detailBtn = (TextView) viewHashMapObj.get("detailBtn");
			
			// Each inner TextView is 4 px smaller than its container in both directions, so a
			// 150x60 container holds a 146x56 button.
			fiveDishBtn.getLayoutParams().width = btnWidth - 4;
			fiveDishBtn.getLayoutParams().height = btnHeight - 4;
			detailBtn.getLayoutParams().width = btnWidth - 4;
			detailBtn.getLayoutParams().height = btnHeight - 4;
			
			fiveDishBtn.setBackgroundResource(R.drawable.rtbtnselected2);
			detailBtn.setBackgroundDrawable(null);
			fiveDishBtn.setTextColor(Color.WHITE);
			detailBtn.setTextColor(Color.BLACK);
			
			tradeLayout=(LinearLayout)viewHashMapObj.get("tradeLayout");
			
			// Must come after tradeLayout is read from the map on the line above, because
			// hideTradeLayout changes its visibility.
			hideTradeLayout();
			findViewById(R.id.spaceView).setVisibility(View.GONE);
			
			if (!isOnNewIntent) {
				StockImageEventImpl.initTable(WxStockRTImageActivity.this,viewHashMapObj, infoFontSize);
			}
			
			// choose the quote command by instrument type
			if(stockCode.startsWith("IF")){
				// The "IF" prefix is checked first, so a short code such as "IF12" still gets the
				// futures command. Any other code of five characters or fewer gets the HK command,
				// and longer codes get the stock command.
				offerCommand=R.string.COMMAND_STOCKFUTURES_OFFER;
			}
			else if(stockCode.length()<=5){
			
				offerCommand = R.string.COMMAND_HK_STOCK_OFFER;
			}
			else{
				offerCommand = R.string.COMMAND_STOCK_OFFER;
			}
			if (stockMark != null
					&& (stockMark.equals("6") || stockMark.equals("7") || stockMark
							.equals("8"))) {
				// A stockMark of "6", "7" or "8" replaces the code-based choice with the fund
				// command. A null stockMark leaves that choice as it is.
				offerCommand = R.string.COMMAND_FUND_OFFER;
			}
			// This check comes last, so when the initial request is COMMAND_FUTURES_BOND_RT it
			// overrides every earlier choice. It also sends a JSON price request.
			if(initRequest.getRequestID()==R.string.COMMAND_FUTURES_BOND_RT){
				RequestManager.requestJsonPrice(this,innerCode,stockCode,stockMark);
				offerCommand=R.string.COMMAND_FUTURES_BOND_DEAL;
			}
			
	        // Runs on every setup, including after a new intent, and queues a snapshot request for
	        // the final command with refresh turned on.
	        ActivityRequestContext contxt=SystemRequestCommand.getSingleSnapshotRequestContext(offerCommand, innerCode, stockCode, stockMark);
	        contxt.setNeedRefresh(true);
	        addRequestToRequestCache(contxt);
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWxStockImageInterface();
	}
	
	@Override
	public boolean isMainActivity() {
		return false;  
	}
	@Override
	public boolean isNeedBindService() {
		 return true;
	}
	
	 @Override
	 protected void onNewIntent(Intent intent)
	 {
		 super.onNewIntent(intent);
		 
		 clearDrawState();
		 isOnNewIntent = true;
		 super.getInitBundle(intent);
		 setViewsProperty();
		 // Runs after setViewsProperty has restyled the buttons as five-dish selected, so the flag
		 // and the styling agree again.
		 isShowFiveDish=true;
	 }
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	public void showMystockInfo() {
		Util.toastCancel(mystockToast);
		mystockToast.show();
	}
	
	public boolean isShowFiveDish() {
		return isShowFiveDish;
	}
	
	public void setShowFiveDish(boolean isShowFiveDish) {
		this.isShowFiveDish = isShowFiveDish;
	}
	@Override
	protected void hideTradeLayout() {
		// The trade layout is hidden for any non-empty stockMark other than "1" or "2". For a
		// null, empty, "1" or "2" mark it is hidden only when stockCode starts with "H", so mark
		// "1" with code "600000" shows it and mark "6" hides it.
		if(stockMark!=null&&!"".equals(stockMark)&&!"1".equals(stockMark)&&!"2".equals(stockMark)){
			tradeLayout.setVisibility(View.GONE);
		}
		else{
			if(stockCode.startsWith("H")){
				tradeLayout.setVisibility(View.GONE);
			}else{
				tradeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
}

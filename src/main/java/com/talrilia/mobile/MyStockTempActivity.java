/*
 * Builds the single-tab watch-list screen by filling the base screen's hooks, showing a static
 * list of stock data through a MyStockTempAdapter and queuing a quote request for the locally
 * stored recent codes on each resume. The sync button either queues an upload of those codes (when
 * the user state is 1 and Utility.isSyn is not true) or closes the screen and opens
 * LoginMobActivity. mystockdatalist and isFirstRequest are public and static, so they outlive any
 * single instance of the screen. onDestroy clears isFirstRequest and posts a message to mHandler
 * that gives the adapter an empty list.
 */
package com.talrilia.mobile;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.mobile.activity.basic.TabHostProperty;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.event.impl.MyStockTempEventImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockTempActivity extends SystemTabHostBasicActivity {
	
	//tabHost对象
	private TabHost tabHost = null;
	private Button back;
	private ListView mystocklist;
	private ImageButton mystocksyn;
	public MyStockTempAdapter	mystockadapter;
	/**
	 * Static, so a new screen's adapter in setViewsProperty receives the same list object that a
	 * previous instance filled; onResume empties it only while isFirstRequest is true.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	/**
	 * Set true in setViewsProperty and false in onDestroy.
	 */
	public static boolean isFirstRequest;

	@Override
	public String setLayoutName() {
		
		isshowpmd = 1;
		LayoutNameId = 3;		
		
		return super.setLayoutName() ;
	}

	@Override
	public void setViewsProperty() {
		
		isneedchangemenubg = true;
		isNeedFling = 1;
		isFirstRequest = true;
		MyStockTempEventImpl.initColumn();
		super.setViewsProperty();
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		
		((TextView)viewHashMapObj.get("toptext")).setText(R.string.mystock);
		mystocksyn = (ImageButton)viewHashMapObj.get("mystocksyn");
		// The sync icon follows login state: state 1 shows syntoservice, while a null user or any
		// other state shows syntolocal.
		if (Utility.userinfo != null) {
			if (Utility.userinfo.getState() == 1) {//成功登陆
				mystocksyn.setBackgroundResource(R.drawable.syntoservice);
			}else {
				mystocksyn.setBackgroundResource(R.drawable.syntolocal);
			}
		}else {
			mystocksyn.setBackgroundResource(R.drawable.syntolocal);
		}
		mystocksyn.setOnClickListener(synListener);
		mystocklist=(ListView)listViewHashMap.get("mystocklist");
		// The adapter receives the static list itself, not a copy made here.
		mystockadapter = new MyStockTempAdapter(this,mystockdatalist,mystocklist);
		
		mystocklist.setAdapter(mystockadapter);
	}
	

	
	@Override
	public String SetViewOnClickListener() {

		// Comma-separated view names handed back to the base class.
		return "btnsy,btnzx,btndp,btnpm,btnyyg,btnsec,back,search,mystockedit";
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockTempInterface();
	}

	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		TabHostProperty temp1 = new TabHostProperty("mystocklist","mystockcontent","自选");
		
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		
		return tempArrayList;
	}

	@Override
	public String getListViewLayOutName() {
		
		return "mystockcontent_layout";
	}

	
	//切换Tab
	public void changeTab(int tabId)
	{
		// Assumes the TabHost's first child is a LinearLayout holding the TabWidget, and each tab
		// is a LinearLayout whose first child is a TextView; any other layout throws
		// ClassCastException.
		LinearLayout ll = (LinearLayout) this.tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) ll.getChildAt(0);
		int tabCount = tw.getChildCount();
		for(int i = 0; i < tabCount; i ++)
		{
			LinearLayout  rl = (LinearLayout) tw.getChildAt(i);
			TextView tv = (TextView)rl.getChildAt(0);
			// Only the tab whose index equals tabId gets the highlight colour and the rest are
			// white; a tabId outside 0..tabCount-1 leaves every tab white.
			int color = R.color.white;
			if(i == tabId)
			{
				color = R.color.color_topitem_stockranking;
			}
			tv.setTextColor(getResources().getColor(color));
		}
			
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
	public int setListViewheight() {
		
		// List height is the middle area minus the tab, name-bar and top blank heights and 4 more;
		// for example 600 - 50 - 40 - 10 - 4 = 496.
		return Utility.heightmiddlearea - Utility.heightTab - Utility.heightTabHostNameBar - Utility.heightTabHostTopBlackBlank - 4;
	}
	
	
	public View.OnClickListener loginListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends the user to login unless the state is 1: this screen finishes,
			// LoginMobActivity opens and loginType becomes 1.
			if (Utility.userinfo != null) {
				if (Utility.userinfo.getState() != 1) 
				{
					//去登陆
					finish();
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			}else {
				//去登陆
				finish();
				moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};
	
	/**
	 * 自选股同步响应
	 * 
	 */
	
	public View.OnClickListener synListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			
			if (Utility.userinfo != null) {
				// When the state is 1 but Utility.isSyn is already true, neither branch runs, so a
				// repeat tap queues no second upload.
				if (Utility.userinfo.getState() == 1 && Utility.isSyn!=true) {//成功登陆
					/**
					 * 请求同步
					 */
					showDialog(Syn_Dialog);
					
					// Queues an add-goods request carrying the codes from shareStockRecent (built
					// with the extra true argument) and the user token; isSyn is set right after.
					addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(
							R.string.COMMAND_ADD_MYGOODS,
							Utility.getStockRecent(Utility.shareStockRecent, true),
							Utility.userinfo.getUsertoken()));
					Utility.isSyn = true;
				}else if (Utility.userinfo.getState() != 1) 
				{
					
					//去登陆
					finish();
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			}else {
				//去登陆
				finish();
				moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setArrow();
		// removeAll on the list itself empties it, so the coming snapshot response starts from an
		// empty list.
		if (isFirstRequest && mystockdatalist.size() > 0) {
			mystockdatalist.removeAll(mystockdatalist);
		}
		
		// A true isGetGoodsBoo skips exactly one snapshot request and is reset, so the next resume
		// requests again.
		if (!Utility.isGetGoodsBoo) {
			final ActivityRequestContext contxt = SystemRequestCommand
			.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_ZXG,
					Utility.getStockRecent(Utility.shareStockRecent),0,
					1);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		}else {
			Utility.isGetGoodsBoo = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		isFirstRequest = false;
		MyStockTempEventImpl.requestType =1;
		// Emptying the adapter is posted to mHandler rather than done inline, so it runs later on
		// the handler's looper.
		mHandler.sendEmptyMessage(0);
		super.onDestroy();
	}
	
	public Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mystockadapter!=null) {
					// The adapter gets a new empty list; the static mystockdatalist itself is not
					// cleared here.
					ArrayList<StockDataContext> list = new ArrayList();
					mystockadapter.setitems(list);
					mystockadapter.notifyDataSetChanged();
				}
				
			}
		};
	};
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// syntoast is null until a toast has been created; a live one is cancelled so it does not
		// stay on screen after leaving.
		if (MyStockTempEventImpl.syntoast != null) {
			MyStockTempEventImpl.syntoast.cancel();
		}
	}
	/**
	 * Hides all three sort arrows; called on every resume.
	 */
	private void setArrow() {
		
		ImageView arrowzdf = (ImageView)viewHashMapObj.get("arrowzdf");
		ImageView arrowhs = (ImageView)viewHashMapObj.get("arrowhs");
		ImageView arrowprice = (ImageView)viewHashMapObj.get("arrowprice");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
	}
}

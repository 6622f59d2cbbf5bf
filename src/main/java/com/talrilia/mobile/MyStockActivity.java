/*
 * Shows the user's watchlist (the "自选" tab) as one list backed by a static list of stock records,
 * and queues a snapshot request for that list on each resume. The overridden hooks supply the base
 * activity with the layout, the views to bind, the click ids, the tab, the list height and an
 * event handler taken from a factory. The sync button either queues an upload of the local
 * watchlist for a logged-in user (state 1) or finishes this screen and opens login. Static flags
 * on Utility (isSyn, isGetGoodsBoo, loginType) are read and changed here.
 */
package com.talrilia.mobile;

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
import com.talrilia.mobile.event.impl.MyStockEventImpl;
import com.talrilia.mobile.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStockActivity extends SystemTabHostBasicActivity {

	
	/**
	 * Static, so its contents outlive any one instance of this activity, and each adapter built in
	 * setViewsProperty wraps this same list object.
	 */
	public static ArrayList<StockDataContext> mystockdatalist = new ArrayList<StockDataContext>();
	public MyStockAdapter mystockadapter;
	private TabHost tabHost = null;
	private Button back;
	private ListView mystocklist;
	private ImageButton mystocksyn;

	/**
	 * 此处获取布局文件
	 */
	@Override
	public String setLayoutName() {
		// Both fields are assigned before calling super, so the base implementation sees them when
		// it returns the layout name.
		isshowpmd = 1;
		LayoutNameId = 3;
		return super.setLayoutName();
	}	
	
	/**
	 * Anyone not in state 1, including when userinfo is null, is sent to login. The screen is
	 * finished first and loginType is set to 1 after the move.
	 */
	public View.OnClickListener loginListener = new View.OnClickListener(){
		public void onClick(View v) {
			if(Utility.userinfo!=null) {
				if (Utility.userinfo.getState() != 1) {
					
					MyStockActivity.this.finish();
					MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
					
				}
			}
			else
			{
				MyStockActivity.this.finish();
				MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};

	/**此处添加绑定的监听事件*/
	@Override
	public void setViewsProperty() {
		
		// These flags and initColumn are set before super.setViewsProperty(), so the base setup
		// runs with them in place.
		isneedchangemenubg = true;
		isNeedFling = 1;
		MyStockEventImpl.initColumn();
		super.setViewsProperty();
		tabHost = (TabHost) viewHashMapObj.get("tabhost");
		TextView ss = ((TextView)viewHashMapObj.get("toptext"));
		ss.setText(R.string.mystock);
		
		// The icon marks the sync direction: syntoservice for state 1, and syntolocal otherwise,
		// also when userinfo is null.
		mystocksyn = (ImageButton)viewHashMapObj.get("mystocksyn");
		if (Utility.userinfo != null) {
			if (Utility.userinfo.getState() == 1) {
			mystocksyn.setBackgroundResource(R.drawable.syntoservice);
			
			} else {
				mystocksyn.setBackgroundResource(R.drawable.syntolocal);
			}
		} else {
			mystocksyn.setBackgroundResource(R.drawable.syntolocal);
		}
		mystocksyn.setOnClickListener(synListener);
		
		mystocklist = (ListView)listViewHashMap.get("mystocklist");
		// The adapter holds the static list, so entries added to mystockdatalist appear once the
		// adapter is notified.
		mystockadapter = new MyStockAdapter(this, mystockdatalist,mystocklist);
		mystocklist.setAdapter(mystockadapter);
	}
	
	public View.OnClickListener synListener = new View.OnClickListener(){
		public void onClick(View v) {
			if(Utility.userinfo!=null)
			{
				// isSyn is set true after queuing, so further taps while it stays true queue
				// nothing. A logged-in user then gets no response from the button.
				if (Utility.userinfo.getState() == 1 && !Utility.isSyn) {					
					showDialog(Syn_Dialog);
					// The add command is built with the two-argument getStockRecent(..., true),
					// while the log line uses the one-argument form.
					addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(
							R.string.COMMAND_ADD_MYGOODS,
							Utility.getStockRecent(Utility.shareStockRecent, true), Utility
									.userinfo.getUsertoken()));	
					LogUtils.d("mystocksyn", "innercode="
							+ Utility.getStockRecent(Utility.shareStockRecent)
							+ "&token=" + Utility.userinfo.getUsertoken());
					Utility.isSyn  = true;
				} else if (Utility.userinfo.getState() != 1) {
					MyStockActivity.this.finish();
					MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
					
				}
			} else {
				MyStockActivity.this.finish();
				MyStockActivity.this.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};
	/**此处设置点击的控件*/
	@Override
	public String SetViewOnClickListener() {
		// Ids of the views that get the base class's click handling, comma-separated; each must
		// match a view id in the layout.
		return "btnsy,btnzx,btndp,btnpm,btnyyg,btnsec,back,search,mystockedit";
	}
	
	/**此处设置处理该页面逻辑的监听类*/
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getMyStockInterface();
	}

	/**此处如果有TabHost 控制 返回tabhost的属性数组 没有tabhost控制 返回null*/
	@Override
	public ArrayList<TabHostProperty> getTabHostPropertyArrayList() {
		// One tab that binds the list "mystocklist" to the content "mystockcontent";
		// setViewsProperty later looks the list up by that same name.
		TabHostProperty temp1 = new TabHostProperty("mystocklist",
				"mystockcontent","自选");
		ArrayList<TabHostProperty> tempArrayList = new ArrayList<TabHostProperty>();
		tempArrayList.add(temp1);
		return tempArrayList;
	}
	
	public String getListViewLayOutName(){
		return "mystockcontent_layout";
	}
	
	/**
	 * Needs tabHost set by setViewsProperty. Each tab's first child is cast to TextView and
	 * coloured white, except the tab at tabId. With one tab, tabId 0 highlights it and tabId 1
	 * leaves it white.
	 */
	public void changeTab(int tabId){
        LinearLayout ll = null;
        TabWidget tw = null;
        LinearLayout rl = null;
        TextView tv = null;
        int tabCount = 0;
        int color;
        int i = 0;
        ll = (LinearLayout) tabHost.getChildAt(0);
        tw = (TabWidget) ll.getChildAt(0);
        tabCount = tw.getChildCount();
        for(i = 0; i < tabCount; i++){
            rl = (LinearLayout) tw.getChildAt(i);
            tv = (TextView) rl.getChildAt(0);
            color = getResources().getColor(R.color.white);
            if (i == tabId){
                color = getResources().getColor(R.color.color_topitem_stockranking);
            }
            tv.setTextColor(color);
        }
    }
	
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}
	
	public boolean isNeedBindService(){
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public int setListViewheight() {
		// Height left for the list: the middle area minus the tab, name bar and top blank heights,
		// and a further 4.
		return Utility.heightmiddlearea - Utility.heightTab
				- Utility.heightTabHostNameBar
				- Utility.heightTabHostTopBlackBlank - 4;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		showDialog(Process_Dialog);
		setArrow();
		// A true isGetGoodsBoo skips this one refresh and is cleared, so the next resume requests
		// the snapshot again.
		if (!Utility.isGetGoodsBoo) {
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(
					R.string.COMMAND_LAYOUT_ZXG,
					Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
			contxt.setNeedRefresh(true);
			addRequestToRequestCache(contxt);
		} else {
			Utility.isGetGoodsBoo = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any toast left from a sync, so it does not stay on screen after leaving.
		if (MyStockEventImpl.syntoast != null) {
			MyStockEventImpl.syntoast.cancel();
		}
	}

	/**
	 * Hides the three sort arrows on each resume.
	 */
	private void setArrow() {
		ImageView arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
		ImageView arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
		ImageView arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
		arrowzdf.setVisibility(View.INVISIBLE);
		arrowprice.setVisibility(View.INVISIBLE);
		arrowhs.setVisibility(View.INVISIBLE);
	}
}

/*
 * Shows a four-page swipeable introduction with a row of page dots and a button on the last page.
 * setViewsProperty inflates the pages into pageViews, which ImagePagerAdapter hands to the
 * ViewPager, and GuidePageChangeListener moves the focused dot to the selected page. The "boo"
 * extra read in getInitBundle controls both the last-page button and the back key. When it is
 * false they just close the screen. When it is true the button builds a login-check request from
 * the saved user_info preferences and opens MainActivity. Two handlers react to message codes 1
 * (switch to GridActivity) and 100 (show a notice dialog).
 */
package com.talrilia.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.stock.MainActivity;
import com.talrilia.mobile.util.DisplayUtils;
import com.talrilia.trade.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

//新手引导
public class NewbieGuideActivity extends SystemBasicActivity{
	
	private ViewPager viewPager;
	private LinearLayout dotLayout;//存放圆点的容器

	/**
	 * Pages in display order; the adapter's count and positions index this list directly, so it
	 * must be filled before setAdapter is called.
	 */
	private ArrayList<View> pageViews;
	
	//设置圆点，必须定义为全局变量，在onPageSelected方法中通过setImageResource()方法根据引导页下标，改变ImageView的显示图片，从而实现红点的选中效果，这样会较方便
	private ImageView[] imageViews;
	
	private ImagePagerAdapter imgAdapter;
	
	/**
	 * Copied from the "boo" extra; it stays false when there is no intent or no extras, which
	 * makes the button and back key simply close the screen.
	 */
	private boolean firstBoo;//ture 第一次进引导页
	
	/**
	 * Button inside the fourth page that leaves the guide.
	 */
	private ImageView tyBtn;
	
	@Override
	public String setLayoutName(){
		return "guide_layout";
	}	
	
	@Override
	public void clearData(){
		
	}
	
	@Override
	public void getInitBundle(){
		// A null intent or bundle leaves firstBoo at its default of false.
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				firstBoo = bundle.getBoolean("boo");
			}
		}
	}
	
	@Override
	public void setViewsProperty() {
		
		//设置Activity为全屏、透明状态栏
		transparentStatusBar(this);
		
		// viewHashMapObj maps view names from the layout to views; these casts assume the keys
		// hold a ViewPager and a LinearLayout.
		viewPager = (ViewPager)viewHashMapObj.get("viewPager");
		
		dotLayout = (LinearLayout)viewHashMapObj.get("dotLayout");
		
		LayoutInflater inflater = getLayoutInflater();
		
		pageViews = new ArrayList<View>();
		pageViews.add(inflater.inflate(R.layout.item1, null));
		pageViews.add(inflater.inflate(R.layout.item2, null));
		pageViews.add(inflater.inflate(R.layout.item3, null));
	    // The last page is kept in its own variable because its button is looked up at the end of
	    // this method.
	    View view = inflater.inflate(R.layout.item4, null);
	    // The dot row is hidden, but it is still filled and updated below.
	    dotLayout.setVisibility(View.GONE);
		pageViews.add(view);
		
		//设置适配器
		imgAdapter = new ImagePagerAdapter();
	    viewPager.setAdapter(imgAdapter);
	    
	    //存放引导页的数组,数组的大小必须得到pageViews里面view的数量
	    imageViews = new ImageView[pageViews.size()];
	    
	    // Dot size of 10 dp converted to pixels; each dot is dot by dot and is followed by a
	    // spacer half as wide, e.g. at density 3 a 30 px dot and a 15 px gap.
	    int dot =DisplayUtils.dip2px(this,10.0F);
	    // One dot per page, so four pages give the row eight children: dot, spacer, dot, spacer
	    // and so on.
	    for (int ii = 0; ii < imageViews.length; ii++) {
	      //创建一个组件
	      ImageView dotImg = new ImageView(this);
	      dotImg.setLayoutParams(new LinearLayout.LayoutParams(dot,dot));
	      //将组件放到数组中
	      imageViews[ii] = dotImg;
	      //默认第一个为选中的
	      if (ii == 0) {
	        imageViews[ii].setImageResource(R.drawable.dot_focused);
	      } else {
	        imageViews[ii].setImageResource(R.drawable.dot);
	      }
	      //把组件放到线性布局dotLayout中
	      dotLayout.addView(imageViews[ii]);
	      
	      View viewtag = new View(this);
	      viewtag.setLayoutParams(new LinearLayout.LayoutParams(dot/2,dot));
	      
	      //把组件放到线性布局dotLayout中
	      dotLayout.addView(viewtag);
	    }
	    
	    //实现一个OnPageChangeListener监听器，当切换引导页时改变显示的点
	    viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	    
	    // Looked up on the inflated page rather than on the activity, because the page joins the
	    // hierarchy only when the pager instantiates it.
	    tyBtn = (ImageView)view.findViewById(R.id.tybtn);
	    tyBtn.setOnClickListener(btnClick);
	}
	
	/**
	 * On API 21 and above the window draws the system bar backgrounds itself and the status bar
	 * colour is set transparent; older versions fall back to the translucent-status flag. Both
	 * paths make the navigation bar translucent.
	 */
	private static void transparentStatusBar(Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
	                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
	    } else {
	      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
	                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	    }
	}
	
	//指引页面监听
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			
		}

		/**
		 * Marks the dot at position as focused and resets every other dot; e.g. selecting page 2
		 * of 4 leaves dots 0, 1 and 3 plain. position stays below imageViews.length because both
		 * sizes come from pageViews.
		 */
		@Override
		public void onPageSelected(int position) {
			
			 for (int i=0; i<imageViews.length; i++){
				 imageViews[position].setImageResource(R.drawable.dot_focused);
				 if (position != i){
					 imageViews[i].setImageResource(R.drawable.dot);
	             }
			 } 
			
		}
		
	}
	
	//适配器
	private class ImagePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			// The count comes straight from pageViews, so another page only needs another inflate
			// in setViewsProperty.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {   
			
			// The superclass returns POSITION_UNCHANGED, so notifyDataSetChanged does not remove
			// or move existing pages.
			return super.getItemPosition(object);
			 
		}  
		
		/**
		 * Detaches the view from the pager but keeps it in pageViews, so instantiateItem can
		 * attach the same instance again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {   
			
			((ViewPager) container).removeView(pageViews.get(position));
			 
		} 

	    /**
	     * The same prebuilt view is added each time; this works because destroyItem removes it
	     * from the pager before it would be added a second time.
	     */
	    @Override
	    public Object instantiateItem(View container, int position) {    

	        ((ViewPager) container).addView(pageViews.get(position));    
	          
	        return pageViews.get(position);
	        
	    }
		
		@Override
	    public void restoreState(Parcelable state, ClassLoader loader) {}

	    /**
	     * No adapter state is saved; the pages come from the layouts each time setViewsProperty
	     * runs.
	     */
	    @Override
	    public Parcelable saveState() {
	        return null;
	    }

	    @Override
	    public void startUpdate(View container) {}

	    @Override
	    public void finishUpdate(View container) {}

		
	}
	
	@Override
	public String SetViewOnClickListener() {

		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return null;
	}

	@Override
	public boolean isNeedBindService() {
	
		return false;
	}

	@Override
	public boolean isMainActivity(){
	
		return false;
	}
	
	View.OnClickListener btnClick = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			
			// When firstBoo is false the button closes this screen with no further navigation.
			if(!firstBoo){
				NewbieGuideActivity.this.finish();
				return;
			}
			
			ActivityRequestContext request = null;
			// The "user_info" preferences must be read before any of the getters below are used.
			SharedPreferencesManager userInfoManager = new SharedPreferencesManager();
			userInfoManager.readSharedPreferences("user_info");
			
			// A token plus both cookies select the newer check-login request; otherwise a stored
			// name and password select the older one. If neither set is complete, request stays
			// null and MainActivity is opened with it anyway.
			if(!CommonUtils.isEmpty(userInfoManager.getUserToken()) 
					&& !CommonUtils.isEmpty(userInfoManager.getSnapCookie())
					&& !CommonUtils.isEmpty(userInfoManager.getStateCookie())){
				request = SystemRequestCommand.getCheckLoginRequest(userInfoManager.getSnapCookie(), userInfoManager.getStateCookie(),userInfoManager.getUserToken());
				LogUtils.d("CheckLogin", "New");
			}else{
				if(!CommonUtils.isEmpty(userInfoManager.getUserName()) 
						&& !CommonUtils.isEmpty(userInfoManager.getPassword())){

					request = SystemRequestCommand.getOldCheckLoginRequest(userInfoManager.getUserName(),userInfoManager.getPassword());
					LogUtils.d("CheckLogin", "Old Newbie");
				}
			}
			// Finishing after starting MainActivity removes the guide from the back stack, so back
			// from the main screen does not return here.
			NewbieGuideActivity.this.moveNextActivity(MainActivity.class, request, Utility.DEFAULT_MOVETYEP);
			NewbieGuideActivity.this.finish();
		}};
	
	//返回键
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back closes the screen when firstBoo is false; on first launch it is consumed by
		// returning true, so the last page's button is the way out. Other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!firstBoo){
				NewbieGuideActivity.this.finish();
				return true;
			}
			
			b = true;
		} else {
			b = super.onKeyUp(keyCode, event);
		}
		return b;
	}	
	
	@Override
	public void onResume(){
		super.onResume();
		// Umeng session tracking expects onResume and onPause to be paired for each visible
		// period.
		MobclickAgent.onResume(this);
	}    
	
	@Override
	public void onPause(){
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Request passed along by myHandler when it opens GridActivity; it starts as null.
	 */
	ActivityRequestContext request;
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 1 switches to GridActivity and closes the guide.
			switch (msg.what) {
			case 1:
				moveNextActivity(GridActivity.class,request,Utility.DEFAULT_MOVETYEP);
				NewbieGuideActivity.this.finish();
				break;																												
			}
		}
	};
	
	Handler msgHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Code 100 opens the notice dialog; any exception from building or showing it is
			// caught and ignored.
			try{
				switch(msg.what){
					case 100:
						softNoticeDialog();
						break;
				}
			}catch(Exception exception){
				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Posts code 100 instead of calling softNoticeDialog directly, so the dialog is built on the
	 * looper of the thread that created msgHandler.
	 */
	private void softNotice(){
		//免责声明操作
		Message m = new Message();
		m.what=100;
		msgHandler.sendMessage(m);	
	}
	
	/**
	 * The confirm button only dismisses the dialog; the cancel button dismisses it and finishes
	 * the activity.
	 */
	protected void softNoticeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(NewbieGuideActivity.this);
		builder.setMessage(R.string.softnotice);
		builder.setTitle(R.string.softnoticetitle);
		builder.setPositiveButton(R.string.softnoticeconfirm, softNoticePositiveButtonListener);
		builder.setNegativeButton(R.string.softnoticecancel, softNoticeNegativeButtonListener);
		builder.create().show();
	}
	
	public android.content.DialogInterface.OnClickListener softNoticePositiveButtonListener = new android.content.DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
		
	};
	
	public android.content.DialogInterface.OnClickListener softNoticeNegativeButtonListener = new android.content.DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			NewbieGuideActivity.this.finish();
		}
		
	};

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}
}

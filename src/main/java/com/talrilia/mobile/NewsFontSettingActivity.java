/*
 * Lets the user pick one of four news text sizes. Each of the four labels is drawn at its own size
 * so that it previews its option. selected shows the check image next to the chosen option, hides
 * the other three, and copies the matching body and title sizes from Util's arrays into Util's
 * shared size fields, so the choice takes effect as soon as it is made. At setup the current
 * choice is taken from Util.getFontIndex().
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

public class NewsFontSettingActivity extends SystemMenuBasicActivity{
	private TextView superBigView,smallView,midView,bigView;
	private ImageView backBtn;
	private View smallimg,midimg,bigimg,superBigimg;
	/**
	 * Option order is small, mid, big, super big; an index here also selects from idsimg,
	 * Util.newsFonts and Util.newsTitleFonts.
	 */
	private int[] ids = new int[]{R.id.smallBtn,R.id.midBtn,R.id.bigBtn,R.id.superBigBtn};
	private int[] idsimg = new int[]{R.id.smallimg,R.id.midimg,R.id.bigimg,R.id.superBigimg};
	private int i = 0;
	@Override
	public String setLayoutName() {
		return "newsfontsetting_layout";
	}
	@Override
	public  String SetViewOnClickListener(){
		return "smallBtn,midBtn,bigBtn,superBigBtn";
	}
	@Override
	public void onNightModeChange(boolean isNightMode) {
		super.onNightModeChange(isNightMode);
		getResources();
	}
	
	@Override
	public void setViewsProperty(){
		backBtn = (ImageView)findViewById(R.id.backimg);
		backBtn.setOnClickListener(onClick);
		smallimg = findViewById(R.id.smallimg);
		midimg = findViewById(R.id.midimg);
		bigimg = findViewById(R.id.bigimg);
		superBigimg = findViewById(R.id.superBigimg);
		smallView = (TextView)viewHashMapObj.get("smallBtn");
		midView = (TextView)viewHashMapObj.get("midBtn");
		bigView = (TextView)viewHashMapObj.get("bigBtn");
		superBigView = (TextView)viewHashMapObj.get("superBigBtn");
		
		// setTextSize with no unit uses sp, so the previews are 14, 17, 20 and 22 sp.
		smallView.setTextSize(14);
		midView.setTextSize(17);
		bigView.setTextSize(20);
		superBigView.setTextSize(22);
		// getFontIndex must be 0 to 3. For example, index 2 gives R.id.bigBtn, which shows bigimg
		// and applies the big sizes.
		selected(ids[Util.getFontIndex()]);
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getNewsFontSettingInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}
	@Override
	public boolean isNeedBindService() {
		return false;
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
	}
	
	View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Only closes the screen; the size has already been written to Util by selected.
			finish();
		}
	};
	
	/**
	 * Scans all four ids. For the matching one, sets all four images so only that option's image
	 * is visible and copies its sizes into Util; for example, R.id.midBtn gives i = 1, shows
	 * midimg and applies newsFonts[1]. Every non-matching label is recoloured with the theme's
	 * list text colour. If no id matches, only the colours change and the sizes stay as they were.
	 */
	public void selected(int id){
		for(int i=0;i<ids.length;i++){
			if(ids[i]==id){
				if(i == 0) smallimg.setVisibility(View.VISIBLE);
				else smallimg.setVisibility(View.GONE);
				if( i == 1)midimg.setVisibility(View.VISIBLE);
				else midimg.setVisibility(View.GONE);
				if( i == 2)bigimg.setVisibility(View.VISIBLE);
				else bigimg.setVisibility(View.GONE);
				if(i == 3)superBigimg.setVisibility(View.VISIBLE);
				else superBigimg.setVisibility(View.GONE);
				Util.newsTextSize = Util.newsFonts[i];
				Util.newsTitleTextSize = Util.newsTitleFonts[i];
			}else{
				((TextView)findViewById(ids[i])).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT));
			}
		}
	}

}

/*
 * Market screen with a search box and six tabs over a NoScrollViewPager, each tab backed by its
 * own fragment from TabAdapter. A tap on a tab header hides the keyboard and moves the pager. The
 * page-change listener then restyles the old and new headers and records the new index in
 * currentTab. The search button opens the search screen with the typed text, and the clear button
 * empties the box.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.search.SearchStockActivity;

public class MarketNewActivity extends  SystemMenuBasicActivity{

	/**
	 * Indices 0 to 5 match the pager positions and the fragments TabAdapter creates. currentTab is
	 * the header that is currently highlighted.
	 */
	private RelativeLayout[] TabView = new RelativeLayout[6];
	private int currentTab = 0;
	private		TabAdapter mAdapter;
	/**
	 * Pixel sizes read in setViewsProperty: tvSize is used for unselected headers and bigTvSize
	 * for the selected one.
	 */
	private		float tvSize;
	private		float bigTvSize;
	/**
	 * Only the length is used, as the page count. It must stay equal to the size of TabView and to
	 * the cases in getItem.
	 */
	private static String[] scrollTitleString = { "沪深", "基金", "港股","全球",
		"期指","债券" };
	private ImageView searchBtn;
	private EditText searchTextView;
	private ImageView searchCleanBtn;
	private		NoScrollViewPager  mViewPager;
	
	@Override
	public String setLayoutName() {
		// Puts this screen's layout name in front of the base class's names, joined by a comma.
		return "marketnewactivity_layout" + "," + super.setLayoutName();
	}
	
	@Override
	public void setViewsProperty() {
		// Set before the super call, so the flag is already in place while the base setup runs.
		isneedchangemenubg = true;
		super.setViewsProperty();
		UtilTools.setActivity(this);
		closeDialog(Process_Dialog);//关闭dialog弹框
		
		Resources r = this.getResources();
		tvSize = r.getDimensionPixelSize(R.dimen.news_title_size);
		bigTvSize = r.getDimensionPixelSize(R.dimen.live_text_bt_size);
		
		inItView();
	}

	private void inItView() {
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		searchTextView = (EditText) findViewById(R.id.search_et);
		searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);
		searchCleanBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchTextView.setText("");
			}
		});
		searchTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the box has text. Clearing through it fires
				// this watcher again and hides the button.
				if(s.length()>0){
					searchCleanBtn.setVisibility(View.VISIBLE);
				}else{
					searchCleanBtn.setVisibility(View.GONE);
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketNewActivity.this,SearchStockActivity.class);
				// The current text, or an empty string if nothing was typed, is passed under the
				// "searchString" extra.
				intent.putExtra("searchString", searchTextView.getText().toString());
				startActivity(intent);
			}
		});
		mViewPager = (NoScrollViewPager) findViewById(R.id.market_viewpager);
		TabView[0] = (RelativeLayout) findViewById(R.id.market_tab0);
		TabView[1] = (RelativeLayout) findViewById(R.id.market_tab1);
		TabView[2] = (RelativeLayout) findViewById(R.id.market_tab2);
		TabView[3] = (RelativeLayout) findViewById(R.id.market_tab3);
		TabView[4] = (RelativeLayout) findViewById(R.id.market_tab4);
		TabView[5] = (RelativeLayout) findViewById(R.id.market_tab5);
		
		for(int i=0;i<6;i++){
			// A final copy is needed for the anonymous listener to capture, so each header keeps
			// its own page index.
			final int tab = i;
			TabView[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	                    imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0 );

					mViewPager.setCurrentItem(tab, true);
				}
			});
		}

		mAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// Keeps up to two pages on each side of the current one alive, so nearby tabs are not
		// rebuilt on every switch.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setCurrentItem(0, true);
		// The listener is attached after the initial setCurrentItem(0), so that selection does not
		// go through onPageSelected. It matches currentTab's starting value of 0.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		UtilTools.hideProgressDialog(true);
		super.onDestroy();
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
			((TextView) TabView[arg0].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
			((TextView) TabView[arg0].getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,bigTvSize);
			
			((TextView) TabView[currentTab].getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,tvSize);
			((TextView) TabView[currentTab].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			currentTab = arg0;
			
		}
	}

	public class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			Fragment fragment = null;
			switch (arg0) {
			case 0:
				fragment = new HuShenFragment();
				break;
			case 1:
				fragment = new JiJinFragment();
				break;
			case 2:
				fragment = new GangGuFragment();
				break;
			case 3:
				fragment = new GlobalFragment();
				break;
			case 4:
				fragment = new CffexFragment();
				break;
			case 5:
				fragment = new ZhaiQuanFragment();
				break;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return scrollTitleString.length;
		}
	}

	
}

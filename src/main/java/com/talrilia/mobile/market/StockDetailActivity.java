/*
 * Builds a stock detail screen with two independent tab strips, each backed by its own
 * ChartFragmentAdapter that swaps fragments into a separate container. initView looks up the tab
 * views, fills each adapter with fragments that all receive mRightModel, wires a click listener
 * per tab, and then shows the first fragment of each strip. The order of fragments added to an
 * adapter must match the order of the tab views, because a tab's array index is the fragment index
 * passed to convertFragment.
 */
package com.talrilia.mobile.market;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.ChartFragmentAdapter;
import com.talrilia.mobile.R;
import com.talrilia.mobile.market.fragment.AttentionFragment;
import com.talrilia.mobile.market.fragment.ControlDiskFragment;
import com.talrilia.mobile.market.fragment.FinancialDataFragment;
import com.talrilia.mobile.market.fragment.FundFlowFragment;
import com.talrilia.mobile.market.fragment.GongGaoFragment;
import com.talrilia.mobile.market.fragment.InformationFagement;
import com.talrilia.mobile.market.fragment.InstitutionalHoldingsFragment;
import com.talrilia.mobile.market.fragment.NewsFragment;
import com.talrilia.mobile.market.fragment.YanBaoFragment;

public class StockDetailActivity extends BaseStockDetailActivity {
	/**
	 * Sizes 4 and 5 must equal both the number of fragments added to the matching adapter and the
	 * loop bounds in initView.
	 */
	private RelativeLayout[] fundAnalysisTabView=new RelativeLayout[4];
	private RelativeLayout[] newsAnnouncementTabView=new RelativeLayout[5];

	private  ChartFragmentAdapter fragmentAdapter1;
	private  ChartFragmentAdapter fragmentAdapter2;

	@Override
	public int getContentView() {
		return R.layout.stock_detail_activity;
	}

	@Override
	public void initView() {
		fragmentAdapter1 = new ChartFragmentAdapter(StockDetailActivity.this, R.id.frg_container1);
		fragmentAdapter2 = new ChartFragmentAdapter(StockDetailActivity.this, R.id.frg_container2);
		fundAnalysisTabView[0] = (RelativeLayout)findViewById(R.id.fund_analysis_tab0);
		fundAnalysisTabView[1] = (RelativeLayout)findViewById(R.id.fund_analysis_tab1);
		fundAnalysisTabView[2] = (RelativeLayout)findViewById(R.id.fund_analysis_tab2);
		fundAnalysisTabView[3] = (RelativeLayout)findViewById(R.id.fund_analysis_tab3);
		newsAnnouncementTabView[0] = (RelativeLayout)findViewById(R.id.news_announcement_tab0);
		newsAnnouncementTabView[1] = (RelativeLayout)findViewById(R.id.news_announcement_tab1);
		newsAnnouncementTabView[2] = (RelativeLayout)findViewById(R.id.news_announcement_tab2);
		newsAnnouncementTabView[3] = (RelativeLayout)findViewById(R.id.news_announcement_tab3);
		newsAnnouncementTabView[4] = (RelativeLayout)findViewById(R.id.news_announcement_tab4);
		// Fragments 0 to 3 line up with fund_analysis_tab0 to tab3, so adding or reordering one
		// here needs the same change to the tab array and the loop.
		fragmentAdapter1.fragments.add(new FundFlowFragment(mRightModel));
		fragmentAdapter1.fragments.add(new InstitutionalHoldingsFragment(mRightModel));
		fragmentAdapter1.fragments.add(new ControlDiskFragment(mRightModel));
		fragmentAdapter1.fragments.add(new AttentionFragment(mRightModel));

		fragmentAdapter2.fragments.add(new NewsFragment(mRightModel,2));
		fragmentAdapter2.fragments.add(new GongGaoFragment(mRightModel));
		fragmentAdapter2.fragments.add(new YanBaoFragment(mRightModel));
		fragmentAdapter2.fragments.add(new InformationFagement(mRightModel));
		fragmentAdapter2.fragments.add(new FinancialDataFragment(mRightModel));
		// Each listener captures its own final copy of the index. Clicking the current tab does
		// nothing. Otherwise the clicked tab's label (child 0, a TextView) is recoloured and its
		// child 1 shown, and the previously current tab is reset to black and hidden. Only then is
		// the fragment switched, since currentFragment must still name the old tab while it is
		// being reset.
		for(int i=0;i<4;i++){
			final int tab=i;
			fundAnalysisTabView[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(fragmentAdapter1.currentFragment!=tab){
						((TextView)fundAnalysisTabView[tab].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
						fundAnalysisTabView[tab].getChildAt(1).setVisibility(View.VISIBLE);
						((TextView)fundAnalysisTabView[fragmentAdapter1.currentFragment].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
						fundAnalysisTabView[fragmentAdapter1.currentFragment].getChildAt(1).setVisibility(View.INVISIBLE);
						fragmentAdapter1.convertFragment(tab);
					}
					
				}
			});
		}
		// Shows fragment 0 once the listeners exist, so the strip opens on its first tab.
		fragmentAdapter1.startFragment(0);
		for(int i=0;i<5;i++){
			final int tab=i;
			newsAnnouncementTabView[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(fragmentAdapter2.currentFragment!=tab){
						((TextView)newsAnnouncementTabView[tab].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
						newsAnnouncementTabView[tab].getChildAt(1).setVisibility(View.VISIBLE);
						((TextView)newsAnnouncementTabView[fragmentAdapter2.currentFragment].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
						newsAnnouncementTabView[fragmentAdapter2.currentFragment].getChildAt(1).setVisibility(View.INVISIBLE);
						fragmentAdapter2.convertFragment(tab);
					}
				}
			});
		}
		fragmentAdapter2.startFragment(0);
	}

}

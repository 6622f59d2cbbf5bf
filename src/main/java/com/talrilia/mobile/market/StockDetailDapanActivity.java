/*
 * Stock detail screen with one fragment container holding a single NewsFragment, built with
 * mRightModel and the value 1 where StockDetailActivity passes 2.
 */
package com.talrilia.mobile.market;

import com.talrilia.mobile.FundDetails.ChartFragmentAdapter;
import com.talrilia.mobile.R;
import com.talrilia.mobile.market.fragment.NewsFragment;

public class StockDetailDapanActivity extends BaseStockDetailActivity {
	private ChartFragmentAdapter fragmentAdapter1;
	@Override
	public int getContentView() {
		return R.layout.stock_dapan_detail_activity;
	}

	@Override
	public void initView() {
		fragmentAdapter1 = new ChartFragmentAdapter(StockDetailDapanActivity.this, R.id.frg_container1);
		fragmentAdapter1.fragments.add(new NewsFragment(mRightModel,1));
		fragmentAdapter1.startFragment(0);
	}

}

/*
 * Stock detail screen that only supplies its own layout and adds no views or fragments of its own.
 */
package com.talrilia.mobile.market;

import com.talrilia.mobile.R;

public class StockDetailAloneActivity extends BaseStockDetailActivity {

	@Override
	public int getContentView() {
		return R.layout.stock_alone_detail_activity;
	}

	@Override
	public void initView() {
	}

}

/*
 * Opens MarketDetailActivity when a fund header is tapped, passing under block the blocks code at
 * the row's isTab index, launched from UtilTools.activity, which setActivity must already have
 * set.
 */
package com.talrilia.mobile.market;

import android.content.Intent;
import android.view.View;

class FundItemBlockListener implements View.OnClickListener
{
	final FundItemAdapter adapter ;
	private final RightModel item ;
	
	FundItemBlockListener(FundItemAdapter societyMsgAdapter,RightModel item )
	{
		this.adapter = societyMsgAdapter;
		this.item = item ;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(UtilTools.activity, MarketDetailActivity.class);
		intent.putExtra("block", UtilTools.blocks[item.getIsTab()]);
		UtilTools.activity.startActivity(intent); 
	}
	
}

/*
 * Binds each RightModel of a fund list to a row view. A row whose isTab is -1 hides the block
 * header, and any other row shows blockNames[isTab] with a tap area that opens that block. It then
 * fills the name, code, price and change rate, tinting the price text and the rate background by
 * the up/down flag.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

class FundItemAdapter extends CommonAdapter<RightModel> {

	FundItemAdapter(Context context, List<RightModel> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, final RightModel item, int position) {
		LinearLayout market_item_top = helper.getView(R.id.market_item_top);
		
		TextView textView0 = helper.getView(R.id.right_item_textview0);
		TextView textView1 = helper.getView(R.id.right_item_textview1);
		TextView textView2 = helper.getView(R.id.right_item_textview2);
		TextView textView3 = helper.getView(R.id.right_item_textview3);
		
		// Only the first row of each group carries a block index here, as set by getStockDetails,
		// and it must be 0 to 15 to index blockNames.
		if(item.getIsTab() == -1)
			market_item_top.setVisibility(View.GONE);
		else
		{
			// Visibility is set in both branches because row views are recycled; a reused header
			// row would otherwise stay visible.
			market_item_top.setVisibility(View.VISIBLE);
			TextView hushi_gu = helper.getView(R.id.hushi_gu);
			LinearLayout chakan = helper.getView(R.id.bankuai_layout);
			hushi_gu.setText(UtilTools.blockNames[item.getIsTab()]);
			// A fresh listener on each bind replaces the one left by a recycled row.
			chakan.setOnClickListener(new FundItemBlockListener(this,item));
		}
		
		int colorText = UtilTools.color_market_flat;
		if (item.getUpOrDownFlag() > 0)
		{
			colorText = UtilTools.color_market_rise;
		} else if (item.getUpOrDownFlag() < 0)
		{
			colorText = UtilTools.color_market_fall;
		}
		textView0.setText(item.getName());
		textView1.setText(item.getCode());
		textView2.setText(item.getPrice());
		textView3.setText(item.getUpDownRate());
		
		textView2.setTextColor(colorText);
		textView3.setBackgroundColor(colorText);
	}
}

/*
 * Binds market rows to a list item layout that holds ten quote text views and three fund text
 * views. convert takes one of three paths for each row. A null item hides the row. An item flagged
 * empty shows "--" everywhere. Any other item either fills the three fund views from its nested
 * list (type 3) or fills the ten quote views from the model's formatted getters. Row colour
 * follows the item's up-or-down flag: the rise colour when it is positive, the fall colour when it
 * is negative, and the flat colour otherwise.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;
import com.talrilia.mobile.util.LogUtils;

import java.util.List;

public class MyRightAdapter extends CommonAdapter<RightModel> {

	/**
	 * Only the value 3 is tested; every other value takes the quote path.
	 */
	private int intType = 0;//列表类型
	private int color_market_rise;
	private int color_market_fall;
	private int color_market_flat;
	
	/**
	 * The listView argument is not stored, and mData.size() is logged, so mData must not be null.
	 */
	public MyRightAdapter(Context context, List<RightModel> mData, ListView listView,int intType) {
		super(context, mData, R.layout.layout_right_item);
		LogUtils.e("-----货币mDatas---------", mData.size()+"");
		this.intType = intType;
		color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
		color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
		color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);
	}
	
	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textViews0 = helper.getView(R.id.right_item_textviews0);
		TextView textViews1 = helper.getView(R.id.right_item_textviews1);
		TextView textViews2 = helper.getView(R.id.right_item_textviews2);
		
		TextView textView0 = helper.getView(R.id.right_item_textview0);
		TextView textView1 = helper.getView(R.id.right_item_textview1);
		TextView textView2 = helper.getView(R.id.right_item_textview2);
		TextView textView3 = helper.getView(R.id.right_item_textview3);
		TextView textView4 = helper.getView(R.id.right_item_textview4);
		TextView textView5 = helper.getView(R.id.right_item_textview5);
		TextView textView6 = helper.getView(R.id.right_item_textview6);
		TextView textView7 = helper.getView(R.id.right_item_textview7);
		TextView textView8 = helper.getView(R.id.right_item_textview8);
		TextView textView9 = helper.getView(R.id.right_item_textview9);
		// A null entry collapses the reused row view. The non-null path sets it visible again,
		// because row views are recycled between positions.
		if (item == null) {
			helper.getConvertView().setVisibility(View.GONE);
		} else {
			helper.getConvertView().setVisibility(View.VISIBLE);
			
			int colorText = color_market_flat;
			// Empty items keep the flat colour. textViews1 and textView1 take colours as a
			// background rather than as text colour, here and on the other paths.
			if (item.getIsNull()) {
				textView0.setText("--");
				textView1.setText("--");
				textView2.setText("--");
				textView3.setText("--");
				textView4.setText("--");
				textView5.setText("--");
				textView6.setText("--");
				textView7.setText("--");
				textView8.setText("--");
				textView9.setText("--");
				textViews0.setText("--");
				textViews1.setText("--");
				textViews2.setText("--");
				textViews0.setTextColor(colorText);
				textViews1.setBackgroundColor(colorText);
				textViews2.setTextColor(colorText);
			} else {
				if (item.getUpOrDownFlag() > 0) {
					colorText = color_market_rise;
				} else if (item.getUpOrDownFlag() < 0) {
					colorText = color_market_fall;
				}
				// Type 3 hides the ten quote views, shows the fund views and starts them in the
				// rise colour.
				if (intType == 3) {
					if (item.getList() == null) {
						// Returning here also skips the colour block at the end, so the quote
						// views keep the colours they already had.
						return;
					}
					textView0.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					textView2.setVisibility(View.GONE);
					textView3.setVisibility(View.GONE);
					textView4.setVisibility(View.GONE);
					textView5.setVisibility(View.GONE);
					textView6.setVisibility(View.GONE);
					textView7.setVisibility(View.GONE);
					textView8.setVisibility(View.GONE);
					textView9.setVisibility(View.GONE);
					textViews0.setVisibility(View.VISIBLE);
					textViews1.setVisibility(View.VISIBLE);
					textViews2.setVisibility(View.VISIBLE);
					textViews0.setTextColor(color_market_rise);
					textViews1.setBackgroundColor(color_market_rise);
					textViews2.setTextColor(color_market_rise);
					// Each pass writes to the same three views, so the last list entry's values
					// stay shown. A day-7 value starting with "-" switches the fund views to the
					// fall colour, and no later entry sets them back to rise.
					for (int i = 0; i < item.getList().size(); i++) {
						LogUtils.e("-----货币item---rr------", item.getToday()+item.getList().get(i).gettThousands()+item.getList().get(i).gettDay7());
						textViews0.setText(item.getList().get(i).gettThousands());
						textViews1.setText(item.getList().get(i).gettDay7());
						textViews2.setText(item.getToday());
						if (item.getList().get(i).gettDay7().startsWith("-")) {
							textViews0.setTextColor(color_market_fall);
							textViews1.setBackgroundColor(color_market_fall);
							textViews2.setTextColor(color_market_fall);
						}
					}
				} else {
					
					textView0.setText(item.getPrice());
					
					textView1.setText(item.getUpDownRate());
					textView2.setText(item.getUpDown());
					textView3.setText(item.getExchangeRatio());
					textView4.setText(item.getVolume());
					textView5.setText(item.getAmount());
					textView6.setText(item.getVolumeRatio());
					textView7.setText(item.getSpeed());
					textView8.setText(item.getVibrationRatio());
					textView9.setText(item.getLastClose());
				}
			}
			

					// This runs for every non-null item except type 3 with a null list, so on the
					// type 3 path the hidden quote views are coloured as well.
					textView0.setTextColor(colorText);
					textView1.setBackgroundColor(colorText);
					textView2.setTextColor(colorText);
					textView3.setTextColor(colorText);
					textView4.setTextColor(colorText);
					textView5.setTextColor(colorText);
					textView6.setTextColor(colorText);
					textView7.setTextColor(colorText);
					textView8.setTextColor(colorText);
					textView9.setTextColor(colorText);
		}	
	}

}

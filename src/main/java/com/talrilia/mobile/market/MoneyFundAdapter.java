/*
 * List adapter that fills three columns of a money fund row from a RightModel and colours them by
 * the item's up-or-down flag. The third column shows the shared today string set through setToday.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

public class MoneyFundAdapter extends CommonAdapter<RightModel>{
	
	/**
	 * Field initializers run after the CommonAdapter constructor, so these read mContext as that
	 * constructor left it.
	 */
	private int color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
	private int color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
	private int color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);
	private String today;
	public MoneyFundAdapter(Context context, List<RightModel> mDatas, ListView listView){
		super(context, mDatas, R.layout.money_fund_item);
	
	}
    
	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		TextView textView0 = helper.getView(R.id.right_item_textview0);
		TextView textView1 = helper.getView(R.id.right_item_textview1);
		TextView textView2 = helper.getView(R.id.right_item_textview2);
		// A null item keeps its position but hides the row view.
		if(item==null){
			helper.getConvertView().setVisibility(View.GONE);
		}else{
			helper.getConvertView().setVisibility(View.VISIBLE);
			int colorText = color_market_flat;
			//是否是空白数据项
			if(item.getIsNull()) {
				textView0.setText("--");
				textView1.setText("--");
				textView2.setText("--");
			}else{
				// A positive flag gives the rise colour and a negative flag the fall colour; zero
				// keeps the flat colour.
				if(item.getUpOrDownFlag()>0){
					colorText = color_market_rise;
				}else if(item.getUpOrDownFlag()<0){
					colorText = color_market_fall;
				}
				textView0.setText(item.getTThousands());
				textView1.setText(item.getTDay7());
				textView2.setText(today);
			}
			textView0.setTextColor(colorText);
			// The middle column takes the colour as its background rather than as its text colour.
			textView1.setBackgroundColor(colorText); 
			textView2.setTextColor(colorText);
		}
	}

	public void setToday(String today) {
		this.today = today;
	}

}

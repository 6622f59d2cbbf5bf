/*
 * Draws each search result row as code and name with the query highlighted, a group label on rows
 * that searchStock marked with top, and an add button for non-fund rows. Tapping the button adds
 * the stock to Utility.shareStockRecent under a prefixed id. On success it syncs through
 * OptionalShareSynchronization and opens a dialog whose neutral button goes to
 * OptionalShareActivity.
 */
package com.talrilia.mobile.search.adapater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;
import com.talrilia.mobile.optional.OptionalShareActivity;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.mobile.search.entity.StockDic;

import java.util.List;

/**
 * 
 * 文 件 名：SearchStockAdapter.java
 * 
 */
public class SearchStockAdapter extends CommonAdapter<StockDic> {
    private static Activity activity;
	private String searchtext;
	
	public SearchStockAdapter(Context context, List<StockDic> mDatas,ListView listView) {
		super(context, mDatas, R.layout.search_stock_item);
	}

	@Override
	public void convert(ViewHolder helper, final StockDic item, int position) {
		TextView search_stockView = helper.getView(R.id.search_stockView);
		ImageView search_btn = helper.getView(R.id.search_btn);
		TextView tv_hs = helper.getView(R.id.text_hs);
		// The highlight looks in the joined code and name, so a query can match either part.
		String temp = item.getCode()+"       "+item.getName();
		SpannableStringBuilder style = new SpannableStringBuilder(temp);
		// top is 0 for every row except the first of each group, so only those rows show the
		// label.
		if (item.getTop() == 0) {
			tv_hs.setVisibility(View.GONE);
		} else {
			tv_hs.setVisibility(View.VISIBLE);
			if (item.getTop() == 1) {
				tv_hs.setText("沪深");
			} else {
				tv_hs.setText("基金");
			}
		}
		try {
			// searchtext must be set through setSearchtext before drawing. If it is null or not
			// found, the span call throws and the catch leaves the row unhighlighted.
			int ind = temp.toLowerCase().indexOf(searchtext.toLowerCase().trim());
			style.setSpan(
					new ForegroundColorSpan(Color.rgb(187, 14, 14)),
					ind, ind + searchtext.trim().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
		}
		search_stockView.setText(style);
		// Membership is checked on the plain innerId, while ids added below may carry a prefix.
		if (Utility.isHaveStock(""+item.getInnerId(), Utility.shareStockRecent)) {
    		search_btn.setImageResource(R.drawable.addsuccess);
		}else{
			search_btn.setImageResource(R.drawable.add);
		}
		// Views are reused, so the button is set back to visible for non-fund rows.
		if (item.getStockType() == 1) {
			search_btn.setVisibility(View.GONE);
		} else {
			search_btn.setVisibility(View.VISIBLE);
		}
		search_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            // The length check comes first, so a five-character code starting with H gets
	            // "HK_". Example: innerId 123 with code "00700" is stored as "HK_123".
	            if (!Utility.isHaveStock((item.getInnerId()+""),Utility.shareStockRecent)) {
	            	String innerCode = item.getInnerId() + "";
	            	if (null != item.getCode() && item.getCode().length() == 5) {
	            		innerCode = "HK_" + innerCode;
	            	} else if (null != item.getCode() && item.getCode().startsWith("H")) {
	            		innerCode = "plate_" + innerCode;
	            	}
	            	String message=Utility.addStockRecent(innerCode,Utility.shareStockRecent,false);
					// Only this exact success message updates the icon, triggers the sync and
					// opens the dialog; any other result leaves the row unchanged.
					if("添加成功".equals(message))
					{
						((ImageView)v).setImageResource(R.drawable.addsuccess);
						OptionalShareSynchronization.addStock(innerCode);
						showCustomeDialog(mContext,message);
					}
	            }
			}
		});
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * Dismisses the dialog, then opens the watch-list screen with type 3. CLEAR_TOP reuses an
	 * existing instance of that screen in the task.
	 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();    
			Intent intent = new Intent(mContext,
    				OptionalShareActivity.class);
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		intent.putExtra("type", 3);
    		mContext.startActivity(intent);
		}
	};
	/**
	 * 自定义弹出窗口
	 */
	public void showCustomeDialog(Context activity,String message) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示信息");
		builder.setMessage(message);
		builder.setPositiveButton("继续添加", positiveButtonListener);
		builder.setNeutralButton("进入自选", neutralButtonListener);
		builder.create().show();
	}
	/**
	 * The activity calls this before notifyDataSetChanged so that every row redrawn uses the new
	 * query.
	 */
	public void setSearchtext(String searchtext) {
		this.searchtext = searchtext;
	}
}

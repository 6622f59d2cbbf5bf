/*
 * Draws the saved search history rows as code and name, with an add button on non-fund rows. The
 * button puts the stock on the recent list the same way SearchStockAdapter does, including the
 * "HK_" and "plate_" prefixes. It then syncs the stock and shows a dialog that can open
 * OptionalShareActivity.
 */
package com.talrilia.mobile.search.adapater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 文 件 名：SearchStockHistoryAdapter.java
 * 
 */
public class SearchStockHistoryAdapter extends CommonAdapter<StockDic> {
	public SearchStockHistoryAdapter(Context context, List<StockDic> mDatas,
			ListView listView) {
		super(context, mDatas, R.layout.search_stock_history_item);
	}

	@Override
	public void convert(ViewHolder helper, final StockDic item, int position) {
		TextView search_stockView = helper.getView(R.id.search_stockView);
		ImageView iv_favorite = helper.getView(R.id.iv_favorite);
		// No highlighting here, since history is only shown while the query is empty.
		search_stockView.setText(item.getCode() + "       " + item.getName());
		// The icon shows whether the plain innerId is already on the recent list.
		if (Utility.isHaveStock("" + item.getInnerId(),
				Utility.shareStockRecent)) {
			iv_favorite.setImageResource(R.drawable.addsuccess);
		} else {
			iv_favorite.setImageResource(R.drawable.add);
		}
		// A reused view may keep the GONE state from an earlier fund row, so other rows set it
		// back to visible.
		if (item.getStockType() == 1) {
			iv_favorite.setVisibility(View.GONE);
		} else {
			iv_favorite.setVisibility(View.VISIBLE);
		}
		iv_favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Beyond the membership check, an innerId of -1 is also skipped, so such an entry
				// is never added.
				if (!Utility.isHaveStock((item.getInnerId() + ""),
						Utility.shareStockRecent) && item.getInnerId()!=-1) {
					String innerCode = item.getInnerId() + "";
	            	// A five-character code gets "HK_" and other codes starting with H get
	            	// "plate_". Example: innerId 45 with code "H1234" becomes "plate_45".
	            	if (null != item.getCode() && item.getCode().length() == 5) {
	            		innerCode = "HK_" + innerCode;
	            	} else if (null != item.getCode() && item.getCode().startsWith("H")) {
	            		innerCode = "plate_" + innerCode;
	            	}
					String message = Utility.addStockRecent(innerCode,
							Utility.shareStockRecent, false);
					// Only the exact success message changes the icon to the added state, triggers
					// the sync and opens the dialog.
					if ("添加成功".equals(message)) {
						((ImageView) v)
								.setImageResource(R.drawable.addsuccess);
						OptionalShareSynchronization.addStock(innerCode);
						showCustomeDialog(mContext, message);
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
	 * Closes the dialog and opens the watch-list screen with type 3, clearing any activities above
	 * an existing instance of it.
	 */
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			Intent intent = new Intent(mContext, OptionalShareActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", 3);
			mContext.startActivity(intent);
		}
	};

	/**
	 * 自定义弹出窗口
	 */
	public void showCustomeDialog(Context activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle("提示信息");
		builder.setMessage(message);
		builder.setPositiveButton("继续添加", positiveButtonListener);
		builder.setNeutralButton("进入自选", neutralButtonListener);
		builder.create().show();
	}
}

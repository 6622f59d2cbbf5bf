/*
 * Shows a dialog that edits the cost price and holding volume of one stock, identified by its
 * inner code. Values already saved through ProfitManager are filled in first. On confirm the
 * result goes back through ProfitManager and is persisted, and cancel leaves the stored data as it
 * was.
 */
package com.talrilia.mobile.data.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 类描述：输入一只自选股的成本价和持仓量，存入 ProfitManager（盈亏）
 */
public class ProfitDialog {

	/**
	 * 显示输入框，已有的成本数据预先填入；确定后保存，两项都为空时删除该股的盈亏数据。
	 */
	public static AlertDialog showDialog(final Activity activity, final String innerCode) {
		final EditText priceEdit = new EditText(activity);
		priceEdit.setHint("成本价");
		// Allows decimal digits, because a cost price can have a fractional part.
		priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final EditText volEdit = new EditText(activity);
		volEdit.setHint("持仓量（股）");
		// Whole numbers only, since the volume is converted to a long on confirm.
		volEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		String[] profit = ProfitManager.getProfitData(innerCode);
		// The length check guards the read of index 1; without a saved pair, both fields start
		// empty.
		if (profit != null && profit.length >= 2) {
			priceEdit.setText(profit[0]);
			volEdit.setText(profit[1]);
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(priceEdit);
		layout.addView(volEdit);

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("盈亏设置").setView(layout)
				.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String price = priceEdit.getText().toString().trim();
						String vol = volEdit.getText().toString().trim();
						// Blanking both fields is the way to remove a stock's profit data. If only
						// one field is filled, the empty one still goes through the conversion
						// helpers.
						if (price.length() == 0 && vol.length() == 0) {
							ProfitManager.delProfitStock(innerCode);
						} else {
							ProfitManager.addProfitStock(innerCode, ProfitManager.getLongValue(vol),
									ProfitManager.getDoubleValue(price));
						}
						// Runs after either branch, so a deletion is persisted just like an
						// update.
						ProfitManager.saveProfitData(activity);
						dialog.dismiss();
					}
				}).setNegativeButton("取 消", null).create();
		// The dialog is already showing when it is returned, so the caller gets a live dialog it
		// can dismiss.
		dialog.show();
		return dialog;
	}
}

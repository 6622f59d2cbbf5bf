/*
 * Shows one stock's price alerts and saves new ones. setViewsProperty binds the name line, the
 * price line and four edit fields, and queues a query for the alerts already set. updateView and
 * initData fill the price line and the fields. saveAlert turns each non-empty field into its own
 * add request. The position of a field in valueEdits is the alert type number sent with it, so the
 * array order must not change.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

/**
 * 股价预警设置：显示股票的最新价与涨跌，读取已设的预警（股价高于、股价低于、日涨幅超过、日跌幅超过），
 * 保存时发送添加预警请求。
 */
public class AlertSetActivity extends SystemMenuBasicActivity {

	private TextView priceView;
	private TextView riseView;
	/**
	 * Index 0 to 3 is the alert type: price above, price below, rise rate, fall rate.
	 */
	private final EditText[] valueEdits = new EditText[4];

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "alertset_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getAlertSetInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.alertset_title);
		}
		((TextView) viewHashMapObj.get("alertStockName")).setText(stockName + "(" + stockCode + ")");
		priceView = (TextView) viewHashMapObj.get("alertPrice");
		riseView = (TextView) viewHashMapObj.get("alertRise");
		valueEdits[0] = (EditText) viewHashMapObj.get("alertUpPrice");
		valueEdits[1] = (EditText) viewHashMapObj.get("alertDownPrice");
		valueEdits[2] = (EditText) viewHashMapObj.get("alertUpRate");
		valueEdits[3] = (EditText) viewHashMapObj.get("alertDownRate");
		((View) viewHashMapObj.get("alertSaveBtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAlert();
			}
		});
		// 已设的预警
		ActivityRequestContext query = SystemRequestCommand.getAlertStockRequestContext(
				R.string.COMMAND_ALERTSTOCK_QUERYONE, getAlertInfo(), "", StockAlertManager.ALERTSTOCK_SEARCH, 0);
		// The progress dialog is shown before the query is queued, so it is already up when the
		// reply comes back.
		showDialog(Process_Dialog);
		addRequestToRequestCache(query);
	}

	private String getAlertInfo() {
		return StockAlertManager.getAlertInfo(stockCode, stockName, innerCode, stockMark);
	}

	/** 最新价、涨跌、涨跌幅 */
	public void updateView(String newPrice, String rise, String riseRate) {
		priceView.setText(newPrice);
		riseView.setText(rise + "  " + riseRate + "%");
	}

	/** 已设的四项预警值 */
	public void initData(String[] values) {
		// Stops at the shorter of the two arrays, so a reply with fewer than four values fills
		// only the first fields, and a null array leaves every field as it was.
		for (int i = 0; i < valueEdits.length && values != null && i < values.length; i++) {
			valueEdits[i].setText(values[i]);
		}
	}

	/** 每项填了的预警（类型 0-3）各发一个添加请求；四项都为空时不保存 */
	public void saveAlert() {
		boolean empty = true;
		for (int i = 0; i < valueEdits.length; i++) {
			// Trimmed, so a field holding only spaces counts as empty and sends nothing.
			String value = valueEdits[i].getText().toString().trim();
			if (value.length() > 0) {
				empty = false;
				// One request per filled field; with only price above and fall rate filled, two
				// requests go out with types "0" and "3".
				ActivityRequestContext add = SystemRequestCommand.getAlertStockRequestContext(
						R.string.COMMAND_ALERTSTOCK_ADD, getAlertInfo(),
						StockAlertManager.getAlertValue(String.valueOf(i), value, "0", "1"),
						StockAlertManager.ALERTSTOCK_ADD);
				addRequestToRequestCache(add);
			}
		}
		// When all four fields are empty, nothing is queued and the screen stays open.
		if (empty) {
			Toast.makeText(this, R.string.alertset_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// The screen closes as soon as the requests are queued and does not wait for their
		// replies.
		Toast.makeText(this, R.string.alertset_saved, Toast.LENGTH_SHORT).show();
		finish();
	}
}

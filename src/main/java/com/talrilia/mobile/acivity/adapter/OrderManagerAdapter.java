/*
 * Shows a user's strategy orders in a list, turning each OrderManagerEntry's state and strategy
 * state into a status label, a colour and, for unpaid orders, a button that continues payment. The
 * constructor casts the given context to CRankingActivtiy, and that activity is used to start
 * SubmitOrderActivity, send the analytics event and show the progress dialog, so the adapter works
 * only inside it. setMyorderList replaces the list that getCount, getItem and getView read. splipt
 * is a static helper that returns one piece of a split string.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.CRankingActivtiy;
import com.talrilia.mobile.R;
import com.talrilia.mobile.SubmitOrderActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.OrderManagerEntry;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OrderManagerAdapter extends BaseAdapter {

	private ArrayList<OrderManagerEntry> myorderList;
	private LayoutInflater inflater;
	private ListView listView;
	private CRankingActivtiy activity;

	/**
	 * Unchecked cast: a list holding any other element type is accepted here and fails later, with
	 * a ClassCastException, when getView reads an element.
	 */
	public OrderManagerAdapter(ArrayList<?> data, Context context, ListView mlistView) {
		this.myorderList = (ArrayList<OrderManagerEntry>) data;
		inflater = LayoutInflater.from(context);
		listView = mlistView;
		activity = ((CRankingActivtiy) context);
		ToastBasic.initToast(activity);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both yield 0 rows, so getView is never asked for a
		// position in them.
		if (myorderList != null && myorderList.size() > 0) {
			return myorderList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (myorderList != null && myorderList.size() > 0) {
			return myorderList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are added or removed ahead
		// of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the ViewHolder tag, and
		// recycled rows read that tag back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ordermanger, null);
			holder.orderNumber2 = (TextView) convertView.findViewById(R.id.orderNumber2);
			holder.orderIdValue = (TextView) convertView.findViewById(R.id.orderIdValue);
			holder.namevalue = (TextView) convertView.findViewById(R.id.namevalue);
			holder.statusValue = (TextView) convertView.findViewById(R.id.statusValue);
			holder.endTimeValue = (TextView) convertView.findViewById(R.id.endTimeValue);
			holder.orderTimeValue = (TextView) convertView.findViewById(R.id.orderTimeValue);
			holder.orderPriceValue = (TextView) convertView.findViewById(R.id.orderPriceValue);
			holder.endTimeText = (LinearLayout) convertView.findViewById(R.id.endTimeText);
			holder.goonorder = (ImageButton) convertView.findViewById(R.id.goonorder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OrderManagerEntry orderEntry = myorderList.get(position);
		if (orderEntry != null) {
			holder.namevalue.setText(orderEntry.getStratName());
			// Hiding the button first on every bind means only the state 4 and strategy state 2
			// case can show it on a recycled row.
			holder.goonorder.setVisibility(View.GONE);
			// If either state string is null or empty, the raw state is shown, and the end-time
			// visibility keeps whatever a recycled row last had.
			if (orderEntry.getState() == null || orderEntry.getStratState() == null 
					|| orderEntry.getStratState().length() <= 0 || orderEntry.getState().length() <= 0) {
				holder.statusValue.setText(orderEntry.getState());
			}else{
				// States are compared after trimming. Code 0 shows the paid label and reveals the
				// end time, code 1 also shows paid, and code 4 shows an unpaid label whose wording
				// depends on strategy state 1 (off sale) or 2 (payable).
				if (orderEntry.getState().trim().equals("0")) {
					holder.statusValue.setText("已支付"); 
					holder.endTimeText.setVisibility(View.VISIBLE);
					holder.goonorder.setVisibility(View.GONE);
				}else if (orderEntry.getState().trim().equals("1")) {
					holder.statusValue.setText("已支付"); 
					holder.goonorder.setVisibility(View.GONE);
				}else if (orderEntry.getState().trim().equals("4") && orderEntry.getStratState().trim().equals("1")) {
					holder.statusValue.setText("未付款(策略已经下架)");
					holder.goonorder.setVisibility(View.GONE);
				}else if (orderEntry.getState().trim().equals("4") && orderEntry.getStratState().trim().equals("2")) {
					holder.statusValue.setText("未支付"); 
					holder.endTimeText.setVisibility(View.GONE);
					holder.goonorder.setVisibility(View.VISIBLE);
					// The listener captures this row's orderEntry and passes its strategy id,
					// order number, name and price, with index 1, to SubmitOrderActivity. It then
					// fades between screens and shows the progress dialog on this activity.
					holder.goonorder.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(activity,
									activity.getString(R.string.click_clh_payOrderManager));
							Intent intent = new Intent();
							intent.setClass(activity, SubmitOrderActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("strateid", orderEntry.getStratId());
							bundle.putString("ordernum", orderEntry.getOrderId());
							bundle.putString("goodsName", orderEntry.getStratName());
							bundle.putString("price", orderEntry.getPrice());
							bundle.putInt("index", 1);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
							activity.showDialog(SystemBasicActivity.Process_Dialog);
						}
					});
				}
			}	
			holder.orderIdValue.setText(orderEntry.getOrderId());
			// Both the order-number label and its value are drawn in fake bold through their
			// paints.
			TextPaint tp = holder.orderNumber2.getPaint();
			tp.setFakeBoldText(true);
			TextPaint tp2 = holder.orderIdValue.getPaint();
			tp2.setFakeBoldText(true);
			holder.endTimeValue.setText(orderEntry.getOutdateTime());
			holder.orderTimeValue.setText(orderEntry.getOrderTime());
			// The currency unit is appended to the raw price string, so "99" is shown as "99元".
			holder.orderPriceValue.setText(orderEntry.getPrice()+"元");

			// Colour follows the text just set: the paid label is green and the exact "未付款" text
			// is red. Anything else, including the off-sale label, "未支付" and raw state codes, is
			// light blue.
			if (holder.statusValue.getText().toString().trim().equals("已支付")) {
				holder.statusValue.setTextColor(activity.getResources().getColor(R.color.color_drgable_listview_green));
			}else if (holder.statusValue.getText().toString().trim().equals("未付款")) {
				holder.statusValue.setTextColor(activity.getResources().getColor(R.color.color_drgable_listview_red));
			}else {
				holder.statusValue.setTextColor(activity.getResources().getColor(R.color.color_light_blue));
			}

		}
		return convertView;
	}
	
	class ViewHolder {
		LinearLayout endTimeText;
		TextView orderNumber2,orderIdValue,namevalue,statusValue,endTimeValue,orderTimeValue,orderPriceValue;
		ImageButton goonorder;
	}
	
	public ArrayList<OrderManagerEntry> getMyorderList() {
		return myorderList;
	}

	public void setMyorderList(ArrayList<OrderManagerEntry> myorderList) {
		this.myorderList = myorderList;
	}
	/**
	 * Trims the input, splits it on splitsign (which String.split treats as a regular expression)
	 * and returns the piece at position. It returns null for a null or empty input or when
	 * position is past the last piece. For example, splipt(" a,b ", ",", 1) gives "b", while
	 * position 2 gives null.
	 */
	public static String splipt(String spiltStr, String splitsign, int position) {
		String result = null;
		if (spiltStr != null && spiltStr.length() > 0) {
			spiltStr = spiltStr.trim();
			String[] split = spiltStr.split(splitsign);
			if (split.length > position) {
				result = split[position];
			}
		}
		return result;
	}
}

package com.talrilia.mobile.FundDetails.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.utils.FundUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A fund detail tab that shows one table: it posts the fund code to its URL and lists the rows it
 * reads from the reply under a header row ("暂无数据" when there are none).
 */
abstract class FundTableFragment extends Fragment {

	protected String fundcode = "";
	private LinearLayout table;

	protected FundTableFragment() {
	}

	protected FundTableFragment(String fundcode) {
		this.fundcode = fundcode;
	}

	/** The URL the fund code is posted to. */
	abstract String url();

	/** The request's type parameter ("" for none). */
	String type() {
		return "";
	}

	abstract String[] header();

	/** The rows of the reply, one String[] per row in header order. */
	abstract List<String[]> rows(String reply) throws Exception;

	/** A tap on row i; nothing by default. */
	void onRowClick(int i) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		table = new LinearLayout(getActivity());
		table.setOrientation(LinearLayout.VERTICAL);
		addRow(header(), true, -1);
		FundUtils.getURLData(getActivity(), url(), handler, 0, fundcode, "", 0, type());
		return table;
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FundUtils.hideProgressDialog(false);
			List<String[]> rows = new ArrayList<String[]>();
			try {
				rows = rows((String) msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (table == null || getActivity() == null) {
				return;
			}
			table.removeViews(1, table.getChildCount() - 1);
			if (rows.isEmpty()) {
				addRow(new String[] {"暂无数据"}, false, -1);
			}
			for (int i = 0; i < rows.size(); i++) {
				addRow(rows.get(i), false, i);
			}
		}
	};

	private void addRow(String[] cells, boolean isHeader, final int index) {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundColor(isHeader ? 0xFFF2F2F2 : Color.WHITE);
		for (String cell : cells) {
			TextView tv = new TextView(getActivity());
			tv.setText(cell == null ? "--" : cell);
			tv.setTextColor(isHeader ? 0xFF666666 : 0xFF333333);
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER);
			row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		if (index >= 0) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRowClick(index);
				}
			});
		}
		table.addView(row);
	}
}

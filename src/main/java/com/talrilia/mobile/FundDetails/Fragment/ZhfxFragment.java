/*
 * Lists the fund's share changes per report date. rows() reads each element of the reply's data
 * array into date, total shares, subscriptions and redemptions. type() returns the fund type given
 * at construction in place of the base class's value.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 份额分析: the fund's total shares and its subscriptions and redemptions per report date.
 */
public class ZhfxFragment extends FundTableFragment {

	/**
	 * Empty by default, so a fragment made with the no-argument constructor reports an empty type.
	 */
	private String fundType = "";

	public ZhfxFragment() {
	}

	public ZhfxFragment(String fundcode, String fundType) {
		super(fundcode);
		this.fundType = fundType;
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/fefx.ashx";
	}

	@Override
	String type() {
		// A null passed to the constructor is also reported as an empty string.
		return fundType == null ? "" : fundType;
	}

	@Override
	String[] header() {
		return new String[] {"日期", "总份额", "申购", "赎回"};
	}

	@Override
	List<String[]> rows(String reply) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			rows.add(new String[] {o.getString("enddate"), o.getString("totalvalue"), o.getString("sg"),
					o.getString("hs")});
		}
		return rows;
	}
}

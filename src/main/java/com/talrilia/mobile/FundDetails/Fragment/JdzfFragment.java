package com.talrilia.mobile.FundDetails.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段涨幅: the fund's gains over a week, one, three months and a year, beside its peers and
 * the index.
 */
public class JdzfFragment extends FundTableFragment {

	public JdzfFragment() {
	}

	public JdzfFragment(String fundcode) {
		super(fundcode);
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/FundsPerformance.ashx";
	}

	@Override
	String[] header() {
		return new String[] {"", "近一周", "近一月", "近三月", "近一年"};
	}

	@Override
	List<String[]> rows(String reply) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			rows.add(new String[] {o.getString("name"), o.getString("week"), o.getString("month1"),
					o.getString("month3"), o.getString("year1")});
		}
		return rows;
	}
}

/*
 * Shows a single row with the fund's three agency ratings, which Gson reads from the reply into
 * JJPJInfo.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import com.google.gson.Gson;
import com.talrilia.mobile.FundDetails.data.JJPJInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评级: the fund's ratings by three agencies.
 */
public class RateFragment extends FundTableFragment {

	public RateFragment() {
	}

	public RateFragment(String fundcode) {
		super(fundcode);
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/jjpj.ashx";
	}

	@Override
	String[] header() {
		return new String[] {"晨星评级", "海通评级", "银河评级"};
	}

	@Override
	List<String[]> rows(String reply) {
		List<String[]> rows = new ArrayList<String[]>();
		JJPJInfo info = new Gson().fromJson(reply, JJPJInfo.class);
		// Gson returns null for an empty reply, so the table then keeps its header but has no
		// rows.
		if (info != null) {
			rows.add(new String[] {info.getCx(), info.getHt(), info.getYh()});
		}
		return rows;
	}
}

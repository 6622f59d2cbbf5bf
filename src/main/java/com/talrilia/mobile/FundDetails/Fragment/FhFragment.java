/*
 * Dividend tab. The base class posts the fund code to url() and shows the rows that rows() builds
 * from the Gson-parsed reply, one row of four cells per dividend entry.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import com.google.gson.Gson;
import com.talrilia.mobile.FundDetails.data.FenHongInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红: the fund's dividends, newest first as the server lists them.
 */
public class FhFragment extends FundTableFragment {

	public FhFragment() {
	}

	public FhFragment(String fundcode) {
		super(fundcode);
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/jjfh.ashx";
	}

	@Override
	String[] header() {
		return new String[] {"登记日", "分红方案", "每份分红", "除息日"};
	}

	@Override
	List<String[]> rows(String reply) {
		List<String[]> rows = new ArrayList<String[]>();
		FenHongInfo info = new Gson().fromJson(reply, FenHongInfo.class);
		if (info != null && info.getDatas() != null) {
			for (FenHongInfo.Datas d : info.getDatas()) {
				// Cells follow the header order: register date, plan, per-share amount, ex-date.
				// Null cells are shown as --.
				rows.add(new String[] {d.getRegisterdate(), d.getDistplan(), d.getPerinterest(), d.getXrgivedate()});
			}
		}
		return rows;
	}
}

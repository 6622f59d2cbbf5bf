/*
 * Fee tab. FundTableFragment posts the fund code to url() and passes the reply to rows(), which
 * maps each Gson-parsed fee entry to three cells.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import com.google.gson.Gson;
import com.talrilia.mobile.FundDetails.data.FeiLvInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 费率: the fund's subscription and redemption fees.
 */
public class FeiLvFragment extends FundTableFragment {

	/**
	 * Used when the framework recreates the fragment; fundcode then stays empty.
	 */
	public FeiLvFragment() {
	}

	public FeiLvFragment(String fundcode) {
		super(fundcode);
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/sgfl.ashx";
	}

	@Override
	String[] header() {
		return new String[] {"费用类型", "条件", "费率"};
	}

	@Override
	List<String[]> rows(String reply) {
		List<String[]> rows = new ArrayList<String[]>();
		// An empty reply makes Gson return null, which yields no rows and so shows the 暂无数据 row.
		FeiLvInfo info = new Gson().fromJson(reply, FeiLvInfo.class);
		if (info != null && info.getDatas() != null) {
			for (FeiLvInfo.Datas d : info.getDatas()) {
				rows.add(new String[] {d.getFlType(), d.getDescription(), d.getFl()});
			}
		}
		return rows;
	}
}

package com.talrilia.mobile.FundDetails.Fragment;

import android.app.Activity;

import com.talrilia.mobile.FundDetails.Activity.NewFundRTDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金新闻: the latest news of the screen's fund, title and time.
 */
public class NewsFragment extends FundTableFragment {

	public NewsFragment() {
	}

	/** The fund screen adds this tab without a code; the news asked for are its fund's. */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the code is set before the request. The cast ties
		// this tab to NewFundRTDetailActivity, and attaching to any other activity throws
		// ClassCastException.
		fundcode = ((NewFundRTDetailActivity) activity).fundcode;
	}

	@Override
	String url() {
		return "http://newsapi.example/Api_newsJson.cc";
	}

	@Override
	String[] header() {
		return new String[] {"标题", "时间"};
	}

	@Override
	List<String[]> rows(String reply) throws Exception {
		List<String[]> rows = new ArrayList<String[]>();
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			rows.add(new String[] {o.getString("title"), o.getString("time")});
		}
		return rows;
	}
}

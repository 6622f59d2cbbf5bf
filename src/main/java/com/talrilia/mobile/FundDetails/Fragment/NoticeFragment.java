/*
 * Lists a fund's announcements as title and date rows. rows() parses the reply's data array into
 * those rows and, in the same pass and order, fills notices with one NewsModel per row.
 * onRowClick(i) can then find the announcement behind row i by its index alone.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import android.content.Intent;

import com.talrilia.mobile.FundDetails.Activity.NoticeDetailActivity;
import com.talrilia.mobile.FundDetails.data.NewsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告: the fund's announcements; a tap opens the announcement.
 */
public class NoticeFragment extends FundTableFragment {

	/**
	 * Kept parallel to the rows last returned by rows(), so entry i backs table row i.
	 */
	private final List<NewsModel> notices = new ArrayList<NewsModel>();

	public NoticeFragment() {
	}

	public NoticeFragment(String fundcode) {
		super(fundcode);
	}

	@Override
	String url() {
		return "http://funds.example/cjpd/fundresport.ashx";
	}

	@Override
	String[] header() {
		return new String[] {"公告", "日期"};
	}

	@Override
	List<String[]> rows(String reply) throws Exception {
		// Cleared first so a second reply replaces the old notices rather than appending to them,
		// which would break the match between index and row.
		notices.clear();
		List<String[]> rows = new ArrayList<String[]>();
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject o = data.getJSONObject(i);
			NewsModel notice = new NewsModel();
			notice.setNewsid(o.getString("id"));
			notice.setTitle(o.getString("title"));
			notice.setTime(o.getString("date"));
			notices.add(notice);
			rows.add(new String[] {notice.getTitle(), notice.getTime()});
		}
		return rows;
	}

	@Override
	void onRowClick(int i) {
		NewsModel notice = notices.get(i);
		// The detail screen gets the id, a noticetype of 1 and the title and date as this row
		// shows them.
		Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
		intent.putExtra("newsid", notice.getNewsid());
		intent.putExtra("noticetype", 1);
		intent.putExtra("title", notice.getTitle());
		intent.putExtra("date", notice.getTime());
		startActivity(intent);
	}
}

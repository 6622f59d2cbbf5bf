/*
 * A PopGridView preset with a share title and seven fixed share targets, whose icons are chosen by
 * the night mode read once at construction.
 */
package com.talrilia.ui.component;

import android.content.Context;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharePopGridView extends PopGridView {
	private static String[] ItemsText = { "微信好友", "朋友圈", "和讯微博", "新浪微博", "腾讯微博", "短信", "邮件" };
	/**
	 * The text, day-icon and night-icon arrays are parallel: index ii of each describes the same
	 * target, and the image arrays must be at least as long as ItemsText, which drives the loop.
	 */
	private static Integer[] ItemsImage = { R.drawable.share_wx, R.drawable.share_pyq, R.drawable.share_hx, R.drawable.share_sina, R.drawable.share_tencent,
			R.drawable.share_sms, R.drawable.share_email };
	private static Integer[] ItemsNightImage = { R.drawable.night_share_wx, R.drawable.night_share_pyq, R.drawable.night_share_hx, R.drawable.night_share_sina,
			R.drawable.night_share_tencent, R.drawable.night_share_sms, R.drawable.night_share_email };

	private static List<HashMap<String, Object>> getGridData(boolean isNight) {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> item;

		for (int ii = 0; ii < ItemsText.length; ii++) {
			item = new HashMap<String, Object>(2);
			item.put("item_text", ItemsText[ii]);
			item.put("item_image", isNight ? ItemsNightImage[ii] : ItemsImage[ii]);
			data.add(item);
		}

		return data;
	}

	public SharePopGridView(Context context) {
		// Passing null makes the superclass skip loading data, so the grid is filled only by the
		// call below.
		super(context, null);
		setTitle("分享到");
		setGridData(getGridData(ThemeUtils.getMode(context)));
	}
}

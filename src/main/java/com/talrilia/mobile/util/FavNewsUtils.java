/*
 * Keeps one process-wide, in-memory list of favourite news items and interprets server status
 * strings. Status strings are matched, ignoring case, against fixed words. parseServerFavNews
 * rebuilds the list from a JSON array. addFavNews and delFavNews then edit it one item at a time,
 * matching items by id ignoring case.
 */
package com.talrilia.mobile.util;

import android.text.TextUtils;

import com.talrilia.mobile.data.resolver.impl.NewsDataContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavNewsUtils {
	private static final String ADEXCEED = "ADEXCEED";
	private static final String ADSUCCESS = "ADSUCCESS";
	private static final String NOTLOGIN = "NOTLOGIN";

	private static final String DLTSUCCESS = "DLTSUCCESS";

	private static final String NODATA = "NODATA";

	/**
	 * Each status check returns false for null or empty input, then compares ignoring case.
	 */
	public static boolean isAdSuccess(String value) {
		if (TextUtils.isEmpty(value))
			return false;

		return ADSUCCESS.equalsIgnoreCase(value);
	}

	public static boolean isAdFull(String value) {
		if (TextUtils.isEmpty(value))
			return false;

		return ADEXCEED.equalsIgnoreCase(value);
	}

	public static boolean isNotLogin(String value) {
		if (TextUtils.isEmpty(value))
			return false;

		return NOTLOGIN.equalsIgnoreCase(value);
	}

	public static boolean isDltSuccess(String value) {
		if (TextUtils.isEmpty(value))
			return false;

		return DLTSUCCESS.equalsIgnoreCase(value);
	}

	/**
	 * addFavNews keeps ids unique ignoring case, but parseServerFavNews does not check for
	 * repeats.
	 */
	private static List<NewsDataContext> favNewsArray = new ArrayList<NewsDataContext>();

	public static boolean isFavNews(String newsid) {
		boolean result = false;

		for (NewsDataContext favNews : favNewsArray) {
			if (favNews.getId().equalsIgnoreCase(newsid)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns false for an id already present, or when an exception such as a null argument is
	 * caught.
	 */
	public static boolean addFavNews(NewsDataContext addFavNews) {
		try {
			if (!isFavNews(addFavNews.getId())) {
				return favNewsArray.add(addFavNews);
			}
		} catch (Exception e) {
		}

		return false;
	}

	public static boolean delFavNews(NewsDataContext delFavNews) {
		try {
			Iterator<NewsDataContext> iterator = favNewsArray.iterator();
			while (iterator.hasNext()) {
				NewsDataContext favNews = iterator.next();
				if (favNews.getId().equalsIgnoreCase(delFavNews.getId())) {
					// The method returns right after the removal, so the iterator is never
					// advanced over the changed list.
					return favNewsArray.remove(favNews);
				}
			}
		} catch (Exception e) {
		}

		return false;
	}

	public static void clearFavNews() {
		favNewsArray.clear();
	}

	/**
	 * Hands out the live list itself, so a caller's changes alter the shared state.
	 */
	public static List<NewsDataContext> getFavNewsArray() {
		return favNewsArray;
	}

	public static void parseServerFavNews(String response) {
		// An empty response leaves the current list untouched.
		if (TextUtils.isEmpty(response)) {
			return;
		}

		try {
			if (NODATA.equalsIgnoreCase(response)) {
				favNewsArray.clear();
				return;
			}

			// Parsing comes before the clear, so malformed JSON keeps the old list. A missing key
			// later throws and leaves only the items read so far.
			JSONArray jArray = new JSONArray(response);
			favNewsArray.clear();
			for (int ii = 0; ii < jArray.length(); ii++) {
				JSONObject jObject = jArray.getJSONObject(ii);
				NewsDataContext favNews = new NewsDataContext();
				favNews.setId(jObject.getString("newsid"));
				favNews.setNewsTime(jObject.getString("newstime"));
				favNews.setImg(jObject.getString("newsimage"));
				favNews.setTitle(jObject.getString("newstitle"));
				if (!TextUtils.isEmpty(favNews.getId()))
					favNewsArray.add(favNews);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

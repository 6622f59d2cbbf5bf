/*
 * Serves as the base for news content screens. setContent builds the favourite record for the
 * shown article, fills the HTML template and loads it into the WebView. onClickNewsLogoBtn either
 * opens the separate news app or offers to download it, and onFavNewsAction applies the results of
 * the add, delete and download favourite requests. setContent always re-reads the shared activity
 * field from the map, while the logo click only fills it when it is null. sendData and
 * onDataRefeshHandle are empty hooks for subclasses, and sendData runs on a new background thread
 * on each logo click.
 */
package com.talrilia.mobile.event.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.mobile.apkdownload.ApkDownloadService;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.util.FavNewsUtils;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.Filter;
import com.talrilia.mobile.util.HtmlTemplateUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemNewsContentBasicEventImpl {
	protected SystemNewsContentBasicActivity activity;

	/**
	 * Returns true for both a null list and an empty one.
	 */
	protected boolean isEmptyList(List<?> list) {
		boolean isEmpty = true;
		if (list != null && list.size() > 0) {
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * Taken from the map on the first setContent call and reused on later calls.
	 */
	private WebView webView;

	protected void setContent(HashMap<String, Object> viewHashMap, String id,
			String title, String newsTime, String media, String content,
			String picUrl_, String Url) {
			activity = (SystemNewsContentBasicActivity) viewHashMap
				.get("activity");
		// Falling back to the activity's current id gives the favourite lookup below a key even
		// when the caller passed none.
		if (TextUtils.isEmpty(id)) {// 如果id为空，重新获取
			id = activity.getCurId();
		}
		NewsDataContext favNews = new NewsDataContext();
		favNews.setId(id);
		favNews.setTitle(title);
		favNews.setNewsTime(newsTime);
		favNews.setAbstractContent(getAbstractContent(content));

		favNews.setContent(content);
		favNews.setImg(picUrl_);
		favNews.setUrl(Url);
		LogUtils.d("geturl", picUrl_);
		activity.setFavNews(favNews);
		// The saved state comes from the local favourites store, looked up by the same id the
		// record was built with.
		activity.setSave(FavNewsUtils.isFavNews(id));

		HashMap<String, String> tagValues = new HashMap<String, String>();
		// The template gets the class "night" in night mode and an empty string otherwise.
		tagValues.put("{{theme}}", ThemeUtils.getMode(activity) ? "night" : "");
		tagValues.put("{{fontClass}}", Util.getFontClassName());
		tagValues.put("{{title}}", title);
		tagValues.put("{{ptime}}", newsTime);
		tagValues.put("{{source}}", media);
		tagValues.put("{{body}}", content);

		String htmlData = HtmlTemplateUtils.processHtmlTemplate(activity,
				tagValues);

		if (webView == null) {
			webView = (WebView) viewHashMap.get("contentWebView");
		}
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
	}

	/**
	 * 获取新闻摘要
	 */
	private static String getAbstractContent(String content) {
		// Tags are stripped before the length is measured. Example: 50 characters of filtered text
		// give their first 29 characters plus "...", while exactly 30 characters are kept whole,
		// because only lengths above 30 are cut.
		String abstractContent = "";

		if (!TextUtils.isEmpty(content)) {
			content = Filter.htmlFilter(content);
			if (content.length() > 30) {

				abstractContent = Filter.WeiXinFilter(content.substring(0, 29))
						+ "...";

			} else {
				abstractContent = Filter.WeiXinFilter(content);
			}
		}
		return abstractContent;
	}

	/**
	 * Created on first use and reused on later clicks.
	 */
	private Toast infoToast;

	public void onClickNewsLogoBtn(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (SystemNewsContentBasicActivity) param
					.get("activity");
		}
		// While an APK download is running, the click does nothing, and no stats are sent.
		if (ApkDownloadService.isDownloadingAPK) {
			return;
		}
		MobclickAgent.onEvent(activity, "to_news");
		// A fresh thread runs sendData on each click, and nothing waits for it to finish.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendData();
			}
		}).start();

		PackageInfo packInfo = null;
		int newsVersionInt = -1;
		try {
			packInfo = activity.getPackageManager().getPackageInfo(
					"com.talrilia.news", 0);
			// The dots are removed and the rest is parsed as an int, so "2.6.6" becomes 266. If
			// parsing fails, the value stays -1, which also takes the Splash branch below.
			String vStr = packInfo.versionName.replace(".", "").trim();
			try {
				newsVersionInt = Integer.valueOf(vStr);
			} catch (Exception e) {
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The app counts as installed only when the package lookup did not throw
		// NameNotFoundException.
		boolean isInstalled = packInfo != null;
		if (!isInstalled) {
			try {
				if (FileUtils.isSDCardMounted()) {
					if (!Util.isNetworkConnected()) {
						if (infoToast == null)
							infoToast = Toast.makeText(activity,
									activity.getString(R.string.networkInfo),
									Toast.LENGTH_SHORT);
						Util.toastCancel(infoToast);
						infoToast.show();
						return;
					}
					// Any file left at this path is deleted before the download prompt. Errors
					// from the delete are ignored.
					File file = FileUtils.isStockInSDK(activity);
					if (file.exists()) {
						try {
							file.delete();
						} catch (Exception e) {

						}

					}
					// The dialog is tagged "download_apk", and the dialog's handler uses that tag
					// to tell which action to run.
					Util.dialog.initDialog(activity, "下载提示", "您未安装和讯财经软件,是否下载?",
							"是", "否", "download_apk");
				} else {
					if (toast == null)
						toast = Toast.makeText(activity, "您的手机没有SD卡,请先安装SD卡",
								Toast.LENGTH_SHORT);
					Util.toastCancel(toast);
					toast.show();
				}
				LogUtils.e("stockListener", "没有安装");
			} catch (Exception e) {
			}
		} else {
			Intent intent = new Intent();
			// Versions up to 266 are started through their Splash activity, and newer ones through
			// activity.News.
			if (newsVersionInt <= 266) {
				intent.setComponent(new ComponentName(
						"com.talrilia.news",
						"com.talrilia.news.Splash"));
			} else {
				intent.setComponent(new ComponentName(
						"com.talrilia.news",
						"com.talrilia.news.activity.News"));
			}

			activity.startActivity(intent);
		}
	}

	protected void sendData() {
	}

	/** The replies to a content screen's requests; each screen's event object handles its own. */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
	}

	private Toast toast;

	/**
	 * desc is the first element as a String, or null for an empty reply. After an add, setSave
	 * gets the success flag. After a delete it gets the inverse, so a failed delete leaves the
	 * article marked as saved. The download branch loads the server list and then recomputes the
	 * flag from the local store.
	 */
	public void onFavNewsAction(SystemNewsContentBasicActivity activity,
			int requestId, ArrayList<?> dataList) {
		String desc = null;
		if (dataList != null && dataList.size() > 0) {
			desc = (String) dataList.get(0);
		}
		if (requestId == R.string.COMMAND_FAVNEWS_ADD) {
			boolean success = FavNewsUtils.isAdSuccess(desc);
			if (success) {
				NewsDataContext favNews = activity.getFavNews();
				FavNewsUtils.addFavNews(favNews);
				activity.showToast("已添加收藏");
			} else if (FavNewsUtils.isAdFull(desc)) {
				// The limit shown in this message is the literal 200.
				activity.showToast("添加超出" + 200 + "条上限");
			} else if (FavNewsUtils.isNotLogin(desc)) {
				activity.showToast("用户登录信息过期");
			}
			activity.setSave(success);
		} else if (requestId == R.string.COMMAND_FAVNEWS_DELETE) {
			boolean success = FavNewsUtils.isDltSuccess(desc);
			if (success) {
				NewsDataContext favNews = activity.getFavNews();
				FavNewsUtils.delFavNews(favNews);
				activity.showToast("已取消收藏");
			} else if (FavNewsUtils.isNotLogin(desc)) {
				activity.showToast("用户登录信息过期");
			}
			activity.setSave(!success);
		} else if (requestId == R.string.COMMAND_FAVNEWS_DOWNLOAD) {
			FavNewsUtils.parseServerFavNews(desc);
			NewsDataContext newsDataContext = activity.getFavNews();
			if (newsDataContext != null)
				activity.setSave(FavNewsUtils.isFavNews(newsDataContext.getId()));
		}
		// Runs for every request id, including ones that match no branch.
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

}

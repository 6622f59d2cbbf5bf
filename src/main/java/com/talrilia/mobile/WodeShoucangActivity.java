/*
 * Shows the favourite news list. setViewsProperty shows the favourites stored on the device right
 * away and, for a logged-in user, also requests the server's list. setNewsList replaces the shown
 * rows each time it is called. A tap passes the id of every row and the tapped index to
 * NewsInfoContentActivity.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.NewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.FavNewsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：登录用户从服务器取收藏的新闻（COMMAND_FAVNEWS_DOWNLOAD），未登录时显示本机收藏；点击打开新闻正文。
 */
public class WodeShoucangActivity extends SystemMenuBasicActivity {

	private ListView newsListView;
	private TextView emptyView;
	/**
	 * Final and changed only in place, so every list position matches the adapter built in
	 * setNewsList.
	 */
	private final List<NewsDataContext> newsList = new ArrayList<NewsDataContext>();

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "wodeshoucang_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWodeShoucangInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.wodeshoucang_title);
		}
		newsListView = (ListView) viewHashMapObj.get("shoucangList");
		emptyView = (TextView) viewHashMapObj.get("shoucangEmpty");
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openNews(position);
			}
		});
		// The local list shows at once; a logged-in user's request is queued after it.
		setNewsList(FavNewsUtils.getFavNewsArray());
		if (Utility.isLogin()) {
			showDialog(Process_Dialog);
			addRequestToRequestCache(SystemRequestCommand.getMyFavNewsRequest(Utility.userinfo));
		}
	}

	/** 显示收藏的新闻 */
	public void setNewsList(List<NewsDataContext> list) {
		// Cleared first, so each call replaces the rows rather than adding to them; a null list
		// leaves the list empty and shows the empty notice.
		newsList.clear();
		if (list != null) {
			newsList.addAll(list);
		}
		List<String> titles = new ArrayList<String>();
		for (NewsDataContext ndc : newsList) {
			titles.add(ndc.getTitle());
		}
		// Titles are taken in list order, so the tapped position also indexes newsList.
		newsListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		emptyView.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openNews(int position) {
		// Every shown id is passed, not only the tapped one, so the content screen can step
		// through the list; position 2 asks for the third id and sets the index to 2.
		List<String> ids = new ArrayList<String>();
		for (NewsDataContext ndc : newsList) {
			ids.add(ndc.getId());
		}
		ActivityRequestContext request = SystemRequestCommand.getNewsContentRequestContext(
				R.string.COMMAND_STOCK_NEWSCONTENT, ids.get(position));
		request.setNewsIdList(ids);
		request.setNewsIndex(position);
		moveNextActivity(NewsInfoContentActivity.class, request, Utility.NULL_MOVETYPE);
	}
}

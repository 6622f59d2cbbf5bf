/*
 * Base activity for news list screens that wires up the list, refresh button and error panel found
 * in the mapped layout views. Clicks on the refresh button or error panel call refresh(), a row
 * click calls clickNewsItem(position), and a pull-down runs GetListDataTask, which calls
 * reExcute() on the UI thread. All three hooks are empty here for subclasses to fill. showListView
 * and hideListView swap between the list and the error panel, and showError uses hideListView.
 */
package com.talrilia.mobile.activity.basic;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

/**
 * 大项目展示列表新闻类的页面，列表一级菜单，列表中涉及到加载更多，或者数据出错的时候显示重新加载，此类是所有新闻列表的基类
 */
public class SystemNewsBasicActivity extends SystemMenuBasicActivity {

	protected RelativeLayout refreshBtn;
	protected int layoutNameId = 1;

	protected ListViewBasic listView;
	protected int curPage = 1;
	protected int count = 20;
	protected int pageNum;

	protected boolean moreBoo = false;
	protected RelativeLayout errorLayout;

	@Override
	public String setLayoutName() {
		// layoutNameId picks a layout name put in front of the parent's names: 2 gives
		// "news_layout," plus the parent's value, and any id other than 1 to 3 leaves the parent's
		// value alone.
		if (layoutNameId == 1) {
			return "report_layout," + super.setLayoutName();

		} else if (layoutNameId == 2) {
			return "news_layout," + super.setLayoutName();

		} else if (layoutNameId == 3) {
			return "singlegoodsnews_layout," + super.setLayoutName();

		} else {

			return super.setLayoutName();
		}
	}

	public boolean getNeedchangemenubg() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		// Set before the parent step runs, so the flag is already in place for it.
		this.isneedchangemenubg = getNeedchangemenubg();
		super.setViewsProperty();

		// Each view is optional; a missing name leaves its field null.
		Object topRefreshObj = viewHashMapObj.get("appRefresh");
		if (topRefreshObj != null) {
			refreshBtn = (RelativeLayout) topRefreshObj;
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBtn.setOnClickListener(refreshLintener);
		}
		Object obj = viewHashMapObj.get("errorLayout");
		if (obj != null) {
			errorLayout = (RelativeLayout) obj;
			errorLayout.setVisibility(View.GONE);
			errorLayout.setOnClickListener(refreshLintener);
		}
		// The news list, where the layout has one: a row click goes to clickNewsItem, a pull
		// down reloads through GetListDataTask and reExcute.
		Object listObj = viewHashMapObj.get("listView");
		if (listObj != null) {
			listView = (ListViewBasic) listObj;
			listView.setOnItemClickListener(itemListener);
			listView.setOnRefreshListener(new ListViewBasic.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new GetListDataTask().execute();
				}
			});
		}

	}

	protected View.OnClickListener refreshLintener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			refresh();
		}
	};

	protected void refresh() {

	}

	protected void reExcute() {
	}

	private class GetListDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Does nothing in the background, so the task serves only to run reExcute() from
			// onPostExecute on the UI thread.
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			reExcute();
			super.onPostExecute(result);
		}
	}

	protected void clickNewsItem(int position) {

	}

	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickNewsItem(position);
		}
	};

	public void showListView() {
		listView.setVisibility(View.VISIBLE);
		listView.onRefreshComplete();
		// errorLayout is set only when the layout has an "errorLayout" view, so calling this
		// without one throws.
		errorLayout.setVisibility(View.GONE);

	}

	public void hideListView() {
		listView.setVisibility(View.GONE);
		if (errorLayout != null) {
			errorLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void showError() {
		// An error hides the list and, when the layout has one, shows the error panel.
		hideListView();
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPageNum(int i) {
		this.pageNum = i;
	}

	public void setUpdateTime(long time) {
		// Needs listView, which exists only when the layout mapped a listView view.
		listView.setUpdateTime(time);
	}

	public boolean isMoreBoo() {
		return moreBoo;
	}

	public void setMoreBoo(boolean moreBoo) {
		this.moreBoo = moreBoo;
	}

}

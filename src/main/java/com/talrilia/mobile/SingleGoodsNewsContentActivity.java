/*
 * Shows one news item's content page by page: the first page comes through the inherited
 * requestData, and each tap on the more-content view asks for the next page with the same
 * requestID, curId and src. The paging state (curPage, totalPage) and a text buffer are exposed
 * through getters and setters for code outside this class, and refresh resets both to page one.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 单个商品新闻公告详情页
 * 
 */
public class SingleGoodsNewsContentActivity extends SystemNewsContentBasicActivity {

	private int totalPage;
	private int curPage = 1;
	private StringBuffer sb = new StringBuffer();

	private TextView moreContentView;
	/**
	 * 查看更多点击监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// curPage is advanced before the check, so with totalPage 3 and curPage 1 a tap
			// requests page 2; once curPage passes totalPage, no request is sent.
			curPage++;
			if (curPage <= totalPage) {
				// The button is hidden while the next page loads, so it cannot be tapped again
				// until something shows it.
				moreContentView.setVisibility(View.GONE);
				// 请求动画
				showDialog(Process_Dialog);
				// 请求下一页的数据
				ActivityRequestContext requestCotext = SystemRequestCommand
						.getNewsContentRequestContext(requestID, curId,
								curPage);
				requestCotext.setSrc(src);
				addRequestToRequestCache(requestCotext);
			}
		}
	};

	@Override
	public String setLayoutName() {
		return super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		moreContentView = (TextView) viewHashMapObj.get("moreContentView");
		moreContentView.setOnClickListener(btnListener);
	}

	@Override
	public String SetViewOnClickListener() {
		return "newsLogoBtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getSingleGoodsNewsContentInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Util.toastCancel(toast);
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public TextView getMoreContentView() {
		return moreContentView;
	}

	public boolean isLastPage() {
		// Also true when totalPage is still 0 or below.
		return curPage >= totalPage;
	}

	@Override
	protected void requestData() {
		moreContentView.setVisibility(View.GONE);
		super.requestData();
	}

	@Override
	protected void refresh() {
		// Paging restarts at page one and the buffer is emptied before the base class reloads.
		curPage = 1;
		clearStringBuffer();
		super.refresh();
	}

	public StringBuffer getStringBuffer() {
		return sb;
	}

	public void clearStringBuffer() {
		if (sb.length() > 0) {
			sb.delete(0, sb.length());
		}
	}

}

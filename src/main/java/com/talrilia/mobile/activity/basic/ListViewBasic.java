/*
 * Adds a text row at list position 0 as a pull-to-refresh header and watches touches. A refresh
 * starts when a drag begins while that row is on screen and is released more than REFRESH_DISTANCE
 * pixels lower: it sets refreshing, shows the busy text and calls the listener once. Later drags
 * are ignored until the caller ends the cycle with onRefreshComplete, which restores the header
 * text with the time last given to setUpdateTime. setListHeight supplies the heights that decide
 * whether the header is then scrolled away.
 */
package com.talrilia.mobile.activity.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.util.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新列表：位置 0 是刷新头（所以数据行从位置 1 开始）；在顶部下拉超过 REFRESH_DISTANCE 松手时
 * 调用 OnRefreshListener.onRefresh，数据到后由 onRefreshComplete 结束刷新。
 */
public class ListViewBasic extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 触发刷新的下拉距离（像素） */
	private static final int REFRESH_DISTANCE = 120;

	private TextView headerView;
	private OnRefreshListener refreshListener;
	private boolean refreshing = false;
	/**
	 * -1 means no drag is being tracked; any value of 0 or more is the y where tracking began.
	 */
	private float startY = -1;
	private String updateTimeStr = "";
	private int listLayoutHeight;
	private int listViewHeight;

	public ListViewBasic(Context context) {
		super(context);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, 10, 0, 10);
		headerView.setText("下拉刷新");
		// The header is added as not selectable, so it never acts as a data row.
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** 刷新结束：恢复刷新头，列表高过可见区时把刷新头滚出屏幕 */
	public void onRefreshComplete() {
		refreshing = false;
		headerView.setText("下拉刷新" + updateTimeStr);
		if (listViewHeight >= listLayoutHeight) {
			// Selecting position 1, the first data row, scrolls the header off screen; when the
			// rows are shorter than the visible area the list cannot scroll, so the header stays.
			setSelection(1);
		}
	}

	public void setUpdateTime(long time) {
		updateTimeStr = "  最后更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
		if (!refreshing) {
			headerView.setText("下拉刷新" + updateTimeStr);
		}
	}

	/**
	 * @param listLayoutHeight 列表可见区的高度
	 * @param listViewHeight 数据行的总高度
	 */
	public void setListHeight(int listLayoutHeight, int listViewHeight) {
		this.listLayoutHeight = listLayoutHeight;
		this.listViewHeight = listViewHeight;
	}

	public void onNightModeChange(boolean isNight) {
		headerView.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only if the header row is on screen when the finger goes down.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Starts tracking mid-gesture once the list has been scrolled back to the top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: tracking began at y 50, release at 200 gives 150 > 120 and refreshes;
			// release at 160 gives 110 and does not.
			if (startY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() - startY > REFRESH_DISTANCE && !refreshing
					&& refreshListener != null) {
				refreshing = true;
				headerView.setText("正在刷新...");
				refreshListener.onRefresh();
			}
			// Cleared on every release so the next gesture starts fresh.
			startY = -1;
			break;
		default:
			break;
		}
		// Every event still reaches ListView, so normal scrolling works alongside the pull check.
		return super.onTouchEvent(ev);
	}
}

/*
 * A replacement for the PullToRefresh library's list
 * (com.handmark.pulltorefresh.library.PullToRefreshListView): wraps a real ListView (its child,
 * from getRefreshableView()) that can be pulled to refresh at either end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context, attrs);
		list.setId(android.R.id.list);
		// As in the library, the list's first row is the (empty) frame of its pull header, so the
		// app's own header rows and items come after it.
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}

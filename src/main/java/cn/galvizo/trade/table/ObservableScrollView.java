/*
 * Forwards vertical scrolls to one optional listener and also reports when the visible area
 * reaches the end of the content.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each scroll, and when it has reached the bottom.
 */
public class ObservableScrollView extends ScrollView
{
	private ScrollViewListener m_listener = null;

	public ObservableScrollView(Context context)
	{
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener)
	{
		m_listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		if (m_listener == null)
			return;
		m_listener.onScrollChanged(this, x, y, oldx, oldy);
		// Bottom means the view's lower edge reaches the first child's measured height. With a
		// 2000 px child and an 800 px view, y = 1200 fires, and each further scroll event at the
		// bottom fires again.
		if (getChildCount() > 0 && y + getHeight() >= getChildAt(0).getMeasuredHeight())
			m_listener.onScrollToBottom(this);
	}
}

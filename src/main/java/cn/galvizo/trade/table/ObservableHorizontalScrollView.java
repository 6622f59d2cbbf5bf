/*
 * Forwards each horizontal scroll, with its new and old offsets, to one optional listener after
 * the base class has handled the scroll.
 */
package cn.galvizo.trade.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells its listener each scroll.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView
{
	private HorizontalScrollViewListener m_listener = null;

	public ObservableHorizontalScrollView(Context context)
	{
		super(context);
	}

	public ObservableHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setHorizontalScrollViewListener(HorizontalScrollViewListener listener)
	{
		// Only one listener is kept: setting another replaces it, and null stops the callbacks.
		m_listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		if (m_listener != null)
			m_listener.onScrollChanged(this, x, y, oldx, oldy);
	}
}

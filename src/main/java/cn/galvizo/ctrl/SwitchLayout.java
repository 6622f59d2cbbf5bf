package cn.galvizo.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑屏容器: holds the pages of a module side by side as screens and shows one screen at a time;
 * snapToScreen switches to a screen and tells the listener.
 */
public class SwitchLayout extends FrameLayout
{
	public interface OnSwitchAnimationListener
	{
		void onScrollAnimationStart(int index);
	}

	private OnSwitchAnimationListener m_listener = null;

	public SwitchLayout(Context context)
	{
		super(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnSwitchAnimationListener(OnSwitchAnimationListener listener)
	{
		m_listener = listener;
	}

	/** Shows screen nIndex (clamped to the screens there are) and hides the others. */
	public void snapToScreen(int nIndex)
	{
		// The index is clamped: with 3 screens, 5 gives 2 and -1 gives 0. With no screens it gives
		// 0 and nothing is shown.
		int nCount = getChildCount();
		int nScreen = Math.max(0, Math.min(nIndex, nCount - 1));
		// The listener hears of the switch before any screen changes visibility.
		if (m_listener != null)
			m_listener.onScrollAnimationStart(nScreen);
		for (int i = 0; i < nCount; i++)
			getChildAt(i).setVisibility(i == nScreen ? View.VISIBLE : View.GONE);
	}
}

/*
 * A switch drawn as a rounded track and a white knob. Each release of a touch, and each
 * performClick, flips the state, redraws and reports the new state; setCheck changes the state
 * silently.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击在开、关之间切换，并通知 OnChangedListener。
 */
public class SlipButton extends View {

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	private static final int COLOR_ON = Color.rgb(0xE5, 0x39, 0x35);
	private static final int COLOR_OFF = Color.rgb(0xBD, 0xBD, 0xBD);

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		// Clickable, so performClick can be called on the view.
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/** Sets the state without telling the listener. */
	public void setCheck(boolean isChecked) {
		checked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any release counts as a tap, wherever the finger went; presses and moves are consumed
		// with no effect.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// Flipped before the listener runs, so the listener receives the new state.
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(checked);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		paint.setColor(checked ? COLOR_ON : COLOR_OFF);
		rect.set(0, 0, w, h);
		// Corner radius h/2 rounds the ends into a pill shape.
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob is 2 px smaller than half the height; its center is h/2 from the right end when
		// on and from the left end when off. Example: a 100×40 view gives radius 18, with the
		// center at x 80 when on and 20 when off.
		float r = h / 2 - 2;
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}

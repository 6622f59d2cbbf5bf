/*
 * Draws an alphabet as a column of equal-height cells and maps touches to those cells. onDraw lays
 * each letter in its cell and highlights the chosen one; dispatchTouchEvent turns the finger's y
 * into a cell index, reports the letter when it changes and clears the highlight when the finger
 * lifts.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of index letters beside a list: touching or sliding over a letter tells the listener
 * which letter is under the finger.
 */
public class LetterListView extends View {

	private static final String[] DEFAULT_LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private static final String[] B1_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	/**
	 * The alphabet in use; DEFAULT_LETTERS has 27 entries and B1_LETTERS 26, and both the drawing
	 * and the touch mapping divide the height by its length.
	 */
	private String[] letters = DEFAULT_LETTERS;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the letters A to Z alone, without the leading "#". */
	public void useB1Letters() {
		letters = B1_LETTERS;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Example: a bar 540 px high with 27 letters gives 20 px cells and text of 14 px.
		float singleHeight = (float) height / letters.length;
		paint.setAntiAlias(true);
		// Text fills 70% of a cell, but never less than 10 px.
		paint.setTextSize(Math.max(10f, singleHeight * 0.7f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.DKGRAY);
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			// The baseline sits 80% of the way down each cell.
			float y = singleHeight * i + singleHeight * 0.8f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int height = getHeight();
		// Example: y = 250 in a 540 px bar with 27 letters gives 250 / 540 × 27 = 12.5, so index
		// 12, "L".
		int index = height <= 0 ? 0 : (int) (event.getY() / height * letters.length);
		// Clamped so a finger dragged above or below the bar still selects the first or last
		// letter.
		index = Math.max(0, Math.min(letters.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The listener hears only changes of letter, not every move.
			if (index != choose) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		default:
			break;
		}
		// Consumes all events here, without calling super, so onTouchEvent and any OnTouchListener
		// never see them.
		return true;
	}
}

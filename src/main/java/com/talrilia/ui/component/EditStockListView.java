/*
 * Lets the user reorder rows by dragging a row's icon view. A press on a visible icon is
 * intercepted and records the start row; moves track the row under the finger; on release both
 * rows go to the DropListener. The list draws nothing while dragging, and the adapter must reorder
 * its data in the callback.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talrilia.mobile.R;

/**
 * 可拖动排序的列表：按住行内的拖动图标（id 为 icon 的视图）上下拖动，松手时把起止位置交给 DropListener。
 */
public class EditStockListView extends ListView {

	/** 拖动结束的回调：from 为按下时的行，to 为松手时的行 */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	/**
	 * Both INVALID_POSITION when no drag is active; onTouchEvent tests dragSrcPos to choose
	 * between dragging and normal list handling.
	 */
	private int dragSrcPos = INVALID_POSITION;
	private int dragPos = INVALID_POSITION;

	public EditStockListView(Context context) {
		super(context);
	}

	public EditStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditStockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// getChildAt takes an index among the visible children, so the adapter position is
				// shifted by the first visible one.
				View item = getChildAt(position - getFirstVisiblePosition());
				View handle = item == null ? null : item.findViewById(R.id.icon);
				if (handle != null && handle.getVisibility() == View.VISIBLE) {
					Rect r = new Rect();
					handle.getHitRect(r);
					// 图标在行内的位置换算到列表坐标
					r.offset(item.getLeft(), item.getTop());
					// getHitRect is relative to the icon's parent, so the offsets of the row and
					// of each layout between the icon and the row are added. Example: an icon at
					// (10,5) in a layout at (200,0) in a row whose top is 300 gives (210,305).
					View parent = (View) handle.getParent();
					while (parent != null && parent != item) {
						r.offset(parent.getLeft(), parent.getTop());
						parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
					}
					if (r.contains(x, y)) {
						dragSrcPos = position;
						dragPos = position;
						// Intercepting takes the gesture from the list, so it neither scrolls nor
						// clicks, and the rest of the gesture goes to onTouchEvent.
						return true;
					}
				}
			}
			// A press anywhere else ends any drag left over from an earlier gesture.
			stopDragging();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragSrcPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// Over a divider or below the last row, the last valid row is kept.
				dragPos = position;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			int from = dragSrcPos;
			int to = dragPos;
			// State is cleared before the callback, so a listener that changes the adapter finds
			// no drag in progress.
			stopDragging();
			if (dropListener != null && to != INVALID_POSITION && to < getCount()) {
				dropListener.drop(from, to);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			stopDragging();
			break;
		default:
			break;
		}
		return true;
	}

	/** 结束当前的拖动（不回调 DropListener） */
	public void stopDragging() {
		dragSrcPos = INVALID_POSITION;
		dragPos = INVALID_POSITION;
	}
}

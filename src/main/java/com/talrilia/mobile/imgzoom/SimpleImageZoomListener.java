/*
 * Converts a finger drag into pan changes on the shared zoom state and notifies its observers so
 * the picture redraws.
 */
package com.talrilia.mobile.imgzoom;

import android.view.MotionEvent;
import android.view.View;

/** Dragging a zoomable picture moves its pan point by the distance dragged. */
public class SimpleImageZoomListener implements View.OnTouchListener {
	private ImageZoomState state;
	private float lastX, lastY;

	public void setZoomState(ImageZoomState state) {
		this.state = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (state == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float zoom = state.getmZoom() <= 0 ? 1 : state.getmZoom();
			// Pan moves against the finger, scaled by view size and zoom: a 108-pixel drag to the
			// right on a 1080-wide view at zoom 1 lowers pan x by 0.1.
			state.setmPanX(state.getmPanX() - (event.getX() - lastX) / (v.getWidth() * zoom));
			state.setmPanY(state.getmPanY() - (event.getY() - lastY) / (v.getHeight() * zoom));
			// This call is needed because the setters only mark the state changed.
			state.notifyObservers();
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		return true;
	}
}

package com.talrilia.mobile.imgzoom;

import java.util.Observable;

/**
 * Zoom and pan of a zoomable picture. Observers (the ImageZoomView) redraw when notified; setters
 * only change the values, so callers notify after setting.
 */
public class ImageZoomState extends Observable {
	/**
	 * A zoom of 1 fits the whole picture. A pan of 0.5, 0.5 centres it.
	 */
	private float mZoom = 1.0f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getmZoom() {
		return mZoom;
	}

	public void setmZoom(float zoom) {
		// setChanged only on a real change, so notifyObservers after setting an equal value
		// triggers no redraw.
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public float getmPanX() {
		return mPanX;
	}

	public float getmPanY() {
		return mPanY;
	}

	public void setmPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setmPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}

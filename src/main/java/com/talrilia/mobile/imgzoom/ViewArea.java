package com.talrilia.mobile.imgzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * The area of the picture screen: an ImageZoomView showing the bitmap, with its zoom state and a
 * drag listener joined to it.
 */
public class ViewArea extends FrameLayout {
	public ViewArea(Context context, Bitmap bitmap) {
		super(context);
		// One state object is given to both the listener and the view, so pan changes made by
		// dragging reach the drawing.
		ImageZoomState zoomState = new ImageZoomState();
		SimpleImageZoomListener zoomListener = new SimpleImageZoomListener();
		zoomListener.setZoomState(zoomState);
		ImageZoomView zoomView = new ImageZoomView(context);
		zoomView.setImage(bitmap);
		zoomView.setZoomState(zoomState);
		zoomView.setOnTouchListener(zoomListener);
		addView(zoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
}

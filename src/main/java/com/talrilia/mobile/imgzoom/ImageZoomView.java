/*
 * Renders a bitmap scaled to fit the view and then magnified by the shared zoom state, cropping
 * the source rectangle around the pan point. It observes that state and invalidates itself on each
 * notification.
 */
package com.talrilia.mobile.imgzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap fitted into the view, scaled by the zoom of its ImageZoomState around the pan
 * point (0.5, 0.5 is the picture's centre), and redraws whenever the state notifies.
 */
public class ImageZoomView extends View implements Observer {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private Bitmap bitmap;
	private ImageZoomState state;

	public ImageZoomView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	/**
	 * Detaches from any earlier state first, so that state's changes stop redrawing this view; the
	 * new state must not be null.
	 */
	public void setZoomState(ImageZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		state.addObserver(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || state == null || getWidth() == 0 || getHeight() == 0 || state.getmZoom() <= 0) {
			return;
		}
		float fit = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float scale = fit * state.getmZoom();
		// Example: a 1080x1920 view and a 540x720 bitmap give fit 2, and zoom 2 makes scale 4, so
		// w is 270 and h is 480; pan 0.5 puts the centre at (270, 360), giving src (135, 120, 405,
		// 600).
		int w = (int) (getWidth() / scale);
		int h = (int) (getHeight() / scale);
		int cx = (int) (state.getmPanX() * bitmap.getWidth());
		int cy = (int) (state.getmPanY() * bitmap.getHeight());
		src.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
		dst.set(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(bitmap, src, dst, paint);
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}
}

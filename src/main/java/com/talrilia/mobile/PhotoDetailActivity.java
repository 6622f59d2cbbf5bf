/*
 * A full-screen, landscape image viewer. setViewsProperty takes the bitmap held by
 * StrategyIntroductionActivity.getBitmap() and, if one exists, wraps it in a ViewArea that is
 * added centered and fills ll_viewArea. The zoom buttons step the shared ImageZoomState by 0.25
 * and notify its observers. The back key finishes the screen, and resume and pause are reported to
 * MobclickAgent analytics.
 */
package com.talrilia.mobile;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.imgzoom.ImageZoomState;
import com.talrilia.mobile.imgzoom.ImageZoomView;
import com.talrilia.mobile.imgzoom.SimpleImageZoomListener;
import com.talrilia.mobile.imgzoom.ViewArea;
import com.umeng.analytics.MobclickAgent;

public class PhotoDetailActivity extends SystemMenuBasicActivity {
	private ImageView imageBig = null;
	private Bitmap bitmap = null;
	ViewGroup.LayoutParams lp = null;
	private LinearLayout ll_viewArea;
	private LinearLayout.LayoutParams parm;
	private LinearLayout smallbt;
	private static String stratId;

	@Override
	public String setLayoutName() {
		// Sets the base-class field isshowpmd to 3 as a side effect of supplying the layout name.
		isshowpmd = 3;
		// Layout names are joined with a comma: this screen's layout comes first, then whatever
		// the base class returns.
		return "photodetail_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {

		super.setViewsProperty();
		// 设置全屏
		this.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Landscape orientation is requested after the full-screen window flags are set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		bitmap = StrategyIntroductionActivity.getBitmap();
		// When no bitmap is available, nothing is added to ll_viewArea and the image area stays
		// empty.
		if (bitmap != null) {
			ll_viewArea = (LinearLayout) viewHashMapObj.get("ll_viewArea");
			parm = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			parm.gravity = Gravity.CENTER;

			viewArea = new ViewArea(this, bitmap);
			ll_viewArea.addView(viewArea, parm);
		}

	}

	private ZoomControls zoomCtrl;

	private void setImageController() {
		zoomCtrl
				.setOnZoomInClickListener(new android.view.View.OnClickListener() {
					public void onClick(View view) {
						// Each tap on zoom-in adds 0.25 to the current zoom, e.g. 1.0 becomes
						// 1.25. Observers are notified so the views redraw. No upper or lower
						// bound is applied here.
						float zoom = zoomState.getmZoom() + 0.25F;
						zoomState.setmZoom(zoom);
						zoomState.notifyObservers();
					}
				});
		zoomCtrl
				.setOnZoomOutClickListener(new android.view.View.OnClickListener() {
					public void onClick(View view) {
						float zoom = zoomState.getmZoom() - 0.25F;
						zoomState.setmZoom(zoom);
						zoomState.notifyObservers();
					}
				});
	}

	private void setFullScreen() {
		if (zoomCtrl != null) {
			// Toggles only between VISIBLE and GONE. An INVISIBLE control is left as it is.
			if (zoomCtrl.getVisibility() == View.VISIBLE) {
				zoomCtrl.hide();
			} else if (zoomCtrl.getVisibility() == View.GONE) {
				zoomCtrl.show();
			}
		}
	}

	private ViewArea viewArea;
	private ImageZoomView zoomView;
	private ImageZoomState zoomState;
	private SimpleImageZoomListener zoomListener;
	private ProgressBar bar;
	private StrategyIntroductionActivity strActivity;
	private RelativeLayout switcher_container;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen. Every other key returns false without calling
		// super, so it is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

}

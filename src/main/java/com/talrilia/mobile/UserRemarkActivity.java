/*
 * In-app rating screen. The submit button reads the rating bar: with no rating chosen it asks for
 * one, otherwise it shows a thank-you toast and finishes the activity.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

/**
 * 应用内评价：没有应用市场时的评分页，评分后致谢并返回。
 */
public class UserRemarkActivity extends SystemMenuBasicActivity {

	private RatingBar ratingBar;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "userremark_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.goremark);
		}
		ratingBar = (RatingBar) viewHashMapObj.get("remarkRating");
		((View) viewHashMapObj.get("remarkSubmit")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A rating of zero means no star was picked, so the user is asked to choose one
				// and the screen stays open.
				if (ratingBar.getRating() <= 0) {
					Toast.makeText(UserRemarkActivity.this, R.string.remark_choose, Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(UserRemarkActivity.this, R.string.remark_thanks, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}

/*
 * A settings entry screen. setViewsProperty sets the title, starts the night-mode switch from the
 * saved mode and looks up the value labels and tappable rows. All rows, the back area and the
 * search button share one click listener, which either opens a sub-screen through moveNextActivity
 * or finishes this activity. Each time the screen resumes, onResume rewrites the font and
 * widget-refresh labels from Util, so values changed in a sub-screen show on return. onResume
 * reads the label fields that setViewsProperty assigns.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlipButton;

/**
 * 
 * OtherSetActivity.java ,设置入口
 */
public class OtherSetActivity extends SystemBasicActivity {
	/**
	 * Shows the widget refresh interval as the label built by getTime.
	 */
	private TextView widgetTimeValue;
	/**
	 * Shows the font setting text from Util.getFontStr(), refreshed on every resume.
	 */
	private TextView newsFontValue;

	private TextView pushSetText;
	private TextView newsFontText;
	private TextView mainActivitySetText;
	private TextView widgetRefreshText;

	private TextView marketBgText;
	private TextView weiboAcountText;

	private RelativeLayout back = null;
	private Button search;
	private SlipButton nightModeSlipBtn;
	/**
	 * 点击事件监听
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// The listener dispatches on the view id. A registered view whose id has no case here
			// gets no action when tapped.
			switch (arg0.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.pushSetText:
				moveNextActivity(PushSetActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;
			case R.id.newsFontText:
				moveNextActivity(NewsFontSettingActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				break;

			case R.id.mainActivitySetText:
				// The default-page screen opens with Utility.NULL_MOVETYPE, while every other
				// target here uses Utility.DEFAULT_MOVETYEP.
				moveNextActivity(MoRenShouYeActivity.class, null,
						Utility.NULL_MOVETYPE);
				
				break;
			case R.id.widgetRefreshText:
				moveNextActivity(WidgetSettingActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				
				break;
			case R.id.search:
				moveNextActivity(LocalSearchActivity.class, null,
						Utility.DEFAULT_MOVETYEP);
				
				break;
			}

		}
	};

	public String setLayoutName() {
		return "otherset_layout";
	}

	@Override
	public void onResume() {
		super.onResume();
		newsFontValue.setText(Util.getFontStr());
		// Util.widgetRefreshTime is divided by 1000 before lookup, so it is read as milliseconds.
		// For example, 30000 becomes 30 and shows as "30秒".
		widgetTimeValue.setText(getTime(Util.widgetRefreshTime / 1000));
	}

	public void clearData() {

	}

	/**
	 * Maps a second count to its label. Only 0 ("不刷新"), 5, 15, 30 and 60 have their own entries,
	 * and any other value, such as 10, falls to the default "15秒". The (int) cast truncates values
	 * beyond int range before matching.
	 */
	private String getTime(long time) {
		String result = "";
		switch ((int) time) {
		case 0:
			result = "不刷新";
			break;

		case 5:
			result = "5秒";
			break;
		case 15:
			result = "15秒";
			break;
		case 30:
			result = "30秒";
			break;
		case 60:
			result = "60秒";
			break;
		default:
			result = "15秒";
			break;
		}

		return result;
	}

	public void setViewsProperty() {
		// 标题
		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText("设置");
		toptext.setTextSize(Utility.stockTitleFontSize);
		findViewById(R.id.topstocktext).setVisibility(View.GONE);
		nightModeSlipBtn = (SlipButton)findViewById(R.id.nightModeBtn);
		boolean isNightMode = ThemeUtils.getMode(getApplicationContext());
		// The saved mode is applied before the listener below is attached, so this first setCheck
		// cannot reach the OnChanged handler.
		nightModeSlipBtn.setCheck(isNightMode);
		nightModeSlipBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean CheckState) {
				// The choice is persisted first. Then ImageUtil is told and this activity
				// re-themes itself, all with the same CheckState.
				ThemeUtils.saveMode(getApplicationContext(), CheckState);
				ImageUtil.onNightModeChange(getApplicationContext(), CheckState);
				OtherSetActivity.this.onNightModeChange(CheckState);
				
			}
		});
		
		this.widgetTimeValue = (TextView) findViewById(R.id.widgetTimeValue);
		this.newsFontValue = (TextView) findViewById(R.id.newsFontValue);

		this.pushSetText = (TextView) findViewById(R.id.pushSetText);
		this.newsFontText = (TextView) findViewById(R.id.newsFontText);
		this.mainActivitySetText = (TextView) findViewById(R.id.mainActivitySetText);
		this.widgetRefreshText = (TextView) findViewById(R.id.widgetRefreshText);
		this.marketBgText = (TextView) findViewById(R.id.marketBgText);
		this.weiboAcountText = (TextView) findViewById(R.id.weiboAcountText);

		// The rows are registered here, but weiboAcountText gets no listener.
		pushSetText.setOnClickListener(clickListener);
		newsFontText.setOnClickListener(clickListener);
		mainActivitySetText.setOnClickListener(clickListener);
		widgetRefreshText.setOnClickListener(clickListener);
		marketBgText.setOnClickListener(clickListener);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		search = (Button)findViewById(R.id.search);
		search.setOnClickListener(clickListener);
	}

	@Override
	public String SetViewOnClickListener() {
		// Returns null from each of these base-class hooks: no click-listener name, no event
		// handler interface, no receiver, no bound service, and not the main activity.
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

}

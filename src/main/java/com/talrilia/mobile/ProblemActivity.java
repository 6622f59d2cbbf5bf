/*
 * A feedback form. setViewsProperty hides the keyboard, sizes the page, caps the content box at
 * 500 characters and wires the commit button. On commit, the content must be non-blank and the
 * contact field must be over 4 characters and start with an ASCII letter or digit. Otherwise a
 * shared toast shows a prompt. Valid input is put in a map and passed through eventHandlerProxy to
 * "onClickCommit" on the handler from EventInterfaceFactory.getProblemInterface().
 * onNightModeChange recolors the page through ThemeUtils, and onPause cancels the toast.
 */
package com.talrilia.mobile;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.PmdTextView;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 反馈页面
 * 
 * 
 */
public class ProblemActivity extends SystemMenuBasicActivity{
	private EditText content;//填写反馈
	private TextView toptext;//标题
	private LinearLayout problempage;//布局
	
	private EditText emailView;
	private Button commit;
	
	/**
	 * One Toast instance is reused for every prompt. Util.toastCancel is called before each new
	 * message is set and shown.
	 */
	private Toast toast;

	@Override
	public String setLayoutName() {
		return "problem_layout,"+super.setLayoutName();
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		Resources res = getResources();
		// The views are looked up by id on every theme change, and each gets the day or night
		// color or drawable for isNight.
		findViewById(R.id.problemLayout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		((TextView)findViewById(R.id.notice)).setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		((TextView)findViewById(R.id.contentInfo)).setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		findViewById(R.id.content).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_EDITTEXT_BG, isNight));
		findViewById(R.id.email).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_EDITTEXT_BG, isNight));
		findViewById(R.id.pro_divider).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LIST_DIVIDER, isNight));
		// Uses toptext, which setViewsProperty assigns, so this depends on setViewsProperty having
		// run first.
		toptext.setTextColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
	}

	@Override
	public void setViewsProperty() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The flag is set before super.setViewsProperty() so the base setup runs with it already
		// true.
		isneedchangemenubg = true;
		super.setViewsProperty();
		
		toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText(R.string.problem);
		
		problempage=(LinearLayout)viewHashMapObj.get("problempage");
		android.widget.LinearLayout.LayoutParams problempageParams=(android.widget.LinearLayout.LayoutParams)problempage.getLayoutParams();
		// The page height is the middle area height plus the height of PmdTextView's text.
		problempageParams.height=Utility.heightmiddlearea+PmdTextView.heightPmdText;
		problempage.setLayoutParams(problempageParams);
		
		content = (EditText)viewHashMapObj.get("content");
		content.addTextChangedListener(contentWatcher);
		
		emailView = (EditText) viewHashMapObj.get("email");
		
		commit = (Button)viewHashMapObj.get("commit");
		commit.setOnClickListener(commitListener);
		
		// Created once here. Its text is replaced before each show.
		toast = Toast.makeText(ProblemActivity.this, "请输入反馈内容！",
				Toast.LENGTH_SHORT);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		// The base-class result is discarded, and the problem interface is returned instead.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getProblemInterface();
	}
	/**
	 * 提交
	 */
	private View.OnClickListener commitListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The content is trimmed, so text made only of whitespace counts as empty.
			if (content.getText().toString().trim().equals("")) {
				
				Util.toastCancel(toast);
				toast.setText("请输入反馈内容！");
				toast.show();
				
				return;
			}
			// The contact value is not trimmed, so leading spaces count toward its length and fail
			// the first-character check.
			String sContent = emailView.getText().toString();
			if(sContent.equals("")){
				Util.toastCancel(toast);
				toast.setText("请输入有效联系方式！");
				toast.show();
			} else if (sContent.length() > 4 ) {
				String tempString = sContent.substring(0, 1);
				Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
				Matcher m = p.matcher(tempString);
				boolean boo = m.matches();
				if (!boo) {
					Util.toastCancel(toast);
					toast.setText("请输入有效联系方式！");
					toast.show();
				} else {
					String methodName = "onClickCommit";
					HashMap<String, Object> param = new HashMap<String, Object>();
					// The handler receives the trimmed content, the raw contact text, this
					// activity and the view map.
					param.put("content", content.getText().toString().trim());
					param.put("email",sContent);
					param.put("activity", ProblemActivity.this);
					param.put("viewHashMapObj", viewHashMapObj);
					try {
						// Any exception from the handler call is swallowed, and no prompt is
						// shown.
						eventHandlerProxy(v, methodName, param,
								getEventHandlerInterface());
					} catch (Exception e) {
					}
				}
			} else {
				Util.toastCancel(toast);
				toast.setText("请输入有效联系方式！");
				toast.show();
			}
		}
	};

	@Override
	public boolean isRegisterReceiver() {
		// Unlike the settings screen, this screen asks the base class to register a receiver and
		// bind the service.
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	/**
	 * 字数监听
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		// Holds the latest text so afterTextChanged can check its length.
		private CharSequence temp;  
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text longer than 500 characters is cut back to the first 500 and the cursor moves to
			// the end. For example, a paste reaching 520 characters keeps characters 0–499. The
			// setText call fires the watcher again, but the length is now 500, so the cut does not
			// repeat.
			if (temp.length() > 500) {
				s.delete(500,s.length());
				content
						.setText(s);
				content.setSelection(500);
			}
			
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Cancels any showing prompt so it does not stay on screen after the user leaves this
		// activity.
		if (toast != null) {
			toast.cancel();
		}
	}
}

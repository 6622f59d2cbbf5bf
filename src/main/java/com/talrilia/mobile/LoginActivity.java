/*
 * Runs the login screen on top of the menu base activity: setViewsProperty finds widgets by name
 * in viewHashMapObj, colours matching text in the hint red, wires the three click listeners, and
 * fills in the saved name and password when auto-login was stored. A login click checks both
 * fields, then passes the typed values and this activity to the login event handler under the
 * method name "onClickLogin"; a register click passes only the activity and view map under
 * "onClickRegist". The editName, editPassword, autoLogin and userId fields are filled either from
 * the "user_info" preferences or by the login click, and writeSharedPreferences saves whatever
 * they hold at that moment. The back view and the hardware back key share the same routing on
 * Utility.loginType before the screen finishes.
 */
package com.talrilia.mobile;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends SystemMenuBasicActivity{	
	private CheckBox autologin;
	private EditText editname, editpassword;
	private Button btnlogin, btnregister;
	private String editName, editPassword;
	private TextView toptext, nosmscontent;
	private boolean autoLogin;
	private long userId;
	private Toast toast;
	private RelativeLayout back;
	/** 用户名 */
	private String username;

	@Override
	public String setLayoutName() {
		// Layout names are joined with commas, and this screen's own layout comes before whatever
		// the base class returns.
		return "login_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		LinearLayout layout =(LinearLayout)viewHashMapObj.get("topbar");
		back = (RelativeLayout) viewHashMapObj.get("back");
		toptext = (TextView) viewHashMapObj.get("toptext");
		nosmscontent = (TextView) viewHashMapObj.get("nosmscontent");
		nosmscontent = (TextView) viewHashMapObj.get("nosmscontent");

        // Each match of key in the hint's current text gets its own red span. With no match, the
        // text is set back unchanged but as a spannable.
        String sb = nosmscontent.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        // 有颜色的文字包含的文字
        String key = "zhmm";
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(sb);
        while (m.find()) {
        	// SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a match
        	// uncoloured.
        	CharacterStyle foregroundSpan = new ForegroundColorSpan(android.graphics.Color.RED);
            // Span 跨越的区域
            style.setSpan(foregroundSpan, m.start(), m.end(),
                          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
        }
        nosmscontent.setText(style);
        
		toptext.setText(R.string.login);
		Button button = (Button) viewHashMapObj.get("search");

		// Util.isRegist is cleared here, so onResume copies the user name from Utility.userinfo
		// only if something sets the flag again after this screen is built.
		Utility.isOncreate = true;
		Util.isRegist = false;
		editname = (EditText) viewHashMapObj.get("name");
		editpassword = (EditText) viewHashMapObj.get("password");
		autologin = (CheckBox) viewHashMapObj.get("autologin");
		btnlogin = (Button) viewHashMapObj.get("btnlogin");
		btnlogin.setOnClickListener(btnloginListener);
		btnregister = (Button) viewHashMapObj.get("btnregister");
		btnregister.setOnClickListener(btnregisterListener);
		back.setOnClickListener(loginbackListener);

		// This overwrites the four stored fields; the saved name and password are shown only when
		// autoLogin was stored as true, otherwise both boxes keep their layout text.
		readSharedPreferences();

		if (autoLogin) {
			editname.setText(editName);
			editpassword.setText(editPassword);
			autologin.setChecked(autoLogin);
		}
		// A single toast is created with empty text and reused by toastError, so each new error
		// replaces the old one instead of queuing behind it.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	}

	@Override
	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getLoginInterface();
	}

	/**
	 * Values are read at click time into the shared fields, replacing what readSharedPreferences
	 * loaded. The name is checked before the password, so at most one message is shown, and
	 * because there is no trim, a value of only spaces passes the check.
	 */
	private View.OnClickListener btnloginListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			editName = editname.getText().toString();
			editPassword = editpassword.getText().toString();
			autoLogin = autologin.isChecked();

			if (editName.equals("")) {
				toastError(getString(R.string.msg_login_username_null));
			} else if (editPassword.equals("")) {
				toastError(getString(R.string.msg_login_password_null));
			} else {

				final String methodName = "onClickLogin";
				// The activity, the typed values, the checkbox state and the view map go to the
				// handler as one untyped map under string keys; if the handler throws, the click
				// ends with nothing shown.
				HashMap param = new HashMap();
				param.put("activity", LoginActivity.this);
				param.put("editName", editName);
				param.put("editPassword", editPassword);
				param.put("autoLogin", autoLogin);
				param.put("viewHashMapObj", viewHashMapObj);
				try {
					eventHandlerProxy(v, methodName, param,
							getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		}
	};

	private View.OnClickListener btnregisterListener = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			// Registration sends no field values, only the activity and the view map.
			final String methodName = "onClickRegist";
			HashMap param = new HashMap();
			param.put("activity", LoginActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			try {
				eventHandlerProxy(v, methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * loginType 1 returns to the grid with a refreshed snapshot of recent stocks, 0 returns to the
	 * blog page for the stock saved in Utility, 2 opens account settings with no request context,
	 * and any other value opens nothing and only closes this screen.
	 */
	public View.OnClickListener loginbackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(Utility.loginType==1){
				ActivityRequestContext acr = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				acr.setNeedRefresh(true);
				moveNextActivity(GridActivity.class, acr, Utility.DEFAULT_MOVETYEP);
			}else if(Utility.loginType==0){
				moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG, Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode, Utility.loginBlogStockName, Utility.loginBolgStockMark), Utility.DEFAULT_MOVETYEP);		
			}else if(Utility.loginType==2){
				moveNextActivity(AccountSetActivity.class, null, Utility.DEFAULT_MOVETYEP);		
			}
			// finish runs for every loginType, so this screen never stays on the back stack after
			// the back view is pressed.
			finish();
		}	
	};
	
	@Override
	public boolean isRegisterReceiver() {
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
	 * The stored name and password are trimmed of surrounding spaces; the user ID is read as well
	 * but is not shown anywhere on this screen.
	 */
	private void readSharedPreferences() {
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.readSharedPreferences("user_info");
		editName = manager.getUserName().toString().trim();
		editPassword = manager.getPassword().toString().trim();
		autoLogin = manager.isAutoLogin();
		userId = manager.getUserID();
	}

	/**
	 * Saves under "user_info", the same name read from, so the next readSharedPreferences gets
	 * back exactly these four values.
	 */
	public void writeSharedPreferences() {
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.setUserName(editName);
		manager.setPassword(editPassword);
		manager.setAutoLogin(autoLogin);
		manager.setUserID(userId);
		manager.writeSharedPreferences("user_info");
	}

	/**
	 * After this, a later read yields empty strings and autoLogin false, so the name and password
	 * boxes are not filled in.
	 */
	public void clearSharedPreferences() {
		SharedPreferencesManager manager = new SharedPreferencesManager();
		manager.setUserName("");
		manager.setPassword("");
		manager.setAutoLogin(false);
		manager.setUserID((long) 0);
		manager.writeSharedPreferences("user_info");
	}

	/**
	 * The null check covers calls made before setViewsProperty has created the toast;
	 * Util.toastCancel is called before the text is replaced.
	 */
	public void toastError(String error) {
		if (toast != null) {
			Util.toastCancel(toast);
			toast.setText(error);
			toast.show();
		}
	}
	/**
	 * Uses the same routing as loginbackListener, and after finish the key event still goes to the
	 * base class, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(Utility.loginType==1){
				ActivityRequestContext acr = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
				acr.setNeedRefresh(true);
				moveNextActivity(GridActivity.class, acr, Utility.DEFAULT_MOVETYEP);
			}else if(Utility.loginType==0){
				moveNextActivity(BlogActivity.class, SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG, Utility.loginBlogStockCode, Utility.loginBlogStockInnerCode, Utility.loginBlogStockName, Utility.loginBolgStockMark), Utility.DEFAULT_MOVETYEP);	
			}else if(Utility.loginType==2){
				moveNextActivity(AccountSetActivity.class, null, Utility.DEFAULT_MOVETYEP);		
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and onPause below are called in pairs, so the Umeng
		// analytics library can time each visit.
		MobclickAgent.onResume(this);		
		// Both conditions are needed: the flag must have been set and user info must exist. Only
		// the name box is filled; the password box is left as it is.
		if(Util.isRegist&&Utility.userinfo!=null){
			editname.setText(Utility.userinfo.getUsername());
		}
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

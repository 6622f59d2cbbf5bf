/*
 * Adds the registration form in front of the base menu screen and binds its three input fields. On
 * a tap of the register button, the trimmed inputs go into a parameter map together with the
 * activity and the view map. That map is passed to the onClickRegist handler of the
 * RegistEventImpl object, which ComClassFactory supplies.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.EditText;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.ComClassFactory;
import com.talrilia.mobile.event.impl.RegistEventImpl;

import java.util.HashMap;

/**
 * 注册：填写用户名、手机号和邮箱，由 RegistEventImpl 发送注册请求。
 */
public class RegistActivity extends SystemMenuBasicActivity {

	/** The name of the last successful registration, set by RegistEventImpl. */
	public static String userValue;

	private EditText editname;
	private EditText editcellphone;
	private EditText editemail;

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		// Layout names form a comma-separated list: this screen's layout comes first, then the
		// layouts the base adds.
		return "regist_layout," + super.setLayoutName();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.regist);
		}
		editname = (EditText) viewHashMapObj.get("editname");
		editcellphone = (EditText) viewHashMapObj.get("editcellphone");
		editemail = (EditText) viewHashMapObj.get("editemail");
		((View) viewHashMapObj.get("btnregist")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each value is trimmed, so a field holding only spaces arrives as an empty
				// string.
				HashMap<String, Object> param = new HashMap<String, Object>();
				param.put("activity", RegistActivity.this);
				param.put("name", editname.getText().toString().trim());
				param.put("cellphone", editcellphone.getText().toString().trim());
				param.put("email", editemail.getText().toString().trim());
				// The activity and the view map also go in, which gives the handler access to this
				// screen.
				param.put("viewHashMapObj", viewHashMapObj);
				try {
					// An exception from the handler is caught and dropped, so a failed dispatch
					// leaves the screen as it was.
					eventHandlerProxy(v, "onClickRegist", param, getEventHandlerInterface());
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public String SetViewOnClickListener() {
		// Only the back view gets the base's click handling; the register button has its own
		// listener, set above.
		return "back";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return ComClassFactory.getInstance(RegistEventImpl.class);
	}
}

/*
 * Lets the user choose a feedback category from a dropdown popup anchored to a button.
 * setViewsProperty inflates the popup once, makes popBtn toggle it, and registers this activity as
 * the click listener for the five category views. onClick then copies the chosen label onto popBtn
 * and closes the popup.
 */
package com.talrilia.mobile;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.ApplicationException;

/**
 * 问题反馈及用户意见
 */
public class ProblemFeedback extends SystemBasicActivity {

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	private Button popBtn;
	private TextView xuqiujianyi,bug,shujuwenti,jiaoyiwenti,qita;
	private PopupWindow pop;
	
	@Override
	public void setViewsProperty() {
		popBtn=(Button)findViewById(R.id.popBtn);		
		View view = LayoutInflater.from(this).inflate(  
                R.layout.problem_kinditem, null);
		 pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT,false);
		 // Older platform versions need a non-null background for setOutsideTouchable to close the
		 // popup on outside taps.
		 pop.setBackgroundDrawable(new BitmapDrawable());
		 pop.setOutsideTouchable(true);
		 pop.setFocusable(true);
		 xuqiujianyi=(TextView)view.findViewById(R.id.xuqiujianyi);
		 bug=(TextView)view.findViewById(R.id.bug);
		 shujuwenti=(TextView)view.findViewById(R.id.shujuwenti);
		 jiaoyiwenti=(TextView)view.findViewById(R.id.jiaoyiwenti);
		 qita=(TextView)view.findViewById(R.id.qita);
		
		 
		popBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A second tap on popBtn closes the open popup instead of showing it again.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
		// These clicks reach onClick below, which matches them by view id.
		xuqiujianyi.setOnClickListener(this);
		bug.setOnClickListener(this);
		shujuwenti.setOnClickListener(this);
		jiaoyiwenti.setOnClickListener(this);
		qita.setOnClickListener(this);
	}
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	@Override
	public String setLayoutName() {
		return "problemfeedback_layout";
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

	@Override
	public void clearData() {
		
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first. Any id outside these five cases leaves the label
		// and the popup as they are.
		super.onClick(v);
		switch(v.getId()){
		case R.id.xuqiujianyi:
			popBtn.setText("需求建议");
			pop.dismiss();
			break;
		case R.id.bug:
			popBtn.setText("bug");
			pop.dismiss();
			break;
		case R.id.shujuwenti:
			popBtn.setText("数据问题");
			pop.dismiss();
			break;
		case R.id.jiaoyiwenti:
			popBtn.setText("交易问题");
			pop.dismiss();
			break;
		case R.id.qita:
			popBtn.setText("其他");
			pop.dismiss();
			break;
		}
	}
}

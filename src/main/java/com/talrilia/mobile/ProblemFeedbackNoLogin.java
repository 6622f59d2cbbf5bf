/*
 * Runs a feedback form for users who are not logged in. The user picks a problem type from a
 * pop-up list, types a message and an optional contact, and submits. setViewsProperty binds the
 * widgets from viewHashMapObj and makes this activity their click listener. onClick routes the
 * four clickable views, and its submit branch checks the input before queueing a feedback request
 * through addRequestToRequestCache. The type picker is a lazily built HXPopListMenu whose choice
 * comes back through onPopItemClick. onNightModeChange restyles the same widgets, so it relies on
 * setViewsProperty having assigned them first.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.impl.ProblemFeedbackNoLoginEventImpl;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

public class ProblemFeedbackNoLogin extends SystemBasicActivity implements HXPopListMenu.OnPopItemClickListener{

	/**
	 * Static reference that is overwritten with the current activity each time setViewsProperty
	 * runs.
	 */
	public static ProblemFeedbackNoLogin instance = null;
	private TextView kindsofproblem;
	private EditText content;
	private String[] kindsOfProblems = {"需求建议","bug","数据问题","交易问题","其他"};
	private Button commit;
	private String feedbackContent;
	private String problemKind;
	private TextView topstocktext;
	private String contactWay;
	private EditText contact_st;
	private ImageView backBtn;
	private WebView FeedbackItemsWebView;
	private AlertDialog.Builder builder;

	private Button login;
	private TextView notice;
	private TextView notice_st;
	private TextView notice_login;
	private RelativeLayout bottomLogin;//底部
	private View divider;
	private HXPopListMenu mPopListMenu;
	
	private ImageView kindsofproblem_up;

	@Override
	public String setLayoutName() {
		return "feedbacknologin_layout";
	}
	
	/**
	 * Labels shown in the type picker. onPopItemClick indexes this same array by the picked
	 * position, so the menu order and this array must stay identical.
	 */
	private static final String[] FEEDBACK_QUESIONSTYPE = new String[] { "需求建议",
		"bug", "数据问题", "交易问题", "其他" };
	
	private LinearLayout ll_kindsofproblem;
	
	@Override
	public void setViewsProperty() {
		instance = this;
		// Hides the shared title bar's back area and search button; this screen closes through its
		// own backBtn instead.
		RelativeLayout back = (RelativeLayout)viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		Button search = (Button)viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		TextView toptext = (TextView)viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("留言反馈");
		topstocktext = (TextView)viewHashMapObj.get("topstocktext");
		topstocktext.setVisibility(View.GONE);
		ll_kindsofproblem = (LinearLayout)viewHashMapObj.get("ll_kindsofproblem");
		// The whole row opens the type picker, not just its text; onClick matches it by
		// R.id.ll_kindsofproblem.
		ll_kindsofproblem.setOnClickListener(this);
		
		kindsofproblem = (TextView)viewHashMapObj.get("kindsofproblem");
		kindsofproblem_up = (ImageView)viewHashMapObj.get("kindsofproblem_up");
		content = (EditText)viewHashMapObj.get("content");
		contact_st = (EditText)viewHashMapObj.get("contact_st");
		commit = (Button)viewHashMapObj.get("commit");
		commit.setOnClickListener(this);
		backBtn = (ImageView)viewHashMapObj.get("backBtn");
		backBtn.setOnClickListener(this);
		builder = new AlertDialog.Builder(this);
		
		login = (Button) viewHashMapObj.get("login");
		login.setOnClickListener(this);
		notice = (TextView) viewHashMapObj.get("notice");
		notice_st = (TextView) viewHashMapObj.get("notice_st");
		notice_login = (TextView) viewHashMapObj.get("notice_login");
		bottomLogin = (RelativeLayout) viewHashMapObj.get("bottomLogin");
		divider = (View) viewHashMapObj.get("divider");
	}
	
	
	
	
	/**
	 * Sets a dark or light drawable and text colour on each themed widget. Both branches touch the
	 * same views, so a widget added to one branch must also be added to the other, or it keeps the
	 * previous mode's look.
	 */
	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		if(isNight){
			findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#090909"));
			findViewById(R.id.ll_kindsofproblem).setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_yj);
			content.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			contact_st.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			notice.setTextColor(Color.parseColor("#555555"));
			kindsofproblem.setTextColor(Color.parseColor("#6d6d6d"));
			notice_st.setTextColor(Color.parseColor("#555555"));
			notice_login.setTextColor(Color.parseColor("#555555"));
			commit.setBackgroundResource(R.drawable.submite_feedback_yj);
			commit.setTextColor(Color.parseColor("#242424"));
			login.setBackgroundResource(R.drawable.feedback_login_yj);
			login.setTextColor(Color.parseColor("#090921"));
			backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
			bottomLogin.setBackgroundColor(Color.parseColor("#292929"));
			divider.setBackgroundColor(Color.parseColor("#111111"));
			content.setTextColor(Color.parseColor("#7e7e7e"));
			contact_st.setTextColor(Color.parseColor("#7e7e7e"));
			
		}else{
			findViewById(R.id.sv_bg).setBackgroundColor(Color.parseColor("#ffffff"));
			findViewById(R.id.ll_kindsofproblem).setBackgroundResource(R.drawable.feedback_edite_bg);
			kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_);
			content.setBackgroundResource(R.drawable.feedback_edite_bg);
			contact_st.setBackgroundResource(R.drawable.feedback_edite_bg);
			notice.setTextColor(Color.parseColor("#b8b8b8"));
			kindsofproblem.setTextColor(Color.parseColor("#333333"));
			notice_st.setTextColor(Color.parseColor("#b8b8b8"));
			notice_login.setTextColor(Color.parseColor("#b8b8b8"));
			commit.setBackgroundResource(R.drawable.submite_feedback);
			commit.setTextColor(Color.parseColor("#797979"));
			login.setBackgroundResource(R.drawable.feedback_login);
			login.setTextColor(Color.parseColor("#2b61c0"));
			backBtn.setBackgroundResource(R.drawable.feedback_back);
			bottomLogin.setBackgroundColor(Color.parseColor("#ededed"));
			divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
			content.setTextColor(Color.parseColor("#333333"));
			contact_st.setTextColor(Color.parseColor("#333333"));
		}
	}




	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ProblemFeedbackNoLoginEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void clearData() {
		
	}
	
	/**
	 * Calls super first so the base class still sees the click, then dispatches on the view id;
	 * ids not listed here do nothing.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch(id){
			case R.id.backBtn:
				finish();
				break;
			case R.id.ll_kindsofproblem:
				showPopListMenu(v, "问题反馈类型", FEEDBACK_QUESIONSTYPE, this);
				break;
			case R.id.commit:
				// All three fields are read at click time. The contact string is passed on as
				// typed, with no check, so it may be empty.
				feedbackContent = content.getEditableText().toString();
				problemKind = kindsofproblem.getText().toString();
				contactWay = contact_st.getEditableText().toString();
				if(CommonUtils.isNull(feedbackContent)){
					Toast.makeText(this, "请输入问题内容", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// A type label ending with this prompt string counts as no type chosen.
					// Picking from the menu replaces the text with one of the
					// FEEDBACK_QUESIONSTYPE labels, which passes this check.
					if(problemKind.endsWith("请选择问题类型")){
						Toast.makeText(this, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
					}else{
						// Builds the leave-message request from the command string id and the
						// three values, in the order content, contact, kind, then queues it.
						// Nothing in this branch clears the form afterwards.
						ActivityRequestContext requestContext 
						= SystemRequestCommand
						.getFeedBackLeaveContext(
								R.string.COMMAND_FEEDBACK_LEAVEMESSAGE, 
								feedbackContent,
								contactWay,
								problemKind);
						addRequestToRequestCache(requestContext);
					}
				}
			break;
			case R.id.login:
				// Stores 20 in the static Utility.loginType before launching LoginMobActivity.
				// finish is not called, so this screen stays beneath the login screen.
				Utility.loginType = 20;
				Intent i = new Intent(this, LoginMobActivity.class);
				startActivity(i);
				break;
		}
	}
	
	private void showDialog(){
		builder.setItems(kindsOfProblems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				kindsofproblem.setText(kindsOfProblems[which]);
			}
		});
		builder.create().show();
		
	}
	/**
	 * 显示自定义的PopListMenu
	 * @param parent
	 * @param title
	 * @param items
	 * @param listener 选项的监听
	 */
	private void showPopListMenu(View parent, String title, String[] items,  HXPopListMenu.OnPopItemClickListener listener){
    	// The menu is created on the first tap and reused afterwards. A menu that is already
    	// showing is dismissed before its title, items and listener are replaced.
    	if(mPopListMenu==null)
    		mPopListMenu = new HXPopListMenu(this, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	
    	if(mPopListMenu.isShowing())
    		mPopListMenu.dismiss();
    	
    	// The tag holds the anchor view's id and comes back as popTag in onPopItemClick.
    	mPopListMenu.setTag(parent.getId());
		mPopListMenu.setTitle(title);
		mPopListMenu.setItems(Arrays.asList(items));
		mPopListMenu.setOnPopItemClickListener(listener);
		mPopListMenu.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

	/**
	 * Ignores popTag because only the type row opens this menu. position indexes
	 * FEEDBACK_QUESIONSTYPE directly; for example, position 1 writes the second label, "bug". The
	 * null check skips the write when the layout has no kindsofproblem view.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onPopItemClick(int popTag, int position) {
		TextView tv = (TextView)this.findViewById(R.id.kindsofproblem);
    	if(tv!=null)
    		tv.setText(FEEDBACK_QUESIONSTYPE[position]);
	}

}

/*
 * Collects a new feedback report, made of a problem category picked from a pop-up list and free
 * text, and queues an online-feedback request. Tapping the category row opens an HXPopListMenu
 * built from FEEDBACK_QUESIONSTYPE. onPopItemClick writes the chosen entry into the kindsofproblem
 * label. Submit reads that label back as the category, so the label holds the selection state. The
 * request is queued only when text is present and the label no longer shows its placeholder
 * prompt.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.impl.ProblemFeedbackLoginEventImpl;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.HXPopListMenu;

import java.util.Arrays;

/**
 * 反馈
 */
public class ProblemFeedbackLogin extends SystemBasicActivity implements HXPopListMenu.OnPopItemClickListener {
	private ImageView backBtn; // 返回键
	private Button submitFeedback;
	private EditText content;
	private String feedbackContent, account, problemKind;
	private TextView kindsofproblem;
	private AlertDialog.Builder builder;
	private String[] kindsOfProblems = { "需求建议", "bug", "数据问题", "交易问题", "其他" };
	private RelativeLayout bottomSubmit;
	private ImageView kindsofproblem_up;
	private LinearLayout ll_kindsofproblem;
	private View divider;
	private ScrollView scroll_bg;
    private HXPopListMenu mPopListMenu;
    /**
     * This array serves both as the menu's item list and as the lookup table in onPopItemClick, so
     * a menu position always maps to the entry at the same index.
     */
    private static final String[] FEEDBACK_QUESIONSTYPE = new String[]{
            "需求建议", "bug" , "数据问题", "交易问题", "其他"
    };
    /**
     * userId is taken from the user object or from preferences at submit time, and is sent with
     * the request next to account.
     */
    private String uName, userId;
	@Override
	public String setLayoutName() {
		return "feedbacklogin_layout";
	}

	@Override
	public void setViewsProperty() {
		// 隐藏Title
		RelativeLayout back = (RelativeLayout) this.viewHashMapObj.get("back");
		back.setVisibility(View.GONE);
		Button search = (Button) this.viewHashMapObj.get("search");
		search.setVisibility(View.GONE);
		TextView toptext = (TextView) this.viewHashMapObj.get("toptext");
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("提交反馈");
		TextView topstocktext = (TextView) this.viewHashMapObj.get("topstocktext");
		topstocktext.setVisibility(View.GONE);
		backBtn = (ImageView) this.viewHashMapObj.get("backBtn");
		backBtn.setOnClickListener(this);
		submitFeedback = (Button) this.viewHashMapObj.get("submitFeedback");
		
		
		submitFeedback.setOnClickListener(this);
		ll_kindsofproblem = (LinearLayout) this.viewHashMapObj.get("ll_kindsofproblem");

        ll_kindsofproblem.setOnClickListener(this);
		kindsofproblem = (TextView) this.viewHashMapObj.get("kindsofproblem");
		kindsofproblem_up = (ImageView) this.viewHashMapObj.get("kindsofproblem_up");
		content = (EditText) this.viewHashMapObj.get("content");
		// 弹出对话框
		builder = new AlertDialog.Builder(this);
		divider = (View) this.viewHashMapObj.get("divider");
		scroll_bg = (ScrollView) this.viewHashMapObj.get("scroll_bg");
		bottomSubmit = (RelativeLayout) this.viewHashMapObj.get("bottomSubmit");
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void onNightModeChange(boolean mode) {
		super.onNightModeChange(mode);
		// A true mode applies the dark colours and the night (_yj) drawables. False restores the
		// light set. All the views were fetched in setViewsProperty, which must run first.
		if (mode) {
			divider.setBackgroundColor(Color.parseColor("#111111"));
			ll_kindsofproblem.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_yj);
			kindsofproblem.setTextColor(Color.parseColor("#6d6d6d"));
			content.setBackgroundResource(R.drawable.feedback_edite_bg_yj);
			scroll_bg.setBackgroundColor(Color.parseColor("#090909"));
			backBtn.setBackgroundResource(R.drawable.feedback_back_yj);
			submitFeedback.setBackgroundResource(R.drawable.feedback_login_yj);
			submitFeedback.setTextColor(Color.parseColor("#090921"));
			bottomSubmit.setBackgroundColor(Color.parseColor("#292929"));
			content.setTextColor(Color.parseColor("#7e7e7e"));
		} else {
			divider.setBackgroundColor(Color.parseColor("#b2b2b2"));
			ll_kindsofproblem.setBackgroundResource(R.drawable.feedback_edite_bg);
			kindsofproblem_up.setBackgroundResource(R.drawable.right_btn_);
			kindsofproblem.setTextColor(Color.parseColor("#333333"));
			content.setBackgroundResource(R.drawable.feedback_edite_bg);
			scroll_bg.setBackgroundColor(Color.parseColor("#ffffff"));
			backBtn.setBackgroundResource(R.drawable.feedback_back);
			submitFeedback.setBackgroundResource(R.drawable.feedback_login);
			submitFeedback.setTextColor(Color.parseColor("#2b61c0"));
			bottomSubmit.setBackgroundColor(Color.parseColor("#ededed"));
			content.setTextColor(Color.parseColor("#333333"));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.ll_kindsofproblem:
			// The activity registers itself as the item listener, so a choice in the menu comes
			// back through onPopItemClick.
			showPopListMenu(v, "问题反馈类型", FEEDBACK_QUESIONSTYPE,this);
			break;
		case R.id.submitFeedback:
			// 获取网络连接类型
			Utility.netWorkType = Util.getNetWorkType(this);
			// 获取IP地址
			Utility.ip = Util.getPhoneIp();
			feedbackContent = content.getEditableText().toString();
			// The category is the label's current text, not a separate field. If no item has been
			// picked, it still holds the layout's prompt.
			problemKind = kindsofproblem.getText().toString();
			// Empty text shows a prompt and leaves the switch before the user lookup.
			if (CommonUtils.isNull(feedbackContent)) {
				Toast.makeText(this, "请输入问题内容", Toast.LENGTH_SHORT).show();
				break;
			}
			// Any exception during the user lookup or the request building is only printed, so
			// nothing is queued and the user sees no message.
			try {
				if (Utility.userinfo != null) {
                    account = Utility.userinfo.getUsername();
                    userId = Utility.userinfo.getUserid();
                } else {
                    SharedPreferencesManager preferences = new SharedPreferencesManager();
                    preferences.readSharedPreferences("user_info");
                    account = preferences.getUserName().toString().trim();
                    // The preferences path turns the stored numeric ID into a string. The
                    // in-memory path uses getUserid as it is.
                    userId = String.valueOf(preferences.getUserID());
                }

                // The label still showing the prompt means no category was chosen. The user is
                // asked to pick one, even though the account lookup above has already run.
                if (problemKind.equals("请选择问题类型")) {
                    Toast.makeText(this, "请选择一个问题类型", Toast.LENGTH_SHORT).show();
                } else {
                    // The second text argument is always passed as an empty string here. The
                    // category, user ID and account follow it.
                    ActivityRequestContext feedBackOnlineContext = SystemRequestCommand
                            .getFeedBackOnlineContext(R.string.COMMAND_FEEDBACK_ONLINE, feedbackContent,"",problemKind,userId,account);
                    this.addRequestToRequestCache(feedBackOnlineContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
			break;
		}
	}

	/**
	 * 反馈弹出列表
	 */
	private void showDialog() {
		builder.setItems(kindsOfProblems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				kindsofproblem.setText(kindsOfProblems[which]);
			}

		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public void clearData() {

	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ProblemFeedbackLoginEventImpl();
	}

    /**
     * 弹窗提示
     * @param v 弹窗所在的View
     * @param items 弹窗所有列表项
     */
    private void showPopListMenu(View v,String title,String[] items,HXPopListMenu.OnPopItemClickListener listener){
        // The menu is created once and reused for later taps. A menu already showing is dismissed
        // before its title, items and listener are replaced.
        if ( mPopListMenu == null) {
            mPopListMenu = new HXPopListMenu(this,-1, -1);
        }
        if(mPopListMenu.isShowing()){
            mPopListMenu.dismiss();
        }
        // The tag is set to the id of the tapped view and comes back as popTag.
        mPopListMenu.setTag(v.getId());
        mPopListMenu.setTitle(title);
        mPopListMenu.setItems(Arrays.asList(items));
        mPopListMenu.setOnPopItemClickListener(listener);
        mPopListMenu.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onPopItemClick(int popTag, int position) {
        // popTag is ignored because only one menu is shown. For example, picking position 2 sets
        // the label to FEEDBACK_QUESIONSTYPE[2], which submit then reads back as the category.
        TextView tv = (TextView) findViewById(R.id.kindsofproblem);
        if (tv!= null) {
            tv.setText(FEEDBACK_QUESIONSTYPE[position]);
        }
    }
}

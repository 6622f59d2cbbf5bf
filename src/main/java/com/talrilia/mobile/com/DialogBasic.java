/*
 * Wraps AlertDialog creation: initDialog stores the texts, either directly or from string
 * resources, then dialog() builds and shows the dialog and keeps it in alertDialog. A button is
 * added only when its text is not the empty string. The positive listener acts only when the tag
 * is download_apk and the activity is one of three content activity types. In that case it asks
 * the SystemBasicActivity's APK service to start a download.
 */
package com.talrilia.mobile.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talrilia.mobile.MystockInfoContentActivity;
import com.talrilia.mobile.NewsInfoContentActivity;
import com.talrilia.mobile.ReportContentActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;

/**
 * 封装对AlertDialog的调用
 * 
 */
public class DialogBasic {
	
	private Activity activity;
	private String title;
	private String message;
	private String positive;
	private String negative;
	public AlertDialog alertDialog;
	private String dialogTag;
	
	/**
	 * 初始化并显示对话框
	 * @param activity
	 * @param title
	 * @param message
	 * @param positive
	 * @param negative
	 * @param dialogTag
	 */
	public void initDialog(Activity activity, String title, String message,
			String positive, String negative,String dialogTag) {
		this.activity = activity;
		this.dialogTag = dialogTag;
		setTitle(title);
		setMessage(message);
		setPositive(positive);
		setNegative(negative);
		dialog(activity);
	}

	/**
	 * 使用字符串资源id初始化并显示对话框
	 * @param activity
	 * @param title
	 * @param message
	 * @param positive
	 * @param negative
	 */
	public void initDialog(Activity activity, int title, int message,
			int positive, int negative) {

		// This overload leaves activity and dialogTag untouched. On a fresh instance both stay
		// null, so the positive listener takes no action.
		setTitle(activity.getResources().getString(title));
		setMessage(activity.getResources().getString(message));
		setPositive(activity.getResources().getString(positive));
		setNegative(activity.getResources().getString(negative));
		dialog(activity);
	}
	/**
	 * 空实现
	 * @param activity
	 * @param layout
	 * @param viewId
	 */
	public void initDialog(Activity activity, int layout, int viewId) {

	}
	/**
	 * 方法名称：dialog()
	 * 方法描述：显示对话框
	 * 补充说明：无
	 * 
	 * @param activity
	 */
	protected void dialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getTitle());
		builder.setMessage(getMessage());
		// Only the exact empty string suppresses a button. The listener fields are read here, so
		// reassigning them beforehand changes what the buttons do.
		if(!"".equals(getPositive())){
			builder.setPositiveButton(getPositive(), positiveButtonListener);
		}
		if(!"".equals(getNegative())){
			builder.setNegativeButton(getNegative(), negativeButtonListener);
		}
		// alertDialog is replaced on every call, so it holds only the most recently shown dialog.
		alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * 取消按钮的点击事件
	 */
	public DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if("download_apk".equals(dialogTag)){
			}
		}
	};
	/**
	 * 确定按钮的点击事件
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if("download_apk".equals(dialogTag)){
				try{
					// Only these three activity types are cast to SystemBasicActivity for the
					// download call, and any exception from that call is caught and discarded.
					if(activity instanceof ReportContentActivity||
							activity instanceof NewsInfoContentActivity ||
							activity  instanceof MystockInfoContentActivity){
						((SystemBasicActivity)activity).getAPkService().startDownloadApk(activity);
					}
				} catch (Exception e) {
				}
			}
		}
	};
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPositive() {
		return positive;
	}

	public void setPositive(String positive) {
		this.positive = positive;
	}

	public String getNegative() {
		return negative;
	}

	public void setNegative(String negative) {
		this.negative = negative;
	}
}

/*
 * Shows alert dialogs and a progress dialog that tracks a file download and then installs the
 * update. Each show method records the given Context as the current Activity. The handler's
 * messages, the failure dialog and onClickYes all act on that Activity. A download failure sets
 * isFinishActivity before the info dialog opens. Its OK button then decides from the Activity's
 * type whether to reset a TradeTool flag, do nothing, or finish the Activity.
 */
package com.talrilia.mobile.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.AccountSetActivity;
import com.talrilia.mobile.CLHActivity;
import com.talrilia.mobile.GridActivity;
import com.talrilia.mobile.TradeDownActivity;
import com.talrilia.mobile.TradeWebDownActivity;
import com.talrilia.mobile.data.entity.TradeTool;
import com.talrilia.mobile.network.FileDownLoaderUtil;

import java.util.HashMap;

public class ApplicationDialogUtils  {

	/**自定义信息对话框*/
	public static final String Dialog_Type_Info = "提示信息";
	/**自定义错误对话框*/
	public static final String Dialog_Type_Error = "Error";
	/**自定义警告对话框*/
	public static final String Dialog_Type_Warning = "Warning";

	/**信息提示框*/
	private ProgressFormatDialog progressDialog;

	private FileDownLoaderUtil fileDownLoader;

	public Activity activity;
	
	/**
	 * Set only on a failed download and never cleared in this class, so any later OK click on this
	 * object runs the finishing logic.
	 */
	boolean isFinishActivity = false;
	
	/**
	 * Receives FileDownLoaderUtil's codes: 1 progress, 2 done, -1 failure; it binds to the Looper
	 * of the thread that creates this object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 更新下载进度
				int size = msg.getData().getInt("size");
				// The maximum is refreshed before each progress value so the dialog computes
				// against the current file size.
				progressDialog.setDMax(fileDownLoader.getFileSize());
				progressDialog.setDProgress(size);
				break;
			case 2:
				progressDialog.setMessage("文件下载完成");
				progressDialog.dismiss();
				// Uses the Activity stored by the last show call, finishing it before the install
				// is started.
				activity.finish();
				fileDownLoader.installUpdateApk(activity);
				break;
			case -1:
				progressDialog.dismiss();
				// The OK button of this dialog leads to onClickYes, which checks the flag set on
				// the next line.
				creatCommonDialog(Dialog_Type_Info,"当前网络不稳定，请稍后再试!",activity);
				isFinishActivity = true;
				break;
			}
		}
	};
	
	/**
	 * 使用系统默认的弹出“提示信息”框(带有确定按钮)
	 * @param dialogType 对话框类型
	 * @param dialogDesc 提示信息
	 * @param context 当前的activity
	 */
	public void creatCommonDialog(String dialogType,String dialogDesc,Context context){
		// Requires an Activity; any other Context makes this cast throw ClassCastException, and
		// the stored Activity replaces the one the handler and onClickYes use.
		this.activity = (Activity)context;
		//创建对话框
		AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
		dialogConfig.setTitle(dialogType);
		dialogConfig.setMessage(dialogDesc);
		dialogConfig.setYesButton("确定");
		// The click target is given as this method's name string plus this object, so the string
		// must stay in step with onClickYes if either is renamed.
		dialogConfig.setYesButtonClickName("onClickYes");
		dialogConfig.setYesButtonClickMethodParam(new HashMap());
		dialogConfig.setEventClickobj(this);
		
		AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
		dialog.showAlertDialog(context);
	}

	/**
	 * 根据 AlertCommonDialogConfig和当前的activity创建alertDialog
	 * @param dialogConfig 定制的对话框样式
	 * @param context 当前activity
	 */
	public void createCustomDialog(AlertCommonDialogConfig dialogConfig,Context context){
		// A null context, or an Activity that is already finishing, shows nothing.
		if(context!=null){
			this.activity = (Activity)context;
			if(!this.activity.isFinishing()){
				//按配置创建对话框
				AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
				dialog.showAlertDialog(context);
			}
		}
	}

	/**
	 * 点击对话框的确定按钮，触发的事件
	 * @param dialog 要显示的对话框
	 * @param objHashMap 用来设置对话框
	 */
	public void onClickYes(DialogInterface dialog, HashMap objHashMap) {
		dialog.dismiss();
		// Trade and grid screens only clear TradeTool.isStartDownBoo, AccountSetActivity stays
		// open, and any other Activity is finished.
		if(isFinishActivity && activity != null && !activity.isFinishing()){
			if (activity instanceof TradeDownActivity || activity instanceof TradeWebDownActivity 
					|| activity instanceof CLHActivity || activity instanceof GridActivity) {
				TradeTool.isStartDownBoo=false;
			}else if(activity instanceof AccountSetActivity){
				//设置，什么都不做
			}else{
				activity.finish();
			}
		}
	}

	/**
	 * 弹出带进度条的对话框
	 * @param context 当前的activity
	 * @param Url 下载的URL
	 */
	public void showDownLoadProgressDialog(Context context,String Url){
		// When CommonUtils.isNull reports the URL, no dialog or download is created.
		if(!CommonUtils.isNull(Url)){
			this.activity = (Activity)context;
			//----------------------------------------------
			//Define the progress dialog parameters
			progressDialog = new ProgressFormatDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("软件更新");
			//----------------------------------------------
			//开始文件下载
			fileDownLoader = new FileDownLoaderUtil(handler,Url);
			
			// Each call replaces progressDialog and fileDownLoader while the handler stays the
			// same, so messages from an earlier download still running would update the new
			// dialog.
			progressDialog.setMessage(" 文件 "+fileDownLoader.getFileName()+" 下载中... ");
			progressDialog.setDMax(fileDownLoader.getFileSize());
			// Not cancellable, so the user cannot dismiss the dialog while the download runs.
			progressDialog.setCancelable(false);
			progressDialog.show();
			//----------------------------------------------
			//开始下载文件
			fileDownLoader.fileDownLoad();
		}
	}

	/**
	 * 弹出带进度条的对话框
	 * @param context 当前的activity
	 * @param Url 下载的URL
	 * @param title 要设置的dialog的title
	 */
	public void showDownLoadProgressDialog(Context context,String Url,String title){
		if(!CommonUtils.isNull(Url)){
			this.activity = (Activity)context;
			//----------------------------------------------
			//定义进度条的dialog
			progressDialog = new ProgressFormatDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(title);
			//----------------------------------------------
			//开始文件下载
			fileDownLoader = new FileDownLoaderUtil(handler,Url);
			
			progressDialog.setMessage(" 文件 "+fileDownLoader.getFileName()+" 下载中... ");
			progressDialog.setDMax(fileDownLoader.getFileSize());
			// Differs from the two-argument version only in the caller's title and in letting the
			// user cancel the dialog.
			progressDialog.setCancelable(true);
			progressDialog.show();
			//----------------------------------------------
			//开始下载文件
			fileDownLoader.fileDownLoad();
		}
	}
}

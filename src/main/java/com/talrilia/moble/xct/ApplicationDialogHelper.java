/*
 * Shows alert dialogs and runs package downloads behind a horizontal progress dialog. Each entry
 * point stores the calling context as activity and builds a ProgressFormatDialog and a
 * FileDownLoaderHelper that reports to handler. showDownLoadProgressDialog may first fetch trade
 * info through TradeUtil, whose result arrives on xct_handler. When a second package is needed,
 * handler chains the two downloads, shows progress against their combined size, and then installs
 * the first downloader's package. Button callbacks are named by string in AlertCommonDialogConfig,
 * with this helper set as the object that receives them.
 */
package com.talrilia.moble.xct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.Splash;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.AlertCommonDialog;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ProgressFormatDialog;

import java.util.HashMap;

public class ApplicationDialogHelper
{
    /**
     * Holds the last context passed to an entry point. The handlers and button callbacks use it,
     * so an entry point must set it before any of them run.
     */
    public Activity activity;
    public static final String Dialog_Type_Info = "提示信息";
    public static final String Dialog_Type_Warning = "Warning";
    public static final String Dialog_Type_Error = "Error";
    
    private FileDownLoaderHelper fileDownLoader;
    private FileDownLoaderHelper xctFileDownLoader;
    
    private ProgressFormatDialog progressDialog;
    
    /**
     * Set only when a download fails. onClickYes then finishes activity once the error dialog is
     * dismissed.
     */
    boolean isFinishActivity = false;
    
    /**
     * Byte total of all downloads in the current run. handler compares its running count against
     * this to decide whether a second file remains.
     */
    public int maxSize = 0;
    /**
     * 根据dialogType的值创建相对应的等级Dialog
     * @param dialogType 提示等级
     * @param message 提示信息
     * @param context 程序上下文
     */
    public void creatCommonDialog(String dialogType, String message, Context context)
    {
        // The cast throws ClassCastException if context is not an Activity.
        activity = (Activity)context;
        AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
        dialogConfig.setTitle(dialogType);
        dialogConfig.setMessage(message);
        dialogConfig.setYesButton("确定");
        dialogConfig.setYesButtonClickName("onClickYes");
        dialogConfig.setYesButtonClickMethodParam(new HashMap());
        // onClickYes is referenced only by the name set above, so renaming it without changing
        // that string disconnects the button.
        dialogConfig.setEventClickobj(this); //注意,需要在这里设置回调方法的对象。
        AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);

        dialog.showAlertDialog(context);
           
    }
    /**
     * 根据传入的配置创建Dialog
     * @param dialogConfig Dialog配置
     * @param context 程序上下文
     */
    public void createCustomDialog(AlertCommonDialogConfig dialogConfig, Context context)
    {
        // Does nothing on a null context or a finishing activity, so no dialog is attached to a
        // window that is closing.
        if (context!=null)
        {
            activity = (Activity)context;
            
            if (!activity.isFinishing())
            {
                AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
                dialog.showAlertDialog(context);  
            }
        }
    }

    public void onClickYes(DialogInterface dialog, HashMap objHashMap)
    {
        dialog.dismiss();
        if (isFinishActivity)
        {
            activity.finish();
        }
        
    }

    public void showDownLoadProgressDialog(Context context, String Url)
    {
        if (!CommonUtils.isNull(Url))
        {
            activity = (Activity)context;
            // The progress dialog must exist before any download starts, because handler updates
            // it on every message.
            progressDialog = new ProgressFormatDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("软件更新");
            fileDownLoader = new FileDownLoaderHelper(this.handler, Url);
            // Without stored trade info, the download waits for xct_handler to reply. Otherwise it
            // starts at once.
            if (!TradeUtil.isHaveXctInfo((Activity)context))
            {
            	TradeUtil.getXctInfo((Activity)context, xct_handler);
            }
            else
            {
            	downTowApk(context);
            }
        }
    }
    /**
     * Retry button of the failure dialog. It requests trade info again, so each new failure shows
     * the retry dialog again.
     */
    public void onClickXctAgain(DialogInterface dialog, HashMap objHashMap)
    {
        dialog.dismiss();
        TradeUtil.getXctInfo(activity, xct_handler);
    }
    public void onClickXctCancel(DialogInterface dialog, HashMap objHashMap)
    {
    	dialog.dismiss();
    	
    	AlertDialog.Builder dd = new AlertDialog.Builder(activity);
    	dd.setTitle("温馨提示");
    	dd.setMessage("您可以在启动交易功能时可重新下载应用。");
    	// Even after cancelling, the main file still downloads on its own. This path creates no
    	// xctFileDownLoader, and maxSize covers only fileDownLoader.
    	dd.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {


                progressDialog.setDMax(fileDownLoader.getFileSize());
                maxSize = fileDownLoader.getFileSize();
                progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName()
                        + " 下载中... ");
                progressDialog.setCancelable(false);
                progressDialog.show();
                fileDownLoader.fileDownLoad();
            
            }
            
        });
    	dd.show();
        
    }
    private Handler xct_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	((SystemBasicActivity)activity).closeDialog(SystemBasicActivity.Process_Dialog);
        	switch (msg.what)
            {
                case 0: // 获取交易信息成功
                	downTowApk(activity);
                    break;
                case -1: // 获取交易信息失败
                	AlertCommonDialogConfig dialogConfig = new AlertCommonDialogConfig();
                	dialogConfig.setTitle("提示信息");
                	dialogConfig.setMessage("您使用的鑫财通交易验证码下载失败，请重试。");
                	dialogConfig.setYesButton("重试");
                	dialogConfig.setYesButtonClickName("onClickXctAgain");
                	dialogConfig.setYesButtonClickMethodParam(new HashMap());
                	dialogConfig.setNoButton("取消");
                	dialogConfig.setNoButtonClickName("onClickXctCancel");
                	dialogConfig.setNoButtonClickMethodParam(new HashMap());
                	dialogConfig.setEventClickobj(ApplicationDialogHelper.this);
                	AlertCommonDialog dialog = new AlertCommonDialog(dialogConfig);
                	dialog.showAlertDialog(activity);
                    
                    break;
            }
        }
    };
    private void downTowApk(Context context){
    	// When the second package is missing, its URL comes from the OTA customer info, or is
    	// empty if none is stored. The progress maximum becomes the sum of both sizes, e.g. 800 +
    	// 200 = 1000.
    	if(!TradeUtil.checkApkExist((Activity)context)){
    		String otaUrl = "";
    		CustomerInfo c_info = TradeUtil.getOtaInfo(activity);
    		if (c_info != null)
            {
    			otaUrl = c_info.otaurl;
            }
            xctFileDownLoader = new FileDownLoaderHelper(this.handler, otaUrl);
        	progressDialog.setDMax(fileDownLoader.getFileSize()+xctFileDownLoader.getFileSize());
        	maxSize = fileDownLoader.getFileSize() + xctFileDownLoader.getFileSize();
        }else{
            progressDialog.setDMax(fileDownLoader.getFileSize());
            maxSize = fileDownLoader.getFileSize();
        }
        progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName()
                + " 下载中... ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Only the main file starts here. handler starts the second file when the first reports
        // completion.
        fileDownLoader.fileDownLoad();
        
        
    }
    
    /**
     * 下载更新的最新鑫财通交易版本
     * @param context
     * @param Url
     */
    public void showDownLoadProgressDialogXCT(Context context, String Url)
    {
        if (!CommonUtils.isNull(Url))
        {
            activity = (Activity)context;
            progressDialog = new ProgressFormatDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("交易包下载");
            // Single-file download with no trade-info step before it.
            fileDownLoader = new FileDownLoaderHelper(this.handler, Url);
            progressDialog.setDMax(fileDownLoader.getFileSize());
            maxSize = fileDownLoader.getFileSize();
            progressDialog.setMessage(" 文件 " + fileDownLoader.getFileName()
                    + " 下载中... ");
            progressDialog.setCancelable(false);
            progressDialog.show();
            fileDownLoader.fileDownLoad();
        }
    }
    
    /**
     * divSize and curSize live in this handler and keep their values across messages for the life
     * of this helper.
     */
    private Handler handler = new Handler()
    {
        private int divSize = 0;
        private int curSize = 0;
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case -1: // 下载出错
                    progressDialog.dismiss();
                    creatCommonDialog(Dialog_Type_Info,
                                      "当前网络不稳定，请稍后再试!",
                                      activity);
                    // Set after the dialog is shown. This still works because the flag is read
                    // only when the button is pressed.
                    isFinishActivity = true;
                    break;
                case 1: // 更新下载进度
                	int size = msg.getData().getInt("size");
                	// Recomputed on every update so the bar follows the sizes the downloaders
                	// currently report.
                	maxSize = fileDownLoader.getFileSize() + (xctFileDownLoader == null ? 0 : xctFileDownLoader.getFileSize());
                	progressDialog.setDMax(maxSize);
               		// size is added to the bytes of the finished first file. With an 800-byte
               		// first file and 150 reported for the second, curSize is 950.
               		curSize = divSize + size;
               		progressDialog.setDProgress(curSize);
                    break;
                case 2: // 单个文件下载完成
                	// A second file is chained only while the running total is below the combined
                	// size. At 800 of 1000 xctFileDownLoader starts, while 1000 of 1000 ends the
                	// run.
                	if (curSize < maxSize && xctFileDownLoader != null)
                    {
                    	// Records the first file's final byte count as the offset for the second
                    	// file's progress.
                    	divSize = fileDownLoader.getDownLoadSize();
                		xctFileDownLoader.fileDownLoad();
                    }
                    else
                    {
	                    progressDialog.setMessage("文件下载完成");
	                    progressDialog.dismiss();
	                    
	                        // A Splash activity is finished before installing; other activities
	                        // stay open.
	                        if (activity instanceof Splash)
	                        {
	                            activity.finish();
	                        }
                            // Only fileDownLoader's package is installed here.
                            fileDownLoader.installUpdateApk(activity);
                    }
                    break;
            }
        }
        
    };

}

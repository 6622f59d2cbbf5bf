/*
 * Builds and shows a non-cancelable AlertDialog from an AlertCommonDialogConfig, adding the title,
 * message, icon and up to two buttons only where the config supplies them. Each button click is
 * routed by reflection: the config names a public method on its event object, and that method is
 * called with the clicked DialogInterface and that button's HashMap parameter. Failures in lookup
 * or invocation are logged, not rethrown.
 */
package com.talrilia.mobile.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.mobile.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 对AlertDialog对象的封装，提供了可灵活定制，重复使用的功能。
 * 按钮点击时通过反射调用配置对象中指定名称的方法，
 * 方法签名为 (DialogInterface, HashMap)。
 */

public class AlertCommonDialog {

	/** 对话框模板配置 */
	private AlertCommonDialogConfig objConfig;

	/**
	 * 构造对话框工具类，并配置template。
	 * 
	 * @param obj
	 *            对话框模板配置
	 */
	public AlertCommonDialog(AlertCommonDialogConfig obj) {
		objConfig = obj;
	}

	/**
	 * 利用模板对象，完成对话框初始化工作。
	 * 
	 * @param obj
	 *            所属Activity
	 */
	public void showAlertDialog(Context obj) {
		// configDialog configures the builder and returns it as Object, so it is cast back before
		// create() and show().
		AlertDialog.Builder dialog = new AlertDialog.Builder(obj);
		((AlertDialog.Builder) configDialog(objConfig, dialog)).create().show();
	}

	/**
	 * 利用模板对象，设置未AlertDialog配置参数
	 * 
	 * @param obj
	 *            对话框模板配置
	 * @param dialog
	 *            对话框对象
	 * @return 已设置参数的对象
	 */
	private Object configDialog(AlertCommonDialogConfig obj,
			AlertDialog.Builder dialog) {
		// --- 标题
		String title = obj.getTitle();
		if (!CommonUtils.isNull(title)) {
			dialog.setTitle(title);
		}
		// --- 消息内容
		String message = obj.getMessage();
		if (!CommonUtils.isNull(message)) {
			dialog.setMessage(message);
		}
		// --- 按键返回
		dialog.setCancelable(false);
		// --- 画像
		int icon = obj.getIcon();
		// The config defaults icon to 0, so an unset or non-positive id adds no icon.
		if (icon > 0) {
			dialog.setIcon(icon);
		}
		
		// --- 设置确定按钮
		String yesButton = obj.getYesButton();
		if (!CommonUtils.isNull(yesButton)) {
			dialog.setPositiveButton(yesButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Reads the config field at click time, so changes made to the config
							// after the dialog is shown still affect which method runs and which
							// map it gets.
							eventHandlerProxy(
									objConfig.getYesButtonClickName(), dialog,
									objConfig.getYesButtonClickMethodParam(),
									objConfig.getEventClickobj());
						}
					});
		}
		// --- 设置取消按钮
		String noButton = obj.getNoButton();
		if (!CommonUtils.isNull(noButton)) {
			dialog.setNegativeButton(noButton,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							eventHandlerProxy(
									objConfig.getNoButtonClickName(), dialog,
									objConfig.getNoButtonClickMethodParam(),
									objConfig.getEventClickobj());
						}
					});
		}
		return dialog;
	}

	/**
	 * 代理函数
	 * 
	 * @param methodName
	 *            方法名称
	 * @param dialog
	 *            要用到的可能参数
	 * @param hashMapObj
	 *            要用到的可能参数
	 * @param eventHandlerObj
	 *            要用到的可能参数
	 */
	@SuppressWarnings("unchecked")
	private void eventHandlerProxy(String methodName, DialogInterface dialog,
			HashMap hashMapObj, Object eventHandlerObj) {
		Method objMethod = null;
		try {
			// getMethod finds only public methods, including inherited ones, whose parameters are
			// exactly (DialogInterface, HashMap). A null event object or a null method name throws
			// here and lands in the outer catch.
			objMethod = eventHandlerObj.getClass().getMethod(methodName,
					DialogInterface.class, HashMap.class);

			try {
				objMethod.invoke(eventHandlerObj, dialog, hashMapObj);
			} catch (Exception e) {
				LogUtils
						.e("AlertCommonDialog",
								e.getMessage());
			}
		} catch (Exception e1) {
			LogUtils
					.e("AlertCommonDialog",
							e1.getMessage());
		}
	}
}

package com.talrilia.mobile.com;

import java.util.HashMap;

/**
 * alerDialog的模板对象
 * 
 */
public class AlertCommonDialogConfig {

	/**
	 * Plain holder with no validation. Null or empty texts leave that part out of the dialog.
	 */
	private String title;
	/** 图标 */
	private int icon = 0;
	/** 消息 */
	private String message;
	/** 确定 */
	private String yesButton;
	/** 确定事件名称 */
	private String yesButtonClickName;
	/** 取消 */
	private String noButton;
	/** 取消事件名称 */
	private String noButtonClickName;
	/**
	 * 执行event的对象
	 */
	private Object eventClickobj;

	/**
	 * Passed as the second argument to the method named by yesButtonClickName, which is called on
	 * eventClickobj.
	 */
	private HashMap yesButtonClickMethodParam;

	/**
	 * Passed as the second argument to the method named by noButtonClickName, which is called on
	 * eventClickobj.
	 */
	private HashMap noButtonClickMethodParam;

	/**
	 * 获取标题
	 * 
	 * @return 标题
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取显示的logo（注册到java类中的资源id）
	 * 
	 * @return 显示的logo
	 */
	public int getIcon() {
		return icon;
	}

	/**
	 * 设置显示的logo（注册到java类中的资源id）
	 * 
	 * @param icon
	 *            显示的logo
	 */
	public void setIcon(int icon) {
		// 0, the default, or any negative value means no icon is set.
		this.icon = icon;
	}

	/**
	 * 获取要显示的消息说明
	 * 
	 * @return 要显示的消息说明
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 设置要显示的消息说明
	 * 
	 * @param message
	 *            要显示的消息说明
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获取yesButton的文字
	 * 
	 * @return yesButton的文字
	 */
	public String getYesButton() {
		return yesButton;
	}

	/**
	 * 设置yesButton的文字
	 * 
	 * @param yesButton
	 *            yesButton的文字
	 */
	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}

	/**
	 * 获取观察事件
	 * 
	 * @return 观察事件
	 */
	public String getYesButtonClickName() {
		return yesButtonClickName;
	}

	/**
	 * 设置观察事件
	 * 
	 * @param yesButtonEvent
	 *            事件名称
	 */
	public void setYesButtonClickName(String yesButtonEvent) {
		// Must name a public method on eventClickobj that takes (DialogInterface, HashMap). It is
		// looked up by reflection when the button is clicked.
		this.yesButtonClickName = yesButtonEvent;
	}

	/**
	 * 获取noButton的文字
	 * 
	 * @return noButton的文字
	 */
	public String getNoButton() {
		return noButton;
	}

	/**
	 * 设置noButton的文字
	 * 
	 * @param noButton
	 *            noButton的文字
	 */
	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}

	/**
	 * 获取观察事件
	 * 
	 * @return 观察事件
	 */
	public String getNoButtonClickName() {
		return noButtonClickName;
	}

	/**
	 * 设置观察事件
	 * 
	 * @param noButtonEvent
	 *            事件名称
	 */
	public void setNoButtonClickName(String noButtonEvent) {
		// Same rule as the yes button: a public method on eventClickobj that takes
		// (DialogInterface, HashMap).
		this.noButtonClickName = noButtonEvent;
	}

	/**
	 * 获取执行event的对象
	 * 
	 * @return 执行event的对象
	 */
	public Object getEventClickobj() {
		return eventClickobj;
	}

	/**
	 * 设置执行event的对象
	 * 
	 * @param eventClickobj
	 *            执行event的对象
	 */
	public void setEventClickobj(Object eventClickobj) {
		// Receiver of both reflective button calls. If it is null, a click is only logged.
		this.eventClickobj = eventClickobj;
	}

	/**
	 * 获取yesButtonClickMethodParam属性
	 * 
	 * @return yesButtonClickMethodParam属性
	 */
	public HashMap getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}

	/**
	 * 设置yesButtonClickMethodParam属性
	 * 
	 * @param yesButtonClickMethodParam
	 *            yesButtonClickMethodParam属性
	 */
	public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}

	/**
	 * 获取noButtonClickMethodParam属性
	 * 
	 * @return noButtonClickMethodParam属性
	 */
	public HashMap getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}

	/**
	 * 设置noButtonClickMethodParam属性
	 * 
	 * @param noButtonClickMethodParam
	 *            noButtonClickMethodParam属性
	 */
	public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}
}

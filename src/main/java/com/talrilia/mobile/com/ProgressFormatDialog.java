package com.talrilia.mobile.com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框：按字节设置总量与进度，超过1M时以M为单位显示，否则以K为单位。
 */
public class ProgressFormatDialog extends ProgressDialog {

	private static final int K = 1024;
	private static final int M = 1024 * 1024;
	private int unit = K;

	public ProgressFormatDialog(Context context) {
		super(context);
	}

	/** 设置文件总大小（字节） */
	public void setDMax(double size) {
		unit = size > M ? M : K;
		setProgressNumberFormat(unit == M ? "%1d/%2dM" : "%1d/%2dK");
		setMax((int) Math.ceil(size / unit));
	}

	/** 设置已下载的大小（字节） */
	public void setDProgress(double size) {
		setProgress((int) (size / unit));
	}
}

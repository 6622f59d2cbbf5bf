/*
 * Opens the system date picker preset to a given date, or to today when none is given.
 */
package com.talrilia.trade.component;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择对话框：以给定日期（为空时取今天）打开系统日期选择框。
 */
public class MyDatePickerDialog {

	public static void showDatePickerDialog(Context context, Calendar date,
			DatePickerDialog.OnDateSetListener listener) {
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
		Calendar c = date != null ? date : Calendar.getInstance();
		new DatePickerDialog(context, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}
}

/*
 * A plain stand-in for the UnionPay mobile payment plug-in's base activity
 * (com.unionpay.upomp.tbow.utils.MyBaseActivity): it takes the merchant package name the app sets
 * before it opens the payment screen. No payment is made here.
 */
package com.unionpay.upomp.tbow.utils;

import android.app.Activity;

public class MyBaseActivity extends Activity {

	public static void setPackageName(String name) {
	}
}

/*
 * A plain stand-in for the UnionPay mobile payment plug-in's payment screen
 * (com.unionpay.upomp.tbow.paymain): a billing service can't be had here, so it pays nothing: it
 * answers unpaid (result RESULT_CANCELED) and closes.
 */
package com.unionpay.upomp.tbow;

import android.os.Bundle;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class paymain extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}

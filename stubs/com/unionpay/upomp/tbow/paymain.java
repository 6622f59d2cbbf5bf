/*
 * A plain stand-in for the UnionPay mobile payment plug-in's payment screen
 * (com.unionpay.upomp.tbow.paymain): a billing service can't be had here, so it pays nothing. It
 * keeps the order XML it is started with (extra "xml"), answers unpaid (result RESULT_CANCELED
 * with extra "pay_result" = "unpaid") and closes. Only a test's own call to setAnswerForTest may
 * make it answer otherwise.
 */
package com.unionpay.upomp.tbow;

import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

public class paymain extends MyBaseActivity {

	public static final String EXTRA_RESULT = "pay_result";
	public static final String UNPAID = "unpaid";

	private static String answer = UNPAID;
	private static String lastOrderXml;

	/** For tests only: the answer the next payments give; null sets it back to unpaid. */
	public static void setAnswerForTest(String testAnswer) {
		answer = testAnswer == null ? UNPAID : testAnswer;
	}

	/** The order XML the last payment screen was started with. */
	public static String getLastOrderXml() {
		return lastOrderXml;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		lastOrderXml = extras == null ? null : extras.getString("xml");
		Intent result = new Intent();
		result.putExtra(EXTRA_RESULT, answer);
		setResult(UNPAID.equals(answer) ? RESULT_CANCELED : RESULT_OK, result);
		finish();
	}
}

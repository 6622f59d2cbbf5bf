package com.talrilia.mobile.acivity.peixun.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talrilia.mobile.R;

/**
 * 扫一扫: the scan screen of the training tabs. The camera scanner is a device this build has no part
 * of, so the screen shows its frame and a back button, and scans nothing.
 */
public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mipca_capture);
		findViewById(R.id.mipca_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

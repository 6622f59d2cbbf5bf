/*
 * Lets the user edit and send a share. setViewsProperty fills the editor from the title and url
 * extras and keeps the optional bitmap. share queues the request with that text and picture.
 * mHandler reads the reply string and either confirms and closes or reports failure and stays
 * open.
 */
package com.talrilia.mobile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;


/**
 * 微博分享：编辑分享内容（标题与链接）后发送分享请求，结果（what=0，obj 为服务器返回的 JSON）由 mHandler 提示。
 */
public class WeiboShareActivity extends SystemMenuBasicActivity {

	private EditText contentEdit;
	private Bitmap bitmap;
	/**
	 * One Toast is kept and reused, so quick messages replace each other instead of queueing.
	 */
	private Toast toast;

	/** 分享结果：what 0 分享返回 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// msg.obj must be a String; isShareSuccess turns it into success or failure.
				showResult(isShareSuccess((String) msg.obj));
			}
		}
	};

	@Override
	public String setLayoutName() {
		isshowpmd = 4;
		return "weiboshare_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getWeiboShareInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		if (toptext != null) {
			toptext.setText(R.string.weibo_share_title);
		}
		Bundle extras = getIntent().getExtras();
		StringBuilder content = new StringBuilder();
		if (extras != null) {
			// A title of "A" with url "u" gives "A u"; when there is no url, no space is added.
			content.append(CommonUtils.getStr(extras.getString("title")));
			String url = extras.getString("url");
			if (!CommonUtils.isNull(url)) {
				content.append(' ').append(url);
			}
			// Stays null when no bitmap extra is given; the request is sent with null then.
			bitmap = extras.getParcelable("bitmap");
		}
		contentEdit = (EditText) viewHashMapObj.get("weiboShareContent");
		contentEdit.setText(content.toString());
		((View) viewHashMapObj.get("weiboShareBtn")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share();
			}
		});
	}

	/** 发送分享 */
	public void share() {
		String content = contentEdit.getText().toString().trim();
		// Checked after trimming, so text that is only spaces is refused and no request goes out.
		if (content.length() == 0) {
			showToast(getString(R.string.weibo_share_empty));
			return;
		}
		showDialog(Process_Dialog);
		addRequestToRequestCache(SystemRequestCommand.getWeiboShareRequest(Utility.userinfo, content, bitmap));
	}

	/** 分享结果是 HXWeiboSharePackage 按服务器状态给出的提示语，以“分享成功”结尾表示成功 */
	static boolean isShareSuccess(String result) {
		// A null result counts as failure; success is judged only by the ending of the text.
		return result != null && result.endsWith("分享成功");
	}

	private void showResult(boolean success) {
		showToast(getString(success ? R.string.weibo_share_success : R.string.weibo_share_fail));
		// Only a success closes the screen, so after a failure the text is still there to try
		// again.
		if (success) {
			finish();
		}
	}

	private void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		toast.setText(msg);
		toast.show();
	}
}

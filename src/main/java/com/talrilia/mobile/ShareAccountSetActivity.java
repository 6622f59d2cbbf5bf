/*
 * Shows the share-account settings screen with bind buttons for the Sina and Tencent microblog
 * services, of which only the Tencent one acts. setViewsProperty wires the back and service
 * buttons to one listener, loads any stored Tencent token and shows the bound or unbound state.
 * Tapping Tencent while a token exists opens a dialog offering to unbind, which saves an empty
 * token; with no token it starts TencentUtil.login. onActivityResult with request and result code
 * 1 stores the returned OAuthV1 and refreshes the state.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.weibo.TencentUtil;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.umeng.analytics.MobclickAgent;

public class ShareAccountSetActivity extends SystemMenuBasicActivity {
	
	private RelativeLayout backBtn;
	private Button tencentBtn, sinaBtn;
	private AlertDialog.Builder builder;
	private ImageView tencentLogo,sinaLogo;
	
	/**
	 * One listener serves all three buttons and dispatches on the view id.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.back) {
				finish();
			}else if(id == R.id.sinaBtn){
				// 新浪按钮不做处理
			}else if(id == R.id.tencentBtn){
				// A token counts as present only when it is neither null nor empty;
				// setTencentState uses the same test for the logo and label.
				if(TencentUtil.oauthToken != null && !"".equals(TencentUtil.oauthToken)){
					showDialog("腾讯");
				}else{
					TencentUtil.login(ShareAccountSetActivity.this);
				}
			}
		}
	};

	@Override
	public String setLayoutName() {
		return "shareaccountset_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		// Returns an empty string instead of the base list; the click listeners are attached by
		// hand in setViewsProperty.
		return "";
	}

	@Override
	public void setViewsProperty() {
		try {
			backBtn = (RelativeLayout) viewHashMapObj.get("back");
			backBtn.setOnClickListener(btnListener);
			
			sinaLogo = (ImageView) viewHashMapObj.get("sinaLogo");
			tencentLogo = (ImageView) viewHashMapObj.get("tencentLogo");
			
			sinaBtn = (Button) viewHashMapObj.get("sinaBtn");
			tencentBtn = (Button) viewHashMapObj.get("tencentBtn");
			
			sinaBtn.setOnClickListener(btnListener);
			tencentBtn.setOnClickListener(btnListener);
			
			// The stored token is read before setTencentState so the first display matches the
			// saved binding.
			TencentUtil.readTencentToken(this);
			setTencentState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 1 with result code 1 is handled; data must carry a serializable
		// "oauth" extra, or getExtras returns null or the cast fails.
		if(requestCode == 1 && resultCode == 1){
			TencentUtil.oAuth = (OAuthV1)data.getExtras().getSerializable("oauth");
			// The label follows TencentUtil.oauthToken, not oAuth itself, so it changes only if
			// saving sets that token.
			TencentUtil.saveTencentToken(this);
			setTencentState();
		}
	}
	
	private void setTencentState(){
		if(TencentUtil.oauthToken != null && !"".equals(TencentUtil.oauthToken)){
			tencentLogo.setBackgroundResource(R.drawable.weibo_tx_blinded);
			tencentBtn.setText("已绑定");
		}else{
			tencentLogo.setBackgroundResource(R.drawable.weibo_tx_unblinded);
			tencentBtn.setText("绑定");
		}
	}

	private void showDialog(final String weiboStr) {
		try {
			// The builder is kept across calls; each call resets message, title and both buttons
			// before creating a new dialog.
			if (builder == null) {
				builder = new AlertDialog.Builder(this);
			}
			builder.setMessage("是否取消"+weiboStr+"微博账号绑定？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Unbinding saves an empty token and then refreshes the logo and
							// label.
							TencentUtil.saveTencentNullToken(ShareAccountSetActivity.this);
							setTencentState();
						}
					});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception ex) {
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		// The base result is discarded and the widget-setting interface is returned instead.
		super.setEventHandlerInterface();

		return EventInterfaceFactory.getWidgetSettingInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

/*
 * Builds the About screen and checks for a newer client version. One click listener, dispatched by
 * view id, handles five menu rows plus the back and search buttons. Those views are found by id in
 * the about_layout resource named by setLayoutName. The update row reads a "$|"-separated update
 * record, picks a download URL into updateUrl and posts a message to mHandler. mHandler shows a
 * dialog that either reports the client is current or offers an upgrade, whose button hands
 * updateUrl to a download progress dialog.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.util.Util;

public class AboutActivity extends SystemBasicActivity {

	private TextView markTV;
	private RelativeLayout back;//返回按钮
	private Button search;//搜索按钮
	
	private LinearLayout ruanjian_shengji_parent;//软件升级
	private LinearLayout geiwomen_pingfen_parent;//给我们评分
	private LinearLayout wenti_fankui_parent;//问题反馈
	private LinearLayout xinshou_zhiyin_parent;//新手指引
	private LinearLayout banben_shuoming_parent;//版本说明

	private LinearLayout contentLinear;//内容主LinearLayout
	private String updateUrl;
	/**
	 * Created on first use and then reused, so each dialog's message, title and negative button
	 * are reset on every call.
	 */
	private AlertDialog.Builder builder;
	
	@Override
	public String setLayoutName() {
		return "about_layout";
	}

	@Override
	public void setViewsProperty() {
		
		TextView toptext=(TextView)this.findViewById(R.id.toptext);
		toptext.setText("关于");
		toptext.setTextSize(Utility.stockTitleFontSize);
		
		View toptext2=this.findViewById(R.id.topstocktext);
		toptext2.setVisibility(View.GONE);
		
		back=(RelativeLayout)this.findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		
		search=(Button)this.findViewById(R.id.search);
		search.setOnClickListener(clickListener);
		
		contentLinear=(LinearLayout)findViewById(R.id.contentLinear);
		
		ruanjian_shengji_parent=(LinearLayout)findViewById(R.id.ruanjian_shengji_parent);
		geiwomen_pingfen_parent=(LinearLayout)findViewById(R.id.geiwomen_pingfen_parent);
		wenti_fankui_parent=(LinearLayout)findViewById(R.id.wenti_fankui_parent);
		xinshou_zhiyin_parent=(LinearLayout)findViewById(R.id.xinshou_zhiyin_parent);
		banben_shuoming_parent=(LinearLayout)findViewById(R.id.banben_shuoming_parent);
		
		ruanjian_shengji_parent.setOnClickListener(clickListener);
		geiwomen_pingfen_parent.setOnClickListener(clickListener);
		wenti_fankui_parent.setOnClickListener(clickListener);
		xinshou_zhiyin_parent.setOnClickListener(clickListener);
		banben_shuoming_parent.setOnClickListener(clickListener);
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return null;
	}

	/**
	 * Attached in setViewsProperty to every clickable view on this screen; an id not listed in the
	 * switch does nothing.
	 */
	OnClickListener clickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.ruanjian_shengji_parent://软件升级
					String updateResult = Utility.getSoftUpdateData(AboutActivity.this);
					checkNewVersion(updateResult);
					break;
				case R.id.geiwomen_pingfen_parent://给我们评分
					// If no installed app can handle the market URI, startActivity throws and the
					// catch opens UserRemarkActivity instead; both paths save the remark flag as
					// false.
					try{
						Intent intent = new Intent("android.intent.action.VIEW");
			            intent.setData(Uri.parse("market://details?id=com.talrilia.mobile"));
			            startActivity(intent);
			            Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(),false);
					}catch(Exception ex){
						moveNextActivity(UserRemarkActivity.class, null, Utility.DEFAULT_MOVETYEP);
						Utility.saveUserRemarkFlag(ResourceManagerUtils.getActivity(),false);
					}
					
					break;
				case R.id.wenti_fankui_parent://问题反馈
					moveNextActivity(ProblemActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.xinshou_zhiyin_parent://新手指引
					// Unlike the other navigations, this one passes false rather than null as the
					// extra argument.
					moveNextActivity(NewbieGuideActivity.class, false, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.banben_shuoming_parent://版本说明
					moveNextActivity(VersionExplainActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
				case R.id.back:
					 finish();
					break;
				case R.id.search:
					moveNextActivity(LocalSearchActivity.class, null, Utility.DEFAULT_MOVETYEP);
					break;
			}
		}
	};
	

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public void clearData() {
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	/**
	 * what 0 means no newer version and what 1 means one is available; for what 0 no bundle is
	 * attached, so versionName is null and is ignored by showUpdateInfoDialog.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String versionName = msg.getData().getString("VersionName");
			switch (msg.what) {
			case 0:
				showUpdateInfoDialog(versionName, msg.what);
				break;
			case 1:
				showUpdateInfoDialog(versionName, msg.what);
				break;

			default:
				break;
			}
		}
	};

	private void checkNewVersion(String updateResult){
		try {
			// The literal string "null", not a null reference, marks an empty update record and
			// leads straight to the up-to-date dialog.
			if ("null".equals(updateResult)) {
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
			} else {
				// Fields used: [0] version code, [2] default download URL, [3] text shown as the
				// dialog message, [4] channel, [5] argument for Utility.getSoftUpdate.
				String[] updateStr = CommonUtils.split(updateResult, "$|");
				// Versions are compared segment by segment as integers. The dotless integer
				// form (for example, "2.5.1" becomes 251) is still passed on as "newVersion".
				int version = Integer.parseInt(Utility.VERSIONNAME.replace(".", ""));
				// A non-numeric segment makes parseInt throw, the outer catch swallows it, and no
				// dialog appears at all.
				int newversion = Integer.parseInt(updateStr[0].replace(".", ""));
				try {
					// Only a channel containing "360" takes a separate path, trying getSoftUpdate
					// on field 5 before falling back to field 2. A record with exactly five fields
					// throws on updateStr[5] and lands in the catch, which also uses field 2.
					if (updateStr.length > 4) {
						String channel = updateStr[4];
						if (channel.indexOf("360") != -1) {
							updateUrl = Utility.getSoftUpdate(updateStr[5]);
							if (updateUrl == null)
								updateUrl = updateStr[2];
						} else if (channel.indexOf("wap") != -1) {
							updateUrl = updateStr[2];
						} else {
							updateUrl = updateStr[2];
						}
					} else {
						updateUrl = updateStr[2];
					}
				} catch (Exception e) {
					// With fewer than three fields this lookup throws again, and the outer catch
					// ends the check silently.
					updateUrl = updateStr[2];
					e.printStackTrace();
				}

				if (Util.isNewVersion(updateStr[0], Utility.VERSIONNAME)) {
					// When no URL was resolved, no dialog is shown at all.
					if (updateUrl != null) {
						Message m = new Message();
						m.what = 1;
						Bundle data = new Bundle();
						data.putString("VersionName", updateStr[3]);
						data.putString("VersionCode", updateStr[0]);
						data.putInt("newVersion", newversion);
						m.setData(data);
						mHandler.sendMessage(m);
					}
				} else {
					Message m = new Message();
					m.what = 0;
					mHandler.sendMessage(m);
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showUpdateInfoDialog(String versionName, int what){
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(this);
			}

			// For what 1 the record's field 3 text becomes the message body.
			builder.setMessage(what == 1 ? versionName : "您现在使用的客户端已经是最新版本");
			builder.setTitle("提示");
			if(what==1){
				builder.setPositiveButton("升级",new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog,int which){
								dialog.dismiss();
								ApplicationDialogUtils dialogUtils=new ApplicationDialogUtils();
								// updateUrl is read when the button is pressed, so it holds
								// whatever the latest check stored.
								dialogUtils.showDownLoadProgressDialog(AboutActivity.this,updateUrl);
							}
						});
			}
			
			builder.setNegativeButton((what == 1) ? "取消" : "确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

}

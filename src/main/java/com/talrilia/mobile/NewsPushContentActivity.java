/*
 * Opens a pushed news article or announcement on the shared news content screen. onRevIntent reads
 * the push extras, and buildInitRequest turns them into a one-item request context; when that
 * context is built, its request id, current id, id list and index are copied into the parent's
 * fields. getInitBundle handles the intent that launched the screen. onNewIntent handles a later
 * push delivered to the running screen: it rereads the extras, shows the progress dialog and
 * queues the rebuilt request.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemNewsContentBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

public class NewsPushContentActivity extends SystemNewsContentBasicActivity{
	// 41: 新闻推送, 81: 公告推送
	private int pushType = 41;
	private String pushNewsID;
	private String pushNoticeID;
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getNewsPushContentInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);
		// Cancels any toast still showing so it does not outlive the paused screen.
		Util.toastCancel(toast);
	}
	
	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		onRevIntent(intent);
	}
	
	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Closes any dialog left from the previous load before showing a fresh one for the new
		// push.
		closeDialog(Process_Dialog);
		onRevIntent(intent);
		showDialog(Process_Dialog);
		// If the new intent had no intentType, initRequest was not rebuilt and the previous
		// request is queued again.
		addRequestToRequestCache(initRequest);
	}
	
	private void onRevIntent(Intent intent){
		if(intent == null){
			// Every path through this method clears the shared intent parameters, whether or not
			// the intent is a push.
			Util.setIntentParams("");
		}else{
			Bundle data = intent.getExtras();
			if(data == null){
				Util.setIntentParams("");
			}else{
				String str = data.getString("intentType");
				// Only intents with a non-empty intentType count as pushes; any other intent
				// leaves pushType, the ids and initRequest as they were.
				if(str != null && !"".equals(str)){
					Util.setIntentParams("");
					// getInt yields 0 when the key is missing. Any value other than 81 reads
					// newsId, but buildInitRequest builds a context only for 41 or 81, so 0 gives
					// a null context and the parent's fields are not updated.
					pushType = data.getInt("newsPushType");
					if(pushType==81){
						pushNoticeID = data.getString("noticeId");
					}else{
						pushNewsID = data.getString("newsId");
					}
					initRequest = buildInitRequest();
					if(initRequest != null){
						requestID = initRequest.getRequestID();
						curId = initRequest.getStockNewsId();
						idList = initRequest.getNewsIdList();
						index = initRequest.getNewsIndex();
					}
					MobclickAgent.onEvent(this, "click_pushNews");
				}
			}
		}
	}
	
	/**
	 * The single pushed id is used both as the current id and as the whole id list, at index 0.
	 */
	private ActivityRequestContext buildInitRequest(){
		ActivityRequestContext context = null;
		if(pushType == 41){
			context = new ActivityRequestContext(R.string.COMMAND_STOCK_NEWSCONTENT_CMS);
			context.setStockNewsId(pushNewsID);
			context.setNewsIndex(0);
			context.setNewsIdList(Arrays.asList(new String[]{pushNewsID}));
		}else if(pushType==81){
			context = new ActivityRequestContext(R.string.COMMAND_STOCK_NOTICECONTENT);
			context.setStockNewsId(pushNoticeID);
			context.setNewsIndex(0);
			context.setNewsIdList(Arrays.asList(new String[]{pushNoticeID}));
		}
		return context;
	}
}

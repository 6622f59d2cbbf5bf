/*
 * Handles responses for a stock's news, notice and research-report detail screens. For any of the
 * three content commands it fills the screen from the first parsed record, or shows an error view
 * when no data came back. Favourite-news commands are passed to the parent's onFavNewsAction.
 * setContent maps each record type onto a common title, time, source, body, picture and link, then
 * hands them to the parent's setContent. The activity is cached on the first call, the progress
 * dialog is closed in every path by the finally block, and sendData reports a statistics event for
 * this screen.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.MystockInfoContentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContext;
import com.talrilia.mobile.data.resolver.impl.NewsContentDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.NoticeContentDataContext;
import com.talrilia.mobile.data.resolver.impl.NoticeContentDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContext;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.mobile.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;

public class MystockInfoContentEventImpl extends SystemNewsContentBasicEventImpl{

     public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
				int requestID, int state, ArrayList<?> dataList,
				boolean isRefresh) {
    	 // The activity is kept across calls and read from the view map only while unset, so the
    	 // first call's map must carry an "activity" entry.
    	 if(activity == null){
				activity = (MystockInfoContentActivity)viewHashMap.get("activity");
			}
		try{
			if (requestID == R.string.COMMAND_MYSTOCK_NEWSCONTENT
					|| requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT
					|| requestID == R.string.COMMAND_MYSTOCK_REPORTCONTENT) {
				// A null or empty list counts as a failed load, so the error view is shown instead
				// of content.
				if (dataList != null && dataList.size() != 0) {
					activity.showContent();
					// setContent reads only element 0 of the parsed list, which is why this branch
					// requires a non-empty list.
					setContent(viewHashMap, dataList, requestID);
					activity.showToast();
				}else{
					activity.showError();
					activity.closeDialog(SystemBasicActivity.Process_Dialog);
					activity.showToast();
				}
			}else if (requestID == R.string.COMMAND_FAVNEWS_DOWNLOAD
					|| requestID == R.string.COMMAND_FAVNEWS_ADD
					|| requestID == R.string.COMMAND_FAVNEWS_DELETE) {
				super.onFavNewsAction(activity, requestID, dataList);
			}
		}catch(Exception e){
			// errors are ignored; the dialog is still closed
		}finally{
			// Closes the dialog on every path, including when setContent throws and the exception
			// is swallowed above.
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}
     
     /**
 	 * 设置内容
 	 * */
 	private void setContent(HashMap<String, Object> viewHashMap,
 			ArrayList<?> dataList, int requestID) {
 		String title = "";
 		String time = "";
 		String media = "";
 		String content = "";
 		String newsId ="";
 		String picUrl = "";
 		String url = "";
 		if (requestID == R.string.COMMAND_MYSTOCK_NEWSCONTENT) {
 			NewsContentDataContext ncdc = NewsContentDataContextParseUtil
 					.getNewsContentList(dataList).get(0);
 			newsId = ncdc.getId();
 			title = ncdc.getTitle();
 			time = ncdc.getNewsTime();
 			media = ncdc.getMedia();
 			content = ncdc.getContent();
 			picUrl = ncdc.getPicUrl();
 			url = ncdc.getUrl();
 		} else if (requestID == R.string.COMMAND_MYSTOCK_NOTICECONTENT) {
 			NoticeContentDataContext ncdc = NoticeContentDataContextParseUtil
 					.getNoticeContentList(dataList).get(0);
 			newsId = ncdc.getId();
 			title = ncdc.getTitle();
 			time = ncdc.getTime();
 			media = ncdc.getMedia();
 			// Newlines are removed and a break plus four non-breaking spaces is inserted after
 			// each Chinese full stop, so the body becomes HTML markup with each sentence on its
 			// own indented line. For example, "A。B" becomes "A。<br>&nbsp;&nbsp;&nbsp;&nbsp;B".
 			content = CommonUtils.getStr(ncdc.getContent()).replace("\n", "")
 					.replace("。", "。<br>&nbsp;&nbsp;&nbsp;&nbsp;");
 			// Notices and reports carry no picture or link, so these are set to null rather than
 			// left as the empty default.
 			picUrl = null;
 			url = null;
 		} else if (requestID == R.string.COMMAND_MYSTOCK_REPORTCONTENT) {
 			ReportContentDataContext rcdc = ReportContentDataContextParseUtil
 					.getReportContentList(dataList).get(0);
 			newsId = rcdc.getId();
 			title = rcdc.getTitle();
 			// For reports, the grade time stands in for the time and the issuing institution
 			// stands in for the source.
 			time = rcdc.getGradetime();
 			media = rcdc.getInstitution();
 			content = CommonUtils.getStr(rcdc.getContent()).replace("\n", "")
 					.replace("。", "。<br>&nbsp;&nbsp;&nbsp;&nbsp;");
 			picUrl = null;
 			url = null;
 		}
 		/***调用共同部分的set方法*********/
 		super.setContent(viewHashMap, newsId, title, time, media, content, picUrl, url);
 	}

	@Override
	protected void sendData() {
		// Records a statistics event named after this screen, with product, device and OS
		// identifiers and the current time.
		PushStatistics.addStatistiscs("AT0007",Utility.PRODUCTID,Utility.DEVICEID,Utility.DEVICE,Utility.OS,Utility.DEVICEVERSION,Utility.getCurrentTime(), "MystockInfoContentActivity",activity);
	}
}

/*
 * Shows a research report's content. For the report content command, it parses the data and gives
 * the first report's fields to the inherited setContent. Favorite download, add and delete results
 * go to the inherited onFavNewsAction, and sendData records a statistics event for this screen.
 * The inherited activity field is set on the first callback.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.ReportContentActivity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContext;
import com.talrilia.mobile.data.resolver.impl.ReportContentDataContextParseUtil;
import com.talrilia.mobile.util.PushStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 研究报告
 *
 */
public class ReportContentEventImpl extends SystemNewsContentBasicEventImpl {

	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList,
			boolean isRefresh) {
		// activity is inherited from SystemNewsContentBasicEventImpl and is cast here on the first
		// call only.
		if(activity==null){
			activity = (ReportContentActivity) viewHashMap.get("activity");
		}
		if(requestID ==R.string.COMMAND_LAYOUT_REPORTCONTENT){
			// With no data, the error view is shown, the dialog closes and the toast still appears
			// before returning.
			if(dataList==null || dataList.size()==0){
				activity.showError();
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
				activity.showToast();//去弹出toast
				return;
			}
			List<ReportContentDataContext> nrList=ReportContentDataContextParseUtil.getReportContentList(dataList);
			// Only the first parsed report is displayed.
			ReportContentDataContext rcdc = nrList.get(0);
			activity.showContent();
			setContent(viewHashMap, rcdc);
			activity.showToast();//去弹出toast
		}else if(requestID ==R.string.COMMAND_FAVNEWS_DOWNLOAD 
				|| requestID ==R.string.COMMAND_FAVNEWS_ADD 
				|| requestID ==R.string.COMMAND_FAVNEWS_DELETE){
			super.onFavNewsAction(activity, requestID, dataList);
			// Returning here skips the closeDialog call at the end for the favorite requests.
			return;
		}
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	private void setContent(HashMap<String, Object> viewHashMap, ReportContentDataContext rcdc) {
		String stockName = rcdc.getStockName();
		
		// Builds the heading, e.g. stock name "ABC" and title "Q3 view" give "ABC : Q3 view". A
		// null or empty stock name leaves only the title.
		if (stockName!=null && !("").equals(stockName)) {
			stockName+=" : ";
		}else{
			stockName="";
		}
		stockName+= CommonUtils.getStr(rcdc.getTitle());
		
		// Line breaks are removed, and each Chinese full stop is followed by an HTML break and
		// four non-breaking spaces, so every sentence starts an indented line.
		super.setContent(viewHashMap, rcdc.getId(), stockName, rcdc.getGradetime(), rcdc.getInstitution(), CommonUtils.getStr(rcdc.getContent()).replace("\n", "").replace("。", "。<br>&nbsp;&nbsp;&nbsp;&nbsp;"), null, null);
	}

	@Override
	protected void sendData() {
		PushStatistics.getInstance();
		PushStatistics.addStatistiscs("AT0007", Utility.PRODUCTID, Utility.DEVICEID, Utility.DEVICE, Utility.OS, Utility.DEVICEVERSION, Utility.getCurrentTime(), "ReportContentActivity",activity);
	}
	
}

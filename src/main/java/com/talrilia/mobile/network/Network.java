package com.talrilia.mobile.network;

import android.content.Context;

import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.ApplicationTimeOutException;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.DataPackage;

/**
 * 网络请求类: sends a request package to the URL of its request id (the value of its
 * COMMAND_* string resource) with the method the package names, through HttpClient, which
 * stores the reply in the package.
 */
public class Network {

	private Network() {
	}

	/**
	 * 发送请求并把返回数据存入数据包
	 */
	public static void processPackage(DataPackage dataPackage) throws ApplicationException,
			ApplicationTimeOutException {
		String url = getUrl(dataPackage.getRequestID());
		String method = dataPackage.getRequestMethod();
		HttpClient client = new HttpClient();
		// Method names match exactly and case-sensitively. Any other value, null included, ends up
		// in one of the GET branches.
		if ("POST".equals(method)) {
			client.httpPost(url, dataPackage);
		} else if ("JSONPOST".equals(method)) {
			client.httpPostJSON(url, dataPackage);
		} else if ("SHARE".equals(method)) {
			client.httpPostShare(url, dataPackage);
		} else if ("PXPOST".equals(method)) {
			client.httpPXPost(url, dataPackage);
		} else if (url != null && url.startsWith("https://")) {
			client.httpsGet(url, dataPackage);
		} else {
			client.httpGet(url, dataPackage);
		}
	}

	/**
	 * 取得请求地址: the string resource of the request id (null before any context is published).
	 */
	public static String getUrl(int requestID) {
		// The first non-null context wins: the application context, then the local service, then
		// the activity.
		Context context = ResourceManagerUtils.getAppContext();
		if (context == null) {
			context = ResourceManagerUtils.getLocalService();
		}
		if (context == null) {
			context = ResourceManagerUtils.activity;
		}
		// An id with no string resource makes getString throw Resources.NotFoundException.
		return context == null ? null : context.getString(requestID);
	}
}

/*
 * Routes replies for three news-comment commands to NewsCommentActivity callbacks. The first
 * element of the data list is read as JSON text. Only when its status equals 1 is it parsed and
 * passed on: a comment list becomes page fields, and like or post results become a plain map.
 * Otherwise the matching callback gets null. If CommonUtils.isEmpty reports the list empty, no
 * callback runs; the progress dialog is closed afterwards either way.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.NewsCommentActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentEventImpl {

	private NewsCommentActivity mActivity;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, 
			int state, ArrayList<?> dataList, boolean isRefresh) {
		// The activity is taken from the map only on the first reply and reused after that.
		if(mActivity == null) {
			mActivity = (NewsCommentActivity) viewHashMap.get("activity");
		}
		
		if(!CommonUtils.isEmpty(dataList)) {
			String response = String.valueOf(dataList.get(0));
			boolean isValidData = isValidData(response);
			if(isValidData) {
				if(requestID == R.string.COMMAND_NEWS_GET_COMMENT) {
					Map<String, Object> revData = parseGetCommentResponse(response);
					mActivity.callbackGetCommentRevData(revData);
				} else if(requestID == R.string.COMMAND_NEWS_LIKE_COMMENT) {
					Map<String, Object> revData = parseDefaultResponse(response);
					mActivity.callbackLikeCommentRevData(revData);
				} else if(requestID == R.string.COMMAND_NEWS_POST_COMMENT) {
					Map<String, Object> revData = parseDefaultResponse(response);
					mActivity.callbackPostCommentRevData(revData);
				}
			} else {
				if(requestID == R.string.COMMAND_NEWS_GET_COMMENT) {
					mActivity.callbackGetCommentRevData(null);
				} else if(requestID == R.string.COMMAND_NEWS_LIKE_COMMENT) {
					mActivity.callbackLikeCommentRevData(null);
				} else if(requestID == R.string.COMMAND_NEWS_POST_COMMENT) {
					mActivity.callbackPostCommentRevData(null);
				}
			}
		}
		
		mActivity.closeDialog(SystemBasicActivity.Process_Dialog);
	}

	/**
	 * 是否有效返回数据
	 * @param response
	 * @return
	 */
	private boolean isValidData(String response) {
		String status = JSONUtils.getValue(response, "status");
		// The comparison ignores case, and a null status fails the check.
		return "1".equalsIgnoreCase(status);
	}
	
	/**
	 * 解析获取评论列表返回数据
	 * @param response
	 * @return
	 */
	private Map<String, Object> parseGetCommentResponse(String response) {
		Map<String, Object> ret = new HashMap<String, Object>();
		try {
			JSONObject revData = new JSONObject(response).getJSONObject("revdata");
			List<Map<String, Object>> hotComment = JSONUtils.getList(revData, "top5articledata");
			ret.put("top5articledata", hotComment);
			List<Map<String, Object>> newComment = JSONUtils.getList(revData, "articledata");
			ret.put("articledata", newComment);
			String pageNum = JSONUtils.getValue(revData, "pagenum");
			ret.put("pagenum", pageNum);
			String pageSize = JSONUtils.getValue(revData, "pagesize");
			ret.put("pagesize", pageSize);
			String commentCount = JSONUtils.getValue(revData, "commentcount");
			ret.put("commentcount", commentCount);
			// Integer.valueOf throws if the size or count is missing or not numeric; the catch
			// then returns the map with only the fields put in so far.
			String pageCount = String.valueOf(calcuPageCount(Integer.valueOf(pageSize), Integer.valueOf(commentCount)));
			ret.put("pagecount", pageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * 计算总页数
	 * @param pageSize
	 * @param allCount
	 * @return
	 */
	private int calcuPageCount(int pageSize, int allCount) {
		// Ceiling division with a minimum of one page: 45 comments at 20 per page give 45 % 20 =
		// 5, so 2 + 1 = 3 pages, and zero or negative inputs give 1.
		int pageCount = 1;
		if(pageSize > 0 && allCount > 0) {
			if(allCount%pageSize == 0) {
				pageCount = allCount/pageSize;
			} else {
				pageCount = allCount/pageSize+1;
			}
		}
		
		return pageCount;
	}
	
	/**
	 * 解析默认返回数据
	 * @param response
	 * @return
	 */
	private Map<String, Object> parseDefaultResponse(String response) {
		// Returns null when the text or its revdata object cannot be parsed as JSON.
		Map<String, Object> ret = null;
		try {
			JSONObject revData = new JSONObject(response).getJSONObject("revdata");
			ret = JSONUtils.getMap(revData);
		} catch (JSONException e) {
			
		}
		return ret;
	}
}

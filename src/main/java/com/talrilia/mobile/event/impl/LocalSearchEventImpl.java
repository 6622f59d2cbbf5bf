/*
 * Handles taps on a local stock search screen. A custom digit keyboard builds a search string of
 * at most six characters in a buffer, which is copied into an EditText taken from the parameter
 * map on first use. The other keys and buttons delete, clear, confirm or close. Picking a result
 * row either opens a chart screen (in the Wx flow) or filters the stock list, records the search
 * and opens the default quote page. Adding a stock shows a dialog whose buttons call back into
 * onClickAddMore and onClickBack by name.
 */
package com.talrilia.mobile.event.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrilia.mobile.LocalSearchActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.LocalSearchFilter;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.StockType;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.wx.WxDPRTImageActivity;
import com.talrilia.mobile.wx.WxStockRTImageActivity;
import com.talrilia.mobile.wx.WxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSearchEventImpl {
	/**
	 * Holds the typed characters, and every handler rewrites the EditText from it.
	 * onClickSearchCloseBtn sets it to null, after which the handlers that check for null do
	 * nothing.
	 */
	private StringBuffer sb = new StringBuffer();
	/**
	 * Filled on first use from the "searchTextView" entry of the parameter map, then reused by
	 * every handler.
	 */
	private EditText searchTextView;

	/**
	 * Data callbacks need no work on this screen, so the body is empty.
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

	}

	/**
	 * 选择键盘数字，加到搜索栏
	 * */
	public void onClickKeyborad(View v, HashMap<String, Object> param) {
		// Input is capped at six characters. Keys are ignored once the buffer is full.
		if (sb.length() < 6) {
			if (searchTextView == null) {
				searchTextView = (EditText) param.get("searchTextView");
			}
			sb.append(((TextView) v).getText());
			// A key label longer than one character can overshoot the cap. For example, "12345"
			// plus "67" gives "1234567", which is trimmed back to "123456".
			if(sb.length() >= 6){
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
			// Keeps the caret after the last typed character.
			searchTextView.setSelection(sb.length());
		}
	}

	/**
	 * 切换搜索类型
	 * */
	public void onClickSearchTypeChange(View v, HashMap<String, Object> param) {
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		activity.changeSearchType();

	}

	/**
	 * 点击键盘关闭按钮
	 * */
	public void onClickSearchClose(View v, HashMap<String, Object> param) {
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		activity.setKeyboardActive(false);
	}

	/**
	 * 点击删除图片
	 * */
	public void onClickSearchImage(View v, HashMap<String, Object> param) {
		if (sb != null) {
			if (searchTextView == null) {
				searchTextView = (EditText) param.get("searchTextView");
			}
			// Either branch leaves the field empty. The else branch also empties the buffer first.
			if (sb.length() == 0) {
				searchTextView.setText("");
			} else {
				sb.delete(0, sb.length());
				searchTextView.setText(sb.toString());
			}
		}
	}

	/**
	 * 点击顶部搜索文本框
	 * */
	public void onClickSearchTextView(View v, HashMap<String, Object> param) {
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		// Text is cleared only when the custom keyboard was not already showing, so tapping the
		// field again keeps the current entry.
		if (!activity.isKeyboardActive()) {
			if (sb != null && sb.length() >= 0) {
				sb.delete(0, sb.length());
			}

			if (searchTextView == null) {
				searchTextView = (EditText) param.get("searchTextView");
			}
			searchTextView.setText("");
		}
		activity.setKeyboardActive(true);
		// The system input method is hidden so that only the custom digit keyboard takes input.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 点击叉号按钮
	 * */
	public void onClickSearchCloseBtn(View v, HashMap<String, Object> param) {
		// The search screen is finished in both modes. When isHideAddBtn() is true, the Wx screen
		// list is also closed and WxUtil.isBackWeiXinBoo is set.
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		activity.finish();
		if(activity.isHideAddBtn()){
			WxUtil.isBackWeiXinBoo = true;
			WxUtil.finishWxActiviyList();
		}
		sb =null;
	}

	/**
	 * 点击键盘删除按钮
	 * */
	public void onClickSearchDel(View v, HashMap<String, Object> param) {
		// Nothing to delete on an empty or closed buffer.
		if (sb == null || sb.length() == 0) {
			return;
		}
		if (searchTextView == null) {
			searchTextView = (EditText) param.get("searchTextView");
		}
		sb.deleteCharAt(sb.length() - 1);
		searchTextView.setText(sb.toString());
		searchTextView.setSelection(sb.length());
	}

	/**
	 * 点击键盘确定按钮
	 * */
	public void onClickSearchOK(View v, HashMap<String, Object> param) {

		// Confirming closes the custom keyboard.
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		activity.setKeyboardActive(false);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the system input method with HIDE_NOT_ALWAYS, then clears the entry for the
		// next search.
		imm.hideSoftInputFromWindow(v.getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS);
		// 清空输入
		if (sb != null && sb.length() >= 0) {
			sb.delete(0, sb.length());
		}
		if (searchTextView == null) {
			searchTextView = (EditText) param.get("searchTextView");
		}
		searchTextView.setText("");
	}

	/**
	 * 删除全部
	 * */
	public void onClickSearchDelAll(View v, HashMap<String, Object> param) {

		// Works the same way as onClickSearchImage.
		if (sb != null) {
			if (searchTextView == null) {
				searchTextView = (EditText) param.get("searchTextView");
			}
			if (sb.length() == 0) {
				searchTextView.setText("");
			} else {
				sb.delete(0, sb.length());
				searchTextView.setText(sb.toString());
			}
		}

	}

	/**
	 * 点击搜索结果列表中具体项
	 * */
	public void onClickSearchItem(View v, HashMap<String, Object> param) {
		// Any failure, such as a missing map entry, a bad position or a short row, is swallowed,
		// so the tap simply does nothing.
		try {
			LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
			AdapterView<?> parent = (AdapterView<?>) param.get("adapterView");
			// Read through toString(), so the position entry may be stored as an Integer or as a
			// String.
			int position = Integer.valueOf(param.get("position").toString());
			String searchStr = (String) parent.getItemAtPosition(position);
			// Row fields are comma-separated: 0 is the inner code, 1 the stock code, 3 the name
			// and 4 the mark. Field 2 is not used. For example, "a,b,c,d,e" gives innerCode a,
			// stockCode b, stockName d and stockMark e.
			String[] stockInfo = searchStr.split(",");
			String innerCode = stockInfo[0];
			String stockName = stockInfo[3];
			String stockCode = stockInfo[1];
			String stockMark = stockInfo[4];
			// In the Wx flow, no history is recorded and the search screen stays open. Otherwise
			// the stock list is filtered, the row is added to the search history, and moveToRT
			// finishes this screen.
			if(activity.isHideAddBtn()){
				moveToWxFx(activity, innerCode, stockName, stockCode, stockMark);
			}else{
				filterSearchStock(activity, stockMark);
				activity.addHSearchList(searchStr);
				// 点击搜索结果后进入默认的行情页面
				moveToRT(activity, innerCode, stockName, stockCode, stockMark);
			}
			
		} catch (Exception e) {

		}
	}

	/**
	 * The button's tag carries the inner code. Only the exact message "添加成功" marks the button as
	 * added and disables it, but the dialog shows the message in every case.
	 */
	public void onClickAddStock(View v, HashMap<String, Object> param) {
		LocalSearchActivity activity = (LocalSearchActivity) param.get("activity");
		String innerCode = v.getTag().toString();
		String msg = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
		if ("添加成功".equals(msg)) {
			// 更新添加按钮状态
			((ImageButton) v).setBackgroundResource(R.drawable.addsuccess);
			v.setEnabled(false);
		}
		showCustomeDialog(param, activity, msg);
	}

	/**
	 * Both buttons are named by method name and receive the same parameter map. If
	 * setEventHandlerInterface throws, no click target is set, but the dialog is still created.
	 */
	public void showCustomeDialog(HashMap<String, Object> viewHashMap, LocalSearchActivity activity, String msg) {
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig config = new AlertCommonDialogConfig();
		config.setTitle("提示信息");
		config.setMessage(msg);
		config.setYesButton("继续添加");
		config.setYesButtonClickName("onClickAddMore");
		config.setYesButtonClickMethodParam(viewHashMap);
		config.setNoButton("返回自选");
		config.setNoButtonClickName("onClickBack");
		config.setNoButtonClickMethodParam(viewHashMap);

		try {
			config.setEventClickobj(activity.setEventHandlerInterface());
		} catch (ApplicationException e) {

		}
		dialogUtils.createCustomDialog(config, activity);
	}

	/**
	 * Only closes the dialog, so the user stays on the search screen.
	 */
	public void onClickAddMore(DialogInterface diag, HashMap<String, Object> viewHashMapObject) {
		diag.dismiss();
	}

	/**
	 * 返回自选
	 * 
	 * @param diag
	 * @param viewHashMap
	 */
	public void onClickBack(DialogInterface diag, HashMap<String, Object> viewHashMap) {
		// Leaves the search screen and returns to the previous one.
		LocalSearchActivity activity = (LocalSearchActivity) viewHashMap.get("activity");
		activity.finish();
	}

	// 进入默认的行情时时数据界面
	private void moveToRT(LocalSearchActivity activity, String innerCode, String stockName, String stockCode, String stockMark) {

		// The activity's request parameters are set from the code and mark. The request context is
		// then built from activity.getRequestCommand().
		activity.setRequestParams(stockCode, stockMark);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode,
		        stockName, StockType.getStockMark(stockCode, stockMark));
		contxt.setNeedRefresh(true);
		// The search screen is finished after moving, so going back skips it.
		activity.moveNextActivity(activity.getRequestClass(), contxt, Utility.IMAGE_MOVETYPE);
		activity.finish();
	}
	/**
	 * Unlike moveToRT, this leaves the search screen open.
	 */
	private void moveToWxFx(LocalSearchActivity activity, String innerCode, String stockName, String stockCode, String stockMark) {

		activity.setRequestParams(stockCode, stockMark);
		ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(activity.getRequestCommand(), innerCode, stockCode,
				stockName, StockType.getStockMark(stockCode, stockMark));
		contxt.setNeedRefresh(true);
		Class nextClass=WxStockRTImageActivity.class;
		// Marks "3", "4" and "5" open WxDPRTImageActivity, and any other mark keeps
		// WxStockRTImageActivity. For example, mark "4" opens WxDPRTImageActivity.
		if(!stockMark.equals("3")&&!stockMark.equals("4")&&!stockMark.equals("5")){
		}else{
			nextClass=WxDPRTImageActivity.class;
		}
		activity.moveNextActivity(nextClass, contxt, false);
	}
	private void filterSearchStock(LocalSearchActivity activity,String stockMark) {

		// Groups the stock list by mark into ChangeStockTool.stockMap.
		LocalSearchFilter.filterStock(StockBaseInfoTableUtil.stockList, ChangeStockTool.stockMap, stockMark);// 过滤不同类型证券
		ChangeStockTool.getInstance().setFromActivityTag(1);
		List<StockDataContext> tempList = new ArrayList<StockDataContext>();
		// Copies the entries for this mark into a new list for the tool. If the mark has no entry,
		// addAll throws, and the caller's catch swallows it.
		tempList.addAll(ChangeStockTool.stockMap.get(stockMark));
		ChangeStockTool.getInstance().setStockList(tempList);
		activity.setRequestParams(stockMark);// 设置当前behavior请求Command
		
		String className = activity.getRequestClass().getSimpleName();
		// Activities are finished by ChangeStockTool.FinishActivitys, which receives the simple
		// class name of the request target.
		ChangeStockTool.getInstance().FinishActivitys(className);
	}

}

/*
 * Drives a stock search screen in which on-screen keys build up to six characters in sb, and a
 * submitted search is checked and queued as a paged server request. The fields index, dataNum,
 * searchBoo and tempSearchContent link onClickSearchOK, onClickSearchItem and onDataRefeshHandle.
 * OK resets to page one, tapping the row past the last result asks for the next page, and each
 * reply either replaces or appends to the activity's list. Choosing a result opens that stock and
 * clears the input field two seconds later through the handler. Adding to the watchlist ends in a
 * two-button dialog whose buttons call onClickAddMore or onClickBack by name.
 */
package com.talrilia.mobile.event.impl;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.MyStockActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.SearchActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.AlertCommonDialogConfig;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchEventImpl {
	private StringBuffer sb = new StringBuffer();// current search input
	private TextView searchTextView;
	private String tempSearchContent;// input of the last submitted search
	/**
	 * True for a fresh search, so its reply clears the old list first; false for page loads, so
	 * the reply is appended.
	 */
	private boolean searchBoo;
	private int dataNum = 0;// total result count reported by the server
	private int index = 1;// next page to load
	private int pageShowNum = 20;// results per page
    /**
     * Message 0 copies sb into the text view; the delayed thread in onClickSearchItem sends it so
     * the view is updated on the handler's thread rather than the worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	searchTextView.setText(sb.toString());
                break;
            }
            super.handleMessage(msg);
        }
    };
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, int state,ArrayList<?> dataList,boolean isRefresh) {
		SearchActivity activity = (SearchActivity) viewHashMap.get("activity");
		if(dataList==null || dataList.size()==0){
			if(R.string.COMMAND_LAYOUT_SEARCH==requestID){
				Toast.makeText(activity, "无搜索结果", Toast.LENGTH_SHORT).show();
				activity.setIsHaveMore(false);
			}	
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}else{
			if(dataList==null || dataList.size()==0){
				return;
			}
			if(R.string.COMMAND_LAYOUT_SEARCH==requestID){
				if(searchBoo){activity.getSearchList().clear();}// a new search replaces the previous results
				 // For search replies the state argument carries the total match count; for
				 // example, 15 matches is at most 20, so there is only one page and "more" is
				 // switched off.
				 dataNum = state;
				if (dataNum <= pageShowNum) {
					activity.setIsHaveMore(false);
				}
				activity.addSearchList((List) dataList);
				
				activity.setKeyboardActive(false);
			}else if(R.string.COMMAND_ADD_MYGOODS==requestID){
				// Only the first element is read; its state 1 means the stock was added.
				MyGoodsManageDataContext mmdc=(MyGoodsManageDataContext)dataList.get(0);	
				if(mmdc.getState() == 1){
				showCustomeDialog(viewHashMap,activity,"添加成功");	
				}else{
					showCustomeDialog(viewHashMap,activity,"添加失败");	
				}
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
		}
	}
	
	public void onClickKeyborad(View view,HashMap<String, Object> param) {
		// Input is capped at six characters: with five typed, a key whose text is "AB" gives
		// seven, and the excess is cut back to six. Once six are held, further keys are ignored.
		if(sb.length()<6){
			if(searchTextView == null)
				searchTextView = (TextView) param.get("searchTextView");
			sb.append(((TextView)view).getText());
			if(sb.length()>=6){
				sb.delete(6, sb.length());
			}
			searchTextView.setText(sb.toString());
		}
	}
	
	public void onClickSearchTypeChange(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		activity.changeSearchType();
	}
	

	
	
	public void onClickSearchClose(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		activity.setKeyboardActive(false);
	}
	
	
	/**
	 * Opens the keyboard when there is no input yet, otherwise runs the search.
	 */
	public void onClickSearchImage(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		// sb is null after the close button, and in that case the tap does nothing.
		if(sb!=null){
			if(sb.length()==0 && !activity.isKeyboardActive()){
				activity.setKeyboardActive(true);
			}else{
				onClickSearchOK(view,param);
			}
		}
	}
	

	public void onClickSearchTextView(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		activity.setKeyboardActive(true);
	}


	public void onClickSearchCloseBtn(View view, HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		if (activity.isHideAddBtn()) {
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			// When the add button is hidden, a watchlist snapshot for the recent stocks is
			// requested and MyStockActivity is opened before this screen finishes.
			ActivityRequestContext contxt = SystemRequestCommand
					.getMultiSnapShotRequestContext(
							R.string.COMMAND_LAYOUT_ZXG,
							Utility.getStockRecent(Utility.shareStockRecent),
							0, 1);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(MyStockActivity.class, contxt,
					Utility.DEFAULT_MOVETYEP);
		}
		activity.finish();
		// Handlers that check for null (delete, clear, OK, search image) become no-ops after this.
		sb = null;
	}

	public void onClickSearchDel(View view,HashMap<String, Object> param) {
		if(sb==null || sb.length()==0)
			return;
		if(searchTextView == null)
			searchTextView = (TextView) param.get("searchTextView");
		sb.deleteCharAt(sb.length() - 1);
		searchTextView.setText(sb.toString());
	}
	
	

	public void onClickSearchOK(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		if(sb==null || sb.length()==0)
			Toast.makeText(activity, "无搜索内容", Toast.LENGTH_SHORT).show();
		else{
			Pattern p; 
            Matcher m; 
			// Input of one to six digits counts as a stock code and needs at least four
			// characters, so "600" is rejected and "6000" accepted. Any other input needs at least
			// two characters.
			p = Pattern.compile("[0-9]{1,6}"); 
            m = p.matcher(sb.toString());

            if(m.matches()){// numeric input is treated as a stock code
        		if(sb.toString().length()<4){
        			Toast.makeText(activity, "请输入股票代码前四位", Toast.LENGTH_SHORT).show();
        			return;
        		}
            }else{
            	if(sb.toString().length()<2){
        			Toast.makeText(activity, "请输入股票名称前两位", Toast.LENGTH_SHORT).show();
        			return;
        		}
            }
			// The first page is requested as range 0 to pageShowNum.
			activity.addRequestToRequestCache(SystemRequestCommand.getSearchRequestContext(
					R.string.COMMAND_LAYOUT_SEARCH, sb.toString(), 0,pageShowNum));
			// A copy of the submitted text, compared later so a page load is refused if the input
			// was edited afterwards.
			tempSearchContent = sb.substring(0);
			activity.setIsHaveMore(true);
			searchBoo = true;
			index = 1;
			activity.showDialog(SystemBasicActivity.Process_Dialog);
		}
	}
	
	
	public void onClickSearchDelAll(View view,HashMap<String, Object> param) {
		if(sb==null ||sb.length()==0)
			return;
		if(searchTextView == null)
			searchTextView = (TextView) param.get("searchTextView");
		sb.delete(0, sb.length());
		searchTextView.setText(sb.toString());
	}

	/**
	 * The last list position loads the next page; any other position opens the stock.
	 */
	public void onClickSearchItem(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		AdapterView<?> parent = (AdapterView<?>) param.get("adapterView");
		int position = Integer.valueOf(param.get("position").toString());
		// A position equal to the list size is the row after the last result, which acts as the
		// load-more trigger.
		if (position == activity.getSearchList().size()) {
			if (tempSearchContent == null
					|| "".equals(tempSearchContent)
					|| !tempSearchContent.equals(sb.toString())) {
				Toast.makeText(activity, "搜索内容被修改,请重新搜索", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Later pages follow from index: index 1 asks for 21..40, and index 2 asks for
				// 41..60.
				int startIndex = index * pageShowNum + 1;
				int endIndex = index * pageShowNum + pageShowNum;
				searchBoo = false;
				activity.addRequestToRequestCache(SystemRequestCommand.getSearchRequestContext(
						R.string.COMMAND_LAYOUT_SEARCH, sb.toString(),
						startIndex, endIndex));
				// With dataNum 45, index 2 gives endIndex 60, which is at least 45, so no further
				// page is offered.
				if (endIndex >= dataNum) {
					activity.setIsHaveMore(false);
				}
				index++;
			}
		} else {
			StockDataContext context = ((StockDataContext) (parent
					.getItemAtPosition(position)));
			// Attribute IDs 1 to 4 are read as inner code, market mark, code and name
			// respectively.
			String innerCode = context.getAttributeByID(1);
			String stockName = context.getAttributeByID(4);
			String stockCode = context.getAttributeByID(3);
			String stockMark = context.getAttributeByID(2);
			activity.setRequestParams(stockMark);
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(activity.getRequestCommand(),
							innerCode, stockCode, stockName, stockMark);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(activity.getRequestClass(), contxt,
					Utility.IMAGE_MOVETYPE);
			// The buffer is cleared at once, but the text view shows the change only when message
			// 0 arrives after the sleep.
			sb.delete(0,sb.length());
			tempSearchContent = null;
			// clear the input field after a short delay
			new Thread(new Runnable() {
				   public void run() {
				    try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				     Message msg = new Message();
				     msg.what = 0;
				     handler.sendMessage(msg);
				    }
				   }).start();
		}
	}
	
	public void onClickAddStock(View view,HashMap<String, Object> param) {
		SearchActivity activity = (SearchActivity) param.get("activity");
		String innerCode = view.getTag().toString();
		// Success is detected by comparing the returned message with the literal success text.
		String message = Utility.addStockRecent(innerCode,Utility.shareStockRecent,false);
    	if("添加成功".equals(message)){
    		((ImageButton)view).setBackgroundResource(R.drawable.addsuccess);
    		view.setEnabled(false);
    	}
		showCustomeDialog(param,activity,message);	
	}
	/**
	 * Both buttons are resolved by method name on the object from setEventHandlerInterface; if
	 * that throws, the exception is swallowed and the dialog is still created.
	 */
	public void showCustomeDialog(HashMap<String, Object> viewHashMap,SearchActivity activity,String message){
		ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
		AlertCommonDialogConfig alertConfig = new AlertCommonDialogConfig();
		alertConfig.setTitle("提示信息");
		alertConfig.setMessage(message);
		alertConfig.setYesButton("继续添加");
		alertConfig.setYesButtonClickName("onClickAddMore");
		alertConfig.setYesButtonClickMethodParam(viewHashMap);
		alertConfig.setNoButton("返回自选");
		alertConfig.setNoButtonClickName("onClickBack");
		alertConfig.setNoButtonClickMethodParam(viewHashMap);
		try {
			alertConfig.setEventClickobj(activity.setEventHandlerInterface());
		} catch (ApplicationException e) {
		}
		dialogUtils.createCustomDialog(alertConfig, activity);
	}
	
	public void onClickAddMore(DialogInterface dialog,HashMap<String, Object> viewHashMapObject) {
		dialog.dismiss();
	}
	/**
	 * Follows the same path as the close button: it requests the watchlist snapshot, opens
	 * MyStockActivity and finishes this screen.
	 */
	public void onClickBack(DialogInterface dialog,HashMap<String, Object> viewHashMap) {
		SearchActivity activity = (SearchActivity) viewHashMap.get("activity");
		activity.showDialog(SystemBasicActivity.Process_Dialog);
		ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG,
						Utility.getStockRecent(Utility.shareStockRecent),0, 1);
		contxt.setNeedRefresh(true);
		activity.moveNextActivity(MyStockActivity.class, contxt,Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}
}

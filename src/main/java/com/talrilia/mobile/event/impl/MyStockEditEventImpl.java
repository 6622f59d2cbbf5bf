/*
 * Handles the events of the favourite-stock edit screen: data replies, the add buttons and the
 * confirm-then-clear-all flow. The first handler to run takes the MyStockEditActivity from the
 * "activity" entry of its map and caches it, and the other methods then use that cached reference.
 * onClickDone checks the network and opens a confirmation dialog. The dialog's delete button calls
 * clearMyStockData, which empties the on-screen list, the shared recent-stock collections and
 * several managers. For a logged-in user with state 1 it also queues a delete-all request. An add
 * reply shows the server message in a shared static Toast and queues a list fetch, whose
 * COMMAND_GET_MYGOODS reply appends each returned code to Utility.shareStockRecent.
 */
package com.talrilia.mobile.event.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talrilia.mobile.LocalSearchActivity;
import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.mobile.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自选股编辑页面事件处理。
 * 
 */
public class MyStockEditEventImpl {

	/**
	 * Created lazily with the cached activity and reused by every later showDialog call; each call
	 * sets the message and buttons again.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Filled from the "activity" map entry by whichever handler runs first; after that it is never
	 * replaced.
	 */
	private MyStockEditActivity activity;

	/**
	 * One static Toast shared by all instances and created lazily, so setText replaces the text of
	 * the same toast rather than stacking new ones.
	 */
	public static Toast syntoast;

	public MyStockEditEventImpl() {

	}

	/**
	 * 
	 * DataRefesh 数据到达刷新页面, viewHashMap 组件容器, requestID 请求ID, state 状态,
	 * dataList 数据结果集, isRefresh 是否刷新
	 *            
	 */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {

		if (activity == null) {
			activity = (MyStockEditActivity) viewHashMap.get("activity");
		}
		// The progress dialog is closed for every reply, before the request ID is examined.
		activity.closeDialog(SystemBasicActivity.Process_Dialog);
		// Delete replies need nothing beyond closing the dialog.
		if (R.string.COMMAND_DEL_MYGOODS == requestID) {

		} else if (requestID == R.string.COMMAND_GET_MYGOODS) {
			// 自选股
			MyGoodsDataContext myGoods = dataList == null ? null : (MyGoodsDataContext) dataList.get(0);
			// A null list, a null first element or empty innercodes skips the update; a reply of
			// "a,b" makes two addStockRecent calls, in that order.
			if (myGoods != null && !CommonUtils.isNull(myGoods.getInnercodes())) {
				// 更新自选股顺序
				String[] Innercodes = myGoods.getInnercodes().split(",");
				for (int index = 0; index < Innercodes.length; index++) {
					Utility.addStockRecent(Innercodes[index],
							Utility.shareStockRecent,false);
				}
			}
		} else if (R.string.COMMAND_ADD_MYGOODS == requestID) {
			if (syntoast == null) {
				syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
			}
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			int add_State = 0;
			String msg = "";
			MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList
					.get(0);
			// The state and message come from the first element of the reply; whatever the state,
			// the server's own message is what gets shown.
			add_State = mmdc.getState();
			msg = mmdc.getMsg();
			LogUtils.d("mystocksyn", "add_State:" + add_State + " msg:" + msg);
			Utility.isSyn = false;

			if (add_State == 1) {
				syntoast.setText(msg);
				syntoast.show();
			} else if (add_State == 0) {
				syntoast.setText(msg);
				syntoast.show();
			} else {
				syntoast.setText(msg);
				syntoast.show();
			}
			// Queues a fresh list fetch with the user's token; its request ID is the one the
			// COMMAND_GET_MYGOODS branch above handles.
			activity.addRequestToRequestCache(SystemRequestCommand
					.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,
							Utility.userinfo.getUsertoken()));
		}
	}

	/**
	 * 跳转添加页面
	 */
	public void onClickMystockadd(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (MyStockEditActivity) param.get("activity");
		}
		// Opens the search screen and finishes this one, so the edit screen is not left on the
		// back stack.
		activity.moveNextActivity(LocalSearchActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	/**
	 * 跳转添加页面
	 */
	public void onClickAdd(View view, HashMap<String, Object> param) {
		// Does the same as onClickMystockadd.
		if (activity == null) {
			activity = (MyStockEditActivity) param.get("activity");
		}
		activity.moveNextActivity(LocalSearchActivity.class, false,
				Utility.DEFAULT_MOVETYEP);
		activity.finish();
	}

	/**
	 * 删除控制
	 */
	public void onClickDone(View view, HashMap<String, Object> param) {
		if (activity == null) {
			activity = (MyStockEditActivity) param.get("activity");
		}
		try {
			// When offline, the network message is shown and the dialog is never opened; an
			// exception from the check is only printed, and the flow goes on to the list test.
			if (!Util.isNetworkConnected()) {
				if (syntoast == null) {
					syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				Util.toastCancel(syntoast);
				syntoast.setText(activity.getText(R.string.networkInfo)
						.toString());
				syntoast.show();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// An empty edit list does nothing, so the dialog appears only when there is something to
		// delete.
		if (activity.editdatalist.size() > 0)
			showDialog();
		return;
	}

	/**
	 * 删除自选股
	 */
	private void clearMyStockData(MyStockEditActivity activity) {
		try {
			// The network is checked again because the dialog may be confirmed some time after
			// onClickDone ran.
			if (!Util.isNetworkConnected()) {
				if (syntoast == null) {
					syntoast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				}
				Util.toastCancel(syntoast);
				syntoast.setText(activity.getText(R.string.networkInfo)
						.toString());
				syntoast.show();
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (activity.editdatalist.size() > 0) {
			activity.editdatalist.clear();
			activity.mystockeditadapter.removeAll();
			if(Utility.userinfo != null){
				if(Utility.userinfo.getState() == 1){
					// The delete-all request is built from getStockRecent(shareStockRecent) here,
					// before that list is cleared below; swapping the two steps would send an
					// empty code list.
					activity.addRequestToRequestCache(SystemRequestCommand
							.getMyGoodsManageRequestContext(
									R.string.COMMAND_DELALL_MYGOODS, Utility
											.getStockRecent(Utility.shareStockRecent),Utility.userinfo.getUsertoken()));
				}
			}
			// Each in-memory collection is cleared and then saved as an empty string under its
			// key, so the empty state persists.
			Utility.shareStockRecent.clear();
			Utility.saveStockRecent(activity,"ZXG_201609","");
			Utility.stockCodeRecent.clear();
			Utility.saveStockRecent(activity, "NewBrowse","");
			WidgetStockManager.clear();
			ProfitManager.clear();
			StockAlertManager.clear();
			MyStockManager.clear();
			
			// Runs after the managers are cleared, asking for "all" with 0.
			RequestManager.requestMyStockManger(activity, "all", 0);
			activity.setBtnState();
			// 标记自选股已清空
			if (activity.editdatalist.isEmpty()) {
				GridEventImpl.isClearZXG = true;
			}
		}

	}

	/**
	 * 删除自选股对话框
	 */
	private void showDialog() {
		// Any exception while building or showing the dialog is swallowed.
		try {
			if (builder == null) {
				builder = new AlertDialog.Builder(activity);
			}
			builder.setMessage("确认删除全部自选股吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing runs before dismissal, so the dialog stays up while the
							// managers are reset.
							clearMyStockData(activity);
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} catch (Exception e) {

		}
	}

}

/*
 * Keeps a static, most-recent-first list of at most eight brokers the user has used, and saves it
 * to SharedPreferences as a single string. addMyBroker turns a Broker or SecurityInfo into a
 * MyBroker and puts it at the front unless a matching entry already exists. saveMyBrokerData
 * writes each entry's toString joined by ";", and readMyBrokerData clears the list and rebuilds it
 * from that string. onSelectBroker acts on a chosen entry by type: it resolves a sid and opens
 * online trading, launches or offers to download the broker app, opens the web URL, or dials the
 * phone.
 */
package com.talrilia.mobile.data.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talrilia.mobile.R;
import com.talrilia.mobile.TradeDownActivity;
import com.talrilia.mobile.TradeOnlineActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.BrokerDataContextParseUtil;
import com.talrilia.mobile.security.SecurityInfo;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.data.resolver.impl.BrokerInfoDataContext;
import com.talrilia.trade.util.TradeUtility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBrokerManager {

	/** 1：网络，2：IE，3：电话 **/
	public static final int MyBrokerType_NET = 1;
	public static final int MyBrokerType_IE = 2;
	public static final int MyBrokerType_PHONE = 3;

	/**
	 * Name of the SharedPreferences file; the string itself is stored under the key
	 * "histroy_myBroker".
	 */
	private static final String HISTROY_MYBROKER_SAVE = "histroy_mybroker_save";
	/**
	 * Separates records when saving, while the reader splits on a literal ";", so the two must
	 * stay equal.
	 */
	private static final String signStr = ";";

	/**
	 * The same instance is returned by both getMyBrokerList overloads and by readMyBrokerData, so
	 * callers see and change this shared list directly.
	 */
	private static List<MyBroker> myBrokerList = new ArrayList<MyBroker>(); // 我的券商数据列表
	/**
	 * Cache of network brokers loaded on first need in onSelectBroker, used only to find a missing
	 * sid; clear() empties it so it is reloaded.
	 */
	private static List<Broker> tradeNetBrokerList = null;

	/**
	 * A duplicate is rejected without being moved to the front: network and web entries match on
	 * type and name, and phone entries match on type, name and department. The existing entries'
	 * names must be non-null for the equals call. Any exception is printed and the list is left as
	 * it was at that point.
	 */
	private static void addMyBrokerList(MyBroker _myBroker) {
		try {
			// An empty record means the type was not 1, 2 or 3, for example after a failed cast in
			// getMyBroker.
			if (_myBroker == null
					|| "".equals(_myBroker.toString())) {
				return;
			}
			int size = myBrokerList.size();
			MyBroker tempMyBroker = null;
			int myBrokerType = -1;
			String myBrokerName = "";
			String brokerDeptName = "";
			myBrokerType = _myBroker.getMyBrokerType();
			myBrokerName = _myBroker.getBrokerName();
			brokerDeptName = _myBroker.getBrokerDeptName();
			for (int i = 0; i < size; i++) {
				tempMyBroker = myBrokerList.get(i);
				int temMyBrokerType = tempMyBroker.getMyBrokerType();
				switch (myBrokerType) {
				case MyBrokerManager.MyBrokerType_NET:
				case MyBrokerManager.MyBrokerType_IE:
					if (temMyBrokerType == myBrokerType) {
						String temName = tempMyBroker.getBrokerName();
						if (temName.equals(myBrokerName)) {
							return;
						}
					}
					break;
				case MyBrokerManager.MyBrokerType_PHONE:
					if (temMyBrokerType == myBrokerType) {
						String temName = tempMyBroker.getBrokerName();
						if (temName.equals(myBrokerName)) {
							String temDeptName = tempMyBroker
									.getBrokerDeptName();
							if (temDeptName != null
									&& temDeptName.equals(brokerDeptName)) {
								return;
							}
						}
					}
					break;
				}
			}
			// size is the count before inserting, so with eight entries the last one (index 7) is
			// dropped and the new entry goes to index 0, keeping the count at eight.
			if (size >= 8) {
				myBrokerList.remove(size - 1);
			}
			myBrokerList.add(0, _myBroker);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加我的券商
	 * 
	 * @param broker
	 *            券商BeanObject
	 * @param myBrokerType
	 *            券商类型
	 * */
	public static void addMyBroker(Object broker, int myBrokerType) {
		// getMyBroker returns null for a null broker, and addMyBrokerList ignores null.
		MyBroker _myBroker = getMyBroker(broker, myBrokerType);
		addMyBrokerList(_myBroker);
	}

	/**
	 * Casts by type: Broker for network and web, SecurityInfo for phone. If the cast fails, the
	 * type is never set and stays 0, and an unknown type also leaves it at 0. In both cases
	 * toString gives "", so addMyBrokerList rejects the result.
	 */
	private static MyBroker getMyBroker(Object broker, int myBrokerType) {
		MyBroker _myBroker = null;
		if (broker == null) {
			return _myBroker;
		} else {
			_myBroker = new MyBroker();
		}
		switch (myBrokerType) {
		case MyBrokerManager.MyBrokerType_NET:
			try {
				Broker tempBrokerNet = (Broker) broker;
				_myBroker.setMyBrokerType(MyBrokerType_NET);
				_myBroker.setBrokerId(tempBrokerNet.getBrokerId());
				_myBroker.setBrokerSid(tempBrokerNet.getBrokerSid());
				_myBroker.setBrokerName(tempBrokerNet.getBrokerName());
				_myBroker.setBrokerPackage(tempBrokerNet.getBrokerPackage());
				_myBroker.setBrokerLaunch(tempBrokerNet.getBrokerLaunch());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MyBrokerManager.MyBrokerType_IE:
			try {
				Broker tempBrokerIE = (Broker) broker;
				_myBroker.setMyBrokerType(MyBrokerType_IE);
				_myBroker.setBrokerName(tempBrokerIE.getBrokerName());
				_myBroker.setBrokerWebUrl(tempBrokerIE.getBrokerWeb());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MyBrokerManager.MyBrokerType_PHONE:
			try {
				SecurityInfo tempBrokerPhone = (SecurityInfo) broker;
				_myBroker.setMyBrokerType(MyBrokerType_PHONE);
				_myBroker.setBrokerName(tempBrokerPhone.getSecurity());
				_myBroker.setBrokerDeptName(tempBrokerPhone.getSecurityName());
				_myBroker.setBrokerPhone(tempBrokerPhone.getSecurityPhone()
						.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return _myBroker;
	}

	/**
	 * 获取我的券商LIst
	 * */
	public static List<MyBroker> getMyBrokerList() {
		return myBrokerList;
	}

	/**
	 * 移除
	 * */
	public static void remove(int position) {
		// Positions outside 0 to size-1 are ignored rather than throwing.
		if (position < 0 || position >= myBrokerList.size()) {
			return;
		}
		myBrokerList.remove(position);
	}

	/**
	 * 清空我的券商数据
	 * */
	public static void clear() {
		if (myBrokerList != null) {
			myBrokerList.clear();
		}
		if (tradeNetBrokerList != null) {
			tradeNetBrokerList.clear();
		}
	}

	/**
	 * 获取Histroy 串
	 * */
	private static String getMyBrokerStr() {
		String tempBrokerStr = "";
		if (myBrokerList == null || myBrokerList.size() <= 0) {
			return tempBrokerStr;
		}
		StringBuffer str = new StringBuffer();
		try {
			int len = myBrokerList.size();
			for (int i = 0; i < len; i++) {
				MyBroker histroyObj = myBrokerList.get(i);
				str.append(histroyObj.toString());
				if (i != len - 1) {
					str.append(signStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tempBrokerStr = str.toString();
		return tempBrokerStr;
	}

	/** 获取Histroy列表 */
	private static List<MyBroker> getMyBrokerList(String _myBrokerStr) {
		if (_myBrokerStr == null || "".equals(_myBrokerStr)) {
			return myBrokerList;
		}
		try {
			String[] s = _myBrokerStr.split(";");
			for (int i = 0; i < s.length; i++) {
				String ss = s[i];
				String[] mybrokers = ss.split(",");
				MyBroker tempMyBroker = new MyBroker();
				if (ss.startsWith("1")) {
					tempMyBroker.setMyBrokerType(1);
					tempMyBroker.setBrokerId(mybrokers[1]);
					tempMyBroker.setBrokerName(mybrokers[2]);
					tempMyBroker.setBrokerPackage(mybrokers[3]);
					tempMyBroker.setBrokerLaunch(mybrokers[4]);
					// split drops trailing empty strings, so a network record saved with an empty
					// sid ("1,id,n,p,l,") yields only five parts and the sid stays unset.
					if (mybrokers.length > 5) {
						tempMyBroker.setBrokerSid(mybrokers[5]);
					}
				} else if (ss.startsWith("2")) {
					tempMyBroker.setMyBrokerType(2);
					tempMyBroker.setBrokerName(mybrokers[1]);
					tempMyBroker.setBrokerWebUrl(mybrokers[2]);
				} else if (ss.startsWith("3")) {
					tempMyBroker.setMyBrokerType(3);
					tempMyBroker.setBrokerName(mybrokers[1]);
					tempMyBroker.setBrokerDeptName(mybrokers[2]);
					tempMyBroker.setBrokerPhone(mybrokers[3]);
				}
				myBrokerList.add(tempMyBroker);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myBrokerList;
	}

	/** 保存Histroy数据 */
	public static void saveMyBrokerData(Context context) {
		// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				HISTROY_MYBROKER_SAVE, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("histroy_myBroker", getMyBrokerStr());
		editor.commit();
	}

	/** 读取Histroy数据 */
	public static List<MyBroker> readMyBrokerData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				HISTROY_MYBROKER_SAVE, 0);
		String myBrokerStr = sharedPreferences.getString("histroy_myBroker", "");
		// Required because the parser appends; this also empties the sid cache.
		clear();
		List<MyBroker> list = getMyBrokerList(myBrokerStr);
		return list;
	}

	/** 我的券商点击处理 */
	public static void onSelectBroker(MyBroker myBroker,
			final SystemBasicActivity activity) {
		final int brokerType = myBroker.getMyBrokerType();
		if (brokerType == MyBrokerManager.MyBrokerType_NET) {
			MobclickAgent.onEvent(activity, "trade_myBroker_net");
			String brokerPgk = myBroker.getBrokerPackage();
			String brokerLaunch = myBroker.getBrokerLaunch();
			String brokerId = myBroker.getBrokerId();
			String brokerSid = myBroker.getBrokerSid();
			// A sid saved as null comes back as the text "null", so that text counts as missing.
			// The first cached broker with the same id and a non-empty sid supplies it, and the
			// cache is loaded from TradeTool.readTradeBroker(activity, "2") if it is empty.
			if ((brokerSid == null || "".equals(brokerSid) || "null"
					.equalsIgnoreCase(brokerSid))
					&& !CommonUtils.isNull(brokerId)) { // 如果没有Sid跟据Id查询
				if (tradeNetBrokerList == null
						|| tradeNetBrokerList.size() == 0) {
					String brokerContent = TradeTool.readTradeBroker(activity,
							"2");
					if (!CommonUtils.isNull(brokerContent)) {
						tradeNetBrokerList = BrokerDataContextParseUtil
								.getBrokerList(brokerContent, 0);
					}
				}
				if (tradeNetBrokerList != null
						&& tradeNetBrokerList.size() != 0) {
					for (int i = 0; i < tradeNetBrokerList.size(); i++) {
						if (brokerId.equals(tradeNetBrokerList.get(i)
								.getBrokerId())) {
							if (!CommonUtils.isNull(tradeNetBrokerList.get(i)
									.getBrokerSid())) {
								brokerSid = tradeNetBrokerList.get(i)
										.getBrokerSid();
								break;
							}
						}
					}
				}
			}
			if (brokerSid != null && !"".equals(brokerSid)
					&& !"null".equalsIgnoreCase(brokerSid)) {
				final String sid = brokerSid;
				if (!Utility.CheckNetwork(activity)) {
					Utility.showInfo(activity, activity
							.getText(R.string.networkInfo).toString(),
							2);
				} else {
					activity.showDialog(SystemBasicActivity.Process_Dialog);
					// The no-argument Handler binds to the calling thread's Looper, so this method
					// has to run on a thread that has one, such as the UI thread. downLoadDept
					// delivers its result in msg.obj.
					Handler myHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							activity.closeDialog(SystemBasicActivity.Process_Dialog);
							BrokerInfoDataContext bid = (BrokerInfoDataContext) msg.obj;
							ToastBasic.initToast(activity);
							// A null result and res_code "0000" both open TradeOnlineActivity, so
							// "bid" may be null there; any other code shows the server message, or
							// a fixed text when that message is empty.
							if (bid == null
									|| "0000".equals(bid.getRes_code())) {
								Intent intent = new Intent();
								intent.setClass(activity,
										TradeOnlineActivity.class);
								Bundle b = new Bundle();
								b.putString("sid", sid);
								b.putSerializable("bid", bid);
								intent.putExtras(b);
								activity.startActivity(intent);
							} else {
								if (!CommonUtils.isNull(bid.getRes_msg())) {
									ToastBasic.showToast(bid.getRes_msg());
								} else {
									ToastBasic.showToast("该券商信息不存在");
								}
							}
						}
					};
					TradeUtility.downLoadDept(activity, brokerSid,
							Utility.systemConnection, myHandler);// 查询营业部需调用的接口
				}
			} else {
				// Without a sid, the broker app is launched by its package and launch activity if
				// it is installed. Otherwise NameNotFoundException leaves packInfo null, and the
				// download page opens with the broker's id and name.
				PackageInfo packInfo = null;
				try {
					packInfo = activity.getPackageManager().getPackageInfo(
							brokerPgk, 0);
				} catch (PackageManager.NameNotFoundException e) {

				}
				try {
					if (packInfo != null) {
						Intent intent = new Intent();
						intent.setComponent(new ComponentName(brokerPgk,
								brokerLaunch));
						activity.startActivity(intent);
					} else {
						ActivityRequestContext requestContext = new ActivityRequestContext(
								R.string.COMMAND_TRADE_PKGINFO);
						requestContext.setBrokerId(myBroker.getBrokerId());
						requestContext.setBrokerName(myBroker.getBrokerName());
						requestContext.setTradeTypeName("在线委托");
						activity.moveNextActivity(TradeDownActivity.class,
								requestContext);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (brokerType == MyBrokerManager.MyBrokerType_IE) {
			// Exceptions such as a null URL or no app able to view it are caught and printed.
			try {
				MobclickAgent.onEvent(activity, "trade_myBroker_ie");
				String brokerUrl = myBroker.getBrokerWebUrl();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(brokerUrl);
				intent.setData(content_url);
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (brokerType == MyBrokerManager.MyBrokerType_PHONE) {
			try {
				MobclickAgent.onEvent(activity, "trade_myBroker_phone");
				callEvent(myBroker.getBrokerPhone(), activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/** 打电话 */
	private static void callEvent(String _phoneNumber,
			SystemBasicActivity activity) {
		// Only the part before the first "/" is dialed, e.g. "123/456" dials "123". ACTION_DIAL
		// opens the dialer with the number filled in but does not place the call.
		String phoneNumber = _phoneNumber;
		if (phoneNumber.contains("/")) {
			phoneNumber = phoneNumber.subSequence(0, phoneNumber.indexOf("/"))
					.toString();
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNumber));
		activity.startActivity(intent);
	}

}

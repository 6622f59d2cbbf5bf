/*
 * Shows a pull-to-refresh list of courses and a header with the current user's account details.
 * setViewsProperty looks up views in viewHashMapObj, sets up the adapter and the refresh listener,
 * and queues an account request. onResume and each pull queue a course request built from the
 * "group" and "day" intent extras. setUser fills the header and setClass fills the list and ends
 * the pull; listItem is shared between setClass and the adapter's bindView. Tapping a row copies
 * its map into a KeChengData and opens PXGongZuoShiActivity.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXMapBaseAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.UserData;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.mobile.util.ToastBasic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The base class drives setup through the overridden hooks: the layout name, view wiring, the
 * event interface and the receiver and service flags.
 */
public class PXShouCangAllActivity extends SystemBasicActivity {
	private PullToRefreshListView classListView;
	/**
	 * Holds the rows of the latest course reply and is replaced as a whole by setClass. bindView
	 * reads it by position, so it must hold the same rows the adapter counts.
	 */
	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private TextView px_username, px_remainamount, px_phone, px_viewcount;
	private RelativeLayout rl_px_one_topbarcommon_back;
	private LinearLayout ll_topbarcommon;
	private ShiZhanZhiBoAdapter adapter;
	private ImageLoader mImageLoader;
	/**
	 * Read from the launching intent in setViewsProperty and passed into every course request;
	 * either is null if its extra was absent.
	 */
	public String group, day;

	@Override
	public String setLayoutName() {
		return "pxshoucangall_layout";
	}

	@Override
	public void setViewsProperty() {
		try {
			// Creates the loader here so that setLiveKc and setOrderKc, which use the field
			// directly, find it non-null.
			mImageLoader = getImageLoader();
			classListView = (PullToRefreshListView) viewHashMapObj.get("pulltorefreshlistview");
			rl_px_one_topbarcommon_back = (RelativeLayout) viewHashMapObj.get("rl_px_one_topbarcommon_back");
			ll_topbarcommon = (LinearLayout) viewHashMapObj.get("ll_topbarcommon");
			// The margin is in pixels. The cast needs the bar's parent to be a LinearLayout; if it
			// throws, the catch below skips all the remaining setup.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_topbarcommon.getLayoutParams();
			params.leftMargin = 10;
			ll_topbarcommon.setLayoutParams(params);
			rl_px_one_topbarcommon_back.setVisibility(View.VISIBLE);
			rl_px_one_topbarcommon_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			classListView.getRefreshableView().setHeaderDividersEnabled(false);
			classListView.getRefreshableView().setFooterDividersEnabled(false);
			adapter = new ShiZhanZhiBoAdapter(this, R.layout.px_kecheng_search_item);
			group = getIntent().getStringExtra("group");
			day = getIntent().getStringExtra("day");
			classListView.getRefreshableView().setAdapter(adapter);
			classListView.setVisibility(View.VISIBLE);
			classListView.setOnRefreshListener(mOnRefreshListener);
			px_username = (TextView) viewHashMapObj.get("px_username");
			// Only the s1920 screen type gets a 17sp name; every other type keeps the size from
			// the layout.
			switch (Utility.screenType) {
			case Utility.s1920:
				px_username.setTextSize(17f);
				break;
			default:
				break;
			}
			px_remainamount = (TextView) viewHashMapObj.get("px_remainamount");
			px_phone = (TextView) viewHashMapObj.get("px_phone");
			px_viewcount = (TextView) viewHashMapObj.get("px_viewcount");
			// A null user id is treated as "0", so no account request is queued. A non-numeric id
			// throws NumberFormatException, which the catch below absorbs; this is the last step,
			// so nothing else is skipped.
			if (Utility.userinfo != null) {
				String temp = Utility.userinfo.getUserid();
				if (temp == null) {
					temp = "0";
				}
				long curUserId = Long.parseLong(temp);
				if (curUserId != 0) {
					ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(R.string.COMMAND_USERACCOUNT,
							curUserId);
					addRequestToRequestCache(arc_user);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	/**
	 * Each pull either queues new requests or ends the spinner at once. When requests are queued,
	 * the spinner is left running until setClass ends it.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			try {
				// With no network nothing is sent, so the pull is ended here after the toast.
				if (!Utility.CheckNetwork(getApplication())) {
					ToastBasic.showToast(R.string.no_active_network);
					refreshView.onRefreshComplete(100);
				} else {
					if (Utility.userinfo != null) {
						String temp = Utility.userinfo.getUserid();
						if (temp == null) {
							temp = "0";
						}
						long curUserId = Long.parseLong(temp);
						if (curUserId != 0) {
							ActivityRequestContext arc_user = SystemRequestCommand.getChiefContext(
									R.string.COMMAND_USERACCOUNT, curUserId);
							addRequestToRequestCache(arc_user);
							// The user account and the course list are both requested only when a
							// nonzero user id exists; otherwise no reply will end the pull, so it
							// is ended here.
							sendRequestClass(R.string.COMMAND_PX_KC_GET_ALL, true, day);
						} else {
							refreshView.onRefreshComplete(100);
						}
					} else {
						refreshView.onRefreshComplete(100);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}
	};

	/**
	 * Asks for the course list every time the screen returns to the foreground, not only on first
	 * show. Each reply is then passed through setClass to the adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!Utility.CheckNetwork(this)) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			// Only a null userinfo blocks the request here. A user id of "0" still sends the
			// course request, unlike the pull path, which checks for a nonzero id.
			if (Utility.userinfo == null) {
				ToastBasic.showToast("您还没有登录，请先登录");
			} else {
				sendRequestClass(R.string.COMMAND_PX_KC_GET_ALL, true, day);
			}
		}
	}

	/**
	 * Builds the request from requestID, curDay and the activity's group field, and queues it in
	 * the base class's request cache.
	 */
	private void sendRequestClass(int requestID, boolean isShowProgress, String curDay) {
		ActivityRequestContext pxContext = SystemRequestCommand.getPXShoucangClassContext(requestID, curDay, group);
		addRequestToRequestCache(pxContext);
	}

	/**
	 * Creates one ImageLoader tied to this activity on first use and returns the same one
	 * afterwards.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public Object setEventHandlerInterface() throws com.talrilia.mobile.com.ApplicationException {
		return EventInterfaceFactory.getShouCangAllInterface();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {
	}

	/**
	 * String.valueOf turns a null username or phone into the text "null" instead of throwing. The
	 * balance and the lesson count are set between fixed strings. If the views were never found,
	 * the exception is caught and the header stays unchanged.
	 */
	public void setUser(UserData userData) {
		try {
			px_username.setText(new StringBuilder(String.valueOf(userData.getUsername())).toString());
			px_remainamount.setText("账户余额" + userData.getRemainamount() + "元");
			px_phone.setText(new StringBuilder(String.valueOf(userData.getPhone())).toString());
			px_viewcount.setText("已学" + userData.getViewcount() + "节课");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	/**
	 * Uses only the first inner list of the reply. An empty outer list throws
	 * IndexOutOfBoundsException, which is caught before onRefreshComplete, so the spinner keeps
	 * running. The last-updated label is set before the pull ends, so the header shows the time of
	 * this reply.
	 */
	public void setClass(List<List<Map<String, Object>>> allist) {
		try {
			listItem = allist.get(0);
			adapter.addAll(listItem);
			String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
			classListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
			classListView.onRefreshComplete();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	/**
	 * Binds each row to one of two blocks within the same item layout, chosen by the row's "type",
	 * and opens the course page when the row is tapped.
	 */
	class ShiZhanZhiBoAdapter extends HXMapBaseAdapter<KeChengData> {
		private Context context;

		public ShiZhanZhiBoAdapter(Context context, int itemResId) {
			super(context, itemResId);
			this.context = context;
		}

		class ViewHolder {
			LinearLayout ll_shoucang_all, szzb_ll, lldb_ll;
		}

		@Override
		public void bindView(int position, View view) {
			// The holder sits in the view's default tag, and the row map goes under
			// R.id.tag_first. This lets the click listener read the row the recycled view
			// currently shows.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.szzb_ll = (LinearLayout) view.findViewById(R.id.px_szzb_ll);
				holder.lldb_ll = (LinearLayout) view.findViewById(R.id.px_lldb_ll);
				view.setTag(holder);
			}
			Map<String, Object> item = listItem.get(position);
			view.setTag(R.id.tag_first, item);
			// "open" and "live" show the szzb_ll block through setLiveKc, while "limit" and
			// "order" show lldb_ll through setOrderKc. Matching ignores case, so "LIVE" also
			// matches. Any other type, or a missing one, hides both blocks and leaves the row
			// blank.
			String type = CommonUtils.getMapValue("type", item);
			if ("open".equalsIgnoreCase(type)) {
				holder.szzb_ll.setVisibility(View.VISIBLE);
				holder.lldb_ll.setVisibility(View.GONE);
				setLiveKc(holder, item, true);
			} else if ("live".equalsIgnoreCase(type)) {
				holder.szzb_ll.setVisibility(View.VISIBLE);
				holder.lldb_ll.setVisibility(View.GONE);
				setLiveKc(holder, item, false);
			} else if ("limit".equalsIgnoreCase(type)) {
				holder.lldb_ll.setVisibility(View.VISIBLE);
				holder.szzb_ll.setVisibility(View.GONE);
				setOrderKc(holder, item, true);
			} else if ("order".equalsIgnoreCase(type)) {
				holder.lldb_ll.setVisibility(View.VISIBLE);
				holder.szzb_ll.setVisibility(View.GONE);
				setOrderKc(holder, item, false);
			} else {
				holder.lldb_ll.setVisibility(View.GONE);
				holder.szzb_ll.setVisibility(View.GONE);
			}
			// A new listener is set on every bind. It reads the row map from the tag at click
			// time, not from the item captured here.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						// copy the tapped item's fields into the course data passed on
						KeChengData kcd = new KeChengData();
						Map<String, Object> map = (Map<String, Object>) v.getTag(R.id.tag_first);
						// Each field is copied only when its key is present. A missing key leaves
						// that field unset in the KeChengData.
						if (map.containsKey("id")) {
							String id = map.get("id").toString();
							kcd.setId(id);
						}
						if (map.containsKey("isover")) {
							String isover = map.get("isover").toString();
							kcd.setIsover(isover);
						}
						if (map.containsKey("classid")) {
							String classid = map.get("classid").toString();
							kcd.setClassid(classid);
						}
						if (map.containsKey("classname")) {
							String classname = map.get("classname").toString();
							kcd.setClassname(classname);
						}
						if (map.containsKey("teacherid")) {
							String teacherid = map.get("teacherid").toString();
							kcd.setTeacherid(teacherid);
						}
						if (map.containsKey("teachername")) {
							String teachername = map.get("teachername").toString();
							kcd.setTeachername(teachername);
						}
						if (map.containsKey("logourl")) {
							String logourl = map.get("logourl").toString();
							kcd.setLogourl(logourl);
						}
						if (map.containsKey("joinnum")) {
							String joinnum = map.get("joinnum").toString();
							kcd.setJoinnum(joinnum);
						}
						if (map.containsKey("playstatus")) {
							String playstatus = map.get("playstatus").toString();
							kcd.setPlaystatus(playstatus);
						}
						if (map.containsKey("time")) {
							String time = map.get("time").toString();
							kcd.setTime(time);
						}
						if (map.containsKey("nexttime")) {
							String nexttime = map.get("nexttime").toString();
							kcd.setNexttime(nexttime);
						}
						if (map.containsKey("price")) {
							String price = map.get("price").toString();
							kcd.setPrice(price);
						}
						// Both packname and productid go to setProductid. When a row has both,
						// productid wins because it is copied later.
						if (map.containsKey("packname")) {
							String packname = map.get("packname").toString();
							kcd.setProductid(packname);
						}
						if (map.containsKey("newKcFlag")) {
							String newKcFlag = map.get("newKcFlag").toString();
							kcd.setNewKcFlag(newKcFlag);
						}
						if (map.containsKey("type")) {
							String type = map.get("type").toString();
							kcd.setType(type);
						}
						if (map.containsKey("productid")) {
							String productid = map.get("productid").toString();
							kcd.setProductid(productid);
						}
						if (map.containsKey("priceid")) {
							String priceid = map.get("priceid").toString();
							kcd.setPriceid(priceid);
						}
						Bundle extras = new Bundle();
						extras.putSerializable("kcData", kcd);
						Intent intent = new Intent(PXShouCangAllActivity.this, PXGongZuoShiActivity.class);
						// CLEAR_TOP means that if PXGongZuoShiActivity is already in the task, the
						// activities above it are closed instead of a new copy being stacked.
						// overridePendingTransition(0, 0) then turns off the switch animation.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtras(extras);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
				}
			});
		}

		/**
		 * isOpen is true for "open" rows: the price is hidden, and the next time shows only when
		 * KcUtils.isOverStatus accepts the play status. For "live" rows the price shows and the
		 * next time is hidden.
		 */
		private void setLiveKc(ViewHolder holder, Map<String, Object> item, boolean isOpen) {
			try {
				TextView clsNameTv = (TextView) holder.szzb_ll.findViewById(R.id.classnameTv);
				TextView timeTv = (TextView) holder.szzb_ll.findViewById(R.id.timeTv);
				TextView playStatusTv = (TextView) holder.szzb_ll.findViewById(R.id.playstatusTv);
				TextView joinNumTv = (TextView) holder.szzb_ll.findViewById(R.id.joinnumTv);
				TextView tcNameTv = (TextView) holder.szzb_ll.findViewById(R.id.teachernameIv);
				ImageView logoIv = (ImageView) holder.szzb_ll.findViewById(R.id.logoIv);
				LinearLayout price_ll = (LinearLayout) holder.szzb_ll.findViewById(R.id.price_ll);
				TextView priceTv = (TextView) holder.szzb_ll.findViewById(R.id.priceTv);
				LinearLayout nexttime_ll = (LinearLayout) holder.szzb_ll.findViewById(R.id.nexttime_ll);
				TextView nextTimeTv = (TextView) holder.szzb_ll.findViewById(R.id.nexttimeTv);
				ImageView joinIv = (ImageView) holder.szzb_ll.findViewById(R.id.joinIv);
				String clsName = CommonUtils.getMapValue("classname", item);
				clsNameTv.setText(clsName);
				String time = CommonUtils.getMapValue("time", item);
				timeTv.setText(time);
				String playStatus = CommonUtils.getMapValue("playstatus", item);
				playStatusTv.setText(playStatus);
				playStatusTv.setBackgroundResource(KcUtils.getStatusRes(playStatus));
				String joinNum = CommonUtils.getMapValue("joinnum", item);
				// A joinnum of "-1" hides the count and its icon with INVISIBLE rather than GONE,
				// so they still take up space and the row layout does not shift.
				if (joinNum.equals("-1")) {
					joinNumTv.setVisibility(View.INVISIBLE);
					joinIv.setVisibility(View.INVISIBLE);
				} else {
					joinNumTv.setVisibility(View.VISIBLE);
					joinIv.setVisibility(View.VISIBLE);
					joinNumTv.setText(joinNum);
				}
				String tcName = CommonUtils.getMapValue("teachername", item);
				tcNameTv.setText(tcName);
				String logoUrl = CommonUtils.getMapValue("logourl", item);
				// Replaces every "96.jpg" in the URL with "79.jpg". For example, "a/logo96.jpg"
				// becomes "a/logo79.jpg"; a URL without that text is left unchanged.
				logoUrl = logoUrl.replace("96.jpg", "79.jpg");
				mImageLoader.DisplayImage(logoUrl, logoIv);
				if (isOpen) {
					price_ll.setVisibility(View.GONE);
					if (KcUtils.isOverStatus(playStatus)) {
						nexttime_ll.setVisibility(View.VISIBLE);
						String nextTime = CommonUtils.getMapValue("nexttime", item);
						nextTimeTv.setText(nextTime);
					} else {
						nexttime_ll.setVisibility(View.GONE);
					}
				} else {
					price_ll.setVisibility(View.VISIBLE);
					nexttime_ll.setVisibility(View.GONE);
					String price = CommonUtils.getMapValue("price", item);
					priceTv.setText(price);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		/**
		 * isLimit is true for "limit" rows, which show the package name instead of a price. For
		 * "order" rows the price shows and the package name is hidden.
		 */
		private void setOrderKc(ViewHolder holder, Map<String, Object> item, boolean isLimit) {
			try {
				TextView clsNameTv = (TextView) holder.lldb_ll.findViewById(R.id.classnameTv);
				TextView joinNumTv = (TextView) holder.lldb_ll.findViewById(R.id.joinnumTv);
				TextView tcNameTv = (TextView) holder.lldb_ll.findViewById(R.id.teachernameIv);
				ImageView logoIv = (ImageView) holder.lldb_ll.findViewById(R.id.logoIv);
				LinearLayout price_ll = (LinearLayout) holder.lldb_ll.findViewById(R.id.price_ll);
				TextView priceTv = (TextView) holder.lldb_ll.findViewById(R.id.priceTv);
				LinearLayout packname_ll = (LinearLayout) holder.lldb_ll.findViewById(R.id.packname_ll);
				TextView packNameTv = (TextView) holder.lldb_ll.findViewById(R.id.packnameTv);
				ImageView joinIv = (ImageView) holder.lldb_ll.findViewById(R.id.joinIv);
				String clsName = CommonUtils.getMapValue("classname", item);
				clsNameTv.setText(clsName);
				String joinNum = CommonUtils.getMapValue("joinnum", item);
				if (joinNum.equals("-1")) {
					joinNumTv.setVisibility(View.INVISIBLE);
					joinIv.setVisibility(View.INVISIBLE);
				} else {
					joinNumTv.setVisibility(View.VISIBLE);
					joinIv.setVisibility(View.VISIBLE);
					joinNumTv.setText(joinNum);
				}
				String tcName = CommonUtils.getMapValue("teachername", item);
				tcNameTv.setText(tcName);
				String logoUrl = CommonUtils.getMapValue("logourl", item);
				logoUrl = logoUrl.replace("96.jpg", "79.jpg");
				mImageLoader.DisplayImage(logoUrl, logoIv);
				if (isLimit) {
					packname_ll.setVisibility(View.VISIBLE);
					price_ll.setVisibility(View.GONE);
					String packName = CommonUtils.getMapValue("packname", item);
					packNameTv.setText(packName);
				} else {
					price_ll.setVisibility(View.VISIBLE);
					packname_ll.setVisibility(View.GONE);
					String price = CommonUtils.getMapValue("price", item);
					priceTv.setText(price);
				}
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		/**
		 * Clears the activity's shared loader cache as well, so images bound elsewhere through it
		 * must be loaded again; then the adapter's rows are emptied.
		 */
		public void clearCache() {
			if (mImageLoader != null) {
				mImageLoader.clearCache();
			}
			clearData();
		}

		/**
		 * Inside the adapter this call resolves to this method, not the activity's empty
		 * clearData. It hands null to the base adapter's addAll.
		 */
		public void clearData() {
			addAll(null);
		}
	}

}

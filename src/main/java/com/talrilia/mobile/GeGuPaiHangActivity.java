/*
 * Shows a stock ranking list split into expandable groups, with three tabs (aGuTv, bGuTv, zShuTv)
 * that each map to a request command. setViewsProperty builds the views and the adapter and
 * defaults it to COMMAND_GGPH_A. Each onResume sends the request for the adapter's current ID. The
 * reply reaches setData, which applies it only if its ID still matches the adapter's, so a late
 * reply for an earlier tab is dropped. A tab click or a pull-to-refresh resends, and a child click
 * opens a detail screen with the tapped group's stock list.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.acivity.adapter.HXBaseExpandableListAdapter2;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.entity.StockCommonTool;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GeGuPaiHangActivity extends SystemMenuBasicActivity {

	private GeGuPaiHangAdapter mAdapter;

	private RelativeLayout mErrorLayout;

	private PullToRefreshExpandableListView mExpandableListView;

	protected RelativeLayout mBack;

	protected TextView mTopText;

	protected TextView mTopStockText;

	protected Button mSearchBtn;

	private LinearLayout tabbarLayout;

	private TextView aGuTv;

	private TextView bGuTv;

	private TextView zShuTv;

	@Override
	public String setLayoutName() {
		isshowpmd = 1;
		// The result puts this screen's layout name in front of the comma-separated list from the
		// base class.
		return "gegupaihang_layout," + super.setLayoutName();
    }
	
	@Override
	public String SetViewOnClickListener() {

		return super.SetViewOnClickListener();
    }
    
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {

		return EventInterfaceFactory.getGeGuPaiHangInterface();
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
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Any exception stops the theming at that step, and the catch below ignores it;
		// mExpandableListView is used without a null check.
		try {
			findViewById(R.id.mainLayout).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG, isNight));

			if (mTopText != null) {
				mTopText.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
			}
			if (tabbarLayout != null) {
				tabbarLayout.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
			}
			int textColor = ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N, isNight);
			int selectRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG, isNight);
			int selectTextColor = ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S, isNight);
			
			// Each tab is reset to the normal style, and only the tab whose command matches the
			// adapter's request ID is highlighted; for example, an adapter on COMMAND_GGPH_B
			// highlights bGuTv.
			int[] ids = new int[] { R.id.aGuTv, R.id.bGuTv, R.id.zShuTv };
			for (int id : ids) {
				TextView tv = (TextView) findViewById(id);
				tv.setBackgroundDrawable(null);
				tv.setTextColor(textColor);
				if (mAdapter != null && mAdapter.getRequestID() == getRequestID(id)) {
					tv.setBackgroundResource(selectRes);
					tv.setTextColor(selectTextColor);
				}
			}

			Resources res = getResources();
			mExpandableListView.getLoadingLayoutProxy().setTextColor(
					ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));

			ExpandableListView listView = mExpandableListView
					.getRefreshableView();
			listView.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
			listView.setChildDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
			listView.setDividerHeight(2);
			listView.setHeaderDividersEnabled(false);
			listView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));

			if (mAdapter != null) {
				mAdapter.onNightModeChange(isNight);
			}
		} catch (Exception e) {

		}
    
	}

	@Override
	public void setViewsProperty() {
		LinearLayout menul = (LinearLayout) findViewById(R.id.menul);
		menul.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button search=(Button)findViewById(R.id.search);
		search.setVisibility(View.GONE);
		isneedchangemenubg=true;
		super.setViewsProperty();
		
		setNaviProperty();
		setTabbarProperty();
		setListViewProperty();
		setErrorLayoutProperty();

		// This must come after setListViewProperty, which creates mAdapter; onResume then sends
		// this default command.
		mAdapter.setRequestID(R.string.COMMAND_GGPH_A);
		
		MobclickAgent.onEvent(this, getString(R.string.click_gegupaihang)); 
    }
    
	private void setNaviProperty() {

		// Views are fetched by string key from viewHashMapObj, and each cast assumes the view
		// registered under that key has that type.
		mBack = (RelativeLayout) viewHashMapObj.get("back");
		mBack.setVisibility(View.GONE);

		mTopText = (TextView) viewHashMapObj.get("toptext");
		mTopText.setTextSize(Utility.stockTitleFontSize);
		mTopText.setText("个股排行");

		mTopStockText = (TextView) viewHashMapObj.get("topstocktext");
		mTopStockText.setVisibility(View.GONE);

	}

	private void setTabbarProperty() {
		tabbarLayout = (LinearLayout) findViewById(R.id.tabbar);

		aGuTv = (TextView) findViewById(R.id.aGuTv);
		aGuTv.setOnClickListener(mTabbarListener);

		bGuTv = (TextView) findViewById(R.id.bGuTv);
		bGuTv.setOnClickListener(mTabbarListener);

		zShuTv = (TextView) findViewById(R.id.zShuTv);
		zShuTv.setOnClickListener(mTabbarListener);
	}

	/**
	 * All three tabs go back to the normal background and colour, then v gets the selected style;
	 * v must be one of the tab TextViews. Night mode is read fresh from ThemeUtils.
	 */
	private void resetTabbarState(View v) {
		boolean isNight = ThemeUtils.getMode(this);
		int textColor = ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_N, isNight);
		aGuTv.setBackgroundDrawable(null);
		
		aGuTv.setTextColor(textColor);
		bGuTv.setBackgroundDrawable(null);
		bGuTv.setTextColor(textColor);
		zShuTv.setBackgroundDrawable(null);
		zShuTv.setTextColor(textColor);

		int selectRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG, isNight);
		int selectTextColor = ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_S, isNight);
		((TextView)v).setBackgroundResource(selectRes);
		((TextView)v).setTextColor(selectTextColor);
	}

	private void setListViewProperty() {
		mAdapter = new GeGuPaiHangAdapter(this, R.layout.gegupaihang_head_item,
				R.layout.gegupaihang_list_item);

		mExpandableListView = (PullToRefreshExpandableListView) viewHashMapObj
				.get("expandableListView");
		mExpandableListView.setOnRefreshListener(mOnRefreshListener);

		// Returning true consumes every group click, so groups cannot be collapsed; setData
		// expands them all.
		mExpandableListView.getRefreshableView().setOnGroupClickListener(
				new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						return true;
					}
				});
		mExpandableListView.getRefreshableView().setAdapter(mAdapter);
		mExpandableListView.getRefreshableView().setOnChildClickListener(
				mOnChildClickListener);
	}

	private View.OnClickListener mTabbarListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int requestID = getRequestID(v.getId());

			// A tap on the tab that is already active does nothing. Otherwise null is passed to
			// addAll, the tab styles are reset, and the new command is sent with a progress
			// dialog.
			if (mAdapter.getRequestID() != requestID) {
				mAdapter.addAll(null);
				resetTabbarState(v);
				sendRequest(requestID, true);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener<ExpandableListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

			// With no network the toast is shown and onRefreshComplete ends the pull indicator, so
			// it does not spin forever.
			if (!Utility.CheckNetwork(getApplication())) {
				ToastBasic.showToast(R.string.no_active_network);
				refreshView.onRefreshComplete(100);
			} else {
				// A refresh resends the current tab's command without the progress dialog.
				sendRequest(mAdapter.getRequestID(), false);
			}
		}
	};

	private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			try {
				// The row is handled only when the group has children. The listener always returns
				// true, so the click is consumed even when nothing happens.
				if (mAdapter.getChildrenCount(groupPosition) > 0) {
					StockDataContext sdc = mAdapter.getChild(groupPosition,
							childPosition);
					List<StockDataContext> children = mAdapter
							.getChildren(groupPosition);
					onItemClickAction(sdc, children);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};

	private void onItemClickAction(StockDataContext sdc,
			final List<StockDataContext> children) {
		// The tapped group's whole list is stored in ChangeStockTool with from-tag 15 before the
		// next activity starts. Attributes 1 to 4 of the tapped row supply innercode, mark, code
		// and name for the request.
		if (!CommonUtils.isEmpty(children)) {
			ChangeStockTool.getInstance()
					.setFromActivityTag(15);
			ChangeStockTool.getInstance().setStockList(children);

			String innercode = sdc.getAttributeByID(1);
			String mark = sdc.getAttributeByID(2);
			String code = sdc.getAttributeByID(3);
			String name = sdc.getAttributeByID(4);

			// setRequestParams(mark) runs before getRequestCommand() and getRequestClass() are
			// read for the move.
			setRequestParams(mark);
			ActivityRequestContext contxt = SystemRequestCommand
					.getTimeContentRequestContext(getRequestCommand(),
							innercode, code, name, mark);
			contxt.setNeedRefresh(true);

			moveNextActivity(getRequestClass(), contxt, Utility.NULL_MOVETYPE);
		}
	}

	private void setErrorLayoutProperty() {
		mErrorLayout = (RelativeLayout) viewHashMapObj.get("errorLayout");
		mErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * Maps a tab's view ID to its command string resource ID, for example R.id.zShuTv gives
	 * R.string.COMMAND_GGPH_ZS; any other ID gives -1.
	 */
	private int getRequestID(int vId) {
		int requestID = -1;

		switch (vId) {
		case R.id.aGuTv:
			requestID = R.string.COMMAND_GGPH_A;
			break;
		case R.id.bGuTv:
			requestID = R.string.COMMAND_GGPH_B;
			break;
		case R.id.zShuTv:
			requestID = R.string.COMMAND_GGPH_ZS;
			break;

		default:
			break;
		}

		return requestID;
	}

	private void sendRequest(int requestID, boolean isShowProgress) {
		if (isShowProgress) {
			showDialog(Process_Dialog);
		}

		// The adapter's ID is changed before the request is queued, which is what lets setData
		// drop stale replies. Example: tap bGuTv, then zShuTv; the adapter now holds
		// COMMAND_GGPH_ZS, so a reply for COMMAND_GGPH_B fails the check in setData and is
		// ignored.
		mAdapter.setRequestID(requestID);

		ActivityRequestContext context = SystemRequestCommand
				.getGeGuPaiHangContext(requestID);
		context.setNeedRefresh(true);
		addRequestToRequestCache(context);
	}

	public void setData(int requestID, boolean isRefresh,
			List<Pair<String, List<StockDataContext>>> data) {
		// On a mismatch nothing changes, and onRefreshComplete is not called either. On a match,
		// data must not be null, because size() is called on it.
		if (mAdapter.getRequestID() == requestID) {
			mAdapter.addAll(data);
			int len = data.size();
			// Groups 0 through len-1 are all expanded, matching the group-click handler that
			// blocks collapsing.
			for (int ii = 0; ii < len; ii++) {
				mExpandableListView.getRefreshableView().expandGroup(ii);
			}
			
			String lastUpdateString = CommonUtils.curTimeString(this.getApplicationContext());
			mExpandableListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
			mExpandableListView.onRefreshComplete();
		}
	}
    
    @Override
	public void onResume() {
		super.onResume();
		// The current tab's command is resent with a dialog each time the screen resumes, not only
		// on first display.
		sendRequest(mAdapter.getRequestID(), true);
	}
    
    /**
     * Holds the request ID of the tab whose data it shows. mData comes from the base class, and
     * each entry pairs a group title with its stocks.
     */
    static class GeGuPaiHangAdapter extends
			HXBaseExpandableListAdapter2<StockDataContext> {

		private int mRequestID;

		public GeGuPaiHangAdapter(Context context, int groupRes, int childRes) {
			super(context, groupRes, childRes);
		}

		public void setRequestID(int requestID) {
			mRequestID = requestID;
		}

		public int getRequestID() {
			return mRequestID;
		}

		/**
		 * Returns null when there is no data or groupPosition is out of range. onItemClickAction
		 * passes the result through CommonUtils.isEmpty before using it.
		 */
		public List<StockDataContext> getChildren(int groupPosition) {
			return mData == null || groupPosition < 0
					|| groupPosition >= mData.size() ? null : mData
					.get(groupPosition).second;
		}

		@Override
		public void bindGroupView(View view, Object groupItem,
				int groupPosition, boolean isExpand) {
			TextView tv = (TextView)view.findViewById(R.id.ggph_tv);
			// The title is the String.valueOf of getGroup, and fixed ARGB colours are chosen from
			// the inherited isNight flag.
			tv.setText(String.valueOf(getGroup(groupPosition)));
			tv.setTextColor(isNight ? 0xFF8A8A8A : 0xFF999999);
			tv.setBackgroundColor(isNight ? 0xFF292929 : 0xFFF1F1F1);
			View dv = view.findViewById(R.id.ggph_dv);
			dv.setBackgroundColor(!isNight ? 0xFFE5E5E5 : 0xFF292929);
		}

		@Override
		public void bindChildView(View view, StockDataContext item,
				int groupPosition, int childPosition, boolean isLastChild) {
			// The holder is built once per row view and stored as its tag, so later binds of a
			// recycled view skip findViewById.
			ViewHolder holder = (ViewHolder) view
					.getTag();

			if (holder == null) {
				holder = new ViewHolder();
				holder.stockname = (TextView) view
						.findViewById(R.id.stockname);
				holder.stockcode = (TextView) view
						.findViewById(R.id.stockcode);

				holder.price = (TextView) view.findViewById(R.id.price);
				holder.textviewzd = (TextView) view
						.findViewById(R.id.textviewzd);

				holder.zdf = (TextView) view.findViewById(R.id.zdf);
				view.setTag(holder);
			}

			if (item != null) {
				// Attribute 65 is passed as the weight when formatting both the price (attribute
				// 5) and the change (attribute 6).
				String priceWeight = item.getAttributeByID(65);// 价格权重

				String name = item.getAttributeByID(4);
				holder.stockname.setText(name);
				holder.stockname.setTextColor(ThemeUtils.getColor(
						getContext(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_TITLE, isNight));

				String code = item.getAttributeByID(3);
				holder.stockcode.setText(code);
				holder.stockcode.setTextColor(ThemeUtils.getColor(
						getContext(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE, isNight));

				String price = item.getAttributeByID(5);
				// A price equal to the text of Integer.MIN_VALUE, that is "-2147483648", means
				// there is no value. All three columns then show "--" in the colour
				// StockCommonTool gives for "0".
				String clear_flag = String.valueOf(Integer.MIN_VALUE);
				if (clear_flag.equalsIgnoreCase(price)) {
					holder.price.setText("--");
					holder.price.setTextColor(StockCommonTool.getColor("0"));
					holder.textviewzd.setText("--");
					holder.textviewzd.setTextColor(StockCommonTool
							.getColor("0"));
					holder.zdf.setText("--");
					holder.zdf.setTextColor(StockCommonTool.getColor("0"));
				} else {
					price = StockCommonTool.getValue(price, priceWeight);
					holder.price.setText(price);
					// Price and change both take their colour from attribute 6.
					holder.price.setTextColor(StockCommonTool.getColor(item
							.getAttributeByID(6)));

					String zd = item.getAttributeByID(6);
					zd = StockCommonTool.getValue(zd, priceWeight);
					holder.textviewzd.setText(zd);
					holder.textviewzd.setTextColor(StockCommonTool
							.getColor(item.getAttributeByID(6)));

					// The third column depends on where the group sits, so the reply must list its
					// groups in this order. Only groups 0 and 1 add "%" and use the change colour.
					// Groups 2 to 5 use the colour for "0", and all four branches format with
					// weight "100".
					if (groupPosition == 0 || groupPosition == 1) {
						// 涨跌幅 位置0 或1 时
						String zdf = StockCommonTool.getValue(item
								.getAttributeByID(7), "100");
						holder.zdf.setText(zdf + "%");
						holder.zdf.setTextColor(StockCommonTool.getColor(item
								.getAttributeByID(6)));
					} else if (groupPosition == 2 || groupPosition == 3) {
						// 涨速 位置2 或3 时
						String speed = StockCommonTool.getValue(item
								.getAttributeByID(18), "100");
						holder.zdf.setText(speed);
						holder.zdf.setTextColor(StockCommonTool
								.getColor("0"));
					} else if (groupPosition == 4) {
						// 振幅 位置4 时
						String amplitude = StockCommonTool
								.getValue(
										item
												.getAttributeByID(19),
										"100");
						holder.zdf.setText(amplitude);
						holder.zdf.setTextColor(StockCommonTool
								.getColor("0"));
					} else if (groupPosition == 5) {
						// 量比 位置5 时
						String volume_rate = StockCommonTool
								.getValue(
										item
												.getAttributeByID(17),
										"100");
						holder.zdf.setText(volume_rate);
						holder.zdf.setTextColor(StockCommonTool
								.getColor("0"));
					}
				}
			}
		}

	}

	/**
	 * Caches the five TextViews of one child row and is stored as that row view's tag.
	 */
	static class ViewHolder {
		TextView stockname;

		TextView stockcode;

		TextView price;

		TextView textviewzd;

		TextView zdf;
	}
    
}

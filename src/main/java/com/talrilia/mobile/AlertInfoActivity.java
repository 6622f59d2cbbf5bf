/*
 * Shows one ListView that switches between two tabs: stock alerts currently set (layoutType 0,
 * alertStockList) and alert history messages (layoutType 1, alertInfoList). A tab click sets
 * layoutType and fetches that tab's list only when it is empty. requestAlertStock and initRequest
 * queue server requests through the base activity. The list setters and the clear and delete
 * methods replace or change the data, notify the adapter and call showHideAlertInfo. The adapter
 * reads layoutType and the list fields directly, so each change to them has to be followed by
 * notifyDataSetChanged.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.data.resolver.impl.AlertStockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AlertInfoActivity extends SystemBasicActivity
{
	/**
	 * History entries shown when layoutType is 1; setAlertInfoList replaces this reference rather
	 * than copying into it.
	 */
	private List<AlertStockDataContext> alertInfoList = new ArrayList<AlertStockDataContext>();	//警报信息列表
	/**
	 * Current alert settings shown when layoutType is 0; while this is empty, each click on the
	 * current tab queues initRequest again.
	 */
	private List<AlertStockDataContext> alertStockList  = new ArrayList<AlertStockDataContext>();	//股票警报列表
	private ListView alertInfoListView;							//警报信息列表VIEW
	private ImageView noAlertImage;								//表示没有警报股票或信息
	private Button clearBtn;									//清空按钮
	private TextView curSetBtn;									//当前设置按钮
	private TextView histroyAlertBtn;							//历史警报按钮
	/**
	 * 0 selects the current-settings tab and alertStockList, 1 the history tab and alertInfoList;
	 * the adapter, showHideAlertInfo and setBtnState all branch on it.
	 */
	private int layoutType = 0;									//表示当前列表显示类型
	private AlertInfoAdaptar alertInfoAdapter;
	private RelativeLayout back;								//返回按钮
	/**
	 * Set by a row's delete button and read by delAlertStock, so it must be set before that
	 * removal runs.
	 */
	private int position;										//当前股票信息索引值
	
	@Override
	public String setLayoutName() 
	{
		return "alertinfo_layout";
	}
	
	/**
	 * Uses views and the adapter assigned in setViewsProperty, so it needs that to have run first;
	 * both tabs share one selector drawable and colour list, so each tab's selected state picks
	 * its look.
	 */
	@Override
	public void onNightModeChange(boolean isNight)
	{
		super.onNightModeChange(isNight);
		Resources res=getResources();
		findViewById(R.id.alertInfoLayout).setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_APP_BG, isNight));
		findViewById(R.id.tabbar).setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_BG, isNight));
		ColorStateList cs=ThemeUtils.getColorSelector(res, ThemeUtils.COLOR_KEY_TAB_BAR_TITLE_SELECTOR, isNight);
		int tabDrawableId=ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG_SELETOR, isNight);
		curSetBtn.setBackgroundResource(tabDrawableId);
		curSetBtn.setTextColor(cs);
		histroyAlertBtn.setBackgroundResource(tabDrawableId);
		histroyAlertBtn.setTextColor(cs);
		alertInfoListView.setBackgroundColor(ThemeUtils.getColor(res, ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
		alertInfoListView.setDivider(ThemeUtils.getDrawable(res, ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
		alertInfoListView.setDividerHeight(2);
		alertInfoListView.setSelector(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_LISTVIEW_SELECTOR, isNight));
		// The adapter keeps its own night flag for row text colours and redraws with it.
		alertInfoAdapter.onNightModeChange(isNight);
	}
	
	/**
	 * Looks up views from viewHashMapObj by name and wires them to one shared listener; starts on
	 * the current-settings tab with the no-alert image hidden until showHideAlertInfo decides.
	 */
	@Override
	public void setViewsProperty()
	{
		back = (RelativeLayout)viewHashMapObj.get("back");
		back.setOnClickListener(btnListener);
		
		clearBtn = (Button)viewHashMapObj.get("clearBtn");
		clearBtn.setOnClickListener(btnListener);
		alertInfoListView = (ListView) viewHashMapObj.get("alertInfoListView");
		alertInfoAdapter = new AlertInfoAdaptar(this);
		alertInfoListView.setAdapter(alertInfoAdapter);
		noAlertImage = (ImageView)viewHashMapObj.get("noAlertImage");
		noAlertImage.setVisibility(View.GONE);
		curSetBtn = (TextView)viewHashMapObj.get("curSetBtn");
		histroyAlertBtn = (TextView)viewHashMapObj.get("histroyAlertBtn");
		curSetBtn.setOnClickListener(btnListener);
		histroyAlertBtn.setOnClickListener(btnListener);
		curSetBtn.setFocusable(true);
		curSetBtn.setSelected(true);
		histroyAlertBtn.setFocusable(false);
		histroyAlertBtn.setSelected(false);
		layoutType = 0;
		ToastBasic.initToast(this);
	}

	@Override
	public String SetViewOnClickListener() 
	{
		return "addBtn";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException 
	{
		return EventInterfaceFactory.getAlertInfoInterface();
	}
	
	/**
	 * One listener serves back, both tabs and clear, told apart by view id.
	 */
	public OnClickListener btnListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			int id = v.getId();
			if(id==R.id.back)
			{
				finish();
			}
			else if(id == R.id.curSetBtn)
			{
				curSetBtn.setFocusable(true);
				curSetBtn.setSelected(true);
				histroyAlertBtn.setFocusable(false);
				histroyAlertBtn.setSelected(false);
				layoutType = 0;
				// Fetches only when the list is empty, so switching back to a loaded tab reuses
				// the data already held.
				if(alertStockList.size()<=0)
				{
					showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);
				}
				alertInfoAdapter.onNightModeChange(ThemeUtils.getMode(AlertInfoActivity.this));
				alertInfoAdapter.notifyDataSetChanged();
				showHideAlertInfo();
			}
			else
			if(id == R.id.histroyAlertBtn)
			{
				curSetBtn.setFocusable(false);
				curSetBtn.setSelected(false);
				histroyAlertBtn.setFocusable(true);
				histroyAlertBtn.setSelected(true);
				layoutType = 1;
				if(alertInfoList.size()<=0)
				{
					// History is requested with empty stock fields.
					requestAlertStock(R.string.COMMAND_ALERTSTOCK_HISTORY, "", "", "", "", -1);
				}
				alertInfoAdapter.onNightModeChange(ThemeUtils.getMode(AlertInfoActivity.this));
				alertInfoAdapter.notifyDataSetChanged();
				showHideAlertInfo();
			}
			else
			if(id==R.id.clearBtn)
			{
				// On the settings tab clearing goes to the server with type 4; on the history tab
				// the list is only cleared locally.
				if(layoutType==0)
				{
					requestAlertStock(R.string.COMMAND_ALERTSTOCK_CLEAR, "", "", "", "", 4);
				}
				else
				{
					alertInfoList.clear();
					alertInfoAdapter.onNightModeChange(ThemeUtils.getMode(AlertInfoActivity.this));
					alertInfoAdapter.notifyDataSetChanged();
					showHideAlertInfo();
				}
			}
		}
	};
	
	@Override
	public boolean isRegisterReceiver() 
	{
		return true;
	}

	@Override
	public boolean isNeedBindService() 
	{
		return true;
	}
	
	@Override
	public boolean isMainActivity() 
	{
		return false;
	}
	
	/**
	 * 统计应用时长
	 */
	public void onResume()
	{
	  super.onResume();
	  //统计应用时长
	  MobclickAgent.onResume(this);
	}
	/**
	 * 统计应用时长
	 */
	public void onPause()
	{
	  super.onPause();
	  //统计应用时长
	  MobclickAgent.onPause(this);
	}
	
	/**
	 * Shows the list or the no-alert image depending on whether the active tab's list is empty,
	 * then sets the clear button from that size.
	 */
	public void showHideAlertInfo()
	{
		if(layoutType==0)
		{
			if(alertStockList.size()<=0)
			{
				alertInfoListView.setVisibility(View.GONE);
				noAlertImage.setVisibility(View.VISIBLE);
			}
			else
			{
				alertInfoListView.setVisibility(View.VISIBLE);
				noAlertImage.setVisibility(View.GONE);
			}
			setBtnState(alertStockList.size());
		}
		else
		if(layoutType==1)
		{
			if(alertInfoList.size()<=0)
			{
				alertInfoListView.setVisibility(View.GONE);
				noAlertImage.setVisibility(View.VISIBLE);
			}
			else
			{
				alertInfoListView.setVisibility(View.VISIBLE);
				noAlertImage.setVisibility(View.GONE);
			}
			setBtnState(alertInfoList.size());
		}
	}
	/**
	 * Clear is enabled only for a non-empty settings tab; for example three settings on tab 0
	 * enable it, while three history entries on tab 1 still leave it disabled.
	 */
	private void setBtnState(int size)
	{
		if(size<=0||layoutType==1)
		{
			clearBtn.setEnabled(false);
			clearBtn.setTextColor(0xff787878);
			clearBtn.setBackgroundResource(R.drawable.clearbtn_no);
		}
		else 
		{
			clearBtn.setEnabled(true);
			clearBtn.setTextColor(0xffffffff);
			clearBtn.setBackgroundResource(R.drawable.leftbtn);
		}
	}
	@Override
	public void clearData(){}
	/**
	 * Caches one row's views; each row holds both the history layout and the settings layout, and
	 * getView shows one and hides the other.
	 */
	public final class ViewHolder
	{
		RelativeLayout alertInfoLayout;
		TextView infoView;
		RelativeLayout alertSetLayout;
		ImageButton editBtn;		//编辑按钮
		TextView stockView;			//股票名称显示
		ImageView alertBtn;			//股票警报设置按钮
		Button delBtn;				//股票警报删除按钮
	}
	/**
	 * Serves both tabs from one adapter: getCount and getView pick the list by layoutType at call
	 * time, and rows read the lists directly by index rather than through getItem.
	 */
	private class AlertInfoAdaptar extends BaseAdapter
	{
		private LayoutInflater inflater;
		private boolean isNight=false;
		
		public AlertInfoAdaptar(Context context)
		{
			inflater=LayoutInflater.from(context);
		}
		
		public int getCount() 
		{
			return layoutType==0?alertStockList.size():alertInfoList.size();
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return 0;
		}
		
		public View getView(final int index, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			if(convertView==null)
			{
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.alertinfoitem, null);
				holder.alertInfoLayout=(RelativeLayout)convertView.findViewById(R.id.alertInfoLayout);
				holder.infoView=(TextView)convertView.findViewById(R.id.alertInfoView);
				holder.alertSetLayout = (RelativeLayout)convertView.findViewById(R.id.alertSetLayout);
				holder.editBtn = (ImageButton)convertView.findViewById(R.id.stockedit);
				holder.stockView = (TextView)convertView.findViewById(R.id.stockname);
				holder.alertBtn = (ImageView)convertView.findViewById(R.id.alertBtn);
				holder.delBtn = (Button)convertView.findViewById(R.id.delbtn); 

				// The edit button carries its own row's delete button as its tag, so its click
				// toggles the right one without a lookup.
				holder.editBtn.setTag(holder.delBtn);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)convertView.getTag();
			}
			if(layoutType == 1)
			{
				holder.alertSetLayout.setVisibility(View.GONE);
				holder.alertInfoLayout.setVisibility(View.VISIBLE);
				AlertStockDataContext asdc = alertInfoList.get(index);
				holder.infoView.setTextColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
				holder.infoView.setText(asdc.getAlertMsg());
			}
			else
			{
				holder.alertSetLayout.setVisibility(View.VISIBLE);
				holder.alertInfoLayout.setVisibility(View.GONE);
				AlertStockDataContext asdc = alertStockList.get(index);
				holder.stockView.setTextColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
				holder.stockView.setText(asdc.getStockName());
				// The edit icon starts in its collapsed look on each bind, matching the delete
				// button hidden below.
				holder.editBtn.setBackgroundResource(R.drawable.delete);
				holder.editBtn.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// isShown decides the toggle: a visible delete button is hidden and the
						// icon restored, otherwise the button is revealed with the other icon.
						Button delBtn = (Button)v.getTag();
						if(delBtn.isShown())
						{
							v.setBackgroundResource(R.drawable.delete);
							delBtn.setVisibility(View.INVISIBLE);
						}
						else
						{
							v.setBackgroundResource(R.drawable.predelete);
							delBtn.setVisibility(View.VISIBLE);
						}
					}
				});
				// Index tags are rewritten on each bind so a recycled row points at its new entry.
				holder.alertBtn.setTag(Integer.valueOf(index));
				holder.alertBtn.setOnClickListener(new OnClickListener()
				{
					public void onClick(View view)
					{
						int position = (Integer)view.getTag();
						AlertStockDataContext asdc = alertStockList.get(position);
						String stockCode = asdc.getStockCode();
						String stockName = asdc.getStockName();
						String innerCode = asdc.getInnerCode();
						String stockMark = asdc.getStockMark();
						// Builds a snapshot request for the tapped stock, marks it to refresh,
						// queues it and opens AlertSetActivity with the same context.
						ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG
								, innerCode,  stockName,  stockCode,  stockMark);
						contxt.setNeedRefresh(true);
						addRequestToRequestCache(contxt);
						moveNextActivity(AlertSetActivity.class,contxt,Utility.DEFAULT_MOVETYEP);
					}
					
				});
				// Hidden on every bind so a reused row never shows a delete button revealed for a
				// previous stock.
				holder.delBtn.setVisibility(View.INVISIBLE);
				holder.delBtn.setTag(Integer.valueOf(index));
				holder.delBtn.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						int position = (Integer)v.getTag();
						// Saved on the activity so delAlertStock can remove this entry once the
						// delete has been requested.
						AlertInfoActivity.this.position = position;
						AlertStockDataContext asdc = alertStockList.get(position);
						String stockCode = asdc.getStockCode();
						String stockName = asdc.getStockName();
						String innerCode = asdc.getInnerCode();
						String stockMark = asdc.getStockMark();
						// Sends this stock's identifiers as a delete request; the row stays in the
						// list until delAlertStock runs.
						requestAlertStock(R.string.COMMAND_ALERTSTOCK_DEL, stockCode, stockName, innerCode, stockMark, 2);
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Stores the flag used for row text colours and redraws the rows.
		 */
		public void onNightModeChange(boolean isNight)
		{
			this.isNight=isNight;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Adopts the given list itself, so later clears and removals act on it; the adapter and
	 * visibility are refreshed right away.
	 */
	public void setAlertStockList(ArrayList<AlertStockDataContext> alertStockList) 
	{
		this.alertStockList = alertStockList;
		alertInfoAdapter.notifyDataSetChanged();
		showHideAlertInfo();
	}
	
	/**
	 * Same as setAlertStockList but for the history tab's list.
	 */
	public void setAlertInfoList(List<AlertStockDataContext> alertInfoList) 
	{
		this.alertInfoList = alertInfoList;
		alertInfoAdapter.notifyDataSetChanged();
		showHideAlertInfo();
	}

	/**
	 * Empties the list in place, then refreshes rows, visibility and the clear button.
	 */
	public void clearAlertStock()
	{
		alertStockList.clear();
		alertInfoAdapter.notifyDataSetChanged();
		showHideAlertInfo();
	}
	
	public void clearAlertInfo()
	{
		alertInfoList.clear();
		alertInfoAdapter.notifyDataSetChanged();
		showHideAlertInfo();
	}
	
	/**
	 * Removes by index through the int overload of remove; position must still match the list, or
	 * another entry is removed or an IndexOutOfBoundsException is thrown.
	 */
	public void delAlertStock()
	{
		alertStockList.remove(position);
		alertInfoAdapter.notifyDataSetChanged();
		showHideAlertInfo();
	}
	
	/**
	 * Shows the progress dialog first, then queues an alert request built from the stock fields,
	 * an alert value and a type.
	 */
	public void requestAlertStock(int requestID, String stockCode
			, String stockName, String innerCode, String stockMark
			, int alertStockType)
	{
		showDialog(Process_Dialog);
		String alertValue = "";
		// Only delete requests get an alert value, built from four "0" strings; every other
		// request sends an empty value.
		if(requestID == R.string.COMMAND_ALERTSTOCK_DEL)
		{
			alertValue = StockAlertManager.getAlertValue("0", "0", "0", "0"); 
		}
		ActivityRequestContext requestContext = SystemRequestCommand.getAlertStockRequestContext(requestID, 
				StockAlertManager.getAlertInfo(stockCode, stockName, innerCode, stockMark), alertValue, alertStockType);
		addRequestToRequestCache(requestContext);
	}
}

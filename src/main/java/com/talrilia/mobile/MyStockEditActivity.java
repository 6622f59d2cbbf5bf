/*
 * Screen for editing the user's own stock list. It builds its rows from the codes in
 * Utility.shareStockRecent, matched against GridActivity.mystockdatalist, and shows them through
 * MyStockEditAdapter on a draggable EditStockListView. Drags and the adapter's top button reorder
 * both the adapter rows and shareStockRecent. On back it returns to GridActivity with a request
 * that sends the new order to the server for a logged-in user. The adapter calls back into the
 * public fields and methods here (editdatalist, mystockeditlist, setBtnState, the delete lock)
 * while it deletes or moves rows.
 */
package com.talrilia.mobile;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.ui.component.EditStockListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 自选股编辑
 * 
 */
public class MyStockEditActivity extends SystemMenuBasicActivity
{

	private TabHost tabHost = null;
	/**
	 * Rows shown by the adapter, filled in setViewsProperty; the adapter's delete confirmation
	 * removes from it, and setBtnState reads its size.
	 */
	public ArrayList<StockDataContext> editdatalist = new ArrayList<StockDataContext>();
	public MyStockEditAdapter mystockeditadapter;
	public EditStockListView mystockeditlist;
	private Button clearBtn;
	/**
	 * Hint toast made once in setViewsProperty, shown through showNullToast and cancelled in
	 * onPause.
	 */
	private Toast toastNull;

	@Override
	public String setLayoutName()
	{
		isshowpmd = 0;
		return "mystockedit_layout," + super.setLayoutName();
	}

	@Override
	public void onNightModeChange(boolean isNight) {
		super.onNightModeChange(isNight);
		// Each part is null-checked, so a call made before setViewsProperty has run skips the
		// views not yet created.
		if(mystockeditlist != null) {
			mystockeditlist.setBackgroundColor(ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_LISTVIEW_BG, isNight));
			mystockeditlist.setDivider(ThemeUtils.getDrawable(getResources(), ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER, isNight));
			mystockeditlist.setDividerHeight(2);
		}
		if(mystockeditadapter != null) {
			mystockeditadapter.onNightModeChange(isNight);
		}
		if(toptext != null) {
			toptext.setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_TOP_TEXT, isNight));
		}
	}

	/**
	 * 初始化
	 */
	public void setViewsProperty()
	{
		isneedchangemenubg = true;
		super.setViewsProperty();
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setText(R.string.mystockmanagement);
		clearBtn = (Button) viewHashMapObj.get("done");
		clearBtn.setVisibility(View.VISIBLE);
		clearBtn.setText("清 空");
		Button addBtn = (Button) viewHashMapObj.get("add");
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setText("添 加");
		Button search = (Button) viewHashMapObj.get("search");
		search.setVisibility(View.GONE);

		// The stored string is split on commas, and each code is matched against attribute 1 of
		// the entries in GridActivity.mystockdatalist. Only the first match is added, so
		// editdatalist follows the string's order and codes without a match are skipped. For
		// example, "A,B,C" where B has no entry gives rows A, C.
		String innerStr = Utility.getStockRecent(Utility.shareStockRecent);
		String[] innerArray = null;
		if (innerStr != null)
		{
			innerArray = innerStr.split(",");
		}
		if (innerArray != null)
		{
			for (int i = 0; i < innerArray.length; i++)
			{
				String innerCode = innerArray[i];
				if (GridActivity.mystockdatalist != null && GridActivity.mystockdatalist.size() > 0)
				{
					for (int j = 0; j < GridActivity.mystockdatalist.size(); j++)
					{
						StockDataContext sd = GridActivity.mystockdatalist.get(j);
						if (sd != null && innerCode.equals(sd.getAttributeByID(1)))
						{
							editdatalist.add(sd);
							break;
						}
					}
				}
			}
		}
		mystockeditadapter = new MyStockEditAdapter(this, editdatalist, mystockeditlist);
		// 声明对象mystockeditlist
		mystockeditlist = (EditStockListView) viewHashMapObj.get("mystocklist");

		// 为ListView设置适配器
		mystockeditlist.setAdapter(mystockeditadapter);
		mystockeditlist.setDropListener(onDrop);
		mystockeditlist.getAdapter();
		setBtnState();
		closeDialog(Process_Dialog);
		toastNull = Toast.makeText(this, "无法同步，请您添加股票", Toast.LENGTH_SHORT);

		// 设置为默认状态
		mainLayout = (RelativeLayout) viewHashMapObj.get("mainLayout");
		guideFundLayout = (RelativeLayout) viewHashMapObj.get("guideFundLayout");
		mainLayout.setVisibility(View.VISIBLE);
		guideFundLayout.setVisibility(View.GONE);
		guideFundLayout.setOnClickListener(btnListener);
		// The guide overlay appears once: the flag is reset to -1 so later openings go straight to
		// the list, and tapping the overlay (btnListener) brings the list back.
		if (Util.guideMyStockEditType == 1)
		{
			Util.guideMyStockEditType = -1;
			mainLayout.setVisibility(View.GONE);
			guideFundLayout.setVisibility(View.VISIBLE);
		}
		ProfitManager.initProfitData(this);
	}

	/**
	 * 是否注册广播
	 */
	public boolean isRegisterReceiver()
	{
		return true;
	}

	/**
	 * 是否绑定服务
	 */
	public boolean isNeedBindService()
	{
		return true;
	}

	View.OnClickListener btnListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.getId() == R.id.guideFundLayout)
			{
				mainLayout.setVisibility(View.VISIBLE);
				guideFundLayout.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Closes this screen and opens login whenever there is no user or the user's state is not 1; a
	 * logged-in user (state 1) stays here.
	 */
	public View.OnClickListener loginListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (Utility.userinfo != null)
			{
				if (Utility.userinfo.getState() != 1)
				{
					finish();
					moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
					Utility.loginType = 1;
				}
			}
			else
			{
				finish();
				moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				Utility.loginType = 1;
			}
		}
	};

	/**
	 * 设置事件处理接口
	 */
	public Object setEventHandlerInterface() throws ApplicationException
	{
		return EventInterfaceFactory.getMyStockEditInterface();
	}

	/**
	 * 设置所有需要监听的元件
	 */
	public String SetViewOnClickListener()
	{
		return "btnzx,btnpm,btnzj,btnyb,btnmore,back,add,done";
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key runs onBackAction and is then still passed to the base handler.
		if (keyCode == event.KEYCODE_BACK)
		{
			onBackAction();
		}

		return super.onKeyDown(keyCode, event);
	}

	// 获取排序网络请求
	private ActivityRequestContext getOrderRequestContext()
	{
		ActivityRequestContext orderRequest = null;
		// Returns null unless a user is logged in (state 1) and shareStockRecent holds at least
		// one code.
		if (Utility.userinfo != null && Utility.userinfo.getState() == 1 && !Utility.shareStockRecent.isEmpty())
		{
			String orderString = getInnercodeWithOrder();
			LogUtils.d(getClass().getSimpleName(), orderString);
			orderRequest = SystemRequestCommand.getSetStockOrderNumRequest(orderString, Utility.userinfo.getUsertoken());
		}
		return orderRequest;
	}

	/**
	 * Builds "code,order" pairs joined by '|' by walking shareStockRecent from its end, so the
	 * last code gets order 1; [A, B, C] gives "C,1|B,2|A,3".
	 */
	private String getInnercodeWithOrder()
	{
		StringBuilder orderStringBuilder = new StringBuilder();
		int len = Utility.shareStockRecent.size();
		for (int ii = len - 1; ii >= 0; ii--)
		{
			if (orderStringBuilder.length() > 0)
			{
				orderStringBuilder.append("|");
			}
			orderStringBuilder.append(Utility.shareStockRecent.get(ii)).append(",").append(len - ii);
		}
		return orderStringBuilder.toString();
	}

	public void onBackAction()
	{
		Class callbackActivity = GridActivity.class;

		ActivityRequestContext orderRequest = getOrderRequestContext();
		moveNextActivity(callbackActivity, orderRequest, Utility.DEFAULT_MOVETYEP);
		finish();
	}

	public void onStop()
	{
		ProfitManager.saveProfitData(this);
		if (mystockeditadapter.delInnerCode != null && mystockeditadapter.delInnerCode.size() != 0)
		{
			// For a logged-in user the collected deleted codes are emptied and the vector dropped;
			// the base onStop runs in both branches.
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1)
			{
				mystockeditadapter.delInnerCode.removeAll(mystockeditadapter.delInnerCode);
				mystockeditadapter.delInnerCode = null;
			}
			super.onStop();
		}
		else
		{
			super.onStop();
		}
	}

	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-entering the screen clears the delete lock, so an unfinished confirmation cannot
		// block later deletes; redraw errors are only printed.
		Utility.isSyn = false;
		isClickDelBoo = false;
		try
		{
			mystockeditadapter.notifyDataSetChanged();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/* 防止连续点击删除 */
	private boolean isClickDelBoo = false;

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		if (toastNull != null)
		{
			toastNull.cancel();
		}
	}

	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener()
	{
		public void drop(int from, int to)
		{
			// Drops onto the same row or with a negative position are ignored. shareStockRecent is
			// updated first because swapShareStock reads the adapter rows at from and to, which
			// changePosition then moves.
			if (from != to && from >= 0 && to >= 0)
			{
				swapShareStock(from, to);
				mystockeditadapter.changePosition(from, to);
			}
		}
	};

	/**
	 * Finds both dragged stocks in shareStockRecent by inner code (attribute 1) and swaps those
	 * entries; if either row is not a StockDataContext or its code is not found, nothing changes.
	 */
	private void swapShareStock(int from, int to)
	{
		int swapFrom = -1;
		int swapTo = -1;
		Object obj = mystockeditadapter.getItem(from);
		if (obj != null && obj instanceof StockDataContext)
		{
			String inner = ((StockDataContext) obj).getAttributeByID(1);
			swapFrom = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
		}
		obj = mystockeditadapter.getItem(to);
		if (obj != null && obj instanceof StockDataContext)
		{
			String inner = ((StockDataContext) obj).getAttributeByID(1);
			swapTo = Utility.getStockIndexByInner(Utility.shareStockRecent, inner);
		}
		if (swapFrom != -1 && swapTo != -1)
		{
			Utility.swapStockRecentItem(swapFrom, swapTo);
		}
	}

	private RelativeLayout mainLayout; // 主界面布局
	private RelativeLayout guideFundLayout; // 引导页面

	public void showNullToast()
	{
		if (toastNull != null)
		{
			toastNull.show();
		}
	}

	public void setBtnState()
	{
		// With no rows the clear button is disabled and greyed; otherwise it is enabled with white
		// text.
		if (editdatalist.size() <= 0)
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

	/**
	 * Lock against repeated delete taps: the adapter sets it before opening the confirmation, both
	 * dialog buttons clear it, and onResume resets it.
	 */
	public boolean isClickDelBoo()
	{
		return isClickDelBoo;
	}

	public void setClickDelBoo(boolean isClickDelBoo)
	{
		this.isClickDelBoo = isClickDelBoo;
	}
}

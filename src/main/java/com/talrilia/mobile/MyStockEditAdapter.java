/*
 * List adapter for the stock-edit screen. Each row shows a trimmed stock name and code, a toggle
 * that arms the row for deletion, a delete button, and buttons for profit, price alert and moving
 * the row to the top. Armed state is kept per inner code in isFocusedMap, so it follows the stock
 * rather than the row position. Deleting goes through a confirmation dialog: dialog() sets
 * positionthis and the stock fields, and the positive button reads them to remove the stock from
 * the activity's list, the local stores, the widget, profit and server-side tracking. The adapter
 * expects its context to be a MyStockEditActivity and calls back into it.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.MyStockManager;
import com.talrilia.mobile.data.entity.ProfitDialog;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.RequestManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.GridEventImpl;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 自选股编辑
 * 
 */
public class MyStockEditAdapter extends SystemBasicAdapter
{

	private Context contextthis;
	String stockName = "";
	String stockinnercode = "";
	String stockCode = "";
	String stockMark = "";
	private int positionthis;
	/**
	 * Inner codes deleted on this screen; created on the first confirmed delete and cleared in the
	 * activity's onStop for a logged-in user.
	 */
	public Vector<String> delInnerCode;
	/**
	 * Maps an inner code to its armed-for-delete flag; every initial row starts false, and a
	 * confirmed delete removes its entry.
	 */
	private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();
	ViewHolder holder = null;
	private Toast addToast;

	public MyStockEditAdapter(Context context, List<?> list, ListView lstView)
	{
		super(context, list, lstView);

		contextthis = context;
		if (null != items && items.size() > 0)
		{
			for (int i = 0; i < items.size(); i++)
			{
				Object obj = items.get(i);
				if (obj != null && obj instanceof StockDataContext)
				{
					StockDataContext sc = (StockDataContext) obj;
					if (sc != null)
					{
						isFocusedMap.put(sc.getAttributeByID(1), false);
					}
				}
			}
		}
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public void remove(int position)
	{
		items.remove(position);
		this.notifyDataSetChanged();
	}

	public void removeAll()
	{
		items.clear();
		this.notifyDataSetChanged();
	}

	public void changePosition(int from, int to)
	{
		// Only from is range-checked; to is an index into the list after the removal, so [A, B, C,
		// D] with from 0 and to 2 becomes [B, C, A, D].
		if (null != items && items.size() > from)
		{
			Object obj = items.remove(from);
			items.add(to, obj);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		try
		{
			int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
			// Views are inflated and looked up only when no recycled view is given; otherwise the
			// ViewHolder saved as the tag is reused.
			if (convertView == null)
			{
				convertView = mInflater.inflate(layoutResID, null);
				viewHashMapObj = getViewInLayout(convertView);
				holder = new ViewHolder();
				holder.btnmystockedit = (ImageButton) viewHashMapObj.get("btnmystockedit");
				holder.mystockname = (TextView) viewHashMapObj.get("mystockname");
				holder.mystockcode = (TextView) viewHashMapObj.get("mystockcode");
				holder.dragIcon = (ImageView) viewHashMapObj.get("icon");
				holder.alertBtn = (ImageView) viewHashMapObj.get("alertBtn");
				holder.profitBtn = (ImageView) viewHashMapObj.get("profitBtn");
				holder.topBtn = (ImageView) viewHashMapObj.get("topBtn");
				holder.delbtn = (Button) viewHashMapObj.get("delbtn");
				setViewsProperty();
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
		}
		catch (Exception e)
		{
		}
		final StockDataContext tmpStock = (StockDataContext) items.get(position);
		String tempStockName = tmpStock.getAttributeByID(4);
		tmpStock.getAttributeByID(2);

		// 限制股票名称的个数
		if (tempStockName != null)
		{
			// Drops '、' and spaces, then cuts the name to Utility.stockNameSubLength characters
			// unless it starts with IF or TF; with a limit of 4, a six-character name keeps its
			// first four.
			tempStockName = tempStockName.replaceAll("、", "");
			tempStockName = tempStockName.replaceAll(" ", "");
			if ((!tempStockName.startsWith("IF")) && (!tempStockName.startsWith("TF")) && tempStockName.length() > Utility.stockNameSubLength)
			{
				tempStockName = tempStockName.substring(0, Utility.stockNameSubLength);
			}
		}

		holder.mystockname.setTextColor(ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_LISTVIEW_TEXT, isNight));
		holder.mystockname.setText(tempStockName);
		holder.mystockcode.setText("(" + tmpStock.getAttributeByID(3) + ")");

		// A missing map entry counts as not armed. An armed row shows the predelete image and the
		// delete button and hides the drag icon.
		String innerCode = tmpStock.getAttributeByID(1);
		boolean b = false;
		Object objB = isFocusedMap.get(innerCode);
		if (objB != null)
		{
			b = (Boolean) objB;
		}
		if (b)
		{
			holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}
		holder.btnmystockedit.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				String innerCode = tmpStock.getAttributeByID(1);
				// Flips the armed flag and redraws, so the drag icon and delete button follow the
				// new state.
				boolean b = isFocusedMap.get(innerCode);
				if (b)
				{
					isFocusedMap.put(innerCode, false);
					v.setBackgroundResource(R.drawable.delete);
				}
				else
				{
					isFocusedMap.put(innerCode, true);
					v.setBackgroundResource(R.drawable.predelete);
				}
				notifyDataSetChanged();
			}
		});
		holder.delbtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				MyStockEditActivity activity = ((MyStockEditActivity) contextthis);
				// Offline taps only show a network message, reusing one toast and cancelling it
				// before each show. Online, the dialog opens only for an armed row and only while
				// the activity's lock is clear.
				if (!Util.isNetworkConnected())
				{
					if (null == addToast)
					{
						addToast = Toast.makeText(contextthis, "", Toast.LENGTH_SHORT);
					}
					Util.toastCancel(addToast);
					addToast.setText(contextthis.getText(R.string.networkInfo).toString());
					addToast.show();
				}
				else
				{
					String innerCode = tmpStock.getAttributeByID(1);
					boolean b = isFocusedMap.get(innerCode);
					if (b)
					{
						if (!activity.isClickDelBoo())
						{
							activity.setClickDelBoo(true);
							positionthis = position;
							dialog();
						}
					}
				}
			}

		});

		// The alert button is hidden. Its listener opens alert settings with a cached snapshot
		// request for a logged-in user and otherwise goes to login with loginType -1.
		holder.alertBtn.setVisibility(View.GONE);
		holder.alertBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MyStockEditActivity activity = (MyStockEditActivity) contextthis;
				if (Utility.userinfo != null && Utility.userinfo.getState() == 1)
				{
					String stockCode = tmpStock.getAttributeByID(3);
					String stockName = tmpStock.getAttributeByID(4);
					String innerCode = tmpStock.getAttributeByID(1);
					String stockMark = tmpStock.getAttributeByID(2);

					ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, innerCode, stockName, stockCode, stockMark);
					contxt.setNeedRefresh(true);
					activity.addRequestToRequestCache(contxt);
					activity.moveNextActivity(AlertSetActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
				}
				else
				{
					Utility.loginType = -1;
					activity.moveNextActivity(LoginMobActivity.class, null, Utility.DEFAULT_MOVETYEP);
				}
			}
		});

		holder.profitBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MyStockEditActivity activity = (MyStockEditActivity) contextthis;
				String innerCode = tmpStock.getAttributeByID(1);
				ProfitDialog.showDialog(activity, innerCode);
			}
		});

		holder.topBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					MyStockEditActivity my = (MyStockEditActivity) contextthis;
					// Moves the row to index 0 and stops any drag, then moves the inner code to
					// the end of shareStockRecent, where the activity's getInnercodeWithOrder
					// gives it order 1.
					items.remove(position);
					items.add(0, tmpStock);
					notifyDataSetChanged();
					my.mystockeditlist.stopDragging();

					String innerCode = tmpStock.getAttributeByID(1);
					Utility.shareStockRecent.remove(innerCode);
					Utility.shareStockRecent.add(innerCode);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});

		return convertView;
	}

	protected void dialog()
	{
		// Copies the name, inner code, code and mark (attributes 4, 1, 3, 2) of the row at
		// positionthis into fields, which the positive listener reads after the dialog closes.
		stockName = ((StockDataContext) items.get(positionthis)).getAttributeByID(4);
		stockinnercode = ((StockDataContext) items.get(positionthis)).getAttributeByID(1);
		stockCode = ((StockDataContext) items.get(positionthis)).getAttributeByID(3);
		stockMark = ((StockDataContext) items.get(positionthis)).getAttributeByID(2);

		AlertDialog.Builder builder = new AlertDialog.Builder(contextthis);
		builder.setMessage("确认删除 " + stockName + " 吗？");
		builder.setTitle("提示");
		// Not cancelable, so only the two buttons close it, and each of them clears the activity's
		// delete lock.
		builder.setCancelable(false);
		builder.setPositiveButton("删 除", positiveButtonListener);
		builder.setNeutralButton("取 消", neutralButtonListener);
		builder.create().show();
	}

	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			MyStockEditActivity my = (MyStockEditActivity) contextthis;
			// 解除删除按钮的连续点击屏蔽
			my.setClickDelBoo(false);
			// When this leaves the activity's list empty, GridEventImpl.isClearZXG is set.
			my.editdatalist.remove(positionthis);
			if (my.editdatalist.isEmpty())
			{
				GridEventImpl.isClearZXG = true;
			}
			// Created lazily because the activity's onStop may have set it to null.
			if (delInnerCode == null)
			{
				delInnerCode = new Vector<String>();
			}
			delInnerCode.add(stockinnercode);
			isFocusedMap.remove(stockinnercode);
			// The code is removed from both recent lists; a list left empty has its stored value
			// saved as an empty string under its key.
			Utility.deleteStockRecent(stockinnercode, Utility.shareStockRecent);

			if (CommonUtils.isEmpty(Utility.shareStockRecent))
			{
				Utility.saveStockRecent(my, "ZXG_201609", "");
			}

			Utility.deleteStockCodeRecent(stockCode, stockMark, Utility.stockCodeRecent);

			if (CommonUtils.isEmpty(Utility.stockCodeRecent))
			{
				Utility.saveStockRecent(my, "NewBrowse", "");
			}

			WidgetStockManager.delStock(stockinnercode);

			// 删除盈亏
			ProfitManager.delProfitStock(stockinnercode);

			// 如果客户端有删除，则直接删除（不用人为处理）
			remove(positionthis);
			// The clear button is re-evaluated after the row count changes.
			my.setBtnState();
			// The server delete request is queued in the activity's request cache only for a
			// logged-in user (state 1).
			if (Utility.userinfo != null && Utility.userinfo.getState() == 1)
			{
				my.addRequestToRequestCache(SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_DEL_MYGOODS, stockinnercode, Utility.userinfo.getUsertoken()));
			}

			// 发送股票开平仓盯盘内容到服务器删除
			RequestManager.requestMyStockManger(my, MyStockManager.getStock(stockinnercode), 0);
			// The stored entry is fetched and sent before delMyStock is called for the same inner
			// code.
			MyStockManager.delMyStock(stockinnercode);
		}
	};
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			((MyStockEditActivity) contextthis).setClickDelBoo(false);
		}
	};

	@Override
	public String setLayoutName()
	{
		// Layout inflated for each new row in getView.
		return "mystockeditlist_layout";
	}

	/* 自选股股票 信息 */
	class ViewHolder
	{
		ImageButton btnmystockedit;
		TextView mystockname;
		TextView mystockcode;
		ImageView dragIcon;
		ImageView alertBtn;
		ImageView profitBtn;
		ImageView topBtn;
		Button delbtn;
	}

	@Override
	public void setViewsProperty()
	{
	}
}

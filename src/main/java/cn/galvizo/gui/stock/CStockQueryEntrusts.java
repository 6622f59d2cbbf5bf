/*
 * Shows the account's stock orders in a paged table and lets the user tick rows to cancel them,
 * one at a time or in a batch. The field m_lastPackageId picks which request SendPackage builds.
 * OnOk fills m_selectInfos and m_rSelectedRecord before a cancel request is sent. Each request is
 * registered under a type string, and receiveMessage matches the reply on that string. It then
 * posts the UI work to m_handler. After a cancel, closing the result dialog clears the data and
 * queries the list again.
 */
package cn.galvizo.gui.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.GPDM_Info;
import cn.galvizo.trade.stock.data.StockCancelResutlInfo;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.packages.CancelBatchOrderPackage;
import cn.galvizo.trade.stock.packages.CancelOrderPackage;
import cn.galvizo.trade.stock.packages.QueryWTPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The table calls back through the two listener interfaces: onAddMore to fetch the next page and
 * onOnSelected to keep the select-all button label in step with the checked rows.
 */
public class CStockQueryEntrusts extends CTableView implements CScrollTable.OnAddMoreListener, CScrollTable.OnRowSelectedListener
{
	//用于表明当前的请求类型

	private final static int IDExecQueryOrder = 0;//查询委托
	/**
	 * These codes are stored in m_lastPackageId, and SendPackage reads them to choose a request,
	 * so every caller sets m_lastPackageId before calling SendPackage.
	 */
	private final static int IDExecCancelOrder = 1; //单个撤单
	private final static int IDExecBatchCancelOrder = 2; //批量撤单
	//表示选中撤销委托的信息时用到的变量
	private StockEntrustInfo m_rSelectedRecord = null;
	//表示多选时，选中的委托信息
	private Vector<StockEntrustInfo> m_selectInfos = new Vector<StockEntrustInfo>();

	public CStockQueryEntrusts(Context context)
	{
		super(context);
	}

	public CStockQueryEntrusts(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void OnCreatePage()
	{
		super.OnCreatePage();
		// The base view's cancel button is reused as the select-all toggle handled by OnCancel,
		// and its OK button as the cancel action handled by OnOk.
		this.setCancelBtnText("全选");
		this.setOkBtnText("撤单");
		// The first query runs as soon as the page is created, with m_iStartRecNo taken from the
		// current record count.
		m_lastPackageId = IDExecQueryOrder;
		SendPackage();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void InitData(Vector vtWTRecords, int iAfterRecFlag)
	{
		// The loop starts at m_iStartRecNo, which SendPackage set to the record count before the
		// request, so only the newly added page becomes table rows. For example, with 20 rows
		// already shown and 20 more received, i runs from 20 to 39.
		super.InitData(vtWTRecords, iAfterRecFlag);
		for (int i = m_iStartRecNo; i < m_vtRecords.size(); i++)
		{
			ArrayList<Object> list = new ArrayList<Object>();
			StockEntrustInfo record = (StockEntrustInfo) m_vtRecords.get(i);
			// The 13 cells per row must stay in the same order as the first title plus the 12
			// floating titles set in Update; name and code share the first cell on two lines.
			list.add(record.m_strStockName + "\n" + record.m_strStockCode);
			list.add(record.m_strDate);
			list.add(record.m_strTime);
			list.add(record.m_strWTType);
			list.add(record.m_strWTPrice);
			list.add(record.wtsl);
			list.add(record.m_strCJPrice);
			list.add(record.cjsl);
			list.add(record.m_strCJJE);
			list.add(record.m_strCdbzName);
			list.add(record.m_strHTXH);
			list.add(record.m_strMarketName);
			list.add(record.m_strAccount);
			m_data.add(list);
		}
	}

	public void SendPackage()
	{
		super.SendPackage();
		if (m_rTradeManager == null)
			return;
		Package rPackage;
		if (m_lastPackageId == IDExecQueryOrder)
		{
			// The current record count is the server-side start offset: 0 on a fresh query, or 20
			// when 20 rows are already loaded, so each query fetches the next page.
			m_iStartRecNo = m_vtRecords.size();
			// Without a QueryHistoryParam, the query is sent with zero dates and history type 0.
			if (m_rParam != null)
				rPackage = m_rTradeManager.PrepareStockQueryEntrusts(m_rParam.m_nBeginDate, m_rParam.m_nEndDate,
						m_iStartRecNo, m_rParam.m_iHistoryType);
			else
				rPackage = m_rTradeManager.PrepareStockQueryEntrusts(0, 0, m_iStartRecNo, (byte) 0);
			// The handler is registered under the same type string that is set on the package,
			// because receiveMessage routes replies by getType().
			m_rTradeManager.RegisterMessageHandle("stock_query_entrusts", this);
			rPackage.setType("stock_query_entrusts");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
		else if (m_lastPackageId == IDExecCancelOrder)
		{
			// This branch needs m_rSelectedRecord to be set, which OnOk does. The station byte
			// comes from the code lookup and falls back to 0 when the stock code is unknown.
			GPDM_Info rInfo = TradeManager.m_GPDMInfoManage.getGPDMInfo(m_rSelectedRecord.m_strStockCode);
			if (rInfo != null)
				rPackage = m_rTradeManager.PrepareStockCancelSingle(m_rSelectedRecord.m_strHTXH,
						(byte) rInfo.station);
			else
				rPackage = m_rTradeManager.PrepareStockCancelSingle(m_rSelectedRecord.m_strHTXH, (byte) 0);
			m_rTradeManager.RegisterMessageHandle("stock_single_cancel", this);
			rPackage.setType("stock_single_cancel");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
		else if (m_lastPackageId == IDExecBatchCancelOrder)
		{
			// The chosen records are copied from the Vector into an array in selection order for
			// PrepareStockCancelBatch.
			int size = m_selectInfos.size();
			StockEntrustInfo[] infos = new StockEntrustInfo[size];
			for (int i = 0; i < size; i++)
			{
				infos[i] = m_selectInfos.get(i);
			}
			rPackage = m_rTradeManager.PrepareStockCancelBatch(infos);
			m_rTradeManager.RegisterMessageHandle("stock_batch_cancel", this);
			rPackage.setType("stock_batch_cancel");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
	}

	public Object getInitialObject()
	{
		return m_rParam;
	}

	/**
	 * Objects of any other type are ignored, leaving m_rParam unchanged.
	 */
	public void setInitialObject(Object obParam)
	{
		if (obParam instanceof QueryHistoryParam)
		{
			m_rParam = (QueryHistoryParam) obParam;
		}
	}

	@Override
	public void Update(boolean hasMore)
	{
		super.Update(hasMore);
		if (m_table == null)
			return;
		// Rows get checkboxes only when the query is a cancel-history query. Otherwise OnOk finds
		// no checked positions and only shows a prompt.
		if (m_rParam != null && m_rParam.m_iHistoryType == QueryHistoryParam.HISTORY_TYPE_CANCEL)
		{
			m_table.setMultiCheckable(true);
		}
		m_table.setFirstTitle("证券名称");
		m_table.setFloatingTitles(new String[]{"委托日期", "委托时间", "交易类型", "委托价格", "委托数量", "成交价格", "成交数量", "成交金额", "状态说明", "合同编号", "交易市场", "股东代码"});
		m_table.SetColorColumn(3);
		m_table.InitData(m_data);
		// hasMore tells the table whether to offer loading more rows, which leads to onAddMore.
		// The listeners are set again on every refresh.
		m_table.hasMore(hasMore);
		m_table.setOnAddMoreListener(this);
		m_table.setOnRowSelectedListener(this);
	}

	/**
	 * Builds a scrollable two-column panel with the stock name above the code on the left and the
	 * result on the right. A result is shown only if its old order id matches a loaded record. The
	 * dialog is returned already shown, so callers attach a dismiss listener to reload the list.
	 */
	private AlertDialog ShowCancelResultPanel(Vector<StockCancelResutlInfo> chedanInfoRecs)
	{
		LinearLayout content = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		content.setLayoutParams(params);
		content.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(getContext());
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params1);
		header.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.weight = 1.5f;
		TextView tvStockName = new TextView(getContext());
		tvStockName.setLayoutParams(params2);
		tvStockName.setText("股票名称");
		tvStockName.setGravity(Gravity.CENTER);
		tvStockName.setTextSize(CGlobalInfo.g_FontSize);
		tvStockName.setTextColor(CGlobalInfo.g_rgbHighlight);
		header.addView(tvStockName);

		TextView tvResult = new TextView(getContext());
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.weight = 1.5f;
		tvResult.setLayoutParams(params3);
		tvResult.setText("撤单结果");
		tvResult.setGravity(Gravity.CENTER);
		tvResult.setTextSize(CGlobalInfo.g_FontSize);
		tvResult.setTextColor(CGlobalInfo.g_rgbHighlight);
		header.addView(tvResult);

		content.addView(header);

		int size = chedanInfoRecs.size();
		for (int i = 0; i < size; i++)
		{
			StockCancelResutlInfo result = chedanInfoRecs.get(i);
			// Results whose order id is not among the loaded records are skipped, so the panel can
			// have fewer rows than results.
			StockEntrustInfo record = getWeituoByOrderId(result.m_strOldOrderId);
			if (record == null)
				continue;
			LinearLayout line = new LinearLayout(getContext());
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			line.setLayoutParams(params4);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);

			LinearLayout subContent = new LinearLayout(getContext());
			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params5.weight = 1.5f;
			subContent.setLayoutParams(params5);
			subContent.setGravity(Gravity.CENTER);
			subContent.setOrientation(LinearLayout.VERTICAL);

			TextView tvStockNameVal = new TextView(getContext());
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvStockNameVal.setLayoutParams(params6);
			tvStockNameVal.setText(record.m_strStockName);
			tvStockNameVal.setGravity(Gravity.CENTER);
			tvStockNameVal.setTextColor(CGlobalInfo.g_rgbNameCode);
			tvStockNameVal.setTextSize(CGlobalInfo.g_FontSize);
			subContent.addView(tvStockNameVal);

			TextView tvStockCodeVal = new TextView(getContext());
			LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tvStockCodeVal.setLayoutParams(params7);
			tvStockCodeVal.setText(record.m_strStockCode);
			tvStockCodeVal.setGravity(Gravity.CENTER);
			tvStockCodeVal.setTextColor(CGlobalInfo.g_rgbEqual);
			tvStockCodeVal.setTextSize(CGlobalInfo.g_FontSize);
			subContent.addView(tvStockCodeVal);

			line.addView(subContent);

			TextView tvResultVal = new TextView(getContext());
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params8.weight = 1.5f;
			tvResultVal.setLayoutParams(params8);
			// An answer code of 0 counts as success, and any other value as failure.
			if (result.m_byAnswerCode == 0)
				tvResultVal.setText("成功");
			else
				tvResultVal.setText("失败");
			tvResultVal.setGravity(Gravity.CENTER);
			tvResultVal.setTextColor(CGlobalInfo.g_rgbRise);
			tvResultVal.setTextSize(CGlobalInfo.g_FontSize);
			line.addView(tvResultVal);

			content.addView(line);
		}

		ScrollView scroll = new ScrollView(getContext());
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		scroll.setLayoutParams(params4);
		scroll.addView(content);

		AlertDialog.Builder rBuilder = new AlertDialog.Builder(getContext());
		rBuilder.setTitle("撤单结果");
		rBuilder.setView(scroll);
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		AlertDialog dlgWT = rBuilder.show();
		// Once the dialog is not cancelable, the back key cannot close it. Only the confirm button
		// dismisses it and fires the caller's reload listener.
		dlgWT.setCancelable(false);

		return dlgWT;
	}

	/**
	 * A linear scan over all loaded records by contract number that returns the first match, or
	 * null when none matches.
	 */
	private StockEntrustInfo getWeituoByOrderId(String orderId)
	{
		StockEntrustInfo record;
		for (int i = 0; i < m_vtRecords.size(); i++)
		{
			record = (StockEntrustInfo) m_vtRecords.get(i);
			if (record.m_strHTXH.equals(orderId))
			{
				return record;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage)
	{
		if (m_rTradeManager == null)
			return false;
		if (rOnePackage == null)
			return false;
		// Each recognised type hides the progress bar, casts to its package class and posts the UI
		// work to m_handler. The method returns true when the type is handled and false for any
		// other type.
		String strType = rOnePackage.getType();
		if (strType.equals("stock_query_entrusts"))
		{
			HideProgressBar();
			final QueryWTPackage rPackage = (QueryWTPackage) rOnePackage;
			m_handler.post(new Runnable()
			{
				public void run()
				{
					// A failed query shows the error and clears the data, but Update still runs so
					// the table shows the cleared state.
					if (rPackage.m_rAnswer.m_byAnswerCode != 0)
					{
						ShowAlert("系统提示", "查询委托提示：" + rPackage.m_strError);
						ClearData();
					}
					else
					{
						InitData(rPackage.m_vtWTRecords, rPackage.m_rAnswer.m_lAfterRecNO);
					}
					// More rows are offered only when the reply's m_lAfterRecNO is above 0.
					Update(rPackage.m_rAnswer.m_lAfterRecNO > 0);
					// The toggle label is reset so it starts at select-all after each load.
					setCancelBtnText("全选");
					m_handler.removeCallbacks(this);
				}
			});
			return true;
		}
		else if (strType.equals("stock_single_cancel"))
		{
			HideProgressBar();
			final CancelOrderPackage rPackage = (CancelOrderPackage) rOnePackage;
			m_handler.post(new Runnable()
			{
				public void run()
				{
					// A single cancel failure only shows the error and does not reload. A success
					// builds a one-entry result with code 0 so the same panel used for batches can
					// show it.
					if (rPackage.m_rAnswer.m_byAnswerCode != 0)
					{
						ShowAlert("系统提示", "撤单提示：" + rPackage.m_strError);
					}
					else
					{
						StockCancelResutlInfo resultInfo = new StockCancelResutlInfo();
						resultInfo.m_byAnswerCode = 0;
						resultInfo.m_strOldOrderId = m_rSelectedRecord.m_strHTXH;
						Vector<StockCancelResutlInfo> chedanInfo = new Vector<StockCancelResutlInfo>();
						chedanInfo.add(resultInfo);
						ShowCancelResultPanel(chedanInfo).setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								// On close, the mode goes back to query, the data is cleared and
								// the list is fetched again so cancelled orders show their new
								// state.
								m_lastPackageId = IDExecQueryOrder;
								ClearData();
								SendPackage();
							}

						});
					}
					// The selected record is cleared in both outcomes. The dismiss listener does
					// not read it, so it is safe to clear it here.
					m_rSelectedRecord = null;
					m_handler.removeCallbacks(this);
				}
			});
			return true;
		}
		else if (strType.equals("stock_batch_cancel"))
		{
			HideProgressBar();
			final CancelBatchOrderPackage rPackage = (CancelBatchOrderPackage) rOnePackage;
			m_handler.post(new Runnable()
			{
				public void run()
				{
					if (rPackage.m_rAnswer.m_byAnswerCode != 0)
					{
						// Unlike the single cancel, a batch failure also reloads the list once the
						// error alert is closed.
						ShowAlert("系统提示", rPackage.m_strError).setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								m_lastPackageId = IDExecQueryOrder;
								ClearData();
								SendPackage();
							}
						});
					}
					else
					{
						ShowCancelResultPanel(rPackage.m_vChedanInfoRecs).setOnDismissListener(new DialogInterface.OnDismissListener()
						{
							@Override
							public void onDismiss(DialogInterface dialog)
							{
								m_lastPackageId = IDExecQueryOrder;
								ClearData();
								SendPackage();
							}
						});
					}
					m_handler.removeCallbacks(this);
				}
			});
			return true;
		}
		return false;
	}

	@Override
	public void ClearData()
	{
		super.ClearData();
		// The chosen cancel records are dropped along with the table data, so an old selection
		// cannot be sent after a reload.
		m_selectInfos.clear();
	}

	public boolean OnQuery(String startDate, String endDate)
	{
		if (super.OnQuery(startDate, endDate) == false)
			return false;
		this.ClearData();
		// Dates are parsed as integers; super.OnQuery has already refused a non-numeric date string.
		// This relies on super.OnQuery having set m_rParam and validated the input.
		m_rParam.m_nBeginDate = Integer.parseInt(startDate);
		m_rParam.m_nEndDate = Integer.parseInt(endDate);
		// The new date range is queried from the first page, because ClearData runs before
		// SendPackage reads the record count.
		m_lastPackageId = IDExecQueryOrder;
		SendPackage();
		return true;
	}

	public void OnCancel(TextView tv)
	{
		if (m_table == null)
			return;
		// The button's own label is the toggle state: "全选" selects every row and switches to
		// "全不选", and the other label does the reverse.
		String text = tv.getText().toString();
		if (m_table.getRowNum() > 0)
		{
			if (text.equals("全选"))
			{
				m_table.selectedAll();
				tv.setText("全不选");
			}
			else
			{
				m_table.unSelectedAll();
				tv.setText("全选");
			}
		}
		else
		{
			ShowAlert("温馨提示", "无撤单记录！");
		}
	}

	public void OnOk(TextView tv)
	{
		if (m_table == null)
			return;
		int[] pos = m_table.getCheckedPositions();
		// With nothing checked, the prompt depends on whether the table has any rows at all.
		if (pos == null || pos.length <= 0)
		{
			if (m_table.getRowNum() > 0)
			{
				ShowAlert("温馨提示", "您还没有选择需要撤销的委托记录！");
			}
			else
			{
				ShowAlert("温馨提示", "无撤单记录！");
			}
			return;
		}
		// At most 30 orders go in one request. Selecting 31 shows a warning and returns, leaving
		// m_selectInfos as it was.
		if(pos.length<=30){
			m_selectInfos.clear();
			for (int i = 0; i < pos.length; i++)
			{
				// Checked positions are used as indexes into m_vtRecords, which works because
				// InitData adds exactly one row per record in the same order.
				StockEntrustInfo record = (StockEntrustInfo) m_vtRecords.get(pos[i]);
				m_selectInfos.add(record);
			}
		}
		else{
			ShowAlert("温馨提示", "一次批量撤单数量不能超过30条，请重新选择！");
			return;
		}

		AlertDialog.Builder rBuilder = new AlertDialog.Builder(getContext());
		rBuilder.setTitle("撤单确认");
		// The message shows how many orders are chosen and how many rows the table holds, for
		// example 3 of 25.
		rBuilder.setMessage("您确认要撤销这(" + m_selectInfos.size() + ")笔委托吗？\n(总共" + m_table.getRowNum() + "笔可撤委托)");
		rBuilder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// A single choice takes the single-cancel request through m_rSelectedRecord. Two
				// to thirty choices take the batch request from m_selectInfos.
				if (m_selectInfos.size() == 1)
				{
					m_rSelectedRecord = m_selectInfos.get(0);
					m_lastPackageId = IDExecCancelOrder;
					SendPackage();
				}
				else
				{
					m_lastPackageId = IDExecBatchCancelOrder;
					SendPackage();
				}
			}
		});
		rBuilder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		rBuilder.show();
	}

	@Override
	public void onAddMore()
	{
		//获取更多数据
		m_lastPackageId = IDExecQueryOrder;
		// SendPackage uses the current record count as the start offset, so this appends the next
		// page instead of reloading.
		SendPackage();
	}

	@Override
	public void onOnSelected(int iCheckedIndex, boolean bIsSelected, boolean bSelectedAll, boolean bUnselectedAll)
	{
		// Only table-wide select or unselect changes the button label. Checking a single row
		// leaves it as it is.
		if (bSelectedAll)
		{
			setCancelBtnText("全不选");
		}
		if (bUnselectedAll)
		{
			setCancelBtnText("全选");
		}
	}

}

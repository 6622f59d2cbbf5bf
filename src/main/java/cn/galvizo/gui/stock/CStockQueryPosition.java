/*
 * Shows the account's stock holdings as a paged table and passes a tapped holding to another open
 * view. SendPackage asks the trade manager for holdings starting at the count already held.
 * receiveMessage posts the reply to m_handler, where InitData adds rows for the new records and
 * Update redraws the table and attaches the scroll and row-click listeners. A row click looks up
 * the record at the same index in m_vtRecords.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CTableView;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.data.StockInfo;
import cn.galvizo.trade.stock.packages.QueryStockPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryPosition extends CTableView implements CScrollTable.OnAddMoreListener, CScrollTable.OnRowClickListener {
	public CStockQueryPosition(Context context) {
		super(context);
	}

	public CStockQueryPosition(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void OnCreatePage() {
		super.OnCreatePage();
		SendPackage();
	}

	@SuppressWarnings("unchecked")
	public void InitData(Vector vtStocks, int iAfterRecFlag) {
		super.InitData(vtStocks, iAfterRecFlag);
		// Rows are built only for records from m_iStartRecNo onward, so earlier pages stay as they
		// were. If 40 records were held and 60 are now held, rows 40 to 59 are added.
		for(int i = m_iStartRecNo; i < m_vtRecords.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			StockInfo record = (StockInfo) m_vtRecords.get(i);

			String strCode = record.m_strStockCode;

			// The first cell holds the name and the code on two lines.
			list.add(record.m_strStockName + "\n" + record.m_strStockCode);
			list.add(record.balance);
			list.add(record.available);
			list.add(record.m_lShareOtd );
			list.add(record.ycdjs);
			list.add(record.m_strPrice);
			list.add(record.m_strNewPrice);
			list.add(record.m_strCurCost);
			list.add(record.m_strSZ);
			list.add(record.m_strFloatYK);
			list.add(record.m_strFykRatio);
			list.add(record.m_strStockHolder);
			list.add(record.m_strAccount);
			list.add(record.m_strMarketName);

			m_data.add(list);
		}
	}

	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if (m_table != null) {
			m_table.setFirstTitle("证券名称");
			// Thirteen floating titles plus the first title match the fourteen cells InitData
			// builds per record.
			m_table.setFloatingTitles(new String[] { "股份余额", "可用股份", "实际数量", "冻结数量", "成本价", "市价", "当前成本", "最新市值","浮动盈亏","盈亏比例(%)","股东代码", "资金账号", "交易所名称" });
			m_table.SetColorColumn(8);
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
			// The row listener is set again on every redraw, together with the scroll listener.
			m_table.setOnRowClickListener(this);
		}
	}

	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean bProcessed = false;
		if (m_rTradeManager != null && rOnePackage != null) {
			if (rOnePackage.getType().equals("stock_query_stock")) {
				bProcessed = true;
				HideProgressBar();
				final QueryStockPackage rPackage = (QueryStockPackage) rOnePackage;
				m_handler.post(new Runnable() {
					public void run() {
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "股份信息提示：" + rPackage.m_strError);
							ClearData();
						} else {
							InitData(rPackage.m_vtStocks, rPackage.m_rAnswer.m_lAfterRecNO);
						}
						Update(rPackage.m_rAnswer.m_lAfterRecNO > 0);
						m_handler.removeCallbacks(this);
					}
				});
			} else {
				// Other package types go to the base class, and its result is returned. The other
				// query views here return false for them instead.
				bProcessed = super.receiveMessage(bPacketResult, rOnePackage);
			}
		}
		return bProcessed;
	}

	public void SendPackage() {
		// The base step runs first, then the offset is taken from the records held. The first
		// argument to PrepareQueryStock is passed as null.
		super.SendPackage();
		if (m_rTradeManager != null) {
			m_iStartRecNo = m_vtRecords.size();
			Package rPackage = m_rTradeManager.PrepareQueryStock(null, m_iStartRecNo);
			m_rTradeManager.RegisterMessageHandle("stock_query_stock", this);
			rPackage.setType("stock_query_stock");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
	}

	@Override
	public void onAddMore() {
		SendPackage();
	}

	@Override
	public void onRowClick(int rowIndex) {
		// Looks up three views by type code. Only the first one found is refreshed with the tapped
		// record, and if none is open nothing happens.
		CBaseView baseView1 = CTrade.m_viewManager.getBaseViewByType(101);
		CBaseView baseView2 = CTrade.m_viewManager.getBaseViewByType(102);
		CBaseView baseView3 = CTrade.m_viewManager.getBaseViewByType(342);
		if (baseView1 != null) {
			// rowIndex is used directly as an index into m_vtRecords, which lines up because
			// InitData adds one row per record in the same order.
			baseView1.Refresh(m_vtRecords.get(rowIndex));
		} else if (baseView2 != null) {
			baseView2.Refresh(m_vtRecords.get(rowIndex));
		} else if (baseView3 != null) {
			baseView3.Refresh(m_vtRecords.get(rowIndex));
		}
	}
}

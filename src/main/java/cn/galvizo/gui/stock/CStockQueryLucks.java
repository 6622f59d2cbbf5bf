/*
 * Shows the account's allotment-winning records for a date range as a scrolling table, fetched
 * page by page from the trade manager. SendPackage builds a request from m_rParam and the number
 * of records already held, registers this view for the reply type and shows a progress bar.
 * receiveMessage later turns the reply into rows on the handler thread and calls Update to redraw
 * the table and its has-more state. Reaching the end of the table calls onAddMore, which requests
 * the next page, while OnQuery clears the table and starts again with a new range.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.LuckInfo;
import cn.galvizo.trade.stock.packages.QueryLuckPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryLucks extends CTableView implements CScrollTable.OnAddMoreListener {
	public CStockQueryLucks(Context context) {
		super(context);
	}

	public CStockQueryLucks(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void OnCreatePage() {
		super.OnCreatePage();
		SendPackage();
	}

	public Object getInitialObject() {
		return m_rParam;
	}

	public void setInitialObject(Object obParam) {
		// Objects of any other type are ignored, so an earlier m_rParam stays in place.
		if (obParam instanceof QueryHistoryParam) {
			m_rParam = (QueryHistoryParam) obParam;
		}
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}

	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if (m_table != null) {
			// The first title plus the five floating titles must follow the cell order InitData
			// builds: name with code, price, date, quantity, holder code, market.
			m_table.setFirstTitle("证券名称");
			m_table.setFloatingTitles(new String[] { "成交均价", "中签日期", "中签数量", "股东代码", "交易市场" });
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}

	public void SendPackage() {
		if (m_rTradeManager != null) {
			if (m_rParam == null) {
				m_rParam = new QueryHistoryParam(0, 0);
			}
			// The paging offset is the count of records already held. After a first page of 20 the
			// next request starts at 20, and after ClearData it starts at 0.
			m_iStartRecNo = m_vtRecords.size();
			Package rPackage = m_rTradeManager.PrepareStockQueryLucks(m_rParam.m_nBeginDate, m_rParam.m_nEndDate, m_iStartRecNo);
			// Registering before RequestData lets the reply, matched by this type string, reach
			// receiveMessage.
			m_rTradeManager.RegisterMessageHandle("stock_query_luck", this);
			rPackage.setType("stock_query_luck");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
	}

	@SuppressWarnings("unchecked")
	public void InitData(Vector vtLuckInfos, int iAfterRecFlag) {
		super.InitData(vtLuckInfos, iAfterRecFlag);
		// Builds one row per entry of the reply vector. The first cell puts the name and the code
		// on two lines.
		for(int i = 0; i < vtLuckInfos.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			LuckInfo record = (LuckInfo) vtLuckInfos.get(i);
			list.add(record.m_strStockName + "\n" + record.m_strStockCode);
			list.add(record.m_strPrice);
			list.add(record.m_strLuckDate);
			list.add(Integer.valueOf(record.m_shCJNum));
			list.add(record.m_strStockHolder);
			list.add(record.m_strMarketName);
			m_data.add(list);
		}
	}

	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean bProcessed = false;
		if (m_rTradeManager != null && rOnePackage != null) {
			if (rOnePackage.getType().equals("stock_query_luck")) {
				bProcessed = true;
				HideProgressBar();
				final QueryLuckPackage rPackage = (QueryLuckPackage) rOnePackage;
				// The progress bar is hidden on the calling thread, while row building and
				// redrawing are posted to m_handler.
				m_handler.post(new Runnable() {
					public void run() {
						// A nonzero answer code is an error, so the message is shown and the rows
						// are cleared. In both cases Update runs, and it offers more pages only
						// when m_lAfterRecNO is above zero.
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "查询中签提示：" + rPackage.m_strError);
							ClearData();
						} else {
							InitData(rPackage.m_vtLuckInfos, rPackage.m_rAnswer.m_lAfterRecNO);
						}
						Update(rPackage.m_rAnswer.m_lAfterRecNO > 0);
						m_handler.removeCallbacks(this);
					}
				});
			}
		}
		// Returns true only for replies of this view's type, leaving other packages to other
		// handlers.
		return bProcessed;
	}

	@Override
	public boolean OnQuery(String strBeginDate, String strEndDate) {
		boolean bProcessed = false;
		if (super.OnQuery(strBeginDate, strEndDate)) {
			// Clearing first empties the held records, so the new range is fetched from offset 0.
			ClearData();
			// super.OnQuery has already checked that both dates parse as integers. The dates go
			// straight into the request.
			m_rParam.m_nBeginDate = Integer.parseInt(strBeginDate);
			m_rParam.m_nEndDate = Integer.parseInt(strEndDate);
			SendPackage();
			bProcessed = true;
		}
		return bProcessed;
	}

	/**
	 * Appends one row per record in vtLuckInfos, the reply page. Earlier rows stay
	 * in m_data, so paging adds only the new page.
	 */
	@Override
	public void onAddMore() {
		SendPackage();
	}
}

/*
 * Shows the account's fund movements for a date range as a paged table, one row per movement
 * record. SendPackage sends the range from m_rParam together with the count of records already
 * held as the start offset, and shows a progress bar. receiveMessage posts the reply to m_handler,
 * where InitData adds rows only for the newly arrived records and Update redraws the table.
 * onAddMore asks for the next page, and OnQuery clears everything and requests a new range.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.ZjlsInfo;
import cn.galvizo.trade.stock.packages.QueryZjlsPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryMoneyFlow extends CTableView implements CScrollTable.OnAddMoreListener {
	public CStockQueryMoneyFlow(Context context) {
		super(context);
	}

	public CStockQueryMoneyFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void OnCreatePage() {
		super.OnCreatePage();
		SendPackage();
	}

	public void setInitialObject(Object obParam) {
		// A null or foreign object leaves m_rParam unchanged.
		if (obParam != null && obParam instanceof QueryHistoryParam) {
			m_rParam = (QueryHistoryParam) obParam;
		}
	}

	@SuppressWarnings("unchecked")
	public void InitData(Vector zjlsInfos, int iAfterRecFlag) {
		super.InitData(zjlsInfos, iAfterRecFlag);
		// Only records from m_iStartRecNo onward become rows. For example, if m_vtRecords now
		// holds 60 and the offset was 40, rows 40 to 59 are built and earlier rows are kept.
		for (int i = m_iStartRecNo; i < m_vtRecords.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			ZjlsInfo record = (ZjlsInfo) m_vtRecords.get(i);
			list.add(record.m_strBizName);
			list.add(record.m_strOccurDate);
			list.add(record.m_strBananceTime);
			list.add(record.m_strSecuName);
			list.add(record.m_strMatchedPrice);
			list.add(record.m_lMatchedQty);
			list.add(record.m_strMatchedAmt);
			list.add(record.m_strCommission);
			list.add(record.m_strStampDuty);
			list.add(record.m_strTransFee);
			list.add(record.m_strOtherFee);
			list.add(record.m_strCptlAmt);
			list.add(record.m_lShareBln);
			list.add(record.m_strBalance);
			list.add(record.m_strOrderId);
			list.add(record.m_strAccount);
			// The holder name comes from STR_CUSTOM and is the same on every row. The market name
			// is derived from the security code, not read from the record.
			list.add(STR_CUSTOM.m_strUserName);
			list.add(AccountType.getMarketNameByStockCode(record.m_strSecuCode));
			list.add(record.m_strSecuAcc);
			list.add(record.m_strCurrencyName);
			m_data.add(list);
		}
	}

	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if (m_table != null) {
			m_table.setFirstTitle("业务名称");
			// The first title plus nineteen floating titles match the twenty cells InitData
			// builds, in the same order.
			m_table.setFloatingTitles(new String[] { "发生日期", "发生时间", "证券名称", "成交价格", "成交数量", "成交金额", "手续费", "印花税", "过户费", "其它费", "发生金额", "股份本次余额", "资金本次余额", "合同序号", "资金账号", "股东姓名", "交易市场", "股东代码", "币种" });
			m_table.SetColorColumn(0);
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}

	@Override
	public void ClearData() {
		super.ClearData();
	}

	public void SendPackage() {
		if (m_rTradeManager != null) {
			// The offset is taken before the range is defaulted. Without a range from
			// setInitialObject or OnQuery, both dates are sent as 0.
			m_iStartRecNo = m_vtRecords.size();
			if (m_rParam == null) {
				m_rParam = new QueryHistoryParam(0, 0);
			}
			Package rPackage = m_rTradeManager.PrepareStockQueryZjls(m_rParam.m_nBeginDate, m_rParam.m_nEndDate, m_iStartRecNo);
			m_rTradeManager.RegisterMessageHandle("stock_query_zjls", this);
			rPackage.setType("stock_query_zjls");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
	}

	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean bProcessed = false;
		if (m_rTradeManager != null && rOnePackage != null) {
			if (rOnePackage.getType().equals("stock_query_zjls")) {
				bProcessed = true;
				HideProgressBar();
				final QueryZjlsPackage rPackage = (QueryZjlsPackage) rOnePackage;
				m_handler.post(new Runnable() {
					public void run() {
						// A nonzero answer code shows the error and clears the rows. Update runs
						// in either case, offering more pages only when m_lAfterRecNO is above
						// zero.
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "查询资金流水提示：" + rPackage.m_strError);
							ClearData();
						} else {
							InitData(rPackage.m_zjlsInfos, rPackage.m_rAnswer.m_lAfterRecNO);
						}
						Update(rPackage.m_rAnswer.m_lAfterRecNO > 0);
						m_handler.removeCallbacks(this);
					}
				});
			}
		}
		// Returns true only for this view's reply type.
		return bProcessed;
	}

	@Override
	public boolean OnQuery(String strBeginDate, String strEndDate) {
		boolean bProcessed = false;
		if (super.OnQuery(strBeginDate, strEndDate)) {
			// Clearing resets the held records, so SendPackage sends offset 0 for the new range.
			ClearData();
			m_rParam.m_nBeginDate = Integer.parseInt(strBeginDate);
			m_rParam.m_nEndDate = Integer.parseInt(strEndDate);
			SendPackage();
			bProcessed = true;
		}
		return bProcessed;
	}

	@Override
	public void onAddMore() {
		SendPackage();
	}

}

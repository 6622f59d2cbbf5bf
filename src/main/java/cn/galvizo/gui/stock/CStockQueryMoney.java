/*
 * Shows the account's fund balances as a table with one row per record returned by the trade
 * manager. SendPackage sends a request that has no range or offset and shows a progress bar.
 * receiveMessage posts the reply to m_handler, where InitData rebuilds every row and Update
 * redraws the table. Each reply replaces all rows, so onAddMore simply asks for the full set
 * again.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.packages.QueryMoneyPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryMoney extends CTableView implements CScrollTable.OnAddMoreListener{
	public CStockQueryMoney(Context context) {
		super(context);
	}
	
	public CStockQueryMoney(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void OnCreatePage() {
		super.OnCreatePage();
		SendPackage();
	}

	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if (m_table != null) {
			m_table.setFirstTitle("资金账号");
			// Fourteen floating titles plus the first title match the fifteen cells InitData
			// builds, ending with the computed ratio.
			m_table.setFloatingTitles(new String[] { "币种","资金余额", "可用资金", "可取资金","交易冻结","异常冻结","可转账金额","在途资金","利息","利息税","总市值","资产总值","浮动盈亏","盈亏比例" });
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}
	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean bProcessed = false;
		if (m_rTradeManager != null && rOnePackage != null) {
			if (rOnePackage.getType().equals("query_money")) {
				bProcessed = true;
				HideProgressBar();
				final QueryMoneyPackage rPackage = (QueryMoneyPackage) rOnePackage;
				m_handler.post(new Runnable() {
					public void run() {
						// On an error the old rows are not cleared, so the previous table stays on
						// screen while Update still runs.
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", "查询资金余额提示：" + rPackage.m_strError);
						} else {
							InitData(rPackage.m_vMoneyInfos, rPackage.m_rAnswer.m_lAfterRecNO);
						}
						Update(rPackage.m_rAnswer.m_lAfterRecNO > 0);
						m_handler.removeCallbacks(this);
					}
				});
			}
		}
		return bProcessed;
	}

	public void InitData(Vector vtRecords, int iAfterRecFlag) {
		// Replaces rather than appends: m_data and m_vtRecords are both emptied and then refilled
		// from the reply, so a repeated request never duplicates rows.
		m_data.clear();
		m_vtRecords.clear();
		if (vtRecords.size() > 0) {
			m_vtRecords.addAll(vtRecords);
		}
		for (int i = 0; i < m_vtRecords.size(); i ++) {
			List<Object> list = new ArrayList<Object>();
			MoneyInfo record = (MoneyInfo)m_vtRecords.get(i);
			list.add(record.m_strZjzh);
			list.add(record.m_strCurrencyName);
			list.add(record.m_strZJYE);
			list.add(record.m_strKYZJ);
			list.add(record.m_strKQZJ);
			list.add(record.m_strDJZJ);
			list.add(record.m_strFrozen);
			list.add(record.m_strTransferAvl);
			list.add(record.m_strOutstanding);
			list.add(record.m_strInterest);
			list.add(record.m_strInterestTax);
			list.add(record.m_strSZ);
			list.add(record.m_strZCZZ);
			list.add(record.m_strYK);
			String strYKBL;
			// A zero total asset value would give an infinite or NaN quotient, so a zero ratio is
			// shown instead. Otherwise, for example, a profit of 150 on a total of 10000 gives
			// 0.015, formatted as "1.5%".
			if ( record.m_dbZCZZ == 0) {
				strYKBL = new DecimalFormat("#.##%").format(0);

			} else
				strYKBL = new DecimalFormat("#.##%").format(record.m_dbYK / record.m_dbZCZZ);
			list.add(strYKBL);
			m_data.add(list);
		}
	}
	@Override
	public void SendPackage() {
		// The base step runs first. This request carries no paging offset, unlike the date-range
		// queries.
		super.SendPackage();
		if (m_rTradeManager != null) {
			Package rPackage = m_rTradeManager.PrepareQueryMoney();
			m_rTradeManager.RegisterMessageHandle("query_money", this);
			rPackage.setType("query_money");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();
		}
	}

	@Override
	public void onAddMore() {
		SendPackage();
	}
}

/*
 * Shows bank transfer records as a paged table. SendPackage asks for records that start after
 * those already held. receiveMessage moves the matching reply onto m_handler, where InitData turns
 * the new records into rows and Update redraws the table with a more-records flag. Scrolling to
 * the end calls onAddMore for the next page. OnQuery clears the data and sends a new request for
 * the date range kept in m_rParam.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.TransferInfo;
import cn.galvizo.trade.stock.packages.QueryExchangeRecordPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryTransfers extends CTableView implements CScrollTable.OnAddMoreListener {
	
    public CStockQueryTransfers(Context context) {
    	super(context);
    }	
    
    public CStockQueryTransfers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }	
    
    @Override
	public void OnCreatePage() {
		super.OnCreatePage();
		SendPackage();
    }
    
	@Override
	public void InitData (Vector vtTransferInfos, int iAfterRecFlag) {
		super.InitData(vtTransferInfos, iAfterRecFlag);
		
		// Starts at m_iStartRecNo, which SendPackage set before the request, so rows already built
		// from earlier pages are not added a second time.
		for (int i = m_iStartRecNo; i < m_vtRecords.size(); i++) {
			List<Object> list = new ArrayList<Object>();
			TransferInfo rTransferInfo = (TransferInfo) m_vtRecords.get(i);
			list.add(rTransferInfo.m_strYWNR); //业务名称
			list.add(rTransferInfo.m_strDate); //发生日期
			list.add(rTransferInfo.m_strTime); //发生时间
			list.add(rTransferInfo.m_strBankCode); //银行代码
			list.add(rTransferInfo.m_strBankName); //银行名称
			list.add(rTransferInfo.m_strBankAcc); //银行账号
			list.add(rTransferInfo.m_strBalance); //金额
			list.add(rTransferInfo.m_strAccount); //资金帐号
			list.add(rTransferInfo.m_strCurrencyName); //币种名称
			list.add(rTransferInfo.m_strHTXH); //合同序号
			list.add(rTransferInfo.m_strBeiZhu); //备注
			m_data.add(list);
		}
	}
	
	@Override
	public boolean receiveMessage(boolean bSuccess, final cn.galvizo.trade.access.Package rOnePackage) {
		boolean bResult = false;
		
		// Replies of other types return false and are left untouched.
		if (m_rTradeManager == null || rOnePackage == null)
			return false;
		
		if (rOnePackage.getType().equals("query_transfer_records")) {
			bResult = true;

			HideProgressBar();
			
			final QueryExchangeRecordPackage rPackage = (QueryExchangeRecordPackage) rOnePackage;
			// Posted so that the alert, data and table changes run on m_handler's thread rather
			// than on the thread that delivered the reply.
			m_handler.post(new Runnable () {
				public void run () {
					if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
						ShowAlert("系统提示", "转账流水查询提示：" + rPackage.m_strError);
						ClearData();
					}
					else {
						// The reply's m_iAfterRecNO goes to the base InitData together with the
						// new records, before this class appends their rows.
						InitData(rPackage.m_exchangeInfos, rPackage.m_rAnswer.m_iAfterRecNO);
					}
					
					// A positive m_iAfterRecNO tells the table that more records exist; 0, or the
					// error path, ends paging.
					Update(rPackage.m_rAnswer.m_iAfterRecNO > 0);
					
					m_handler.removeCallbacks(this);
				}
			});
		}
		
		return bResult;
	}
	
	@Override
	public void Update (boolean bRealTime) {
		super.Update(bRealTime);
		
		if (m_table != null) {
			m_table.setFirstTitle("业务名称");		
			// Eleven columns, the first title plus ten floating ones, matching the eleven fields
			// InitData adds per row in the same order.
			m_table.setFloatingTitles(new String[] {"发生日期", "发生时间", "银行代码", "银行名称", "银行账号", "发生金额", "资金账号", "币种名称", "合同序号", "备注"});
			m_table.SetColorColumn(0);
			m_table.setFirstColumnColorable(true);
			m_table.InitData(m_data);
			// Registered on every Update so that the end-of-table trigger always calls back into
			// onAddMore.
			m_table.hasMore(bRealTime);
			m_table.setOnAddMoreListener(this);
		}		
	}		
	
	@Override
	public void SendPackage () {
		super.SendPackage();
		
		if (m_rTradeManager != null) {		
			// The start number is the count of records already held; e.g. 20 held records make the
			// next request start at 20.
			m_iStartRecNo = m_vtRecords.size();
			// With no saved or queried range, both dates fall back to 0.
			if (m_rParam == null)
				m_rParam = new QueryHistoryParam(0, 0);
			cn.galvizo.trade.access.Package rPackage = m_rTradeManager.PrepareQueryTransferRecords(String.valueOf(m_rParam.m_nBeginDate), 
	                											             String.valueOf(m_rParam.m_nEndDate), 
	                											             m_iStartRecNo);
			// The handler is registered under the same type string that receiveMessage matches, so
			// the reply is routed back here.
			m_rTradeManager.RegisterMessageHandle("query_transfer_records", this);
			rPackage.setType("query_transfer_records");		
			m_rTradeManager.RequestData(rPackage);		
			ShowProgressBar();
		}
	}
	
	@Override
	public Object getInitialObject() {
		// Returns the current date range so that it can be handed back through setInitialObject
		// later.
		return m_rParam;
	}
	
	@Override
	public void setInitialObject(Object obParam) {
		// A null argument keeps the current range.
		if (obParam != null)
			m_rParam = (QueryHistoryParam) obParam;
	}
	
	@Override
	public boolean OnQuery (String strBegin, String strEnd) {
		if (super.OnQuery(strBegin, strEnd)) {
			// Cleared before SendPackage so that the new request reads its start number from the
			// emptied record list.
			ClearData();
			// super.OnQuery has already refused non-numeric dates, so Integer.parseInt succeeds.
			// Data has already been cleared by this point.
			m_rParam.m_nBeginDate = Integer.parseInt(strBegin);
			m_rParam.m_nEndDate = Integer.parseInt(strEnd);
			SendPackage();
			return true;
		}
		else return false;
	}

	@Override
	public void onAddMore() {
		// Called by the scroll table when it reaches the end; fetches the page after the records
		// already held.
		SendPackage();
	}
}

/*
 * Shows a paged table of stock trade fills (成交) for a date range, one row per StockBarginInfo
 * record. SendPackage saves the number of records already held and asks the trade manager for the
 * next page from that offset, under the type "stock_query_bargins". receiveMessage takes the
 * matching reply and posts it to m_handler, where InitData builds rows for the new records and
 * Update redraws the table with a more-rows flag. Scrolling for more and a new date query both go
 * back through SendPackage.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.StockBarginInfo;
import cn.galvizo.trade.stock.packages.QueryCJPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description 查询成交
 */
public class CStockQueryBargins extends CTableView implements CScrollTable.OnAddMoreListener{
	public CStockQueryBargins(Context context){
		super(context);
	} 
	
	public CStockQueryBargins(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
		
		SendPackage();
	}
	
	@Override
	public void InitData(final Vector vtRecords, int iAfterRecFlag) {
		super.InitData(vtRecords, iAfterRecFlag);
		
		// 仅仅重新获取新添加的部分数据
		for(int i = m_iStartRecNo;i < m_vtRecords.size();i++){
			List<Object> obj = new ArrayList<Object>();
			// Rows are built only from m_iStartRecNo, the record count SendPackage saved before
			// this page was requested, so earlier pages already in m_data are not added again.
			StockBarginInfo bargin = (StockBarginInfo)m_vtRecords.get(i);
			obj.add(bargin.m_strStockName  + "\n" + bargin.m_strStockCode);
			// The date cell is added only when IsToday is false, matching the extra 成交日期 title
			// that Update adds under the same test; cells and titles must keep the same order.
			if(!IsToday()){
				obj.add(bargin.m_strCJDate);
			}
			obj.add(bargin.m_strCJTime);
			obj.add(bargin.m_strBSName);
			obj.add(bargin.m_strCJPrice);
			obj.add(bargin.cjsl);
			obj.add(bargin.m_strCJJE);
			obj.add(bargin.m_strWtNo);
			obj.add(bargin.m_strMarketName);
			obj.add(bargin.m_strAccount);
			m_data.add(obj);
			
		}
	}
	
	
	
	@Override
	public boolean OnQuery(String sb, String lx) {
		if(super.OnQuery(sb, lx)){
			ClearData();
			// Dates are parsed as integers; super.OnQuery has already refused a non-numeric
			// string.
			m_rParam.m_nBeginDate = Integer.parseInt(sb);
			m_rParam.m_nEndDate = Integer.parseInt(lx);
			SendPackage();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rPackage) {
		if(m_rTradeManager != null){

			//返回查询成交
			if(rPackage != null && rPackage.getType().equals("stock_query_bargins")){
				//隐藏进度条
				HideProgressBar();
				
				//查询成交
				final QueryCJPackage rP = (QueryCJPackage)rPackage;
				// Table work is posted to m_handler, and the method returns true at once to report
				// that this view handled the packet.
				m_handler.post(new Runnable(){
					@Override
					public void run() {
						if(rP.m_rAnswer.m_byAnswerCode != 0){
							ShowAlert("系统提示", "查询成交提示：" + rP.m_strError);
							//清除数据
							ClearData();
						}
						else{
							//重新设置表格数据
							InitData(rP.m_vtRecords, rP.m_rAnswer.m_lAfterRecNO);
						}
						
						// 有更多数据
						boolean hasMore = (rP.m_rAnswer.m_lAfterRecNO > 0);
						
						//更新表格中的数据
						Update(hasMore);
						
						m_handler.removeCallbacks(this);
					}
					
				});
				
				return true;
			}
		}
		return false;
	}
	
	// 更新表格数据
	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if(m_table != null){
			m_table.setFirstTitle("证券名称");
			
			if(IsToday()){
				m_table.setFloatingTitles(new String[]{"成交时间","交易类型","成交价格","成交数量","成交金额","合同编号","交易市场","股东代码"});
				// Counting floating titles from zero, index 2 here and index 3 below both fall on
				// 成交价格; the prepended date column moves it by one.
				m_table.SetColorColumn(2);
			}
			else{
				m_table.setFloatingTitles(new String[]{"成交日期","成交时间","交易类型","成交价格","成交数量","成交金额","合同编号","交易市场","股东代码"});
				//成交价格染色
				m_table.SetColorColumn(3);
			}
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}
	
	@Override
	public void SendPackage() {
		super.SendPackage();
		
		// 发送查询成交交易数据包
		if(m_rTradeManager != null){
			
			// The current record count becomes the request's start offset, so after a first page
			// of 20 records the next call asks from record 20.
			m_iStartRecNo = m_vtRecords.size();
			// With no saved range, the query goes out with both dates set to 0.
			if(m_rParam == null) m_rParam = new QueryHistoryParam(0, 0);
			
			Package rPackage = m_rTradeManager.PrepareStockQueryBargins(m_rParam.m_nBeginDate, m_rParam.m_nEndDate, m_iStartRecNo);
			
			//注册查询成交处理函数
			m_rTradeManager.RegisterMessageHandle("stock_query_bargins", this);
			
			//设置类型便于验证
			rPackage.setType("stock_query_bargins");
			
			// 发送数据
			m_rTradeManager.RequestData(rPackage);
			
			// 显示进度条
			ShowProgressBar();
			
		}
	}

	@Override
	public Object getInitialObject() {
		return m_rParam;
	}

	@Override
	public void setInitialObject(Object obParam) {
		// Any object that is not a QueryHistoryParam is ignored, and the previous range is kept.
		if(obParam instanceof QueryHistoryParam){
			m_rParam = (QueryHistoryParam)obParam;
		}
	}

	@Override
	public void onAddMore() {
		// Reaching the end of the table asks for the page after the records already held.
		SendPackage();
	}
}

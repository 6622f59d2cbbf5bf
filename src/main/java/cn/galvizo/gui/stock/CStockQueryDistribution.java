/*
 * Shows a paged table of 配号 records for a date range, one row per PeiHaoInfo. SendPackage asks the
 * trade manager for records starting after those already held and registers this view for
 * "stock_query_peihao" replies. receiveMessage matches that type and posts the result to
 * m_handler, which calls either ClearData with an alert, or InitData. It then calls Update with a
 * flag that is true while the answer's m_lAfterRecNO is above zero. A new date query or a scroll
 * for more both send a fresh request.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.PeiHaoInfo;
import cn.galvizo.trade.stock.packages.QueryPeihaoPackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description 查询配号
 */
public class CStockQueryDistribution extends CTableView implements CScrollTable.OnAddMoreListener{

	public CStockQueryDistribution(Context context) {
		super(context);
	}
	
	public CStockQueryDistribution(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void OnCreatePage() {
		super.OnCreatePage();

		SendPackage();
	}

	@Override
	public Object getInitialObject() {
		return m_rParam;
	}

	@Override
	public void setInitialObject(Object obParam) {
		// Objects of any other type leave m_rParam unchanged.
		if(obParam instanceof QueryHistoryParam){
			m_rParam = (QueryHistoryParam)obParam;
		}
	}
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
	}
	
	@Override
	public void SendPackage() {
		if(m_rTradeManager != null){
			
			// Created lazily, so OnQuery can write dates into it once a request has been sent.
			if(m_rParam == null) m_rParam = new QueryHistoryParam(0, 0);
			
			// 略过不需要获取的记录个数
			m_iStartRecNo = m_vtRecords.size();
			
			// The record count passed last tells the server where the page starts; the dates come
			// from m_rParam.
			Package rPackage = m_rTradeManager.PrepareStockQueryPeiHao(m_rParam.m_nBeginDate, m_rParam.m_nEndDate, null, m_iStartRecNo);
			
			//注册查询配号处理函数
			m_rTradeManager.RegisterMessageHandle("stock_query_peihao", this);
			
			//设置类型便于验证
			rPackage.setType("stock_query_peihao");
			
			// 发送数据
			m_rTradeManager.RequestData(rPackage);
				
			// 进度条显示
			ShowProgressBar();
		}
	}
	
	@Override
	public void InitData(final Vector vtPeiHaoInfos, int iAfterRecFlag) {
		super.InitData(vtPeiHaoInfos, iAfterRecFlag);
		
		// Iterates the vector passed in rather than m_vtRecords, starting from its first record.
		for(int i = 0;i < vtPeiHaoInfos.size();i++){
			List<Object> obj = new ArrayList<Object>();
			// Each record gives seven cells: name and code joined by a line break, then six values
			// in the order of the titles set in Update.
			PeiHaoInfo bargin = (PeiHaoInfo)vtPeiHaoInfos.get(i);
			obj.add(bargin.m_strStockName  + "\n" + bargin.m_strStockCode);
			obj.add(bargin.m_shCJNum);
			obj.add(bargin.m_strAssignSN);
			obj.add(bargin.m_strAssignDate);
			obj.add(bargin.m_lJKQty);
			obj.add(bargin.m_strGddm);
			obj.add(bargin.m_strMarketName);
			m_data.add(obj);
		}
	}

	@Override
	public void Update(boolean hasMore) {
		super.Update(hasMore);
		if(m_table != null){
			m_table.setFirstTitle("证券名称");
			// Six titles follow the first column, one for each value added per row in InitData.
			m_table.setFloatingTitles(new String[]{"成交数量","起始配号","配号日期","缴款数量","股东代码","交易市场"});
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}

	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rPackage) {
		if(m_rTradeManager != null){

			//返回查询配号
			if(rPackage != null && rPackage.getType().equals("stock_query_peihao")){
				//隐藏进度条
				HideProgressBar();
				
				final QueryPeihaoPackage rP = (QueryPeihaoPackage)rPackage;
				m_handler.post(new Runnable(){
					@Override
					public void run() {
						// On a nonzero answer code the error text is shown and the data is
						// cleared; Update still runs afterwards.
						if(rP.m_rAnswer.m_byAnswerCode != 0){
							ShowAlert("系统提示", "查询配号提示：" + rP.m_strError);
							//清除数据
							ClearData();
						}
						else{
							//重新设置表格数据
							InitData(rP.m_peihaoInfos, rP.m_rAnswer.m_lAfterRecNO);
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

	@Override
	public boolean OnQuery(String sb, String lx) {
		if(super.OnQuery(sb, lx)){
			ClearData();
			// Dates are parsed as integers; super.OnQuery has already refused non-numeric input.
			m_rParam.m_nBeginDate = Integer.parseInt(sb);
			m_rParam.m_nEndDate = Integer.parseInt(lx);
			SendPackage();
			return true;
		}
		return false;
	}
	
	@Override
	public void onAddMore() {
		// Requests the next page, starting at the current record count.
		SendPackage();
	}
}

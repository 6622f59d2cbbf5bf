/*
 * Shows a paged table of stock delivery (交割) records for a date range. SendPackage requests the
 * page that starts after the records already held and registers this view for "stock_query_jiaoge"
 * replies. receiveMessage checks the reply type and hands the reply to m_handler. There, either an
 * error alert is shown and the data is cleared, or InitData appends rows. Update then resets the
 * titles and reloads the table. OnQuery swaps in a new date range and sends again, and onAddMore
 * fetches the next page.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.stock.common.QueryHistoryParam;
import cn.galvizo.trade.stock.data.StockDeliveryInfo;
import cn.galvizo.trade.stock.packages.QueryJiaoGePackage;
import cn.galvizo.trade.table.CScrollTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description 查询交割
 */
public class CStockQueryDO extends CTableView implements CScrollTable.OnAddMoreListener{
	public CStockQueryDO(Context context){
		super(context);
	} 
	
	public CStockQueryDO(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
		
		SendPackage();
	}
	
	@Override
	public void InitData(Vector jiaoGeRecords, int iAfterRecFlag) {
		super.InitData(jiaoGeRecords, iAfterRecFlag);
		
		// Starting at m_iStartRecNo skips records whose rows were built for earlier pages.
		for(int i = m_iStartRecNo;i < m_vtRecords.size();i++){
			List<Object> obj = new ArrayList<Object>();
			StockDeliveryInfo record = (StockDeliveryInfo)m_vtRecords.get(i);
			
			// Each record gives 18 cells: name and code joined by a line break, then 17 values in
			// the same order as the floating titles in Update.
			obj.add(record.m_strStockName + "\n" + record.m_strStockCode);
			obj.add(record.m_strYWMC);//业务名称
			obj.add(record.m_strCjjg);//成交价格
			obj.add(record.m_strCjsl);//成交数量
			obj.add(record.m_strCjje);//成交金额
			obj.add(record.m_strCommission);//手续费
			obj.add(record.m_strYhs);//印花税
			obj.add(record.m_strGhf);//过户费
			obj.add(record.m_strQtfy);//其他费
			obj.add(record.m_strCSje);//清算金额
			obj.add(record.m_strHZjye);//资金本次余额
			obj.add(record.m_strCjbh);//合同编号
			obj.add(record.m_strPrice);//委托价格
			obj.add(record.m_strzQty);//委托数量
			obj.add(record.m_strCjDate);//成交日期
			obj.add(record.m_strGddm);//股东代码
			obj.add(record.m_strZjzh);//资金账号
			obj.add(record.m_strCurrencyName);//币种
			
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
			// The new range goes out at once; the rows arrive later through receiveMessage.
			SendPackage();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rPackage) {
		if(m_rTradeManager != null){

			//返回查询交割
			if(rPackage != null && rPackage.getType().equals("stock_query_jiaoge")){
				//隐藏进度条
				HideProgressBar();
				
				//查询交割
				final QueryJiaoGePackage rP = (QueryJiaoGePackage)rPackage;
				// Handling runs on m_handler's thread; the return value only reports that the
				// reply type matched.
				m_handler.post(new Runnable(){
					@Override
					public void run() {
						// A nonzero answer code is treated as failure: the server text is shown
						// and the data is cleared, but Update below still runs, so the table is
						// redrawn either way.
						if(rP.m_rAnswer.m_byAnswerCode != 0){
							ShowAlert("系统提示", "查询交割提示：" + rP.m_strError);
							//清除数据
							ClearData();
						}
						else{
							//重新设置表格数据
							InitData(rP.m_jiaoGeRecords, rP.m_rAnswer.m_lAfterRecNO);
						}
						
						// 有更多数据
						boolean hasMore = (rP.m_rAnswer.m_lAfterRecNO > 0);
						
						//更新表格中的数据
						Update(hasMore);
						
						// Drops any still-queued posts of this same runnable from the handler.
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
			m_table.setFloatingTitles(new String[]{"业务名称","成交价格","成交数量","成交金额",
					"手续费","印花税","过户费","其他费",
					"清算金额","资金本次余额","合同编号","委托价格",
					"委托数量","成交日期","股东代码","资金账号",
					"币种"});
			
			// Index 1 of the floating titles is 成交价格, the column given colouring.
			m_table.SetColorColumn(1);
			m_table.InitData(m_data);
			m_table.hasMore(hasMore);
			m_table.setOnAddMoreListener(this);
		}
	}

	@Override
	public Object getInitialObject() {
		return m_rParam;
	}

	@Override
	public void setInitialObject(Object obParam) {
		if(obParam instanceof QueryHistoryParam){
			m_rParam = (QueryHistoryParam)obParam;
		}
	}
	
	@Override
	public void SendPackage() {
		if(m_rTradeManager != null){
			
			// The record count serves as the start offset; with 30 records held, the request
			// starts at 30.
			m_iStartRecNo = m_vtRecords.size();
			// A missing range defaults to begin and end dates of 0.
			if(m_rParam == null) m_rParam = new QueryHistoryParam(0, 0);
			
			// The type set below must equal the string checked in receiveMessage, or the reply is
			// never handled.
			Package rPackage = m_rTradeManager.PrepareStockQueryJiaoGe(m_rParam.m_nBeginDate, m_rParam.m_nEndDate, m_iStartRecNo);
			
			//注册查询交割处理函数
			m_rTradeManager.RegisterMessageHandle("stock_query_jiaoge", this);
			
			//设置类型便于验证
			rPackage.setType("stock_query_jiaoge");
			
			// 发送数据
			m_rTradeManager.RequestData(rPackage);
			
			// 显示进度条
			ShowProgressBar();
		}
		
	}

	@Override
	public void onAddMore() {
		SendPackage();
	}
}

/*
 * Requests the customer's order records for a date range and collects them. CreateEx fills the
 * reused m_rAsk with the dates, starting record, order mode, customer, password and m_abyZJZH
 * bytes, then pads, encodes and sends it as frame 0x213. AfterReceive accepts only answer frame
 * 0x214 and reads StockEntrustInfo rows into m_vtWTRecords.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.data.str_Check_Wt;
import cn.galvizo.trade.stock.data.str_Check_Wt_Answer;

import java.util.Vector;

//查询委托
public class QueryWTPackage extends JYDataPackage
{
	//请求结构
	public str_Check_Wt m_rAsk = null;
	
	//应答结构
	public str_Check_Wt_Answer m_rAnswer = null;
	
	//记录
	public Vector m_vtWTRecords = null;
	public String m_strError = null;
	
	public void ClearData()
	{
		if( m_vtWTRecords != null )
		{
			m_vtWTRecords.removeAllElements();
		}
	}
	
	public QueryWTPackage()
	{
		m_vtWTRecords = new Vector<StockEntrustInfo>();
		m_rAnswer = new str_Check_Wt_Answer();
		m_rAsk = new str_Check_Wt();
	}
	
	
	public boolean AfterReceive( IFrameHead head, byte[] byDatas, int offset , int length)
	{
		FrameHead rHead = (FrameHead)head;
		if( (rHead.getFrameClass() == FrameHead.ANSWERFRAME) && (rHead.GetFrameType() == 0x214) )	
		{
		    int nPos=0;
		    byte szSecretKey[] = new byte[32];
		    
		    Des3Code.NewGetjmKey( szSecretKey );
		    Des3Code.NewBufferDzyjm( byDatas, offset, rHead.getEncrypLength(), szSecretKey );
		    
		    nPos = offset;
		    // A header error is read as ErrorInfo from the body, and the header's answer text is
		    // used when that message is empty. No rows are read on this path.
		    if( rHead.getAnswerCode() != 0 )
		    {
		    	m_rAnswer.m_byAnswerCode = (byte)1;
		    	
		    	ErrorInfo rInfo = new ErrorInfo();
		    	rInfo.ReadInfo( byDatas, nPos, length );
		    	m_strError = rInfo.m_strError;
		    	if( m_strError==null || m_strError.length() == 0 ) {
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());		    		
		    	}
		    }
		    else 
		    {
		    	nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);
		    	if( m_rAnswer.m_byAnswerCode != 0 )
		    	{
		    		// An error flagged inside the answer empties the record list, so no rows from
		    		// an earlier query survive a failed one.
		    		ClearData();
		    		try 
		    		{	
			    		m_strError= Utility.GBK2Unicode(rHead.getAnswerContent());
		    		}
		    		catch (Exception e)
		    		{
		    			m_strError = "异常错误。";
		    		}
		    	}
		    	else 
		    	{
		    		if(m_rAnswer.m_shRecNum > 0)
		    		{	
		    			// Each ReadInfo returns its byte count, which moves nPos to the next
		    			// record. Rows are appended to any already held.
		    			for (int i=0; i<m_rAnswer.m_shRecNum; i++)
		    			{
		    				StockEntrustInfo pweituo = new StockEntrustInfo();
		    				nPos += pweituo.ReadInfo(byDatas, nPos, length);
		    				m_vtWTRecords.addElement(pweituo);
		    			}
		    		}
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
		    	}
		    }
		    return true;
		}
		return false;
	}

	//getOrderType：取委托方式
	public void CreateEx( int nBeginDate, int nEndDate, int nAfterRecNo, byte getOrderType )
	{
			// In this method the station is always -1, unlike QueryStockPackage, which looks it up
			// for each stock.
			m_rAsk.m_cStation = (byte)(-1);
			m_rAsk.m_lEndDate = nEndDate;
			m_rAsk.m_lStartDate = nBeginDate;
			m_rAsk.m_lStartRecNO = nAfterRecNo;

			m_rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
			m_rAsk.m_GetOrdersMode = getOrderType;
			
			Utility.MyCopy(m_rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
			
			// m_szDummy carries the m_abyZJZH bytes from TradeManager's customer info.
			Utility.MyCopy(m_rAsk.m_szDummy, TradeManager.m_CustomInfo.m_abyZJZH );
			
			byte bszData[] = new byte[256];
			int nPos = 0;
			nPos = m_rAsk.WriteInfo(bszData, nPos);
			// Rounds the written length up to a multiple of 24 for the Des3Code pass. For example,
			// 100 becomes (100/24+1)*24 = 120.
			if( nPos%24 != 0 )
			{
				nPos = (nPos/24 + 1)*24;
			}
			byte pbyJMKey[] = new byte[32];  
			Des3Code.NewGetjmKey(pbyJMKey); 
			Des3Code.NewBufferZyjm(bszData,0, nPos, pbyJMKey);
			
			int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
			
			//发送包，加机构代码
			CreatePackage((short)0x0213, bszData, 0, nPos, (short)0x3fc, nBranshCode, nBranshCode );
  }

 public void Create( int nBeginDate,int nEndDate )
 {
		// The default query starts from record 0 with order mode 1.
		CreateEx(nBeginDate, nEndDate, 0, (byte)1 );
 }
}

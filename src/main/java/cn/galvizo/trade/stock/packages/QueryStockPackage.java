/*
 * Queries stock rows, optionally for one stock code, and keeps the returned StockInfo rows.
 * CreateEx fills the reused m_rAsk with the code, station, customer record and password, then
 * writes, pads, encodes and sends it as frame 0x219. AfterReceive handles only answer frame 0x21A
 * and reads an answer header followed by m_shRecNum rows into m_vtStocks. getZSZ and getProfit
 * then total those rows.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.GPDM_Info;
import cn.galvizo.trade.stock.data.StockInfo;
import cn.galvizo.trade.stock.data.str_Check_Stock;
import cn.galvizo.trade.stock.data.str_Check_Stock_Answer;

import java.util.Vector;

//股票查询,以股票代码查询
public class QueryStockPackage extends JYDataPackage
{
	//请求结构体
    str_Check_Stock m_rAsk = new str_Check_Stock();

	//应答结构体
	public str_Check_Stock_Answer m_rAnswer = null;

	//返回记录
	public Vector<StockInfo> m_vtStocks = null;
	public String m_strError = null;
	
	//股票代码
	public String m_strStockCode = null;		
	
	//市值
	public long getZSZ() 
	{
		// Sums stk_money over every row and returns 0 when there are none. Two rows of 1500 and
		// 2500 give 4000.
		long lZsz = 0;
		if( m_vtStocks==null || m_vtStocks.size()==0 ) {
			return lZsz;
		}

		for(int i=0; i<m_vtStocks.size(); i++) 
		{
			StockInfo rOne = m_vtStocks.elementAt(i);
			lZsz += rOne.stk_money;		
		}
		return lZsz;
	}
    
	//浮盈
	public long getProfit() 
	{
		// Walks the rows the same way as getZSZ, but over float_yk.
		long lProfit = 0;
		if( m_vtStocks==null || m_vtStocks.size()==0 ) {
			return lProfit;
		}

		for(int i=0; i<m_vtStocks.size(); i++) 
		{
			StockInfo rOne = m_vtStocks.elementAt(i);
			lProfit += rOne.float_yk;
		}
		return lProfit;
	}
    
	public QueryStockPackage()
	{
		m_vtStocks = new Vector<StockInfo>();
		m_rAnswer = new str_Check_Stock_Answer();
	}
    
	public void ClearData()
	{
		if( m_vtStocks != null )
		{
			m_vtStocks.removeAllElements();
		}
	}

	public boolean AfterReceive( IFrameHead head, byte[] byDatas, int offset , int length)
	{
		FrameHead rHead = (FrameHead)head;
		if( (rHead.getFrameClass() == FrameHead.ANSWERFRAME) && (rHead.GetFrameType() == 0x21A) )	//股票查询,以股票代码查询
		{
		    int nPos=0;
		    byte szSecretKey[] = new byte[32];
		    
		    Des3Code.NewGetjmKey( szSecretKey );
		    Des3Code.NewBufferDzyjm( byDatas, offset, rHead.getEncrypLength(), szSecretKey );
		    
		    nPos = offset;
		    if( rHead.getAnswerCode() != 0  )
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
		    	// Each ReadInfo returns the number of bytes it consumed, so nPos moves past the
		    	// answer header and then from row to row. The rows must be read in this order.
		    	nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);

		    	if (m_rAnswer.m_byAnswerCode != 0 )
		    	{
		    		// When the answer itself reports a failure, any rows already held are dropped,
		    		// and a failed text conversion is replaced by a fixed message.
		    		m_vtStocks.removeAllElements();
					try
					{
						m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					}
					catch (Exception e)
					{
						m_strError = "异常错误。";
					}
				}
		    	else
		    	{
		    		if (m_rAnswer.m_shRecNum > 0)
		    		{	
		    			// Rows are appended to whatever m_vtStocks already holds, so earlier rows
		    			// stay unless ClearData ran first.
		    			for (int i=0; i<m_rAnswer.m_shRecNum; i++)
						{
							StockInfo rOne = new StockInfo();
							nPos += rOne.ReadInfo(byDatas, nPos, length);
                            m_vtStocks.addElement(rOne);	
						}
					}
					
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
		    	}
		    }
	    
			return true;
		}
		return false;
	}


	public void CreateEx(String strStockCode, int nStartRecNo)
	{	
		m_strStockCode = strStockCode;
	
		// The station stays -1 when no code is given or when TradeManager has no GPDM entry for
		// the code.
		byte cStation = (byte)(-1);
		if( strStockCode != null )
		{
			Utility.MyCopy( m_rAsk.m_szStkCode, strStockCode.getBytes() );
			GPDM_Info rInfo = TradeManager.m_GPDMInfoManage.getGPDMInfo(strStockCode);
			if( rInfo != null )
				cStation = (byte)rInfo.station;
		}
		m_rAsk.m_lStartRecNO = nStartRecNo;
		m_rAsk.m_cStation = cStation;
		m_rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;

		Utility.MyCopy(m_rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword );

		byte bDum[] = new byte[1];
		bDum[0] = '1';
		
		Utility.MyCopy( m_rAsk.m_szDummy, bDum );		

		//////////////secret information////////////////////////////////////
        byte pcData[] = new byte[256];
	    // WriteInfo returns the written length, which is rounded up to a multiple of 24 before the
	    // Des3Code pass. For example, 50 becomes (50/24+1)*24 = 72, while 48 stays 48.
	    int iInLen = m_rAsk.WriteInfo( pcData, 0 );
	    if( iInLen%24 != 0)
			iInLen = (iInLen/24 + 1)*24;
		byte pbyJMKey[] = new byte[32];
		Des3Code.NewGetjmKey( pbyJMKey );		
		Des3Code.NewBufferZyjm( pcData, 0, iInLen, pbyJMKey );
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
        // The answer to frame 0x219 is 0x21A, the type AfterReceive checks. The branch code fills
        // both trailing arguments.
        CreatePackage( (short)0x219, pcData, 0, iInLen, (short)0x3fc, nBranshCode, nBranshCode );
	}
	
    public void Create( String strStockCode )
    {
    	// Starts the listing at record 0.
    	CreateEx(strStockCode, 0);
    }
}

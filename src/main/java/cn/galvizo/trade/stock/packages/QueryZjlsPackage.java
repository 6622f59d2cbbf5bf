/*
 * Requests Zjls entries between two dates, starting at a given record, and stores them as ZjlsInfo
 * objects. Create builds a fresh str_Check_Zjls on each call, then pads, encodes and sends it as
 * frame 0x279. AfterReceive handles only answer frame 0x27A and reads the answer header and then
 * m_shRecNum entries into m_zjlsInfos.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.ZjlsInfo;
import cn.galvizo.trade.stock.data.str_Check_Zjls;
import cn.galvizo.trade.stock.data.str_Check_Zjls_Answer;

import java.util.Vector;

public class QueryZjlsPackage extends JYDataPackage
{
	public str_Check_Zjls_Answer m_rAnswer = null;
	
	public String m_strError = null;
	
	//返回记录
	public Vector m_zjlsInfos = null;
	public QueryZjlsPackage()
	{
		m_zjlsInfos = new Vector<ZjlsInfo>();
		m_rAnswer = new str_Check_Zjls_Answer();
	}

	public boolean AfterReceive( IFrameHead head, byte[] byDatas, int offset , int length)
	{
		FrameHead rHead = (FrameHead)head;
		if( (rHead.getFrameClass() == FrameHead.ANSWERFRAME) && (rHead.GetFrameType() == 0x27A) )	
		{
		    int nPos=0;
		    byte szSecretKey[] = new byte[32];
		    
		    Des3Code.NewGetjmKey( szSecretKey );
		    Des3Code.NewBufferDzyjm( byDatas, offset, rHead.getEncrypLength(), szSecretKey );
		    
		    nPos = offset;
		    // On a header error, the ErrorInfo message is used, or the header's answer text when
		    // that message is empty.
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
		    	// Unlike the order and stock queries, an error inside the answer leaves the
		    	// existing entries in m_zjlsInfos untouched.
		    	if( m_rAnswer.m_byAnswerCode != 0 )
		    	{
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
		    	}
		    	else 
		    	{
		    		if( m_rAnswer.m_shRecNum > 0)
		    		{	
		    			// Entries are parsed back to back. Each ReadInfo returns the number of
		    			// bytes it used, which advances nPos.
		    			for (int i=0; i<m_rAnswer.m_shRecNum; i++)
		    			{
		    				ZjlsInfo info = new ZjlsInfo();
		    				nPos += info.ReadInfo(byDatas, nPos, length);
		    				// New entries are appended after any that earlier replies left in the
		    				// list.
		    				m_zjlsInfos.addElement(info);
		    			}
		    		}
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
		    	}
		    }
		    return true;
		}
		return false;
	}

	public void Create(int iStartDate, int iEndDate, int iStartRec )
	{
		// A new request object is built on each call, so no field carries over from an earlier
		// Create.
		str_Check_Zjls rAsk = new str_Check_Zjls();
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = (byte)(-1);
		rAsk.m_lStartRecNO = iStartRec;
		rAsk.m_lStartDate = iStartDate;
		rAsk.m_lEndDate = iEndDate;
		
		Utility.MyCopy( rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword );

		byte pcData[] = new byte[256];

	    int iInLen = rAsk.WriteInfo( pcData, 0 );

		// Pads to the next multiple of 24. For example, 30 bytes becomes 48.
		if( iInLen%24 != 0)
			iInLen = (iInLen/24 + 1)*24;

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;
		
		byte pbyJMKey[] = new byte[32];  
		Des3Code.NewGetjmKey( pbyJMKey);
		Des3Code.NewBufferZyjm( pcData, 0, iInLen, pbyJMKey);

		CreatePackage( (short)0x279, pcData, 0, iInLen, (short)0x3fc, nBranchCode, nBranchCode );
	}

	public void ClearData()
	{
		// Also runs the base ClearData before emptying the entry list, which the other packages
		// here do not do.
		super.ClearData();
		if( m_zjlsInfos != null )
		{
			m_zjlsInfos.removeAllElements();
		}
	}
}

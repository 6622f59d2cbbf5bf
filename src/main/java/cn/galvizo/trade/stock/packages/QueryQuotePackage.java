/*
 * Sends a quote request for one stock and reads its answer. Create writes the stock code as four
 * bytes and sends them as frame type 0x20B. AfterReceive takes only answer frames of type 0x20c,
 * runs the body through Des3Code, and then fills either m_rAnswer or, when the header reports an
 * error, m_strError.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_HQ_Answer;

import java.util.Timer;
import java.util.TimerTask;

//单只股票行情报价
public class QueryQuotePackage extends JYDataPackage
{
	//应答结构
	public str_HQ_Answer m_rAnswer = null;
	
	protected Timer m_timer = null;
	protected TimerTask m_task = null;
	
	/**
	 * Create sets this, but AfterReceive does not compare the answer against it.
	 */
	public int m_nRequestStockCode = 0;		//请求的股票代码
	public String m_strError = null;
	
	public int m_iDecNum = 3;
	
	public void ClearData()
	{
		m_rAnswer = null;
	}

	public QueryQuotePackage()
	{
		m_rAnswer = new str_HQ_Answer();
	}


	public boolean AfterReceive( IFrameHead head, byte[] byDatas, int offset , int length)
	{
		FrameHead rHead = (FrameHead)head;
		if( (rHead.getFrameClass() == FrameHead.ANSWERFRAME) && (rHead.GetFrameType() == 0x20c) )
		{
		    int nPos=0;
		    byte szSecretKey[] = new byte[32];
		    Des3Code.NewGetjmKey( szSecretKey );
		    // The body is transformed in place, from offset for getEncrypLength bytes, before any
		    // field is read from it.
		    Des3Code.NewBufferDzyjm( byDatas, offset, rHead.getEncrypLength(), szSecretKey );
		    
		    nPos = offset;
		    if( rHead.getAnswerCode() != 0 )
		    {
		    	m_rAnswer.m_byAnswerCode = (byte)1;
		    	
		    	ErrorInfo rInfo = new ErrorInfo();
		    	rInfo.ReadInfo( byDatas, nPos, length );
		    	m_strError = rInfo.m_strError;
		    	// If the error body gives an empty message, the header's GBK answer text is used
		    	// instead.
		    	if( m_strError==null || m_strError.length() == 0 ) {
		    		m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());		    		
		    	}
		    }
		    else 
		    {
		    	m_rAnswer.ReadInfo( byDatas, nPos, length );
		    }

			return true;
		}
		return false;
	}


    public void Create(int nStockCode)
    {

        int nPos = 0;
        byte pcData[] = new byte[4];
        // The request is the raw four-byte code, with no padding and no Des3Code pass, unlike the
        // account queries below.
        Utility.int2byte( pcData,0, nStockCode );
        nPos += 4;
        m_nRequestStockCode = nStockCode;
        CreatePackage((short)0x20B, pcData, 0, nPos, (short)1000, 0, 0 );	//发送包
    }
}

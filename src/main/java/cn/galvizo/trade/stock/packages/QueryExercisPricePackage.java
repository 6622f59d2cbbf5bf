/*
 * Builds a request for one code, with customer details and password taken from the shared
 * TradeManager.m_CustomInfo, which must be filled before Create is called. The request body is
 * padded and transformed with the key from Des3Code.NewGetjmKey. In the answer frame, AfterReceive
 * first transforms the body in place with the same key. It then reads either an ErrorInfo or an
 * answer header followed by m_byRecNum QZXQPriceInfo records.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.QZXQPriceInfo;
import cn.galvizo.trade.stock.data.str_QZXQ_QZXQPrice;
import cn.galvizo.trade.stock.data.str_QZXQ_QZXQPrice_Answer;

import java.util.Vector;

public class QueryExercisPricePackage extends JYDataPackage {
	public str_QZXQ_QZXQPrice_Answer	m_rAnswer = null;
	public String						m_strError = null;
	
	public Vector						m_vQZXQPrices = null;
	
	public QueryExercisPricePackage()
	{
		m_vQZXQPrices = new Vector();
		m_rAnswer = new str_QZXQ_QZXQPrice_Answer();
	}
	
	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		boolean fmflag = true;

		FrameHead rHead = (FrameHead)headerData;
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x34e ) {
			

			//解密返回信息
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Only getEncrypLength bytes from offset are transformed, and this must happen before
			// any field is read.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			
			int nPos = offset;

			if( rHead.getAnswerCode() != 0 )
			{
				// A nonzero frame answer code is folded into m_byAnswerCode, so callers can test
				// that one field for every failure path.
				m_rAnswer.m_byAnswerCode = 1;
				ErrorInfo errinfo = new ErrorInfo();
				errinfo.ReadInfo(byDatas, nPos, length);
				m_strError = errinfo.m_strError;
				// Falls back to the frame's own answer text when the body carries no message.
				if( m_strError == null || m_strError.length() == 0 )
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				
			} else
			{
				//成功
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);
				
				//失败
				if( m_rAnswer.m_byAnswerCode != 0) {
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				} else //成功
				{
					//行权价信息
					if( m_rAnswer.m_byRecNum > 0 )
					{
						for( int i = 0; i < m_rAnswer.m_byRecNum; i++)
						{
							QZXQPriceInfo rec = new QZXQPriceInfo();
							// ReadInfo returns the bytes it consumed, so records are read back to
							// back.
							nPos += rec.ReadInfo(byDatas, nPos, length);
							m_vQZXQPrices.addElement(rec);
						}
					}
					
					// Even on success, m_strError holds the frame's answer text.
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				}
			}
			
			
		}
		else
		{
			fmflag = false;
		}
		
		return fmflag;
	}

	@Override
	public void ClearData() {
		// Only the price list is emptied; AfterReceive appends without clearing, so calling this
		// between requests keeps records from accumulating.
		if( m_vQZXQPrices != null )
			m_vQZXQPrices.removeAllElements();
	}
	
	
	
	public void Create(String strXQCode ) {
		
		str_QZXQ_QZXQPrice rAsk = new str_QZXQ_QZXQPrice();
		
		rAsk.m_cStation = (byte)0xFF;
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(rAsk.m_szXQCode, strXQCode.getBytes());
		
		//整理
		byte[] szInput = new byte[256];
		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Rounds the length up to a multiple of 24, so 50 becomes 72; the added bytes are zeros
		// from the new array.
		if( iInLen % 24 != 0 )
			iInLen = (iInLen / 24 + 1) * 24;

		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		
		// The customer's branch code fills both branch arguments.
		CreatePackage((short)0x34d, szInput, 0, iInLen, (short)0x3fc, nBranshCode, nBranshCode);
		
	}

}

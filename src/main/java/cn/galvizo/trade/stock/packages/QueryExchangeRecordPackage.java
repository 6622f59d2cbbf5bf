/*
 * Queries transfer records. Create builds a str_Check_Zzcx from string dates, a start record and
 * the customer data in TradeManager.m_CustomInfo, encrypts it and queues frame type 0x221.
 * AfterReceive accepts only an answer frame of type 0x222, decrypts it in place and parses the
 * answer header into m_rAnswer. On success it appends m_shRecNum TransferInfo entries to
 * m_exchangeInfos, and ClearData empties that list.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.TransferInfo;
import cn.galvizo.trade.stock.data.str_Check_Zzcx;
import cn.galvizo.trade.stock.data.str_Check_Zzcx_Answer;

import java.util.Vector;

//转账信息查询
public class QueryExchangeRecordPackage extends JYDataPackage {
	public str_Check_Zzcx_Answer	m_rAnswer = null;
	public String					m_strError = null;
	
	//查询的信息
	public Vector					m_exchangeInfos = null;
	
	//构造函数
	public QueryExchangeRecordPackage()
	{
		m_exchangeInfos = new Vector();
		m_rAnswer = new str_Check_Zzcx_Answer();
	}
	
	
	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		boolean fmflag = true;

		FrameHead rHead = (FrameHead)headerData;
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x222 ) {
			

			//解密返回信息
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Decrypts the header-given encrypted length in place before any field is read.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			
			int nPos = offset;

			if( rHead.getAnswerCode() != 0 )
			{
				// Marks failure in m_rAnswer and reads the error body instead of the answer
				// header.
				m_rAnswer.m_byAnswerCode = 1;
				ErrorInfo errinfo = new ErrorInfo();
				errinfo.ReadInfo(byDatas, nPos, length);
				m_strError = errinfo.m_strError;
				if( m_strError == null || m_strError.length() == 0 )
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				
			} else
			{
				//成功
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);
				
				//失败
				if( m_rAnswer.m_byAnswerCode != 0) {
					// On a server-reported failure no records are read, and m_exchangeInfos keeps
					// whatever it held before.
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				} else //成功
				{
					//转账信息
					if( m_rAnswer.m_shRecNum > 0)
					{
						for( int i = 0; i < m_rAnswer.m_shRecNum; i++)
						{
							TransferInfo info = new TransferInfo();
							// ReadInfo returns the bytes consumed, moving nPos to the next entry.
							nPos += info.ReadInfo(byDatas, nPos, length);
							m_exchangeInfos.addElement(info);
						}
					}
					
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
		super.ClearData();
		
		if( m_exchangeInfos != null )
			m_exchangeInfos.removeAllElements();
	}



	//查询
	public void Create(String iStartDate, String iEndDate, int iStartRec) 
	{
		// iStartDate and iEndDate must be non-null; their default-charset bytes are copied into
		// the date fields as text, not parsed as numbers.
		str_Check_Zzcx rAsk = new str_Check_Zzcx();

		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = -1;
		rAsk.m_lStartRec = iStartRec;
		
		
		Utility.MyCopy(rAsk.m_lStartDate, iStartDate.getBytes());
		
		
		Utility.MyCopy(rAsk.m_lEndDate, iEndDate.getBytes());
	
		Utility.MyCopy(rAsk.m_pcPassword, TradeManager.m_CustomInfo.m_pcPassword);

		
		//保存整理数据
		byte[] szInput = new byte[256];
		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Rounds up to a multiple of 24, e.g. 60 becomes 72, using the zeroed tail of szInput as
		// padding.
		if( iInLen % 24 != 0 )
			iInLen = (iInLen / 24 + 1) * 24;

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		// The padded, encrypted length is sent, not the length WriteInfo returned.
		CreatePackage((short)0x221, szInput, 0, iInLen, (short)0x3fc, nBranchCode, nBranchCode);
	}

}

/*
 * Sends a trade record query and collects its answer. CreateEx fills the reusable request m_rAsk
 * with a date range, a starting record number and the customer data from
 * TradeManager.m_CustomInfo, encrypts it and queues frame type 0x215. AfterReceive takes only an
 * answer frame of type 0x216, decrypts it, reads the answer header into m_rAnswer and then
 * m_shRecNum StockBarginInfo records into m_vtRecords. Because successful answers append,
 * ClearData must run between queries to keep earlier records out of the list.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.StockBarginInfo;
import cn.galvizo.trade.stock.data.str_Check_Cj;
import cn.galvizo.trade.stock.data.str_Check_Cj_Answer;

import java.util.Vector;

//成交查询应答包处理
public class QueryCJPackage extends JYDataPackage {

	/**
	 * Kept as a field, so any member CreateEx does not assign keeps its value from the previous
	 * request.
	 */
	public str_Check_Cj   				m_rAsk;
	public str_Check_Cj_Answer 			m_rAnswer;			
	/**
	 * Holds StockBarginInfo objects in the order they appear in the answer.
	 */
	public Vector 						m_vtRecords;			//记录 StockBarginInfo
	public String						m_strError;
	
	
	//构造函数
	public QueryCJPackage() {
		m_rAsk = new str_Check_Cj();
		m_rAnswer = new str_Check_Cj_Answer();
		m_vtRecords = new Vector();
		m_strError = null;
	}
	
	@Override
	public void ClearData() {
		super.ClearData();
		if( m_vtRecords != null ) {
			// Empties the existing Vector rather than replacing it, so callers holding a reference
			// see it empty.
			m_vtRecords.removeAllElements();
		}
		
		
		
	}
	
	
	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		boolean fmflag = true;

		FrameHead rHead = (FrameHead)headerData;
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x216 ) {
			

			//解密返回信息
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Decryption must come before parsing; the length comes from the header, not from the
			// length argument.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			
			int nPos = offset;

			if( rHead.getAnswerCode() != 0 )
			{
				// Marks failure in m_rAnswer; the error body is parsed instead of the answer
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
				
					//清空
					this.ClearData();
					
					try
					{
						m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					} catch(Exception e) {
						// Falls back to a fixed message if the header content cannot be converted.
						m_strError = "异常错误。";
					}
					
				} else //成功
				{
					// Each ReadInfo returns its byte count, so nPos advances record by record; a
					// count of zero or less reads nothing and adds no records.
					int nCount = m_rAnswer.m_shRecNum;
					
					for( int i=0; i<nCount; i++) {
						StockBarginInfo rOne = new StockBarginInfo();
						nPos += rOne.ReadInfo(byDatas, nPos, length);
						m_vtRecords.addElement(rOne);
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

	//查询
	public void CreateEx(int nBeginDate, int nEndDate, int nAfterRecNo) {
		
		//查询条件
		m_rAsk.m_cStation = -1;
		m_rAsk.m_lEndDate = nEndDate;
		m_rAsk.m_lStartDate = nBeginDate;
		// Create passes 0 here.
		m_rAsk.m_lStartRecNO = nAfterRecNo;
		
		
		//我的信息
		m_rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		
		//密码
		Utility.MyCopy(m_rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);
		Utility.MyCopy(m_rAsk.m_szDummy, TradeManager.m_CustomInfo.m_abyZJZH);
		
		
		//保存整理数据
		byte[] szInput = new byte[256];

		int iInLen = m_rAsk.WriteInfo(szInput, 0);
		if( iInLen % 24 != 0 )
			iInLen = (iInLen / 24 + 1) * 24;

		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;
		
		CreatePackage((short)0x215, szInput, 0, iInLen, (short)0x3fc, nBranshCode, nBranshCode);
	}
	
	//查询
	public void Create(int nBeginDate, int nEndDate) {
		// Same query, starting at record 0.
		this.CreateEx(nBeginDate, nEndDate, 0);
	}
}

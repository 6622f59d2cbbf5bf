/*
 * Queries stock delivery records. Create builds a str_Check_JiaoGe from integer start and end
 * dates, a starting record and the customer data in TradeManager.m_CustomInfo, pads and encrypts
 * it, and queues frame type 0x27b. AfterReceive handles only an answer frame of type 0x27c: it
 * decrypts it, reads the answer header into m_rAnswer and, on success, appends m_shRecNum
 * StockDeliveryInfo records to m_jiaoGeRecords. ClearData empties that list between queries.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.StockDeliveryInfo;
import cn.galvizo.trade.stock.data.str_Check_JiaoGe;
import cn.galvizo.trade.stock.data.str_Check_JiaoGe_Answer;

import java.util.Vector;

//股票交割单查询
public class QueryJiaoGePackage extends JYDataPackage {

	//返回结果
	public str_Check_JiaoGe_Answer 		m_rAnswer = null;
	public String 						m_strError = null;
	

	/**
	 * Holds StockDeliveryInfo objects in answer order; each successful answer appends to the
	 * current contents.
	 */
	public Vector						m_jiaoGeRecords = null; //交割单
	
	//构造函数
	public QueryJiaoGePackage()
	{
		m_jiaoGeRecords = new Vector();
		m_rAnswer = new str_Check_JiaoGe_Answer();
	}
	

	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		boolean fmflag = true;

		FrameHead rHead = (FrameHead)headerData;
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 0x27c ) {
			

			//解密返回信息
			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Decrypts in place first, because every later ReadInfo expects plain bytes.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			
			int nPos = offset;

			if( rHead.getAnswerCode() != 0 )
			{
				// Marks failure in m_rAnswer; the message comes from the error body, or from the
				// header text if the body yields none.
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
					// A server-reported failure reads no records and leaves the list as it was.
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				} else //成功
				{
					//交割单信息
					if( m_rAnswer.m_shRecNum > 0 )
					{
						for(int i=0; i<m_rAnswer.m_shRecNum; i++) {
							
							StockDeliveryInfo rOne = new StockDeliveryInfo();
							// nPos moves forward by the byte count each record reports, so the
							// records are read back to back.
							nPos += rOne.ReadInfo(byDatas, nPos, length);
							
							m_jiaoGeRecords.addElement(rOne);
						}
					}
					
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
					
				}
			}
			
			
		}
		else
		{
			// Frames of another class or type return false without changing any state.
			fmflag = false;
		}
		return fmflag;
	}
	
	
	
	
	
	@Override
	public void ClearData() {
		super.ClearData();
		
		
		if( m_jiaoGeRecords != null )
			m_jiaoGeRecords.removeAllElements();
	}




	//设置查询
	public void Create(int startDate, int endDate, int iStartRec)
	{
		str_Check_JiaoGe rAsk = new str_Check_JiaoGe();

		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = -1;
		// iStartRec selects the first record returned; Create takes it from the caller unchanged.
		rAsk.m_lStartRecNO = iStartRec;
		
		rAsk.m_lStartDate = startDate;
		rAsk.m_lEndDate = endDate;
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);

		byte[] szInput = new byte[256];

		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Pads to a multiple of 24, e.g. 40 becomes 48.
		if( iInLen % 24 != 0 )
			iInLen = (iInLen / 24 + 1) * 24;

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;
		//求密匙
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		// The same branch code goes in both branch arguments, and the padded length is sent.
		CreatePackage((short)0x27b, szInput, 0, iInLen, (short)0x3fc, nBranchCode, nBranchCode);
	}
	



}

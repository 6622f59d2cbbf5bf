/*
 * Builds a batch order-cancel request and parses its answer. Create serialises the given orders
 * with the current customer and password, pads the result to a multiple of 24 bytes, encrypts it
 * in place and wraps it as frame type 855. AfterReceive accepts only answer frames of type 856,
 * decrypts them in place, and then records either an error text or one result record per cancelled
 * order.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.StockCancelResutlInfo;
import cn.galvizo.trade.stock.data.StockEntrustInfo;
import cn.galvizo.trade.stock.data.str_Chedan_Batch;
import cn.galvizo.trade.stock.data.str_Chedan_Batch_Answer;

import java.util.Vector;

/**
 * 批量撤委托回报包
 */

public class CancelBatchOrderPackage extends JYDataPackage
{
	/**
	 * Holds the reply header; on a frame-level error its answer code is forced to 1, so callers
	 * can test this one field for both kinds of failure.
	 */
	public str_Chedan_Batch_Answer	m_rAnswer = null;
	public String m_strError = null;
	/**
	 * Emptied by ClearData before each successful parse, so it only ever holds the records of the
	 * latest reply.
	 */
	public Vector<StockCancelResutlInfo> m_vChedanInfoRecs = null;

	/**
	 * 构造函数。
	 */
	public CancelBatchOrderPackage()
	{
		m_vChedanInfoRecs = new Vector<StockCancelResutlInfo>();
		m_rAnswer = new str_Chedan_Batch_Answer();
	}

	/**
	 * 解析数据。
	 * 
	 * @param head
	 *            帧头。
	 * @param byDatas
	 *            要解析的数据。
	 * @param offset
	 *            数据的偏移量。
	 * @param length
	 *            数据长度。
	 * @return 是否为本包的回报。
	 */
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		FrameHead rHead = (FrameHead) head;
		// Returning false here leaves the frame for some other package to claim.
		if (rHead.getFrameClass() != FrameHead.ANSWERFRAME || rHead.GetFrameType() != 856)
			return false;
		
		int i = 0,nLen = 0,nPos = offset;		
		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		// Decrypts the buffer in place before any field is read, over the encrypted length taken
		// from the frame head rather than over length.
		Des3Code.NewBufferDzyjm(byDatas,offset,rHead.getEncrypLength(),szSecretKey);
		
		//如果回报返回错误
		if (rHead.getAnswerCode() != 0)
		{
			m_rAnswer.m_byAnswerCode = 1;
			ErrorInfo rInfo = new ErrorInfo();
			rInfo.ReadInfo(byDatas,nPos,length);
			m_strError = rInfo.m_strError;
			if (m_strError == null || m_strError.length() == 0)
			{
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		else
		{
			nLen = m_rAnswer.ReadInfo(byDatas,nPos,length);
			nPos += nLen;
			if (m_rAnswer.m_byAnswerCode != 0)
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			else{
				
				this.ClearData();
				
				// The number of records expected is failures plus successes, e.g. 2 failed and 3
				// succeeded gives up to 5 records.
				int nCount = m_rAnswer.m_iFailedNum + m_rAnswer.m_iSuccNum;
				if (nCount > 0)
				{
					// Reading stops at the declared end or the array end, whichever comes first,
					// or when a record reads no bytes, so the vector may hold fewer than nCount
					// entries.
					int nEnd = Math.min(offset + length, byDatas.length);
					for (i = 0; i < nCount && nPos < nEnd; i++)
					{
						StockCancelResutlInfo rInfo = new StockCancelResutlInfo();
						nLen = rInfo.ReadInfo(byDatas,nPos,length);
						if (nLen <= 0)
							break;
						nPos += nLen;
						m_vChedanInfoRecs.addElement(rInfo);
					}
				}
				// Even on success, the head's answer text is stored in m_strError.
				m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			}
		}
		return true;
	}

	/**
	 * 清空本包中动态分配的数据。
	 */
	public void ClearData()
	{
		super.ClearData();
		if (m_vChedanInfoRecs != null)
			m_vChedanInfoRecs.removeAllElements();
	}

	/**
	 * 生成包。
	 * 
	 */
	public void Create(StockEntrustInfo[] infoArr)
	{
		// With no orders, no package is created.
		if (infoArr == null || infoArr.length == 0)
			return;

		int nCount = infoArr.length;
		
		str_Chedan_Batch rAsk = new str_Chedan_Batch(nCount);
		
		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
		rAsk.m_cStation = (byte) -1;
		rAsk.m_cInfo = infoArr;
		Utility.MyCopy(rAsk.m_szPass,TradeManager.m_CustomInfo.m_pcPassword);

		// Each order takes 29 bytes, so the buffer has room for the request and its padding to 24.
		byte szInput[] = new byte[1024 + nCount * 29];
		int iLong = rAsk.WriteInfo(szInput,0);
		// Rounds up to a multiple of 24, e.g. 50 becomes (2+1)*24 = 72; the padding bytes are
		// still zero from the array's allocation.
		if (iLong%24 != 0)
		{
			iLong = (iLong/24+1) * 24;
		}		
		int nBranshCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte szSecretKey[] = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		// Encrypts the padded length in place, using the same key-fetch call as AfterReceive.
		Des3Code.NewBufferZyjm(szInput,0,iLong,szSecretKey);
		CreatePackage((short)855,szInput,0,iLong,(short)1020,nBranshCode,nBranshCode);
	}
}

/*
 * Sends an order together with a check-pass request as one composite frame, and parses the
 * composite answer. Create writes two encrypted sub-packages back to back into szContent: first
 * the check-pass request, signed with the RSA-encrypted random key when TradeManager holds one,
 * then the order. It wraps them with CreatePackage. AfterReceive decrypts the answer in place and
 * reads the check-pass answer, the customer and bank lists, and then the order answer behind a
 * second sub-head. The signing step relies on the public key and random key that
 * NetworkLoginPackage stores, and Create clears that shared state when signing cannot be done.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.BankInfo;
import cn.galvizo.trade.stock.data.CustomInfo;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.str_CheckPass;
import cn.galvizo.trade.stock.data.str_CheckPass_Answer;
import cn.galvizo.trade.stock.data.str_Weituo;
import cn.galvizo.trade.stock.data.str_Weituo_Answer;

import java.math.BigInteger;
import java.util.Vector;

public class OrderCheckPassPackage extends JYDataPackage
{
	public str_Weituo_Answer m_rAnswer = null;
	public String m_strError = null;
	public str_CheckPass_Answer m_rReponseData = null;
	
	/**
	 * Filled by AfterReceive. Entries are appended and nothing here empties the vectors, so
	 * reusing an instance accumulates results.
	 */
	public Vector m_vtCustoms = new Vector();
	public Vector m_vtBankInfo = new Vector();

	public OrderCheckPassPackage()
	{
		m_rAnswer = new str_Weituo_Answer();
		m_rReponseData = new str_CheckPass_Answer();
	}
	public void ClearData()
	{
		m_rAnswer = null;
		m_strError = null;
	}
	
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length)
	{
		boolean bResult = false;
		FrameHead rHead = (FrameHead) head;

		if (rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 2002)
		{
			bResult = true;
			
			TradeManager.getInstance().m_nSerialID = rHead.GetFrameID();

			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// The body is decrypted in place over getEncrypLength bytes from offset, so byDatas is
			// altered for any later reader.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);
			
			int nPos = offset;
			if (rHead.getAnswerCode() != 0)
			{
				m_rReponseData.m_byAnswerCode = 1;
				ErrorInfo rErr =new ErrorInfo();
				rErr.ReadInfo(byDatas, nPos, length);
				m_strError = rErr.m_strError;
				// Falls back to the frame head's answer content when the error record carries no
				// text.
				if (m_strError == null || m_strError.length() == 0)
				{
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			}
			else
			{	
				FrameHead rSubBagHead = new FrameHead();
				rSubBagHead.ByteArray2Head(byDatas, nPos, 100);
				
				// Sub-package heads are 100 bytes. The check-pass answer is bounded by its
				// encrypted length plus 16, and ReadAnswer's return value moves nPos past what it
				// consumed.
				int nLen = rSubBagHead.getEncrypLength()+16;
				nPos +=  100;

				nPos += m_rReponseData.ReadAnswer(byDatas, nPos, nLen);
				
				if(m_rReponseData.m_byAnswerCode == 0)
				{
					short sCustomNum =0;
					// The count is two bytes, high byte first. For example, bytes 0x00 0x03 give 3
					// records of 23 bytes each, 69 bytes in all.
					sCustomNum =(short)(byDatas[nPos]*256+byDatas[nPos+1]);
					nPos += 2;
					
					for(int i=0;i<sCustomNum;i++)
					{
						STR_CUSTOM rLogCustomInfo = new STR_CUSTOM() ;
						rLogCustomInfo.ReadInfo(byDatas, nPos, 23);
						
						m_vtCustoms.addElement(rLogCustomInfo);
						
						nPos +=23;
					}

					
					sCustomNum=(short)(byDatas[nPos]*256+byDatas[nPos+1]);
					nPos+=2;
					
					for(int i=0;i<sCustomNum;i++)
					{
						BankInfo bank_ = new BankInfo();
						// Bank records vary in size, so the position advances by what each
						// ReadInfo reports rather than by a fixed width.
						nPos += bank_.ReadInfo(byDatas, nPos, length);
						m_vtBankInfo.addElement(bank_);
					}
					
					// second sub-package: the order answer
					rSubBagHead.ByteArray2Head(byDatas, nPos, 100);
					nPos +=  100;				
									
					if (rSubBagHead.getAnswerCode() != 0)
					{
						m_rAnswer.m_byAnswerCode = 1;
						ErrorInfo rErr = new ErrorInfo();
						rErr.ReadInfo(byDatas, nPos, length);
						m_strError = rErr.m_strError;
						if (m_strError == null || m_strError.length() == 0)
						{
							m_strError = Utility.GBK2Unicode(rSubBagHead.getAnswerContent());
						}
					}
					else
					{
						// On success the head's answer content is still stored in m_strError, so a
						// non-null m_strError alone does not mean failure; m_rAnswer carries the
						// outcome.
						m_strError = Utility.GBK2Unicode(rSubBagHead.getAnswerContent());
						nPos +=	m_rAnswer.ReadInfo(byDatas, nPos, 33);
					}
				}
			}
		}
		 
		return bResult;
	}
	
	
	public void Create(byte byMMBZ, String strStockID, byte byStation, int nPrice, int nAmount, str_CheckPass rRequest, CustomInfo m_CustomInfo)
	{
		// szContent receives both sub-packages back to back, and nOffset tracks where the next one
		// starts.
		byte[] szContent = new byte[1024];
		byte[] byDatas = new byte[512];

		byte[] szInput = new byte[256];
		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);

		int nOffset = 0;
		{
			int iInLen = rRequest.WriteInfo(byDatas, 0);
			// The length is rounded up to a multiple of 24 before encryption, so 50 bytes become
			// 72. Bytes of byDatas beyond what WriteInfo wrote are included in the encrypted span.
			if (iInLen % 24 != 0) 
			{
				iInLen = (iInLen / 24 + 1) * 24;
			}
			
			int nBranchCode = m_CustomInfo.m_iBranchCode;
			byte[] bySignature = null;
			
			// A signature is attempted only with a 24-byte random key. RSA_Crypt returns null on
			// failure or when the result exceeds 128 bytes.
			if((TradeManager.getInstance().m_byRandData!=null)&&(TradeManager.getInstance().m_byRandData.length==24))
			{
				try
				{
					bySignature = this.RSA_Crypt(TradeManager.getInstance().m_byRandData);
				}
				catch(Exception e)
				{
					bySignature = null;					
					e.printStackTrace();
				}
			}
			
			// with a signature the check-pass request is encrypted with the random key, otherwise fall back to the fixed key
			if(bySignature!=null&&bySignature.length!=0)
			{
				Des3Code.NewBufferZyjm(byDatas, 0, iInLen, TradeManager.getInstance().m_byRandData);
				// A signed sub-package takes its 100-byte head, the padded data and the 128-byte
				// signature, so the order starts after all three.
				nOffset = iInLen + 100 + bySignature.length;				
				CreateOnePackageWithSignature((short) 0x01f9, szContent, byDatas, 0, iInLen, (short) 0x0456, nBranchCode, nBranchCode,bySignature,0,(short)(bySignature.length));
			}
			else
			{				
				// Clearing the shared keys makes later orders take this fixed-key path too, until
				// a new login answer stores both key halves again.
				TradeManager.getInstance().m_byRandData = null;
				TradeManager.m_strPublicKeyE = null;
				TradeManager.m_strPublicKeyN = null;
				
				Des3Code.NewBufferZyjm(byDatas, 0, iInLen, szSecretKey);
				nOffset = iInLen + 100;
				CreateOnePackage((short) 0x01f9, szContent, byDatas, 0, iInLen, (short) 0x03fc, nBranchCode, nBranchCode);
			}
		}
		{
			str_Weituo rAsk = new str_Weituo();

			rAsk.m_cMMBZ = byMMBZ;
			rAsk.m_cStation = byStation;
			rAsk.m_fPrice = nPrice;
			rAsk.m_lVolumn = nAmount;

			rAsk.m_rCustom = rRequest.m_rCustom;

			Utility.MyCopy(rAsk.m_szDummy, m_CustomInfo.m_abyZJZH);
			Utility.MyCopy(rAsk.m_szPass, m_CustomInfo.m_pcPassword);
			Utility.MyCopy(rAsk.m_szStkCode, strStockID.getBytes());

			int iInLen = rAsk.WriteInfo(szInput, 0);
			if (iInLen % 24 != 0)
			{
				iInLen = (iInLen / 24 + 1) * 24;
			}

			// The order sub-package always uses the fixed key, whichever key encrypted the
			// check-pass request.
			Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);
			CreateOnePackage((short) 0x0201, szContent, szInput, nOffset, iInLen, (short) 0x03fc, m_CustomInfo.m_iBranchCode, m_CustomInfo.m_iBranchCode);
			nOffset = nOffset + iInLen + 100;
		}
		CreatePackage((short) 0x07d1, szContent, 2, nOffset, (short) 0x03fc, m_CustomInfo.m_iBranchCode, m_CustomInfo.m_iBranchCode);
		szContent = null;
	}

	/**
	 * E and N are hex strings taken from TradeManager. The data is read as a signed big-endian
	 * integer and raised to E modulo N. The result is 128 bytes, left-padded with zeros, or null
	 * if a key is missing or malformed or the result exceeds 128 bytes.
	 */
	public byte[] RSA_Crypt(byte [] abyData)
	{
		byte[] abyResult = null;
		
		try
		{
			String strPublicKeyE = TradeManager.m_strPublicKeyE;
			BigInteger E = new BigInteger(strPublicKeyE, 16);		

			String strPublicKeyN = TradeManager.m_strPublicKeyN;
			BigInteger N = new BigInteger(strPublicKeyN, 16);

			BigInteger M = new BigInteger(abyData);
			BigInteger C = M.modPow(E, N);
			
			byte[] abyTmp =C.toByteArray();
			// toByteArray adds a leading zero sign byte when the top bit is set, giving 129 bytes,
			// and that byte is dropped here. A 127-byte result is copied to index 1, with index 0
			// left zero.
			int nSkip = (abyTmp.length == 129 && abyTmp[0] == 0) ? 1 : 0;
			int nLen = abyTmp.length - nSkip;
			if (nLen <= 128)
			{
				abyResult = new byte[128];
				System.arraycopy(abyTmp, nSkip, abyResult, 128 - nLen, nLen);
			}
		}
		catch(Exception e)
		{
			abyResult = null;
			e.printStackTrace();
		}
		return abyResult;
	}
}

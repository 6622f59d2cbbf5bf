/*
 * Builds an encrypted request that moves an amount from one fund account to another, and decodes
 * the encrypted answer to it. Create fills a str_InnerTransfer from its arguments plus the session
 * customer record, password and branch code in TradeManager.m_CustomInfo, then serialises, pads,
 * encrypts and sends it as frame 879. AfterReceive takes only answer frame 880, decrypts it in
 * place, and fills m_rAnswer and m_strError for the caller. TradeManager.m_CustomInfo must be
 * filled before Create runs.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.ErrorInfo;
import cn.galvizo.trade.stock.data.str_InnerTransfer;
import cn.galvizo.trade.stock.data.str_InnerTransfer_Answer;


public class InnerTransferPackage extends JYDataPackage {

	/**
	 * Created in the constructor, so AfterReceive can always write into it; m_byAnswerCode is
	 * forced to 1 when the frame header reports failure.
	 */
	public str_InnerTransfer_Answer m_rAnswer = null;
	/**
	 * Stays null unless a matching answer frame arrives.
	 */
	public String m_strError = null;

	public InnerTransferPackage() {
		m_rAnswer = new str_InnerTransfer_Answer();
	}

	/**
	 * Returns false and changes nothing for any other frame; returns true on header failure
	 * without calling the base class, and the base result on success.
	 */
	public boolean AfterReceive(IFrameHead head, byte[] byDatas, int offset, int length) {
		boolean bResult = false;
		FrameHead rHead = (FrameHead) head;

		if (rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 880) {
			bResult = true;

			byte[] szSecretKey = new byte[32];
			Des3Code.NewGetjmKey(szSecretKey);
			// Decrypts only getEncrypLength bytes in place, with the same generated key Create
			// uses, so the ReadInfo calls below see plaintext.
			Des3Code.NewBufferDzyjm(byDatas, offset, rHead.getEncrypLength(), szSecretKey);

			int nPos = offset;
			if (rHead.getAnswerCode() != 0) {
				m_rAnswer.m_byAnswerCode = 1;
				ErrorInfo rErr = new ErrorInfo();
				rErr.ReadInfo(byDatas, nPos, length);
				m_strError = rErr.m_strError;
				// When the error block has no text, the header answer content is converted from
				// GBK instead.
				if (m_strError == null || m_strError.length() == 0) {
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
			} else {
				nPos += m_rAnswer.ReadInfo(byDatas, nPos, length);

				// Both branches take the message from the header content, so m_strError is set
				// even on success.
				if (m_rAnswer.m_byAnswerCode != 0) {
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				} else {
					m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
				}
				bResult = super.AfterReceive(head, byDatas, offset, length);
			}
		}
		return bResult;
	}

	public void Create(byte byStation, String strOutAccount, String strInAccount, String strOutPwd, byte byMoneytype, String strAmt, byte byCashCheck, byte byCheckPwdflag) {

		str_InnerTransfer rAsk = new str_InnerTransfer();

		rAsk.m_cStation = byStation;

		rAsk.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;

		rAsk.m_cCashcheck = byCashCheck;
		rAsk.m_cCheckpwdflag = byCheckPwdflag;
		rAsk.m_cMoneytype = byMoneytype;

		Utility.MyCopy(rAsk.m_szOutfundid, strOutAccount.getBytes());
		Utility.MyCopy(rAsk.m_szOutpassword, strOutPwd.getBytes());

		Utility.MyCopy(rAsk.m_szInfundid, strInAccount.getBytes());
		// The out-account password comes from strOutPwd, but m_szPass always comes from the
		// session.
		Utility.MyCopy(rAsk.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);

		Utility.MyCopy(rAsk.m_szFundeffect, strAmt.getBytes());

		byte[] szInput = new byte[256];

		// pad the request to a multiple of the 24-byte cipher block
		int iInLen = rAsk.WriteInfo(szInput, 0);
		// Worked case: 50 bytes gives 50 % 24 = 2, so (50 / 24 + 1) * 24 = 72, and the 22 extra
		// bytes are encrypted with it.
		if (iInLen % 24 != 0) {
			iInLen = (iInLen / 24 + 1) * 24;
		}

		int nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;

		byte[] szSecretKey = new byte[32];
		Des3Code.NewGetjmKey(szSecretKey);
		Des3Code.NewBufferZyjm(szInput, 0, iInLen, szSecretKey);

		CreatePackage((short) 879, szInput, 0, iInLen, (short) 1020, nBranchCode, nBranchCode);
	}

}

/*
 * Builds binary trade request frames, sends them through the shared connection manager, and
 * matches answers to requests. Each Create method fills a new FrameHead from its arguments and
 * from TradeManager's serial and session values, then serializes the head followed by the body and
 * any signature. CreatePackage and CreatePackageWithSignature keep the frame in this object's
 * m_FrameHead and m_byData, which Send relies on. The two CreateOne variants write into a
 * caller-supplied array instead. Every Create call also rewrites the static FrameHead.ANSWERFRAME
 * through getFrameClass.
 */
package cn.galvizo.trade.access;

import cn.galvizo.gui.base.CViewManager;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.trade.stock.common.Des3Code;
import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class JYDataPackage extends Package {

	/**
	 * Reset to null at the start of every Create method, so a message left by an earlier exchange
	 * never carries over to a new frame.
	 */
	protected String m_strResponseErrorMsg = null;
	public FrameHead m_rHead = null;
	/**
	 * Function codes come in request/answer pairs, and each _A constant is exactly one more than
	 * its request code. IsRightResponse depends on that to accept an answer.
	 */
	public static final short SFT_GETQSCERT = 503;
	public static final short SFT_GETQSCERT_A = 504;
	public static final short SFT_CHECKPASS = 505;
	public static final short SFT_CHECKPASS_A = 506;
	public static final short SFT_CHECK_WEAKPWD = 921;
	public static final short SFT_CHECK_WEAKPWD_A = 922;
	public static final short SFT_LOOKUP_HQ = 521;
	public static final short SFT_LOOKUP_HQ_A = 522;
	public static final short SFT_LOOKUP_WT = 531;
	public static final short SFT_LOOKUP_WT_A = 532;
	public static final short SFT_LOOKUP_CJ = 533;
	public static final short SFT_LOOKUP_CJ_A = 534;
	public static final short SFT_LOOKUP_ZJLS = 525;
	public static final short SFT_LOOKUP_ZJLS_A = 526;
	public static final short SFT_LOOKUP_ZJ = 551;
	public static final short SFT_LOOKUP_ZJ_A = 552;
	/**
	 * Has no _A partner here, although IsRightResponse would still expect 536 as its answer type.
	 */
	public static final short SFT_LOOKUP_HX_ZJ = 535;
	public static final short SFT_LOOKUP_QS = 1601;
	public static final short SFT_LOOKUP_QS_A = 1602;
	public static final short SFT_LOOKUP_BRANCH = 1603;
	public static final short SFT_LOOKUP_BRANCH_A = 1604;
	public static final short SFT_EXCH_LOGIN = 1503;
	public static final short SFT_EXCH_LOGIN_A = 1504;
	public static final short SFT_EXCH_LOGOUT = 1607;
	public static final short SFT_EXCH_LOGOUT_A = 1608;
	public static final short SFT_WEITUO = 0x201;
	public static final short SFT_WEITUO_A = 0x202;
	public static final short SFT_UPDATE_PASS = 0x1ff;
	public static final short SFT_UPDATE_PASS_A = 0x200;
	public static final short SFT_CHEDAN = 515;
	public static final short SFT_CHEDAN_A = 516;
	public static final short SFT_STOCK_PEIHAO = 603;
	public static final short SFT_STOCK_PEIHAO_A = 604;
	public static final short SFT_STOCK_HQ = 523;
	public static final short SFT_STOCK_HQ_A = 524;
	public static final short SFT_STOCK_ZJLS = 633;
	public static final short SFT_STOCK_ZJLS_A = 634;
	public static final short SFT_STOCK_JIAOGE = 635;
	public static final short SFT_STOCK_JIAOGE_A = 636;
	public static final short SFT_PLXD = 527;
	public static final short SFT_PLXD_A = 528;
	public static final short SFT_LOOKUP_STOCK = 537;
	public static final short SFT_LOOKUP_STOCK_A = 538;
	public static final short SFT_BANK_ZZWT = 541;
	public static final short SFT_BANK_ZZWT_A = 542;
	public static final short SFT_BANK_ZJ = 543;
	public static final short SFT_BANK_ZJ_A = 544;
	public static final short SFT_BANK_ZJLS = 545;
	public static final short SFT_BANK_ZJLS_A = 546;
	public static final short SFT_GFBD = 547;
	public static final short SFT_GFBD_A = 548;
	public static final short SFT_ZDJY = 549;
	public static final short SFT_ZDJY_A = 550;
	public static final short SFT_LOOKUP_PUBLICKEY = 1605;
	public static final short SFT_LOOKUP_PUBLICKEY_A = 1606;
	public static final short SFT_NEWSTOCK_ENTRUST = 1207;
	public static final short SFT_NEWSTOCK_ENTRUST_A = 1208;
	public static final short SFT_NEWSTOCK_QUERYMARKET = 4010;
	public static final short SFT_NEWSTOCK_QUERYMARKET_A = 4011;

	public static final short SFT_STOCK_LUCK = 865;
	public static final short SFT_STOCK_LUCK_A = 866;
	public static final short SFT_MARGIN_ENTRUST = 867;
	public static final short SFT_MARGIN_ENTRUST_A = 868;
	public static final short SFT_CASHREPAY = 869; 
	public static final short SFT_CASHREPAY_A = 870;
	public static final short SFT_THIRD_ENTRUST = 871;
	public static final short SFT_THIRD_ENTRUST_A = 872;
	public static final short SFT_QUERY_INTENTIONQUOTE = 873;
	public static final short SFT_QUERY_INTENTIONQUOTE_A = 874;

	public static final short SFT_BANKTRANSFRE_INTURNING = 879;
	public static final short SFT_BANKTRANSFRE_INTURNING_A = 880;
	public static final short SFT_QUERY_HKAMOUNT = 881;
	public static final short SFT_QUERY_HKAMOUNT_A = 882;
	public static final short SFT_QUERY_SUBJECTTMTTERSTOCK = 883;
	public static final short SFT_QUERY_SUBJECTTMTTERSTOCK_A = 884;
	public static final short SFT_QUERY_RZRQCOVENANT = 887;
	public static final short SFT_QUERY_RZRQCOVENANT_A = 888;
	public static final short SFT_QUERY_MULTIFUNDACC = 907;
	public static final short SFT_QUERY_MULTIFUNDACC_A = 908;
	public static final short SFT_QUERY_COMMSTOCK = 901;
	public static final short SFT_QUERY_COMMSTOCK_A = 902;
	
	public static final short SFT_OTHER_QUERYBANKMONEY = 863;
	public static final short SFT_OTHER_QUERYBANKMONEY_A = 864;
	
	public static final short SFT_OPENFUND_QUERYACCOUNT = 833;
	public static final short SFT_OPENFUND_QUERYACCOUNT_A = 834;
	public static final short SFT_EXCH_TRADESET = 2001;
	public static final short SFT_EXCH_TRADESET_A = 2002;
	
	
	public static final short SFT_QZXQ_ENTRUST = 841;
	public static final short SFT_QZXQ_ENTRUST_A = 842;
	public static final short SFT_QZXQ_MAXAMOUNT = 843;
	public static final short SFT_QZXQ_MAXAMOUNT_A = 844;
	public static final short SFT_QZXQ_PRICE= 845;
	public static final short SFT_QZXQ_PRICE_A = 846;
	
	public static final short SFT_QUERY_ZHTC=903;
	public static final short SFT_QUERY_ZHTC_A=904;
	
	public static final short SFT_UPDATE_USERINFO=905;
	public static final short SFT_UPDATE_USERINFO_A=906;

	public static final short SFT_OPENFUND_BUY = 0x327;
	public static final short SFT_OPENFUND_BUY_A = 0x328;
	public static final short SFT_OPENFUND_TRYFORBUY = 0x325;
	public static final short SFT_OPENFUND_TRYFORBUY_A = 0x326;
	public static final short SFT_OPENFUND_REDEEM = 0x329;
	public static final short SFT_OPENFUND_REDEEM_A = 0x32a;
	public static final short 	SFT_OPENFUND_MARKET=817;
	public static final short SFT_OPENFUND_MARKET_A=818;
	
	public static final short  SFT_OPENFUND_CANCEL=811;
	public static final short	SFT_OPENFUND_CANCEL_A=812;
	
	public static final short SFT_OPENFUND_EXCHANGE = 823;
	public static final short SFT_OPENFUND_EXCHANGE_A = 824;
	
	public static final short SFT_OPENFUND_BARGIN = 821;
	public static final short SFT_OPENFUND_BARGIN_A = 822;
	public static final short SFT_OPENFUND_SETSHARE=825;
	public static final short SFT_OPENFUND_SETSHARE_A=826;
	
	public static final short SFT_OPENFUND_QUERYENTRUST=819;
	public static final short SFT_OPENFUND_QUERYENTRUST_A=820;
	
	public static final short SFT_OPENFUND_RISKTEST=0x347;
	public static final short SFT_OPENFUND_RISKTEST_A=0x348;
	public static final short SFT_OPENFUND_RISKANSWER=851;
	public static final short SFT_OPENFUND_RISKANSWER_A=852;
	public static final short SFT_OPENFUND_RISKRESULT=0x355;
	public static final short SFT_OPENFUND_RISKRESULT_A=0x356;
	
	public static final short SFT_OPENFUND_QUERYCOMP=847;
	public static final short SFT_OPENFUND_QUERYCOMP_A=848;
	public static final short SFT_OPENFUND_QUERYPORTIO=0x351;
	public static final short SFT_OPENFUND_QUERYPORTIO_A=0x352;
	
	public static final short SFT_OPENFUND_USERINFO=859;
	public static final short SFT_OPENFUND_USERINFO_A=860;
	
	public static final short  SFT_OPENFUND_OPENREGIST=835;
	public static final short  SFT_OPENFUND_OPENREGIST_A=836;
	public static final short SFT_STOCK_BATCHCANCEL=855;
	public static final short SFT_STOCK_BATCHCANCEL_A=856;
	
	
	// Request frame class depends on the login type; the answer frame class is the next value.
	private int getFrameClass() {
		// With a margin-trade login this gives 65537 and sets ANSWERFRAME to 65538, and otherwise
		// 1 and 2. ANSWERFRAME is static, so the last frame built decides it for all frames.
		int iFrameClass = (CViewManager.LOGINTYPE == CViewManager.TYPE_MARGINTRADE ? 65536 : 0) + 1;
		FrameHead.ANSWERFRAME = iFrameClass + 1;
		return iFrameClass;
	}

	/**
	 * Returns TradeManager's current m_nSerialID as it stands, and this method does not advance
	 * it.
	 */
	static public int GetNextPackageID() {
		return TradeManager.getInstance().m_nSerialID;
	}

	/**
	 * Uses m_FrameHead, so CreatePackage or CreatePackageWithSignature must run first. It returns
	 * false without any network call when the thread pool is null, or when the frame type is
	 * outside the allowed set before login. For example, SFT_WEITUO before login returns false.
	 */
	public boolean Send() {
		boolean bticketsuccess = false;
		// Before login only the login and lookup requests may be sent.
		if (ConnectManager.getInstance().m_threadpool != null && (m_FrameHead.GetFrameType()==JYDataPackage.SFT_EXCH_LOGIN
                    ||m_FrameHead.GetFrameType()==JYDataPackage.SFT_CHECKPASS 
                    ||m_FrameHead.GetFrameType()==JYDataPackage.SFT_LOOKUP_QS
                    ||m_FrameHead.GetFrameType()==JYDataPackage.SFT_LOOKUP_BRANCH
                    ||m_FrameHead.GetFrameType()==JYDataPackage.SFT_LOOKUP_PUBLICKEY
	                || TradeManager.getInstance().HasAlreadyLogin())) {
			// Stamped just before the network call, so the lock start time shared through CTrade
			// reflects this request.
			CTrade.m_nLockStartTime = System.currentTimeMillis();
			bticketsuccess = ConnectManager.getInstance().doNetWork(this);
		}
		return bticketsuccess;
	}

	/**
	 * Builds the frame in m_byData. The body is iLen bytes taken from contentData starting at
	 * iOffset and placed right after the head.
	 */
	public boolean CreatePackage(short iFunctionType, byte[] contentData,
			int iOffset, int iLen, short iEncrypID, int iBranchCode,
			int iDesCode) {
		m_strResponseErrorMsg = null;
		m_FrameHead = new FrameHead();
		FrameHead pPackageHead = (FrameHead) m_FrameHead;
		// The serial is read, not reserved here, so two frames built before TradeManager changes
		// m_nSerialID carry the same serial.
		pPackageHead.m_iSerial = GetNextPackageID();
		pPackageHead.m_uFunction = iFunctionType;
		// A null body gives frame length 0 whatever iLen says, and nothing is copied below.
		pPackageHead.m_iFrameLength = contentData == null ? 0x0 : iLen;
		// Encrypted length is decided from the caller's ID before the 1020-to-1110 switch below,
		// so a switched frame still covers the whole body.
		if (iEncrypID == 1000)
			pPackageHead.m_iEncrypLength = 0;
		else
			pPackageHead.m_iEncrypLength = pPackageHead.m_iFrameLength;

		// The switch happens only when the random data has exactly Des3Code.KEY_LENGTH bytes, and
		// otherwise 1020 is kept.
		if (iEncrypID == 1020
				&& TradeManager.getInstance().m_byRandData != null
				&& TradeManager.getInstance().m_byRandData.length == Des3Code.KEY_LENGTH) {
			iEncrypID = 1110;
		}

		// For this function the offset argument carries the after-ID instead of a body offset.
		if(iFunctionType == SFT_EXCH_TRADESET) {
			pPackageHead.m_uVersion = 0x2350;
			// For example, iOffset 3 gives m_wAfterID 3, and the body is then copied from
			// contentData[0] rather than from index 3.
			pPackageHead.m_wAfterID = (short) iOffset;
			iOffset = 0;
		}

		pPackageHead.m_iSrcCode = 119;
		pPackageHead.m_iFrameClass = getFrameClass();
		pPackageHead.m_uWorkClass = 204;
		pPackageHead.m_uEncrypID = iEncrypID;
		pPackageHead.m_iBranchCode = iBranchCode;
		pPackageHead.m_iDesCode = iDesCode;
		pPackageHead.m_iCoCode = TradeManager.getInstance().m_nSessionID;

		m_byData = null;
		// Sized by the head's own length methods, and Head2ByteArray writes the head at index 0
		// before the body goes in after it.
		m_byData = new byte[pPackageHead.GetHeadLength()
				+ pPackageHead.GetPacketLength()];

		pPackageHead.Head2ByteArray(m_byData, 0);
		if (contentData != null) {
			Utility.byteCopybyte(m_byData, pPackageHead.GetHeadLength(),
					contentData, iOffset, iLen);
		}

		return true;
	}

	
	
	/**
	 * Unlike CreatePackage, it does not test contentData for null when setting lengths, and it
	 * always encrypts exactly iLen bytes regardless of iEncrypID. It also makes no 1020 switch and
	 * leaves the version and after-ID untouched.
	 */
	public boolean CreatePackageWithSignature(short iFunctionType, byte[] contentData,
			int iOffset, int iLen, byte[] signatureData, int nSignOffset, short sSignLen, short iEncrypID, int iBranchCode,
			int iDesCode) {
		m_strResponseErrorMsg = null;
		m_FrameHead = new FrameHead();
		FrameHead pPackageHead = (FrameHead) m_FrameHead;
		pPackageHead.m_iSerial = GetNextPackageID();
		pPackageHead.m_uFunction = iFunctionType;
		// For example, iLen 100 and sSignLen 64 give frame length 164 with 100 encrypted bytes, so
		// the signature stays outside the encrypted span.
		pPackageHead.m_iFrameLength = iLen + sSignLen;
		pPackageHead.m_iEncrypLength = iLen;
		pPackageHead.m_uSignatureLength=sSignLen;

		pPackageHead.m_iSrcCode = 119;
		pPackageHead.m_iFrameClass = getFrameClass();
		pPackageHead.m_uWorkClass = 204;
		pPackageHead.m_uEncrypID = iEncrypID;
		pPackageHead.m_iBranchCode = iBranchCode;
		pPackageHead.m_iDesCode = iDesCode;
		pPackageHead.m_iCoCode = TradeManager.getInstance().m_nSessionID;

		m_byData = null;
		m_byData = new byte[pPackageHead.GetHeadLength()
				+ pPackageHead.GetPacketLength()];

		// Trace runs after all head fields are set and before serialization, so it shows exactly
		// the values written out.
		pPackageHead.Trace();
		pPackageHead.Head2ByteArray(m_byData, 0);
		if (contentData != null) {
			Utility.byteCopybyte(m_byData, pPackageHead.GetHeadLength(),
					contentData, iOffset, iLen);
		}
		
		if(signatureData!=null){
			// Placed directly after the body. With a head length H and iLen 100, the signature
			// starts at index H+100, even if contentData was null and that body space stayed zero.
			Utility.byteCopybyte(m_byData, iLen+pPackageHead.GetHeadLength(),
					signatureData, nSignOffset, sSignLen);
		}

		return true;
	}
	
	/**
	 * Writes the frame into allByteData at destination offset iOffset and sets neither m_FrameHead
	 * nor m_byData, so Send and IsRightResponse do not see it. The caller must size allByteData to
	 * at least iOffset plus head length plus iLen plus sSignLen. Unlike CreatePackage, iOffset is
	 * the destination offset here, and the body is always read from contentData[0].
	 */
	public boolean CreateOnePackageWithSignature(short iFunctionType,
			byte[] allByteData, byte[] contentData, int iOffset, int iLen,
			short iEncrypID, int iBranchCode, int iDesCode,
			byte[] signatureData, int nSignOffset, short sSignLen) {
		m_strResponseErrorMsg = null;
		FrameHead pPackageHead = new FrameHead();
		pPackageHead.m_iSerial = GetNextPackageID();
		pPackageHead.m_uFunction = iFunctionType;
		pPackageHead.m_uSignatureLength=sSignLen;
		
		pPackageHead.m_iFrameLength = contentData == null ? 0x0 : iLen;
		// Encrypted length is fixed before the signature is added to the frame length, so only the
		// body is counted as encrypted.
		if (iEncrypID == 1000)
			pPackageHead.m_iEncrypLength = 0;
		else
			pPackageHead.m_iEncrypLength = pPackageHead.m_iFrameLength;

		// For example, iLen 100, sSignLen 64 and an ID other than 1000 give frame length 164 with
		// 100 encrypted bytes.
		pPackageHead.m_iFrameLength += sSignLen;
		
		if (iEncrypID == 1020
				&& TradeManager.getInstance().m_byRandData != null
				&& TradeManager.getInstance().m_byRandData.length == Des3Code.KEY_LENGTH) {
			iEncrypID = 1110;
		}

		pPackageHead.m_iSrcCode = 119;
		pPackageHead.m_iFrameClass = getFrameClass();
		pPackageHead.m_uWorkClass = 204;
		pPackageHead.m_uEncrypID = iEncrypID;
		pPackageHead.m_iBranchCode = iBranchCode;
		pPackageHead.m_iDesCode = iDesCode;
		pPackageHead.m_iCoCode = TradeManager.getInstance().m_nSessionID;

		// The head goes at iOffset, the body follows at iOffset plus head length, and the
		// signature follows the body.
		pPackageHead.Head2ByteArray(allByteData, iOffset);
		if (contentData != null) {
			Utility.byteCopybyte(allByteData, pPackageHead.GetHeadLength()
					+ iOffset, contentData, 0, iLen);
		}
		
		if(signatureData!=null){
			Utility.byteCopybyte(allByteData, pPackageHead.GetHeadLength()+iLen
					+ iOffset, signatureData, nSignOffset, sSignLen);
		}

		return true;
	}
	
	/**
	 * This is the unsigned form of CreateOnePackageWithSignature, with the same placement rules.
	 * allByteData needs at least iOffset plus head length plus iLen bytes, and this object's
	 * m_FrameHead and m_byData stay unchanged.
	 */
	public boolean CreateOnePackage(short iFunctionType,
			byte[] allByteData, byte[] contentData, int iOffset, int iLen,
			short iEncrypID, int iBranchCode, int iDesCode) {
		m_strResponseErrorMsg = null;
		FrameHead pPackageHead = new FrameHead();
		pPackageHead.m_iSerial = GetNextPackageID();
		pPackageHead.m_uFunction = iFunctionType;

		pPackageHead.m_iFrameLength = contentData == null ? 0x0 : iLen;
		if (iEncrypID == 1000)
			pPackageHead.m_iEncrypLength = 0;
		else
			pPackageHead.m_iEncrypLength = pPackageHead.m_iFrameLength;

		if (iEncrypID == 1020
				&& TradeManager.getInstance().m_byRandData != null
				&& TradeManager.getInstance().m_byRandData.length == Des3Code.KEY_LENGTH) {
			iEncrypID = 1110;
		}

		pPackageHead.m_iSrcCode = 119;
		pPackageHead.m_iFrameClass = getFrameClass();
		pPackageHead.m_uWorkClass = 204;
		pPackageHead.m_uEncrypID = iEncrypID;
		pPackageHead.m_iBranchCode = iBranchCode;
		pPackageHead.m_iDesCode = iDesCode;
		pPackageHead.m_iCoCode = TradeManager.getInstance().m_nSessionID;

		pPackageHead.Head2ByteArray(allByteData, iOffset);
		if (contentData != null) {
			Utility.byteCopybyte(allByteData, pPackageHead.GetHeadLength()
					+ iOffset, contentData, 0, iLen);
		}

		return true;
	}
	
	public void ClearData(){
	}
	
	/**
	 * Returns false for any input and reads none of the answer bytes.
	 */
	@Override
	public boolean AfterReceive(IFrameHead pHead, byte[] pcMem, int iStart, int ilen){
		return false;
	}
	
	/**
	 * Copies ilen bytes from pcMem starting at iStart into a new array. A negative ilen fails when
	 * the array is created.
	 */
	public byte[] ReadBuf(byte[] pcMem, int iStart, int ilen) {
		byte[] buffer = new byte[ilen];
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(pcMem, iStart,
					ilen);
			DataInputStream di = new DataInputStream(bi);
			// ByteArrayInputStream caps the readable range at the end of pcMem, so if fewer than
			// ilen bytes remain, the tail of the buffer stays zero.
			di.read(buffer);
			di.close();
			bi.close();
		} catch (IOException e) {
		}
		// An IOException is swallowed, so the caller gets the buffer as far as it was filled and
		// cannot tell a short read from real zeros.
		return buffer;
	}
	
	/**
	 * Pairs an answer with the last frame stored in m_FrameHead. It returns false if either head
	 * is null, and it needs the same frame ID plus a type one above the request. For example, a
	 * request of type 531 accepts only 532.
	 */
	public boolean IsRightResponse(IFrameHead pAnswerHead) {
		return pAnswerHead != null
				&& m_FrameHead != null
				&& pAnswerHead.GetFrameID() == m_FrameHead.GetFrameID()
				&& pAnswerHead.GetFrameType() == m_FrameHead.GetFrameType() + 1;
	}
}

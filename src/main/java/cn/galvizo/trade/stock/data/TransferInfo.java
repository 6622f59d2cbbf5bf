/*
 * Decodes one 327-byte bank-transfer query record. ReadInfo copies text fields and two single-byte
 * codes from the buffer in wire order. DoTransfer then converts every text array into its String
 * counterpart with Utility.GBK2Unicode, and TRACE is called last.
 */
package cn.galvizo.trade.stock.data;

import cn.galvizo.trade.stock.common.Utility;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// 转账查询结构
public class TransferInfo
{
	/**
	 * Both single-byte fields stay numeric; DoTransfer gives them no string form.
	 */
	public byte m_bySend; //操作是否成功 0成功 1失败
	public byte m_Currency;		// 币种
	public String m_strYHDM = null; // 银行代码
		public String m_strPcAccount = null; //12位交易账号
	public String m_strYWNR = null; // 业务内容
	public String m_strHTXH = null; // 合同序号
	public String m_strBalance;// 银行可用余额
	public String m_strDate = null; // 委托日期
	public String m_strTime = null; // 委托时间
	public String m_strStatus = null; // 委托状态
	public String m_strBeiZhu = null; // 备注
	public String m_strSerialNo=null;//流水号CSerialNo
	public String m_strAccount=null;//客户资金账号
	public String m_strCurrencyName=null;//币别名称m_szCurrencyName9
	public String m_strBankCode=null;//BankCodem_szBankCode20
	public String m_strBankAcc=null;//BankAccountm_szBankAcc20
	public String m_strBankName=null;//BankNamem_szBankName20
	public String m_strReturnInfo=null;//返回信息m_szReturnInfo64

	/**
	 * Array lengths are the wire widths; resizing one moves every later field of the record.
	 */
	public byte m_pcYHDM[] = new byte[20]; // 银行代码
	public byte m_pcAccount[] = new byte[10];
	public byte m_pcYWNR[] = new byte[22]; // 业务内容
	public byte m_pcHTXH[] = new byte[10]; // 合同序号
	public byte m_szBalance[] = new byte[20];//余额
	public byte m_pcDate[] = new byte[9]; // 委托日期
	public byte m_pcTime[] = new byte[9]; // 委托时间
	public byte m_pcStatus[] = new byte[10]; // 委托状态
	public byte m_pcBeiZhu[] = new byte[36]; // 备注
	/**
	 * Ten bytes read only to keep later offsets right; DoTransfer does not convert them.
	 */
	public byte dummy[] = new byte[10]; // 冻结
	public byte m_szSerialNo[] = new byte[11];//流水号
	public byte m_szAccount[] = new byte[21];//客户资金账号
	public byte m_szCurrencyName[] = new byte[9];//币别名称
	public byte m_szBankCode[] = new byte[21];//银行代码
	public byte m_szBankAcc[] = new byte[21];//银行账号
	public byte m_szBankName[] = new byte[21];//银行名称
	public byte m_szReturnInfo[] = new byte[65];//返回信息

	public int ReadInfo(byte[] pcRecv, int iStart, int iLength)
	{
		try
		{
			// Once the slice runs out, read() fills nothing and readByte throws an EOFException
			// that is caught. The remaining fields then keep their previous contents, and
			// conversion still runs.
			ByteArrayInputStream byteIn = new ByteArrayInputStream(pcRecv, iStart, iLength);
    		DataInputStream DataIn = new DataInputStream(byteIn);

    		DataIn.read(m_pcYHDM);			//20
    		DataIn.read(m_pcAccount);			//10
    		DataIn.read(m_pcYWNR);			//22
    		DataIn.read(m_pcHTXH);			//10
    		DataIn.read(m_szBalance);//20
    		m_bySend = DataIn.readByte();
    		DataIn.read(m_pcDate);			//9
    		DataIn.read(m_pcTime);			//9
    		DataIn.read(m_pcStatus);		//10
    		DataIn.read(m_pcBeiZhu);		//36
    		DataIn.read(dummy);				//10
    		DataIn.read(m_szSerialNo);//11
    		DataIn.read(m_szAccount);//21
    		m_Currency = DataIn.readByte();
    		DataIn.read(m_szCurrencyName);//9
    		DataIn.read(m_szBankCode);//21
    		DataIn.read(m_szBankAcc);//21
    		DataIn.read(m_szBankName);//21
    		DataIn.read(m_szReturnInfo);//65
    		
    		DataIn.close();
    		byteIn.close();
		}
		catch (IOException e)
		{
		}
		DoTransfer();
		TRACE();
		// Returns the fixed size 327, the sum of the widths read above, regardless of iLength.
		return 327;
	}

	/**
	 * Each of the 16 assignments uses only its own array, so their order does not matter and the
	 * method can be rerun after any array is changed.
	 */
	public void DoTransfer()
	{
		m_strYHDM = Utility.GBK2Unicode(m_pcYHDM);						// 银行代码
		m_strPcAccount =	Utility.GBK2Unicode(m_pcAccount);		//12位交易账号
		m_strYWNR =Utility.GBK2Unicode(m_pcYWNR);							// 业务内容
		m_strHTXH = Utility.GBK2Unicode(m_pcHTXH);						// 合同序号
		m_strDate = Utility.GBK2Unicode(m_pcDate);						// 委托日期
		m_strTime = Utility.GBK2Unicode(m_pcTime);						// 委托时间
		m_strStatus = Utility.GBK2Unicode(m_pcStatus);					// 委托状态
		m_strBeiZhu = Utility.GBK2Unicode(m_pcBeiZhu);					// 备注
		m_strBalance = Utility.GBK2Unicode(m_szBalance);				//余额
		m_strSerialNo = Utility.GBK2Unicode(m_szSerialNo);				//SerialNo
		m_strAccount = Utility.GBK2Unicode(m_szAccount);				//Account
		m_strCurrencyName = Utility.GBK2Unicode(m_szCurrencyName);		//MoneyType
		m_strBankCode = Utility.GBK2Unicode(m_szBankCode);				//BankCode
		m_strBankAcc = Utility.GBK2Unicode(m_szBankAcc);				//BankAccount
		m_strBankName = Utility.GBK2Unicode(m_szBankName);				//BankName
		m_strReturnInfo = Utility.GBK2Unicode(m_szReturnInfo);		//RetrunTaskId::返回信息
	}

	public void TRACE()
	{
	}
};

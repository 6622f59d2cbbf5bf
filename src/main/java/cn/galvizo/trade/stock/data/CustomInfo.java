/*
 * Holds one customer's login-side data: fixed-size byte buffers for password, names, class, status
 * and fund account, plus lists of shareholder and bank codes. The constructor sizes every buffer
 * from the constants at the bottom. DeleteData empties both lists and zeroes the password, the
 * STR_CUSTOM fields and the fund account so the object can be reused.
 */
package cn.galvizo.trade.stock.data;

import java.util.Vector;

public class CustomInfo {
	
 public String 		m_strQSName;					/* 券商名称 */
 public STR_CUSTOM	m_rCustom;						/* 期权客户帐号 */
 public byte   		m_pcPassword[];					/* 登录密码 */
 public byte   		m_pcCName[];					/* 客户中文名称 */
 public byte   		m_pcClass[];					/* 客户名称 */
 public byte   		m_pcStatus[];					/* 客户状态 */
 public int    		m_dwExchAttrib;					/* 交易所属性 */
 public int			m_iBranchCode;					/* 营业部代码*/
 public int			m_nIndex;						/* 索引号 */
 public Vector 		m_aStocker;						/* 股东代码列表 LinkArray<STR_STOCKER> */
 public Vector 		m_aPtrYHDM;						/* 银行代码列表 */
 public byte   		m_cStation;						/* 营业部类别 */
 public byte   		m_abyZJZH[];					/* 资金账号 */
 public String		m_strPassword;
	
 public CustomInfo()
 {
	m_cStation = 'A';
	m_strQSName = new String("");
	m_rCustom = new STR_CUSTOM();
 	m_pcPassword = new byte[STR_LEN_PASSWD];
 	m_pcCName = new byte[STR_LEN_CNAME];
 	m_pcClass = new byte[STR_LEN_CUSTOM_CLASS];
 	m_pcStatus = new byte[STR_LEN_CUSTOM_STATUS];
 	m_aStocker = new Vector();
 	m_aPtrYHDM = new Vector();
 	m_abyZJZH = new byte[STR_LEN_CUSTOM_ID];
 	m_strPassword = null;
 }
 
 public void DeleteData()
 {
	 	// Only the lists, the password, the STR_CUSTOM fields and the fund account are reset.
	 	// m_pcCName, m_pcClass, m_pcStatus, m_iBranchCode and the other scalars keep their values.
	 	m_aStocker.removeAllElements();
	 	//删除保存银行账户的列表
	 	m_aPtrYHDM.removeAllElements();
	 
	 	int index = 0;
	 	for(index = 0; index < STR_LEN_PASSWD; index ++ )
	 		m_pcPassword[index] = 0;
	 	m_rCustom.m_cType = 0;
	 	// These bounds assume STR_CUSTOM's m_pcName has at least STR_LEN_CNAME bytes and dummy at
	 	// least STR_LEN_SHORT_NAME bytes; a shorter array would throw.
	 	for(index = 0; index < STR_LEN_CNAME; index ++ )
	 		m_rCustom.m_pcName[index] = 0;
	 	for(index = 0; index < STR_LEN_SHORT_NAME; index ++ )
	 		m_rCustom.dummy[index] = 0;
	 	
	 	int len = m_abyZJZH.length;
	 	for(index = 0; index < len; ++index)
	 		m_abyZJZH[index] = 0;
	 	
	 	m_strPassword = null;
 }
 
 final static int STR_LEN_PASSWD = 10;
 final static int STR_LEN_CUSTOM_CLASS = 10;
 final static int STR_LEN_CUSTOM_STATUS = 10;
 final static int STR_LEN_CUSTOM_ID = 12;
 final static int STR_LEN_SHORT_NAME = 10;
 final static int STR_LEN_CNAME = 12;
}

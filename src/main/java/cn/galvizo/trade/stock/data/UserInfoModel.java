package cn.galvizo.trade.stock.data;

public class UserInfoModel {
	// 0：开户
	public final static int ID_FUND_OPEN = 0;
	// 1:登记
	public final static int ID_FUND_REGIST = 1;

	public int m_iOpenType; // 0:开户 1:登记
	public int m_iBillType; // 0:个人 1:机构
	// 以下为个人信息字段
	public String m_strFundCompany; // 资金公司
	public String m_strFundAccount; // 基金账号
	public String m_strUserZjAccount; // 资金账号
	public String m_strCompCode; // 会员编号
	public String m_strUserName; // 用户姓名
	public String m_strUserIDNum; // 用户身份证号
	public int m_iUserIDType; // 用户身份证类型
	public String m_strUserTelNum; // 用户联系电话
	public String m_strUserPhoneNum; // 用户手机号码
	public int m_iSex; // 用户性别
	public String m_strUserPostCode; // 用户邮编
	public String m_strUserAddr; // 用户地址
	public String m_strUserEmail; // 用户EMAIL
	public int m_iShareType; // 分成类型
}

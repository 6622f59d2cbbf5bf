/*
 * Builds the request that asks for the branch list for one nQSCode and parses the matching answer
 * frame into m_vtBranchList. Create sends a 4-byte body holding only that code. AfterReceive reads
 * a 4-byte code and a 2-byte count, then that many 72-byte records, each made of a 4-byte branch
 * code, a 64-byte name and a 4-byte attribute.
 */
package cn.galvizo.trade.stock.packages;

import cn.galvizo.trade.access.FrameHead;
import cn.galvizo.trade.access.IFrameHead;
import cn.galvizo.trade.access.JYDataPackage;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.LoginAccountInfo;

import java.util.Vector;

//分支营业部列表
public class QueryBranchList extends JYDataPackage {

	public Vector m_vtBranchList;		//分支营业部列表
	public int    m_nQSCode;
	public String m_strError;			//错误信息
	public int    m_iAnswerCode;
	

	public QueryBranchList() {
		m_vtBranchList = new Vector();
		m_nQSCode = 0;
		m_strError = null;
		m_iAnswerCode = 0;
	}
		
	@Override
	public void ClearData() {
		super.ClearData();
		
		if( m_vtBranchList != null )
			m_vtBranchList.removeAllElements();
	}

	@Override
	public boolean AfterReceive(IFrameHead headerData, byte[] byDatas,
			int offset, int length) {
		FrameHead rHead = (FrameHead)headerData;
		// Any other frame returns false and leaves every field untouched.
		if( rHead.getFrameClass() == FrameHead.ANSWERFRAME && rHead.GetFrameType() == 1604) {
			
			
			int nPos = offset;
			
			m_nQSCode = Utility.byte2int(byDatas, nPos);
			nPos += 4;
			
			// The count is a signed short, so a negative value makes the loop below run zero
			// times.
			short sCount = Utility.byte2short(byDatas, nPos);
			nPos += 2;
			
			m_strError = Utility.GBK2Unicode(rHead.getAnswerContent());
			m_iAnswerCode = rHead.getAnswerCode();
			
			//清理
			m_vtBranchList.removeAllElements();
			
			// The buffer is reused for every record; each copy overwrites all 64 bytes, so no text
			// carries over between records.
			byte[] byBranchData = new byte[64];
			for( short i=0; i<sCount; i++) {
				
				int nBranchCode = Utility.byte2int(byDatas, nPos);
				nPos += 4;
				Utility.byteCopybyte(byBranchData, 0, byDatas, nPos, 64);
				nPos += 64;
				
				int nAttribute = Utility.byte2int(byDatas, nPos);
				nPos += 4;
				
				LoginAccountInfo rOne = new LoginAccountInfo();
				rOne.m_dwAttrib = nAttribute;
				
				String strName = Utility.Ds2Unicode1(byBranchData).trim();
				// Drops everything up to and including the first space, so "001 Main" becomes
				// "Main"; a name without a space is kept whole.
				int index = strName.indexOf(" ");
				if( index!=-1) {
					strName = strName.substring(index+1);
				}
				
				rOne.m_strName = strName;
				rOne.m_lCode = nBranchCode;
				
				//添加
				m_vtBranchList.addElement(rOne);
				
			}
			
			return true;
		}
		
		
		
		
		
		
		return false;
	}

	public void Create(int nQSCode) {
		
		byte[] byData = new byte[4];
		Utility.int2byte(byData, 0, nQSCode);
		
		CreatePackage((short)1603, byData, 0, 4, (short)1000, 0, 0);
		
		
	}
}

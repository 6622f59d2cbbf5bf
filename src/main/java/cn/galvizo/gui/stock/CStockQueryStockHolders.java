/*
 * Builds the stock holder account table from the shared STR_CUSTOM.m_vtCustoms list on each
 * Update, and OnCreatePage runs one Update right after the base page is set up. Update first picks
 * a capital account number. It then copies the listable entries into m_vtCustoms and turns each
 * one into a five-column row of m_data, which goes to m_table with the titles.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;

import cn.galvizo.gui.base.CTableView;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.STR_CUSTOM;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CStockQueryStockHolders extends CTableView {
	
	private List<List<Object>> m_data 									= null;
	/**
	 * Filtered holder entries from the latest Update; it is cleared before each refill, so entries
	 * never pile up across updates.
	 */
	private Vector m_vtCustoms  										= new Vector();
	
	public CStockQueryStockHolders(Context context) {
		super(context);
	}

	public CStockQueryStockHolders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }	
	
	@Override
	public void OnCreatePage() {
		super.OnCreatePage();		
		Update(false);
	}
	
	@Override
	public void Update (boolean bRealTime) {
		super.Update(bRealTime);
		
		if (m_table != null) {
				if (STR_CUSTOM.m_vtCustoms != null) {
					int i = 0;
					int nCount = STR_CUSTOM.m_vtCustoms.size();
					String strZJZH = null;
					STR_CUSTOM custom = null;
					// the account number of the first type-4 entry is shown as the capital account
					for (i = 0; i < nCount; i++) {
						custom =  STR_CUSTOM.m_vtCustoms.get(i);
						if (custom.m_cType == AccountType.ACCOUNT_TYPE_ZJZH) {
							strZJZH = custom.m_strPcName;
							break;
						}
					}

					
					m_data = new ArrayList<List<Object>>();
					
					// Cleared first so that entries from a previous Update do not appear twice
					// when the shared list is read again.
					m_vtCustoms.clear();
					Vector<STR_CUSTOM> vtCustoms = STR_CUSTOM.m_vtCustoms;
					for (i = 0; i < vtCustoms.size(); i++) {
						custom = vtCustoms.get(i);
						// account types 4 and 6 are not listed
						if (custom.m_cType != AccountType.ACCOUNT_TYPE_ZJZH
								&& custom.m_cType != AccountType.ACCOUNT_TYPE_KHDM) {
							m_vtCustoms.add(vtCustoms.elementAt(i));
						}
					}
					
					if (m_vtCustoms.size() > 0) {
						for (i = 0; i < m_vtCustoms.size(); i++) {
							List<Object> list = new ArrayList<Object>();
							
							STR_CUSTOM rCustom = (STR_CUSTOM) m_vtCustoms.get(i);
							list.add(STR_CUSTOM.m_strUserName);																									
							list.add(AccountType.getAccNameByType(rCustom.m_cType));
							list.add(rCustom.m_strPcName);
							// When the list has no ZJZH entry, this falls back to the logged-in
							// customer's m_strPcName; e.g. entries {ZJZH "100", holder "S1"} give
							// S1's row the value "100".
							list.add(strZJZH==null?TradeManager.m_CustomInfo.m_rCustom.m_strPcName:strZJZH);
							list.add(rCustom.IsCreditHolder() ? "信用股东账号":"普通股东账号");
							m_data.add(list);
						}
					}else{
						// With no listable entries m_data stays a new empty list, so the alert is
						// shown and the table below is emptied too.
						ShowAlert("系统提示", "股东账号信息提示：对不起，没有股东账号信息！");
					}
				}
				
			m_table.setFirstTitle("用户姓名");		
			m_table.setFloatingTitles(new String[] {"市场类别", "股东代码", "资金账号", "股东账号类型"});		
			// If STR_CUSTOM.m_vtCustoms is null, m_data keeps whatever it held before, which is
			// null before the first build.
			m_table.InitData(m_data);
		}
	}	
}

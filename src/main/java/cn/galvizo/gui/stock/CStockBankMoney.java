/*
 * Builds and runs a bank balance query page. OnCreatePage inflates the layout and wires both
 * buttons to onClick. InitGUI fills the bank spinner from the shared static BankInfo.m_vtBankInfo
 * list and the currency spinner from MoneyInfo.CURRENCY_TYPES. When the query button is pressed,
 * OnConfirm checks the visible password fields, sets m_lastPackageId and calls SendPackage.
 * SendPackage registers this page under "query_bankmoney" and sends the request. receiveMessage
 * picks up the reply with that tag and posts an alert. Spinner position i stands for list entry i
 * throughout, so the list must not change between building the spinner and sending.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.gui.base.CPageView;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.BankInfo;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.packages.QueryBankMoneyPackage;

// 查询银行余额
// 特殊处理：根据所选的银行，是否需要银行密码来决定显隐密码输入项
public class CStockBankMoney extends CPageView implements View.OnClickListener{
	
	/**
	 * SendPackage sends only when m_lastPackageId equals this id, so OnConfirm must set it first.
	 */
	private static final int IDExecQueryBankMoney = 0;
	
	protected Spinner m_spBank = null;
	protected Spinner m_spCurrency = null;
	protected LinearLayout m_llBankPwdContent = null;
	protected EditText m_edtBankPwd = null;
	protected LinearLayout m_llAccountPwdContent = null;
	protected EditText m_edtAccountPwd = null;
	protected TextView m_btnQuery = null;
	protected TextView m_btnReset = null;

	public CStockBankMoney(Context context) {
		super(context);
	}
	
	public CStockBankMoney(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
		
		// The layout is inflated with no parent, so it gets explicit fill-width, wrap-height
		// params, with weight 1 to take leftover space when its parent is a LinearLayout.
		LinearLayout layoutMiddle = (LinearLayout) inflate(getContext(), CTradeLink.layout.getCtradeStockBankmoney(), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		layoutMiddle.setLayoutParams(params);
		if (layoutMiddle != null) {
			// Views are looked up by CTradeLink ids. Both buttons route their clicks to onClick
			// below.
			m_spBank = (Spinner) layoutMiddle.findViewById(CTradeLink.id.getcSpBank());
			m_spCurrency = (Spinner) layoutMiddle.findViewById(CTradeLink.id.getcSpCurrency());
			m_llBankPwdContent = (LinearLayout) layoutMiddle.findViewById(CTradeLink.id.getcBankPwdContent());
			m_llAccountPwdContent = (LinearLayout) layoutMiddle.findViewById(CTradeLink.id.getcPassword());
			m_edtBankPwd = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtBankpwd());
			m_edtAccountPwd = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtPassword());
			m_btnQuery = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnQuery());
			m_btnQuery.setOnClickListener(this);
			m_btnReset = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnReset());
			m_btnReset.setOnClickListener(this);
		}
		
		addContentViewWithScroll(layoutMiddle);
	}

	@Override
	public void InitGUI() {
		// 处理银行选项下拉列表
		if (m_spBank != null) {
			// When the list is empty, a single placeholder entry is shown. Position 0 then has no
			// BankInfo behind it, which is why the listener and SendPackage check the size.
			String[] m_bankTypes = new String[] {"没有可用银行"};
			int size = BankInfo.m_vtBankInfo.size();
			if (size > 0) {
				m_bankTypes = new String[size];
				for (int i = 0; i < size; i++) {
					BankInfo bankInfo = BankInfo.m_vtBankInfo.get(i);
					// Labels are built in list order, so spinner position i matches m_vtBankInfo
					// entry i, and the listener and SendPackage rely on this.
					if (TradeManager.m_CustomInfo.m_rCustom.m_strPcName.equals(bankInfo.m_strAccount)) { // 主账号
						m_bankTypes[i] = bankInfo.m_strBankName + "（主）";
					} else {
						m_bankTypes[i] = bankInfo.m_strBankName;
					}
				}
			}
			// 创建一个数组适配器
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, m_bankTypes);
			// 设置下拉列表风格
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将适配器加入到下拉列表中
			m_spBank.setAdapter(bankAdapter);
			// Shows or hides the two password rows to match the selected bank. OnConfirm tests the
			// row visibility, not BankInfo, so this listener decides which passwords are required.
			// For example, a bank that needs only the bank password gets its account row set to
			// GONE and its bank row set to VISIBLE.
			m_spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// With the placeholder entry, the rows keep whatever visibility the layout
					// gives them.
					if (BankInfo.m_vtBankInfo.size() > 0) {
						BankInfo info = BankInfo.m_vtBankInfo.get(position);
						if (info.isYENeedAccountPwd()) { // 是否需要资金密码
							m_llAccountPwdContent.setVisibility(View.VISIBLE);
						} else {
							m_llAccountPwdContent.setVisibility(View.GONE);
						}
						if (info.isYENeedBankPwd()) { // 是否需要银行密码
							m_llBankPwdContent.setVisibility(View.VISIBLE);
						} else {
							m_llBankPwdContent.setVisibility(View.GONE);
						}
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		// 处理币种选项下拉列表
		if (m_spCurrency != null) {
			// 创建一个数组适配器
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, MoneyInfo.CURRENCY_TYPES);
			// 设置下拉列表风格
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将适配器加入到下拉列表中
			m_spCurrency.setAdapter(bankAdapter);
		}
	}

	@Override
	public void SendPackage() {
		if (m_rTradeManager != null && m_lastPackageId == IDExecQueryBankMoney) {
			// This position also indexes m_vtBankInfo directly, relying on the one-to-one label
			// order set up in InitGUI.
			int bankSelectedIndex = m_spBank.getSelectedItemPosition();
			// 服务器字段赋值
			STR_CUSTOM custom = new STR_CUSTOM();
			custom.m_cType = AccountType.ACCOUNT_TYPE_ZJZH;
			// If the list is empty, bankCode stays 0 and both passwords stay null. OnConfirm never
			// sends with an empty list, so these defaults apply only when SendPackage is called
			// another way.
			int bankCode = 0;
			// 获取用户资金账号
			int size = BankInfo.m_vtBankInfo.size();
			String bankPwd = null;
			String accountPwd = null;
			if (size > 0) {
				BankInfo bankInfo = BankInfo.m_vtBankInfo.get(bankSelectedIndex);
				// The bank code string is turned into an int and back into a decimal string for
				// PrepareQueryBankMoney.
				bankCode = CGlobalInfo.GetInt(bankInfo.m_strBankCode);
				custom.m_strPcName = bankInfo.m_strAccount;
				Utility.MyCopy(custom.m_pcName, bankInfo.m_account);
				// A password is read only when the bank requires it. Otherwise null goes into the
				// request for that password.
				if (bankInfo.isYENeedAccountPwd()) { // 是否需要资金密码
					accountPwd = m_edtAccountPwd.getText().toString();
				}
				if (bankInfo.isYENeedBankPwd()) { // 是否需要银行密码
					bankPwd = m_edtBankPwd.getText().toString();
				}
			}
			// The currency position indexes MoneyInfo.CURRENCY_FLAGS, so that array must follow
			// the order of CURRENCY_TYPES and be at least as long.
			int currencyType = m_spCurrency.getSelectedItemPosition();
			
			Package rPackage = m_rTradeManager.PrepareQueryBankMoney(custom, String.valueOf(bankCode), bankPwd, accountPwd, MoneyInfo.CURRENCY_FLAGS[currencyType]);
			// The handler is registered and the package tagged before sending, because
			// receiveMessage matches replies by that tag.
			m_rTradeManager.RegisterMessageHandle("query_bankmoney", this);
			rPackage.setType("query_bankmoney");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();				
		}
	}


	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean result = false;
		// Packages with any other type are left alone, and the method returns false for them.
		if (m_rTradeManager != null && rOnePackage != null && rOnePackage.getType().equals("query_bankmoney")) {
			HideProgressBar();
			
			// The cast relies on the manager delivering a QueryBankMoneyPackage for this tag.
			final QueryBankMoneyPackage rPackage = (QueryBankMoneyPackage) rOnePackage;
	
			// The alert and field clearing are posted to m_handler so the view work runs on that
			// handler's thread.
			m_handler.post(new Runnable() {
				public void run() {
					// A nonzero answer code shows the server's error text; zero shows the balance.
					if (rPackage.m_rAnswer.m_byAnswerCode != 0) { // '0': 执行成功
						ShowAlert("系统提示", "查询银行余额提示：" + rPackage.m_strError);
					} else {
						ShowAlert("温馨提示", "查询到余额为：" + rPackage.m_rAnswer.m_strBalance);
					}
					// Passwords are cleared after every reply, but the bank and currency
					// selections are kept.
					ClearData();
					removeCallbacks(this);
				}
			});
			
			result = true;
		}
		return result;
	}

	@Override
	public void OnConfirm() {
		if (BankInfo.m_vtBankInfo.size() == 0) {
			ShowAlert("温馨提示", "没有可用的银行信息！");
		} else {
			// Emptiness is checked only for rows the bank listener made visible. If both are
			// hidden, the query is sent with no password check.
			if (m_llAccountPwdContent.getVisibility() == View.VISIBLE) {
				String accountPwd = m_edtAccountPwd.getText().toString();
				if (accountPwd.length() == 0) {
					ShowAlert("温馨提示", "资金密码不能为空！");
					return;
				}
			}
			if (m_llBankPwdContent.getVisibility() == View.VISIBLE) {
				String bankPwd = m_edtBankPwd.getText().toString();
				if (bankPwd.length() == 0) {
					ShowAlert("温馨提示", "银行密码不能为空！");
					return;
				}
			}
			
			// This must be set before SendPackage, because SendPackage tests it.
			m_lastPackageId = IDExecQueryBankMoney;
			
			SendPackage();
		}
	}

	@Override
	public void OnReset() {
		m_edtBankPwd.setText("");
		m_edtAccountPwd.setText("");

		// Returns both spinners to position 0 after clearing the passwords.
		m_spBank.setSelection(0); // 第一条信息回归
		m_spCurrency.setSelection(0); // 选中第一条
	}

	@Override
	public void ClearData() {
		// Unlike OnReset, leaves both spinner selections as they are.
		m_edtBankPwd.setText("");
		m_edtAccountPwd.setText("");
	}

	@Override
	public void onClick(View v) {
		// Views are compared with the button fields; any other view is ignored.
		if (v.equals(m_btnQuery)) {
			OnConfirm();
		} else if (v.equals(m_btnReset)) {
			OnReset();
		}
	}

}

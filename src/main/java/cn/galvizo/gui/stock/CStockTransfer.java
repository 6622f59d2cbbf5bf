/*
 * Shows a page for moving money between a securities fund account and a linked bank, in the
 * direction held by m_sExchageDirect. OnCreatePage inflates the form and wires the transfer and
 * reset buttons. InitGUI fills the account, bank and currency spinners from BankInfo.m_vtBankInfo
 * and MoneyInfo.CURRENCY_TYPES and keeps account and bank on the same position. Pressing transfer
 * runs OnConfirm, which checks the input and asks for confirmation before SendPackage builds a
 * "transfer" package and sends it through m_rTradeManager. receiveMessage takes the reply of that
 * type, posts an alert to the UI thread and clears the inputs.
 */
package cn.galvizo.gui.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.gui.base.CPageView;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.BankInfo;
import cn.galvizo.trade.stock.data.MoneyInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.packages.TransferPackage;

/** 银证转账
 *
 */
public class CStockTransfer extends CPageView
    implements View.OnClickListener
{
	//---------------------------------------------------------------------------
	public static byte EXCHAGE_YHZZQ = (byte)'I'; //银行转证券 I
	public static byte EXCHAGE_ZQZYH = (byte)'O'; //证券转银行 O

	/**
	 * Only the two constants above are compared against this byte; any other value set through
	 * setInitialObject leaves the password rows unchanged, sends no passwords and gives an empty
	 * confirm message.
	 */
	protected byte m_sExchageDirect = EXCHAGE_ZQZYH; // 默认为证券转银行

	protected Spinner m_spAccount = null;
	protected Spinner m_spBank = null;
	protected Spinner m_spCurrency = null;
	protected EditText m_edtMoney = null;

	/**
	 * The visibility of these two rows is set by the bank listener and then read by OnConfirm to
	 * decide which passwords must be filled in.
	 */
	protected LinearLayout m_llBankPwdContent = null;
	protected EditText m_edtBankPwd = null;
	protected LinearLayout m_llAccountPwdContent = null;
	protected EditText m_edtPassword = null;

	protected TextView m_btnTransfer = null;
	protected TextView m_btnReset = null;

	public CStockTransfer(Context context) {
		super(context);
	}
	public CStockTransfer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnCreatePage()
	{
		super.OnCreatePage();

		//添加主内容界面
		LinearLayout layoutMiddle = (LinearLayout)inflate(this.getContext(), CTradeLink.layout.getCtradeStockTransfer(),  null);
		// The width fills the parent, and weight 1 asks for a share of spare space when the parent
		// is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		layoutMiddle.setLayoutParams(params);

		if(layoutMiddle != null) {
			// These fields are filled here and read by InitGUI, SendPackage, OnConfirm and
			// OnResetInput, so OnCreatePage must run before any of them.
			m_spAccount = (Spinner)layoutMiddle.findViewById(CTradeLink.id.getcSpAccount());
			m_spBank = (Spinner)layoutMiddle.findViewById(CTradeLink.id.getcSpBank());
			m_spCurrency = (Spinner)layoutMiddle.findViewById(CTradeLink.id.getcSpCurrency());
			m_edtMoney = (EditText)layoutMiddle.findViewById(CTradeLink.id.getcEdtMoney());

			m_edtPassword = (EditText)layoutMiddle.findViewById(CTradeLink.id.getcEdtPassword());

			m_llBankPwdContent = (LinearLayout)layoutMiddle.findViewById(CTradeLink.id.getcBankPwdContent());
			m_llAccountPwdContent = (LinearLayout)layoutMiddle.findViewById(CTradeLink.id.getcPassword());

			m_edtBankPwd = (EditText)layoutMiddle.findViewById(CTradeLink.id.getcEdtBankpwd());

			m_btnTransfer = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnTransfer());
			// Both buttons share this page as their listener, and onClick tells them apart.
			m_btnTransfer.setOnClickListener(this);
			m_btnReset = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnReset());
			m_btnReset.setOnClickListener(this);
		}

		this.addContentViewWithScroll(layoutMiddle);
	}


	//初始化界面
	@Override
	public void InitGUI()
	{
		// When BankInfo.m_vtBankInfo is empty the spinner holds one placeholder entry; with three
		// bank entries it holds their three m_strAccount values in list order.
		String[] m_accounts = {"没有资金账号"};
		int i, size;
		if(m_spAccount != null)
		{
			size = BankInfo.m_vtBankInfo.size();
			if(size > 0)
			{
				m_accounts = new String[size];
				for(i=0;i<size;i++)
				{
					BankInfo bankInfo;
					bankInfo = BankInfo.m_vtBankInfo.get(i);
					m_accounts[i] = bankInfo.m_strAccount;
				}
			}
			ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(
                this.getContext(),
                android.R.layout.simple_spinner_item,
                m_accounts);
			accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_spAccount.setAdapter(accountAdapter);
			m_spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long rowId) {
					// Accounts and banks are built from the same m_vtBankInfo list in the same
					// order, so the same position names one entry in both. Each listener sets the
					// other spinner. Android fires a listener only when the selection changes, but
					// this host fires it on every setSelection, so the bank is set only when it
					// differs, which ends the loop.
					if (m_spBank.getSelectedItemPosition() != pos)
						m_spBank.setSelection(pos); //账户改变的话, 银行同时改变
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

		}
		// As with accounts, one placeholder stands in when there are no bank entries, so both
		// spinners always have the same length.
		String[] m_bankTypes = {"没有可用银行"};
		if(m_spBank != null)
		{
			size = BankInfo.m_vtBankInfo.size();
			if(size > 0)
			{
				m_bankTypes = new String[size];
				for(i=0;i<size;i++)
				{
					BankInfo bankInfo;
					bankInfo = BankInfo.m_vtBankInfo.get(i);
					// An entry is marked as main when its account equals the customer's
					// m_strPcName; a bank named X with that account is shown as "X（主）".
					if(TradeManager.m_CustomInfo.m_rCustom.m_strPcName.equals(bankInfo.m_strAccount)) //如果是主要账户外加（主）
						m_bankTypes[i] = bankInfo.m_strBankName+"（主）";
					else
						m_bankTypes[i] = bankInfo.m_strBankName;
				}
			}
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(
                this.getContext(),
                android.R.layout.simple_spinner_item,
                m_bankTypes);
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_spBank.setAdapter(bankAdapter);
			m_spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos,
						long rowId) {
					// The size check stops the placeholder at position 0 from indexing an empty
					// list.
					if(BankInfo.m_vtBankInfo.size()>0) {
						BankInfo bankInfo = BankInfo.m_vtBankInfo.get(pos);
						// Each bank entry has separate password needs for each direction, so the
						// same bank can show different rows for bank-to-securities and
						// securities-to-bank.
						if (m_sExchageDirect == EXCHAGE_YHZZQ) {
							//如果需要密码,则显示密码输入框
							if (bankInfo.isYZNeedAccountPwd())
								m_llAccountPwdContent.setVisibility(View.VISIBLE);
							else
								m_llAccountPwdContent.setVisibility(View.GONE);

							if (bankInfo.isYZNeedBankPwd())
								m_llBankPwdContent.setVisibility(View.VISIBLE);
							else
								m_llBankPwdContent.setVisibility(View.GONE);
						} else if (m_sExchageDirect == EXCHAGE_ZQZYH) {
							//如果需要密码,则显示密码输入框
							if (bankInfo.isZYNeedAccountPwd())
								m_llAccountPwdContent.setVisibility(View.VISIBLE);
							else
								m_llAccountPwdContent.setVisibility(View.GONE);

							if (bankInfo.isZYNeedBankPwd())
								m_llBankPwdContent.setVisibility(View.VISIBLE);
							else
								m_llBankPwdContent.setVisibility(View.GONE);
						}
						// This moves the account spinner to the bank's position; the account
						// listener then finds the bank already there and does not set it back.
						m_spAccount.setSelection(pos); //银行改变的话, 账户同时改变
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		// Positions in this spinner index MoneyInfo.CURRENCY_TYPES, and SendPackage uses the same
		// position in MoneyInfo.CURRENCY_FLAGS, so the two arrays must stay in the same order.
		if(m_spCurrency != null)
		{
			ArrayAdapter<String> currAdapter = new ArrayAdapter<String>(
                this.getContext(),
                android.R.layout.simple_spinner_item,
                MoneyInfo.CURRENCY_TYPES);
			currAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_spCurrency.setAdapter(currAdapter);
		}
	}

	/****************************************************************************
	函数功能：发送/链接package
	函数参数：成功信息
	返回结果：
	*****************************************************************************/
	@Override
	public void SendPackage()
	{
		//---------------------------------------------------------
		if(m_rTradeManager == null  || m_lastPackageId != 0)
			return;

		// The amount is sent as trimmed text with no parsing here; OnConfirm has only checked that
		// it is not empty.
		String strMoney = m_edtMoney.getText().toString().trim();
		int bankSelectedIndex = m_spBank.getSelectedItemPosition();

		// The custom record is typed as a fund account and, when banks exist, gets its name bytes
		// from the selected bank entry's m_account.
		STR_CUSTOM custom = new STR_CUSTOM();
		custom.m_cType = AccountType.ACCOUNT_TYPE_ZJZH;
		int nSize = BankInfo.m_vtBankInfo.size();
		int bankCode = 0;
		String strBankPwd = null;
		String strPassword = null;
		// With no bank entries the customer's m_strPcName is the account and the bank code stays
		// 0; otherwise both come from the bank at the selected position.
		String strZJZH = TradeManager.m_CustomInfo.m_rCustom.m_strPcName;
		if(nSize > 0)
		{
			BankInfo bankInfo;
			bankInfo = BankInfo.m_vtBankInfo.get(bankSelectedIndex);
			// The bank code string is turned into an int here and back into a string for
			// PrepareTransfer.
			bankCode = CGlobalInfo.GetInt(bankInfo.m_strBankCode);
			strZJZH = bankInfo.m_strAccount;
			Utility.MyCopy(custom.m_pcName, bankInfo.m_account);

			// A password is read only when the chosen bank needs it for this direction; otherwise
			// it stays null, so text left in a hidden row is not sent.
			if(m_sExchageDirect == EXCHAGE_YHZZQ) {
				if (bankInfo.isYZNeedAccountPwd())
					strPassword = m_edtPassword.getText().toString();
				if (bankInfo.isYZNeedBankPwd())
					strBankPwd = m_edtBankPwd.getText().toString();
			} else if(m_sExchageDirect == EXCHAGE_ZQZYH){
				if (bankInfo.isZYNeedAccountPwd())
					strPassword = m_edtPassword.getText().toString();
				if (bankInfo.isZYNeedBankPwd())
					strBankPwd = m_edtBankPwd.getText().toString();
			}
		}

		//币种
		int moneyTypeIdx = m_spCurrency.getSelectedItemPosition();
		// The flag byte, not the currency label, goes into the package.
		byte moneyType = MoneyInfo.CURRENCY_FLAGS[moneyTypeIdx];

		cn.galvizo.trade.access.Package rPackage = m_rTradeManager.PrepareTransfer(custom,
			strZJZH, Integer.toString(bankCode),
			strBankPwd, m_sExchageDirect, strPassword, moneyType,
			strMoney);

		//注册指令响应句柄
		m_rTradeManager.RegisterMessageHandle("transfer",this);
		// The handler is registered under "transfer" and the package carries the same type, which
		// is the type receiveMessage accepts.
		rPackage.setType("transfer");
		m_rTradeManager.RequestData(rPackage);

		//显示等待的进度条
		ShowProgressBar();
	}

	/****************************************************************************
	//recvMsg()
	函数功能：接受回来的数据处理的地方
	函数参数：报文数据
	返回结果：如果不是该界面的数据,返回false,否则返回true
	*****************************************************************************/
	@Override
	public boolean receiveMessage(boolean bPacketResult,final cn.galvizo.trade.access.Package rOnePackage)
	{
		//---------------------------------------------------------
		//检查是否相同是一个类型的请求
		if(m_rTradeManager == null  || rOnePackage == null || !rOnePackage.getType().equals("transfer"))
			return false;

		//隐藏等待的进度条
		HideProgressBar();

		// The cast relies on every reply typed "transfer" being a TransferPackage.
		final TransferPackage rPackage = (TransferPackage)rOnePackage;
		//通过handler显示报错信息,以防后面继续进行了清除操作.
		m_handler.post(new Runnable() {		//发消息通知界面更改显示
			@Override
			public void run()
			{
				// A non-zero answer code is shown as a system notice prefixed with the transfer
				// label; a zero code shows m_strError as the result text, so that field carries
				// the reply message in both cases.
				if(rPackage.m_rAnswer.m_byAnswerCode != 0)
				{
					ShowAlert("系统提示","转账信息提示:" + rPackage.m_strError);
				}
				else
				{
					ShowAlert("温馨提示",rPackage.m_strError);
				}

				// Inputs are cleared after either outcome, inside the posted task so the alert is
				// raised first.
				OnResetInput();

				removeCallbacks(this);	//线程回调结束,删除线程
			}
		 });

		return true;
	}

	//兑换:从本业务跳转到银行转证券或证券转银行
	@Override
	public void setInitialObject(Object obParam)
	{
		// The parameter must be a Byte; it picks the direction used by the password rules,
		// SendPackage and the confirm text, and getInitialObject returns the same value.
		m_sExchageDirect = (Byte)obParam;
	}

	@Override
	public Object getInitialObject()
	{
		return m_sExchageDirect;
	}

	//重置各控件的对应输入
	public void OnResetInput()
	{
		// Only the text fields are cleared; the spinner selections are kept.
		m_edtPassword.setText("");
		m_edtBankPwd.setText("");
		m_edtMoney.setText("");
		m_edtMoney.requestFocus();//获取输入焦点.
	}

	//确定转账
	@Override
	public void OnConfirm()
	{
		// Checks run in order and stop at the first failure: no banks, empty amount, then each
		// password whose row is visible.
		if(BankInfo.m_vtBankInfo.size() == 0)
		{
			ShowAlert("温馨提示", "没有可用的银行信息！");
			return;
		}

		// The amount is trimmed for this check, so spaces alone count as empty.
		if(m_edtMoney.getText() == null  ||	"".equals(m_edtMoney.getText().toString().trim()))
		{
			ShowAlert("温馨提示", "请输入转账金额!");
			return;
		}

		if(m_llAccountPwdContent.getVisibility() == View.VISIBLE) {
			String strPwd = m_edtPassword.getText().toString();
			if (strPwd.length() == 0) {
				ShowAlert("温馨提示", "资金密码不能为空！");
				return;
			}
		}
		if(m_llBankPwdContent.getVisibility() == View.VISIBLE) {
			String strPwd = m_edtBankPwd.getText().toString();
			if (strPwd.length() == 0) {
				ShowAlert("温馨提示", "银行密码不能为空！");
				return;
			}
		}

		String strMoney = m_edtMoney.getText().toString();
		String strMsg="";

		int selectIndex = m_spBank.getSelectedItemPosition();

		String strBankName = null;
		String strAccount = null;
		//获取银行名称
		if(BankInfo.m_vtBankInfo.size()>0)
		{
			// The account named in the confirm text is the bank entry's m_strAccount, the same
			// account that SendPackage sends.
			BankInfo bankInfo = BankInfo.m_vtBankInfo.get(selectIndex);
			strAccount = bankInfo.m_strAccount;
			strBankName = bankInfo.m_strBankName;
		}

		//获取币种名称
		int iCurrencyType = m_spCurrency.getSelectedItemPosition();
		String strCurrencyType = MoneyInfo.CURRENCY_TYPES[iCurrencyType];

		// For direction 'O', bank X, account A, currency label C and amount 100, the text reads
		// from securities account [A] amount [(C)100元] to bank account [X].
		if(m_sExchageDirect == EXCHAGE_YHZZQ)
		{
			strMsg = "从银行账户["+strBankName+"]转账金额["
					+"("+strCurrencyType+")"+strMoney + "元]到证券交易账户[" + strAccount+"]，是否确定提交？";
		}
		else if(m_sExchageDirect == EXCHAGE_ZQZYH)
		{
			strMsg = "从证券交易账户["+strAccount+"]转账金额["
					+"("+strCurrencyType+")"+strMoney + "元]到银行账户["+strBankName+"]，是否确定提交？" ;
		}

		//---------------------------------------------------------
		AlertDialog.Builder rBuilder = new AlertDialog.Builder(this.getContext());
		rBuilder.setTitle("转账确认");
		rBuilder.setMessage(strMsg);
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// m_lastPackageId is cleared before SendPackage because that method returns
				// without sending while it is non-zero.
				CStockTransfer.this.m_lastPackageId = 0;//清除上次ID
				CStockTransfer.this.SendPackage();

			}
		});
		rBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		rBuilder.show();
	}

	private static final int IDExecTransfer = 0x00;
	@Override
	public void onClick(View v)
	{
		// Only the transfer and reset buttons are wired to this listener; any other view is
		// ignored.
		if(v.equals(m_btnTransfer))
			OnConfirm();
		else if(v.equals(m_btnReset))
			OnResetInput();
	}
}

/*
 * Changes the customer's fund or trade password. The radio group sets m_rgPwdTypeChecked, an index
 * shared by the name array and the type-byte array. When the change button is pressed, OnChangePWD
 * runs the local checks, stores the old and new passwords in fields and shows a confirm dialog.
 * Pressing confirm calls SendPackage, which sends the request tagged "change_password".
 * receiveMessage shows the result. After a successful trade password change, it updates the
 * password cached in TradeManager.m_CustomInfo, which the next local old-password check compares
 * against.
 */
package cn.galvizo.gui.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.galvizo.gui.base.CPageView;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.packages.ChangePwdPackage;

public class CStockChangePwd extends CPageView implements View.OnClickListener{

	/**
	 * The names and the type bytes are parallel arrays indexed by m_rgPwdTypeChecked. That index
	 * is the child position in the radio group, so the radio order in the layout must match these
	 * arrays.
	 */
	protected String[] PWD_TYPES = new String[]{"资金密码", "交易密码"};
	protected byte[] PWD_TYPES_VALS = new byte[]{67, 84}; // 'C' 资金密码, 'T' 交易密码
	
	/**
	 * The index starts at 1. InitGUI checks that radio child so the screen matches this value.
	 */
	protected int m_rgPwdTypeChecked = 1; // 默认交易密码
	protected EditText m_edtOldPwd = null;
	protected EditText m_edtNewPwd = null;
	protected EditText m_edtConfirmPwd = null;
	protected RadioGroup m_rgPwdType = null;
	protected TextView m_btnChange = null;
	protected TextView m_btnReset = null;
	
	/**
	 * These are set only after every check passes. SendPackage sends them, and receiveMessage uses
	 * the new one to update the cached password.
	 */
	private String m_strNewPassword = null; // 新密码
	private String m_strOldPassword = null; // 旧密码
	
	public CStockChangePwd(Context context) {
		super(context);
	}
	
	public CStockChangePwd(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
		
		LinearLayout layoutMiddle = (LinearLayout) inflate(getContext(), CTradeLink.layout.getCtradeStockChangepwd(), null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		layoutMiddle.setLayoutParams(params);
		if (layoutMiddle != null) {
			m_rgPwdType = (RadioGroup) layoutMiddle.findViewById(CTradeLink.id.getcRgPwdtype());
			m_edtOldPwd = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtOldpwd());
			m_edtNewPwd = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtNewpwd());
			m_edtConfirmPwd = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtConfirmpwd());
			m_btnChange = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnChange());
			m_btnChange.setOnClickListener(this);
			m_btnReset = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcBtnReset());
			m_btnReset.setOnClickListener(this);
		}
		
		addContentViewWithScroll(layoutMiddle);
	}

	@Override
	public void InitGUI() {
		// 处理密码类型选项
		if (m_rgPwdType != null) {
			((RadioButton)m_rgPwdType.getChildAt(m_rgPwdTypeChecked)).setChecked(true);
			// Finds the index by scanning the children for the checked id. Each child is cast to
			// RadioButton, so the group must hold only radio buttons.
			m_rgPwdType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int childNum = group.getChildCount();
					for (int i = 0; i < childNum; i++) {
						RadioButton radio = (RadioButton) group.getChildAt(i);
						if (radio.getId() == checkedId) {
							m_rgPwdTypeChecked = i;
						}
					}
				}
			});
		}
	}

	@Override
	public void OnReset() {
		if (m_edtOldPwd != null) m_edtOldPwd.setText("");
		if (m_edtNewPwd != null) m_edtNewPwd.setText("");
		if (m_edtConfirmPwd != null) m_edtConfirmPwd.setText("");
		m_edtOldPwd.requestFocus(); // 定位到原密码后的焦点
	}

	/**
	 * 提交前的客户端检查。
	 * 1. 所有密码都不能为空
	 * 2. 新密码两次输入要一致
	 * 3. 新旧密码不能相同
	 * 4. 修改交易密码时检查旧密码，资金密码由服务器来判定
	 */
	private void OnChangePWD() {
		// Checks run in this order, and the first failure shows its own alert and returns, so only
		// one message appears at a time.
		String strOldPassword = m_edtOldPwd.getText().toString();
		if (strOldPassword == null || strOldPassword.length() == 0) {
			ShowAlert("错误提示", "请输入旧密码。");
			return;
		}

		String strNewPassword = m_edtNewPwd.getText().toString();
		if (strNewPassword == null || strNewPassword.length() == 0) {
			ShowAlert("错误提示", "请输入新密码。");
			return;
		}

		String strConfirmPassword = m_edtConfirmPwd.getText().toString();
		if (strConfirmPassword == null || strConfirmPassword.length() == 0) {
			ShowAlert("错误提示", "请输入新密码确认。");
			return;
		}

		if (!strNewPassword.equals(strConfirmPassword)) {
			ShowAlert("错误提示", "新密码两次输入不一致，请重新输入。");
			return;
		}

		// For example, old "1234" with new and confirm both "1234" passes the match check but
		// stops here.
		if (strNewPassword.equals(strOldPassword)) {
			ShowAlert("错误提示", "旧密码与新密码一样。");
			return;
		}

		// The old password is compared locally only for type byte 84. For the other type, the
		// entered old password goes to the server unchecked.
		String strPassword = TradeManager.m_CustomInfo.m_strPassword; // 交易密码
		if (PWD_TYPES_VALS[m_rgPwdTypeChecked] == 84) {
			if (strPassword == null || !strPassword.equals(strOldPassword)) {
				ShowAlert("错误提示", "旧密码输入不正确。");
				return;
			}
		}

		// 提示是否修改
		m_strNewPassword = strNewPassword;
		m_strOldPassword = strOldPassword;
		// The dialog names the selected type by looking up PWD_TYPES with the same index as the
		// type byte.
		String strMsg = "是否确认修改您的" + PWD_TYPES[m_rgPwdTypeChecked] + "？";
		AlertDialog.Builder rBuilder = new AlertDialog.Builder(getContext());
		rBuilder.setTitle("修改确认");
		rBuilder.setMessage(strMsg);
		// Only the positive button sends. Cancel closes the dialog and leaves the fields filled.
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SendPackage();
			}
		});
		rBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		rBuilder.show();
	}

	@Override
	public void SendPackage() {
		if (m_rTradeManager != null) {
			// The type byte is taken from the radio selection current at send time, together with
			// the stored passwords.
			Package rPackage = m_rTradeManager.PrepareChangePassword(PWD_TYPES_VALS[m_rgPwdTypeChecked], m_strOldPassword, m_strNewPassword);
			// The handler is registered and the package tagged before sending, so receiveMessage
			// can match the reply.
			m_rTradeManager.RegisterMessageHandle("change_password", this);
			rPackage.setType("change_password");
			m_rTradeManager.RequestData(rPackage);
			ShowProgressBar();				
		}
	}

	@Override
	public boolean receiveMessage(boolean bPacketResult, Package rOnePackage) {
		boolean result = false;
		if (m_rTradeManager != null && rOnePackage != null && rOnePackage.getType().equals("change_password")) {
			HideProgressBar();
			
			final ChangePwdPackage rPackage = (ChangePwdPackage) rOnePackage;
	
			// Posted to m_handler so the alerts and field resets run on that handler's thread.
			m_handler.post(new Runnable() {
				public void run() {
					// m_strError is shown on both paths: as the error on failure and as the
					// message on success.
					if (rPackage.m_byErrorCode != 0) {
						ShowAlert("系统提示", rPackage.m_strError);
					} else {
						ShowAlert("温馨提示", rPackage.m_strError);
						// Both the byte copy and the string of the cached trade password are
						// updated, so the check against m_strPassword in OnChangePWD uses the new
						// value next time.
						if (PWD_TYPES_VALS[m_rgPwdTypeChecked] == 84) {
							Utility.MyCopy(TradeManager.m_CustomInfo.m_pcPassword, m_strNewPassword.getBytes());
							TradeManager.m_CustomInfo.m_strPassword = m_strNewPassword;
						}
					}
					// The fields are cleared after every reply, and the selected password type is
					// kept.
					OnReset();
					removeCallbacks(this);
				}
			});
			
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Views are compared with the button fields; any other view is ignored.
		if (v.equals(m_btnChange)) {
			OnChangePWD();
		} else if (v.equals(m_btnReset)) {
			OnReset();
		}
	}

}

/*
 * Hosts a content area and a bottom gallery menu bar, both found in the layout by InitGUI, which
 * must run before menus or module switches do anything. Menu bars are built from the menu tree
 * entry whose id equals LOGINTYPE. A search dialog takes a stock code and opens the buy page with
 * a fast order. It also runs a three-step login chain: network login, then public key query, then
 * user login. SendPackage sends the step named by m_lastPackageId, and receiveMessage advances it
 * on m_handler.
 */
package cn.galvizo.gui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.CMenuInfo;
import cn.galvizo.SystemParam;
import cn.galvizo.ctrl.CControl;
import cn.galvizo.ctrl.CGalleryMenuBar;
import cn.galvizo.ctrl.SwitchLayout;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.FastEntrustInfo;
import cn.galvizo.trade.stock.data.LoginAccountInfo;
import cn.galvizo.trade.stock.data.str_CheckPass;
import cn.galvizo.trade.stock.packages.NetworkLoginPackage;
import cn.galvizo.trade.stock.packages.QueryPublicKey;
import cn.galvizo.trade.stock.packages.UserLoginPackage;

import java.util.Vector;

public class CViewManager extends CBaseView implements CControl {
	
	/**
	 * Menu ids that GetMenuInfoByLoginType compares against LOGINTYPE, which is static and so
	 * shared by every instance; it defaults to common trade.
	 */
	public static final int TYPE_COMMONTRADE = 100;
	public static final int TYPE_OPENFUND = 200;
	public static final int TYPE_MARGINTRADE = 300;
	public static int LOGINTYPE = TYPE_COMMONTRADE;
	/**
	 * Values of m_lastPackageId that pick which request SendPackage builds. receiveMessage steps
	 * them in the order network login, request key, user login.
	 */
	private static final int IDExecNetworkLogin = 0;
	private static final int IDExecUserLogin = 1;	
	private static final int IDExecRequestKey = 2;
	
	/**
	 * Static, so it is shared by all instances. When set, OnSearchKeyDown types keys into it
	 * instead of into the search box.
	 */
	protected static ymEditBox m_ymEditBox = null;
	
	protected CContentManager m_contentManager = null;
	protected CGalleryMenuBar m_galleryMenuBar = null;

	protected TextView m_btnTitleBack = null;
	protected TextView m_btnTitleSearch = null;

	protected SwitchLayout m_switchLayout = null;
	/**
	 * OnDestroy clears this list and drops it.
	 */
	protected Vector<TextView> m_vtLoginSubTitles = null;
	

	// 个股查询输入框
	protected ymEditBox m_ymSearchBox = null;
	/**
	 * Built lazily by ShowSearchDialog. OK and Back set it to null, so the next search builds a
	 * new dialog and a new input box.
	 */
	protected AlertDialog m_SearchDialog = null;
	
	
	public CContentManager getContentManager() {
		return m_contentManager;
	}
	
	public CGalleryMenuBar getGalleryMenuBar(){
		return m_galleryMenuBar;
	}

	public CViewManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CViewManager(Context context) {
		super(context);
	}
	
	@Override
	public void OnDestroy() {
		if (m_contentManager != null) {
			m_contentManager.OnDestroy();		
			m_contentManager = null;
		}
		
		if (m_galleryMenuBar != null ){
			m_galleryMenuBar.OnDestroy();
			m_galleryMenuBar = null;
		}

		if ( m_switchLayout != null ){
			m_switchLayout.removeAllViews();
			m_switchLayout.removeAllViewsInLayout();
			m_switchLayout = null;
		}
		if (m_vtLoginSubTitles != null) {
			m_vtLoginSubTitles.clear();
			m_vtLoginSubTitles = null;
		}
		
		m_btnTitleBack = null;
		m_btnTitleSearch = null;
		
		removeAllViews();
		removeAllViewsInLayout();
	}

	@Override
	public void InitGUI(){
		// 取得内容区和底部菜单栏并初始化。
		if ( m_contentManager == null ){
			m_contentManager = (CContentManager)this.findViewById(CTradeLink.id.getCtradeContent());
			m_contentManager.InitGUI();
		}

		if ( m_galleryMenuBar == null ){
			m_galleryMenuBar = (CGalleryMenuBar)this.findViewById(CTradeLink.id.getCtradeGallerymenubar());
			m_galleryMenuBar.InitGUI();
		}
	}
	
	/**
	 * Linear search that returns the first entry whose id equals LOGINTYPE. For example, LOGINTYPE
	 * 300 returns the margin trade entry. It returns null when the list is null or empty or when
	 * no entry matches.
	 */
	public CMenuInfo GetMenuInfoByLoginType (){
		if ( CTrade.m_vtMenuInfos != null && CTrade.m_vtMenuInfos.size() > 0) {
			for (int i=0; i<CTrade.m_vtMenuInfos.size();i++) {
				CMenuInfo menuInfo = CTrade.m_vtMenuInfos.get(i);
				if (menuInfo.getMenuId() == LOGINTYPE){
					return menuInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * Clears the bar, then adds one bar per non-null submenu. If no menu matches the login type,
	 * the bar stays empty. Without a bar the method does nothing.
	 */
	public void InitAndCreateMenus() {
		if ( m_galleryMenuBar == null ) {
			return;
		}
		else {
			m_galleryMenuBar.clearAll();
			
			final CMenuInfo menuInfo = this.GetMenuInfoByLoginType();
			if ( menuInfo != null ) {
				
				final Vector<CMenuInfo> menus = menuInfo.getSubMenus();
				for (int i = 0; i < menus.size(); i++) {
					
					final CMenuInfo subMenu = menus.get(i);
					
					if ( subMenu != null ) {
						// 根据menu的id 从drawable中取出图片
						String drawableName = this.getContext().getPackageName() + ":drawable/img_" + subMenu.getMenuId();				
						int id = this.getResources().getIdentifier(drawableName, null, null);
						if ( id == 0 ) {
							String strLabel = subMenu.getMenuName();
							String strName = strLabel;
							// Labels longer than two characters break after the second one. For
							// example, "ABCD" becomes "AB\nCD".
							if ( strLabel.length() > 2 ) {
								strName = strLabel.substring(0,2) + "\n" + strLabel.substring(2);
							}
							
							// Id 0 goes through the addBar overload that takes an extra false
							// argument. The two branches are otherwise alike.
							if ( subMenu.getMenuId() == 0 ) {
								// Each listener captures its own final subMenu, so a tap shows
								// that bar's module.
								m_galleryMenuBar.addBar(false, subMenu.getMenuId(), strName , new View.OnClickListener(){
									public void onClick(View v) {
										showModule(subMenu);
									}
								});
							}
							else {
								m_galleryMenuBar.addBar(subMenu.getMenuId(), strName , new View.OnClickListener(){
									public void onClick(View v) {
										showModule(subMenu);
									}
								});
							}
						}
						else {
							if ( subMenu.getMenuId() == 0 ) {
								m_galleryMenuBar.addBar(false, subMenu.getMenuId(), id , new View.OnClickListener(){
									public void onClick(View v) {
										showModule(subMenu);
									}
								});
							}
							else {
								m_galleryMenuBar.addBar(subMenu.getMenuId(), id , new View.OnClickListener(){
									public void onClick(View v) {
										showModule(subMenu);
									}
								});
							}
						}

					}					
					
				}
			}
		}
		
	}
	
	public CBaseView getBaseViewByType (int iModuleType ) {
		// Returns null before InitGUI or after OnDestroy.
		return m_contentManager != null ? m_contentManager.getBaseViewByType ( iModuleType ) : null;
	}
	

	
	public void OnSearch (){
		ShowSearchDialog();
	}
	
	/**
	 * Builds the dialog once, and clears the box on each call while the dialog is hidden.
	 */
	protected void ShowSearchDialog (){
		// 如果还没有创建，则先创建。
		if (m_SearchDialog == null) {
			ymEditBox layout = ymEditBox.createEditBox(getContext(),0,"", true);
			m_ymSearchBox = layout;
			// Six characters, which is the length of a numeric stock code.
			layout.setMaxLen(6);

			final EditText rEditText = layout.getEditText();
			m_SearchDialog =  new AlertDialog.Builder(getContext()).setTitle("个股查询")
					.setView(layout).setCancelable(true).create();

			rEditText.setOnKeyListener(new View.OnKeyListener() {		
				// Returning true consumes every hardware key, so the EditText never edits on its
				// own. OnSearchKeyDown feeds the box through UpdateText instead.
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					OnSearchKeyDown(keyCode, event);
					return true;
				}
				
			});

			rEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Auto-confirms at four characters when CGlobalInfo.IsAllText passes, or at
					// six when all are digits. For example, "600000" calls onOK at once. Other
					// input waits for OK.
					if ( s.toString() != null && s.toString().length() == 4 ){
						if ( CGlobalInfo.IsAllText(s.toString()) )
							layout.onOK();
					}
					else if ( s.toString() != null && s.toString().length() == 6 ){
						if ( CGlobalInfo.IsAllNum(s.toString()) )
							layout.onOK();
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
			});

			layout.setOnOkClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Caps input at six characters and trims the read text to match, then
					// dismisses and drops the dialog.
					rEditText.setFilters( new InputFilter[] {new InputFilter.LengthFilter(6)});
					String strText = rEditText.getText().toString();
					if ( strText.length() > 6 ) {
						strText = strText.substring(0, 6);
					}

					if (m_SearchDialog != null) {
						m_SearchDialog.dismiss();
						if (rEditText != null) rEditText.setText("");
						m_SearchDialog = null;
					}

					// The code goes to the buy page as a fast order does, where it queries the quote;
					// before login the login page takes it there afterwards.
					CTrade.m_fastEntrustInfo = new FastEntrustInfo((byte) 'B', strText);
					// Acts only with customer info present. The buy view is looked up after the
					// switch and refreshed with the same FastEntrustInfo, and a null view is
					// skipped.
					if ( TradeManager.m_CustomInfo != null ) {
						SwitchModule(CContentManager.MODULE_STOCK_ENTRUST_BUY);
						CBaseView view = getBaseViewByType(CContentManager.MODULE_STOCK_ENTRUST_BUY);
						if ( view != null ) view.Refresh(CTrade.m_fastEntrustInfo);
					}
				}
			});
		}
		
		// Clears only when the dialog is not showing, so a reopened dialog starts empty while text
		// already being typed is kept.
		if ( m_SearchDialog.isShowing() == false && m_ymSearchBox != null ){
			EditText edtText = m_ymSearchBox.getEditText();
			if ( edtText != null ) {
				edtText.setText("");
				edtText.setSelection(0);
			}
		}
		
		m_SearchDialog.show();
		
	}
	
	public void OnSearchKeyDown(int nKeyCode, KeyEvent event) {
		// Any key but Back opens the dialog when it is absent or hidden, and that same key is then
		// typed into it. Back while the dialog is showing dismisses and drops it and forwards
		// nothing. Back while it is hidden falls through to the key handling below.
		if (m_SearchDialog == null || ( m_SearchDialog.isShowing() == false && nKeyCode != KeyEvent.KEYCODE_BACK )) {
			ShowSearchDialog();
		}
		else if (nKeyCode == KeyEvent.KEYCODE_BACK && m_SearchDialog != null && m_SearchDialog.isShowing() ){
			m_SearchDialog.dismiss();
			m_SearchDialog = null;
			return;
		}
		
		// The static m_ymEditBox takes priority over the search box.
		if (m_ymEditBox != null) {
			OnYmEditBoxKeyEvent(m_ymEditBox, nKeyCode, event);
		}
		else {
			OnYmEditBoxKeyEvent(m_ymSearchBox, nKeyCode, event);
		}
	}
	
	public void OnYmEditBoxKeyEvent(ymEditBox editBox, int nKeyCode, KeyEvent event) {
		// 按下时把按键转给输入框处理
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			
			// 将按键码转换为字符
			int nChar = -1;			
			// 数字
			if (nKeyCode >= KeyEvent.KEYCODE_0 && nKeyCode <= KeyEvent.KEYCODE_9)
			{
				nChar = '0' + nKeyCode - KeyEvent.KEYCODE_0;
			} 
			// 英文
			else if (nKeyCode >= KeyEvent.KEYCODE_A && nKeyCode <= KeyEvent.KEYCODE_Z)
			{
				nChar = 'A' + nKeyCode - KeyEvent.KEYCODE_A;
			}
			
			if ((nChar >= '0' && nChar <= '9') || (nChar >= 'a' && nChar <= 'z') || (nChar >= 'A' && nChar <= 'Z')) {
				if (editBox != null) {
					char[] ca = {(char)nChar};
					String str = new String(ca);
					editBox.UpdateText(str);
				}
			}
			else if ( nKeyCode == KeyEvent.KEYCODE_DEL || nKeyCode == KeyEvent.KEYCODE_CLEAR) {
				if (editBox != null) {
					editBox.onDelete();
				}
			}
			else if ( nKeyCode == KeyEvent.KEYCODE_ENTER || nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER ) {
				if (editBox != null) {
					editBox.onOK();
				}
			}
		}		
	}

	// 在当前登录方式的菜单中查找对应模块并切换。
	public void SwitchModule (int iModuleType){
		// Finds the submenu with the given id in the current login menu and switches to it. With
		// no match, or no login menu, it calls SwitchModule(null). An empty submenu list does
		// nothing at all, because the loop body never runs.
		CMenuInfo menuInfo = this.GetMenuInfoByLoginType();
		
		if ( menuInfo != null ) {
			final Vector<CMenuInfo> menus = menuInfo.getSubMenus();
			for (int i = 0; i < menus.size(); i++) {
				CMenuInfo menu = menus.get(i);
				if ( menu != null && menu.getMenuId() == iModuleType){
					SwitchModule(menu);
					return;
				}
				// Reached only on the last index after no earlier match returned.
				if ( i == menus.size() - 1 ) {
					SwitchModule(null);					
				}
			}
		}
		else {
			SwitchModule(null);
		}
	}
	
	public void SwitchModule ( CMenuInfo menuInfo ){
		// A non-null entry is selected on the bar by its id. Null goes straight to the content
		// manager through showModule.
		if (menuInfo != null) {
			this.m_galleryMenuBar.showChildById(menuInfo.getMenuId());
		}
		else {
			this.showModule(menuInfo);
		}
	}
	
	/**
	 * This is what the bar listeners call. It does nothing once the content manager is gone.
	 */
	private void showModule (CMenuInfo menuInfo) {
		if ( this.m_contentManager != null ){
			this.m_contentManager.SwitchModule(menuInfo);	
		}
	}
	
	// 隐藏底部菜单栏。
	public void hideMenuBar () {
		if ( m_galleryMenuBar != null){
			m_galleryMenuBar.setVisibility(View.GONE);
		}
	}
	
	// 显示底部菜单栏。
	public void showMenuBar () {
		if ( m_galleryMenuBar != null) {
			m_galleryMenuBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected TextView createOneSubTitle ( String strName ) {
		// Defaults are 3 px top and bottom padding with weight 1.
		return createOneSubTitle(strName, 3, 3, 1);
	}
	
	@Override
	protected TextView createOneSubTitle ( String strName, int nTop, int nBottom ) {
		return createOneSubTitle(strName, nTop, nBottom, 1);
	}
	
	@Override
	protected TextView createOneSubTitle ( String strName, int nTop, int nBottom, int weight ) {
		// Full width plus the weight makes several subtitles in one horizontal row share the width
		// by weight. A weight of 0 or less leaves the default weight. Margins and padding are in
		// pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if ( weight > 0 ) {
			params.weight = weight;
		}
		params.gravity = Gravity.CENTER;
		
		params.topMargin = 2;
		params.leftMargin = 1;
		params.rightMargin = 1;
		params.bottomMargin = 2;
		
		// Starts from the subtitle style attribute, then size, colour and padding set here
		// override it.
		TextView rTextView = new TextView ( this.getContext(), null, CTradeLink.attr.getSubtitleStyle());
		rTextView.setLayoutParams(params);
		rTextView.setGravity(Gravity.CENTER);
		rTextView.setTextSize(CGlobalInfo.g_FontSize);
		rTextView.setTextColor(CGlobalInfo.g_rgbText);
		rTextView.setText(strName);
		rTextView.setPadding(0, nTop, 0, nBottom);
		
		return rTextView;
	}
	
	 @Override
	 public void SendPackage() {
		 // Sends the request named by m_lastPackageId. Each branch registers this view for a type
		 // string and tags the package with the same string, which receiveMessage matches on. The
		 // progress bar shown here is hidden again in receiveMessage.
		 if (m_rTradeManager == null) {
			 return;
		 }
		 
		 Package rPackage;
		 if (m_lastPackageId == IDExecNetworkLogin) {
			 // The session id is reset to 0 before each network login.
			 TradeManager.getInstance().m_nSessionID = 0;
			 
			 // With an STB id, it passes 1 and that id as the account name; otherwise 0 and
			 // "guest".
			 if ( SystemParam.getInstance().m_strSTBID != null ) {
				 rPackage = m_rTradeManager.PrepareNetworkLogin((short)1, SystemParam.getInstance().m_strSTBID, "guest",  SystemParam.getInstance().GetStockCompanyID(),0);
			 }
			 else {
				 rPackage = m_rTradeManager.PrepareNetworkLogin((short)0, "guest", "guest", SystemParam.getInstance().GetStockCompanyID(), 0);
			 }
			 m_rTradeManager.RegisterMessageHandle("network_login", this);
               rPackage.setType("network_login");
			 m_rTradeManager.RequestData(rPackage);
			 ShowProgressBar();
			 
		 }
		 else if (m_lastPackageId == IDExecRequestKey)  { 
			 
			 // Takes the branch code from the network login result first, then from the customer
			 // info. With neither, it ends the chain through SwitchModule(null).
			 int nBranchCode = 0;
			 if ( TradeManager.m_rSelectStockInfo != null ) {
				 nBranchCode = TradeManager.m_rSelectStockInfo.m_lCode;
			 }
			 else if ( TradeManager.m_CustomInfo != null ){
				 nBranchCode = TradeManager.m_CustomInfo.m_iBranchCode;
			 }else {
				 SwitchModule(null);
				 return;
			 }

			 rPackage =  m_rTradeManager.PrepareQueryKey(nBranchCode);	 				  	  
			 m_rTradeManager.RegisterMessageHandle("query_key", this);
			 rPackage.setType("query_key");
			 m_rTradeManager.RequestData(rPackage);	
			 
			 ShowProgressBar();
		}
		else if (m_lastPackageId == IDExecUserLogin) {
			// Builds the password check from the stored customer number and password. Without
			// customer info, the chain ends with SwitchModule(null).
			str_CheckPass rRequest = new str_CheckPass();
			if ( TradeManager.m_CustomInfo != null ){
				rRequest.m_cStation = 0;
				rRequest.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
				Utility.MyCopy(rRequest.m_szPass, TradeManager.m_CustomInfo.m_pcPassword);	
			}
			else {
				SwitchModule(null);
				return;
			}
			rPackage = m_rTradeManager.PrepareLogin( TradeManager.m_CustomInfo.m_iBranchCode, rRequest );	 			
			m_rTradeManager.RegisterMessageHandle("user_login", this);
			rPackage.setType("user_login");
			m_rTradeManager.RequestData(rPackage);			

			ShowProgressBar();
		}
		 
	}
	 
	 
	@Override
	public boolean receiveMessage(boolean result, Package rOnePackage) {
		String sType; 
		if (m_rTradeManager == null || rOnePackage == null) {
			return false;
		}
		 
		sType = rOnePackage.getType(); 
		if (sType.equals("network_login")) {
			HideProgressBar();
			final NetworkLoginPackage rPackage = 	(NetworkLoginPackage) rOnePackage; 
			
			m_handler.post(new Runnable() {
				public void run() {
					CTrade.m_networkTimeoutTimes = 0;
				
					if ( rPackage.getStatus() != 0 ) {
						ShowAlert("系统提示", rPackage.m_strError );
					}
					else {	
						// On success, a fresh LoginAccountInfo from the reply replaces the
						// selected branch info, but only when a branch name came back. The chain
						// then moves on to the key request.
						CTrade.m_instance.m_bNetWorkRegister = true;
						
						// 设置登录的营业部名。
						if ( rPackage.m_strBranchName != null ) {
							String strName = rPackage.m_strBranchName;
							TradeManager.m_rSelectStockInfo = null;
							TradeManager.m_rSelectStockInfo = new LoginAccountInfo();
							TradeManager.m_rSelectStockInfo.m_dwAttrib = rPackage.m_nAttribute;
							TradeManager.m_rSelectStockInfo.m_lCode = rPackage.m_nBranchCode;
							TradeManager.m_rSelectStockInfo.m_strName = strName;
							// Copies the name's bytes in the platform default charset.
							Utility.MyCopy(TradeManager.m_rSelectStockInfo.m_pcName, strName.getBytes());
						}											
						m_lastPackageId = IDExecRequestKey;
						SendPackage();
					}
					
					m_handler.removeCallbacks(this);
				}
			});
		}
		else if (sType.equals("query_key")) {
			HideProgressBar();
			final QueryPublicKey rPackage = (QueryPublicKey)rOnePackage;
			m_handler.post(new Runnable() {
				public void run() {
					CTrade.m_serverTimeoutTimes = 0;		
					
					// An offline branch shows an alert and calls SwitchModule(null) when the alert
					// is dismissed. Otherwise the chain moves on to user login.
					if (rPackage.m_byIsOnline == 0) {
						ShowAlert("系统提示", "对不起，营业部不在线，请稍后再试！").setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {
								SwitchModule(null);
							}
						});;
					} 
					else {
						m_lastPackageId = IDExecUserLogin;
						SendPackage();						
					}
					m_handler.removeCallbacks(this);
				}
			});
		}
		else if (sType.equals("user_login")) {
			HideProgressBar();
			final UserLoginPackage rPackage = (UserLoginPackage)rOnePackage;
			m_handler.post(new Runnable() {			
				public void run() {
						
						// A non-zero answer code clears the customer info, so later steps of
						// SendPackage stop through SwitchModule(null).
						if (rPackage.m_rAnswer.m_byAnswerCode != 0) {
							ShowAlert("系统提示", rPackage.m_strError);   
							TradeManager.m_CustomInfo = null;
						} 
						else {
							// If a module other than login is current: before the first trade
							// login it rebuilds the menus, restores that module and starts the
							// lock thread; after it, each content view resends its own request.
							// Otherwise it rebuilds the menus and calls SwitchModule(null).
							if ( CContentManager.m_iCurrModuleType != -1
							&& CContentManager.m_iCurrModuleType != CContentManager.MODULE_LOGIN){
								if ( CTrade.m_bHasLoginTrade == false ) {
									// 初始化选项。
									InitAndCreateMenus();
									
									// 切换回当前模块。
									SwitchModule(CContentManager.m_iCurrModuleType);
									
									// 有登陆成功了，启动循环锁定。
									CTrade.m_instance.LoginAndStartLockThread();
									
									Toast.makeText(getContext(), "重新登录成功！", Toast.LENGTH_LONG).show();
									
								}
								else {
									Vector<CBaseView> views = m_contentManager.getViews();
									if ( views.size() > 0 ) {
										for ( int i=0; i < views.size(); i++){
											views.get(i).SendPackage();
										}
									}
								}
								
							}else {
								// 初始化选项。
								InitAndCreateMenus();
								
								SwitchModule(null);								
							}
						}

					m_handler.removeCallbacks(this);
				}
			});
		} 
		else {
			return super.receiveMessage(result, rOnePackage);
		}
		return true;
	}

	public void ReLoginAfterTimeout() {
		// Restarts the chain at network login; receiveMessage drives the later steps.
		m_lastPackageId = IDExecNetworkLogin;
		SendPackage();
	}

	
}

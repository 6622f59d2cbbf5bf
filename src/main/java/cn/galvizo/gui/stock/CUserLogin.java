/*
 * Runs the trading login page: it fetches a server-site list over HTTP, lets the user pick a site
 * and account type, and drives a chain of trade packages to log in. Parsed sites go into
 * SystemParam.m_vtSiteInfos and fill the site spinner. Selecting a site reconfigures
 * ConnectManager and sends a network login, whose reply supplies the security code and branch
 * data. The login button validates the form, sends a key query, and a successful key reply
 * triggers the user login. A successful login updates TradeManager.m_CustomInfo and the stored
 * account list CGlobalInfo.g_vtTradeBranch, builds menus and switches module. SendPackage picks
 * its package from m_lastPackageId, so that field must be set before each call, and receiveMessage
 * dispatches replies on the type string SendPackage stamped on the package.
 */
package cn.galvizo.gui.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.CMenuInfo;
import cn.galvizo.SiteInfo;
import cn.galvizo.SystemParam;
import cn.galvizo.ctrl.SecurityCodeView;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalData;
import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CPageView;
import cn.galvizo.gui.base.CViewManager;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.ConnectManager;
import cn.galvizo.trade.access.HttpSiteRequest;
import cn.galvizo.trade.access.Package;
import cn.galvizo.trade.access.ServerAdress;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.Utility;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.CustomInfo;
import cn.galvizo.trade.stock.data.LoginAccountInfo;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.str_CheckPass;
import cn.galvizo.trade.stock.packages.NetworkLoginPackage;
import cn.galvizo.trade.stock.packages.UserLoginPackage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CUserLogin extends CPageView implements View.OnClickListener, HttpSiteRequest.OnDataReceiver
{
    /**
     * Step ids stored in m_lastPackageId and read by SendPackage; a full login runs network login
     * (1), then key query (0), then user login (3).
     */
    private final static int IDExecRequestKey = 0;
    private final static int IDExecNetworkLogin = 1;
    private final static int IDExecUserLogin = 3;
    /**
     * Database and table names passed to LocalData.createLocalData when the account list is
     * persisted; S_TRADE_CUSTOMRECORD has the same text as the record name written by both save
     * methods.
     */
    public static final String S_DBTRADE_INFO = "trade_info";
	public static final String S_TBTRADE_CUSTOMINFO = "trade_custom_info";
	public static final String S_TRADE_CUSTOMRECORD = "trade_custom_record";
	
	/**
	 * Positions in this spinner index SystemParam.m_vtSiteInfos, because updateSiteList fills its
	 * adapter in list order.
	 */
	protected Spinner	   m_spSite				 = null;
    protected Spinner      m_spAccountType       = null; // 账户类型下拉框
    protected TextView     m_tvUserName          = null; // 账号显示文本框，例如 上海证券账号：，深圳证券账号：
    protected EditText     m_edtUserName         = null; // 用户名编辑框，
    protected EditText     m_edtPassword         = null; // 密码编辑框，
    protected EditText     m_edtLockTime         = null; // 锁屏时间编辑框
    protected CheckBox     m_cbIsSaveAccount     = null; // 是否保存账户选择框
    protected SecurityCodeView m_tvSecurityCode     = null; // 验证码显示文本框
    
    protected EditText	   m_edtSecurityCode	 = null; // 验证码输入编辑框

    protected TextView     m_tvLoginBtn          = null; // 登录按钮
    
    private ArrayAdapter<String> m_spAccountTypeAdapter = null;
    private ArrayList<String> m_rAccountListContent = null;
    
    /**
     * Parallel arrays read by getBranchNameByCode: the name at index i belongs to the code at
     * index i.
     */
    private String []       m_branchNames   = null;
    private int []       m_branchCodes   = null;
    
    
    /**
     * Set by checkInputValidate to the same object as TradeManager.m_rSelectStockInfo; the
     * user_login reply reads branch name, code and attributes from it.
     */
    protected LoginAccountInfo m_rSelectedStockInfo = null; // 保存用户选择的股东信息
    
    /**
     * Type 4 is the all-accounts type; for it checkInputValidate derives the branch code from a
     * 12-character account or rewrites the account through AccountType.getUserName.
     */
    protected byte         m_byAccountType       = 4; // 保存当前用户登录方式
    protected String       m_strAccount          = null; // 保存当前用户登录的用户名
    protected String       m_strPassword         = null; // 保存当前用户登录的密码
    
    public CUserLogin(Context context, AttributeSet attrs){
    	super(context, attrs);
    }

	public CUserLogin(Context context) {
		super(context);
	}

    /**
     * Inflates the form, binds each widget by id, makes this page the click listener for the
     * security-code view and the login button, then calls changeLoginType so a stored account
     * matching the current login type is preselected.
     */
    public void OnCreatePage() {
    	super.OnCreatePage();
    	showTop(true);
    	// 创建中间用户登录视图
    	LinearLayout layoutMiddle = (LinearLayout) inflate(getContext(), CTradeLink.layout.getCtradeUserlogin(), null);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the form take the remaining height of its parent LinearLayout.
		params.weight = 1;
		layoutMiddle.setBackgroundResource(CTradeLink.drawable.getBgBorderThin());
		layoutMiddle.setLayoutParams(params);
		
        if (layoutMiddle != null)
        {
        	m_spSite = (Spinner)layoutMiddle.findViewById(CTradeLink.id.getcSpSite());
        	m_spAccountType = (Spinner)layoutMiddle.findViewById(CTradeLink.id.getcSpLogintype());
        	m_tvUserName = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcTvUsername());
        	m_edtUserName = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtUsername());
        	m_edtPassword = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtPassword());
        	m_edtLockTime = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtLocktime());
        	m_cbIsSaveAccount = (CheckBox) layoutMiddle.findViewById(CTradeLink.id.getcCbSaveaccount());
        	m_tvSecurityCode = (SecurityCodeView) layoutMiddle.findViewById(CTradeLink.id.getcScvSecuritycode());
        	m_tvSecurityCode.setOnClickListener(this);
        	m_tvSecurityCode.setLineNum(0);
        	m_edtSecurityCode = (EditText) layoutMiddle.findViewById(CTradeLink.id.getcEdtSecuritycode());
        	m_tvLoginBtn = (TextView) layoutMiddle.findViewById(CTradeLink.id.getcTvLogintrade());
        	m_tvLoginBtn.setOnClickListener(this);
        }
        
        addContentViewWithScroll(layoutMiddle);
        changeLoginType();
    }
    
    /**
     * Stores in TradeManager.m_rSelectStockInfo the first saved account whose credit flag fits
     * CViewManager.LOGINTYPE: non-credit for common trade, credit for margin trade. Example: list
     * [credit, non-credit] with common trade skips index 0 and picks index 1. A null or empty list
     * leaves the current selection unchanged.
     */
    public void changeLoginType(){
    	if(CGlobalInfo.g_vtTradeBranch != null && CGlobalInfo.g_vtTradeBranch.size() != 0){
    		int size = CGlobalInfo.g_vtTradeBranch.size();
    		for(int i = 0;i < size;i++){
    			LoginAccountInfo info = CGlobalInfo.g_vtTradeBranch.get(i);
    			if(CViewManager.LOGINTYPE == CViewManager.TYPE_COMMONTRADE){
    				if(!info.m_bIsCreditAccount){
    					TradeManager.m_rSelectStockInfo = info;
    					break;
    				}
    			}else if(CViewManager.LOGINTYPE == CViewManager.TYPE_MARGINTRADE){
    				if(info.m_bIsCreditAccount){
    					TradeManager.m_rSelectStockInfo = info;
    					break;
    				}
    			}
    			
    			// Reached only when no earlier entry matched, because a match breaks out first,
    			// including a match at the last index; any other login type also ends here and
    			// clears the selection.
    			if(i == size - 1){
    				TradeManager.m_rSelectStockInfo = null;
    			}
    		}
    	}
    }
    
    /**
     * Gives the position in CTrade.m_vtMenuInfos of the menu whose id equals LOGINTYPE, or 0 when
     * none matches, so the matching tab can be marked selected.
     */
    public int getLoginIndexByLoginType(){
    	if(CTrade.m_vtMenuInfos != null && CTrade.m_vtMenuInfos.size() > 0){
    		for (int i = 0; i < CTrade.m_vtMenuInfos.size(); i++)
            {
                CMenuInfo info = CTrade.m_vtMenuInfos.get(i);
                if(info.getMenuId() == CViewManager.LOGINTYPE){
                	return i;
                }
            }
    	}
    	return 0;
    }
    
    /**
     * Adds one tab per menu in CTrade.m_vtMenuInfos. Tapping a tab switches LOGINTYPE, reselects
     * the stored account and sends a new network login, which refreshes the security code and
     * branch data.
     */
    public boolean InitSubTitles()
    {
        boolean bRet = false;
        if (super.InitSubTitles())
        {
            setSubTitleBarMargin(20, 0, 20, 0);

            if(CTrade.m_vtMenuInfos != null && CTrade.m_vtMenuInfos.size() > 0){
            	for (int i = 0; i < CTrade.m_vtMenuInfos.size(); i++)
                {
                    final CMenuInfo menuInfo = CTrade.m_vtMenuInfos.get(i);
                    TextView tvTitle = createOneSubTitle(menuInfo.getMenuName(), BTN_TOP, BTN_BOTTOM);

                    tvTitle.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							setSubTitleSelected((TextView) v);
				            CViewManager.LOGINTYPE = menuInfo.getMenuId();
				            changeLoginType();
				            // SendPackage chooses its package from m_lastPackageId, so the id must
				            // be set before the call.
				            m_lastPackageId = IDExecNetworkLogin;
				            SendPackage();
						}
                    });
                    
                    addSubTitle(tvTitle);
                }

                setSubTitleSelected(getLoginIndexByLoginType());
            }
            bRet = true;
        }

        return bRet;
    }
    
    /**
     * Wires the spinners and the username watcher, sets initial focus and starts the site-list
     * download. The site listener only acts once updateSiteList has filled the spinner.
     */
    @Override
    public void InitGUI() {
    	// 初始化服务器站点
    	if(m_spSite != null){
        	m_spSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
    			@Override
    			public void onItemSelected(AdapterView<?> parent, View view,
    					int pos, long id) {
    				// The guard stops the lookup while the spinner shows only the placeholder
    				// entry for an empty site list.
    				if(SystemParam.m_vtSiteInfos != null && SystemParam.m_vtSiteInfos.size() > 0){
                        SiteInfo newSite = SystemParam.m_vtSiteInfos.get(pos);
                        
                        CGlobalInfo.m_iTradeSiteIndex = pos;
                        SystemParam.getInstance().m_strTradeServer =newSite.getM_strTradeSiteIp();
                        SystemParam.getInstance().m_strTradePort = newSite.getM_strTradeSitePort();
                        
                        //连网
                        ConnectManager rConManager = ConnectManager.getInstance();
                        if(rConManager != null){
                        	// ConnectManager receives a one-entry map, keyed 1, holding the chosen
                        	// trade server and port; the network login sent next goes through that
                        	// configuration.
                        	Hashtable<Integer,ServerAdress> tbAdress = new Hashtable<Integer,ServerAdress>();
            				tbAdress.put(new Integer(1),new ServerAdress(SystemParam.getInstance().m_strTradeServer,SystemParam.getInstance().m_strTradePort));
            				rConManager.InitConManager(tbAdress);
            			}
                        
                        m_lastPackageId = IDExecNetworkLogin;
                        SendPackage();
                    }
    			}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
        		
        	});
		}
    	
    	// 初始化账户类型下拉选择框
    	if (m_spAccountType != null) {
    		// Labels are copied in order from AccountType.m_ArListItems, so a spinner position
    		// indexes both m_ArListItems and m_ArTypes.
    		ArrayList<String> rQSListContent = new ArrayList<String>();
    		int nSize = AccountType.m_ArListItems.length;
    		for (int i = 0; i < nSize; i++) {
    			rQSListContent.add(AccountType.m_ArListItems[i]);
    		}

    		// The adapter is created only on the first call; later calls reuse it, and the list
    		// built above is then not used.
    		if (m_spAccountTypeAdapter == null) {
    			m_spAccountTypeAdapter = new ArrayAdapter<String>(getContext(),
    					android.R.layout.simple_spinner_item,
    					rQSListContent);
        		m_spAccountTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		}
    		m_spAccountType.setAdapter(m_spAccountTypeAdapter);
    		
    		m_spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent,
						View view, int pos, long id) {
					
					if (m_tvUserName != null) {
						m_tvUserName.setText(AccountType.m_ArListItems[pos] + "：");
			        }
					
					// 保证用户名输入框的默认值满足各种资金账户的类型
					String strUserName = m_edtUserName.getText().toString();
					// Forces the username prefix to fit the chosen type. Type 0 requires a leading
					// "A" and type 2 a leading "C"; if it is missing, the field is reset to just
					// that letter. Every other type, including 4, clears a value starting with "A"
					// or "C". Example: switching to type 2 with "A123" gives "C", while "C99"
					// stays as it is.
					if (AccountType.m_ArTypes[pos] != 4) {
						// 如果是具体的股东会员号，需要给予选择类型，如沪市证券账号，深市资金账号等
						if (AccountType.m_ArTypes[pos] == 0) {
							// 沪市证券账号
							if (!strUserName.startsWith("A")) {
								strUserName = "A";
							}
						} else if (AccountType.m_ArTypes[pos] == 2) {
							// 深市证券账号
							if (!strUserName.startsWith("C")) {
								strUserName = "C";
							}
						} else {
							if (strUserName.startsWith("C") || strUserName.startsWith("A")) {
								strUserName = "";
							}
						}
					} else {
						// 如果是全部股东会员号，则去除“C”、“A”
						if (strUserName.startsWith("C") || strUserName.startsWith("A")) {
							strUserName = "";
						}
					}
					// Writing the field fires the TextWatcher added below, which clears the
					// password. The cursor is then moved to the end of the text.
					m_edtUserName.setText(strUserName);
					m_edtUserName.setSelection(strUserName.length());
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
    	}
    	
    	// 当账户名变化时，密码框清空
    	if (m_edtUserName != null) {
			// Every change to the username empties the password, including the programmatic ones
			// made by the account-type listener and updateDeptSpinner.
			m_edtUserName.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable s) {
					m_edtPassword.setText("");
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}
			});
		}
    	
    	// Focus goes to the password when the selected account already holds a username, otherwise
    	// to the username field.
    	if (null != TradeManager.m_rSelectStockInfo
				&& !TradeManager.m_rSelectStockInfo.m_strUserName.equals("")) {
			m_edtPassword.requestFocus();
		} else {
			m_edtUserName.requestFocus();
		}
    	
    	// Runs last so that all listeners above are in place when the site reply fills the
    	// spinner.
    	startSiteRequest();
    }
    
    /**
     * Builds the package chosen by m_lastPackageId and registers this page under the same type
     * string it stamps on the package, so receiveMessage can dispatch the reply by getType. Does
     * nothing without m_rTradeManager. Each branch shows the progress bar, and receiveMessage
     * hides it.
     */
    public void SendPackage(){
    	if (m_rTradeManager == null)
            return;
    	
    	// Every request here uses branch code 101. Before the key query it overwrites the code on
    	// the selected account or custom info, replacing any code checkInputValidate derived from
    	// a 12-character account.
    	int branchCode = 101;
    	if (m_lastPackageId == IDExecRequestKey)
    	{
    		// 请求密钥
    		if(TradeManager.m_rSelectStockInfo != null){
    			// After checkInputValidate, m_rSelectedStockInfo and
    			// TradeManager.m_rSelectStockInfo refer to one object, so both lines write the
    			// same field.
    			m_rSelectedStockInfo.m_lCode = branchCode;
        		TradeManager.m_rSelectStockInfo.m_lCode = branchCode;
    		}else{
    			if(TradeManager.m_CustomInfo != null){
    				TradeManager.m_CustomInfo.m_iBranchCode = branchCode;
    			}
    		}
    		
        	Package rPackage = m_rTradeManager.PrepareQueryKey(branchCode);
            
            m_rTradeManager.RegisterMessageHandle("query_key", this);
            rPackage.setType("query_key");
            m_rTradeManager.RequestData(rPackage);

            ShowProgressBar();
    	}else if(m_lastPackageId == IDExecNetworkLogin){
    		// 网络登录
    		TradeManager.getInstance().m_nSessionID = 0;
    		Package rPackage = null;
    		// When an STBID is configured, a type-1 login carries it as the first credential;
    		// otherwise a type-0 login uses "guest" for both, matching the set-top box and mobile
    		// comments.
    		if(SystemParam.getInstance().m_strSTBID != null){
    			rPackage = m_rTradeManager.PrepareNetworkLogin((short) 1, SystemParam.getInstance().m_strSTBID, "guest", SystemParam.getInstance().GetStockCompanyID(), 0); // 机顶盒网络登录
    		}else{
    			rPackage = m_rTradeManager.PrepareNetworkLogin((short) 0, "guest", "guest", SystemParam.getInstance().GetStockCompanyID(), 0); // 移动终端网络登录
    		}
    		
    		m_rTradeManager.RegisterMessageHandle("network_login", this);
            rPackage.setType("network_login");
            m_rTradeManager.RequestData(rPackage);

            ShowProgressBar();
    	}else if(m_lastPackageId == IDExecUserLogin){
    		// 请求用户登录
            str_CheckPass request = new str_CheckPass();
            Package rPackage = null;

    		// An existing CustomInfo from an earlier successful login supplies the customer
    		// record, so only the password is copied. Otherwise the record is built from the
    		// chosen account type, the account truncated to 12 bytes and the password truncated to
    		// 10 bytes. Example: a 15-byte account sends only its first 12 bytes.
    		if(TradeManager.m_CustomInfo != null){
    			request.m_cStation = 0;
                request.m_rCustom = TradeManager.m_CustomInfo.m_rCustom;
                
                Utility.MyCopy(request.m_szPass,m_strPassword.getBytes());
                rPackage = m_rTradeManager.PrepareLogin(branchCode,request);
    		}else{
		        request.m_cStation = 0;
		        request.m_rCustom.m_cType = m_byAccountType;
		    	// Limits count bytes of the platform default encoding, not characters, so
		    	// multibyte characters use up the limit faster.
		    	int nBytes = m_strAccount.getBytes().length;
		    	if (nBytes > 12) {
					nBytes = 12;
				}
		    	Utility.byteCopybyte(request.m_rCustom.m_pcName,
						0, m_strAccount.getBytes(), 0, nBytes);
		    	nBytes = m_strPassword.getBytes().length;
		    	if (nBytes > 10) {
		    		nBytes = 10;
				}
		        Utility.byteCopybyte(request.m_szPass,
		        		0, m_strPassword.getBytes(), 0, nBytes);
		    	rPackage = m_rTradeManager.PrepareLogin(branchCode, request); // 正常登录
    		}
    		
    		m_rTradeManager.RegisterMessageHandle("user_login", this);
            rPackage.setType("user_login");
            m_rTradeManager.RequestData(rPackage);

            ShowProgressBar();
    	}
    }
    
    public void updateSpinnerData() {
    	
    }
    
    /**
     * Fills the form from the first stored account whose credit flag fits LOGINTYPE; any type
     * other than margin trade is treated as non-credit. With no match it resets to a 600-second
     * lock time, the first account type and an unchecked save box.
     */
    protected void updateDeptSpinner(){
    	LoginAccountInfo info = null;
    	
    	boolean isCredit = false;
    	if(CViewManager.LOGINTYPE == CViewManager.TYPE_COMMONTRADE){
    		isCredit = false;
    	}else if(CViewManager.LOGINTYPE == CViewManager.TYPE_MARGINTRADE){
    		isCredit = true;
    	}
    	
    	int size = CGlobalInfo.g_vtTradeBranch.size();
		for(int i = 0;i < size;i++){
			LoginAccountInfo loginInfo = CGlobalInfo.g_vtTradeBranch.get(i);
			if(loginInfo == null){
				continue;
			}
			if(loginInfo.m_bIsCreditAccount == isCredit){
				info = loginInfo;
				break;
			}
		}
		
		if(info != null){
			m_edtUserName.setText(info.m_strShortUserName);
			m_edtLockTime.setText(String.valueOf(info.m_timeout));
			// Changing the selection fires the account-type listener, which may rewrite the
			// username prefix just set.
			m_spAccountType.setSelection(AccountType.getIndexByType(info.m_accountType));
			m_cbIsSaveAccount.setChecked(true);
		}else{
			m_edtLockTime.setText("600");
			m_spAccountType.setSelection(0);
			m_cbIsSaveAccount.setChecked(false);
		}
    }
    
    /**
     * 保存客户登录过的交易券商及股东信息
     * */
    private boolean saveQSAndBranchInfo(LoginAccountInfo stockInfo){
    	boolean bret = false;
		if (stockInfo == null) {
			bret = false;
		}else{
			int nIndexVTBranchList = -1; // 股东列表中，当前股东的索引
			LoginAccountInfo stmp = null;
			int nBranchListSize = CGlobalInfo.g_vtTradeBranch.size(); // 股东列表中的股东数
			for (int i = 0; i < nBranchListSize; i++) {  // 查询股东列表中，是否含有当前登录的股东信息
				if (i < nBranchListSize) {
					// 查找当前账户在股东列表中的索引
					stmp = CGlobalInfo.g_vtTradeBranch.elementAt(i);
					// There is no break, so with duplicate usernames the last matching index is
					// the one removed.
					if (stmp.m_strUserName.equals(stockInfo.m_strUserName)) {
						nIndexVTBranchList = i;
					}
				}
			}
			
			// 如果没找到，则将当前账户插入到股东列表首位
			if (nIndexVTBranchList < 0) {
				CGlobalInfo.g_vtTradeBranch.insertElementAt(stockInfo, 0);
			} else {
				// 如果找到当前股东的索引，则先将其删除，然后插入首位
				CGlobalInfo.g_vtTradeBranch.remove(nIndexVTBranchList);
				CGlobalInfo.g_vtTradeBranch.insertElementAt(stockInfo, 0);
			}
			
			// 更新股东到本地
			LocalData localData = null;
			try {
				String strRecordName = "trade_custom_record";
				localData = LocalData.createLocalData(getContext(), S_DBTRADE_INFO, S_TBTRADE_CUSTOMINFO);
				// The old record is deleted first, so the list is replaced as a whole rather than
				// appended to.
				localData.DeleteData(strRecordName);
				
				int nSize = CGlobalInfo.g_vtTradeBranch.size();
				DataWriter rWriter = new DataWriter();
				// Record layout: a count int, then per account the attrib int, code int, name
				// string, short username string, position byte, account type byte, timeout int and
				// credit flag int (1 or 0). Any reader must use this order. The full m_strUserName
				// is not written.
				rWriter.writeInt(nSize);
				for (int i = 0; i < nSize; i++)
				{
					// 把所有的股东数据保存下来
					LoginAccountInfo stockerInfo = CGlobalInfo.g_vtTradeBranch.elementAt(i);
					rWriter.writeInt(stockerInfo.m_dwAttrib);
					rWriter.writeInt(stockerInfo.m_lCode);
					rWriter.writeString(stockerInfo.m_strName);
					rWriter.writeString(stockerInfo.m_strShortUserName);
					rWriter.writeByte((byte)i);
					rWriter.writeByte(stockerInfo.m_accountType);
					rWriter.writeInt(stockerInfo.m_timeout);
					rWriter.writeInt(stockerInfo.m_bIsCreditAccount ? 1 : 0);
				}

				// The bytes are taken from the writer's stream before Close is called.
				localData.updateData(strRecordName, rWriter.m_bytOutStream.toByteArray());
				rWriter.Close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (localData != null) {
					localData.CloseData();
				}
			}
			bret = true;
		}

		return bret;
    }
    
    /**
     * 保存客户登录过的交易券商及股东信息
     * @param context
     */
    public static void saveBranchesToLocal(Context context){
    	LocalData localData = null;
		try {
			String strRecordName = "trade_custom_record";
			localData = LocalData.createLocalData(context, S_DBTRADE_INFO, S_TBTRADE_CUSTOMINFO);
			localData.DeleteData(strRecordName);
			
			int nSize = CGlobalInfo.g_vtTradeBranch.size();
			DataWriter rWriter = new DataWriter();
			rWriter.writeInt(nSize);
			for (int i = 0; i < nSize; i++)
			{
				// 把所有的股东数据保存下来
				LoginAccountInfo stockerInfo = CGlobalInfo.g_vtTradeBranch.elementAt(i);
				rWriter.writeInt(stockerInfo.m_dwAttrib);
				rWriter.writeInt(stockerInfo.m_lCode);
				rWriter.writeString(stockerInfo.m_strName);
				rWriter.writeString(stockerInfo.m_strShortUserName);
				rWriter.writeByte((byte)i);
				rWriter.writeByte(stockerInfo.m_accountType);
				rWriter.writeInt(stockerInfo.m_timeout);
				rWriter.writeInt(stockerInfo.m_bIsCreditAccount ? 1 : 0);
			}

			localData.updateData(strRecordName, rWriter.m_bytOutStream.toByteArray());
			rWriter.Close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (localData != null) {
				localData.CloseData();
			}
		}
    }
    
	@Override
	public boolean receiveMessage(final boolean bPacketResult, Package rOnePackage) {
        if(m_rTradeManager == null || rOnePackage == null)
        	return false;
        
        boolean bRet = true;
        String strType = rOnePackage.getType();
        if(strType.equals("network_login")){
        	HideProgressBar();
        	
        	final NetworkLoginPackage rPackage = (NetworkLoginPackage) rOnePackage;
        	m_handler.post(new Runnable() {
				@Override
				public void run() {
					// 更新验证码
					if(m_tvSecurityCode != null){
						String secCodeStr = rPackage.m_strSecCode;
						// When the server sends no code, the last four digits of the timestamp are
						// used, left-padded with zeros. Example: 123456789 becomes "6789", and 42
						// becomes "0042".
						if(secCodeStr == null || secCodeStr.length() == 0){
							int security_code = TradeManager.getInstance().m_uTimeStamp;
							String strPrice = String.valueOf(security_code);
							if (security_code >= 10000)
							{
								strPrice = String.valueOf(security_code % (10000));
							}
							strPrice = String.valueOf(strPrice);
							int length = strPrice.length();
							int num = 4 - length;
							for (int i = 0; i < num; i++)
							{
								strPrice = "0" + strPrice;
							}
							secCodeStr = strPrice;
						}
						// checkInputValidate compares the typed code with this view's text, so the
						// input box is cleared whenever the code changes.
						m_tvSecurityCode.setText(secCodeStr,18);
						m_tvSecurityCode.postInvalidate();
						m_tvSecurityCode.requestLayout();
						
						m_edtSecurityCode.setText("");
					}
					
					// A nonzero status only shows the error. A zero status marks the network as
					// registered and, when a branch name came back, replaces the selected account
					// with a new one carrying the reply's attributes, code and name;
					// updateDeptSpinner then refills the form.
					if (rPackage.getStatus() != 0) {
						ShowAlert("系统提示", rPackage.m_strError);
					} else {
						CTrade.m_instance.m_bNetWorkRegister = true;

						if (rPackage.m_strBranchName != null) {
							String strName = rPackage.m_strBranchName;

							TradeManager.m_rSelectStockInfo = null;
							TradeManager.m_rSelectStockInfo = new LoginAccountInfo();
							TradeManager.m_rSelectStockInfo.m_dwAttrib = rPackage.m_nAttribute;
							TradeManager.m_rSelectStockInfo.m_lCode = rPackage.m_nBranchCode;
							TradeManager.m_rSelectStockInfo.m_strName = strName;
							Utility.MyCopy(TradeManager.m_rSelectStockInfo.m_pcName, strName.getBytes());
						}
						
						updateDeptSpinner();
					}
					
					// Removes any further queued copy of this runnable from the handler.
					m_handler.removeCallbacks(this);
				}
			});
        }else if(strType.equals("query_key")){
            HideProgressBar();
        	m_handler.post(new Runnable() {
				@Override
				public void run() {
					// Only a successful key reply advances to user login; a failed one just hides
					// the progress bar.
					if (bPacketResult) {
						m_lastPackageId = IDExecUserLogin;
						SendPackage();
					}
					
					m_handler.removeCallbacks(this);
				}
			});
        }else if(strType.equals("user_login")){
            HideProgressBar();
            final UserLoginPackage rPackage = (UserLoginPackage) rOnePackage;
        	m_handler.post(new Runnable() {
				@Override
				public void run() {
					// On a rejected login, dismissing the alert drops the cached CustomInfo and
					// starts a fresh network login, which brings a new security code.
					if (rPackage.m_rAnswer.m_byAnswerCode != 0)
					{
						ShowAlert("系统提示", rPackage.m_strError).setOnDismissListener(new DialogInterface.OnDismissListener(){
							public void onDismiss(DialogInterface dialog) {
								TradeManager.m_CustomInfo = null;
								m_lastPackageId = IDExecNetworkLogin;
					            SendPackage();
							}
						});
					}
					else
					{
						// The first successful login builds CustomInfo from the selected account
						// and the typed password. An existing CustomInfo is kept, and in both
						// cases its customer record is replaced by the first record in the reply,
						// if there is one.
						if(TradeManager.m_CustomInfo == null){
							TradeManager.m_CustomInfo = new CustomInfo();
							TradeManager.m_CustomInfo.DeleteData();

							TradeManager.m_CustomInfo.m_strQSName = m_rSelectedStockInfo.m_strName;
							TradeManager.m_CustomInfo.m_iBranchCode = m_rSelectedStockInfo.m_lCode;
							TradeManager.m_CustomInfo.m_dwExchAttrib = m_rSelectedStockInfo.m_dwAttrib;
							TradeManager.m_CustomInfo.m_nIndex = m_rSelectedStockInfo.m_lCode;
							Utility.MyCopy(TradeManager.m_CustomInfo.m_abyZJZH, m_rSelectedStockInfo.m_strUserName.getBytes());
							if(m_strPassword != null && m_strPassword.length() > 0){
								Utility.MyCopy(TradeManager.m_CustomInfo.m_pcPassword, m_strPassword.getBytes());
								TradeManager.m_CustomInfo.m_strPassword = m_strPassword;
							}
						}

						if(rPackage.m_vtCustoms != null && rPackage.m_vtCustoms.size() > 0){
							TradeManager.m_CustomInfo.m_rCustom = (STR_CUSTOM)rPackage.m_vtCustoms.elementAt(0);
						}
						
						//更新股东信息
						LoginAccountInfo info = TradeManager.m_rSelectStockInfo.copy();
						if(CViewManager.LOGINTYPE == CViewManager.TYPE_COMMONTRADE){
				    		info.m_bIsCreditAccount = false;
				    	}else if(CViewManager.LOGINTYPE == CViewManager.TYPE_MARGINTRADE){
				    		info.m_bIsCreditAccount = true;
				    	}
						if (m_cbIsSaveAccount.isChecked()) {
							saveQSAndBranchInfo(info);
						}else{
							int size = CGlobalInfo.g_vtTradeBranch.size();
							for(int i = 0;i < size;i++){
								LoginAccountInfo loginInfo = CGlobalInfo.g_vtTradeBranch.get(i);
								if(loginInfo == null){
									continue;
								}
								if(loginInfo.m_bIsCreditAccount == info.m_bIsCreditAccount){
									CGlobalInfo.g_vtTradeBranch.remove(i);
									break;
								}
							}
							saveBranchesToLocal(getContext());
						}
                        
                        //创建菜单
                        CTrade.m_viewManager.InitAndCreateMenus();
                        
                        // After the menus are rebuilt, the submenu whose id equals the default
                        // submenu id is opened, or the first submenu when none matches. The
                        // last-index check only fires when no earlier entry matched.
                        CMenuInfo menuInfo = CTrade.m_viewManager.GetMenuInfoByLoginType();
                        Vector<CMenuInfo> menuInfos = menuInfo.getSubMenus();
                        if(menuInfos != null && menuInfos.size() > 0){
                        	if(CViewManager.LOGINTYPE != CViewManager.TYPE_COMMONTRADE){
                        		for(int i = 0;i < menuInfos.size();i++){
                            		if(menuInfos.get(i).getMenuId() == menuInfo.getDefaultSubMenuId()){
                                		CTrade.m_viewManager.SwitchModule(menuInfos.get(i));
                                		break;
                                	}
                            		
                            		if(i == menuInfos.size() - 1){
                            			CTrade.m_viewManager.SwitchModule(menuInfos.get(0));
                                	}
                            	}
                        	}else{
                        		// For common trade with pending fast-entrust data, flag 'B' opens
                        		// module 101 and 'S' opens module 102, and that view is refreshed
                        		// with the data. Any other flag opens 101 without a refresh.
                        		if(CTrade.m_fastEntrustInfo == null){
                        			for(int i = 0;i < menuInfos.size();i++){
                                		if(menuInfos.get(i).getMenuId() == menuInfo.getDefaultSubMenuId()){
                                    		CTrade.m_viewManager.SwitchModule(menuInfos.get(i));
                                    		break;
                                    	}
                                		
                                		if(i == menuInfos.size() - 1){
                                			CTrade.m_viewManager.SwitchModule(menuInfos.get(0));
                                    	}
                                	}
                        		}else{
                        			CBaseView acrView = null;
                        			if(CTrade.m_fastEntrustInfo.m_byMMBZ == 'B'){
                        				CTrade.m_viewManager.SwitchModule(101);
                        				acrView = CTrade.m_viewManager.getBaseViewByType(101);
                        			}else if(CTrade.m_fastEntrustInfo.m_byMMBZ == 'S'){
                        				CTrade.m_viewManager.SwitchModule(102);
                        				acrView = CTrade.m_viewManager.getBaseViewByType(102);
                        			}else{
                        				CTrade.m_viewManager.SwitchModule(101);
                        			}
                        			if(acrView != null){
                        				acrView.Refresh(CTrade.m_fastEntrustInfo);
                        			}
                        		}
                        	}
                        	// The lock thread starts only when submenus exist; otherwise an alert
                        	// is shown and the page stays open.
                        	CTrade.m_instance.LoginAndStartLockThread();
                        }else{
                            ShowAlert("系统提示", "没有获取到菜单版本，请稍后重试！");
                        }
					}

					m_handler.removeCallbacks(this);
				}
			});
        }else{
        	bRet = super.receiveMessage(bPacketResult, rOnePackage);
        }
        
    	return bRet;
	}
    
    /**
     * 校验当前用户输入的数据，并获得当前用户选择的账户类型、输入的用户名及当前用户选择的股东信息
     * @return 当前用户是否输入了有效的用户名和密码
     * */
    private boolean checkInputValidate() {
    	int nIndex = -1;
    	
    	boolean bRet = false;
    	String strTmp = "";
    	
    	m_rSelectedStockInfo = TradeManager.m_rSelectStockInfo;
    	
    	if (null == m_rSelectedStockInfo) {
    		m_rSelectedStockInfo = new LoginAccountInfo();
    		TradeManager.m_rSelectStockInfo = m_rSelectedStockInfo;
    	}
    	
    	// 判断当前用户选择的帐号类型
    	{
    		nIndex = m_spAccountType.getSelectedItemPosition();
        	if (nIndex < 0) {
        		ShowAlert("温馨提示", "请选择登录方式。", "确定");
        		return bRet;
        	} else {
        		// 获得选择的账户类型
        		m_byAccountType = AccountType.getTypeByIndex(nIndex);
        		TradeManager.m_rSelectStockInfo.m_accountType = m_byAccountType;
        	} 
    	}
    	
    	// 判断用户输入的用户名
    	{
    		strTmp = m_edtUserName.getText().toString().trim();
    		if (null == strTmp || 0 == strTmp.length()) {
    			ShowAlert("温馨提示", "请输入您的用户账号。");
    			return bRet;
    		} else {
    			if (strTmp.length() == 0) {
    				ShowAlert("温馨提示", "用户账号不能为空。");
    				return bRet;
    			} else {
    				// 当用户以全部帐号登录且输入12位账号时，取前4位为营业部号
    				if (m_byAccountType == 4) {
    					if (strTmp.length() == 12) {
    						try {
    							m_rSelectedStockInfo.m_lCode = CGlobalInfo.GetInt(strTmp.substring(0, 4));
    							m_rSelectedStockInfo.m_strName = getBranchNameByCode(m_rSelectedStockInfo.m_lCode);
							} catch (Exception e) {}
    					}else{
    						strTmp = AccountType.getUserName(m_byAccountType, m_rSelectedStockInfo.m_lCode, strTmp);
    					}
    				}
    				
    				m_strAccount = strTmp;
    			} 
    		} 
    	}
    	
    	// 判断用户输入的密码
    	{
    		strTmp = m_edtPassword.getText().toString();
    		if (null == strTmp || 0 == strTmp.length()) {
    			ShowAlert("温馨提示", "请输入您的交易密码。");
    			return bRet;
    		} else {
    			m_strPassword = strTmp;
    		} 
    	}
    	
    	//判断用户输入的锁屏时间
    	{
    		// An empty lock time is rejected. A value that fails to parse is silently ignored, so
    		// the account keeps its previous timeout.
    		strTmp =  m_edtLockTime.getText().toString();
    		try{
    			if(strTmp == null || strTmp.equals("")){
    				bRet = false;
    				ShowAlert("系统提示", "请输入超时锁屏时间（建议60秒以上，默认600秒）！");
    				return bRet;
    			}else{
    				int timeout = CGlobalInfo.GetInt(strTmp);
	    			TradeManager.m_rSelectStockInfo.m_timeout = timeout;
    			}
    		}catch(Exception e){
    			
    		}
    	}
    	
    	// 判断用户输入的验证码
    	{
    		strTmp = m_edtSecurityCode.getText().toString();
    		// An empty code shows an alert and returns false. A mismatch shows an alert whose
    		// dismissal requests a new network login for a fresh code. A match copies the save
    		// flag and both usernames onto the selected account and returns true.
    		if (null == strTmp || 0 == strTmp.trim().length()) {
    			ShowAlert("温馨提示", "请输入验证码！");
    		} else {
    			bRet = true;
    			if(!strTmp.trim().equals(m_tvSecurityCode.getText().toString())){
    				bRet = false;
    				ShowAlert("温馨提示", "验证码不正确，请重新输入！").setOnDismissListener(new DialogInterface.OnDismissListener(){
						@Override
						public void onDismiss(DialogInterface dialog) {
							m_lastPackageId = IDExecNetworkLogin;
				            SendPackage();
						}
    				});
    			}else{
    				TradeManager.m_rSelectStockInfo.m_isSave = m_cbIsSaveAccount.isChecked();
    				TradeManager.m_rSelectStockInfo.m_strUserName = m_strAccount;
    				// The short username is the trimmed field text, while m_strUserName holds
    				// m_strAccount, which type 4 may have rewritten.
    				TradeManager.m_rSelectStockInfo.m_strShortUserName = m_edtUserName.getText().toString().trim();
    			}
    		} 
    	}

    	return bRet;
    }
    
    
	/**
	 * @param nBranchCode
	 *            被查询的营业部
	 * @return 目标营业部的名称
	 * */
	private String getBranchNameByCode(int nBranchCode) {
		String strRet = "";
		if(m_branchCodes != null && m_branchNames != null){
			for (int i = 0; i < m_branchCodes.length; i++) {
				if (m_branchCodes[i] == nBranchCode) {
					strRet = m_branchNames[i];
					break;
				}
			}
		}
		return strRet;
	}
	
    
    /**
     * onDataReceived recognises the reply by this same path string, so the two must stay
     * identical.
     */
    public void startSiteRequest() {
		this.ShowProgressBar();
		HttpSiteRequest request = new HttpSiteRequest();
		request.setDataReceiver(this);
		request.execute("LXZQ/mobileserverlist.txt");
	}
    
    @Override
	public void onDataReceived(String result, String url) {
		if (url != null && url.equals("LXZQ/mobileserverlist.txt")) {

			HideProgressBar();
			
			if(result == null){
				ShowAlert("系统提示", "对不起，网络出现异常，无法获取站点信息！", "确定").setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog) {
						updateSiteList();
					}
				});
			}else{
				String strJsonContent = result;
				
				int firstIdx = strJsonContent.indexOf("[");
				int lastIdx = strJsonContent.lastIndexOf("]");
				if(firstIdx >= 0 && lastIdx >= 0){
					String content = strJsonContent.substring(firstIdx, lastIdx + 1);
					try {
						JSONArray jobjArr = new JSONArray(content);
						ParseJSONArray(jobjArr, url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}
    
    /**
     * Rebuilds the site adapter on each call, showing a placeholder when there are no sites. An
     * out-of-range saved index falls back to 0. The selection is applied only when sites exist,
     * and a selection change runs the InitGUI listener that reconnects and sends a network login.
     */
    public void updateSiteList(){
    	ArrayList<String> siteList = new ArrayList<String>();

		Vector<SiteInfo> sites = SystemParam.m_vtSiteInfos;

		if (sites == null || sites.size() == 0) {
			siteList.add("没有可用站点");
		} else {
			int nSize = sites.size();
			for (int i = 0; i < nSize; i++) {
				SiteInfo site = sites.get(i);
				siteList.add(site.getM_strTradeSiteName());
			}
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, siteList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spSite.setAdapter(adapter);

		// 依据当前记录的服务器地址，设置当前服务器名称
		if (sites == null || CGlobalInfo.m_iTradeSiteIndex < 0
				|| CGlobalInfo.m_iTradeSiteIndex > sites.size() - 1) {
			CGlobalInfo.m_iTradeSiteIndex = 0;
		}
		
		if(sites != null && sites.size() > 0){
			m_spSite.setSelection(CGlobalInfo.m_iTradeSiteIndex);
		}
    }
    
    
    /**
     * Each array element has a "server" field whose value is a JSON string parsed a second time
     * for the login, info and trade site names and addresses. The old list is cleared only for a
     * non-empty array, so an empty array keeps the previous sites. Elements that fail to parse are
     * skipped, and the result is always true.
     */
    public boolean ParseJSONArray(JSONArray jobjArr,String url){
    	if (jobjArr != null) {
			SiteInfo site = null;
			JSONObject jobj = null;
			JSONObject jobj1 = null;
			int size = jobjArr.length();
			if (SystemParam.m_vtSiteInfos == null) {
				SystemParam.m_vtSiteInfos = new Vector<SiteInfo>();
			} else {
				if (size > 0) {
					SystemParam.m_vtSiteInfos.clear();
				}
			}

			for (int i = 0; i < size; i++) {
				try {
					jobj = jobjArr.getJSONObject(i);
					String strSvr = jobj.getString("server");

					jobj1 = new JSONObject(strSvr);
					site = new SiteInfo();

					site.setM_strLoginSiteName(jobj1.getString("dsname"));
					String[] addrLogin = parseIpAndPort(jobj1.getString("dsip"));
					site.setM_strLoginSiteIp(addrLogin[0]);
					site.setM_strLoginSitePort(addrLogin[1]);

					site.setM_strInfoSiteName(jobj1.getString("infoname"));
					String[] addrInfo = parseIpAndPort(jobj1
							.getString("infoip"));
					site.setM_strInfoSiteIp(addrInfo[0]);
					site.setM_strInfoSitePort(addrInfo[1]);

					site.setM_strTradeSiteName(jobj1.getString("tradename"));
					String[] addrTrade = parseIpAndPort(jobj1
							.getString("tradeip"));
					site.setM_strTradeSiteIp(addrTrade[0]);
					site.setM_strTradeSitePort(addrTrade[1]);

					SystemParam.m_vtSiteInfos.add(site);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			updateSiteList();
		}
    	
    	return true;
    }
    
    /**
     * Splits at the first colon: "host:8000" gives ["host", "8000"]. Input without a colon gets
     * port "80", and blank input gives two empty strings.
     */
    public String[] parseIpAndPort(String ipAndPort){
    	String[] ss = null;
    	if(ipAndPort == null || ipAndPort.trim().length() == 0){
    		ss = new String[]{"", ""};
    		return ss;
    	}
    	
		int index = ipAndPort.indexOf(":");
		if (index == -1) {
			ss = new String[]{ipAndPort.trim(), "80"};
		} else {
			String ip = ipAndPort.substring(0, index).trim();
			String port = ipAndPort.substring(index + 1).trim();
			ss = new String[]{ip, port};
		}
    	return ss;
    }
    
    @Override
	public void onClick(View v) {
		if(v.equals(m_tvSecurityCode)){
			m_tvSecurityCode.resetLines();
			m_lastPackageId = IDExecNetworkLogin;
            SendPackage();
		}else if(v.equals(m_tvLoginBtn)){
			if(m_edtPassword != null && m_edtUserName != null){
				InputMethodManager m = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(m_edtPassword.getWindowToken(),0);
				m.hideSoftInputFromWindow(m_edtUserName.getWindowToken(),0);
			}
			if(checkInputValidate()){
        		m_lastPackageId = IDExecRequestKey;
                SendPackage();
        	}
		}
	}
}

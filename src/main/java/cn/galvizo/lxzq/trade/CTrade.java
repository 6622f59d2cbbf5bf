/*
 * Runs the trading screen: onCreate loads stored login accounts, points the connection manager at
 * the configured trade server, inflates the layout, builds the menu tree from XML and routes the
 * launch intent to a module. Most state is static, so it outlives one activity instance, and
 * m_instance always refers to the most recently created one. An inactivity lock ties the parts
 * together: run() polls once a second, touches and dialogs reset m_nLockStartTime, and on timeout
 * it posts MSG_LOCK to the shared handler, which hides the content and shows a password dialog.
 * The same handler reacts to MSG_NET_ERROR by retrying login or showing an alert.
 */
package cn.galvizo.lxzq.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.CMenuInfo;
import cn.galvizo.SiteInfo;
import cn.galvizo.SystemParam;
import cn.galvizo.ctrl.CTradeTitleBar;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import cn.galvizo.data.LocalProxy;
import cn.galvizo.gui.base.CBaseView;
import cn.galvizo.gui.base.CContentManager;
import cn.galvizo.gui.base.CViewManager;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.ConnectManager;
import cn.galvizo.trade.access.INetwork;
import cn.galvizo.trade.access.INetworkNotifyee;
import cn.galvizo.trade.access.ServerAdress;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.common.GB2Uni;
import cn.galvizo.trade.stock.common.GB2Uni2;
import cn.galvizo.trade.stock.common.OrderPageParam;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.FastEntrustInfo;
import cn.galvizo.trade.stock.data.LoginAccountInfo;
import cn.galvizo.trade.stock.packages.NetworkLogoutPackage;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 类说明：股票交易类
 * 
 */
public class CTrade extends Activity implements Runnable, View.OnKeyListener, DialogInterface.OnKeyListener, View.OnTouchListener
{
	/**
	 * Values of Message.what understood by the static handler; run() and LoginAndStartLockThread
	 * post MSG_LOCK.
	 */
	public static final int MSG_LOCK = 0;
	public static final int MSG_NET_ERROR = 1;
	public static final String STR_CHOOSESITE_REQUEST = "LXZQ/mobileserverlist.txt";
	public static String BUYSELLORLOGIN = "BuySellOrLogin";
	public static String STOCKCODE = "StockCode";
	public static String STOCKNAME = "StockName";
	public static String BRANCHINDEX = "BranchIndex";
	public static String FASTBUYORSELL = "FastBuyOrSell";
	/**
	 * Set in onCreate; the handler, ShowAlert and Logout use it, so dialogs attach to the newest
	 * activity instance.
	 */
	public static CTrade m_instance = null; // 本身

	public static long m_nExitTime = 0; // 退出交易的时间

	/**
	 * Start of the current inactivity period; onTouch, createLockDlg, run() and
	 * LoginAndStartLockThread reset it, and run() measures elapsed time from it.
	 */
	public static long m_nLockStartTime = 0;// 计时锁时间

	/**
	 * Set by run() when the timeout passes and cleared by a correct unlock, Logout or Exit;
	 * onCreate checks it so a new instance opens already locked.
	 */
	public static boolean m_isLock = false; // 用户操作计时锁定

	/**
	 * run() leaves its loop when this is false, so clearing it stops the lock thread within about
	 * one second.
	 */
	public static boolean isStartLockThread = false; // 是否开启锁屏线程
	/**
	 * Created only once in onCreate and then shared by every later instance.
	 */
	public static Handler handler = null; // 锁定或显示登录对话框
	/**
	 * Counts re-login attempts after a counter timeout; the handler stops retrying once this
	 * reaches 3, and ExitTrade and Exit reset it to 0.
	 */
	public static int m_serverTimeoutTimes = 0; // 连接主服务器超时次数
	/**
	 * Same retry limit for connect, read and write failures; ShowProgress also shows this number
	 * to the user.
	 */
	public static int m_networkTimeoutTimes = 0; // 网络超时次数
	public static int m_iLockCount = 0;
	/**
	 * The single waiting dialog shared by ShowProgressBar, ShowProgress, HideProgressBar and
	 * dismissProgress; each replaces or clears this reference.
	 */
	public static ProgressDialog m_progress = null;
	public static FastEntrustInfo m_fastEntrustInfo = null;
	public static boolean m_bTradeLogined = false;
	public static boolean m_bHasLoginTrade = false; // 是否已经登陆交易
	/**
	 * ShowProgressBar shows nothing while this is false; Go2Quote clears it and
	 * LoginAndStartLockThread sets it again.
	 */
	public static boolean m_bHasInTrade = true; // 是否还在交易系统 包含待操作界面
	public static int m_lastClickItemId = -1; // 上次点击的项
	public static CViewManager m_viewManager = null;// 交易功能窗口
	public static Vector<CMenuInfo> m_vtMenuInfos = null; // 交易功能

	public static ProgressBar m_progressBar = null;// 蒙版滚动条

	public static String token = "";

	public int m_nSerialID = 0;
	public String m_strPublicKeyN = null;
	public String m_strPublicKeyE = null;
	public byte[] m_byRandData = null;
	public int m_nSessionID = 0;
	public short m_uTimeStamp = 0;
	public INetwork m_JYNetwork = null; // 网络接口
	public int m_branchIndex = -1; // 当前分支索引
	public LoginAccountInfo m_rSelectStockInfo = null; // 当前登录交易帐户
	public OrderPageParam m_rOrderParam = null; // 委托界面参数类
	public GB2Uni m_GB2Uni = null;
	public GB2Uni2 m_GB2Uni2 = null;
	public boolean m_bNetWorkRegister = false;
	/**
	 * The lock thread; a finished Thread cannot be restarted, so callers replace it with a new
	 * Thread when it is dead.
	 */
	public Thread m_lockThread = null;
	/**
	 * Reused across createLockDlg calls and cleared by Logout, so it keeps the context it was
	 * first created with until logout.
	 */
	private AlertDialog.Builder builder = null;
	/**
	 * The currently showing unlock dialog; createLockDlg dismisses it before building a new one.
	 */
	private AlertDialog lockDlg = null;
	private DisplayMetrics displayMetrics = null;
	public boolean m_isServerTimeout = false;
	public boolean m_isFund = false; // 是否基金交易

	protected CTradeTitleBar m_titleBar = null;
	protected LocalProxy m_rLocalData = null; // 本地数据访问

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// startTrade runs first so the account list and the server address exist before any view
		// is built.
		super.onCreate(savedInstanceState);
		m_instance = this;
		CGlobalInfo.DynamicNetWork(this);
		startTrade(); // 初始化交易
		setContentView(CTradeLink.layout.getTradeframe());
		TradeManager.initGPDMInfoManage(CTrade.this.getResources().openRawResource(CTradeLink.raw.getStkmarket()));
		m_vtMenuInfos = parseMenuFromXML(CTradeLink.xml.getEmMenu());
		// m_viewManager must be assigned before initData, which calls InitAndCreateMenus and
		// SwitchModule on it.
		m_viewManager = (CViewManager) findViewById(CTradeLink.id.getCtradePage());
		m_viewManager.InitGUI();
		m_progressBar = (ProgressBar) findViewById(CTradeLink.id.getViewProgressbar());
		m_titleBar = (CTradeTitleBar) findViewById(CTradeLink.id.getCtradeTitle());

		initTitleBar();
		initData(getIntent());
		// A lock left over from an earlier instance takes effect at once: content is hidden and
		// the unlock dialog is shown.
		if (m_isLock)
		{
			m_viewManager.setVisibility(View.INVISIBLE);
			createLockDlg("", CTrade.this).show();
		}
		// 处理各种超时情况，如锁定，网络错误，连接服务器错误
		if (handler == null)
		{
			// The anonymous class keeps a reference to the instance that created it; ShowAlert and
			// HideProgressBar still work for later instances because they use m_instance and the
			// static m_progress.
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					switch (msg.what)
					{
					case MSG_LOCK: // 锁定
						// A lock request is ignored unless a trade login is recorded, and it is
						// only shown on an instance that is not finishing.
						if (m_bHasLoginTrade)
						{
							if (m_instance != null && !m_instance.isFinishing())
							{
								m_viewManager.setVisibility(View.INVISIBLE);
								m_instance.createLockDlg("", m_instance).show();
							}
						}
						break;
					case MSG_NET_ERROR:
						// Every network error first drops all queued packages, whatever the error
						// code.
						TradeManager.getInstance().RemoveAllPackages();
						switch (msg.arg1)
						{
						case INetworkNotifyee.METWORK_ERROR_TIMEOUT: // 连接柜台失败
							if (m_instance != null && !m_instance.isFinishing())
							{
								// With the counter at 0, 1 and 2 the view manager re-logs in and
								// the counter rises; at 3 an alert is shown instead, and every
								// further timeout shows the alert again until the counter is
								// reset.
								if (m_serverTimeoutTimes == 3)
								{
									ShowAlert("系统提示", "连接柜台失败！请重试或联系证券公司客服人员！", "确定").setOnDismissListener(new DialogInterface.OnDismissListener()
									{
										public void onDismiss(DialogInterface dialog)
										{
											HideProgressBar();
										}
									});
								}
								else
								{
									m_viewManager.ReLoginAfterTimeout();
									m_serverTimeoutTimes++;
								}
							}
							break;
						case INetworkNotifyee.NETWORK_ERROR_OPENOUTPUTFAIL:
						case INetworkNotifyee.NETWORK_ERROR_OPENINPUTFAIL: // 显示网络错误信息
						{
							if (m_instance != null && !m_instance.isFinishing())
								ShowAlert("网络错误", String.valueOf(msg.obj), "确定");
							break;
						}
						case INetworkNotifyee.NETWORK_ERROR_CONNECTFAIL:
						case INetworkNotifyee.NETWORK_ERROR_READDATAFAIL:
						case INetworkNotifyee.NETWORK_ERROR_WRITEDATAFAIL: // 网络超时，重新登录
							if (m_instance != null && !m_instance.isFinishing())
							{
								// Same limit as the counter timeout: three re-login attempts, then
								// the network error dialog from the view manager, whose dismissal
								// also closes the waiting dialog.
								if (m_networkTimeoutTimes == 3)
								{
									m_viewManager.ShowNetworkErrorDlg().setOnDismissListener(new DialogInterface.OnDismissListener()
									{
										public void onDismiss(DialogInterface dialog)
										{
											HideProgressBar();
										}
									});
								}
								else
								{
									m_viewManager.ReLoginAfterTimeout();
									m_networkTimeoutTimes++;
								}
							}
							break;
						default:
							break;
						}
					// The MSG_NET_ERROR case has no break, so it falls through here, where nothing
					// more happens.
					default:
						break;
					}
				}
			};
		}

		// The thread is only created here; it is started by LoginAndStartLockThread, which
		// replaces it with a new one because an unstarted thread reports isAlive as false.
		if (null == m_lockThread)
		{
			m_lockThread = new Thread(this);
		}
		m_nLockStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Called when an existing instance receives a new intent, so the same routing as in
		// onCreate is applied to it.
		initData(intent);
	}

	public void initData(Intent intent)
	{
		if (intent != null)
		{
			// Cleared on every intent so a buy or sell request from an earlier launch is not
			// applied again.
			m_fastEntrustInfo = null;
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				String strCmd = bundle.getString("action_cmd");
				// A stop command logs out and finishes the activity without building menus.
				if ("cmd_stop_trade".equals(strCmd))
				{
					this.Logout();
				}
				else
				{
					m_viewManager.InitAndCreateMenus();
					if ("cmd_run_trade".equals(strCmd))
					{
						bundle.getString("action_param_market");
						String strStockCode = bundle.getString("action_param_stockcode");
						// Bundle.getByte returns 0 when the key is missing, which matches neither
						// direction below and leads to the login module.
						byte byDirection = bundle.getByte("action_param_direction");
						m_fastEntrustInfo = new FastEntrustInfo(byDirection, strStockCode);
						// Without a logged-in customer the login module is shown;
						// m_fastEntrustInfo stays set for later use.
						if (null == TradeManager.m_CustomInfo)// 未登录
							m_viewManager.SwitchModule(CContentManager.MODULE_LOGIN);
						else
						{
							CBaseView baseView = null;
							// The two direction values choose module 101 or 102, and that module's
							// view is then refreshed with the entrust info; any other value shows
							// the login module and refreshes nothing.
							if (66 == byDirection)// 买入
							{
								m_viewManager.SwitchModule(101);
								baseView = m_viewManager.getBaseViewByType(101);
							}
							else if (83 == byDirection)// 卖出
							{
								m_viewManager.SwitchModule(102);
								baseView = m_viewManager.getBaseViewByType(102);
							}
							else
							{
								m_viewManager.SwitchModule(CContentManager.MODULE_LOGIN);
							}

							if (null != baseView)
								baseView.Refresh(m_fastEntrustInfo);
						}
					}
				}
			}
			else
			{
				// Without extras, menus are rebuilt and the module that was current before is
				// shown again.
				m_viewManager.InitAndCreateMenus();
				m_viewManager.SwitchModule(CContentManager.m_iCurrModuleType);
			}
		}
	}

	/**
	 * 初始化头部栏
	 */
	private void initTitleBar()
	{
		// Layouts without a title bar simply get no back or search handling here.
		if (null == m_titleBar)
			return;
		TextView m_btnTitleBack = (TextView) m_titleBar.findViewById(CTradeLink.id.getTitleBtnBack());
		m_btnTitleBack.setClickable(true);
		m_btnTitleBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Logout();
			}
		});
		TextView m_btnTitleSearch = (TextView) m_titleBar.findViewById(CTradeLink.id.getTitleBtnCxgp());
		m_btnTitleSearch.setClickable(true);
		m_btnTitleSearch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (null != m_viewManager)
					m_viewManager.OnSearch();
			}
		});
	}

	/**
	 * 功能：显示提示对话框
	 * 
	 * @param strTitle
	 *            提示框标题
	 * @param strMessage
	 *            提示信息内容
	 * @param strConfirm
	 *            提示框确定按钮标题
	 */
	public AlertDialog ShowAlert(String strTitle, String strMessage, String strConfirm)
	{
		// Built on m_instance rather than this, so an alert raised through the shared handler
		// attaches to the live activity; setCancelable(false) leaves the button as the only way to
		// close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_instance);
		builder.setTitle(strTitle).setMessage(strMessage).setCancelable(false).setPositiveButton(strConfirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
			}
		});
		AlertDialog dlgAlert = builder.create();
		dlgAlert.show();
		return dlgAlert;
	}

	/**
	 * 功能：显示询问框
	 * 
	 * @param strTitle
	 *            询问框标题
	 * @param strMsg
	 *            询问信息内容
	 * @param strPosBtn
	 *            询问框确定按钮标题
	 * @param posListener
	 *            点击确定按钮监听
	 * @param strNaviBtn
	 *            询问框取消按钮标题
	 * @param naviListener
	 *            点击取消按钮监听
	 */
	public AlertDialog ShowConfirm(String strTitle, String strMsg, String strPosBtn, DialogInterface.OnClickListener posListener, String strNaviBtn,
			DialogInterface.OnClickListener naviListener)
	{
		// Unlike ShowAlert this dialog is cancelable, so the user can close it without pressing
		// either button.
		AlertDialog.Builder builder = new AlertDialog.Builder(m_instance);
		builder.setTitle(strTitle).setMessage(strMsg).setPositiveButton(strPosBtn, posListener).setNegativeButton(strNaviBtn, naviListener);
		AlertDialog dlg = builder.create();
		dlg.show();
		return dlg;
	}

	/**
	 * 创建锁定时的解锁对话框
	 * 
	 * @param message
	 *            错误信息
	 * @param context
	 *            context
	 * @return AlertDialog
	 */
	public AlertDialog createLockDlg(String message, final Context context)
	{
		// Opening the unlock dialog restarts the inactivity period.
		m_nLockStartTime = System.currentTimeMillis();

		ScrollView m_scrollContent = null;
		if (null == m_scrollContent)
		{// 滚动内容窗口
			m_scrollContent = new ScrollView(context);
			LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			m_scrollContent.setLayoutParams(scrollParams);
			m_scrollContent.setFillViewport(true);
		}
		else
			m_scrollContent.removeAllViewsInLayout();

		// Only one unlock dialog exists at a time; a wrong password calls this method again, and
		// the old dialog is dismissed first.
		if (lockDlg != null)
		{
			lockDlg.dismiss();
			lockDlg = null;
		}
		if (null == builder)
			builder = new AlertDialog.Builder(context);
		lockDlg = builder.create();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		params.leftMargin = 10;
		params.rightMargin = 10;

		// 输入框对象
		final EditText editText = new EditText(context);
		editText.setLayoutParams(params);
		editText.setSingleLine();
		// The password field accepts at most 31 characters and masks what is typed.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31) });
		editText.setTransformationMethod(new PasswordTransformationMethod());

		// 说明理由文本对象
		TextView reasonTextView = new TextView(context);
		reasonTextView.setLayoutParams(params);
		reasonTextView.setTextSize(18);
		reasonTextView.setText("您长时间未操作，为了您的交易信息不被泄露，系统已锁屏，请输入交易密码解锁！");
		reasonTextView.setTextColor(CGlobalInfo.g_rgbHighlight);

		// 结果显示文本对象
		TextView resultTextView = new TextView(context);
		resultTextView.setLayoutParams(params);
		resultTextView.setTextColor(Color.RED);
		resultTextView.setTextSize(18);

		// Empty on the first show; on a retry it carries the error text from the previous attempt.
		resultTextView.setText(message);

		// 设置对话框标题
		lockDlg.setTitle("请输入交易密码:");

		// 布局对象
		LinearLayout lockLayout = new LinearLayout(context);
		LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lockLayout.setOrientation(LinearLayout.VERTICAL);
		lockLayout.setLayoutParams(paramsLayout);

		// 将UI组件加入到布局对象中
		lockLayout.addView(reasonTextView);
		lockLayout.addView(editText);
		lockLayout.addView(resultTextView);

		// 将布局对象加入到滚动窗口中
		m_scrollContent.addView(lockLayout);

		// 设置为对话框视图
		lockDlg.setView(m_scrollContent);

		// 设置确定解锁按钮监听事件
		lockDlg.setButton("确定解锁", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				if (TradeManager.m_CustomInfo != null)
				{
					// The typed text is compared with the password stored for the logged-in
					// customer.
					if (editText.getText().toString().equals(TradeManager.m_CustomInfo.m_strPassword))
					{
						// 解锁后重新开启计时锁
						dialog.dismiss();
						m_viewManager.setVisibility(View.VISIBLE);
						// Order matters: isStartLockThread and m_isLock must be set before start,
						// because run() exits at once if either blocks its loop.
						m_lockThread = null;
						isStartLockThread = true;
						m_isLock = false;
						m_lockThread = new Thread(CTrade.this);
						m_lockThread.start();
					}
					else
					{
						// An empty entry and a wrong one get different messages, and a new dialog
						// carrying that message replaces the one the button just closed.
						String msg = "";
						if (editText.getText().toString().equals(""))
						{
							msg = "对不起，密码不能为空，请重新输入!";
						}
						else
						{
							msg = "对不起，密码不正确，请确认后重新输入!";
						}

						createLockDlg(msg, context).show();
					}
				}
				else
				{
					// With no logged-in customer there is nothing to check the password against,
					// so the dialog just closes with a notice.
					Toast.makeText(context, "用户操作已超时!", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}

			}

		});

		// 设置退出交易按钮监听事件
		lockDlg.setButton2("退出交易", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				Logout();
			}

		});

		// The context must be a CTrade or this cast throws; its dialog key handler swallows the
		// back key, so the dialog can only be left through its two buttons.
		lockDlg.setOnKeyListener(((CTrade) context));

		return lockDlg;
	}

	private void startTrade()
	{
		// A new list is created on every start and filled from local storage, replacing any list
		// left from before.
		CGlobalInfo.g_vtTradeBranch = new Vector<LoginAccountInfo>();
		String strCustomRecord = "trade_custom_record";
		LoadTradeCustomInfo(strCustomRecord, CGlobalInfo.g_vtTradeBranch);
		TradeManager.m_GB2Uni = new GB2Uni();
		TradeManager.m_GB2Uni2 = new GB2Uni2();

		String strIPAddress = SystemParam.getInstance().m_strTradeServer;
		String strPort = SystemParam.getInstance().m_strTradePort;
		ConnectManager rConManager = ConnectManager.getInstance();
		if (null != rConManager)
		{
			Hashtable<Integer, ServerAdress> tbAdress = new Hashtable<Integer, ServerAdress>();
			// Only one server entry is registered, under key 1, using the trade address from
			// SystemParam.
			tbAdress.put(new Integer(1), new ServerAdress(strIPAddress, strPort));
			rConManager.InitConManager(tbAdress);
		}
	}

	/**
	 * 加载交易用用户信息
	 * 
	 * @param strRecName
	 *            记录名
	 * @param gVtBranchList
	 *            用户信息队列
	 */
	private void LoadTradeCustomInfo(String strRecName, Vector<LoginAccountInfo> gVtBranchList)
	{
		// A null or empty record name or a null list leaves the list untouched.
		if (null == strRecName || strRecName.equals("") || null == gVtBranchList)
			return;
		if (null == m_rLocalData)
			m_rLocalData = new LocalProxy(this, "trade_info", "trade_custom_info");

		if (null != m_rLocalData)
		{
			try
			{
				byte[] data = m_rLocalData.loadData("trade_custom_info", strRecName);
				if (data != null)
				{
					gVtBranchList.removeAllElements();
					DataReader rReader = new DataReader(strRecName, data);
					// Record layout: an int count, then for each account an int attribute, an int
					// code, a name and a user name; an id byte, an account type byte, an int
					// timeout and an int credit flag follow and are read only while bytes remain,
					// otherwise they stay 0 or false.
					int nSize = rReader.readInt();
					for (int i = 0; i < nSize; i++)
					{
						int nDwAttrib = rReader.readInt();
						int lCode = rReader.readInt();
						String strName = rReader.readString();
						String strUserName = rReader.readString();
						byte id = 0;
						byte accountType = 0;
						int timeout = 0;
						boolean m_bIsCreditAccount = false;
						if (rReader.available() > 0)
						{
							id = rReader.readByte();
						}
						if (rReader.available() > 0)
						{
							accountType = rReader.readByte();
						}
						if (rReader.available() > 0)
						{
							timeout = rReader.readInt();
						}

						if (rReader.available() > 0)
						{
							if (rReader.readInt() == 1)
							{
								m_bIsCreditAccount = true;
							}
							else
							{
								m_bIsCreditAccount = false;
							}
						}

						LoginAccountInfo oneStockInfo = new LoginAccountInfo(accountType, timeout, nDwAttrib, lCode, strName);
						oneStockInfo.m_strShortUserName = strUserName;
						// The displayed user name is derived from the account type, the code and
						// the stored short name.
						oneStockInfo.m_strUserName = AccountType.getUserName(accountType, lCode, strUserName);
						oneStockInfo.m_bIsCreditAccount = m_bIsCreditAccount;

						// Vector.insertElementAt needs an index no greater than the current size:
						// ids 0 then 1 load fine, but an id of 2 while the list holds one entry
						// throws, and the catch below stops loading at that point.
						gVtBranchList.insertElementAt(oneStockInfo, id);
					}
					rReader.Close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The proxy is always closed and cleared, so saveParamsInfo and loadParamsInfo
				// open their own proxy on a different store.
				m_rLocalData.CloseData();
				m_rLocalData = null;
			}
		}
	}

	/**
	 * 连接交易主服务器
	 */
	public boolean ConnectServer()
	{
		boolean b = false;
		try
		{// 连接服务器
			// Any exception, including a null network object, is swallowed and reported as false.
			b = m_JYNetwork.Connect(SystemParam.getInstance().m_strTradeServer, SystemParam.getInstance().m_strTradePort);
		}
		catch (Exception e)
		{

		}
		return b;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Keys other than back and search get the default handling; those two are consumed here.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_SEARCH)
		{
			return super.onKeyDown(keyCode, event);
		}
		int nkey = keyCode;
		switch (nkey)
		{
		case KeyEvent.KEYCODE_BACK: // 退出
			OnEventExit();
			break;
		case KeyEvent.KEYCODE_SEARCH:// 查询
			if (null != m_viewManager)
				m_viewManager.OnSearch();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 功能：交易退出
	 * 
	 */
	public void OnEventExit()
	{
		Logout();
	}

	/**
	 * 退出交易登出
	 */
	public void Logout()
	{
		// Clears login and lock state; with isStartLockThread false a running lock thread stops at
		// its next loop check, and even if it posts MSG_LOCK the handler ignores it because no
		// login is recorded.
		m_instance.m_bNetWorkRegister = false;
		TradeManager.m_CustomInfo = null;
		m_isLock = false;
		isStartLockThread = false;
		m_lockThread = null;
		builder = null;
		lockDlg = null;
		m_bTradeLogined = false;
		m_bHasLoginTrade = false;
		if (null != m_viewManager)
		{
			// The view manager is destroyed and the static reference cleared before finish, so a
			// later instance finds it again in onCreate.
			m_viewManager.OnDestroy();
			m_viewManager = null;
		}
		finish();
	}

	/**
	 * 退出交易，注销
	 */
	public void ExitTrade()
	{
		// Closes the connection and resets the retry counters without sending a logout to the
		// server.
		m_isServerTimeout = false;
		// 关闭锁屏线程
		isStartLockThread = false;
		m_serverTimeoutTimes = 0;
		m_networkTimeoutTimes = 0;

		try
		{
			m_JYNetwork.close();
		}
		catch (Exception e)
		{
		}
		m_JYNetwork = null;
		Go2Quote();
	}

	public void Exit()
	{
		m_isLock = false;
		m_isServerTimeout = false;
		isStartLockThread = false;
		m_serverTimeoutTimes = 0;
		m_networkTimeoutTimes = 0;
		// Unlike ExitTrade, this sends a logout package and also clears the logged-in customer
		// before closing the connection.
		NetworkLogoutPackage rLogoutPackage = new NetworkLogoutPackage();
		rLogoutPackage.Create((short) 0, "guest");
		rLogoutPackage.Send();

		// 注消内网事件监听
		m_instance.m_bNetWorkRegister = false;
		try
		{
			m_JYNetwork.close();
		}
		catch (Exception e)
		{

		}
		m_JYNetwork = null;
		TradeManager.m_CustomInfo = null;
		Go2Quote();
	}

	public void Go2Quote()
	{
		// Marks the user as out of trading, so ShowProgressBar shows nothing, and records when the
		// exit happened.
		m_bHasInTrade = false;
		// 记录退出交易的时间
		m_nExitTime = System.currentTimeMillis();

		System.gc();
		finish();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Used as the unlock dialog's key listener: the back key is consumed so it cannot close
		// the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// For views using this listener only the back key passes on; every other key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}
		return true;
	}

	/**
	 * 功能：显示错误提示对话框
	 * 
	 * @param strTitle
	 *            错误框标题
	 * @param strMessage
	 *            错误信息
	 * @param strConfirm
	 *            错误框确定按钮标题
	 */
	public AlertDialog ShowError(String strTitle, String strMessage, String strConfirm)
	{
		// Any waiting dialog is closed first so the error is not shown behind it; the button has
		// no action beyond closing the dialog.
		dismissProgress();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strMessage).setTitle(strTitle).setCancelable(false).setPositiveButton(strConfirm, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * 根据传入的消息内容生成等待对话框
	 * 
	 * @param msg
	 *            显示消息内容
	 * @return ProgressDialog
	 */
	public ProgressDialog createProgressDlg(String msg)
	{
		// Cancelable by the user; cancelling only closes the dialog.
		ProgressDialog progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setCancelable(true);
		progress.setMessage(msg);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			public void onCancel(DialogInterface dialog)
			{
			}

		});
		return progress;
	}

	/**
	 * Function:显示等待对话框
	 */
	public void ShowProgressBar()
	{
		// Nothing is shown once the activity is finishing or the user has left trading; an
		// existing waiting dialog is replaced, not stacked.
		if (!m_instance.isFinishing() && m_bHasInTrade)
		{
			HideProgressBar();
			m_progress = createProgressDlg("正在请求数据，请稍后...");
			m_progress.show();
		}
	}

	/**
	 * 功能:隐藏正在等待对话框窗口
	 */
	public void HideProgressBar()
	{
		if (null != m_progress)
		{
			m_progress.dismiss();
			m_progress = null;
		}
	}

	/**
	 * 功能:显示等待进度条
	 */
	public void ShowProgress()
	{
		// The message includes the current reconnect count, for example "第2次" after two network
		// retries.
		String m_strRequestInfo = "正在第" + m_networkTimeoutTimes + "次重连中, 请稍侯...";
		dismissProgress();
		m_progress = createProgressDlg(m_strRequestInfo);
		m_progress.show();
	}

	/**
	 * 登陆后启动计时锁线程
	 */
	public void LoginAndStartLockThread()
	{
		m_bTradeLogined = true;
		m_bHasInTrade = true;
		// If the lock already fired, the lock dialog is shown at once instead of starting a timer.
		if (m_isLock)
		{
			Message msg = new Message();
			msg.what = MSG_LOCK;
			if (handler != null)
			{
				handler.sendMessage(msg);
			}
		}
		else
		{
			isStartLockThread = true;
			if (m_lockThread == null)
			{
				m_lockThread = new Thread(m_instance);
				m_lockThread.start();
			}
			else
			{
				// A dead thread cannot be restarted, so a new one is started; a live thread just
				// gets its timer reset.
				if (!m_lockThread.isAlive())
				{
					m_lockThread = new Thread(m_instance);
					m_lockThread.start();
				}
				else
				{
					m_nLockStartTime = System.currentTimeMillis();
				}
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		int orientation = newConfig.orientation;
		int orientationCopy = newConfig.orientation;
		super.onConfigurationChanged(newConfig);
		// Runs the activity's onResume directly after the change; here that only reaches the
		// superclass.
		this.onResume();
	}

	/**
	 * 获取横竖屏状态
	 * 
	 * @return
	 */
	public int getScreenOrientation()
	{
		Display getOrient = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = Configuration.ORIENTATION_UNDEFINED;
		Configuration config;
		config = getResources().getConfiguration();
		orientation = config.orientation;
		// When the configuration gives no orientation it is derived from the display size: 480 by
		// 800 gives portrait, 800 by 480 landscape, equal sides square.
		if (orientation == Configuration.ORIENTATION_UNDEFINED)
		{
			// if height and widht of screen are equal then
			// it is square orientation
			if (getOrient.getWidth() == getOrient.getHeight())
			{
				orientation = Configuration.ORIENTATION_SQUARE;
			}
			else
			{ // if widht is less than height than it is portrait
				if (getOrient.getWidth() < getOrient.getHeight())
				{
					orientation = Configuration.ORIENTATION_PORTRAIT;
				}
				else
				{ // if it is not any of the above it will defineitly be
					// landscape
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				}
			}
		}
		return orientation;
	}

	/**
	 * 关闭等待对话框
	 */
	public void dismissProgress()
	{
		if (m_progress != null)
		{
			m_progress.dismiss();
			m_progress = null;
		}
	}

	/*
	 * 解析XML, 构建股票功能列表
	 * 
	 * @return
	 */
	public Vector<CMenuInfo> parseMenuFromXML(int xmlId)
	{
		// The menu XML is a three-level tree: class elements hold menu elements, which hold i
		// elements; id attributes default to -1 and class may name a default sub-menu.
		XmlResourceParser parser = CTrade.this.getResources().getXml(xmlId);
		Vector<CMenuInfo> vtMenuInfos = new Vector<CMenuInfo>();
		try
		{
			int eventType = parser.getEventType();
			CMenuInfo classMenu = null;
			CMenuInfo superMenu = null;
			CMenuInfo menu = null;
			while (eventType != XmlResourceParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlResourceParser.START_TAG:
					if ("class".equals(parser.getName()))
					{
						classMenu = new CMenuInfo();
						int id = parser.getAttributeIntValue(null, "id", -1);
						String name = parser.getAttributeValue(null, "name");
						int defaultSubMenuId = parser.getAttributeIntValue(null, "default", -1);
						classMenu.setMenuId(id);
						classMenu.setMenuName(name);
						classMenu.setDefaultSubMenuId(defaultSubMenuId);
					}
					else if ("i".equals(parser.getName()))
					{
						menu = new CMenuInfo();
						int id = parser.getAttributeIntValue(null, "id", -1);
						String name = parser.getAttributeValue(null, "name");
						menu.setMenuId(id);
						menu.setMenuName(name);
					}
					else if ("menu".equals(parser.getName()))
					{
						superMenu = new CMenuInfo();
						int id = parser.getAttributeIntValue(null, "id", -1);
						String name = parser.getAttributeValue(null, "name");
						superMenu.setMenuId(id);
						superMenu.setMenuName(name);
					}
					break;
				case XmlResourceParser.END_TAG:
					// Items are attached at their end tags: an i goes into the current menu, a
					// menu into the current class, and a class into the result list.
					if ("class".equals(parser.getName()))
					{
						if (classMenu != null)
						{
							vtMenuInfos.add(classMenu);
						}
					}
					else if ("i".equals(parser.getName()))
					{
						if (menu != null)
						{
							// An i element must sit inside a menu element, since superMenu is only
							// set by a menu start tag.
							superMenu.addSubMenu(menu);
						}
					}
					else if ("menu".equals(parser.getName()))
					{
						if (classMenu != null)
							classMenu.addSubMenu(superMenu);
					}
					break;
				}
				eventType = parser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// After a parse or read error the classes collected so far are still returned.
		return vtMenuInfos;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * 触摸时重置计时锁时间
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		// Every touch restarts the inactivity period; returning false lets the touch reach the
		// view's normal handling.
		m_nLockStartTime = System.currentTimeMillis();
		return false;
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftKeyboard()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when nothing has focus; the resulting exception is
			// swallowed.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 保存服务器、功能、模块参数
	 * 
	 * @return
	 */
	public boolean saveParamsInfo()
	{
		boolean bResult = false;
		if (null == m_rLocalData)
			m_rLocalData = new LocalProxy(this, "emstock.db", "estock");
		try
		{
			String strSetName = "ParamsSetting";
			// The old record is deleted before the new bytes are stored under the same name.
			m_rLocalData.getData().DeleteData(strSetName);
			DataWriter rWriter = new DataWriter();

			rWriter.writeString(strSetName);
			// The length field equals the bytes written so far, the record name, plus the 4 bytes
			// of this int; loadParamsInfo reads and ignores it.
			rWriter.writeInt(rWriter.getBytes().length + 4);
			int serverNum = 0;
			Vector<SiteInfo> siteInfos = SystemParam.m_vtSiteInfos;
			if (null != siteInfos && siteInfos.size() != 0)
			{
				serverNum = siteInfos.size();
			}
			rWriter.writeInt(serverNum);
			// Each server is written as nine strings in a fixed order: info, login and trade site,
			// each as address, name and port; loadParamsInfo reads them back in that order.
			for (int i = 0; i < serverNum; i++)
			{
				SiteInfo server = siteInfos.get(i);
				rWriter.writeString(server.getM_strInfoSiteIp());
				rWriter.writeString(server.getM_strInfoSiteName());
				rWriter.writeString(server.getM_strInfoSitePort());
				rWriter.writeString(server.getM_strLoginSiteIp());
				rWriter.writeString(server.getM_strLoginSiteName());
				rWriter.writeString(server.getM_strLoginSitePort());
				rWriter.writeString(server.getM_strTradeSiteIp());
				rWriter.writeString(server.getM_strTradeSiteName());
				rWriter.writeString(server.getM_strTradeSitePort());
			}

			// 功能列表长度，无需保存
			int menuSize = 0;
			// A menu count of 0 is written only to keep the layout that loadParamsInfo expects.
			rWriter.writeInt(menuSize);

			rWriter.writeInt(CGlobalInfo.m_iTradeSiteIndex);

			rWriter.m_bytOutStream.close();

			m_rLocalData.getData().updateData(strSetName, rWriter.m_bytOutStream.toByteArray());

			rWriter.Close();
			bResult = true;
		}
		catch (Exception e)
		{
			return bResult;
		}
		if (null != m_rLocalData)
		{
			m_rLocalData.CloseData();
			m_rLocalData = null;
		}
		return bResult;
	}

	/**
	 * 获取本地参数设置数据
	 * 
	 * @return
	 */
	public boolean loadParamsInfo()
	{
		boolean bResult = false;
		if (null == m_rLocalData)
			m_rLocalData = new LocalProxy(this, "emstock.db", "estock");
		if (m_rLocalData != null)
		{
			String strRecordName = "ParamsSetting";
			byte[] bytSetData = m_rLocalData.getData().ReadData(strRecordName);
			if (bytSetData != null && bytSetData.length > 0)
			{
				DataReader rReader = new DataReader("", bytSetData);
				try
				{
					// 跳过记录名和数据长度
					rReader.readString();
					rReader.readInt();
					// 获取服务器地址数量
					int serverNum = 0;
					if (rReader.available() > 0)
					{
						serverNum = rReader.readInt();
					}
					// The site list is replaced even when the stored count is 0, leaving it empty.
					SystemParam.m_vtSiteInfos = new Vector<SiteInfo>();
					for (int i = 0; i < serverNum; i++)
					{
						SiteInfo server = new SiteInfo();
						if (rReader.available() > 0)
						{
							server.setM_strInfoSiteIp(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strInfoSiteName(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strInfoSitePort(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strLoginSiteIp(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strLoginSiteName(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strLoginSitePort(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strTradeSiteIp(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strTradeSiteName(rReader.readString());
						}
						if (rReader.available() > 0)
						{
							server.setM_strTradeSitePort(rReader.readString());
						}
						SystemParam.m_vtSiteInfos.add(server);
					}

					// 功能列表长度，无需生效
					if (rReader.available() > 0)
					{
						rReader.readInt();
					}
					if (rReader.available() > 0)
					{
						// The stored trade site index replaces the global one only when the record
						// still holds it.
						CGlobalInfo.m_iTradeSiteIndex = rReader.readInt();
					}
					rReader.Close();
					bResult = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (null != m_rLocalData)
					{
						m_rLocalData.CloseData();
						m_rLocalData = null;
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * 计时锁的线程
	 */
	@Override
	public void run()
	{
		long currTime = System.currentTimeMillis();
		m_nLockStartTime = currTime;

		int times = 0;
		// The loop ends when the lock fires, when the thread is told to stop, or when no account
		// is selected.
		while (!m_isLock)
		{
			if (!isStartLockThread)
				break;

			try
			{
				// Checks run about once a second, so a lock fires up to about a second after the
				// timeout.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			currTime = System.currentTimeMillis();
			times++;
			if (TradeManager.m_rSelectStockInfo == null)
			{
				break;
			}
			// The account timeout is in seconds: with 300 the lock fires once more than 300000 ms
			// have passed since the last reset; a timeout of 0 locks after the first check.
			if (currTime - m_nLockStartTime > TradeManager.m_rSelectStockInfo.m_timeout * 1000)
			{
				m_isLock = true;
				Message msg = new Message();
				msg.what = MSG_LOCK;
				if (handler != null)
				{
					// The lock dialog is shown on the UI thread by the handler; this thread only
					// sets the flag and posts.
					handler.sendMessage(msg);
				}
				break;
			}
		}
	}
}

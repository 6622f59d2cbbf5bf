package cn.galvizo.gui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.lxzq.trade.CTrade;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.access.IMessageNotifyee;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.table.CScrollTable;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * 界面的基类，它是一个LinearLayout  所有的交易页面全部继承于它　
 * 
 * 它将所有的内容布局成如下所示：
 * <pre>
 * -----------
 *  View_Top
 * -----------
 *        
 *        
 *  其他UI元素
 *                    
 * -----------
 *  View_Bottom
 * -----------
 * </pre>
 */
public class CBaseView extends LinearLayout implements IMessageNotifyee, OnOperBtnsClickListener 
{
	public static final int IDExecNone = -1;
	
	protected static int S_DEFAULTSEARCHTIME	= 7;	//默认查询日期
 
	protected static int BTN_TOP				= 8;
	protected static int BTN_BOTTOM				= 8;
	protected static int EDT_WIDTH				= 155;
	protected static int EDT_HEIGHT				= 38;
	protected static int LEFT_MARGIN			= 38;
	
	protected static int LINE_TOP			= 5;
	protected static int LINE_BOTTOM			= 5;
	protected static int LINE_RIGHT			= 5;
	protected static int LINE_LEFT			= 5;
	
	private LinearLayout m_viewTop		 = null;		//Top布局管理器
	private LinearLayout m_viewMiddle	 = null;		//Middle布局管理器
	private LinearLayout m_viewBottom	 = null;		//Bottom布局管理器
	protected Handler m_handler			 = new Handler();
	
	//id of the package last confirmed for sending
	protected int m_lastPackageId		= IDExecNone;
	
	public ViewGroup m_tradeFrame		= null;
	protected TradeManager m_rTradeManager		= null;
	
	protected int LineLeftMargin		= 5;
	protected int LineRightMargin		= 5;
	protected int LineTopMargin			= 2;
	protected int LineBottomMargin		= 2;
	protected int LeftMargin			= 5;
	protected int RightMargin			= 5;
	protected int m_nfont				= CGlobalInfo.g_FontSize;
	protected int m_iPageType			= -1;
	protected int m_iParentPageType		= -1;
	protected String m_strTitle			= null;					//页面标题
	protected int S_BAR_TOP_MARGIN		= 2;
	protected int S_BAR_BOTTOM_MARGIN	= 2;
	protected boolean m_bShowOperBar	= false;
	protected TextView m_btnOk			= null;
	protected TextView m_btnCancel		= null;
	protected TextView m_btnNeutral		= null;
	
	protected int m_iStartRecNo				= 0;
	private Vector<TextView> m_vtSubTitles	= new Vector<TextView>();	//保存子标题
	
	protected CScrollTable m_table			= null;
	protected String m_strViewType			= null;
	protected int  m_iSubPageIndex          = 0;		//保存点击上下键的页面索引
	protected AlertDialog m_networkErrorDlg     = null;
	protected boolean      m_isNetworkErrorDlgShow   = false; 
	
	/**
	 * Constructor of CBaseView
	 * @param context The context of view
	 */
	public CBaseView(Context context) 
	{
		super(context);
		m_rTradeManager = TradeManager.getInstance();		
		m_tradeFrame = CTrade.m_viewManager;
	}
	
	/**
	 * Constructor of CBaseView	
	 * @param context The context of view
	 * @param attrs Attributes of the view
	 */
	public CBaseView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		m_rTradeManager = TradeManager.getInstance();
		m_tradeFrame = CTrade.m_viewManager;
	}
	
	/**
	 * 获取Table
	 * @return CScrollTable 返回CScrollTable组件
	 */
	public CScrollTable getTable() 
	{
		CScrollTable rTable ;
		
		if (this.m_table != null)
			rTable = this.m_table;
		else
		{
			rTable = (CScrollTable) inflate(getContext(), CTradeLink.layout.getCtradeScrolltable(), null);
			LayoutParams rScrollTableLayoutParams 
					= new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
			rTable.setLayoutParams(rScrollTableLayoutParams);
			rTable.setGravity(Gravity.LEFT | Gravity.TOP);
			rTable.InitGUI();
		}
		
		return rTable;
	}
	

	/**
	 * set title
	 * @param strTitle string of title
	 */
	public void setTitle(String strTitle)
	{
		this.m_strTitle = strTitle;
	}
	
	/**
	 * show or hide the operation bar
	 * @param bShow flag of show or not
	 */
	public void ShowOperBar(boolean bShow)
	{
		this.m_bShowOperBar = bShow;
	}
	
	@Override
	public boolean receiveMessage(boolean bResult, cn.galvizo.trade.access.Package rOnePackage) {
		return false;
	}

	/**
	 * create page layout
	 * create view top,middle and bottom
	 * add operation bar to bottom
	 */
	public void OnCreatePage() 
	{
		//clear all views in the object
		this.removeAllViewsInLayout();
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		this.setOrientation(LinearLayout.VERTICAL);
		
		//base layout init
		RelativeLayout mainLayout = 
			(RelativeLayout) inflate(
					this.getContext(), 
					CTradeLink.layout.getCtradeBaseview(), 
					null);
		
		LayoutParams rBaseViewLayoutParams 
					= new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		mainLayout.setLayoutParams(rBaseViewLayoutParams);
		this.m_viewTop = (LinearLayout) mainLayout.findViewById(CTradeLink.id.getViewTop());
		// Top and bottom start hidden and only become visible when addTopView or addBottomView
		// gives them content, so an empty bar takes no space.
		this.m_viewTop.setVisibility(View.GONE);
		this.m_viewMiddle = (LinearLayout) mainLayout.findViewById(CTradeLink.id.getViewMiddle());
		this.m_viewBottom = (LinearLayout) mainLayout.findViewById(CTradeLink.id.getViewBottom());
		this.m_viewBottom.setVisibility(View.GONE);
		this.addView(mainLayout);
		
		//operate bar for neutral,cancel,ok 
	 	if (this.m_bShowOperBar)
		{
			// The operation bar goes into the bottom container, which is what makes the bottom
			// visible when ShowOperBar(true) was set.
			LinearLayout operbar = (LinearLayout) inflate(
								this.getContext(), 
								CTradeLink.layout.getCtradeTradeoperBar(), null);
			LayoutParams rParams = 
						new LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.WRAP_CONTENT);
			rParams.topMargin = S_BAR_TOP_MARGIN;
			rParams.bottomMargin = S_BAR_BOTTOM_MARGIN;
			operbar.setLayoutParams(rParams);
			
			// Each button is optional in the bar layout; a missing id leaves its field null, and
			// every setter for that button then does nothing.
			if (operbar != null)
			{
				//ok button
				this.m_btnOk = (TextView) operbar.findViewById(CTradeLink.id.getcBtnOk());
				if (this.m_btnOk != null)
					this.m_btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OnOk(m_btnOk);
						}
					});
				
				//cancel button
				this.m_btnCancel = (TextView) operbar.findViewById(CTradeLink.id.getcBtnCancel());
				if (this.m_btnCancel != null)
					this.m_btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OnCancel(m_btnCancel);
						}
					});
				
				//neutral button
				this.m_btnNeutral = (TextView) operbar.findViewById(CTradeLink.id.getcBtnNeutral());
				if (this.m_btnNeutral != null)
					this.m_btnNeutral.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							OnNeutral(m_btnNeutral);	
						}
					});
			}
			
			addBottomView(operbar);
		}

		// The navigation bar is built only when a title was set, and it is added to the top
		// container after the operation bar has been placed.
		if (this.m_strTitle != null)
			this.InitNaviBar();
	} 
	
	/**
	 * subclasses override this to build their own UI
	 */
	public void InitGUI()
	{
		
	}
	
	/**
	 * add content to bottom
	 * @param content the content ready to add
	 */
	public void addBottomView(LinearLayout content)
	{
		// Silently ignored before OnCreatePage has run or after OnDestroy, since the container is
		// null then.
		if (m_viewBottom == null || content == null)
			return;
		
		showBottom(true);
		m_viewBottom.addView(content);
	}
	
	/**
	 * add content to top
	 * @param content the content ready to add
	 */
	public void addTopView(LinearLayout content)
	{
		if (m_viewTop == null || content == null)
			return;
		
		this.showTop(true);
		m_viewTop.addView(content);
	}
	
	/**
	 * show top view or not
	 * @param isShow flag of show or not
	 */
	public void showTop(boolean isShow)
	{
		if (m_viewTop != null)
		    m_viewTop.setVisibility(isShow? View.VISIBLE: View.GONE);
	}
	
	/**
	 * test if top view shows
	 * @return true if top view shows
	 */
	public boolean isShowTop()
	{
		return m_viewTop != null && m_viewTop.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * show bottom view or not
	 * @param isShow flag of show or not
	 */
	public void showBottom(boolean isShow)
	{
		if (m_viewBottom != null)
			m_viewBottom.setVisibility(isShow? View.VISIBLE : View.GONE);
	}
	
	/**
	 * test bottom shows or not
	 * @return true if bottom shows
	 */
	public boolean isShowBottom()
	{
		return m_viewBottom != null && m_viewBottom.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * set middle linearlayout orientation
	 * @param iOrientation orientation of horizontal or vertical
	 */
	public void setContentOrientation(int iOrientation)
	{
		if (m_viewMiddle != null)
			this.m_viewMiddle.setOrientation(iOrientation);
	}
	
	/**
	 * set middle linearlayout gravity
	 * @param iGravity gravity of linearlayout
	 */
	public void setContentGravity(int iGravity)
	{
		if (m_viewMiddle != null)
			this.m_viewMiddle.setGravity(iGravity);
	}
	
	/**
	 * add linearlayout to middle
	 * @param content content need to add.
	 */
	public void addContentView(LinearLayout content)
	{
		if (content == null || m_viewMiddle == null)
			return;
		
		//if top view and bottom view not shows,we fill the middle view
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) m_viewMiddle.getLayoutParams();
		if (!this.isShowBottom())
			rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (!this.isShowTop())
			rParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.m_viewMiddle.setLayoutParams(rParams);
		
		m_viewMiddle.addView(content);
	}
	
	/**
	 * add linearlayout to middle with a ScrollView
	 * @param content the content of scrollview
	 */
	public void addContentViewWithScroll(LinearLayout content)
	{
		if (content == null || m_viewMiddle == null)
			return;
		
		// The ScrollView wraps its content height, and unlike addContentView this does not change
		// how the middle is aligned in the parent.
		LayoutParams rParams =
				new LayoutParams(LayoutParams.FILL_PARENT
						       , LayoutParams.WRAP_CONTENT);
		ScrollView rScrollView = new ScrollView(getContext());
		rScrollView.setLayoutParams(rParams);
		rScrollView.addView(content);
		
		this.m_viewMiddle.addView(rScrollView);
	}
	
	/**
	 * set ok textview content string
	 * @param strText text of ok button
	 */
	public void setOkBtnText(String strText)
	{
		if (m_btnOk != null && strText != null)
		    m_btnOk.setText(strText);
	}
	
	/**
	 * set ok button background resource id
	 * @param resId background resource id
	 */
	public void setOkBtnBackgroundResource(int resId)
	{
		if (this.m_btnOk != null)
			this.m_btnOk.setBackgroundResource(resId);
	}
	
	/**
	 * set the visibility of ok button
	 * @param vis visibility of button
	 */
	public void setOkBtnVisibility(int vis)
	{
	    // Visibility is applied to the button's parent container rather than the button itself, so
	    // whatever else shares that container is shown or hidden with it.
	    if (m_btnOk != null){
	    	//the visibility is set on the button's parent container
	    	LinearLayout parent = (LinearLayout) m_btnOk.getParent();
	    	if (parent != null)
	    		parent.setVisibility(vis);
	    }
	}
	
	/**
	 * set cancel button text,if text is null,then nothing will happen.
	 * @param strText
	 */
	public void setCancelBtnText(String strText)
	{
		if (m_btnCancel != null && strText != null)
			this.m_btnCancel.setText(strText);
	}
	
	public void setCancelBtnVisibility(int vis)
	{
	    if (m_btnCancel != null){
	    	LinearLayout parent = (LinearLayout) m_btnCancel.getParent();
	    	if (parent != null)
	    		parent.setVisibility(vis);
	    }
	}
	
	public void setCancelBtnBackgroundResource(int resId)
	{
		if (this.m_btnCancel != null)
			this.m_btnCancel.setBackgroundResource(resId);
	}
	
	public void setNeutralBtnBackgroundResource(int resId)
	{
		if (this.m_btnNeutral != null)
			this.m_btnNeutral.setBackgroundResource(resId);
	}
	
	public void setNeutralBtnText(String strText)
	{
		if (m_btnNeutral != null && strText != null)
			this.m_btnNeutral.setText(strText);
	}
	
	public void setNeutralBtnVisibility(int vis)
	{
	    if (m_btnNeutral != null){
	    	LinearLayout parent = (LinearLayout) m_btnNeutral.getParent();
	    	if (parent != null)
	    		parent.setVisibility(vis);
	    }
	}
	
	public void setTopBackgroundResource(int resId)
	{
		if (this.m_viewTop != null)
			this.m_viewTop.setBackgroundResource(resId);
	}
	
	public void setTopBackgroundColor(int color)
	{
		if (this.m_viewTop != null)
			this.m_viewTop.setBackgroundColor(color);
	}
	
	public void setMiddleBackgroundResource(int resId)
	{
		if (this.m_viewMiddle != null)
			this.m_viewMiddle.setBackgroundResource(resId);
	}
	
	public void setMiddleBackgroundColor(int color)
	{
		if (this.m_viewMiddle != null)
			this.m_viewMiddle.setBackgroundColor(color);
	}
	
	public void setBottomBackgroundResource(int resId)
	{
		if (this.m_viewBottom != null)
			m_viewBottom.setBackgroundResource(resId);
	}
	
	public void setBottomBackgroundColor(int color)
	{
		if (this.m_viewBottom != null)
			m_viewBottom.setBackgroundColor(color);
	}

	public boolean InitSubTitles() 
	{
		boolean bResult = false;
		
		// Sub titles take the top bar only when no navigation title is set. Returns false and
		// leaves the bar untouched when a title exists or the page has no layout yet, so callers
		// must check the result before adding sub titles.
		if (this.m_viewTop != null && this.m_strTitle == null)
		{
			// Clearing the bar and the list together keeps the selection indices in step with the
			// views that are shown.
			this.m_viewTop.removeAllViews();
			this.m_viewTop.removeAllViewsInLayout();
			this.m_viewTop.setVisibility(View.VISIBLE);
			this.m_vtSubTitles.clear();
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * set the margin of top view
	 * @param nLeft left margin
	 * @param nTop top margin
	 * @param nRight right margin
	 * @param nBottom bottom margin
	 */
	public void setSubTitleBarMargin(int nLeft, int nTop, int nRight, int nBottom)
	{
		if (this.m_viewTop == null)
			return;
		
		// Assumes the top container sits directly inside the RelativeLayout of the base layout;
		// the cast fails otherwise.
		RelativeLayout.LayoutParams layoutParams =
				(RelativeLayout.LayoutParams) this.m_viewTop.getLayoutParams();
		layoutParams.leftMargin = nLeft;
		layoutParams.topMargin = nTop;
		layoutParams.rightMargin = nRight;
		layoutParams.bottomMargin = nBottom;
		this.m_viewTop.setLayoutParams(layoutParams);
	}
	
	/**
	 * add tile to top
	 * @param tvTitle text of title
	 */
	public void addSubTitle(TextView tvTitle)
	{
		// Needs OnCreatePage to have run, because the top container is used without a null check.
		// The title is listed and shown in the same order, which is the index order used by
		// setSubTitleSelected(int).
		if (tvTitle != null)
		{
			this.m_vtSubTitles.add(tvTitle);
			this.m_viewTop.addView(tvTitle);
		}
	}
	
	/**
	 * set SubTitle selected and unselected according to a index
	 * of vector which contain all the SubTitles
	 * @param selectedIndex selected index of the vector
	 */
	public void setSubTitleSelected(int selectedIndex)
	{
		// An index outside the list is ignored and the current selection is kept.
		if (selectedIndex < 0)
			return;

		int size = this.m_vtSubTitles.size();
		if (size <= selectedIndex)
			return;
		
		for (int i = 0; i < size; i ++)
		{
			if (i == selectedIndex)
				m_vtSubTitles.get(i).setSelected(true);
			else
				m_vtSubTitles.get(i).setSelected(false);
		}
	}
	
	/**
	 * set one of the SubTitle selected and the other unselected
	 * @param tvTitle title textview
	 */
	public void setSubTitleSelected(TextView tvTitle)
	{
		if (tvTitle == null)
			return;
		
		// An unknown view is added to the selection list but not to the top bar, so from then on
		// index based selection counts it as well.
		if (!m_vtSubTitles.contains(tvTitle))
			m_vtSubTitles.add(tvTitle);

		int size = this.m_vtSubTitles.size();
		for (int i = 0; i < size; i ++)
		{
			if (tvTitle == this.m_vtSubTitles.get(i))
				m_vtSubTitles.get(i).setSelected(true);
			else
				m_vtSubTitles.get(i).setSelected(false);
		}
	}
	
	/**
	 * Get Assign view by id,first,it will get the view from the object 
	 * ,if the object isn't contain the view,then find the view from the 
	 * caller.
	 * @param id the resource id of the view
	 * @return assign view
	 */
	public View getViewById(int id)
	{
		// Searches this page first, then the whole window. The fallback needs the context to be an
		// Activity.
		View rResult = null;
		
		rResult = findViewById(id);
		if (rResult == null)
		{
			Context con = this.getContext();
			rResult = ((Activity)con).findViewById(id);
		}
		
		return rResult;
	}
	
	/**
	 * Show Alert dialog and only has an "ok" button.
	 * @param strTitle dialog title
	 * @param strMsg dialog message
	 * @return Alert Object.It is null when execute fails
	 */
	public AlertDialog ShowAlert(String strTitle, String strMsg)
	{
		return ShowAlert(strTitle, strMsg, "确定");
	}
	
	/**
	 * Show Alert dialog and only has an "ok" button.
	 * @param strTitle dialog title
	 * @param strMsg dialog message
	 * @param strConfirm text of "ok" button.
	 * @return Alert Object.It is null when execute fails
	 */
	public AlertDialog ShowAlert(String strTitle, String strMsg, String strConfirm)
	{
		// Returns null when the trade activity instance is not set, and no dialog is shown then.
		if (CTrade.m_instance != null)
			return CTrade.m_instance.ShowAlert(strTitle, strMsg, strConfirm);
		else
			return null;
	}
	
	/**
	 * show confirm dialog
	 * @param strTitle dialog title
	 * @param strMsg dialog message
	 * @param strPosBtn button one text
	 * @param posListener button one listener
	 * @param strNaviBtn button two text
	 * @param naviListener button two listener
	 * @return confirm object.It is null when error occurs
	 */
	public AlertDialog ShowConfirm(String strTitle, String strMsg, 
						   String strPosBtn, 
						   DialogInterface.OnClickListener posListener,
						   String strNaviBtn,
						   DialogInterface.OnClickListener naviListener)
	{
		AlertDialog rAlertDialog = null;
		
		if (CTrade.m_instance != null)
			rAlertDialog = CTrade.m_instance.ShowConfirm(strTitle, strMsg, 
											strPosBtn, posListener, 
											strNaviBtn, naviListener);
		else
			rAlertDialog = null;
		return rAlertDialog;
	}
	
	/**
	 * get initial object,subclassed need to override this 
	 * to achieve their own object.
	 * @return object when success,or null when error occured
	 */
	public Object getInitialObject()
	{
		return null;
	}
	
	/**
	 * set the initial object,it always used to set initialize parameters
	 * subclassed objects must override this method to initialize their parameters
	 * @param obParam parameters
	 */
	public void setInitialObject(Object obParam)
	{
		
	}
	
	/**
	 * show progress bar
	 */
	public void ShowProgressBar()
	{
		// Posted to the handler created when this view was built, so the progress bar is changed
		// on that thread even when the call comes from another one.
		this.m_handler.post(new Runnable() {
			
			@Override
			public void run() {
				CTrade.m_instance.ShowProgressBar();
			}
		});
	}
	
	/**
	 * hide progress bar
	 */
	public void HideProgressBar()
	{
		this.m_handler.post(new Runnable() {
			
			@Override
			public void run() {
				CTrade.m_instance.HideProgressBar();
				CTrade.m_instance.hideSoftKeyboard();
			}
		});
	}
	
	/**
	 * need to override by subclasses to send package
	 * for server
	 */
	public void SendPackage()
	{
		
	}
	
	/**
	 * set the page type of the object.
	 * @param pageType  type of the page
	 */
	public void setPageType(int pageType)
	{
		this.m_iPageType = pageType;
	}
	
	/**
	 * get page type 
	 * @return page type of the object
	 */
	public int getPageType()
	{
		return this.m_iPageType;
	}
	
	/**
	 * set the parent page type of the object
	 * @param iPageType parent page type
	 */
	public void setParentPageType(int iPageType)
	{
		this.m_iParentPageType = iPageType;
	}
	
	/**
	 * get parent page type of the object
	 * @return parent page type 
	 */
	public int getParentPageType()
	{
		return this.m_iParentPageType;
	}
	
	/**
	 * create one sub title
	 * @param strName content string of the sub title
	 * @return the sub title textview
	 */
	protected TextView createOneSubTitle(String strName)
	{
		// Default padding: none at the sides, 3 above and below, weight 1.
		return this.createOneSubTitle(strName, 0, 0, 3, 3, 1);
	}
	
	/**
	 * create one sub title with weight
	 * @param strName title name
	 * @param nTop top padding
	 * @param nBottom bottom padding
	 * @param weight layout weight
	 * @return title textview
	 */
	protected TextView createOneSubTitle(String strName, int nTop, int nBottom, int weight)
	{
		return this.createOneSubTitle(strName, 0, 0, nTop, nBottom, weight);
	}
	
	/**
	 * create one sub title
	 * @param strName string name of the title
	 * @param nTop top padding
	 * @param nBottom bottom padding
	 * @return sub title textview
	 */
	protected TextView createOneSubTitle(String strName, int nTop, int nBottom)
	{
		return this.createOneSubTitle(strName, 0, 0, nTop, nBottom, 1);
	}
	
	/**
	 * create one sub title
	 * @param strName title name
	 * @param left left padding
	 * @param right right padding
	 * @param nTop top padding
	 * @param nBottom bottom padding
	 * @param weight layout weight
	 * @return subtitle textview
	 */
	protected TextView createOneSubTitle(String strName, int left, int right, int nTop, int nBottom, int weight)
	{
		LinearLayout.LayoutParams rParam = 
				new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
		// A weight of 0 or less leaves the weight unset, so the title only takes its own width.
		if(weight > 0)
		    rParam.weight = weight;
		rParam.gravity = Gravity.CENTER;
		rParam.topMargin = 2;
		rParam.leftMargin = 1;
		rParam.rightMargin = 1;
		rParam.bottomMargin = 2;
		TextView rTextView = new TextView(getContext(), null, CTradeLink.attr.getSubtitleStyle());
		rTextView.setLayoutParams(rParam);
		rTextView.setGravity(Gravity.CENTER);
		rTextView.setTextSize(CGlobalInfo.g_FontSize);
		rTextView.setTextColor((CGlobalInfo.g_rgbText));
		rTextView.setText(strName);
		rTextView.setPadding(left, nTop, right, nBottom);

		return rTextView;
	}
	
	public LinearLayout getVSpacer(int weight) {
		LinearLayout vSpacer = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		params.weight = weight;
		vSpacer.setLayoutParams(params);
		return vSpacer;
	}

	public LinearLayout getHSpacer(float weight) {
		LinearLayout hSpacer = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.weight = weight;
		hSpacer.setLayoutParams(params);
		return hSpacer;
	}
	
	/**
	 * Shows one row per key with the matching value. szVals needs at least as many entries as
	 * szKeys. Returns null, with no dialog, when either array is null.
	 */
	public AlertDialog ShowEntrustDlg(String strTitle, 
									  String strMessage,
									  int color,
									  String[] szKeys,
									  String[] szVals,
									  final int iPkgId)
	{
		AlertDialog rResult = null;
		
		if (szKeys == null || szVals == null)
			return null;
		
		LinearLayout mainlayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams rParams 
							= new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
		mainlayout.setLayoutParams(rParams);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		
		// Both cells use fill width with weights 2 and 1, so the space in a row is split by those
		// weights, not by the text length.
		for (int i = 0; i < szKeys.length; i ++)
		{
			LinearLayout horizonalLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams rParams_Line
									= new LinearLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT);
			horizonalLayout.setLayoutParams(rParams_Line);
			horizonalLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView tvKey = new TextView(getContext());
			LinearLayout.LayoutParams rParams_Key
									= new LinearLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT);
			rParams_Key.weight = 2;
			tvKey.setLayoutParams(rParams_Key);
			tvKey.setTextColor(CGlobalInfo.g_rgbMemo);
			tvKey.setTextSize(CGlobalInfo.g_FontSize);
			tvKey.setText(szKeys[i]);
			tvKey.setGravity(Gravity.RIGHT);
			
			TextView tvVal = new TextView(getContext());
			LinearLayout.LayoutParams rParams_Val
									= new LinearLayout.LayoutParams(
											LayoutParams.FILL_PARENT,
											LayoutParams.WRAP_CONTENT);
			rParams_Val.weight = 1;
			tvVal.setLayoutParams(rParams_Val);
			tvVal.setTextColor(color);
			tvVal.setTextSize(CGlobalInfo.g_FontSize);
			tvVal.setText(szVals[i]);
			tvVal.setGravity(Gravity.LEFT);
			
			horizonalLayout.addView(tvKey);
			horizonalLayout.addView(tvVal);
			
			mainlayout.addView(horizonalLayout);
		}
		
		if (strMessage != null)
		{
			TextView tvMessage = new TextView(getContext());
			LayoutParams rParams_Message
				= new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
			tvMessage.setText(strMessage);
			tvMessage.setTextColor(CGlobalInfo.g_rgbRise);
			tvMessage.setTextSize(CGlobalInfo.g_FontSize);
			tvMessage.setGravity(Gravity.CENTER);
			mainlayout.addView(tvMessage);
		}
		
		// The rows are wrapped in a ScrollView so long confirmations stay within the dialog.
		ScrollView rScrollView = new ScrollView(getContext());
		LayoutParams rScrollLayoutParams 
				= new LayoutParams(
						LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
		rScrollView.setLayoutParams(rScrollLayoutParams);
		rScrollView.addView(mainlayout);
		
		if (strTitle == null)
			strTitle = "委托确认";
		
		AlertDialog.Builder rBuilder = new AlertDialog.Builder(getContext());
		rBuilder.setTitle(strTitle);
		rBuilder.setView(rScrollView);
		rBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				// The package id is stored before SendPackage runs, so the override can read
				// m_lastPackageId to know which confirmed package to send.
				m_lastPackageId = iPkgId;
				SendPackage();
			}
		});
		rBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		rResult = rBuilder.show();
		
		return rResult;
	}
	
	/**
	 * get the date d + day
	 * @param d date time.
	 * @param day the day needs to be added.
	 * @return the date object: @d + @day
	 */
	public static Date getDate(Date d,int day)  
    {  
        // Calendar is lenient by default, so overflowing days roll into the next month or year.
        // For example day 30 plus 3 in a 31 day month gives day 2 of the next month, and a
        // negative day count goes back in time.
        Calendar now = Calendar.getInstance();
        now.setTime(d);  
        now.set(Calendar.DATE,now.get(Calendar.DATE)+day);  
        return now.getTime();  
    }
	
	/**
	 * Returns the date day days from now as an integer in yyyyMMdd digits, so later dates compare
	 * as larger numbers. 0 gives today and S_DEFAULTSEARCHTIME is a day count for this kind of
	 * offset.
	 */
	public int getToday(int day)
	{
		java.util.Date rDate = new java.util.Date();
        java.text.SimpleDateFormat rSimpleDateFormat 
        		= new java.text.SimpleDateFormat("yyyyMMdd");
        String strText = rSimpleDateFormat.format(CBaseView.getDate(rDate, day));
        if (strText == null || strText.length() == 0)
        	strText = "0";
        
        return CGlobalInfo.GetInt(strText);
	}
	
	
	public void setViewType(String strType)
	{
		// A null type is stored as the fixed placeholder text, so this field is never null once
		// this has been called.
		this.m_strViewType = strType == null ? "未知" : strType;
	}
	
	/**
	 * refresh view,subclasses overrides this method to 
	 * update the GUI for new data.
	 * @param data new data needs to refresh
	 */
	public void Refresh(Object data)
	{
	}
	
	/**
	 * update data,subclasses need to override this method if 
	 * support update data in pages.
	 * @param bUpdate parameter for update operation of subclassed object
	 */
	public void Update(boolean bUpdate)
	{
		
	}
	
	/**
	 * destroy this page,remember all views needs to destroy in this
	 * method.
	 */
	public void OnDestroy()
	{
		// Each container is emptied and then released. After this the add, show and background
		// methods do nothing, while addSubTitle would fail on the null top container.
		if (this.m_viewTop != null)
		{
			this.m_viewTop.removeAllViews();
			this.m_viewTop.removeAllViewsInLayout();
			this.m_viewTop = null;
		}
		
		if (this.m_viewMiddle != null)
		{
			this.m_viewMiddle.removeAllViews();
			this.m_viewMiddle.removeAllViewsInLayout();
			this.m_viewMiddle = null;
		}
		
		if (this.m_viewBottom != null)
		{
			this.m_viewBottom.removeAllViews();
			this.m_viewBottom.removeAllViewsInLayout();
			this.m_viewBottom = null;
		}
	}
	
	public void ClearData() 
	{
	}

	public void OnNeutral(TextView btn) {
	}

	@Override
	public void OnCancel(TextView btn) {
	}

	@Override
	public void OnOk(TextView btn) {
	}

	public void OnConfirm() {
	}

	public void OnReset() {
	}
	
	public CBaseView FillMiddle()
	{
		if (this.m_viewMiddle != null)
		{
			// Assumes the middle container's parameters are RelativeLayout ones, as set by the
			// base layout. Returns this so calls can be chained.
			RelativeLayout.LayoutParams rParams
					= (RelativeLayout.LayoutParams) this.m_viewMiddle.getLayoutParams();
			rParams.width = LayoutParams.FILL_PARENT;
			rParams.height = LayoutParams.FILL_PARENT;
			this.m_viewMiddle.setLayoutParams(rParams);
		}
		return this;
	}
	
	/**
	 * Needs both a parent page type and a parent page that is currently registered. The parent
	 * must be a CListView, because its sub page lists drive the left and right switching.
	 */
	private void InitNaviBar() 
	{
		if(this.m_iParentPageType != -1){
			final CListView parent = 
				(CListView) CTrade.m_viewManager.getContentManager().getBaseViewByType(m_iParentPageType);
			if(parent != null){
				final Vector<String> pageNames = parent.getSubPageNames();
				final Vector<Integer> pageTypes= parent.getSubPageTypes();
				final Vector<Object>  pageParams=parent.getSubPageParams();
				final int subPageNum  = pageTypes.size();
				// When this page type is not among the parent's sub pages the index keeps its
				// earlier value, which is 0 on a fresh view.
				for(int i=0;i<pageTypes.size();i++){
					if(pageTypes.get(i).intValue() == m_iPageType){
						m_iSubPageIndex = i;
						break;
					}
				}
				LinearLayout.LayoutParams rParams = 
					new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);		
				LinearLayout naviTitle =
					(LinearLayout) inflate(getContext(), CTradeLink.layout.getPageNavititle(), null);
				naviTitle.setOrientation(LinearLayout.HORIZONTAL);
				rParams.topMargin = 3;
				naviTitle.setLayoutParams(rParams);
				//切换按钮返回父页面
				TextView btnSwitch = (TextView) naviTitle.findViewById(CTradeLink.id.getNaviBtnSwitch());
				btnSwitch.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						CTrade.m_viewManager.getContentManager().showPage(parent,-1,m_iParentPageType);
					}
				});
				
				//向上移委托类型
				ImageView btnMoveLeft    = (ImageView) naviTitle.findViewById(CTradeLink.id.getNaviBtnMoveleft());
				btnMoveLeft.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						// Moving left wraps around. With 3 sub pages, index 0 goes to 2.
						m_iSubPageIndex--;
						if(m_iSubPageIndex < 0){
							m_iSubPageIndex = subPageNum - 1;
						}
						CTrade.m_viewManager.getContentManager().switchPage(pageTypes.get(m_iSubPageIndex), pageParams.get(m_iSubPageIndex),
								m_iParentPageType,pageNames.get(m_iSubPageIndex));
					}
				});
				// 设置委托类型文本标签
				TextView tvEntrustType   = (TextView) naviTitle.findViewById(CTradeLink.id.getNaviTitle());
				// Assumes the parent lists names, types and parameters of equal length, since all
				// three are read with the same index.
				tvEntrustType.setText(pageNames.get(m_iSubPageIndex));
				
				//向下移委托类型
				ImageView btnMoveRight= (ImageView) naviTitle.findViewById(CTradeLink.id.getNaviBtnMoveright());
				btnMoveRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Moving right wraps around. With 3 sub pages, index 2 goes back to 0.
						m_iSubPageIndex++;
						if(m_iSubPageIndex >= subPageNum){
							m_iSubPageIndex = 0;
						}
						CTrade.m_viewManager.getContentManager().switchPage(pageTypes.get(m_iSubPageIndex), pageParams.get(m_iSubPageIndex),
								m_iParentPageType,pageNames.get(m_iSubPageIndex));
					}
				});
				
				this.addTopView(naviTitle);
			} 
		}
	}
	
	/**
	 * The context must be an Activity, as its inflater is used for the divider.
	 */
	public void AddSeparatorContent(LinearLayout layout){
		Activity rActivity = (Activity) getContext();
		View view = rActivity.getLayoutInflater()
							 .inflate(CTradeLink.layout.getCstockDivier(), null);
		layout.addView(view);
	}
	
	public void AddSeparatorContent(LinearLayout layout,int color){
		Activity rActivity = (Activity) getContext();
		View view = rActivity.getLayoutInflater()
				 .inflate(CTradeLink.layout.getCstockDivier(), null);
		view.setBackgroundColor(color);
		layout.addView(view);
	}
	
	/**
	 * A single dialog is kept and reused while it exists. Each button dismisses it and clears the
	 * field, so the next call builds a new one.
	 */
	public AlertDialog ShowNetworkErrorDlg(){
		String strMessage = "您的网络好像不畅通，请检查网络是否正常连接或尝试其他连接方式。";
		if(m_networkErrorDlg == null){
			m_networkErrorDlg = new AlertDialog.Builder(getContext())
					.setTitle("网络连接提示")
					.setMessage(strMessage)
					.setPositiveButton("确定",
							// 设置确定按钮
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									if(m_networkErrorDlg != null){
										m_networkErrorDlg.dismiss();
										m_isNetworkErrorDlgShow = false;
										m_networkErrorDlg = null;
									}										
									// Below API level 8 the wireless settings screen is opened by
									// its explicit component name. Later versions use the settings
									// action.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
										Intent netSettingIntent = new Intent("/");
										ComponentName comp = new ComponentName(
												"com.android.settings",
										              "com.android.settings.WirelessSettings");
										netSettingIntent.setComponent(comp);
										netSettingIntent.setAction("android.intent.action.VIEW");
										((Activity)CBaseView.this.getContext()).startActivityForResult(netSettingIntent, 0);

									} else {
										((Activity)CBaseView.this.getContext()).startActivityForResult(
													new Intent("android.settings.WIRELESS_SETTINGS"),0 );
									}
								}
							}).setNegativeButton("取消",
							// 设置取消按钮
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,int which) {
									if(m_networkErrorDlg != null){
										m_networkErrorDlg.dismiss();
										m_isNetworkErrorDlgShow = false;
										m_networkErrorDlg = null;
									}
									CTrade.m_instance.HideProgressBar();
								}
							}).create();
		}else{
			m_networkErrorDlg.setMessage(strMessage);
		}
		// The dialog is not shown while the activity is finishing or when it is already on screen,
		// which prevents two copies from stacking.
		if (CTrade.m_instance != null && !CTrade.m_instance.isFinishing() && m_networkErrorDlg != null && !m_networkErrorDlg.isShowing())
		{
			m_networkErrorDlg.show();
		}
		// The flag is set even when the dialog could not be shown. It is cleared only by the
		// dialog's buttons.
		m_isNetworkErrorDlgShow = true;
		
		return m_networkErrorDlg;
    }
}

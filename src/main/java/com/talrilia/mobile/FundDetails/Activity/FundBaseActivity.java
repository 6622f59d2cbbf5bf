/*
 * Serves as the common base for the fund detail screens. onCreate sets the layout the subclass
 * supplies and reads the screen size. It then copies the RightModel intent extra into the code and
 * name fields, wires the shared bottom bar, and calls the subclass hooks initView, initData and
 * initEvent in that order. Bottom bar clicks go through onClick to the add or remove watchlist
 * dialog, finish, the share popup or the search screen. Every share target builds its text from
 * stockName, stockCode, innerCode and, where present, the prices on rightmodel. A bound service
 * connection is tracked through isstartService so that the no-argument unbindService can release
 * it.
 */
package com.talrilia.mobile.FundDetails.Activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.mobile.FundDetails.SelectPicPopupWindow;
import com.talrilia.mobile.FundDetails.utils.FundUtils;
import com.talrilia.mobile.FundDetails.utils.LocalService;
import com.talrilia.mobile.util.tencent.QQShareUtils;
import com.talrilia.mobile.FundDetails.utils.SystemBarTintManager;
import com.talrilia.mobile.util.tencent.WeiXinUtils;
import com.talrilia.mobile.R;
import com.talrilia.mobile.WeiboShareActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.mobile.util.ToastBasic;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 基金模块的基类
 */
public abstract class FundBaseActivity extends FragmentActivity implements View.OnClickListener{
 	private static final String TAG = FundBaseActivity.class.getSimpleName();
	/**
	 * Dialog id that closeDialog acts on; closeDialog ignores any other id.
	 */
	public static final int Process_Dialog = 0;
	/**底部搜索图标布局,返回图标布局,分享图标布局*/
	protected LinearLayout addStockRel;
	protected LinearLayout back_layout;
	protected ImageView fund_bottom_search, fund_bottom_share;

	/**菜单弹出框*/
	protected SelectPicPopupWindow menuWindow;
	/**加自选股图标、 删自选股图标ID值*/
	protected int addstockId, deletestockId;
	
	/**
	 * These fields keep their empty defaults unless getInitBundle finds a RightModel. innerCode is
	 * the key for the watchlist checks and for every share URL.
	 */
	public String innerCode = "";
	public String stockName = "";
	public String stockCode = "";
	public String stockMark = ""; 
	public RightModel rightmodel = null;
	/**
	 * Pixel size of the default display, filled by getSree before any subclass hook runs.
	 */
	public int Width = 0;
	public int Height = 0; 
	/**
	 * Set true in onServiceConnected and cleared by unbindService, so the connection is unbound at
	 * most once.
	 */
	protected boolean isstartService = false;
	/**请求数据实体类*/
	protected ActivityRequestContext initRequest = null;
	
	/**
	 * closeDialog removes the progress dialog only while this flag is true.
	 */
	private boolean isShowProcessDialog = false;
	/**获取屏幕尺寸*/
	private DisplayMetrics displayMetrics; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Icon resources that the watchlist listener swaps onto the fund_addStock view after a
		// successful add (delete icon) or remove (add icon).
		addstockId = R.drawable.addstock;
		deletestockId = R.drawable.deletestock;
		WeiXinUtils.regToWeiXin(this);
		
		// The layout must be set before baseinitView, because findViewById needs it. It must
		// contain the four bottom bar ids, or setOnClickListener fails on a null view.
		setContentView(initLayout());
		
		getSree();//得到屏幕尺寸
		// Runs before the subclass hooks, so initView and initData already see innerCode,
		// stockCode, stockName and stockMark.
		getInitBundle();//得到bundle初始化数据
		baseinitView();//初始化控件
		initView();
		initData();
		initEvent();
	}
	/**
	 * 加载布局文件
	 * @return 布局文件ID
	 */
	protected abstract int initLayout();
	/**
	 * 实例化布局文件中控件
	 */
	protected abstract void initView();
	/**
	 *  初始化并赋值初始变量 
	 */
	protected abstract void initData();
	/**
	 * 注册事件
	 */
	protected abstract void initEvent();
	
	
// 基类方法************************************************************************************************	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired across onResume and onPause so that
		// session timing stays balanced.
		HXDataAnalytics.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		HXDataAnalytics.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 统一初始化控件的方法 
	 */
	private void baseinitView(){
	 
		back_layout = (LinearLayout) findViewById(R.id.bottom_back);
		fund_bottom_search = (ImageView) findViewById(R.id.fund_bottom_search);
		fund_bottom_share = (ImageView) findViewById(R.id.fund_bottom_share);
		addStockRel = (LinearLayout)findViewById(R.id.addStockLayout); //自选股
	 
 		back_layout.setOnClickListener(this);
 		fund_bottom_search.setOnClickListener(this);
 		fund_bottom_share.setOnClickListener(this);
 	 	addStockRel.setOnClickListener(this);
	}
	
// 事件方法***********************************************************************************************	
	/**
	 * 底部文件点击事件处理方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addStockLayout:   //添加自选股
			addStock();
			break;
		case R.id.bottom_back:     //响应返回的业务逻辑
			// Clears the shared static progress dialog reference before the screen closes.
			if (FundUtils.progressDialog != null) {
				FundUtils.progressDialog = null;
			}
			finish();
			break;
		case R.id.fund_bottom_share:
			showContextMenu(R.id.fund_bottom_share);
			break;
		case R.id.fund_bottom_search:
			Intent intent = new Intent(this, SearchStockActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出对应关闭动态
	 * @param id  对应指定动态 (进度条  省略 确定  关闭等级动态已 分类)
	 */
	public void closeDialog(int id) {
		// Both the flag and the id must match before the dialog is removed, and the flag is then
		// reset.
		if (isShowProcessDialog) {
			if(id == Process_Dialog){
				removeDialog(id);
				isShowProcessDialog = false;
			}
		}
	}
	
	// ##################### 初始化数据 ###############################
	/**
	 * 读取bundle数据
	 */
	public void getInitBundle() {
		// Any failure, such as an extra that is not a RightModel, is only printed, and the fields
		// keep their defaults.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					rightmodel = (RightModel) bundle.getSerializable("RightModel");
					if (rightmodel != null) {
						// String.valueOf turns the model id into the text key, so an id of 1001
						// becomes "1001".
						innerCode = String.valueOf(rightmodel.getId());
						stockCode = rightmodel.getCode();
						stockName = rightmodel.getName();
						stockMark = rightmodel.getExcode();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 获取屏幕尺寸
	 */
	private void getSree(){
		displayMetrics = getResources().getDisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay(); 		
		Width = display.getWidth(); 
		Height = display.getHeight();
	} 
	
	/**
	 * 自选股点击增加和删除业务
	 */
	public void addStock(){
		String  code = stockCode;
		String  stockName = this.stockName; // 股票名称
		// 判断股票是否已经加入自选股
		if (!Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {
 			showCustomeDialog( "加入自选股", stockName + "  " + code,"加入"); 
		} else {
			showCustomeDialog( "删除自选股", stockName + "  " + code,"删除"); 
		}
	}
	
	/**
	 * 自选股弹出框的处理业务    
	 * @param titleStr   标题名称
	 * @param message 内容
	 * @param yesBtnName   "确定"按钮的名称,分别为"加入"与"删除"
	 */
	public void showCustomeDialog( String titleStr,
			String message, String yesBtnName) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleStr);
		builder.setMessage(message);
		// The positive listener checks membership again at click time instead of reusing the
		// choice made in addStock.
		builder.setPositiveButton(yesBtnName, positiveButtonListener);
		builder.setNeutralButton("取消", neutralButtonListener);
		builder.create().show();
	}
	/**
	 * 添加/删除自选股点击确定后的处理业务
	 */
	public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		@Override 
		public void onClick(DialogInterface dialog, int which) {
			// Falls back to stockCode as the key when innerCode is null.
			if (innerCode == null) {
				innerCode = stockCode;
			}
			// 判断股票是否已经加入自选股
			if (!Utility.isHaveStock(innerCode, Utility.shareStockRecent)) {

				String message = Utility.addStockRecent(innerCode, Utility.shareStockRecent,
						false);
				// The icon is toggled and the add is synced only when addStockRecent returns the
				// exact success text; any other message leaves the UI unchanged.
				if ("添加成功".equals(message)) {
					 ((ImageView)findViewById(R.id.fund_addStock))
								.setBackgroundResource(deletestockId);
					Log.i("innerCode", ""+innerCode);
					// The sync helper is given this activity as its context before the add call.
					OptionalShareSynchronization.setContext(FundBaseActivity.this);
					OptionalShareSynchronization.addStock(innerCode);
				}
			} else { // 存在则删除
				if (innerCode == null) {
					innerCode = stockCode;
				}
				// deleteStockRecent returns true on success, and only then are the icon restored
				// and the removal synced.
				boolean boo = Utility.deleteStockRecent(innerCode, Utility.shareStockRecent);
				if(boo){
					((ImageView) findViewById(R.id.fund_addStock))
							.setBackgroundResource(addstockId);
					OptionalShareSynchronization.removeStock(innerCode);
				} 
			}
			dialog.dismiss();
		}
	};
	/**取消按钮的处理业务*/
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	
	/**
	 * 点击分享按钮弹出分享菜单
	 * @param viewid
	 */
	public void showContextMenu(int viewid) {
		// Without a network only a toast is shown, and the popup never opens.
		if(Utility.CheckNetwork(this) == false){
			ToastBasic.showToast(R.string.no_active_network);
		}else{
		// The popup and its listener are created once, on the first share click, and reused
		// afterwards.
		if (menuWindow == null) {
			menuWindow = new SelectPicPopupWindow(this);
			menuWindow.setFocusable(true);
			// 监听返回值
			menuWindow.setOnMenuListener(new SelectPicPopupWindow.onMenuListener() {
				// The three microblog options all open the same share screen. The popup sets the
				// Util platform flags before it calls these.
				@Override
				public void onTencentClick() {
					moveToWeiboShare();
				}
				@Override
				public void onSinaClick() {
					moveToWeiboShare();
				}
				@Override
				public void onTalriliaClick() {
					moveToWeiboShare();
				}
				@Override
				public void onWenxin() {
					// Argument 1 selects the moments share and 0 the friend share in
					// moveToWeiXinShare.
					moveToWeiXinShare(1);
				} 
				@Override
				public void onWenxinFriend() {
					moveToWeiXinShare(0);
				}
				@Override
				public void onSms() {
					moveToSmsShare();
				}
				@Override
				public void onMail() {
					moveToMailShare();
				}
				@Override
				public void onToQQZone() {
					moveToQQShare(1);
				}
				public void onToQQFriend(){
					moveToQQShare(0);
				}
				@Override
				public void onCopy() {
					moveToCopy();
				}
			});
		}
		// Anchored to the share icon's window at bottom centre with no offset.
		menuWindow.showAtLocation(fund_bottom_share, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/**
	 * 分享QQ空间和好友(由isFirends传递标记进行区分)
	 */
	public void moveToQQShare(final int isFirends){
	    // The stock page address is the fixed prefix followed by innerCode.
	    String sharedUrl=String.format("%s%s", "http://m.stocks.example/stock.php?code=", innerCode);
		final String  title=WeiXinUtils.getTitle(stockName, stockCode);
		// The price fields are read from rightmodel when present; otherwise the description is empty.
		final String  description=rightmodel == null ? "" : WeiXinUtils.getContent(rightmodel.getPrice(), rightmodel.getUpDown(), rightmodel.getUpDownRate());
		// Captures the fund_KL_layout view as a bitmap and scales it to a 100 by 100 thumbnail for
		// the share card.
		Bitmap bmp = QQShareUtils.getActivityBimap(findViewById(R.id.fund_KL_layout));
		Bitmap mapimg = Bitmap.createScaledBitmap(bmp, 100, 100, true);
		// A hidden folder on external storage holds the thumbnail and is created if it does not
		// exist.
		final String path = Environment.getExternalStorageDirectory().toString() + "/.com.talrilia.news/offline/shareimg/";
		File imageDir=new File(path);
		if(!imageDir.exists()){
			imageDir.mkdirs();
		}
		// The QQ send runs only in the callback after the image is stored, using the folder path
		// plus the saved file name.
		QQShareUtils.storeBitmapToSdcard(mapimg, imageDir, "share", new QQShareUtils.ImageCallback(){
			 public void imageLoaded(String imageName) {
				 QQShareUtils.sendToQQ(FundBaseActivity.this, title, description, path+imageName, sharedUrl, null, isFirends);
	           }
	        });
	}
	
	/**
	 * 分享微信好友和朋友圈(由isFirends区分)
	 * @param isFirends : 0为好友，1为朋友圈
	 */
	public void moveToWeiXinShare(final int isFirends) {  
	 
		final String  title=WeiXinUtils.getTitle(stockName, stockCode);
		final String  description=rightmodel == null ? "" : WeiXinUtils.getContent(rightmodel.getPrice(), rightmodel.getUpDown(), rightmodel.getUpDownRate());
		// The moments share receives innerCode, while the friend share receives the full page URL
		// built from it.
		if(isFirends==1){
			WeiXinUtils.sendToPYQ(this, findViewById(R.id.fund_KL_layout), innerCode,title, description);
		}else{
				//isFirends==0
			 String url = String.format("http://m.stocks.example/stock.php?code=%s", innerCode);
			 WeiXinUtils.sendToHY(this, findViewById(R.id.fund_KL_layout), url, title, description);
		
		}
	}
	/**
	 *  分收短信
	 */
	public void moveToSmsShare()
    {
        // A smsto URI with no recipient opens the SMS composer, and the text goes in the sms_body
        // extra.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body",
                "分享星网详情：[" + stockName + stockCode + "]"
                        + "http://m.stocks.example/stock.php?code=" + innerCode + " @星网无线");
        startActivity(intent);
    } 
	/**
	 * 分享复制文本
	 */
	public void moveToCopy() {
		// The copied text holds only the name and code, with no page URL.
		ClipboardManager cm = (ClipboardManager) getBaseContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		cm.setText("分享星网详情：[" + stockName + stockCode + "] @星网无线");
	}
	
	/**
	 * 邮件分享
	 */
	public void moveToMailShare() {

		// ACTION_SENDTO with a mailto URI limits the chooser to mail apps, and the subject and
		// body come from the extras.
		Uri uri = Uri.parse("mailto:");
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(uri);
		data.putExtra(Intent.EXTRA_SUBJECT, "分享星网详情"); 
		data.putExtra(Intent.EXTRA_TEXT, "分享星网详情：[" + stockName + stockCode + "]"
				+ " http://m.stocks.example/stock.php?code=" + innerCode + "   @星网无线");
		startActivity(data);
	}
	

	/**
	 * 微博分享
	 */
	public void moveToWeiboShare() {
		Intent intent = new Intent();
		intent.setClass(this, WeiboShareActivity.class);
		Bundle bundle = new Bundle();
		// The picture and content keys are sent empty, so the share screen gets only the title and
		// the page URL.
		bundle.putString("picurl", "");
		bundle.putString("title", stockName + stockCode);
		bundle.putString("whatcontent", "");
		bundle.putString("content", "");
		bundle.putString("url", "http://m.stocks.example/stock.php?code=" + innerCode);
		bundle.putString("picpath", "");
		bundle.putBoolean("issinavideo", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}
				
	/**
	 * On connect the binder is cast to LocalService.MyBinder, which fails for a binder from any
	 * other service, and then the bound flag is set.
	 */
	public ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LocalService.MyBinder binder =(LocalService.MyBinder) service;
			binder.getService();
			isstartService = true;
		}
	}; 
 	
/**
 * A no-argument overload, separate from Context.unbindService(ServiceConnection). It unbinds conn
 * only when the flag is set and prints any exception.
 */
public void unbindService(){
	
	try { 
		if(isstartService == true){
			unbindService(conn);
			isstartService = false;
		}	
	} catch (Exception ex) {
		ex.printStackTrace();
	} 
 }

public void setSystemTopBar(int colorId) {
	Window win = getWindow();  
    WindowManager.LayoutParams winParams = win.getAttributes();  
    // Makes the status and navigation bars translucent so that the tint manager can draw the given
    // colour resource behind the status bar.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;  
    win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,   
    		WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);    
	win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,  
			WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
    winParams.flags |= bits;  
    win.setAttributes(winParams);  
     
    
      
	// 状态栏:begin	
	 //激活状态栏设置  
    SystemBarTintManager tintManager = new SystemBarTintManager(this);  
    // 设置一个颜色给系统栏  
   tintManager.setStatusBarTintEnabled(true); //是否显示颜色的栏  
   tintManager.setStatusBarTintResource(colorId);//设置颜色
	// 状态栏end
}

}

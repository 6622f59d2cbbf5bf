/*
 * Runs the account and settings screen on top of SystemMenuBasicActivity. It names its layout and
 * clickable views as comma-separated strings, then wires row listeners in setViewsProperty.
 * onResume refreshes the font label, the widget refresh label and the cache size, and queues a
 * feedback-read request when a user is logged in. Cache clearing runs on a worker thread and talks
 * to the UI through mHandler, which shows a progress dialog and later closes it. The night-mode
 * switch saves the mode and repaints every row through onNightModeChange, using the parallel id
 * arrays. Both the back row and the hardware back key finish the screen and open GridActivity with
 * a request chosen by login state.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.HistroySearchTool;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.FileUtils;
import com.talrilia.mobile.util.LogUtils;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.Util;
import com.talrilia.ui.component.SlipButton;
import com.umeng.analytics.MobclickAgent;

public class AccountSetActivity extends SystemMenuBasicActivity {
    
    /**
     * Filled from Utility.userinfo in onResume and sent, with userId, in the feedback-read
     * request.
     */
    private String account;
    /**返回*/
    private RelativeLayout back;
    /**
     * Its initial state comes from ThemeUtils.getMode, and its change listener drives the whole
     * night-mode update.
     */
    private SlipButton nightModeSlipBtn;
    private TextView fontSizeView ;
    private TextView widgetTimeBtn;
    private String userId;
    
    
    @Override
    public String setLayoutName() {
        // Puts this screen's layout name in front of the parent's comma-separated list.
        return "account_layout,"+ super.setLayoutName();
    }

    @Override
    public String SetViewOnClickListener() {
        
        // replaceAll strips "back," from the combined list, so back is left out here;
        // setViewsProperty gives it backListener instead.
        return ("markTV,newsbrowes,security,guide,softUpdate,version,newsPushInfo," +
        		"priceAlert,fontChooseBtn,widgetBtn,nightModeBtn," + super.SetViewOnClickListener()).replaceAll("back,", "");
    }
    
    /**
     * Each section_bg group lists the row containers of one visual section from top to bottom, and
     * onNightModeChange relies on that order. The last id gets the bottom background and every
     * earlier id gets the top one.
     */
    int[] section_bg_0 = {R.id.zhanghao_shezhi_parent,R.id.wode_shoucang_parent,R.id.gujia_tixing_xx_parent,R.id.zuijin_liulan_parent};
    /**
     * The text id groups are only recolored, so their lengths need not match the background
     * groups; section 2 has five containers but eight texts.
     */
    int[] section_tv_0 = {R.id.zhanghao_shezhi,R.id.wode_shoucang,R.id.priceAlert,R.id.newsbrowes};
    
    int[] section_bg_1 = {R.id.tuisong_shezhi_parent,R.id.lishi_tuisong_parent};
    int[] section_tv_1 = {R.id.newsPushInfo,R.id.lishi_tuisong};
    
    int[] section_bg_2 = {R.id.moren_shouye_shezhi_parent,R.id.zixun_neirong_zihao_parent,R.id.widgetTimeLayout,R.id.heise_beijing_parent,R.id.qingli_huancun_parent};
    int[] section_tv_2 = {R.id.moren_shouye,R.id.fontChooseBtn, R.id.newsFontBtn,R.id.widgetBtn,R.id.widgetTimeBtn,R.id.heise_beijing_tv,R.id.qingli_huancun,R.id.huancun_size};
    
    int[] section_bg_3 = {R.id.ruanjian_shengji_parent};
    int[] section_tv_3 = {R.id.softUpdate};
    
    int[] section_bg_4 = {R.id.geiwomen_pingfen_parent,R.id.wenti_fankui_parent,R.id.xinshou_zhiyin_parent,R.id.banben_shuoming_parent};
    int[] section_tv_4 = {R.id.markTV,R.id.security,R.id.guide,R.id.version};
    private TextView smallRedDot;
    
    /**
     * Group order here does not matter, but the order inside each inner array does.
     */
    int[][] section_bg = {section_bg_0 , section_bg_1, section_bg_2,section_bg_3,section_bg_4};
    int[][] section_tv = {section_tv_0 , section_tv_1, section_tv_2,section_tv_3,section_tv_4};
    
    /**
     * 监听事件
     */
    private OnClickListener mOnClickListener=new OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.zhanghao_shezhi:
                    moveNextActivity(ZhanghaoShezhiActivity.class, null, Utility.NULL_MOVETYPE);
                    break;
                case R.id.wode_shoucang:
                    moveNextActivity(WodeShoucangActivity.class, null, Utility.NULL_MOVETYPE);
                    break;
                case R.id.lishi_tuisong:
                    moveNextActivity(LishiTuisongActivity.class, null, Utility.NULL_MOVETYPE);
                    break;
                case R.id.moren_shouye:
                    moveNextActivity(MoRenShouYeActivity.class, null, Utility.NULL_MOVETYPE);
                    break;
                case R.id.qingli_huancun:
                    // Clearing asks for confirmation first; only the positive button starts the
                    // work.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountSetActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("确认清理缓存内容？");
                    builder.setPositiveButton("确 定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onDelCacheFileAction();
                        }
                    } );
                    
                    builder.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    } );
                    builder.create().show();
                    
                    break;
            }
        }
    };

    /**
     * finish() runs first, then one of two GridActivity requests is chosen. A null user or state
     * -1 opens the recent-stock snapshot with a forced refresh. State 1 opens the user's goods
     * list using the user token. Any other state only finishes, without opening anything.
     */
    OnClickListener backListener = new OnClickListener() {
        public void onClick(View v) {
            finish();
            if(Utility.userinfo == null || Utility.userinfo.getState() == -1)
                
            {
                ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
                request.setNeedRefresh(true);
                moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
            }
            else if(Utility.userinfo != null && Utility.userinfo.getState() ==1)//登录
            {
                moveNextActivity(GridActivity.class, SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()), Utility.DEFAULT_MOVETYEP);
            }
        }
    };
    
    @Override
    public void setViewsProperty() {
        // Set before super.setViewsProperty(), so it already holds true while the base setup runs.
        isneedchangemenubg = true;
        super.setViewsProperty();
        ToastBasic.initToast(this);
        // Views named in the layout and click lists are fetched by name from viewHashMapObj.
        back = (RelativeLayout) viewHashMapObj.get("back");
        back.setOnClickListener(backListener);
        toptext = (TextView) viewHashMapObj.get("toptext");
        toptext.setTextSize(Utility.stockTitleFontSize);
        toptext.setText(R.string.account);
        
        fontSizeView = (TextView) viewHashMapObj.get("newsFontBtn");
        widgetTimeBtn = (TextView) viewHashMapObj.get("widgetTimeBtn");
        
        boolean isNightMode = ThemeUtils.getMode(getApplicationContext());
        nightModeSlipBtn = (SlipButton) viewHashMapObj.get("nightModeBtn");
        nightModeSlipBtn.setCheck(isNightMode);
        // On each toggle the mode is saved first, then images are updated, then this screen's
        // colors are redrawn.
        nightModeSlipBtn.SetOnChangedListener(new SlipButton.OnChangedListener() {
            
            @Override
            public void OnChanged(boolean CheckState) {
                ThemeUtils.saveMode(getApplicationContext(), CheckState);
                ImageUtil.onNightModeChange(getApplicationContext(),CheckState );
                onNightModeChange(CheckState);
            }
        });
        
        
        TextView zhanghaoShezhi = (TextView) findViewById(R.id.zhanghao_shezhi);
        zhanghaoShezhi.setOnClickListener(mOnClickListener);
        
        TextView wodeShoucang = (TextView) findViewById(R.id.wode_shoucang);
        wodeShoucang.setOnClickListener(mOnClickListener);
        
        TextView lishiTuisong = (TextView) findViewById(R.id.lishi_tuisong);
        lishiTuisong.setOnClickListener(mOnClickListener);
        
        TextView qingliHuancun = (TextView) findViewById(R.id.qingli_huancun);
        qingliHuancun.setOnClickListener(mOnClickListener);
        TextView huancunSize = (TextView) findViewById(R.id.huancun_size);
        // This is the first value shown; onResume recomputes it each time the screen returns.
        huancunSize.setText(calHuanCunSize());
        
        TextView morenShouye = (TextView) findViewById(R.id.moren_shouye);
        morenShouye.setOnClickListener(mOnClickListener);
        
        LinearLayout wentifankui = (LinearLayout) findViewById(R.id.wenti_fankui_parent);
        // Opens a different feedback screen depending only on whether userinfo is null. Unlike the
        // back handling, it does not look at the login state.
        wentifankui.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(Utility.userinfo==null){
                    moveNextActivity(ProblemFeedbackNoLogin.class, null, Utility.DEFAULT_MOVETYEP);
                }else{
                    moveNextActivity(ProblemFeedbackItems.class, null, Utility.DEFAULT_MOVETYEP);
                }
            }
        });
        
    }

    private String calHuanCunSize(){
        double size = 0;
        // Adds search history bytes, recent-browse bytes and the cache files (counted in
        // kilobytes, so times 1024) into one byte total before the unit conversion below.
        size += (double)HistroySearchTool.getHistroySearchDataSize(this);
        size += (double)getNewBrowseSize();
        size += FileUtils.getCacheFilesSize()*1024;
        // Converts the byte total to megabytes with two decimals:
        // 2621440 becomes round(2621440*100/1048576)/100 = 2.5, shown as "2.5M".
        size = Math.round(size*100/(1024d*1024d))/100d;
        return size+"M";
    }
    
    /**
     * Counts the bytes of the serialized recent-browse list in the platform default charset. Any
     * exception leaves the count at 0, so a failure gives a smaller total instead of breaking the
     * size label.
     */
    private int getNewBrowseSize(){
        int size = 0;
        
        try {
            String newBrowse = Utility.getStockRecent(Utility.getInstance().stockRecent);
            size =  newBrowse.getBytes().length;
        } catch (Exception e) {
        }
        return size;
    }
    
    /**
     * Runs the clearing off the UI thread. Message 0 shows the progress dialog before any work
     * starts. The steps run in order, and an exception skips the remaining ones. Message 1 is
     * still sent 500 ms later, so the dialog closes and the label reads "0M" either way.
     */
    private void onDelCacheFileAction() {
        new Thread(new Runnable() {
            public void run() {
                mHandler.sendEmptyMessage(0);
                try {
                    HistroySearchTool.clear(AccountSetActivity.this);
                    Utility.getInstance().stockRecent.clear();
                    // Saves an empty string under "NewBrowse", so the cleared in-memory list stays
                    // empty after a restart.
                    Utility.saveStockRecent(AccountSetActivity.this, "NewBrowse", "");
                    FileUtils.delCacheFiles();
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessageDelayed(1, 500);
            }
        }).start();
    }
    
    /**
     * Built while the activity is being constructed, so it runs on the UI thread; the worker's
     * messages are handled where views can be touched. What 0 shows, 1 closes.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                showDialog(Process_Dialog);
                break;
            case 1:
                TextView huancunSize = (TextView) findViewById(R.id.huancun_size);
                huancunSize.setText("0M");
                closeDialog(Process_Dialog);
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getAccountSetInterface();
    }
    
    @Override
    public boolean isRegisterReceiver() {
        return true;
    }
    
    @Override
    public boolean isNeedBindService() {
        return true;
    }
    
    @Override
    public boolean isMainActivity() {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            if(Utility.userinfo == null || Utility.userinfo.getState() == -1)
                
            {
                ActivityRequestContext request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
                request.setNeedRefresh(true);
                moveNextActivity(GridActivity.class, request, Utility.DEFAULT_MOVETYEP);
            }
            else if(Utility.userinfo != null && Utility.userinfo.getState() ==1)//登录
            {
                moveNextActivity(GridActivity.class, SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS, Utility.userinfo.getUsertoken()), Utility.DEFAULT_MOVETYEP);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Turns a refresh interval in seconds into its label. Values other than 0, 5, 15, 30 and 60
     * fall back to "15秒". For example, a widgetRefreshTime of 30000 ms becomes 30 and shows "30秒",
     * while 10000 ms becomes 10 and shows "15秒".
     */
    private String getTime(long time) {
        String s;
        switch ((int) time) {
        case 0:
            s = "不刷新";
            break;
        case 5:
            s = "5秒";
            break;
        case 15:
            s = "15秒";
            break;
        case 30:
            s = "30秒";
            break;
        case 60:
            s = "60秒";
            break;
        default:
            s = "15秒";
        }
        return s;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // If any of these lookups or calculations throws, the labels keep their previous text, and
        // the rest of onResume still runs.
        try{
            fontSizeView.setText(Util.getFontStr());
            widgetTimeBtn.setText(getTime(Util.widgetRefreshTime/1000));
            
            TextView huancunSize = (TextView) findViewById(R.id.huancun_size);
            huancunSize.setText(calHuanCunSize());
        }catch(Exception e){
            
        }
        
        
        smallRedDot = (TextView) findViewById(R.id.msg_new_counter);
        
        // With no user the dot is hidden; with a user its visibility is not changed here.
        if(Utility.userinfo == null){
            smallRedDot.setVisibility(View.GONE);
        }else{
            if (Utility.userinfo != null) {
                account = Utility.userinfo.getUsername();
                userId = Utility.userinfo.getUserid();
            }else{
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
                sharedPreferencesManager.readSharedPreferences("user_info");
                account = sharedPreferencesManager.getUserName().toString().trim();
                userId = String.valueOf(sharedPreferencesManager.getUserID());
            }
            // The request carries the userId and account read just above, and is queued through
            // addRequestToRequestCache.
            ActivityRequestContext feedbackIsReadContext = SystemRequestCommand.getFeedbackIsReadContext(R.string.COMMAND_FEEDBACK_GETISREAD, userId, account);
            addRequestToRequestCache(feedbackIsReadContext);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        
    }
    /**
     * 夜间模式设置
     * @param isNight
     */
    @Override
    public void onNightModeChange(boolean isNight) {
        super.onNightModeChange(isNight);
        
        findViewById(R.id.mainLayout).setBackgroundColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_LISTVIEW_BG,isNight));
        
        int topRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCOUNT_SET_TOP, isNight);
        int bottomRes = ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCOUNT_SET_BOTTOM, isNight);
        
        // index counts from 1, so only the last id of each group matches len. For section_bg_1
        // (two rows) the first row gets topRes and the second gets bottomRes. A one-row group such
        // as section_bg_3 gets only bottomRes.
        for (int[]section : section_bg) {
            int index = 0;
            int len = section.length;
            for (int lid : section) {
                index++;
                findViewById(lid).setBackgroundResource( index == len ? bottomRes : topRes);
            }
        } 
        int textColor = ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_LISTVIEW_TEXT,isNight);
        // The same text color is applied to every id in all five text groups.
        for (int[]section : section_tv) {
            for (int tid : section) {
                ((TextView) findViewById(tid)).setTextColor(textColor);
            }
        }
        
        toptext.setTextColor(ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_TOP_TEXT,isNight));
        
        if(LogUtils.isDebug()){
            // entry to the internal settings, debug builds only
            View nbv = findViewById(R.id.neibu_banben_parent);
            nbv.setVisibility(View.VISIBLE);
            // This extra row takes the bottom background and the shared text color, so it matches
            // the other sections in both modes.
            nbv.setBackgroundResource(bottomRes);
            TextView nbTv = (TextView) findViewById(R.id.nbTv);
            nbTv.setTextColor(textColor);
            
            nbv.setOnClickListener(new OnClickListener(){
    
                @Override
                public void onClick(View v) {
                    moveNextActivity(MobileSetActivity.class, null, Utility.NULL_MOVETYPE);
                }});
        }
    }
}

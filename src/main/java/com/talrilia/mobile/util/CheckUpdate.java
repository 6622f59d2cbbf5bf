/*
 * Checks at startup whether a newer app release is offered and shows an update dialog; then it
 * routes the splash screen to the guide, an ad or the main screen. startCheckUpdate runs
 * checkUpdate on a worker thread, and isNewVersion either posts message 1 to mHandler for the
 * dialog or returns false so moveToGrid runs at once. moveToGrid updates first-use and version
 * preferences, then opens NewbieGuideActivity or builds a login request and calls initSplashAd.
 * That fetches ad data on another thread for adHandler and getUrl, whose TimeCountDownTask leaves
 * the splash after three seconds unless a tap set isLeave. The activity must be a Splash, since
 * several paths cast it.
 */
package com.talrilia.mobile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.CommonWebviewActivity;
import com.talrilia.mobile.NewbieGuideActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.Splash;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationDialogUtils;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.network.FileDownLoaderUtil;
import com.talrilia.mobile.stock.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 描述：软件更新检测工具类
 */
public class CheckUpdate {

    /**
     * Used for preferences, dialogs and views, and cast to Splash in moveToGrid, adHandler, getUrl
     * and TimeCountDownTask.
     */
    private Activity activity;
    /**
     * Set by isNewVersion and read later by the dialog's upgrade button, so it holds the address
     * chosen for the offered release.
     */
    private String updateUrl;

    /**
     * Offered version as digits with dots removed, kept so the "不再提示" button can store it.
     */
    private int saveNewVersion = -1;

    /**
     * Created once and reused; each call to showUpdateInfoDialog overwrites its title, message and
     * buttons.
     */
    private AlertDialog.Builder builder;

    /**
     * Found in initSplashAd; getUrl and its image listener rely on these having been set first.
     */
    private ImageView iv_splashbg;
    private TextView tv_time;
    private RelativeLayout rl_time;

    public CheckUpdate(Activity activity){
        this.activity = activity;
    }

    /**
     * Runs checkUpdate off the calling thread, so the update read and the one-second wait in
     * moveToGrid do not block the caller.
     */
    public void startCheckUpdate(){
        new Thread(new Runnable() {
            public void run() {
                checkUpdate();
            }
        }).start();
    }

    /**
     * 判断是否需要更新
     *
     * @param updateResult
     * @return
     */
    private boolean isNewVersion(String updateResult) {
        try {
            // The literal text "null" means there is no update information, so no dialog is shown
            // and the caller moves on.
            if ("null".equals(updateResult)) {
                return false;
            }
            // Fields split on "$|": index 0 is the version, 2 the default download address, 3 the
            // version name, 4 a channel and 5 a channel argument.
            String[] updateStr = CommonUtils.split(updateResult, "$|");
            int version = Integer.parseInt(Utility.VERSIONNAME.replace(".", ""));
            // Dots are removed to get a comparable integer, e.g. "3.2.1" becomes 321.
            int newversion = Integer.parseInt(updateStr[0].replace(".", ""));

            // 360渠道优先使用渠道对应的下载地址
            try {
                // Only a channel containing "360" uses Utility.getSoftUpdate on index 5, falling
                // back to index 2 when that gives null; every other case uses index 2.
                if (updateStr.length > 4) {
                    String channel = updateStr[4];
                    if (channel.indexOf("360") != -1) {
                        updateUrl = Utility.getSoftUpdate(updateStr[5]);
                        if (updateUrl == null) {
                            updateUrl = updateStr[2];
                        }
                    } else if (channel.indexOf("wap") != -1) {
                        updateUrl = updateStr[2];
                    } else {
                        updateUrl = updateStr[2];
                    }
                } else {
                    updateUrl = updateStr[2];
                }
            } catch (Exception e) {
                // Any failure above, such as a missing index 5, falls back to index 2; if that
                // index is missing too, the exception reaches the outer catch and the method
                // returns false.
                updateUrl = updateStr[2];
                e.printStackTrace();
            }

            if(Util.isNewVersion(updateStr[0], Utility.VERSIONNAME)) {
                // A version the user chose never to be reminded of suppresses the dialog when it
                // is at least the offered one: stored 330 against offered 330 returns false, while
                // offered 331 clears the cached download and goes on.
                int tempVersion = getNewVersionData(activity);
                if(tempVersion>=newversion) {
                    return false;
                } else {
                    FileDownLoaderUtil.delSoftUpdateCacheFile();
                }
                if (updateUrl != null) {
                    // Returning true after posting message 1 tells checkUpdate not to call
                    // moveToGrid, because the dialog buttons continue the flow.
                    Message m = new Message();
                    m.what = 1;
                    Bundle data = new Bundle();
                    data.putString("VersionName", updateStr[3]);
                    data.putString("VersionCode", updateStr[0]);
                    data.putInt("newVersion", newversion);
                    m.setData(data);
                    mHandler.sendMessage(m);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any parse error means no dialog, and checkUpdate then goes straight on to
            // moveToGrid.
            return false;
        }
        return false;
    }

    /**
     * Bound to the looper of the thread that constructed CheckUpdate; message 1 shows the update
     * dialog and message 3 calls moveToGrid(true). TimeCountDownTask also posts its label updates
     * here.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String vn = b.getString("VersionName");
            int newVersion = b.getInt("newVersion");
            switch (msg.what) {
                case 1:
                    showUpdateInfoDialog(vn, newVersion);
                    break;
                case 3:
                    moveToGrid(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 提醒新版本的更新和介绍
     *
     * @param vn         版本号
     * @param newVersion
     */
    private void showUpdateInfoDialog(String vn,int newVersion) {
        this.saveNewVersion = newVersion;
        try {
            if(this.builder==null) {
                this.builder = new AlertDialog.Builder(activity);
            }
            this.builder.setMessage("酷夏来临，快来摆脱频繁登录的烦躁感；资讯抓取优化、更新激光推送sdk，如此凉爽！");
            this.builder.setTitle("提示");
            // Not cancelable, so the user must pick one of the three buttons; the upgrade button
            // starts the download dialog and does not call moveToGrid.
            this.builder.setCancelable(false);
            this.builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ApplicationDialogUtils dialogUtils = new ApplicationDialogUtils();
                    dialogUtils.showDownLoadProgressDialog(activity, updateUrl);
                }
            });
            // moveToGrid(false) skips the one-second wait, since the user has already spent time
            // on the dialog.
            this.builder.setNeutralButton("稍后提示", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    moveToGrid(false);
                }
            });
            this.builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Stores the offered version so getNewVersionData suppresses this same release
                    // on later starts.
                    saveSoftNewVersionData(activity, saveNewVersion);
                    moveToGrid(false);
                }
            });
            this.builder.create().show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * 将某个版本号保存到SP，以便某个版本更新记录
     * @param context
     * @param newVersion
     */
    private void saveSoftNewVersionData(Context context, int newVersion){
        // Same file and key as getNewVersionData; commit writes synchronously before the splash
        // moves on.
        SharedPreferences sp = context.getSharedPreferences("talrilia_soft_newVersion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("newVersion", newVersion);
        editor.commit();
    }

    /**
     * 获取记录的版本号，如果获取不到，默认返回-1
     * @param activity
     * @return
     */
    private int getNewVersionData(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("talrilia_soft_newVersion",Context.MODE_PRIVATE);
        // Defaults to -1 when nothing was stored, so any offered version of zero or more passes
        // the check in isNewVersion.
        int newVersion = sp.getInt("newVersion", -1);
        return newVersion;
    }

    /**
     * 检查字符串解析得到的版本号，然后与当前版本比较，然后发消息到主线程处理弹窗提醒用户更新
     */
    private void checkUpdate() {
        // When any Util.isFrom flag is set, the update check is skipped entirely and the flow goes
        // straight to moveToGrid.
        if (!Util.isFromNewsClientBoo
                && !Util.isFromPushCLHBoo && !Util.isFromWidgetBoo
                && !Util.isFromWidgetSearchBoo && !Util.isFromWeiXinBoo
                && !Util.isFromWeiXinFXBoo && !Util.isFromAlertStockBoo) {
            String updateResult = Utility.getSoftUpdateData(activity);
            if (!isNewVersion(updateResult)) {
                moveToGrid(true);
            }
        } else {
            moveToGrid(true);
        }
    }

    /**
     * 判断是否跳转到我的自选股页面
     * @param boo
     */
    private void moveToGrid(boolean boo) {
        // Passing true adds a one-second pause on the current thread before moving on.
        if (boo) {
            try {
                Thread.sleep(1000);
            }catch (InterruptedException e)	{
            }
        }
        // Push state is collected only on the first run; writing the flag makes later runs skip
        // it.
        int firstUse = SharedPreferencesManager.readPreferencesFirstUse(activity);
        if(firstUse<1) {
            StatInfo.collectPushState();
            SharedPreferencesManager.writePreferencesFirstUse(activity);
        }
        // Read before writePreferencesNewVersion is called, so the comparison below uses the value
        // stored before this run.
        String version = SharedPreferencesManager.readPreferencesNewVersion(activity);
        SharedPreferencesManager.writePreferencesNewVersion(activity);

        Splash tempActivity = (Splash)activity;
        // When Util.isNewVersion reports the installed version as newer than the stored one and no
        // Util.isFrom flag is set, the guide opens with both guide flags set to 1.
        if (Util.isNewVersion(version, Utility.VERSIONNAME)
                && !Util.isFromNewsClientBoo
                && !Util.isFromPushCLHBoo && !Util.isFromWidgetBoo
                && !Util.isFromWidgetSearchBoo && !Util.isFromWeiXinBoo
                && !Util.isFromWeiXinFXBoo && !Util.isFromAlertStockBoo) {
            Util.guideMyStockType = 1;
            Util.guideMyStockEditType = 1;
            tempActivity.moveNextActivity(NewbieGuideActivity.class,
                    true, Utility.DEFAULT_MOVETYEP);
            activity.finish();
        } else {
            // Builds a login request from "user_info": token plus both cookies gives the newer
            // check request, user name plus password gives the older one, otherwise request stays
            // null.
            SharedPreferencesManager userInfoManager = new SharedPreferencesManager();
            userInfoManager.readSharedPreferences("user_info");
            ActivityRequestContext request = null;
            if(!CommonUtils.isEmpty(userInfoManager.getUserToken()) && !CommonUtils.isEmpty(userInfoManager.getSnapCookie()) && !CommonUtils.isEmpty(userInfoManager.getStateCookie())){
                request = SystemRequestCommand.getCheckLoginRequest(userInfoManager.getSnapCookie(),userInfoManager.getStateCookie(),userInfoManager.getUserToken());
                com.talrilia.trade.util.LogUtils.d("CheckLogin","New");
            }else if (!CommonUtils.isEmpty(userInfoManager.getUserName()) && !CommonUtils.isEmpty(userInfoManager.getPassword())) {
                request = SystemRequestCommand.getOldCheckLoginRequest(
                        userInfoManager.getUserName(),userInfoManager.getPassword());
                com.talrilia.trade.util.LogUtils.d("CheckLogin","Old checkUpdate:"+userInfoManager.getUserName());
            }
			initSplashAd(tempActivity, request);
        }
        // Set on both branches once navigation has been started.
        MoRenShouYeUtils.MOVE_FLAG = true;
    }

    /**
     * 初始化开屏广告视图，并在后台线程获取广告信息
     * @param splashActivity
     * @param request
     */
    private void initSplashAd(final SystemBasicActivity splashActivity, final ActivityRequestContext request) {
        tv_time = (TextView) splashActivity.findViewById(R.id.tv_time);
        rl_time = (RelativeLayout) splashActivity.findViewById(R.id.relaLayout_time);
        iv_splashbg = (ImageView)splashActivity.findViewById(R.id.splashback);

        // The skip bar is the only path that carries the login request to MainActivity; it sets
        // isLeave so the countdown does not navigate again.
        rl_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isLeave=true;
                splashActivity.moveNextActivity(MainActivity.class, request, Utility.DEFAULT_MOVETYEP);
                splashActivity.finish();
            }
        });
        // Fetches ad text on a new thread; the result, possibly null, reaches adHandler as message
        // 1.
        new Thread(new Runnable() {
            public void run() {
                Message msg2=adHandler.obtainMessage();
                msg2.what=1;
                String url = "http://wapi.example/Api_openAdInfo.cc?appId=2";
                String adJson = HttpUtils.getStringByUrl(url, "UTF-8", null, false);
                msg2.obj=adJson;
                adHandler.sendMessage(msg2);
            }
        }).start();
    }

    /**
     * The cast runs when CheckUpdate is constructed. A null or empty response goes straight to
     * MainActivity without a request; otherwise getUrl parses it.
     */
    Handler adHandler= new Handler(){
        final Splash splashActivity = (Splash)activity;
        @Override
        public void handleMessage(Message msg) {
            int what=msg.what;
            String requestString=(String) msg.obj;
            switch (what) {
                case 1:
                    if(!CommonUtils.isNull(requestString)){
                        getUrl(requestString);
                    }else{
                        splashActivity.moveNextActivity(MainActivity.class, null,
                                Utility.DEFAULT_MOVETYEP);
                        splashActivity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Filled by getUrl and read later in the ad click listener; isLeave is set by either tap so
     * the countdown does not also navigate.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    String hrefUrl = "";
    String adTitle = "";
    String adId = "";
    boolean isLeave=false;
    public void getUrl(String requestString){
        final Splash splashActivity = (Splash)activity;
        String imgUrl="";
        String name = "";
        // Picks the image tag for the screen width, e.g. a width of 800 selects "img_720_1280" and
        // anything below 640 selects "img_480_854".
        if(Utility.systemWidth >= 1080){
            name = "img_1080_1920";
        }else if(Utility.systemWidth >= 720){
            name = "img_720_1280";
        }else if(Utility.systemWidth >= 640){
            name = "img_640_1136";
        }else {
            name = "img_480_854";
        }

        try {
            StringReader reader=new StringReader(requestString);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(reader);
            int eventType = xmlPullParser.getEventType();
            // On each start tag whose name matches case-insensitively, nextText reads its text;
            // other tags are ignored, and a later match overwrites an earlier one. A parse error
            // keeps whatever was read before it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String localName=xmlPullParser.getName();
                        if(localName.equalsIgnoreCase(name)){
                            imgUrl=xmlPullParser.nextText().trim();
                        }else if(localName.equalsIgnoreCase("url")){
                            hrefUrl=xmlPullParser.nextText().trim();
                        }else if(localName.equalsIgnoreCase("title")){
                            adTitle=xmlPullParser.nextText().trim();
                        }else if(localName.equalsIgnoreCase("id")){
                            adId=xmlPullParser.nextText().trim();
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both a title and an image address are needed to show the ad; otherwise the splash moves
        // straight to MainActivity.
        if(!CommonUtils.isNull(adTitle) && !CommonUtils.isNull(imgUrl)){
            imageLoader.displayImage(imgUrl, iv_splashbg, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUrl, View view,
                                              Bitmap loadedImage) {
                    super.onLoadingComplete(imageUrl, view, loadedImage);
                    // The skip bar, countdown and ad click handler are set up only once the image
                    // has finished loading.
                    rl_time.setVisibility(View.VISIBLE);
                    new TimeCountDownTask(tv_time, 3).execute();
                    if(!CommonUtils.isNull(hrefUrl)){
                        iv_splashbg.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                isLeave=true;
                                Intent intent = new Intent();
                                intent.setClass(splashActivity, CommonWebviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", adTitle);
                                bundle.putString("url", hrefUrl);
                                bundle.putString("news_pid", adId);
                                bundle.putBoolean("isad", true);
                                intent.putExtras(bundle);
                                // MainActivity is started before the web view, so the ad page is
                                // opened last and sits above it.
                                splashActivity.moveNextActivity(MainActivity.class, null,
                                        Utility.DEFAULT_MOVETYEP);
                                splashActivity.startActivity(intent);
                                splashActivity.finish();
                            }
                        });
                    }
                }
            });
        }else{
            splashActivity.moveNextActivity(MainActivity.class, null,
                    Utility.DEFAULT_MOVETYEP);
            splashActivity.finish();
        }
    }

    /**
     * Counts down in the background, posting the skip label through mHandler about once a second;
     * with 3 the label shows 3, 2, 1, then after about three seconds it moves to MainActivity
     * unless isLeave is set.
     */
    private class TimeCountDownTask extends AsyncTask<Void, Void, Boolean> {
        TextView  timeView;
        int limit_time = 0;
        final Splash splashActivity = (Splash)activity;

        TimeCountDownTask(TextView timeView, int time) {
            this.timeView = timeView;
            this.limit_time = time;
        }

        protected Boolean doInBackground(Void... params) {
            while(limit_time> 0) {// 每隔一秒更新一下倒计时
                mHandler.post(new Runnable() {
                    public void run() {
                        timeView.setText("跳过广告("+limit_time+"秒)");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                // Decremented after each sleep, so the loop ends once it reaches 0.
                limit_time--;
            }
            // Skipped when the user already tapped the skip bar or the ad, so the splash does not
            // navigate twice.
            if(!isLeave){
                splashActivity.moveNextActivity(MainActivity.class,null,
                        Utility.DEFAULT_MOVETYEP);
                splashActivity.finish();
            }
            return null;
        }
    }



}

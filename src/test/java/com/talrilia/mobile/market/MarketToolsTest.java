/*
 * Exercises the stock tools of the market section in a single test. It feeds accelerometer
 * readings to the shake screen until it opens a stock's chart, then checks the constituent lists
 * of two indexes on the new and the older screens. It calls the WebViewClients of the radar and
 * strategy pages with stock links, as a tap would, and checks the request each one starts. Several
 * screens read static fields of Utility and NewStockChengFenActivity, so those fields are set or
 * cleared before each step.
 */
package com.talrilia.mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;

import com.talrilia.mobile.CLHActivity;
import com.talrilia.mobile.CLHActivityWeb;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.NewStockChengFenActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.ShakingStockActivity;
import com.talrilia.mobile.StockChengFenActivity;
import com.talrilia.mobile.StockRTImageActivity;
import com.talrilia.mobile.StockRadarActivity;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The stock tools: the shake, constituents, the radar and strategy pages (new issues: CoreNewStockTest). */
@RunWith(RobolectricTestRunner.class)
public class MarketToolsTest {

    @Test
    public void shakeConstituentsRadarAndStrategies() throws Exception {
        Host.startApp();

        // 摇摇股: two strong moves in opposite directions pick a stock and open its chart
        Utility.yygMap.clear();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER); // the device's accelerometer
        // The accelerometer is registered with the shadow SensorManager before the activity
        // starts, so the activity finds a sensor when it looks for one.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        ShakingStockActivity shake = Host.launch(ShakingStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShakingStockActivity.class));
        // Three x readings of 0, 20 and −20: a swing one way and then back, with y and z left at
        // 0.
        for (float x : new float[] {0, 20, -20}) {
            shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
            // The readings are spaced by 150 ms of wall-clock time rather than sent back to back.
            Thread.sleep(150);
        }
        StockRTImageActivity picked = Host.follow(shake, StockRTImageActivity.class, 20000);
        // The chosen stock reaches the chart screen inside the "initRequest" extra, and its name
        // and inner code are checked below.
        ActivityRequestContext ctx = (ActivityRequestContext) picked.getIntent().getSerializableExtra("initRequest");
        assertEquals("浦发银行", ctx.getStockName());
        assertEquals("1001", ctx.getInnerCode());
        assertEquals(1, Utility.yygMap.size());

        // 成分股 of 上证指数 (change rate, highest first), then 创业板指 on the older screen
        Utility.loginBlogStockInnerCode = "2318";
        Utility.loginBlogStockName = "上证指数";
        // buildActivity(...).setup() runs create, start and resume; the controller is kept so that
        // the screen can be taken down explicitly.
        ActivityController<NewStockChengFenActivity> sh = Robolectric.buildActivity(NewStockChengFenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStockChengFenActivity.class).putExtra("initRequest",
                        SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, 2318, 15, 1, 0, 30))).setup();
        Host.waitFor("上证指数's constituents", 20000, () -> NewStockChengFenActivity.subDataList.size() == 3);
        assertEquals(Arrays.asList("600000", "600519", "600036"), codes(NewStockChengFenActivity.subDataList));
        // The first screen goes through pause, stop and destroy before the older screen is
        // launched.
        sh.pause().stop().destroy(); // back to the index's screen
        Utility.loginBlogStockInnerCode = "2186";
        Utility.loginBlogStockName = "创业板指";
        Host.launch(StockChengFenActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockChengFenActivity.class)
                .putExtra("initRequest", SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_CHENGFEN, 2186, 15, 1, 0, 30)));
        // The older StockChengFenActivity is read through NewStockChengFenActivity.subDataList, a
        // static list the two screens share; the code check is there because one row alone would
        // not show that the list was refilled.
        Host.waitFor("创业板指's constituents", 20000, () -> NewStockChengFenActivity.subDataList.size() == 1
                && "300059".equals(NewStockChengFenActivity.subDataList.get(0).getAttributeByID(3)));

        // 选股雷达: its page, and a stock link opening the stock's chart
        StockRadarActivity radar = Host.launch(StockRadarActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockRadarActivity.class));
        WebView radarPage = (WebView) radar.findViewById(R.id.stockRadarWebView);
        // Only the start of the address is compared, so query parameters added by the screen do
        // not matter.
        assertTrue(shadowOf(radarPage).getLastLoadedUrl().startsWith("http://m.radar.example/partner/index"));
        // Calls the WebViewClient directly with a stock link, which stands for a tap on that link
        // inside the page.
        shadowOf(radarPage).getWebViewClient().shouldOverrideUrlLoading(radarPage,
                "http://m.radar.example/partner/stock?type=7&stockcode=600036");
        Intent radarStock = Host.nextStarted(radar);
        // The stockcode value of the link's query, 600036, ends up as the request's stock code.
        assertEquals("600036", ((ActivityRequestContext) radarStock.getSerializableExtra("initRequest")).getStockCode());

        // 策略海 and its site
        CLHActivity clh = Host.launch(CLHActivity.class, new Intent(RuntimeEnvironment.getApplication(), CLHActivity.class));
        WebView clhPage = (WebView) clh.findViewById(R.id.clhWebView);
        assertTrue(shadowOf(clhPage).getLastLoadedUrl().startsWith("http://api.app.example"));
        shadowOf(clhPage).getWebViewClient().shouldOverrideUrlLoading(clhPage,
                "http://api.app.example/s?type=3&innercode=1001&stockcode=600000&name=pfyh&m=1");
        Intent clhStock = Host.nextStarted(clh);
        // The link's innercode value, 1001, is carried into the request of the started chart
        // screen.
        assertEquals("1001", ((ActivityRequestContext) clhStock.getSerializableExtra("initRequest")).getInnerCode());
        CLHActivityWeb site = Host.launch(CLHActivityWeb.class, new Intent(RuntimeEnvironment.getApplication(), CLHActivityWeb.class));
        // The site screen's address is compared whole, unlike the two pages above.
        assertEquals("http://www.portal.example/", shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static List<String> codes(List<StockDataContext> rows) {
        // Collects attribute 3, the code column the other assertions compare, from each row in
        // order.
        List<String> l = new ArrayList<>();
        for (StockDataContext r : rows) {
            l.add(r.getAttributeByID(3));
        }
        return l;
    }
}

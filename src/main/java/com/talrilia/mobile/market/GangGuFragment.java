/*
 * Shows a Hong Kong market page: two index panels filled from the "MarketIndex" array and a stock
 * list filled from the "HkStock" array of a server JSON response. While the page is visible,
 * setUserVisibleHint runs a polling loop on myhandler. Each tick calls getData, which fetches on a
 * worker thread and posts the body to getServerDataHandler. That handler then parses it through
 * getStockDetails. isLastRow decides whether a tick may fetch, isStop ends the loop, and isFrist
 * picks the first-visit behaviour.
 */
package com.talrilia.mobile.market;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GangGuFragment extends Fragment {
    private FragmentActivity activity;
    private View views;

    private LinearLayout price_top1;
    private LinearLayout price_top2;

    private LinearLayout g_layout;
    private ListView gGView;
    private List<View> gGViewList = new ArrayList<View>();
    private LinearLayout ganggu_layout;
    private List<RightModel> tabMarketList = new ArrayList<RightModel>();

    /**
     * Fetches happen only while this is true. Every response sets it, and so does each getData
     * call that skips, so a skipped call arms the next one.
     */
    private boolean isLastRow = false;


    /**
     * When true, the next tick returns without rescheduling, which ends the polling chain.
     */
    private boolean isStop = false;

    /**
     * True until the page is first shown. That first showing fetches immediately behind a progress
     * dialog instead of waiting.
     */
    private boolean isFrist = true;

    // Polls the market data while the page is visible
    Handler myhandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isStop) {
                getData();
                // Each tick schedules the next one 10000 ms later, so removing the pending message
                // is enough to break the chain.
                myhandler.sendEmptyMessageDelayed(0, 10000);
            }
        }

    };

    /**
     * Receives the body from the worker thread and hides the dialog opened on first visibility.
     * The raw string, possibly null, is passed on to getStockDetails.
     */
    private Handler getServerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UtilTools.hideProgressDialog(false);
            String result = (String) msg.obj;
            getStockDetails(result);
            isLastRow = true;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.frag_ganggu, container, false);
        initview();
        getData();
        return views;
    }

    public void initview() {
        // Resets the page to its empty state. The next visibility shows the dialog again, the
        // cleared gGView makes the next parse inflate a fresh list into the emptied g_layout, and
        // ganggu_layout stays hidden until a parse succeeds.
        isFrist = true;

        price_top1 = (LinearLayout) views.findViewById(R.id.price_top1);
        price_top2 = (LinearLayout) views.findViewById(R.id.price_top2);

        g_layout = (LinearLayout) views.findViewById(R.id.g_layout);
        ganggu_layout = (LinearLayout) views.findViewById(R.id.ganggu_layout);
        ganggu_layout.setVisibility(View.GONE);
        gGViewList.clear();
        tabMarketList.clear();

        g_layout.removeAllViews();
        gGView = null;
    }

    public void getData() {
        Util.isNetWork = Utility.CheckNetwork(activity);
        // Example: in the call from onCreateView, isLastRow is still false, so no request goes out
        // and the flag is only set. The next tick with a network connection then fetches.
        if (Util.isNetWork && isLastRow) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = getServerDataHandler.obtainMessage();

                    // The blocking network call runs off the handler's thread, and its result is
                    // marshalled back through getServerDataHandler.
                    String requestString = HttpUtils.getContent("http://wapi.market.example/Api_getMarketData.cc?flag=hk_market");
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);


                }
            }).start();
        } else {
            isLastRow = true;
        }
    }

    /**
     * 设置港股数据
     *
     * @param result
     */
    public void getStockDetails(String result) {
        if (result != null) {
            try {
                boolean isRefresh = false;
                JSONObject data = new JSONObject(result);
                setDapanData(UtilTools.getStockDetails(data.getJSONArray("MarketIndex")));
                // The list view is created once per view hierarchy, so isRefresh is true only on
                // the parse that built it.
                if (gGView == null) {
                    gGView = (ListView) activity.getLayoutInflater().inflate(R.layout.market_index, null);
                    gGView.setFocusable(false);
                    g_layout.addView(gGView);
                    isRefresh = true;
                }
                JSONArray singleStock = data.getJSONArray("HkStock");
                UtilTools.setListData(singleStock, gGView, 8, isRefresh);
                // The section is revealed only after both arrays parsed. A JSONException raised
                // earlier leaves it hidden.
                ganggu_layout.setVisibility(View.VISIBLE);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置大盘指数的数据
     *
     * @param mMarketList 大盘指数的list集合
     */
    private void setDapanData(List<RightModel> mMarketList) {
        // At least two index entries are needed. With fewer, both panels keep their old values,
        // and entries beyond the second are ignored.
        if (mMarketList.size() < 2) {
            return;
        }
        UtilTools.setDapanData(price_top1, mMarketList.get(0), true);
        UtilTools.setDapanData(price_top2, mMarketList.get(1), true);
    }

    @Override
    public void onDestroyView() {
        // Drops every pending tick so getData is not called after the view is gone. Responses
        // already posted to getServerDataHandler are not removed.
        myhandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isStop = false;
            // Removing the pending tick first keeps a single loop. Without it, repeated visible
            // calls would start parallel polling chains.
            myhandler.removeMessages(0);
            if (!isFrist) {
                // A returning page waits 5000 ms for its first refresh, and after that the loop
                // runs every 10000 ms.
                myhandler.sendEmptyMessageDelayed(0, 5000);
            } else {
                isFrist = false;
                UtilTools.showProgressDialog("正在加载中。。。");
                myhandler.sendEmptyMessageDelayed(0, 0);
            }

        } else {
            if (!isVisibleToUser) {
                isStop = true;
            }

        }
    }

}

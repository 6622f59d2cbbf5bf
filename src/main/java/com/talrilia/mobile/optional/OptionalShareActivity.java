/*
 * Runs the watchlist screen. It holds a four-page pager of OptionalStockFragment pages, a
 * stock/fund switch, a row of fund sub-tab buttons, a search box and two index summary rows for
 * 上证指数 and 深证成指. setViewsProperty builds the fragments, binds the views and listeners, and
 * attaches the adapter last. The page-change listener and the fund buttons keep the highlighted
 * entry and the fund row in step with the pager, through the shared currentTab field. Index
 * figures arrive as message 5 on getServerDataHandler, which parses scaled quote rows into the
 * four index labels, and onDestroy releases stockTimerTask and the Timer.
 */
package com.talrilia.mobile.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.market.NoScrollViewPager;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.search.SearchStockActivity;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OptionalShareActivity extends SystemMenuBasicActivity {
    /**
     * Codes sent as the code parameter by stockTimerTask; while this is empty the task sends
     * message 1 with no payload instead of posting a request.
     */
    private String shareStockRecent = "";
    private StockApplication gs;
    private DbManager mDbManager;
    private String url = "http://quote.example/v3/select";
    private TextView editBtn;
    private TextView stockHzs;
    private TextView stockHzd;
    private TextView stockSzs;
    private TextView stockSzd;
    private EditText searchTextView;
    private ImageView searchBtn;
    private LinearLayout stockHzLl;
    private LinearLayout stockSzLl;
    private ImageView searchCleanBtn;
    private NoScrollViewPager mViewPager;
    /**
     * Holds the two top-level switch entries, with slot 0 for stock and slot 1 for fund;
     * onPageSelected indexes it directly with pager positions, so only positions 0 and 1 may reach
     * it.
     */
    private RelativeLayout[] stockEnters = new RelativeLayout[2];
    private LinearLayout fundShow;
    private Button fundKfs;
    private Button fundFbs;
    private Button fundHb;
    private TabAdapter mAdapter;
    /**
     * Pager position of the visible page, written by onPageSelected and read by the edit button to
     * choose whose list goes to OptionalEdit. The initial 0 matters because the first
     * setCurrentItem(0) runs before the listener is registered.
     */
    private int currentTab = 0;

    /**
     * Pages in pager order; TabAdapter and currentTab both index this list, so its order defines
     * what each position shows.
     */
    private List<OptionalStockFragment> mFragments = new ArrayList<>();

    /**
     * Serves pages straight from mFragments, so the list must be complete before the adapter is
     * attached.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int pos) {
        }

        @Override
        public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        }

        /**
         * For positions 0 and 1, the chosen entry's label gets the highlight color and its second
         * child becomes visible, while (pos + 1) % 2 picks the other entry to reset; for example,
         * pos 1 resets entry 0. Positions 2 and 3 are fund sub-pages and are skipped, keeping the
         * index inside stockEnters' two slots.
         */
        @Override
        public void onPageSelected(int pos) {
            currentTab = pos;
            if (pos != 2 && pos != 3) {
                ((TextView) stockEnters[pos].getChildAt(0)).setTextColor(Color.parseColor("#bb0f0f"));
                stockEnters[pos].getChildAt(1).setVisibility(View.VISIBLE);
                ((TextView) stockEnters[(pos + 1) % 2].getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                stockEnters[(pos + 1) % 2].getChildAt(1).setVisibility(View.INVISIBLE);
            }
            // Every page except 0 is on the fund side, so the sub-tab row is shown and the button
            // for that page is styled as selected; page 0 hides the row.
            if (pos != 0) {
                fundShow.setVisibility(View.VISIBLE);
                if (pos == 1) {
                    setShowOrHide(fundKfs, fundFbs, fundHb);
                } else if (pos == 2) {
                    setShowOrHide(fundFbs, fundHb, fundKfs);
                } else {
                    setShowOrHide(fundHb, fundKfs, fundFbs);
                }
            } else {
                fundShow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String setLayoutName() {
        // Puts this screen's layout name first, followed by the parent's names, separated by a
        // comma.
        return "optionalshare_layout" + "," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        isneedchangemenubg = true;
        super.setViewsProperty();
        UtilTools.setActivity(this);
        closeDialog(Process_Dialog);
        gs = ((StockApplication) (getApplication()));
        mDbManager = gs.mDbManager;
        mDbManager = ((StockApplication) getApplication()).mDbManager;
        // Fragment types are added in the order 0, 2, 1, 3, so pager position 1 shows type 2 and
        // position 2 shows type 1. Position 0 is the stock page, and positions 1 to 3 are the
        // pages selected by fundKfs, fundFbs and fundHb.
        mFragments.add(new OptionalStockFragment(mDbManager, 0));
        mFragments.add(new OptionalStockFragment(mDbManager, 2));
        mFragments.add(new OptionalStockFragment(mDbManager, 1));
        mFragments.add(new OptionalStockFragment(mDbManager, 3));

        stockEnters[0] = (RelativeLayout) findViewById(R.id.stock_enter);
        stockEnters[1] = (RelativeLayout) findViewById(R.id.fund_enter);
        editBtn = (TextView) findViewById(R.id.edit_btn);
        stockHzs = (TextView) findViewById(R.id.stock_hzs);
        stockHzd = (TextView) findViewById(R.id.stock_hzd);
        stockSzs = (TextView) findViewById(R.id.stock_szs);
        stockSzd = (TextView) findViewById(R.id.stock_szd);
        searchBtn = (ImageView) findViewById(R.id.search_btn);
        searchTextView = (EditText) findViewById(R.id.search_et);
        stockHzLl = (LinearLayout) findViewById(R.id.stock_hz_ll);
        stockSzLl = (LinearLayout) findViewById(R.id.stock_sz_ll);
        searchCleanBtn = (ImageView) findViewById(R.id.searchCleanBtn);
        mViewPager = (NoScrollViewPager) findViewById(R.id.market_viewpager);
        fundShow = (LinearLayout) findViewById(R.id.fund_show);
        fundKfs = (Button) findViewById(R.id.fund_kfs);
        fundFbs = (Button) findViewById(R.id.fund_fbs);
        fundHb = (Button) findViewById(R.id.fund_hb);
        timer = new Timer();
        // Registers this handler on the application object, then posts message 5 carrying the
        // stockDetails the application holds right now, so the index rows fill in when the screen
        // opens.
        gs.marketHandler = getServerDataHandler;
        Message msg = getServerDataHandler.obtainMessage();
        msg.obj = gs.stockDetails;
        msg.what = 5;//上证，深证大盘
        getServerDataHandler.sendMessage(msg);
        searchCleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTextView.setText("");
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box holds text.
                if (s.length() > 0) {
                    searchCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    searchCleanBtn.setVisibility(View.GONE);
                }
            }
        });
        stockEnters[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0, true);
            }
        });
        stockEnters[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1, true);
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the current search text to the search screen as "searchString"; an empty
                // box passes an empty string.
                Intent intent = new Intent(OptionalShareActivity.this, SearchStockActivity.class);
                intent.putExtra("searchString", searchTextView.getText().toString());
                startActivity(intent);
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OptionalShareActivity.this, OptionalEdit.class);
                // Passes the list from the fragment at currentTab, so editing always applies to
                // the page on screen.
                intent.putExtra("stocklist", mFragments.get(currentTab).getSearchStockList());
                Log.i("stocklist", "==" + mFragments.get(currentTab).getSearchStockList());
                startActivity(intent);
            }
        });

        stockHzLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the detail screen for the index with fixed arguments; the Shenzhen row
                // below does the same with its own values.
                UtilTools.startActivity(OptionalShareActivity.this, "2318", "000001", "上证指数", "3",
                        "SSE");
            }
        });
        stockSzLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilTools.startActivity(OptionalShareActivity.this, "2185", "399001", "深证成指", "4",
                        "SZSE");
            }
        });

        fundKfs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves the pager and restyles right away; onPageSelected applies the same styling
                // again when the page change lands. The order of the last two arguments does not
                // matter, because both get the unselected style.
                mViewPager.setCurrentItem(1, true);
                setShowOrHide(fundKfs, fundFbs, fundHb);
            }
        });

        fundFbs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2, true);
                setShowOrHide(fundFbs, fundKfs, fundHb);
            }
        });

        fundHb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(3, true);
                setShowOrHide(fundHb, fundKfs, fundFbs);
            }
        });
        // With an offscreen limit of 2, up to two pages on each side of the current one stay
        // alive; from position 0, pages 0 to 2 are kept and page 3 may be dropped.
        mAdapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0, true);
        // Registered after setCurrentItem(0), so the initial selection does not trigger
        // onPageSelected and fundShow keeps its layout state.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Styles bt1 as the selected fund button, with white text and the pressed background, and the
     * other two as unselected.
     */
    private void setShowOrHide(Button bt1, Button bt2, Button bt3) {
        bt1.setTextColor(Color.parseColor("#FFFFFF"));
        bt1.setBackgroundResource(R.drawable.nbtnbg_pressed);
        bt2.setTextColor(Color.parseColor("#000000"));
        bt2.setBackgroundResource(R.drawable.nbtnbg_none);
        bt3.setTextColor(Color.parseColor("#000000"));
        bt3.setBackgroundResource(R.drawable.nbtnbg_none);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        HXDataAnalytics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        HXDataAnalytics.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the task first stops any further run, and purge then removes cancelled tasks
        // from the Timer's queue before the references are dropped.
        if (stockTimerTask != null) {
            stockTimerTask.cancel();
            stockTimerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Created in setViewsProperty and released in onDestroy.
     */
    private Timer timer;

    //请求自选股行情
    TimerTask stockTimerTask = new TimerTask() {
        // Runs on the Timer's background thread, so it only builds a message and hands the result
        // to getServerDataHandler. It first refreshes the shared Util.isNetWork flag and does
        // nothing when there is no network. Message 1 carries the raw response bytes from a post
        // to url with shareStockRecent as the code list.
        @Override
        public void run() {
            Util.isNetWork = Utility.CheckNetwork(OptionalShareActivity.this);
            if (Util.isNetWork) {
                Message msg = getServerDataHandler.obtainMessage();
                msg.what = 1;
                if (CommonUtils.isNull(shareStockRecent)) {
                    getServerDataHandler.sendMessage(msg);
                } else {
                    Map<String, String> params = new java.util.HashMap<String, String>();
                    params.put("code", shareStockRecent);
                    params.put("sort", "0");
                    params.put("type", "1");
                    byte[] requestString = DataUtil.postJsonContent1(url, params);
                    Log.i("stockurl", "==" + requestString);
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);
                }
            }
        }
    };
    //获取服务端数据的handler对象
    @SuppressLint("HandlerLeak")
    private Handler getServerDataHandler = new Handler() {
        // The handler is created with the activity, so handleMessage runs on that thread's looper
        // and can update views. Only what 5 is handled here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5://上证，深证
                    @SuppressWarnings("unchecked")
                    List<List<String>> stockDetails = (List<List<String>>) msg.obj;
                    // Each row is one index: the last element is a divisor, element 3 is the
                    // scaled price and element 4 is the scaled change. For example, a row ending
                    // in "100" with "312345" and "-1250" gives price "3123.45" and change "-12.5".
                    // A change of "0" gives "0.0" with no plus sign, so it takes the falling
                    // color.
                    if (stockDetails != null && stockDetails.size() > 0) {
                        try {
                            String[] stocks = new String[3];
                            String[] stocksRate = new String[3];
                            // There are only three slots, so a fourth row throws
                            // ArrayIndexOutOfBoundsException. That exception, like any parse
                            // failure, jumps to the empty catch and skips every label update.
                            for (int i = 0; i < stockDetails.size(); i++) {
                                List<String> listStirng = stockDetails.get(i);
                                int scale = Integer
                                        .parseInt(listStirng.get(listStirng.size() - 1));
                                stocks[i] = (Float.parseFloat(listStirng.get(3)) / scale) + "";
                                if (Float.parseFloat(listStirng.get(4)) > 0) {
                                    stocksRate[i] = "+" + (Float.parseFloat(listStirng.get(4)) / scale);
                                } else {
                                    stocksRate[i] = (Float.parseFloat(listStirng.get(4)) / scale)
                                            + "";
                                }
                            }
                            if (stocksRate != null) {
                                stockHzs.setText(stocks[0]);
                                stockHzd.setText(stocksRate[0]);
                                // The color follows whether the formatted change carries the plus
                                // sign added above, which happens only for a strictly positive
                                // change.
                                if (stocksRate[0].contains("+")) {
                                    stockHzs.setTextColor(-6804186);//股价 涨   红色
                                    stockHzd.setTextColor(-6804186);
                                } else {
                                    stockHzs.setTextColor(-14783988);//股价 跌   绿色
                                    stockHzd.setTextColor(-14783988);
                                }

                                // Row 1 fills the Shenzhen labels by the same rule.
                                stockSzs.setText(stocks[1]);
                                stockSzd.setText(stocksRate[1]);
                                if (stocksRate[1].contains("+")) {
                                    stockSzs.setTextColor(-6804186);//股价 涨   红色
                                    stockSzd.setTextColor(-6804186);
                                } else {
                                    stockSzs.setTextColor(-14783988);//股价 跌   绿色
                                    stockSzd.setTextColor(-14783988);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
            }
        }
    };
}

/*
 * Shows one paged ranking list in a ListView with a "view more" footer, and opens a detail page
 * when a row is tapped. setViewsProperty resets the state (page 1, type 3, no adapter), highlights
 * the first tab, disables the four tab layouts and sends the first request through
 * requestRankMore. requestRankMore builds a request context from rankMorePage and rankeType and
 * queues it with addRequestToRequestCache. Results arrive as messages to handler: code 1 binds
 * otherTypeList to a HotAdapter (created once, then refreshed) and shows the footer, while codes 2
 * and 9 close the progress dialog and drop the footer. Tapping the footer button moves to the next
 * page and repeats the request, and every handled message re-enables the tabs.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.HotAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 更多
 *
 */
public class MarketMoreActivity extends SystemMenuBasicActivity implements
        OnClickListener {

    /** 更多数据Type */
    public ArrayList<CLCSEntry> otherTypeList;
    /** 更多上的数据刷新 **/
    private ListView rankeMoreListView;

    /**
     * Adapter over otherTypeList; it stays null until the first code-1 message, which is how the
     * handler decides between creating it and calling refreshData.
     */
    public HotAdapter hotAdapter;
    /**
     * One-based page number sent with each request; setViewsProperty resets it to 1 and only the
     * footer button increments it.
     */
    public int rankMorePage = 1;
    /**
     * Ranking type passed both to the request and to the HotAdapter constructor; setViewsProperty
     * sets it to 3 before the first request.
     */
    public int rankeType = 1;
    public int record_countMore = 0;
    private RelativeLayout layoutFoot;
    private static TextView btnMore;
    private ProgressBar progressMore;
    public int navIndex = 1;
    private ImageView btback;
    public RelativeLayout ysLayout;
    public RelativeLayout pyLayout;
    public RelativeLayout zsLayout;
    public RelativeLayout slLayout;
    private boolean isclickMore = false;
    public static int morenews = 0, morenewsn = 1;
    /**
     * Footer inflated in setViewsProperty; the handler detaches and reattaches it, while
     * hideFooter and showFooter only toggle its visibility.
     */
    private View listFoot;

    @Override
    public String setLayoutName() {
        isshowpmd = 3;
        // The result is a comma-separated list: this screen's layout first, then whatever the base
        // class returns.
        return "marketmore_layout" + "," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        super.setViewsProperty();
        rankeMoreListView = (ListView) viewHashMapObj.get("rankeMoreListView");
        // A divider height of zero removes the lines between rows.
        rankeMoreListView.setDividerHeight(0);
        rankeMoreListView.setOnItemClickListener(itemListener);
        // 列表底部的"查看更多"：点击取下一页
        listFoot = View.inflate(this, R.layout.marketmore_foot, null);
        btnMore = (TextView) listFoot.findViewById(R.id.btnMore);
        progressMore = (ProgressBar) listFoot.findViewById(R.id.progressMore);
        // The button pages forward through showMoreData; the footer is attached to the list only
        // in the handler's code-1 branch.
        btnMore.setOnClickListener(showMoreData);
        ysLayout = (RelativeLayout) viewHashMapObj.get("ysLayout");
        btback = (ImageView) viewHashMapObj.get("btback");
        btback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MarketMoreActivity.this.finish();
            }
        });
        ysLayout.setOnClickListener(this);
        pyLayout = (RelativeLayout) viewHashMapObj.get("pyLayout");
        pyLayout.setOnClickListener(this);
        zsLayout = (RelativeLayout) viewHashMapObj.get("zsLayout");
        zsLayout.setOnClickListener(this);
        slLayout = (RelativeLayout) viewHashMapObj.get("slLayout");
        slLayout.setOnClickListener(this);
        navIndex = 1;
        Utility.isFromOtherMenu = false;
        isclickMore = false;
        // Starts with the slph tab highlighted, the first entry of ids.
        init(R.id.slph);
        rankeType = 3;
        initRefreshPage();
        // Emptying the list and dropping the adapter makes the next code-1 message build a fresh
        // HotAdapter instead of refreshing old rows.
        if (otherTypeList != null)
            otherTypeList.clear();
        if (hotAdapter != null)
            hotAdapter = null;
        rankMorePage = 1;
        // The tabs stay disabled until the handler receives a message, so they cannot be tapped
        // while the first request is pending.
        ysLayout.setEnabled(false);
        pyLayout.setEnabled(false);
        zsLayout.setEnabled(false);
        slLayout.setEnabled(false);
        requestRankMore();

    }

    private void initRefreshPage() {

    }

    /**
     * Puts the footer back to its idle look: the label reads "查看更多" and the spinner is hidden.
     */
    private void showProgressMore() {
        btnMore.setText("查看更多");
        progressMore.setVisibility(View.GONE);
    }

    public void hideFooter() {
        // Only the visibility changes; the view stays attached to the list.
        listFoot.setVisibility(View.GONE);
    }

    private void showFooter() {
        listFoot.setVisibility(View.VISIBLE);
        // Also turns off the divider drawn above the footer.
        rankeMoreListView.setFooterDividersEnabled(false);
    }

    /**
     * Tab text view ids in display order; selected() walks this array to style them.
     */
    private int[] ids = { R.id.slph, R.id.zsyl, R.id.ysyl, R.id.pydp };

    /**
     * Shows the progress dialog, hides the footer and queues one request for the current
     * rankMorePage and rankeType; any exception thrown while building or queuing the request is
     * swallowed.
     */
    public void requestRankMore() {
        showDialog(Process_Dialog);
        try {
            isclickMore = false;
            hideFooter();
            final ActivityRequestContext contxt = SystemRequestCommand
                    .getRankingMoreRequestContext(R.string.COMMAND_COPERTIONMORE,
                            rankMorePage, rankeType);
            addRequestToRequestCache(contxt);
        } catch (Exception ex) {
        }
    }

    private void init(int position) {
        selected(position);
    }

    /**
     * The tab whose id equals position gets the selected background and white text; every other id
     * loses its background and gets black text, so a position not in ids leaves all four
     * unselected.
     */
    public void selected(int position) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == position) {
                findViewById(position).setBackgroundResource(
                        R.drawable.rtbtnselected);
                ((TextView) findViewById(position)).setTextColor(Color.WHITE);
            } else {
                findViewById(ids[i]).setBackgroundDrawable(null);
                ((TextView) findViewById(ids[i])).setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public String SetViewOnClickListener() {
        // Extends the base class's comma-separated list of view names with the four tab layouts.
        return super.SetViewOnClickListener()
                + ",slLayout,zsLayout,ysLayout,pyLayout";
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // The base result is discarded; this screen's event interface comes from
        // EventInterfaceFactory.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getMoreMarketInterface();
    }

    /** handler start */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including unknown codes, re-enables the tabs that were disabled
            // before the request.
            ysLayout.setEnabled(true);
            pyLayout.setEnabled(true);
            zsLayout.setEnabled(true);
            slLayout.setEnabled(true);
            switch (msg.what) {
                case 1:
                    closeDialog(Process_Dialog);
                    try {
                        // Removing before adding keeps a single copy of the footer across repeated
                        // pages; failures from either call are ignored.
                        rankeMoreListView.removeFooterView(listFoot);
                        rankeMoreListView.addFooterView(listFoot);
                    } catch (Exception ex) {
                    }
                    rankeMoreListView.setVisibility(View.VISIBLE);
                    // The first result creates and attaches the adapter, and later pages hand the
                    // same list to refreshData. Example: page 1 creates it and page 2 refreshes
                    // it.
                    if (hotAdapter == null) {
                        hotAdapter = new HotAdapter(otherTypeList, MarketMoreActivity.this,
                                rankeMoreListView, rankeType);
                        rankeMoreListView.setAdapter(hotAdapter);
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        hotAdapter.refreshData(otherTypeList);
                        hotAdapter.notifyDataSetChanged();
                    }
                    showFooter();
                    break;
                // Code 2 ends paging: the footer is hidden and detached, and the existing rows are
                // only redrawn.
                case 2:
                    closeDialog(Process_Dialog);
                    hideFooter();
                    try {
                        rankeMoreListView.removeFooterView(listFoot);
                    } catch (Exception ex) {
                    }
                    // 通知适配器更新
                    if (hotAdapter != null) {
                        hotAdapter.notifyDataSetChanged();
                    }
                    break;
                // Code 9 closes the dialog and removes the footer without touching the adapter.
                case 9:
                    closeDialog(Process_Dialog);
                    hideFooter();
                    try {
                        rankeMoreListView.removeFooterView(listFoot);
                    } catch (Exception ex) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /** handler end */
    /* 更多市场排行*/
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        // Opens StrategyintroductionWebActivity only when the network is available and index
        // addresses an element of otherTypeList.
        public void onItemClick(AdapterView<?> parent, View v, int index,
                                long arg3) {
            if (!Utility.isNetworkAvailable(MarketMoreActivity.this)) {
                ToastBasic.showToast("当前网络不稳定，请稍后再试");
            } else {
                Intent intent = new Intent();
                intent.setClass(MarketMoreActivity.this,
                        StrategyintroductionWebActivity.class);
                if (otherTypeList.size() > 0) {
                    CLCSEntry hotCl = null;
                    try {
                        // An index past the end of the list throws, for example the footer at
                        // index 10 when 10 rows are loaded; the catch leaves hotCl null, so
                        // nothing opens.
                        hotCl = otherTypeList.get(index);
                    } catch (Exception ex) {
                    }
                    if (hotCl != null) {
                        Bundle bundle = new Bundle();
                        // The detail page receives the strategy id, name and price, with isfree
                        // always false here.
                        bundle.putString("stragid", hotCl.getStrategy_id());
                        bundle.putString("goodsName", hotCl.getStrategy_name());
                        bundle.putString("price", hotCl.getPrice());
                        bundle.putBoolean("isfree", false);
                        intent.putExtras(bundle);

                        MarketMoreActivity.this.startActivity(intent);
                        // Replaces the default transition with the platform fade animations.
                        MarketMoreActivity.this.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out);

                    }
                }
            }
        }
    };

    /**
     * Order matters here: requestRankMore hides the footer, so showFooter runs after it to keep
     * the footer visible while the next page loads. Example: page 1 becomes 2 before the request
     * is built.
     */
    private OnClickListener showMoreData = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            try {
                rankMorePage++;
                isclickMore = true;
                showProgressMore();
                requestRankMore();
                showFooter();
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public boolean isNeedBindService() {
        return super.isNeedBindService();
    }

    @Override
    public boolean isMainActivity() {
        return super.isMainActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
        // Re-enables the tabs in case the screen was left while a request was pending, and redraws
        // the rows from the current list.
        ysLayout.setEnabled(true);
        pyLayout.setEnabled(true);
        zsLayout.setEnabled(true);
        slLayout.setEnabled(true);
        if (hotAdapter != null)
            hotAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

/*
 * Shows a global market page: three index panels from "MarketIndex" and three two-column tables
 * (YT, OF, MZ) from the groups of the "GlobalStock" array. Each table pairs a GlobalLeftAdapter
 * and a GlobalAdapter over one shared list, so row N on the left matches row N in the horizontally
 * scrolling columns. While the page is visible, setUserVisibleHint drives a 5000 ms loop on
 * myHandler. Each tick calls getPhotoData, which fetches on a worker thread and posts to
 * getServerDataHandler. That handler parses the response through getStockDetails, refilling the
 * lists in place and recomputing the table heights.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrilia.mobile.FundDetails.utils.Util;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFragment extends Fragment {
    private FragmentActivity activity;
    private View view;

    private LinearLayout djsPrice;
    private LinearLayout lsdkPrice;
    private LinearLayout bpPrice;
    /**
     * Rows of the YT table, filled from GlobalStock group 2 and read by both YT adapters.
     */
    private List<RightModel> myRightModelsYT = new ArrayList<RightModel>();
    /**
     * Only the YT table has a separate title scroller, and it is kept in step with its content
     * scroller.
     */
    private SyncHorizontalScrollView titleHorsvYT, contentHorsvYT;
    private GlobalAdapter myRightAdapterYT;
    private ListView leftListViewYT;
    private ListView rightListViewYT;
    private GlobalLeftAdapter myLeftadapterYT;

    /**
     * Rows of the OF table, filled from GlobalStock group 1.
     */
    private List<RightModel> myRightModelsOF = new ArrayList<RightModel>();
    private SyncHorizontalScrollView contentHorsvOF;
    private GlobalAdapter myRightAdapterOF;
    private ListView leftListViewOF;
    private ListView rightListViewOF;
    private GlobalLeftAdapter myLeftadapterOF;


    /**
     * Rows of the MZ table, filled from GlobalStock group 0.
     */
    private List<RightModel> myRightModelsMZ = new ArrayList<RightModel>();
    private SyncHorizontalScrollView contentHorsvMZ;
    private GlobalAdapter myRightAdapterMZ;
    private ListView leftListViewMZ;
    private ListView rightListViewMZ;
    private GlobalLeftAdapter myLeftadapterMZ;

    /**
     * Arrow images beside each table, switched between dark and light by the scroll listeners.
     */
    private ImageView leftGlideYT, rightGlideYT;
    private ImageView leftGlideOF, rightGlideOF;
    private ImageView leftGlideMZ, rightGlideMZ;

    /**
     * When true, the next tick returns without rescheduling, which ends polling.
     */
    private boolean isStop = false;

    /**
     * True until the page is first shown. That first showing fetches immediately behind a progress
     * dialog.
     */
    private boolean isFrist = true;

    /**
     * Fetches happen only while this is true. Every response and every skipped getPhotoData call
     * set it.
     */
    private boolean isLastRow = false;

    // Polls the market data while the page is visible
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isStop) {
                getPhotoData();
                // Each tick schedules the next one 5000 ms later, so removing the pending message
                // stops the loop.
                myHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    /**
     * Runs on the thread that created the fragment. It hides the first-load dialog and re-arms
     * isLastRow before parsing, so a bad body does not block the next fetch. Parsing is skipped
     * when CommonUtils.isNull(result) is true. Any exception from getStockDetails is caught here,
     * so a malformed body leaves the tables unchanged instead of escaping into the looper.
     */
    private Handler getServerDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UtilTools.hideProgressDialog(false);
            String result = (String) msg.obj;
            isLastRow = true;
            if (!CommonUtils.isNull(result)) {
                try {
                    getStockDetails(result);
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_global, null);
        initView();
        getPhotoData();
        return view;
    }

    private void initView() {
        // Resets the first-visit flag, so a recreated view shows the progress dialog again on its
        // first showing.
        isFrist = true;

        djsPrice = (LinearLayout) view.findViewById(R.id.djs_price);
        lsdkPrice = (LinearLayout) view.findViewById(R.id.lsdk_price);
        bpPrice = (LinearLayout) view.findViewById(R.id.bp_price);

        leftListViewYT = (ListView) view.findViewById(R.id.left_container_listview_yt);
        rightListViewYT = (ListView) view.findViewById(R.id.right_container_listview_yt);
        titleHorsvYT = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv_yt);
        contentHorsvYT = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_yt);
        leftGlideYT = (ImageView) view.findViewById(R.id.left_glide_yt);
        rightGlideYT = (ImageView) view.findViewById(R.id.right_glide_yt);

        // The two scrollers are linked both ways so that scrolling either one moves the other.
        // Dropping one direction would let the header and the rows drift apart.
        titleHorsvYT.setScrollView(contentHorsvYT);
        contentHorsvYT.setScrollView(titleHorsvYT);

        // Both adapters receive the same list object. getStockDetails refills that object in
        // place, which is what lets notifyDataSetChanged redraw both columns together.
        myLeftadapterYT = new GlobalLeftAdapter(activity, myRightModelsYT, leftListViewYT);
        leftListViewYT.setAdapter(myLeftadapterYT);
        myRightAdapterYT = new GlobalAdapter(activity, myRightModelsYT, rightListViewYT);
        rightListViewYT.setAdapter(myRightAdapterYT);

        // The YT listener sits on the title scroller. OF and MZ have no title scroller, so their
        // listeners sit on the content scrollers.
        titleHorsvYT.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
            @Override
            public void onScrollRight(boolean isTrue) {
                // isTrue chooses the dark or the light right-arrow image.
                if (isTrue) {
                    rightGlideYT.setImageResource(R.drawable.market_tab_right_dark);
                } else {
                    rightGlideYT.setImageResource(R.drawable.market_tab_right_light);
                }
            }

            @Override
            public void onScrollLeft(boolean isTrue) {
                // isTrue chooses the dark or the light left-arrow image.
                if (isTrue) {
                    leftGlideYT.setImageResource(R.drawable.market_tab_left_dark);
                } else {
                    leftGlideYT.setImageResource(R.drawable.market_tab_left_light);
                }
            }
        });


        leftListViewOF = (ListView) view.findViewById(R.id.left_container_listview_of);
        rightListViewOF = (ListView) view.findViewById(R.id.right_container_listview_of);
        contentHorsvOF = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_of);
        leftGlideOF = (ImageView) view.findViewById(R.id.left_glide_of);
        rightGlideOF = (ImageView) view.findViewById(R.id.right_glide_of);

        myLeftadapterOF = new GlobalLeftAdapter(activity, myRightModelsOF, leftListViewOF);
        leftListViewOF.setAdapter(myLeftadapterOF);
        myRightAdapterOF = new GlobalAdapter(activity, myRightModelsOF, rightListViewOF);
        rightListViewOF.setAdapter(myRightAdapterOF);

        contentHorsvOF.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
            @Override
            public void onScrollRight(boolean isTrue) {
                if (isTrue) {
                    rightGlideOF.setImageResource(R.drawable.market_tab_right_dark);
                } else {
                    rightGlideOF.setImageResource(R.drawable.market_tab_right_light);
                }
            }

            @Override
            public void onScrollLeft(boolean isTrue) {
                if (isTrue) {
                    leftGlideOF.setImageResource(R.drawable.market_tab_left_dark);
                } else {
                    leftGlideOF.setImageResource(R.drawable.market_tab_left_light);
                }
            }
        });


        leftListViewMZ = (ListView) view.findViewById(R.id.left_container_listview_mz);
        rightListViewMZ = (ListView) view.findViewById(R.id.right_container_listview_mz);
        contentHorsvMZ = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv_mz);
        leftGlideMZ = (ImageView) view.findViewById(R.id.left_glide_mz);
        rightGlideMZ = (ImageView) view.findViewById(R.id.right_glide_mz);

        myLeftadapterMZ = new GlobalLeftAdapter(activity, myRightModelsMZ, leftListViewMZ);
        leftListViewMZ.setAdapter(myLeftadapterMZ);
        myRightAdapterMZ = new GlobalAdapter(activity, myRightModelsMZ, rightListViewMZ);
        rightListViewMZ.setAdapter(myRightAdapterMZ);

        contentHorsvMZ.setScrollViewListener(new SyncHorizontalScrollView.HorizontalScrollViewListener() {
            @Override
            public void onScrollRight(boolean isTrue) {
                if (isTrue) {
                    rightGlideMZ.setImageResource(R.drawable.market_tab_right_dark);
                } else {
                    rightGlideMZ.setImageResource(R.drawable.market_tab_right_light);
                }
            }

            @Override
            public void onScrollLeft(boolean isTrue) {
                if (isTrue) {
                    leftGlideMZ.setImageResource(R.drawable.market_tab_left_dark);
                } else {
                    leftGlideMZ.setImageResource(R.drawable.market_tab_left_light);
                }
            }
        });

        // Heights are first set while the lists are still empty. They are recomputed after every
        // refill, because the row counts change.
        UtilTools.setListViewHeightBasedOnChildren(leftListViewYT, rightListViewYT, 50);
        UtilTools.setListViewHeightBasedOnChildren(leftListViewOF, rightListViewOF, 50);
        UtilTools.setListViewHeightBasedOnChildren(leftListViewMZ, rightListViewMZ, 50);
    }

    private void getPhotoData() {
        Util.isNetWork = Utility.CheckNetwork(activity);
        // Example: the call from onCreateView finds isLastRow false, so it only sets the flag, and
        // the first real request comes from a later tick.
        if (Util.isNetWork && isLastRow) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = getServerDataHandler.obtainMessage();

                    // The blocking network call runs off the handler's thread, and its result is
                    // handed back through getServerDataHandler.
                    String requestString = HttpUtils.getContent("http://wapi.market.example/Api_getMarketData.cc?flag=global_market");
                    msg.obj = requestString;
                    getServerDataHandler.sendMessage(msg);


                }
            }).start();
        } else {
            isLastRow = true;
        }
    }

    public void getStockDetails(String result) {
        try {
            JSONObject data = new JSONObject(result);
            // The index panels are updated before "GlobalStock" is read. A response missing that
            // array therefore still refreshes the panels, while the outer catch leaves the tables
            // unchanged.
            setDapanData(UtilTools.getStockDetails(data.getJSONArray("MarketIndex")));

            JSONArray globalStock = data.getJSONArray("GlobalStock");
            // Group order decides the table: 0 fills MZ, 1 fills OF and 2 fills YT. Any group past
            // index 2 is parsed but matches no case.
            for (int i = 0; i < globalStock.length(); i++) {
                try {
                    List<RightModel> newsRightModels = UtilTools.getGlobalDetails(globalStock.getJSONArray(i));
                    // An empty group keeps the table's previous rows instead of blanking it.
                    if (newsRightModels.size() > 0) {
                        switch (i) {
                            case 0:
                                // Clearing and adding keeps the list object that both adapters
                                // hold. Assigning a new list would leave the adapters showing
                                // stale rows.
                                myRightModelsMZ.clear();
                                myRightModelsMZ.addAll(newsRightModels);
                                myLeftadapterMZ.notifyDataSetChanged();
                                myRightAdapterMZ.notifyDataSetChanged();
                                // Row count may have changed, so both list heights are recomputed
                                // to fit the new rows.
                                UtilTools.setListViewHeightBasedOnChildren(leftListViewMZ, rightListViewMZ, 50);
                                break;
                            case 1:
                                myRightModelsOF.clear();
                                myRightModelsOF.addAll(newsRightModels);
                                myLeftadapterOF.notifyDataSetChanged();
                                myRightAdapterOF.notifyDataSetChanged();
                                UtilTools.setListViewHeightBasedOnChildren(leftListViewOF, rightListViewOF, 50);
                                break;
                            case 2:
                                myRightModelsYT.clear();
                                myRightModelsYT.addAll(newsRightModels);
                                myLeftadapterYT.notifyDataSetChanged();
                                myRightAdapterYT.notifyDataSetChanged();
                                UtilTools.setListViewHeightBasedOnChildren(leftListViewYT, rightListViewYT, 50);
                                break;
                        }
                    }
                } catch (Exception e) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置指数的数据
     *
     * @param mMarketList 指数的list集合
     */
    private void setDapanData(List<RightModel> mMarketList) {
        // At least three index entries are needed. With fewer, all three panels keep their old
        // values; otherwise entries 0, 1 and 2 go to their panels in order.
        if (mMarketList.size() < 3) {
            return;
        }
        UtilTools.setDapanData(djsPrice, mMarketList.get(0), false);
        UtilTools.setDapanData(lsdkPrice, mMarketList.get(1), false);
        UtilTools.setDapanData(bpPrice, mMarketList.get(2), false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isStop = false;
            // Removing the pending tick first keeps a single polling chain when visibility is
            // reported more than once.
            myHandler.removeMessages(0);
            if (!isFrist) {
                // A returning page waits 5000 ms before its first refresh.
                myHandler.sendEmptyMessageDelayed(0, 5000);
            } else {
                isFrist = false;
                UtilTools.showProgressDialog("正在加载中。。。");
                myHandler.sendEmptyMessageDelayed(0, 0);
            }

        } else {
            if (!isVisibleToUser) {
                isStop = true;
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending what=0 ticks, which are the only messages myHandler posts. A
        // response already in flight can still reach getServerDataHandler afterwards.
        myHandler.removeMessages(0);
    }

}

/*
 * Handles events for the watchlist screen: data replies, row taps, flings and sort-header clicks.
 * A sync reply fills the local recent-stock list and asks for a quote snapshot. The first snapshot
 * after a sync only drops codes that came back without a name and asks again; later snapshots are
 * stored in MyStockTempActivity.mystockdatalist and passed to msgHandler. Header clicks pick a
 * sort key and an arrow, then changeRankingType clears the adapter, sorts the shared list with
 * StockComparator and shows it again. Sort state lives in static fields, so it is shared by every
 * instance, and the comparator reads requestType at the moment it runs.
 */
package com.talrilia.mobile.event.impl;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrilia.mobile.MyStockEditActivity;
import com.talrilia.mobile.MyStockTempActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.mobile.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The activity and arrow views are copied into fields from each event's map, so changeRankingType,
 * onMyDataRefesh and setArrow depend on an earlier handler having set them.
 */
public class MyStockTempEventImpl extends SystemMenuBasicEventImpl {
    private ImageView arrowzd;
    private ImageView arrowzdf;
    private ImageView arrowprice;
    private ImageView arrowhs;
    private ImageView arrowcjl;
    private ImageView arrowcje;
    private ImageView arrowlb;
    private ImageView arrowzhangs;
    private ImageView arrowzf;
    private ImageView arrowzuos;
    public static Button zdf;
    private Button hs;
    /**
     * True only between a sync reply and the next snapshot reply, so that snapshot is used to
     * prune codes instead of being displayed.
     */
    private boolean synBoo = false;

    /**
     * Static and created once, on the first add reply; later replies reuse it and change its text,
     * so a new message replaces the one on screen.
     */
    public static Toast syntoast;

    /**
     * A single row, so only currenttab 0 can index it; initColumn sets column 1 back to 1.
     */
    public static int[][] mystockflag_zdf = new int[][] { {
            0, 1 } };

    public static int[][] MYSTOCKDEFAULTFLAG_ZDF = new int[][] { {
            0, 1 } };

    /**
     * One row per tab; column 1 holds the selected extra column, 0 to 7, in the order of name (0
     * 涨跌 through 7 昨收), as written by onClickBtnhs and matched in setArrow.
     */
    public static int[][] mystockflag = new int[][] { { 0, 0 }, { 1, 0 },
            { 2, 0 }, { 3, 0 }, { 4, 0 } };

    public static int[][] MYSTOCKDEFAULTFLAG = new int[][] { { 0, 0 },
            { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 } };

    /**
     * Labels for the eight extra columns; their index equals the value stored in
     * mystockflag[currenttab][1] and the sortType used by the comparator.
     */
    public static String[] name = { "涨  跌", "换  手", "成交量", "成交额", "量  比",
            "涨  速", "震  幅", "昨  收" };

    public static String[] name_zdf = { "涨跌", "涨跌幅" };

    /**
     * Row index into mystockflag and mystockflag_zdf.
     */
    public static int currenttab = 0;

    /**
     * Sort direction read by StockComparator: 1 puts smaller values first, 0 puts larger values
     * first. changeRankingType flips it after each click-driven sort, so repeated clicks on a
     * header alternate the order.
     */
    public static int requestType = 1;

    /**
     * Read only by setArrow; initColumn resets it to 0.
     */
    public static int requestSort = 4;

    /**
     * Set by the header clicks and cleared when new data arrives, so only a user click flips
     * requestType.
     */
    public static boolean isClick = false;

    /**
     * The last chosen sort key (-2 price, -1 zdf, 0 to 6 extra columns); msgHandler reuses it to
     * sort each new snapshot.
     */
    public static int sortType = 0;

    MyStockTempActivity activity;

    @Override
    public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
            int requestID, int state, ArrayList<?> dataList, boolean isRefresh) {
        // These are read from the map on every reply, so a later changeRankingType call works on
        // the views and activity of the latest reply.
        zdf = (Button) viewHashMap.get("zdf");
        hs = (Button) viewHashMap.get("hs");
        activity = (MyStockTempActivity) viewHashMap.get("activity");
        // A null list means no reply data, so the dialog is closed and super is not called.
        if (dataList == null) {
            // 当无数据时，取消进度条显示
            activity.closeDialog(CLEAR_ADAPTER);
        } else {
            // The sync reply holds the server watchlist as a comma-separated string of inner
            // codes.
            if (requestID == R.string.COMMAND_GET_MYGOODS) {// 自选股同步
                MyGoodsDataContext myGoods = (MyGoodsDataContext) dataList
                        .get(0);
                if (myGoods != null
                        && !CommonUtils.isNull(myGoods.getInnercodes())) {
                    // Each code is added to the local list without persisting it (false). Blank
                    // segments, for example from a trailing comma, are passed on as they are.
                    String[] Innercodes = myGoods.getInnercodes().split(",");
                    for (int i = 0; i < Innercodes.length; i++) {
                        Utility.addStockRecent(Innercodes[i],
                                Utility.shareStockRecent, false);
                    }
                    // The flag makes the matching snapshot reply prune the list instead of
                    // displaying it.
                    synBoo = true;
                    ActivityRequestContext request = SystemRequestCommand
                            .getMultiSnapShotRequestContext(
                                    R.string.COMMAND_LAYOUT_ZXG,
                                    Utility.getStockRecent(Utility.shareStockRecent),
                                    0, 1);
                    // needRefresh is false because this snapshot is only used to check names; the
                    // pruning pass sends a second request with refresh on.
                    request.setNeedRefresh(false);
                    activity.addRequestToRequestCache(request);
                } else {
                    // With no server codes, the local list is requested directly and shown.
                    ActivityRequestContext request = SystemRequestCommand
                            .getMultiSnapShotRequestContext(
                                    R.string.COMMAND_LAYOUT_ZXG,
                                    Utility.getStockRecent(Utility.shareStockRecent),
                                    0, 1);
                    request.setNeedRefresh(true);
                    activity.addRequestToRequestCache(request);
                }
            } else if (R.string.COMMAND_ADD_MYGOODS == requestID) {
                // The toast uses the activity context of the first add reply and is kept in a
                // static field.
                if (syntoast == null) {
                    syntoast = Toast
                            .makeText(activity, "", Toast.LENGTH_SHORT);
                }
                // The sync dialog is closed before the result is shown, whatever the state.
                activity.closeDialog(SystemBasicActivity.Syn_Dialog);
                MyGoodsManageDataContext mmdc = (MyGoodsManageDataContext) dataList
                        .get(0);
                int add_State = mmdc.getState();
                String msg = mmdc.getMsg();
                LogUtils.d("mystocksyn", "add_State:" + add_State + " msg:"
                        + msg);
                // State 1 means success and 0 means a generic retry message; any other state shows
                // the server's msg as given.
                if (add_State == 1) {
                    syntoast.setText("自选股已成功同步到网站，网站刷新有延迟，5分钟后即可在网站上查看到同步的自选股");
                    syntoast.show();
                } else if (add_State == 0) {
                    syntoast.setText("请稍候再试！");
                    syntoast.show();
                } else {
                    syntoast.setText(msg);
                    syntoast.show();
                }
                // The shared sync flag is cleared after every add reply, success or not.
                Utility.isSyn = false;
            }
            // A separate if, so a snapshot reply is handled here even when it arrives through this
            // same call.
            if (requestID == R.string.COMMAND_LAYOUT_ZXG) {
                ArrayList<StockDataContext> tempList = (ArrayList<StockDataContext>) dataList;
                // A stock whose name attribute (4) is null, empty or the literal text "null" is
                // treated as unknown, and its inner code (attribute 1) is removed from the local
                // list.
                if (synBoo) {
                    for (int i = 0; i < tempList.size(); i++) {
                        StockDataContext sdc = tempList.get(i);
                        String stockName = sdc
                                .getAttributeByID(4);
                        String innerCode = sdc
                                .getAttributeByID(1);
                        if (stockName == null || "".equals(stockName)
                                || "null".equals(stockName)) {
                            Utility.shareStockRecent.remove(innerCode);
                        }
                    }
                    // The list is requested again after pruning, now with refresh on, and that
                    // reply reaches the display branch because synBoo is cleared below.
                    ActivityRequestContext request = SystemRequestCommand
                            .getMultiSnapShotRequestContext(
                                    R.string.COMMAND_LAYOUT_ZXG,
                                    Utility.getStockRecent(Utility.shareStockRecent),
                                    0, 1);
                    request.setNeedRefresh(true);
                    activity.addRequestToRequestCache(request);
                    synBoo = false;
                    // The early return skips both the display and super.onDataRefeshHandle for the
                    // pruning pass.
                    return;
                }
                // The reply list is shared through a static field, which onItemClick, the
                // comparator and onMyDataRefesh all read.
                MyStockTempActivity.mystockdatalist = tempList;
                LogUtils.d("自选股", "收到自选股!个数：["
                        + MyStockTempActivity.mystockdatalist.size() + "]");
                // What 81 re-sorts and shows the list through msgHandler instead of doing it
                // inline.
                Message m = new Message();
                m.what = 81;
                msgHandler.sendMessage(m);
            }
            super.onDataRefeshHandle(viewHashMap, requestID, state, dataList,
                    isRefresh);
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * built this object.
     */
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // Any exception from sorting or closing the dialog is caught and ignored; if
            // changeRankingType throws, closeDialog is skipped.
            try {
                switch (msg.what) {
                case 81:
                    // Clearing isClick means this re-sort keeps the current requestType rather
                    // than flipping it.
                    isClick = false;
                    changeRankingType(sortType);
                    break;
                default:
                    break;
                }
                // Runs for every message, not only 81.
                activity.closeDialog(CLEAR_ADAPTER);

            } catch (Exception e) {
            }
            super.handleMessage(msg);
        }
    };

    public void onFling(View view, HashMap<String, Object> param) {
        // Both velocities arrive as strings in the param map and are parsed here; a missing key
        // throws.
        float velocityX = Float.parseFloat((String) param.get("velocityX"));
        float velocityY = Float.parseFloat((String) param.get("velocityY"));

        HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
                .get("viewHashMapObj");
        // Only these three arrows and the activity are refreshed on a fling.
        arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
        arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
        arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
        activity = (MyStockTempActivity) param.get("activity");

        // 向左滑动
        if (velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            int type = 0;
            flingcolumn(type);
        }// 向右滑动
        else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
            int type = 1;
            flingcolumn(type);

        }
    }

    private void flingcolumn(int type) {
    }

    /**
     * position comes from the map as any object and is parsed from its toString().
     */
    public void onItemClick(View viewCurrent, HashMap<String, Object> param) {
        activity = (MyStockTempActivity) param.get("activity");
        // Attributes read here: 1 inner code, 4 name, 3 code, 2 mark; the mark is set on the
        // activity before its request command and target class are read.
        int position = Integer.valueOf(param.get("position").toString());
        String innerCode = MyStockTempActivity.mystockdatalist.get(position)
                .getAttributeByID(1);
        String name = MyStockTempActivity.mystockdatalist.get(position)
                .getAttributeByID(4);
        String stockCode = MyStockTempActivity.mystockdatalist.get(position)
                .getAttributeByID(3);
        String stockMark = MyStockTempActivity.mystockdatalist.get(position)
                .getAttributeByID(2);
        activity.setRequestParams(stockMark);

        ActivityRequestContext contxt = SystemRequestCommand
                .getTimeContentRequestContext(activity.getRequestCommand(),
                        innerCode, stockCode, name, stockMark);
        // The detail request is marked for refresh and handed to the activity's next screen.
        contxt.setNeedRefresh(true);
        activity.moveNextActivity(
                activity.getRequestClass(), contxt, Utility.DEFAULT_MOVETYEP);
    }

    /**
     * Opens the edit screen and finishes this one, so going back from the edit screen does not
     * return here. onClickFirstbtn does the same.
     */
    public void onClickMystockedit(View view, HashMap<String, Object> param) {
        SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
                .get("activity");
        activity.moveNextActivity(MyStockEditActivity.class,
                null, Utility.DEFAULT_MOVETYEP);
        activity.finish();
    }

    public void onClickFirstbtn(View view, HashMap<String, Object> param) {
        SystemMenuBasicActivity activity = (SystemMenuBasicActivity) param
                .get("activity");
        activity.moveNextActivity(MyStockEditActivity.class,
                null, Utility.DEFAULT_MOVETYEP);
        activity.finish();
    }

    /**
     * Shows only the price arrow, then sorts by sortType -2, which the comparator maps to
     * attribute 5 compared by absolute value.
     */
    public void onClickBtnprice(View view, HashMap<String, Object> param) {
        HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
                .get("viewHashMapObj");
        activity = (MyStockTempActivity) viewHashMapObj.get("activity");
        // Message 0 is posted to the activity's own handler before any view changes.
        activity.mHandler.sendEmptyMessage(0);
        arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
        arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
        arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
        arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
        arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
        arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
        arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
        arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
        arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
        arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
        arrowprice.setVisibility(View.VISIBLE);
        arrowzd.setVisibility(View.INVISIBLE);
        arrowzdf.setVisibility(View.INVISIBLE);
        arrowhs.setVisibility(View.INVISIBLE);
        arrowcjl.setVisibility(View.INVISIBLE);
        arrowcje.setVisibility(View.INVISIBLE);
        arrowlb.setVisibility(View.INVISIBLE);
        arrowzhangs.setVisibility(View.INVISIBLE);
        arrowzf.setVisibility(View.INVISIBLE);
        arrowzuos.setVisibility(View.INVISIBLE);
        sortType = -2;
        isClick = true;
        // With isFirstRequest false, changeRankingType will actually sort instead of only
        // redrawing.
        MyStockTempActivity.isFirstRequest = false;
        // The arrow picture reflects requestType before the sort; changeRankingType flips it
        // afterwards, so the next click shows the other picture and sorts the other way.
        if (requestType == 1) {
            arrowprice.setBackgroundResource(R.drawable.arrow_grise);
        } else {
            arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
        }
        changeRankingType(sortType);
    }

    /**
     * Same steps as onClickBtnprice, but shows the zdf arrow and sorts by sortType -1, which maps
     * to attribute 7.
     */
    public void onClickBtnzdf(View view, HashMap<String, Object> param) {
        HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
                .get("viewHashMapObj");
        activity = (MyStockTempActivity) viewHashMapObj.get("activity");
        activity.mHandler.sendEmptyMessage(0);
        arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
        arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
        arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
        arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
        arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
        arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
        arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
        arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
        arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
        arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
        arrowprice.setVisibility(View.INVISIBLE);
        arrowzdf.setVisibility(View.VISIBLE);
        arrowzd.setVisibility(View.INVISIBLE);
        arrowhs.setVisibility(View.INVISIBLE);
        arrowcjl.setVisibility(View.INVISIBLE);
        arrowcje.setVisibility(View.INVISIBLE);
        arrowlb.setVisibility(View.INVISIBLE);
        arrowzhangs.setVisibility(View.INVISIBLE);
        arrowzf.setVisibility(View.INVISIBLE);
        arrowzuos.setVisibility(View.INVISIBLE);
        int i = mystockflag_zdf[currenttab][1];
        sortType = -1;
        isClick = true;
        MyStockTempActivity.isFirstRequest = false;
        if (requestType == 1) {
            arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
        } else {
            arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
        }
        changeRankingType(sortType);
    }

    /**
     * The clicked header is chosen by the view's tag; the 昨收 tag ("zuos") leaves everything
     * unchanged.
     */
    public void onClickBtnhs(View view, HashMap<String, Object> param) {
        HashMap<String, Object> viewHashMapObj = (HashMap<String, Object>) param
                .get("viewHashMapObj");
        activity = (MyStockTempActivity) viewHashMapObj.get("activity");
        String viewObj;
            // getTag() must be set on every header that routes here.
            viewObj = view.getTag().toString();
        if (!"zuos".equals(viewObj)) {// 昨收
            arrowprice = (ImageView) viewHashMapObj.get("arrowprice");
            arrowzdf = (ImageView) viewHashMapObj.get("arrowzdf");
            arrowzd = (ImageView) viewHashMapObj.get("arrowzd");
            arrowhs = (ImageView) viewHashMapObj.get("arrowhs");
            arrowcjl = (ImageView) viewHashMapObj.get("arrowcjl");
            arrowcje = (ImageView) viewHashMapObj.get("arrowcje");
            arrowlb = (ImageView) viewHashMapObj.get("arrowlb");
            arrowzhangs = (ImageView) viewHashMapObj.get("arrowzhangs");
            arrowzf = (ImageView) viewHashMapObj.get("arrowzf");
            arrowzuos = (ImageView) viewHashMapObj.get("arrowzuos");
            arrowprice.setVisibility(View.INVISIBLE);
            arrowzdf.setVisibility(View.INVISIBLE);
            arrowzd.setVisibility(View.INVISIBLE);
            arrowhs.setVisibility(View.INVISIBLE);
            arrowcjl.setVisibility(View.INVISIBLE);
            arrowcje.setVisibility(View.INVISIBLE);
            arrowlb.setVisibility(View.INVISIBLE);
            arrowzhangs.setVisibility(View.INVISIBLE);
            arrowzf.setVisibility(View.INVISIBLE);
            arrowzuos.setVisibility(View.INVISIBLE);
            // tempArrow starts as arrowzd, so a tag not listed below leaves column 1 unchanged and
            // changes the picture of the hidden zd arrow.
            ImageView tempArrow = arrowzd;
            if ("zd".equals(viewObj)) {
                mystockflag[currenttab][1] = 0;
                arrowzd.setVisibility(View.VISIBLE);
                tempArrow = arrowzd;
            } else if ("hs".equals(viewObj)) {
                mystockflag[currenttab][1] = 1;
                arrowhs.setVisibility(View.VISIBLE);
                tempArrow = arrowhs;
            } else if ("cjl".equals(viewObj)) {
                mystockflag[currenttab][1] = 2;
                arrowcjl.setVisibility(View.VISIBLE);
                tempArrow = arrowcjl;
            } else if ("cje".equals(viewObj)) {
                mystockflag[currenttab][1] = 3;
                arrowcje.setVisibility(View.VISIBLE);
                tempArrow = arrowcje;
            } else if ("lb".equals(viewObj)) {
                mystockflag[currenttab][1] = 4;
                arrowlb.setVisibility(View.VISIBLE);
                tempArrow = arrowlb;
            } else if ("zhangs".equals(viewObj)) {
                mystockflag[currenttab][1] = 5;
                arrowzhangs.setVisibility(View.VISIBLE);
                tempArrow = arrowzhangs;
            } else if ("zf".equals(viewObj)) {
                mystockflag[currenttab][1] = 6;
                arrowzf.setVisibility(View.VISIBLE);
                tempArrow = arrowzf;
            } else if ("zuos".equals(viewObj)) {
                mystockflag[currenttab][1] = 7;
            }
            // The stored column index also becomes sortType, for example "cje" gives 3, which the
            // comparator reads as the text amount in attribute 16.
            int btnid = mystockflag[currenttab][1];

            // Index 7 never triggers a sort, no message, and no direction flip.
            if (btnid != 7) {
                activity.mHandler.sendEmptyMessage(0);
                sortType = btnid;
                isClick = true;
                MyStockTempActivity.isFirstRequest = false;
                if (requestType == 1) {
                    tempArrow.setBackgroundResource(R.drawable.arrow_grise);
                } else {
                    tempArrow.setBackgroundResource(R.drawable.arrow_rfall);
                }
                changeRankingType(btnid);
            }
        }
    }

    /**
     * Clears the adapter with an empty list, sorts the shared list in place unless this is the
     * first request, sets it on the adapter again, and flips requestType only for click-driven
     * calls.
     */
    public void changeRankingType(int sortType) {
        // Emptying and notifying first makes the list redraw from scratch once the sorted data is
        // set.
        if (activity.mystockadapter != null) {
            ArrayList<StockDataContext> tempList = new ArrayList<StockDataContext>();// 先清空
            activity.mystockadapter.setitems(tempList);
            activity.mystockadapter.notifyDataSetChanged();
        }
        // On the first request the server order is kept and no sort is done.
        if (!MyStockTempActivity.isFirstRequest) {
            Collections.sort(MyStockTempActivity.mystockdatalist,
                    new StockComparator(sortType));
        }
        onMyDataRefesh();
        // The flip comes after the sort, so the direction used is the one shown by the arrow set
        // just before.
        if (isClick) {
            if (requestType == 0) {
                requestType = 1;
            } else {
                requestType = 0;
            }
        }
    }

    /**
     * Maps sortType to a column attribute. Cases 2 and 3 are text amounts with unit suffixes; all
     * others parse as floats. When requestType is 1, larger values sort later; when it is 0, they
     * sort earlier. Equal values return 0.
     */
    class StockComparator implements Comparator<StockDataContext> {
        private int sortType;

        StockComparator(int type) {
            sortType = type;
        }

        /**
         * Returns 0 until one of the branches sets i, so requestType values other than 0 and 1
         * leave the order unchanged.
         */
        public int compare(StockDataContext stockCox1, StockDataContext stockCox2) {

            int i = 0;
            switch (sortType) {
            // Volume and amount are text with optional 万 or 亿 suffixes, so they go through
            // calculateCj instead of a float parse.
            case 2:
            case 3:
                String data1 = null;
                String data2 = null;
                switch (sortType) {
                case 2:
                    data1 = stockCox1
                            .getAttributeByID(9);
                    data2 = stockCox2
                            .getAttributeByID(9);
                    break;
                case 3:
                    data1 = stockCox1
                            .getAttributeByID(16);
                    data2 = stockCox2
                            .getAttributeByID(16);
                    break;
                default:
                    break;
                }
                // 成交量，成交金额
                i = calculateCj(data1, data2, requestType);
                break;
            default:
                // Each remaining sortType maps to one attribute: -2→5, -1→7, 0→6, 1→8, 4→17, 5→18,
                // 6→19, 7→40; any other value reads attribute 0.
                int stockID = 0;
                switch (sortType) {
                case -2:
                    stockID = 5;
                    break;
                case -1:
                    stockID = 7;
                    break;
                case 0:
                    stockID = 6;
                    break;
                case 1:
                    stockID = 8;
                    break;
                case 4:
                    stockID = 17;
                    break;
                case 5:
                    stockID = 18;
                    break;
                case 6:
                    stockID = 19;
                    break;
                case 7:
                    stockID = 40;
                    break;
                default:
                    break;
                }
                String str1;
                String str2;
                float p1 = 0;
                float p2 = 0;
                str1 = stockCox1.getAttributeByID(stockID);
                str2 = stockCox2.getAttributeByID(stockID);
                // An empty attribute counts as 0; any other text must parse as a float or
                // parseFloat throws.
                if (!"".equals(str1)) {
                    p1 = Float.parseFloat(str1);
                }
                if (!"".equals(str2)) {
                    p2 = Float.parseFloat(str2);
                }
                // For the price key the magnitude is compared: with values "-3.2" and "1.5" and
                // requestType 1, Float.compare(3.2, 1.5) is positive, so "1.5" sorts first.
                if (sortType == -2) {
                    p1 = Math.abs(p1);
                    p2 = Math.abs(p2);
                }
                if (requestType == 1) {
                    i = Float.compare(p1, p2);
                } else if (requestType == 0) {
                    i = Float.compare(p2, p1);
                }
                break;
            }
            return i;
        }

        /**
         * Orders amounts by suffix first, treating 万 as smaller than 亿 and a plain number as
         * smaller than both; only when both share a suffix, or neither has one, are the numbers
         * compared.
         */
        private int calculateCj(String data1, String data2, int requestType) {
            int i = 0;
            // Empty strings count as the smallest value: first when requestType is 1, last
            // otherwise. Two empties return 0.
            if ("".equals(data1) && !"".equals(data2)) {
                i = -1;
                if (requestType == 1) {
                    i = -1;
                } else {
                    i = 1;
                }
            } else if ("".equals(data1) && "".equals(data2)) {
                i = 0;
            } else if (!"".equals(data1) && "".equals(data2)) {
                i = -1;
                if (requestType == 1) {
                    i = 1;
                } else {
                    i = -1;
                }
            } else {
                // Both strings are non-empty here, so taking the last character is safe.
                String lastChar1 = data1.substring(data1.length() - 1);
                String lastChar2 = data2.substring(data2.length() - 1);

                // Example: "3.5万" against "1.2亿" with requestType 1 gives -1, so the 万 amount
                // comes first; with requestType 0 it gives 1.
                if ("万".equals(lastChar1) && "亿".equals(lastChar2)) {
                    i = 1;
                    if (requestType == 1) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                } else if ("亿".equals(lastChar1) && "万".equals(lastChar2)) {
                    i = -1;
                    if (requestType == 1) {
                        i = 1;
                    } else {
                        i = -1;
                    }
                } else if ("万".equals(lastChar1) && "万".equals(lastChar2)) {
                    String temp1 = data1.substring(0, data1.length() - 1);
                    String temp2 = data2.substring(0, data2.length() - 1);
                    i = handleChinese(temp1, temp2, requestType);
                } else if ("亿".equals(lastChar1) && "亿".equals(lastChar2)) {
                    String temp1 = data1.substring(0, data1.length() - 1);
                    String temp2 = data2.substring(0, data2.length() - 1);
                    i = handleChinese(temp1, temp2, requestType);
                } else if (isNum(data1) && "万".equals(lastChar2)) {
                    i = -1;
                    if (requestType == 1) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                } else if (isNum(lastChar1) && "亿".equals(lastChar2)) {
                    i = -1;
                    if (requestType == 1) {
                        i = -1;
                    } else {
                        i = 1;
                    }
                } else if ("万".equals(lastChar1) && isNum(lastChar2)) {
                    i = -1;
                    if (requestType == 1) {
                        i = 1;
                    } else {
                        i = -1;
                    }
                } else if ("亿".equals(lastChar1) && isNum(lastChar2)) {
                    i = -1;
                    if (requestType == 1) {
                        i = 1;
                    } else {
                        i = -1;
                    }
                } else {
                    // 如果没有特殊标识格式，则一般是纯数字字符串
                    i = handleChinese(data1, data2, requestType);
                }
            }
            return i;
        }

        /**
         * Parses both strings with Float.valueOf, which throws NumberFormatException on text that
         * is not a number; direction comes from requestType.
         */
        private int handleChinese(String data1, String data2, int reuqestType) {
            int i = 0;
            float p1 = Float.valueOf(data1);
            float p2 = Float.valueOf(data2);
            if (requestType == 1) {
                i = Float.compare(p1, p2);
            } else if (requestType == 0) {
                i = Float.compare(p2, p1);
            } else {// 当前请求结果为无序排序
                i = 0;
            }
            return i;
        }
    }

    /**
     * Puts the shared static list back on the adapter; the adapter must exist.
     */
    private void onMyDataRefesh() {
        activity.mystockadapter.setitems(MyStockTempActivity.mystockdatalist);
        activity.mystockadapter.notifyDataSetChanged();
    }

    /**
     * Accepts an optional sign with digits and an optional fraction, or a bare ".digits"; the
     * empty string also matches because that second part is optional.
     */
    private boolean isNum(String str) {
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    /**
     * Restores the default columns and direction: zdf column 1, extra column 0, ascending
     * requestType 1 and requestSort 0.
     */
    public static void initColumn() {

        mystockflag_zdf[0][1] = 1;
        mystockflag[0][1] = 0;

        requestType = 1;
        requestSort = 0;
    }

    /**
     * Passed to closeDialog when a reply is empty and after msgHandler finishes.
     */
    public static final int CLEAR_ADAPTER = 0;

    /**
     * Shows at most one of three arrows, chosen by requestSort and the selected column.
     */
    private void setArrow() {
        arrowzdf.setVisibility(View.INVISIBLE);
        arrowprice.setVisibility(View.INVISIBLE);
        arrowhs.setVisibility(View.INVISIBLE);
        // In this method requestType 1 selects arrow_rfall and 0 selects arrow_grise, the reverse
        // of the pairing in the click handlers.
        if (requestSort == 4) {
            arrowprice.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                arrowprice.setBackgroundResource(R.drawable.arrow_rfall);
            } else {
                arrowprice.setBackgroundResource(R.drawable.arrow_grise);
            }
        } else if (requestSort == 15) {
            arrowzdf.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                arrowzdf.setBackgroundResource(R.drawable.arrow_rfall);
            } else {
                arrowzdf.setBackgroundResource(R.drawable.arrow_grise);
            }
        } else if ((requestSort == 14 && mystockflag[currenttab][1] == 0)
                || (requestSort == 25 && mystockflag[currenttab][1] == 1)
                || (requestSort == 5 && mystockflag[currenttab][1] == 2)
                || (requestSort == 6 && mystockflag[currenttab][1] == 3)
                || (requestSort == 21 && mystockflag[currenttab][1] == 4)
                || (requestSort == 16 && mystockflag[currenttab][1] == 5)
                || (requestSort == 17 && mystockflag[currenttab][1] == 6)) {
            // Each pair in the condition ties one requestSort code to one column index in
            // mystockflag[currenttab][1]; the hs arrow appears only when both match.
            arrowhs.setVisibility(View.VISIBLE);
            if (requestType == 1) {
                arrowhs.setBackgroundResource(R.drawable.arrow_rfall);
            } else {
                arrowhs.setBackgroundResource(R.drawable.arrow_grise);
            }
        }
    }
}

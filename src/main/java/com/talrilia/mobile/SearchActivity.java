/*
 * Stock search screen whose result list starts with two index rows and is later replaced or
 * extended by setSearchList and addSearchList. Taps on rows and on each row's add button are
 * packed into a parameter map and forwarded through eventHandlerProxy to the search event
 * interface as onClickSearchItem or onClickAddStock. SearchAdapter reads searchList and isHaveMore
 * directly, so changes show after notifyDataSetChanged. When isHideAddBtn is set, Back refreshes
 * the watch list and moves to MyStockActivity. onNewIntent clears the state and rebuilds the
 * screen through setViewsProperty.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.SystemSearchActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 股票搜索，该界面可针对行情关键字搜索到股票，操作股票， 包括添加进自选股和浏览行情
 *
 */

public class SearchActivity extends SystemSearchActivity {
    private ListView listView;// 列表
    private List<StockDataContext> searchList = new ArrayList<StockDataContext>();//搜索结果集合
    /**
     * When true, the adapter adds one extra 更多数据 row after the results.
     */
    private boolean isHaveMore = false;// 是否拥有更多数据
    private SearchAdapter adapter;

    /**
     * 获取该Layout的名字或页面号
     */
    public String setLayoutName() {
        return "search_layout";
    }

    public String SetViewOnClickListener() {
        // Comma-separated names of the views whose clicks the base activity wires up.
        return "searchTextView,searchImage,searchCloseBtn";
    }

    public boolean isRegisterReceiver() {
        return true;
    }

    /**
     * 设置处理该页面的事件接口
     */
    public Object setEventHandlerInterface() throws ApplicationException {
        return EventInterfaceFactory.getSearchInterface();
    }

    public boolean isMainActivity() {
        return false;
    }

    public boolean isNeedBindService() {
        return true;
    }

    /**
     * 初始化布局属性
     */
    public void setViewsProperty() {
        super.setViewsProperty();
        // viewHashMapObj maps layout view names to the inflated views.
        listView = ((ListView) viewHashMapObj.get("searchListView"));
        listView.setOnItemClickListener(gridListener);
        // 属性ID：4为名称，3为代码，1为内码
        StockDataContext sc = new StockDataContext(R.string.COMMAND_LAYOUT_SEARCH);
        // Seeds the Shanghai and Shenzhen index rows so the list is not empty before any search
        // runs.
        sc.setAttributeByID(4, "上证指数");
        sc.setAttributeByID(3, "000001");
        sc.setAttributeByID(1, "2318");
        searchList.add(sc);
        sc = new StockDataContext(R.string.COMMAND_LAYOUT_SEARCH);
        sc.setAttributeByID(4, "深证成指");
        sc.setAttributeByID(3, "399001");
        sc.setAttributeByID(1, "2185");
        searchList.add(sc);
        adapter = new SearchAdapter(SearchActivity.this);
        listView.setAdapter(adapter);

    }


    // 搜索控件监听器
    private AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps are ignored while the keyboard is active. The map keys are the names the
            // handler method receives, and any exception it throws is swallowed.
            if (!isKeyboardActive()) {
                String method = "onClickSearchItem";
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("position", position);
                map.put("id", id);
                map.put("activity", SearchActivity.this);
                map.put("viewHashMapObj", viewHashMapObj);
                map.put("adapterView", adapterView);
                try {
                    eventHandlerProxy(view, method, map, getEventHandlerInterface());
                } catch (Exception e) {

                }
            }
        }
    };

    public void setSearchList(List<StockDataContext> list) {
        // Replaces the list reference, so the caller's list becomes the adapter's data. Later
        // addSearchList calls and the clear in onNewIntent change that same list.
        searchList = list;
        adapter.notifyDataSetChanged();
    }

    public void addSearchList(List<StockDataContext> list) {
        searchList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setIsHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }

    public List<StockDataContext> getSearchList() {
        return searchList;
    }

    /**
     * Caches a row's text view and add button in the row's tag so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        TextView textView;
        ImageButton imgButton;
    }


    private class SearchAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SearchAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // With 20 results and isHaveMore true there are 21 rows; the extra row sits at
            // position 20, which equals searchList.size().
            return isHaveMore ? (searchList.size() + 1) : searchList.size();
        }

        public Object getItem(int position) {
            // Valid only for result rows; callers must not pass the position of the extra 更多数据
            // row.
            return searchList.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick is always 0 and handlers
            // must rely on position.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.searchitem, null);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.search_stockView);
                holder.imgButton = (ImageButton) convertView
                        .findViewById(R.id.search_btn);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TextView textView = holder.textView;
            // Styling is reapplied on every bind because recycled rows may come from either row
            // kind.
            textView.setTextSize(Utility.fontSizeStockListviewStockName);
            textView.setMinimumHeight(Utility.heightStockListviewitem);
            textView.setPadding(20, 0, 0, 0);
            if (isHaveMore && position == searchList.size()) {
                textView.setText("更多数据");
                holder.imgButton.setVisibility(View.GONE);
            } else {
                // Row text is the name, then the code in parentheses, for example "上证指数  ( 000001
                // )".
                textView.setText(searchList.get(position).getAttributeByID(4)
                        + "  ( "
                        + searchList.get(position).getAttributeByID(3) + " )");
                ImageButton imgButton = holder.imgButton;
                // When isHideAddBtn is set, stocks already in shareStockRecent show a disabled
                // addsuccess button and others show an enabled add button. The tag carries the
                // internal code for onClickAddStock.
                if (isHideAddBtn) {
                    StockDataContext sdc = (StockDataContext) getItem(position);
                    String code = sdc
                            .getAttributeByID(1);
                    if (Utility.isHaveStock(code,
                            Utility.shareStockRecent)) {
                        imgButton
                                .setBackgroundResource(R.drawable.addsuccess);
                        imgButton.setEnabled(false);
                    } else {
                        imgButton.setBackgroundResource(R.drawable.add);
                        imgButton.setEnabled(true);
                    }
                    imgButton.setVisibility(View.VISIBLE);
                    imgButton.setTag(code);
                    imgButton.setOnClickListener(itemListener);
                } else {
                    // The button has to be hidden explicitly because a recycled row may have shown
                    // it before.
                    imgButton.setVisibility(View.GONE);
                }

            }
            return convertView;
        }

    }

    private View.OnClickListener itemListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (!isKeyboardActive()) {
                String method = "onClickAddStock";
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("activity", SearchActivity.this);
                map.put("viewHashMapObj", viewHashMapObj);
                try {
                    eventHandlerProxy(view, method, map,
                            getEventHandlerInterface());
                } catch (Exception e) {

                }
            }
        }
    };

    public void clearData() {

    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // With isHideAddBtn set, releasing Back shows the progress dialog, requests a refreshed
        // snapshot of the recent stocks for MyStockActivity and finishes; super.onKeyUp still runs
        // afterwards.
        if (isHideAddBtn) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                showDialog(Process_Dialog);
                ActivityRequestContext contex = SystemRequestCommand
                        .getMultiSnapShotRequestContext(
                                R.string.COMMAND_LAYOUT_ZXG,
                                Utility.getStockRecent(Utility.shareStockRecent),
                                0, 1);
                contex.setNeedRefresh(true);
                moveNextActivity(MyStockActivity.class, contex,
                        Utility.DEFAULT_MOVETYEP);
                finish();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets the more flag, drops the list view and adapter, clears the results and rereads
        // the intent bundle. setViewsProperty then adds the two index rows again and attaches a
        // new adapter.
        isHaveMore = false;
        listView = null;
        adapter = null;
        searchList.clear();
        getInitBundle(intent);
        setViewsProperty();
    }


}

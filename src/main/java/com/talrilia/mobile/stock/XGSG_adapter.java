/*
 * Feeds a list of new-offering rows, one Bean_XGSG each, to a list view. getView builds each row's
 * view once per position, caches it in map and reuses it on later calls instead of convertView. It
 * then fills seven text fields, colours the row by whether its date is before today or today, and
 * shows a date header when the row starts a new date group. The header rule compares each row only
 * with the one before it, so equal dates must sit next to each other in list to get one header per
 * date.
 */
package com.talrilia.mobile.stock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class XGSG_adapter extends BaseAdapter {
    public Context context;
    public ArrayList<Bean_XGSG> list;
    /**
     * Keyed by list position; entries are only ever added, so a view stays tied to the position it
     * was first built for even if list changes.
     */
    private HashMap<Integer, View> map = new HashMap<>();// 保存已经存在的子view

    public XGSG_adapter(Context context, ArrayList<Bean_XGSG> list) {
        this.context = context;
        // The caller's list is kept by reference, not copied.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // The first request for this position inflates a fresh row and stores it; convertView is
        // not used.
        if (map.get(position) == null) {// 没有
            view = View.inflate(context, R.layout.xgsg_listview_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            map.put(position, view);
        } else {// 存在
            view = map.get(position);
            viewHolder = (ViewHolder) view.getTag();
        }
        // 设置值
        viewHolder.date.setText(list.get(position).getFld_Net_Pay_Date());
        viewHolder.name.setText(list.get(position).getFld_Stock_Name());
        viewHolder.code.setText(list.get(position).getFld_Stock_Code());
        viewHolder.fxl.setText(list.get(position).getFld_Issue_Volume());
        viewHolder.price.setText(list.get(position).getFld_Offering_Price());
        viewHolder.sgsx.setText(list.get(position).getFld_Top_Vol_Applied());
        viewHolder.syl.setText(list.get(position).getFld_Offering_Proceeds());

        // A flag of "0" greys every text field; getFld_Is_BeforeToday must not return null, since
        // equals is called on it.
        if (list.get(position).getFld_Is_BeforeToday().equals("0")) {// 之前,灰色的
            viewHolder.date.setTextColor(Color.parseColor("#999999"));
            viewHolder.name.setTextColor(Color.parseColor("#999999"));
            viewHolder.code.setTextColor(Color.parseColor("#999999"));
            viewHolder.fxl.setTextColor(Color.parseColor("#999999"));
            viewHolder.price.setTextColor(Color.parseColor("#999999"));
            viewHolder.sgsx.setTextColor(Color.parseColor("#999999"));
            viewHolder.syl.setTextColor(Color.parseColor("#999999"));
        } else {// 之后,黑色的
            // A today row gets white date text on the today background, an 18 px left margin and a
            // visible today label.
            if (list.get(position).getFld_Is_Today().equals("1")) {// 今日
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 18;
                viewHolder.date.setLayoutParams(layoutParams);
                viewHolder.date.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.date.setBackgroundResource(R.drawable.xgsg_today_bg);
                viewHolder.today.setVisibility(View.VISIBLE);
            } else {
                // Other rows on or after today get black date text and hide the today label.
                viewHolder.date.setTextColor(Color.parseColor("#000000"));
                viewHolder.today.setVisibility(View.GONE);
            }
            viewHolder.name.setTextColor(Color.parseColor("#000000"));
            viewHolder.code.setTextColor(Color.parseColor("#000000"));
            viewHolder.fxl.setTextColor(Color.parseColor("#000000"));
            viewHolder.price.setTextColor(Color.parseColor("#000000"));
            viewHolder.sgsx.setTextColor(Color.parseColor("#000000"));
            viewHolder.syl.setTextColor(Color.parseColor("#000000"));
        }

        // 设置日期头部
        viewHolder.ll_date_today.setVisibility(View.GONE);
        String date1 = list.get(position).getFld_Net_Pay_Date();
        // 当为第一个的时候：此时要显示日期布局
        if (position == 0) {
            viewHolder.ll_date_today.setVisibility(View.VISIBLE);
        } else {
            // 获得上一个日期
            String date2 = list.get(position - 1).getFld_Net_Pay_Date();
            // TextUtils.equals treats two null dates as equal, so such rows share one header.
            if (!TextUtils.equals(date1, date2)) {// 日期不同
                viewHolder.ll_date_today.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * 为了减少findviewbyid的次数
     */
    class ViewHolder {
        LinearLayout ll_date_today; // 日期和今日
        TextView today; // 今日
        TextView date; // 日期
        TextView name; // 名称
        TextView code; // 代码
        TextView fxl; // 发行量
        TextView price; // 发行价格
        TextView sgsx; // 申购上限
        TextView syl; // 市盈率

        /**
         * Looks up every child once per inflated row; getView stores the holder as the view's tag
         * and reads it back for cached rows.
         */
        public ViewHolder(View convertView) {
            today = (TextView) convertView.findViewById(R.id.today);
            date = (TextView) convertView.findViewById(R.id.item_date);// 日期
            name = (TextView) convertView.findViewById(R.id.item_name); // 名称
            code = (TextView) convertView.findViewById(R.id.item_code);// 代码
            fxl = (TextView) convertView.findViewById(R.id.item_faxingliang);// 发行量
            price = (TextView) convertView.findViewById(R.id.item_faxingjia);// 发行价格
            sgsx = (TextView) convertView.findViewById(R.id.item_shengoushangxian);// 申购上限
            syl = (TextView) convertView.findViewById(R.id.item_shiyinglv);// 市盈率
            ll_date_today = (LinearLayout) convertView
                    .findViewById(R.id.ll_date_today);// 日期和今日
        }
    }

}

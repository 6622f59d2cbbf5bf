/*
 * Binds one RightModel to the six scrolling cells of a global market row: price, change rate,
 * change, high, low and time. One colour, chosen from the sign of getUpOrDownFlag, is applied to
 * every cell. Rows whose getIsNull is true show "--" in every cell in the flat colour.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

public class GlobalAdapter extends CommonAdapter<RightModel> {
    /**
     * Instance initializers run after super(...) returns, so mContext must already be set by the
     * CommonAdapter constructor when these colours are resolved.
     */
    private int color_market_rise = mContext.getResources().getColor(R.color.color_market_rise);
    private int color_market_fall = mContext.getResources().getColor(R.color.color_market_fall);
    private int color_market_flat = mContext.getResources().getColor(R.color.color_drgable_listview_gyan);

    public GlobalAdapter(Context context, List<RightModel> mDatas, ListView listView) {
        super(context, mDatas, R.layout.glabal_right_item);
    }

    @Override
    public void convert(ViewHolder helper, RightModel item, int position) {
        TextView textView0 = helper.getView(R.id.right_item_textview0);
        TextView textView1 = helper.getView(R.id.right_item_textview1);
        TextView textView2 = helper.getView(R.id.right_item_textview2);
        TextView textView3 = helper.getView(R.id.right_item_textview3);
        TextView textView4 = helper.getView(R.id.right_item_textview4);
        TextView textView5 = helper.getView(R.id.right_item_textview5);
        // The flat colour is the default. It is kept for placeholder rows and for a zero flag.
        int colorText = color_market_flat;
        if (item.getIsNull()) {
            textView0.setText("--");
            textView1.setText("--");
            textView2.setText("--");
            textView3.setText("--");
            textView4.setText("--");
            textView5.setText("--");
        } else {
            // Example: a flag of 3 picks the rise colour, -1 picks the fall colour, and 0 leaves
            // the flat colour.
            if (item.getUpOrDownFlag() > 0) {
                colorText = color_market_rise;
            } else if (item.getUpOrDownFlag() < 0) {
                colorText = color_market_fall;
            }

            textView0.setText(item.getPrice());
            textView1.setText(item.getUpDownRate());
            textView2.setText(item.getUpDown());
            textView3.setText(item.getHigh());
            textView4.setText(item.getLow());
            textView5.setText(item.getDateTime());
        }

        textView0.setTextColor(colorText);
        // The change-rate cell takes the colour as its background, while every other cell uses it
        // as text colour.
        textView1.setBackgroundColor(colorText);
        textView2.setTextColor(colorText);
        textView3.setTextColor(colorText);
        textView4.setTextColor(colorText);
        textView5.setTextColor(colorText);

    }
}

/*
 * Binds the fixed left column of each global table by writing the item's name into both text views
 * of a row. It shares its list with a GlobalAdapter, so each name lines up by position with that
 * row's scrolling figures.
 */
package com.talrilia.mobile.market;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

public class GlobalLeftAdapter extends CommonAdapter<RightModel> {

    public GlobalLeftAdapter(Context context, List<RightModel> mDatas, ListView listView) {
        super(context, mDatas, R.layout.global_left_item);
    }

    @Override
    public void convert(ViewHolder helper, RightModel item, int position) {
        TextView textView0 = helper.getView(R.id.left_container_textview0);
        TextView textView1 = helper.getView(R.id.left_container_textview1);

        textView0.setText(item.getName());
        textView1.setText(item.getName());
    }
}

package com.talrilia.mobile.market;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.adapter.CommonAdapter;
import com.talrilia.mobile.adapter.ViewHolder;

import java.util.List;

/**
 * Left, fixed pane of a quote table: name and code of each row. It shares its list with the right
 * pane (MyRightAdapter, CffecxAdapter), so a null row (waiting for data) is shown empty there too.
 */
public class MyLeftAdapter extends CommonAdapter<RightModel> {

	public MyLeftAdapter(Context context, List<RightModel> mDatas, ListView listView, int layoutId, int intType) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, RightModel item, int position) {
		// Views are looked up before the null check, on every bind.
		TextView name = helper.getView(R.id.left_container_textview0);
		TextView code = helper.getView(R.id.left_container_textview1);
		if (item == null) {
			// INVISIBLE keeps the row height so both panes stay aligned.
			helper.getConvertView().setVisibility(View.INVISIBLE);
			return;
		}
		helper.getConvertView().setVisibility(View.VISIBLE);
		name.setText(item.getName());
		code.setText(item.getCode());
	}
}

/*
 * Lists the hot strategies. setViewsProperty wires up the back button and a list whose adapter
 * starts out empty, then queues COMMAND_COPERTIONHOT. setHotList gives the reply to the adapter
 * and closes the progress dialog. A tap on a row asks the adapter to open that strategy, in a mode
 * that depends on whether it is free.
 */
package com.talrilia.mobile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrilia.mobile.acivity.adapter.HotAndFreeAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.CLCSEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;

import java.util.ArrayList;

/**
 * The strategy ranking: the hot strategies in a list, each opening its introduction; the reply to
 * COMMAND_COPERTIONHOT comes in through setHotList.
 */
public class CRankingActivtiy extends SystemMenuBasicActivity {

	private ListView rankingList;
	private HotAndFreeAdapter adapter;

	@Override
	public String setLayoutName() {
		isshowpmd = 3;
		return "cranking_layout," + super.setLayoutName();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getRankingInterface();
	}

	@Override
	public void setViewsProperty() {
		super.setViewsProperty();
		((View) viewHashMapObj.get("cranking_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rankingList = (ListView) viewHashMapObj.get("rankingList");
		// The adapter starts with an empty list, so the screen draws before the reply and has no
		// rows to tap.
		adapter = new HotAndFreeAdapter(new ArrayList<CLCSEntry>(), this, rankingList, 0);
		rankingList.setAdapter(adapter);
		rankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CLCSEntry hot = (CLCSEntry) adapter.getItem(position);
				// A free flag of "1" selects mode 1, and any other value, null included, selects
				// mode 2; calling equals on the literal means a null flag cannot throw.
				adapter.getHotItem(hot, "1".equals(hot.getFree()) ? 1 : 2);
			}
		});
		addRequestToRequestCache(new ActivityRequestContext(R.string.COMMAND_COPERTIONHOT));
	}

	/** Shows the hot strategies of a reply. */
	public void setHotList(ArrayList<CLCSEntry> hotlist) {
		closeDialog(Process_Dialog);
		// The adapter's list is replaced first and then notified, so the ListView rebuilds its
		// rows from the new data.
		adapter.setHotlist(hotlist);
		adapter.notifyDataSetChanged();
	}
}

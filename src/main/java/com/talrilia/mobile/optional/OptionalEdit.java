/*
 * Activity screen for editing the saved stock list, which it receives through the "stocklist"
 * intent extra. The list is shown in an EditStockListView backed by EditOptionalAdapter. Each
 * drag-and-drop reorders both the shared store (Utility.shareStockRecent) and the adapter's list.
 * The store is written out under a fixed key when the activity is destroyed. The bottom buttons
 * close the screen or open SearchStockActivity.
 */
package com.talrilia.mobile.optional;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.SearchStock;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.search.SearchStockActivity;
import com.talrilia.ui.component.EditStockListView;

import java.util.ArrayList;

public class OptionalEdit extends Activity {

	private ArrayList<SearchStock> StockList = new ArrayList<SearchStock>();
	public EditStockListView myoptionallist;
	public EditOptionalAdapter optionaleditadapter;
	private TextView toptext;
	private ImageView bottomBack,bottomSearch;
	protected StockApplication gs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		UtilTools.setActivity(this);
		setContentView(R.layout.mystock_edit);
		// initview must run first because initData uses the list view it looks up.
		initview();
		initData();
	}

	public void initview() {
		myoptionallist = (EditStockListView) findViewById(R.id.mystocklist);
		toptext = (TextView) findViewById(R.id.set_top);
		bottomBack=(ImageView)findViewById(R.id.bottom_back);
		bottomSearch=(ImageView)findViewById(R.id.bottom_search);
		bottomBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OptionalEdit.this.finish();
			}
		});
		
		bottomSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(OptionalEdit.this, SearchStockActivity.class);
					OptionalEdit.this.startActivity(intent);
			}
		});
	}

	public void initData() {
		// The adapter wraps this same list object, so its moves and deletions change StockList in
		// place.
		StockList = (ArrayList<SearchStock>) getIntent().getSerializableExtra(
				"stocklist");
		optionaleditadapter = new EditOptionalAdapter(this, StockList);
		myoptionallist.setAdapter(optionaleditadapter);
		myoptionallist.setDropListener(onDrop);
		myoptionallist.getAdapter();
		
	}

	/**
	 * 监听拖动位置变化的监听器
	 */
	private EditStockListView.DropListener onDrop = new EditStockListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// Drops onto the same row, or with a negative index, are ignored.
			if(from!=to&&from>=0&&to>=0) {
				// The shared store is updated first because swapShareStock finds stocks by adapter
				// position. After changePosition, position from would hold a different stock.
				swapShareStock(from, to);
				optionaleditadapter.changePosition(from, to);
			}
		}
		
	};
	
	/**
	 * 根据innerId索引到相应stockModel并交换其位置
	 */
	private void swapShareStock(int from,int to) {
		// Adapter positions are mapped to indices in the shared store by inner id. The move is
		// skipped if either stock is not found there (-1). swapStockRecentItem moves the one
		// stock, as the adapter does, so the orders stay the same on non-adjacent drags too.
		int swapFrom = -1,swapTo = -1;
		Object obj = optionaleditadapter.getItem(from);
		if(obj!=null && obj instanceof SearchStock){
			SearchStock sdc = (SearchStock)obj;
			String inner = new StringBuilder().append(sdc.getInnerId()).toString();
			swapFrom = Utility.getStockIndexByInner(Utility.shareStockRecent,inner);
		}
		obj = optionaleditadapter.getItem(to);
		if(obj!=null && obj instanceof SearchStock){
			SearchStock sdc = (SearchStock)obj;
			String inner = new StringBuilder().append(sdc.getInnerId()).toString();
			swapTo = Utility.getStockIndexByInner(Utility.shareStockRecent,inner);
		}
		if(swapFrom!=-1&&swapTo!=-1) {
			Utility.swapStockRecentItem(swapFrom, swapTo);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The whole shared store is saved here, so reorders made on this screen are kept once it
		// closes.
		Utility.saveStockRecent(this, "ZXG_201609", Utility.getStockRecent(Utility.shareStockRecent));
	}
}

/*
 * Runs the stock and fund search screen: typing in the search box runs searchStock, which queries
 * the local dictionary through DbManager and fills searchStockList for SearchStockAdapter. With an
 * empty query, showHistory instead fills searchStockHistoryList for SearchStockHistoryAdapter.
 * That history is kept in SharedPreferences as one comma-separated string, and saveSearchHistroy
 * adds to it whenever a result row is tapped. Tapping a row with stockType 1 opens
 * NewFundRTDetailActivity with a RightModel; other rows go through UtilTools.startActivity.
 * initView must run before initEvent and showHistory, because those use the views, the adapter and
 * mDbManager that it sets up.
 */
package com.talrilia.mobile.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.FundDetails.Activity.NewFundRTDetailActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.UtilTools;
import com.talrilia.mobile.search.adapater.SearchStockAdapter;
import com.talrilia.mobile.search.adapater.SearchStockHistoryAdapter;
import com.talrilia.mobile.search.entity.StockDic;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * 文 件 名：SearchStockActivity.java
 * 
 */
public class SearchStockActivity extends Activity {
	private ImageView iv_back;
	private ImageView iv_clear;
	private EditText searchTextView;
	/**
	 * Last trimmed query, written by searchStock; showHistory reads it and only shows history
	 * while it is empty.
	 */
	public String searchtext = "";
	private SearchStockAdapter searchStockAdapter;
	private SearchStockHistoryAdapter searchStockHisotryAdapter;
	private ListView listView_stock;
	private ListView lv_stockSearchHistory;
	private TextView tv_clear;

	/**
	 * Backing list owned by searchStockAdapter; searchStock clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	private List<StockDic> searchStockList = new ArrayList<StockDic>();
	private List<StockDic> searchStockHistoryList = new ArrayList<StockDic>();
	private DbManager mDbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_stock);
		initView();
		initEvent();
		// Appending fires the TextWatcher, so a passed-in searchString runs searchStock straight
		// away, before the first showHistory in onResume.
		String searchString = getIntent().getStringExtra("searchString");
		if (!CommonUtils.isNull(searchString)) {
			searchTextView.append(searchString);
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// History is re-read on every resume so entries saved by taps before leaving the screen
		// show up on return.
		showHistory();
	}

	/**
	 * Each stored entry is "stockType_innerId_type_secuex_code_name", so index 0 of the split is
	 * parsed as the stock type and index 5 as the name; a malformed entry throws and the catch
	 * leaves the history hidden.
	 */
	private void showHistory() {
		lv_stockSearchHistory.setVisibility(View.GONE);
		tv_clear.setVisibility(View.GONE);
		try {
			String stockSearchHistoryStr = SharedPreferencesManager
					.readStockSearchHistory(this);
			searchStockHistoryList.clear();
			if (!TextUtils.isEmpty(stockSearchHistoryStr)) {
				String[] st = stockSearchHistoryStr.split(",");
				// Entries are stored oldest first, so walking from the end lists the newest at the
				// top.
				for (int i = st.length - 1; i >= 0; i--) {
					if (!TextUtils.isEmpty(st[i])) {
						StockDic stockDic = new StockDic();
						stockDic.setStockType(Integer.parseInt(st[i]
								.split("_")[0]));
						stockDic.setInnerId(Integer.parseInt(st[i]
								.split("_")[1]));
						stockDic.setType(st[i].split("_")[2]);
						stockDic.setSecuex(st[i].split("_")[3]);
						stockDic.setCode(st[i].split("_")[4]);
						stockDic.setName(st[i].split("_")[5]);
						searchStockHistoryList.add(stockDic);
					}
				}
			}
			// The history list only appears when no query is active; otherwise it stays hidden
			// from the first two lines of this method.
			if (TextUtils.isEmpty(searchtext)
					&& searchStockHistoryList != null
					&& searchStockHistoryList.size() > 0) {
				searchStockHisotryAdapter = new SearchStockHistoryAdapter(
						SearchStockActivity.this, searchStockHistoryList,
						lv_stockSearchHistory);
				lv_stockSearchHistory.setAdapter(searchStockHisotryAdapter);
				lv_stockSearchHistory.setVisibility(View.VISIBLE);
				tv_clear.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	private void initView() {
		searchTextView = (EditText) findViewById(R.id.et_code);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		listView_stock = (ListView) findViewById(R.id.listView_stock);
		lv_stockSearchHistory = (ListView) findViewById(R.id.lv_stockSearchHistory);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		searchStockAdapter = new SearchStockAdapter(SearchStockActivity.this,
				searchStockList, listView_stock);
		listView_stock.setAdapter(searchStockAdapter);
		mDbManager = ((StockApplication) getApplication()).mDbManager;
	}

	private void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which runs searchStock with an empty
				// query and hides the history views; the following showHistory then shows them
				// again if history exists.
				searchTextView.setText("");
				showHistory();
			}
		});
		searchTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon only shows while there is text, so an empty box has nothing to
				// clear.
				if (s.length() > 0) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
				}
				searchStock();
			}
		});
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		listView_stock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// stockType 1 marks a fund row, which searchStock gets from its second query.
				if (searchStockList.get(position).getStockType() == 1) {
					RightModel rightModel = new RightModel();
					rightModel.setCode(searchStockList.get(position).getCode());
					rightModel.setName(searchStockList.get(position).getName());
					rightModel.setId(searchStockList.get(position).getInnerId()
							+ "");
					rightModel.setExcode(searchStockList.get(position).getSecuex());
					Intent intent = new Intent(SearchStockActivity.this,
							NewFundRTDetailActivity.class);
					intent.putExtra("RightModel", rightModel);
					// Fund entries are saved with type field 6 and an empty exchange field, so
					// they still split into six parts when showHistory reads them.
					saveSearchHistroy("1_"
							+ searchStockList.get(position).getInnerId() + "_6_"
							+ "_" + searchStockList.get(position).getCode()
							+ "_" + searchStockList.get(position).getName());
					startActivity(intent);
				} else {
					saveSearchHistroy("0_"
							+ searchStockList.get(position).getInnerId() + "_"
							+ searchStockList.get(position).getType() + "_"
							+ searchStockList.get(position).getSecuex() + "_"
							+ searchStockList.get(position).getCode() + "_"
							+ searchStockList.get(position).getName());
					UtilTools
							.startActivity(SearchStockActivity.this,
									searchStockList.get(position).getInnerId()
											+ "", searchStockList.get(position)
											.getCode(), searchStockList.get(
											position).getName(), searchStockList
											.get(position).getType(),
									searchStockList.get(position).getSecuex());
				}
			}
		});

		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This clears searchStockHistoryList, hides both views and empties the stored
				// string.
				searchStockHistoryList.clear();
				// the history adapter does not exist yet if no history was ever shown
				if (searchStockHisotryAdapter != null) {
					searchStockHisotryAdapter.notifyDataSetChanged();
				}
				lv_stockSearchHistory.setVisibility(View.GONE);
				tv_clear.setVisibility(View.GONE);
				SharedPreferencesManager.writeStockSearchHistory(
						SearchStockActivity.this, "");
			}
		});
		lv_stockSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The StockDic is rebuilt from the stored string, so only the six saved fields are
				// available here.
				StockDic stockItem = searchStockHistoryList.get(position);
				if (stockItem.getStockType() == 1) {
					RightModel rightModel = new RightModel();
					rightModel.setCode(stockItem.getCode());
					rightModel.setName(stockItem.getName());
					rightModel.setId(stockItem.getInnerId() + "");
					Intent intent = new Intent(SearchStockActivity.this,
							NewFundRTDetailActivity.class);
					intent.putExtra("RightModel", rightModel);
					startActivity(intent);
				} else {
					UtilTools
							.startActivity(SearchStockActivity.this,
									stockItem.getInnerId() + "",
									stockItem.getCode(), stockItem.getName(),
									stockItem.getType(), stockItem.getSecuex());
				}
			}
		});
	}

	// Puts searchStr at the end of the stored history, dropping duplicates and keeping at most 20 older entries
	private void saveSearchHistroy(String searchStr) {
		// Example: stored "a,b,c," and searchStr "b": walking back gives "c," then skips b, then
		// "a,c,"; appending gives "a,c,b,", so b moves to the newest end.
		String historyStr = "";
		String stockSearchHistoryStr = SharedPreferencesManager
				.readStockSearchHistory(this);
		if (!TextUtils.isEmpty(stockSearchHistoryStr)) {
			String[] st = stockSearchHistoryStr.split(",");
			for (int i = st.length - 1; i >= 0; i--) {
				if (!TextUtils.isEmpty(st[i]) && !st[i].equals(searchStr)) {
					historyStr = st[i] + "," + historyStr;
					// The count includes the entry just added, so the loop stops after 20 kept
					// older entries.
					if (historyStr.split(",").length == 20) {
						break;
					}
				}
			}
		}
		historyStr += searchStr + ",";
		SharedPreferencesManager.writeStockSearchHistory(this, historyStr);
	}

	/**
	 * Runs on every text change; each query replaces the result list rather than adding to it.
	 */
	private void searchStock() {
		searchtext = searchTextView.getText().toString().trim();
		searchStockAdapter.setSearchtext(searchtext);
		searchStockList.clear();
		if (!"".equals(searchtext)) {// 如果不为空就在数据库查找相似的项
			// The code and pinyin matches are grouped, so the status and type filters cover both.
			List<StockDic> stockList = mDbManager.findAll(
					StockDic.class,
					WhereBuilder
							.b("stockType", "=", "0")
							.and("status", "=", "1")
							.and(WhereBuilder.b("code", "LIKE", "%" + searchtext + "%")
									.or("pinyin", "LIKE", "%" + searchtext + "%"))
							.and("type", "in", new String[] { "1", "2", "3", "4", "5" }));// 根据股票code和pinyin查找
			// The first row of each group is marked with top 1 for stocks and 2 for funds, and the
			// adapter uses that mark to show a group label. Stocks come before funds.
			if (stockList != null && stockList.size() > 0) {
				stockList.get(0).setTop(1);
				searchStockList.addAll(stockList);
			}
			List<StockDic> fundList = mDbManager.findAll(
					StockDic.class,
					WhereBuilder.b("stockType", "=", "1")
							.and("status", "=", "1")
							.and(WhereBuilder.b("code", "LIKE", "%" + searchtext + "%")
									.or("pinyin", "LIKE", "%" + searchtext + "%")));
			if (fundList != null && fundList.size() > 0) {
				fundList.get(0).setTop(2);
				searchStockList.addAll(fundList);
			}
		}
		// A non-empty query with no matches shows a short notice and brings back the history
		// views; a match or an empty query hides them.
		if (!"".equals(searchtext) && searchStockList.size() < 1) {
			Toast.makeText(this, "无此商品代码", Toast.LENGTH_SHORT).show();
			lv_stockSearchHistory.setVisibility(View.VISIBLE);
			tv_clear.setVisibility(View.VISIBLE);
		} else {
			lv_stockSearchHistory.setVisibility(View.GONE);
			tv_clear.setVisibility(View.GONE);
		}
		// The list was changed in place above, so the adapter must be told to redraw it.
		searchStockAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stores the current recent-stock list held in Utility.shareStockRecent under the given
		// key when the screen closes.
		Utility.saveStockRecent(SearchStockActivity.this,
				"ZXG_201609",
				Utility.getStockRecent(Utility.shareStockRecent));
	}
}

/*
 * Shows the saved search history as a list and starts new searches from it. Words are stored in
 * shared preferences as one comma-joined string, oldest first. onResume splits that string into
 * historyWordsList, newest first, and the inner adapter reads that list directly for its rows.
 * Tapping a row opens SearchNewsResultActivity with the word under the "keywords" extra, and
 * tapping the footer row wipes both the list and the stored string. The search button goes through
 * toSearchPage, which moves the word to the newest slot, rewrites the stored string and opens the
 * results screen.
 */
package com.talrilia.mobile.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.search.entity.keywordItem;
import com.talrilia.mobile.util.XmlPullUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索页
 *
 */
public class SearchNewsActivity extends Activity{
  
    private RelativeLayout rl_searchBtn;
    private ImageView iv_back,iv_searchClear;
    private EditText et_searchTxt;
    
    private LinearLayout ll_searchbox;
    private ListView recordListview;
    private HistoryWordsAdapter historyWordsAdapter;
    /**
     * Newest-first list that HistoryWordsAdapter reads through the outer field, so when
     * toSearchPage replaces the list object the adapter picks it up without being set again.
     */
    private List<String> historyWordsList = new ArrayList<String>();
    /**
     * Footer row that clears history; a tap on it arrives as the position just past the last word.
     */
    private View viewFooter = null;
    
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);

        rl_searchBtn = (RelativeLayout) findViewById(R.id.rl_searchBtn);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_searchClear = (ImageView) findViewById(R.id.iv_searchClear);
        et_searchTxt = (EditText) findViewById(R.id.et_searchTxt);
        ll_searchbox = (LinearLayout) findViewById(R.id.ll_searchbox);
        
        recordListview = (ListView) findViewById(R.id.record_listview);
        historyWordsAdapter = new HistoryWordsAdapter(this);
        recordListview.setAdapter(historyWordsAdapter);
       	
        initEvent();
    }

    @Override
	public void onResume() {
		super.onResume();
		//读取历史记录
        try {
        	// Clearing history removes the footer, so it is added back only when the list has
        	// none; without this check each resume would stack another footer.
        	if(recordListview.getFooterViewsCount()==0){
        		viewFooter = getLayoutInflater().inflate(R.layout.search_record_clean, null);
        		recordListview.addFooterView(viewFooter);
        	}
			// The stored value is a comma-joined string, oldest word first and newest last.
			String s = SharedPreferencesManager.readSearch(this);
			historyWordsList.clear();
			if(!s.equals("")){
				String[] st = s.split(",");
				int num = 0;
				// A leading entry equal to the clear-history label is skipped by stopping the
				// backward loop at index 1 instead of 0.
				if(st.length>0&&st[0].equals("清除历史记录"))num=1;
				// Walking the array from its end reverses it, so the stored "a,b,c" becomes
				// [c,b,a] with the newest word first.
				for (int i = st.length; i >num; i--) {
					historyWordsList.add(st[i-1]);
				}
			}
			// The box is only ever shown here, never hidden; it is hidden when the footer clears
			// history.
			if(historyWordsList.size()>0){
				ll_searchbox.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Emptying the box also fires the text watcher, which hides the clear icon.
        et_searchTxt.setText("");
        historyWordsAdapter.notifyDataSetChanged();
	}
    
    /**
     * 控件事件初始化
     */
    private void initEvent() {

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        iv_searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_searchTxt.setText("");
            }
        });
        
        et_searchTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               if(s.length()>0){
                iv_searchClear.setVisibility(View.VISIBLE); 
               }else{
                iv_searchClear.setVisibility(View.GONE);
               }
            }
        });
        
        
		recordListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With three words the rows are positions 0 to 2 and the footer is position 3, so
				// a position equal to the size means the clear row.
				if(position==historyWordsList.size()){
					historyWordsList.clear();
					historyWordsAdapter.notifyDataSetChanged();
					// Writing an empty string makes the next onResume skip parsing and leave the
					// list empty.
					SharedPreferencesManager.writeSearch(SearchNewsActivity.this, "");
					if(viewFooter!=null && recordListview.getFooterViewsCount()==1){
						recordListview.removeFooterView(viewFooter);
					}
					ll_searchbox.setVisibility(View.GONE);
				}else{
					Intent intent = new Intent(SearchNewsActivity.this, SearchNewsResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("keywords", historyWordsList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		
        rl_searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String words = et_searchTxt.getText().toString();
                toSearchPage(words);
            }
        });
    }
    
    /**
     * Keeps each word once and makes the latest search the newest. For example, shown [c,b,a] and
     * a search for "b": the list is reversed to [a,b,c], b is removed and re-added to give
     * [a,c,b], "a,c,b" is stored, and the list is reversed to [b,c,a] for display. The text is not
     * checked for being empty, so an empty box is recorded and searched like any other word.
     */
    private void toSearchPage(String keywords){
		ArrayList<String> t = new ArrayList<String>(); 
		for(int i = historyWordsList.size();i>0;i--){
			t.add(historyWordsList.get(i-1));
		}
		historyWordsList = t;
		if(!historyWordsList.contains(keywords)){
			historyWordsList.add(keywords);
		}else{
			historyWordsList.remove(keywords);
			historyWordsList.add(keywords);
		}
		
		String history = "";
		for(int i=0;i<historyWordsList.size();i++){
			// With a single entry that entry is the keyword itself, so this gives the same result
			// as the general join.
			if(historyWordsList.size()==1){
				history = keywords;
			}else if(i==0){
				history = historyWordsList.get(0);
			}else{
				history = history+","+historyWordsList.get(i);			
			}
		}
		SharedPreferencesManager.writeSearch(this, history);
		// Restores newest-first order for the adapter after the oldest-first string was built.
		Collections.reverse(historyWordsList);
		historyWordsAdapter.notifyDataSetChanged();
		
		Intent intent = new Intent(this, SearchNewsResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("keywords", keywords);
		intent.putExtras(bundle);
		startActivity(intent);
	}
    
	
	
	
	/**
	 * 适配器
	 */
	private class HistoryWordsAdapter extends BaseAdapter
	{

		/** 布局构造器 */
		private LayoutInflater mInflater;
		
		/**
		 * 默认构造器
		 * @param context上下文环境
		 */
		public HistoryWordsAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		/**
		 * 获取行数
		 */
		public int getCount()
		{
			// Only the words are counted; the footer row is added by the ListView, not by this
			// adapter.
			return historyWordsList.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.search_history_item, null);
				holder = new ViewHolder();
				holder.tv_words = (TextView) convertView.findViewById(R.id.tv_words);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv_words.setText(historyWordsList.get(position));
			
			return convertView;
		}

		public final class ViewHolder
		{
			/**历史记录*/
			public TextView tv_words;

		}
		
	}

	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String msgObj = (String) msg.obj;
			List<keywordItem> list = null;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", "id");
			map.put("name", "name");
			map.put("sort", "sort");

			list = XmlPullUtil.getXmlList(msgObj, keywordItem.class, "keyword", map);

			if(list != null && list.size() > 0){
				int m = list.size();
			}

		}

	};

}

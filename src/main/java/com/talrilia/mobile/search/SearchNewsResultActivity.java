/*
 * Runs a keyword search against a news service and shows the results in a pull-to-refresh list, 20
 * items per page. getSearchData fetches a page on a background thread and posts the response body
 * to getServerDataHandler. On the main thread the handler parses the XML into SearchNewsItem
 * objects, replaces or extends searchItems, and ends the refresh. A request counter lets the
 * handler drop replies from older requests. A new search typed here is appended to the same
 * comma-joined history that the search screen reads, resets paging and fetches again, and tapping
 * a result opens DetailActivity with that result's id.
 */
package com.talrilia.mobile.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.search.adapater.SearchAdapter;
import com.talrilia.mobile.search.entity.SearchNewsItem;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.util.XmlPullUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsResultActivity extends Activity {

    private RelativeLayout rl_searchBtn;
    private ImageView iv_back,iv_searchClear;
    private EditText et_searchTxt;
    private PullToRefreshListView lv_news;
    private ImageView iv_loading;
    
    
    /**
     * The placeholders are filled in order with the encoded keyword, the page size and the page
     * number.
     */
    private String url = "http://news-api.example/news/search.php?pid=&kw=%s&pc=%s&pn=%s";
    private static final int PAGE_COUNT = 20;
    /**
     * Next page to fetch, counting from 1; it is reset to 1 for a fresh search or a refresh, and
     * the handler advances it only when a page returns items.
     */
    private int pageIndex = 1;
    
    /**
     * Static, so it is shared across instances; when an intent arrives without extras, the word
     * from an earlier search stays in use.
     */
    private static String keywords = "";
    private List<SearchNewsItem> searchItems = new ArrayList<SearchNewsItem>();
    private SearchAdapter searchAdapter;
    /**
     * Incremented for each request; a reply whose arg1 differs from the current value is ignored.
     */
    private int requestId = 0;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news_result);
        
        rl_searchBtn = (RelativeLayout) findViewById(R.id.rl_searchBtn);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_searchClear = (ImageView) findViewById(R.id.iv_searchClear);
        et_searchTxt = (EditText) findViewById(R.id.et_searchTxt);
        lv_news = (PullToRefreshListView) findViewById(R.id.lv_news);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        
        Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			keywords = bundle.getString("keywords");
			et_searchTxt.setText(keywords);
			iv_searchClear.setVisibility(View.VISIBLE);
		}
        
        searchAdapter = new SearchAdapter(this, searchItems, keywords);
		lv_news.setAdapter(searchAdapter);
		// BOTH enables pull-down refresh at the top and pull-up loading at the bottom; onRefresh
		// tells the two apart.
		lv_news.setMode(PullToRefreshBase.Mode.BOTH);
   		initEvent();
   		getSearchData(true);
    }

    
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
        
        rl_searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String temp = et_searchTxt.getText().toString();
                toSearchPage(temp);
            }
        });
        
    	//加载结束按钮监听
    	iv_loading.setOnClickListener(new View.OnClickListener() {
  			@Override
			public void onClick(View v) {
  				pageIndex = 1;
				getSearchData(true);
			}
  		});
    	
      //列表菜单刷新事件监听器
    	lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
  			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
  				// A visible header means a pull-down, which restarts at page 1; otherwise the pull
  				// came from the bottom and the current pageIndex fetches the next page.
  				if(lv_news.isHeaderShown()){
  					//刷新
  					pageIndex = 1;
  					getSearchData(true);
  				}else{
  					//加载更多
  					getSearchData(false);
  				}
			}
  		});
    	//列表事件监听器
  		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions here run one ahead of searchItems indexes, so position 1 opens the
				// first item.
				if(position <= searchItems.size()){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("newsid", searchItems.get(position-1).getId());
					intent.putExtras(bundle);
					intent.setClass(SearchNewsResultActivity.this, DetailActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}

			}
  		});
    }
    
    /**
     * A new word is appended to the stored history, and with empty history the word becomes the
     * whole string. Unlike the search screen, a word already stored stays in place and is not
     * moved to the end. The method then passes the word to the adapter, resets paging and fetches
     * page 1.
     */
    private void toSearchPage(String words){
    	String histroyStr = SharedPreferencesManager.readSearch(this);
		if(!histroyStr.equals("")){
			Boolean isExist = false;
			String[] ss = histroyStr.split(",");
			for(String k:ss){
				if(k.equals(words)){
					isExist = true;
					break;
				}
			}
			if(!isExist){
				histroyStr = histroyStr+","+words;
			}
		}else{
			histroyStr = words;
		}
		SharedPreferencesManager.writeSearch(this, histroyStr);
		keywords = words;
		pageIndex = 1;
		searchAdapter.setKeyword(keywords);
		//搜索
		getSearchData(true);
    }
    

    
	/**
	 * 获取服务异步返回消息     handler
	 *
	 */
    private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply carries the id of the request that made it, and any reply older than the
			// latest request is dropped, so a slow earlier page cannot overwrite a newer search.
			if(msg.arg1 != requestId){
				return;
			}
			int msgWhat = msg.what;//哪个请求返回
			if(msg.obj != null){
				String msgObj = (String) msg.obj;
				List<SearchNewsItem> list = null;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", "id");
				map.put("title", "title");
				map.put("img", "img");
				map.put("url", "url");
				map.put("time", "time");
				
				list = XmlPullUtil.getXmlList(msgObj, SearchNewsItem.class, "data", map);
				
				// On page 1 old results are cleared only when new ones arrived, so an empty
				// refresh keeps the previous list on screen.
				if(pageIndex == 1 && list != null && list.size() > 0){
					searchItems.clear();
				}
				// For example, a search returning 20 items moves pageIndex from 1 to 2, so the
				// next pull-up asks for pn=2; an empty page leaves it unchanged and shows a toast.
				if(list != null && list.size() > 0){
					pageIndex ++;
				}else {
					Toast.makeText(SearchNewsResultActivity.this, "抱歉，暂时无最新数据", Toast.LENGTH_SHORT).show();
				}
				if(list != null){
					searchItems.addAll(list);
				}
				
				if(searchItems != null){
					iv_loading.setImageResource(View.GONE);
				}
				
				
			}else {
				Toast.makeText(SearchNewsResultActivity.this, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
			}
			// Reached on both the success and the failure path, so the refresh indicator stops in
			// either case.
			searchAdapter.notifyDataSetChanged();
			lv_news.onRefreshComplete();
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_searchTxt.getWindowToken(), 0);  
		}

	};
	
	
	
	/**
	 *获取服务端数据
	 */
	private void getSearchData(boolean isRefrsh){
		if(Util.isNetworkConnected()){
			// The id is taken on the main thread and captured by the worker, so the handler can
			// match the reply to this request.
			final int id = ++requestId;
			new Thread(new Runnable(){
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					msg.what = 1;
					msg.arg1 = id;
					// keywords and pageIndex are read when the thread runs, not when getSearchData
					// was called. For example, the keyword "a b" on page 2 gives
					// kw=a+b&pc=20&pn=2.
					String requestStr = HttpUtils.getContent(String.format(url, EncodeParams(keywords), PAGE_COUNT, pageIndex));
					msg.obj = requestStr;
					getServerDataHandler.sendMessage(msg);
				}}).start();
		}else {
			Toast.makeText(this, "抱歉，网络连接错误！", Toast.LENGTH_SHORT).show();
		}
	}
    
	
	/**
	 * URL-encodes the text as UTF-8, turning spaces into '+'; null or empty input gives an empty
	 * string.
	 */
	private String EncodeParams(String str){
		String s = "";
		try {
			if(TextUtils.isEmpty(str))return "";
			s = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

}

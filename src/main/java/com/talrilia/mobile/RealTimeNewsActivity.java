/*
 * Shows a list of news items, each row holding a title and a formatted time, taken from whatever
 * list setNewsList is given. The starting ActivityRequestContext arrives in the intent under
 * "initRequest". getInitBundle reads it at start, and onNewIntent reads it when the activity is
 * reused; both take its news type and stock mark, show the progress dialog and queue the request.
 * tagStr, taken from the news type, decides which of the two tab buttons is highlighted. Item taps
 * are forwarded by method name to the event handler returned by setEventHandlerInterface.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.ServiceNewsDataContext;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealTimeNewsActivity extends SystemMenuBasicActivity {
	private List<ServiceNewsDataContext> newsList = new ArrayList<ServiceNewsDataContext>();
	private ListView listView;
	private String tagStr;
	private TextView topTextView;
	private NewsAdapter adapter;	
	@Override
	public String setLayoutName() {
		// Layout names are comma-joined, with this page's layout first and the parent's names
		// after it.
		return "realtimenews_layout," + super.setLayoutName();
	}
	
	public String SetViewOnClickListener() {
		// Names of the views that get click listeners: the two tab buttons, then whatever the
		// parent lists.
		return "jpBtn,newsBtn," + super.SetViewOnClickListener();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getRealTimeNewsInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		// The title is looked up and sized before super.setViewsProperty runs. initProperty is
		// called last, after the list view and adapter are set up.
		topTextView = (TextView)viewHashMapObj.get("toptext");
		topTextView.setTextSize(Utility.stockTitleFontSize);
		super.setViewsProperty();
		Utility.dpActivity = RealTimeNewsActivity.this;
		listView = (ListView)findViewById(R.id.bottomlistView);
		listView.setOnItemClickListener(itemListener);
		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		initProperty();
		
	}
	
	public void initProperty() {
		// "jiepan" highlights jpBtn and blacks out newsBtn, and "news" does the reverse. Any other
		// tagStr, including null, leaves both buttons unchanged.
		if("jiepan".equals(tagStr)) {
			((Button)viewHashMapObj.get("jpBtn")).setBackgroundResource(R.drawable.minitabpressed);
			((Button)viewHashMapObj.get("newsBtn")).setBackgroundColor(Color.BLACK);
		} else if("news".equals(tagStr)) {
			((Button)viewHashMapObj.get("newsBtn")).setBackgroundResource(R.drawable.minitabpressed);
			((Button)viewHashMapObj.get("jpBtn")).setBackgroundColor(Color.BLACK);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
		if (bundle != null) {
			initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");//请求内容  源请求
			if(initRequest != null){
				tagStr = initRequest.getNewsType();
				stockMark = initRequest.getStockMark();//请求内容  接受到请求后进行刷新
				super.showDialog(Process_Dialog);
				addRequestToRequestCache(initRequest);
			}
			initProperty();
		}
	}

	@Override
	public void getInitBundle() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				initRequest = (ActivityRequestContext) bundle.getSerializable("initRequest");
				if(initRequest != null){
					stockMark = initRequest.getStockMark();
					tagStr = initRequest.getNewsType();
					super.showDialog(Process_Dialog);
					addRequestToRequestCache(initRequest);				
				}
			}
		}
	}

	/**
	 * Swaps in the list by reference and notifies the adapter. Rows read this.newsList directly,
	 * so the adapter always shows whichever list was passed last.
	 */
	public void setNewsList(List<ServiceNewsDataContext> newsList) {
		this.newsList = newsList;
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	public String getTagStr() {
		return tagStr;
	}

	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}
	
	public void setTitleStr(String titleStr) {
		topTextView.setText(titleStr);
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	/**
	 * A tap hands the position, id, activity, view map and list view to the handler method named
	 * onClickNewsItem through eventHandlerProxy.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			String methodName = "onClickNewsItem";
			HashMap<String ,Object> param = new HashMap<String ,Object>();
			param.put("position", position);
			param.put("id", id);
			param.put("activity", RealTimeNewsActivity.this);
			param.put("viewHashMapObj", viewHashMapObj);
			param.put("adapterView", adapterView);
			try {
				eventHandlerProxy(view ,methodName, param,
						getEventHandlerInterface());
			} catch (Exception e) {
			}
		}
	};
	
	private class NewsAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public NewsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return newsList.size();
		}

		public Object getItem(int position) {
			return newsList.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0, so the id reaching itemListener is always 0.
			return 0;
		}

		/**
		 * Rows reuse convertView: a new vlist row is inflated only when none is recycled. Its two
		 * text views are cached in a ViewHolder tag, so later calls skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.vlist, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.vlist_titleView);
				holder.timeView = (TextView)convertView.findViewById(R.id.vlist_timeView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleView.setText(newsList.get(position).getNewstitle());
			// The raw time goes through ImageUtil.formatDate before it is displayed.
			holder.timeView.setText(ImageUtil.formatDate(newsList.get(position).getTime()));
			return convertView;
		}
	}
	
	public final class ViewHolder {
		TextView titleView;
		TextView timeView;
	}
}

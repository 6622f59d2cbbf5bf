/*
 * Shows a paged list of trade records for one strategy, whose id and name arrive as intent extras.
 * setViewsProperty wires the views and asks for page 1. Each tap on the more footer raises the
 * shared page counter and queues a request for the next 20 rows through the request cache. Results
 * arrive through the public handler: message 2 rebuilds the adapter over listtrans, stretches the
 * ListView to its full content height inside the ScrollView, and hides the footer once
 * transRecort_count rows are held; message 3 only clears the loading UI. Tapping a row opens that
 * stock's time screen.
 */
package com.talrilia.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.TransactionAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.ChangeStockTool;
import com.talrilia.mobile.data.resolver.impl.TransactionEntry;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JiaoYiActivity extends SystemMenuBasicActivity{
	/**
	 * Public so it can be assigned from outside the class; here it is only read, by the handler
	 * and by the row click, which indexes it directly with the tapped position.
	 */
	public ArrayList<TransactionEntry> listtrans;
	private TransactionAdapter transactionAdapter;
	/**
	 * Total number of records; the footer is hidden once listtrans holds at least this many.
	 */
	public int transRecort_count;
	/**
	 * Last requested page, starting at 1; the footer raises it before each extra request, so page
	 * 2 is the first one it asks for.
	 */
	private int page=1;
	/**
	 * Rows per request; the handler also uses it to tell the first page from later ones.
	 */
	private int size=20;
	private TextView titleValue,morebt;
	private ScrollView scrollLayout;
	private ListView listTransaction;
	private ImageView btback;
	private ProgressBar progressMore;
	private LinearLayout morelayout;
	private String stragid,strageName;

	public String setLayoutName() {
		// Sets the inherited isshowpmd flag before the parent builds its layout list.
		isshowpmd=3;
		String lastLayout = "jiaoyilist_layout";
		// Returns a comma-separated list with this screen's layout first and the parent's after
		// it.
		return lastLayout + ","+ super.setLayoutName();
	}

	public void setViewsProperty() {
		super.setViewsProperty();
		listTransaction = (ListView) this.viewHashMapObj.get("listTransaction");
		listTransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Any exception inside, such as a stockList row with fewer than six fields, is
				// swallowed and the tap does nothing.
				try{
					String stockCode="";
					String innerCode="";
					String stockname="";
					// Leaves without navigating when the list is empty, the entry is null or the
					// stock name is empty.
					if (listtrans != null && listtrans.size() > 0) {
						TransactionEntry transactionEntry = listtrans.get(arg2);
						if (transactionEntry != null) {
							innerCode=transactionEntry.getInnerCode().trim();
							stockCode=transactionEntry.getStockCode();
							stockname=transactionEntry.getStockName();
							if ("".equals(stockname) && (stockname.length()==0)) 
								return;
						}else return;
					}else return;
					String stockMark=null;
					// Each stockList row is comma-separated: field 1 is matched against the inner
					// code and field 5 is taken as the mark. The loop never stops early, so the
					// last matching row wins, and stockMark stays null if no row matches.
					for(int i=0;i<StockBaseInfoTableUtil.stockList.size();i++){
						String stockEntry = StockBaseInfoTableUtil.stockList.get(i);
						if(stockEntry!=null && !stockEntry.equals("") && stockEntry.split(",")[1].trim().equals(innerCode)){
							stockMark=stockEntry.split(",")[5];
						}
					}
					// The source tag is set and earlier stock screens are finished before the new
					// request context is built and the next screen is started.
					ChangeStockTool.getInstance().setFromActivityTag(9);
					ChangeStockTool.getInstance().FinishActivitys();
					setRequestParams(stockMark);
					ActivityRequestContext contxt = SystemRequestCommand.getTimeContentRequestContext(getRequestCommand(), innerCode, stockCode, stockname,stockMark);
					contxt.setNeedRefresh(true);
					moveNextActivity(getRequestClass(),contxt, Utility.DEFAULT_MOVETYEP);
				}catch(Exception e){}
			}
		});
		morebt = (TextView) this.viewHashMapObj.get("morebt");
		scrollLayout= (ScrollView) this.viewHashMapObj.get("scrollLayout");
		// Assumes the launching intent carries extras; stragid keys every page request and
		// strageName builds the title.
		Bundle b=this.getIntent().getExtras();
		stragid=b.getString("stragid");
		strageName=b.getString("strageName");
		
		btback=(ImageView) this.viewHashMapObj.get("btback");
		titleValue=(TextView) this.viewHashMapObj.get("titleValue");
		titleValue.setText(strageName+"交易明细");
		
		btback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
				JiaoYiActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		// The text button and the layout around it share one listener, so a tap on either loads
		// the next page.
		morebt.setOnClickListener(btmore);
		
		progressMore=(ProgressBar) this.viewHashMapObj.get("progressMore");
		morelayout=(LinearLayout) this.viewHashMapObj.get("morelayout");
		morelayout.setOnClickListener(btmore);
		
		
		
		// Loads the first page as soon as the views are ready.
		getTransationData(1);
	}
	private View.OnClickListener btmore = new View.OnClickListener() {// 更多
		public void onClick(View v) {
			try {
				// The field is raised first and then passed on, so the footer never requests page
				// 1 again.
				page++;
				showDialog(Process_Dialog);
				getTransationData(page);
				showProgressMore();
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Message 2 means a page arrived and message 3 means there is nothing to show; any other code
	 * goes straight to the default handling.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 2:
				JiaoYiActivity.this.closeDialog(Process_Dialog);
				hideProbar();
				morelayout.setVisibility(View.VISIBLE);
				morebt.setText("查看更多交易明细");
				morebt.setTextColor(JiaoYiActivity.this.getResources().getColor(R.color.more));
				// Example: with 45 records and pages of 20, the list grows to 20, 40, then 45
				// rows; only after the third load does 45 >= 45 hold and the footer disappear.
				if(listtrans.size()>=transRecort_count){
					hideFooter();
					hideProbar();
				}else{
					morelayout.setVisibility(View.VISIBLE);
				}
				// A new adapter over the whole accumulated list is set each time. The ListView is
				// then sized to all its rows, so the outer ScrollView does the scrolling.
				transactionAdapter=new TransactionAdapter(JiaoYiActivity.this.listtrans,JiaoYiActivity.this,JiaoYiActivity.this.listTransaction);
				listTransaction.setAdapter(transactionAdapter);
				setListViewHeightBasedOnChildren(listTransaction);
				transactionAdapter.notifyDataSetChanged();
				// Only while at most one page is loaded (20 rows or fewer) does the outer scroll
				// move near the top; after later pages the position is kept.
				if(listtrans.size()<=size)
					this.post(scrollViewRunable);
				break;
			case 3:
				JiaoYiActivity.this.closeDialog(Process_Dialog);
				hideFooter();
				hideProbar();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	Runnable scrollViewRunable = new Runnable(){
        public void run() {
        	scrollLayout.scrollTo(10,10);
        }
	};
	
	private void showProgressMore(){
		// Recolours the more text with ImageUtil.colorLevel_ and sets the progress bar to GONE.
		morebt.setTextColor(ImageUtil.colorLevel_);
		progressMore.setVisibility(View.GONE);
	}
	
	/**
	 * The parameter shadows the page field; callers pass either 1 or the field's current value.
	 */
	private void getTransationData(int page){
		showDialog(Process_Dialog);
		ActivityRequestContext contxttr = SystemRequestCommand.getTransiactionRequestContext(R.string.COMMAND_TRANSIACTION,stragid, page, size);
		this.addRequestToRequestCache(contxttr);
	}

	public String SetViewOnClickListener() {
		return super.SetViewOnClickListener();
	}

	public Object setEventHandlerInterface() throws ApplicationException {
		// The parent's interface is requested, but this method returns the strategy trade handler
		// instead.
		super.setEventHandlerInterface();
		return EventInterfaceFactory.getJiaoYiStragInterface();
	}

	public boolean isRegisterReceiver() {
		return true;
	}

	public boolean isNeedBindService() {
		return true;
	}

	public boolean isMainActivity() {
		return false;
	}
	@Override
	public void onResume() {// 应用程序重新显示时调用
		super.onResume();
		
		// Pairs with onPause so the analytics library records how long this screen is visible.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	 /**
	  * Sums each row's height, measured with unbounded specs (0 is UNSPECIFIED), and adds one
	  * divider between each pair of rows. Example: 3 rows of 60 px with 2 px dividers give 180 +
	  * 2*2 = 184 px. Every row is built through getView with no recycled view, so the cost grows
	  * with the row count.
	  */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {
         ListAdapter listAdapter = listView.getAdapter();
         if (listAdapter == null) {
                 // pre-condition
                 return;
         }
         int totalHeight = 0;
         for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);  
                listItem.measure(0, 0); 
                int iHeight = listItem.getMeasuredHeight();
                totalHeight +=iHeight;
         }
         ViewGroup.LayoutParams params = listView.getLayoutParams();
         int dimiderHeight=listView.getDividerHeight();
         params.height = totalHeight+ (dimiderHeight*(listAdapter.getCount() - 1));
         listView.setLayoutParams(params);
  }
	    
	 private void hideFooter(){
		 morelayout.setVisibility(View.GONE);
	 }

	 private void hideProbar(){
		 progressMore.setVisibility(View.GONE);
	 }
	 
}

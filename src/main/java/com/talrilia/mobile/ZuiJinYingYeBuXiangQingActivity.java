/*
 * Shows the details of one business office: name, address, phone, an expandable remark and a list
 * of recommended advisers. setViewsProperty runs initData before initLayout. initData reads
 * userId, agencyID and authenticator from the launching intent's extras, shows the progress dialog
 * and queues the detail request, and initLayout then binds the views. setData fills the views from
 * a ZuiJinYingYeBuXiangQingData. The show_more row switches the remark between three lines and no
 * line limit, tracked in the static mState. Tapping an adviser opens the adviser detail web page,
 * and the download text opens a fixed URL in a browser.
 */
package com.talrilia.mobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrilia.mobile.acivity.adapter.NearbyTouGuAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.ZuiJinTouGuData;
import com.talrilia.mobile.data.entity.ZuiJinYingYeBuXiangQingData;
import com.talrilia.mobile.event.impl.ZuiJinYingYeBuXiangQingEventImpl;

import java.util.List;

public class ZuiJinYingYeBuXiangQingActivity extends SystemBasicActivity implements View.OnClickListener {
	// 营业部详情
	private TextView depName;// 营业部名称
	private TextView download;// 下载安心投
	/**
	 * Opened in a browser when the download view is clicked.
	 */
	private String downloadUrl = "http://download.example/anxindown/Default.aspx";// 营业部详情专用url
	private TextView depAddress;// 营业部地址
	private TextView depTel;// 营业部热线
	private RelativeLayout teseshuoming_bg;// 特色说明背景
	private TextView teseshuoming;// 特色说明
	private TextView morenotice;// 更多公告
	private ImageView shrink_up,spread;//收起&展开图标
	private RelativeLayout show_more;//全文公告点击
	private ListView lv_tg;// 推荐投顾列表
	private List<ZuiJinTouGuData> adviserList;
	private NearbyTouGuAdapter adapter;
	private RelativeLayout errorLayout;
	private ScrollView scroll;// 滚动条
	/**
	 * Line limit of the remark while it is collapsed.
	 */
	private  final static int VIDEO_CONTENT_DESC_MAX_LINE = 3;
	private static final int SHOW_CONTENT_NONE_STATE = 0x0000;
	private static final int SHRINK_UP_STATE = 0x0001;
	private static final int SPREAD_STATE = 0x0002;
	/**
	 * Static, so the state is shared by every instance and outlives a destroyed screen; a new
	 * screen starts from whatever state the last one left, first SHRINK_UP_STATE.
	 */
	private static int mState = SHRINK_UP_STATE;
	@Override
	public String setLayoutName() {
		return "yingyebuxiangqing_layout";
	}

	@Override
	public void setViewsProperty() {
		// setData uses the view fields, so it can run only after initLayout has bound them.
		initData();
		initLayout();
	}

	private void initData() {
		// 初始化请求营业部详情
		String userId;// 用户登录id
		String agencyID;// 营业部id
		String authenticator;// 加密串
		Bundle arg = new Bundle();// 从上个界面传过来的
		// The intent must carry extras: the Bundle created above is discarded by this assignment,
		// and a null here makes the getString calls throw.
		arg = this.getIntent().getExtras();
		userId = arg.getString("userId");
		agencyID = arg.getString("agencyID");
		authenticator = arg.getString("authenticator");
		showDialog(Process_Dialog);
		ActivityRequestContext moreRequestContext = SystemRequestCommand.getNearbyDepDetailContext(R.string.COMMAND_NEARBYDEPDETAIL,
				userId, agencyID, authenticator);
		addRequestToRequestCache(moreRequestContext);
	}

	private void initLayout() {

		TextView toptext = (TextView) findViewById(R.id.toptext);
		toptext.setTextSize(Utility.stockTitleFontSize);
		toptext.setText("营业部详情");

		TextView topstocktext = (TextView) findViewById(R.id.topstocktext);
		topstocktext.setVisibility(View.GONE);

		errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
		errorLayout.setOnClickListener(this);

		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		Button search = (Button) findViewById(R.id.search);
		search.setVisibility(View.GONE);

		scroll = (ScrollView)findViewById(R.id.scroll);
		depName = (TextView) findViewById(R.id.depName);
		download = (TextView) findViewById(R.id.download);
		depAddress = (TextView) findViewById(R.id.depAddress);
		depTel = (TextView) findViewById(R.id.depTel);
		teseshuoming_bg = (RelativeLayout) findViewById(R.id.teseshuoming_bg);
		download.setOnClickListener(this);
		teseshuoming = (TextView) findViewById(R.id.teseshuoming);
		show_more = (RelativeLayout) findViewById(R.id.show_more);
		show_more.setOnClickListener(this);
		morenotice = (TextView) findViewById(R.id.morenotice);
		shrink_up = (ImageView) findViewById(R.id.shrink_up);
		spread = (ImageView) findViewById(R.id.spread);
		lv_tg = (ListView) findViewById(R.id.lv_tg);
		adapter = new NearbyTouGuAdapter(this);
		lv_tg.setAdapter(adapter);
		// This runs while the adapter is still empty, so the height comes out as 0 plus the
		// divider height times -1. The height is measured again when setData fills the list.
		setListViewHeightBasedOnChildren(lv_tg);
		lv_tg.setSelector(R.drawable.transparentresult);
		lv_tg.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Ignores taps before setData has provided any advisers.
				if(adviserList == null || adviserList.size() == 0){
					return;
				}
				Intent intent = new Intent();
				// A plain ListView with no header row, so position is used as the list index
				// directly.
				ZuiJinTouGuData data = adviserList.get(position);
				String adviserID = data.getAdviserID();
				Bundle bundle;
				bundle = new Bundle();
				bundle.putString("adviserID", adviserID);
				bundle.putString("title", "投顾详情");
				bundle.putString("link_url", "http://advisor.example/m/article_teacher.aspx?teacherid=");
				intent.setClass(ZuiJinYingYeBuXiangQingActivity.this, WebViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);		
			}});
	}

	/**
	 * 解析营业部详情数据
	 * 
	 */
	public void setData(ZuiJinYingYeBuXiangQingData data) {

		depName.setText(data.getAgencyName());
		depAddress.setText(data.getAddress());
		depTel.setText(data.getPhoneNumber());
		// Hides the whole remark section when CommonUtils.isNull reports the remark.
		if(CommonUtils.isNull(data.getRemark())){
			teseshuoming_bg.setVisibility(View.GONE);
		}else{
			teseshuoming_bg.setVisibility(View.VISIBLE);
			teseshuoming.setText(data.getRemark());
		}
		// A null or empty adviser list hides the list view; otherwise the adapter gets the list
		// and the height is measured again for the new rows.
		if(data.getAdviserList() == null || data.getAdviserList().size() == 0){
			lv_tg.setVisibility(View.GONE);
		}else{
			lv_tg.setVisibility(View.VISIBLE);
			adviserList = data.getAdviserList();
			adapter.setDataList(adviserList);
			setListViewHeightBasedOnChildren(lv_tg);
		}
		
	}

	 /**
	  * Sizes the list to show all rows at once: each row is built with getView, measured and
	  * summed, and then divider height × (count − 1) is added. Example: 3 rows of 120 px with a 2
	  * px divider give 360 + 2 × 2 = 364 px. The adapter must be a NearbyTouGuAdapter or the cast
	  * throws; with no adapter the method returns unchanged.
	  */
	 public void setListViewHeightBasedOnChildren(ListView listView) {
	        // 获取ListView对应的Adapter
	        NearbyTouGuAdapter listAdapter = (NearbyTouGuAdapter)listView.getAdapter();
	        if (listAdapter == null) {
	            return;
	        }
	 
	        int totalHeight = 0;
	        int len = listAdapter.getCount();
	        for (int i = 0; i < len; i++) {
	            View listItem = listAdapter.getView(i, null, listView);
	            // 0 is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural
	            // height.
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
	        }
	 
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
	        listView.setLayoutParams(params);
	    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.download:
			openBrowser(downloadUrl);
			break;
		case R.id.show_more:
			ExpandTextRuningIcon();
			break;
		}
	}

	/**
	 * Flips between collapsed and expanded. Collapsing sets 3 max lines, shows the spread icon and
	 * the "全文" label; expanding sets Integer.MAX_VALUE lines, shows the shrink_up icon and the
	 * "收起" label. Any other mState value leaves everything unchanged.
	 */
	private void ExpandTextRuningIcon() {
		if(mState == SPREAD_STATE){
			teseshuoming.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
			teseshuoming.requestLayout();
			shrink_up.setVisibility(View.GONE);
			spread.setVisibility(View.VISIBLE);
			morenotice.setText("全文");
			mState = SHRINK_UP_STATE;
		}else if(mState == SHRINK_UP_STATE){
			teseshuoming.setMaxLines(Integer.MAX_VALUE);
			teseshuoming.requestLayout();
			shrink_up.setVisibility(View.VISIBLE);
			spread.setVisibility(View.GONE);
			morenotice.setText("收起");
			mState = SPREAD_STATE;
		}
	}
	
	
	/***
	 * 打开浏览器
	 * 
	 * @param url
	 */
	private void openBrowser(String url) {

		// Failures are not caught here, so an exception from starting the activity reaches
		// onClick.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return new ZuiJinYingYeBuXiangQingEventImpl();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public void clearData() {

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}
}

/*
 * Base screen for a paged list of course tabs, with a top bar, swipeable pages and a row of fixed
 * tabs. Subclasses register tabs through addTab inside initViewList; setViewsProperty then wires
 * the top bar, builds the ViewPager and FixedTabsView from mViewList, and requests page 1 of the
 * current tab. Every course request goes through sendRequest with the tab's request ID, mKcType
 * and a page index. setDataList and setDataListError drop any result whose request ID no longer
 * matches the current tab. Tab switches, pull-to-refresh and course-type picks reset the current
 * adapter to page 1 before requesting, and reaching the list end asks for the next page.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.astuetz.viewpager.extensions.TabsAdapter;
import com.astuetz.viewpager.extensions.ViewPagerTabButton;
import com.fedorvlasov.lazylist.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXBaseAdapter;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public abstract class PXKeChengBasicActivity extends PXTabBasicActivity {
	/**
	 * Read from preferences in initNaviView, replaced when the pop menu is picked, and sent with
	 * every course request.
	 */
	protected int mKcType = 1;//课程类型
	/**
	 * Created on the first tap of the type area and reused after that.
	 */
	private PXPopListMenu mPopListMenu;
	protected FixedTabsView mFixedTabs;
	protected ViewPager mViewPager;
	/**
	 * Filled only by addTab and null until the first call; a tab's position in this list is its
	 * ViewPager page index.
	 */
	protected List<TabClassView> mViewList;
	/**
	 * Created lazily by getImageLoader; clearData empties its cache.
	 */
	protected ImageLoader mImageLoader;
	/**
	 * 点击事件监听器
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Ids other than these three are ignored.
			switch(v.getId()){
			case R.id.rl_px_one_topbarcommon_back:
				PXKeChengBasicActivity.this.onBackPressed();
				break;
			case R.id.iv_px_one_topbarcommon_user:
				onUserLogoAction();
				break;
			case R.id.ll_px_one_topbarcommon_type:
				showKcPopMenu(v);
				break;
			}
		}
	};
	
	/**
	 * 课程切换监听器
	 */
	protected FixedTabsView.OnTabChangeListener mOnTabChangeListener = new FixedTabsView.OnTabChangeListener() {
		public void onSelectTab(int index) {
			// Without a network nothing is requested, so the newly selected tab keeps whatever
			// rows it already had.
			if(!Utility.CheckNetwork(getApplication())){
				ToastBasic.showToast(R.string.no_active_network);
			}else{
				KeChengAdapter adapter = getCurrentTab().getListAdapter();
				// Paging is reset so the reply is handled as a first page in setDataList, which
				// compares the reply's page against this index.
				adapter.setPageindex(1);
				adapter.setPagecount(1);
				sendRequest(adapter.getRequestID(), true, adapter.getPageindex());
			}
		}
	};
	
	/**
	 * 课程下拉刷新监听器
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if(!Utility.CheckNetwork(getApplication())){
				ToastBasic.showToast(R.string.no_active_network);
				// No reply will come to end the pull, so the spinner is stopped here.
				refreshView.onRefreshComplete(100);
			}else{
				KeChengAdapter adapter = getCurrentTab().getListAdapter();
				adapter.setPageindex(1);
				adapter.setPagecount(1);
				// No progress dialog here, because the pull header already shows progress.
				sendRequest(adapter.getRequestID(), false, adapter.getPageindex());
			}
		}
	};
	
	/**
	 * 滑到底部监听器
	 */
	private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			KeChengAdapter adapter = getCurrentTab().getListAdapter();
			// The index is raised before sending, so setDataList accepts only the reply for the
			// new page: at page 2, the request and the accepted reply are both page 3. Without a
			// network the index stays put.
			if (adapter.canRequestMore()) {
				if(!Utility.CheckNetwork(getApplication())){
					ToastBasic.showToast(R.string.no_active_network);
				}else{
					int newin = adapter.getPageindex() + 1;
					adapter.setPageindex(newin);
					sendRequest(adapter.getRequestID(), false, adapter.getPageindex());
				}
			}
		}
	};
	
	/**
	 * 课程点击监听器
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(!Utility.CheckNetwork(getApplication())){
				ToastBasic.showToast(R.string.no_active_network);
			}else{
				// Only course items open the studio screen; any other object from the adapter is
				// ignored.
				Object obj = ((Adapter)parent.getAdapter()).getItem(position);
				if(obj instanceof KeChengData){//工作室
					KeChengData kcd = (KeChengData)obj;
					Bundle bundle = new Bundle();
					bundle.putSerializable("kcData", kcd);
					Intent intent = new Intent(PXKeChengBasicActivity.this, PXGongZuoShiActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(0, 0);
					
					//统计点击数据
					try {
						HashMap<String, String> map = new HashMap<String, String>(4);
						map.put("class" + "id", kcd.getClassid());
						map.put("class" + "name", kcd.getClassname());
						map.put("teacher" + "id", kcd.getTeacherid());
						map.put("teacher" + "name", kcd.getTeachername());
						MobclickAgent.onEvent(getApplicationContext(), "click_px_kc", map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	@Override
	public String setLayoutName() {
		return "peixunclass_layout";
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
	public String SetViewOnClickListener() {
		return null;
	}
	
	/**设置EventHandlerInterface*/
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getPXKeChengInterface();
	}
	
	@Override
	public void clearData(){
		if(mViewList != null){
			for(TabClassView tab : mViewList){
				tab.clearData();
			}
		}
		if(mImageLoader != null){
			mImageLoader.clearCache();
		}
		System.gc();
	}
	
	/**
	 * Set in onPause and checked in onResume, so user info is fetched again only after a return
	 * from pause.
	 */
	protected boolean isPause = false;
	
	/**
	 * Must call addTab for each tab, in the same order that getRequestID maps indexes.
	 */
	public abstract void initViewList();
	
	@Override
	public void setViewsProperty() {
		// The order matters: the tabs must exist before initPagerView reads mViewList for the page
		// count, and sendRequest needs mViewPager for getCurrentRequestID.
		super.setViewsProperty();
		ToastBasic.initToast(this);
		initNaviView();
		initViewList();
		initPagerView();//课程界面 根据类型初始化
		sendRequest(getCurrentRequestID(), true, 1);
	}
	
	/**
	 * 初始化导航条
	 */
	private void initNaviView(){
		String typeid = SharedPreferencesManager.readPXId();
		// parseInt throws if the stored id is null or not numeric.
		mKcType = Integer.parseInt(typeid);
		TextView typeTv=(TextView)findViewById(R.id.tv_px_one_topbarcommon_type);
		typeTv.setText(SharedPreferencesManager.readPXName());
		
		findViewById(R.id.rl_px_one_topbarcommon_back).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_px_one_topbarcommon_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.iv_px_one_topbarcommon_user).setOnClickListener(mOnClickListener);
		findViewById(R.id.ll_px_one_topbarcommon_type).setOnClickListener(mOnClickListener);
		
		// When logged in, queues the user request keyed by the numeric user id; parseLong throws
		// on a non-numeric id.
		if(Utility.isLogin()){//登录了
			addRequestToRequestCache(SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER, Long.parseLong(Utility.userinfo.getUserid())));//添加请求
		}
	}

	/**
	 * 用户头像按钮点击
	 */
	private void onUserLogoAction(){
		if(!Utility.CheckNetwork(getApplication())){
			ToastBasic.showToast(R.string.no_active_network);
		}else{
			// Logged-in users go to the favourites screen; others go to login, and that tap is
			// recorded in analytics.
			if(Utility.isLogin()){//登录了
				Intent intent = new Intent(PXKeChengBasicActivity.this, PXShouCangActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}else{
				Utility.loginType = -1;//跳转
				moveNextActivity(LoginMobActivity.class);
				MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
			}
		}
	}
	
	/**
	 * 选择课程
	 * @param v
	 */
	private void showKcPopMenu(View v) {
		if(mPopListMenu==null){
			// Half the screen wide, with the height fitting the content.
			mPopListMenu=new PXPopListMenu(this,Utility.screenWidth/2,ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopListMenu.setOnPopListClickListener(new PXPopListMenu.OnPopListClickListener(){
				@Override
				public void onPopListClick(String id, String name) {
					try{
						// Saves the pick first, then resets the current tab's paging and reloads
						// page 1 with the new type; other tabs keep old-type rows until they are
						// selected again. Exceptions are swallowed.
						SharedPreferencesManager.writePXType(id, name);//写入类型
						mKcType = Integer.parseInt(id);//课程类型
						TextView typeTv=(TextView)findViewById(R.id.tv_px_one_topbarcommon_type);
						typeTv.setText(name);
						KeChengAdapter adapter = getCurrentTab().getListAdapter();
						adapter.setPageindex(1);
						adapter.setPagecount(1);
						sendRequest(getCurrentRequestID(), true, 1);
					}catch(Exception e){
						
					}
				}});
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);//获取坐标
		// Pinned to the top-right with a 30-pixel x offset, and placed just below the tapped view
		// by its on-screen bottom edge.
		mPopListMenu.showAtLocation(v, 
				Gravity.TOP | Gravity.RIGHT, //右上
				30, //x坐标
				location[1]+v.getHeight());//y坐标
	}
	
	/**
	 * 初始化ViewPager、FixedTabs
	 */
	private void initPagerView(){
		// Views are looked up by key in viewHashMapObj, which the parent class fills.
		mViewPager = (ViewPager)viewHashMapObj.get("viewpager");
		mViewPager.setAdapter(new ClassPagerAdapter(this));
		mViewPager.setPageMargin(1);//设置page间间距
		mViewPager.setCurrentItem(0);//默认选中第一个Item
		
		mFixedTabs = (FixedTabsView)viewHashMapObj.get("fixedtabs");//内部自设置监听器，用于处理viewpager设置currentitem
		mFixedTabs.setAdapter(new FixedTabsAdapter(this));//适配fixedtabs
		// Binding the tabs to the pager lets a tap on a tab change the page; the listener then
		// loads that tab.
		mFixedTabs.setViewPager(mViewPager);//绑定viewpager
		mFixedTabs.setOnTabChangeListener(mOnTabChangeListener);//设置课程切换监听器，作用于fixedtabs，用于处理课程切换
	}
	
	/**
	 * 添加课程Tab
	 * @param title
	 * @param adapter
	 */
	public void addTab(String title, KeChengAdapter adapter){
		// A null or empty title adds no tab, which shifts the indexes of every tab after it.
		if(!TextUtils.isEmpty(title)){
			if(mViewList == null){
				mViewList = new ArrayList<TabClassView>();
			}
			TabClassView tab = new TabClassView(title);
			// Inflates the tab's list view if needed and attaches the adapter and all the list
			// listeners to it.
			tab.setListAdapter(adapter);
			mViewList.add(tab);
		}
	}
	
	/**
	 * 获取当前课程子类型
	 * @return
	 */
	public abstract int getRequestID(int index);

	/**
	 * 获取当前请求ID
	 * @return int
	 */
	public int getCurrentRequestID(){
		int currentItem = mViewPager.getCurrentItem();
		// The pager position is mapped to a request command by the subclass.
		int requestID = getRequestID(currentItem);
		return requestID;
	}
	
	/**
	 * 获取当前课程Tab Index
	 * @return int
	 */
	public int getCurrentTabIndex(){
		int currentItem = mViewPager.getCurrentItem();
		return currentItem;
	}
	
	/**
	 * 获取当前课程Tab
	 * @return TabClassView
	 */
	public TabClassView getCurrentTab(){
		return getTab(mViewPager.getCurrentItem());
	}
	
	/**
	 * 获取课程Tab
	 * @param index
	 * @return TabClassView
	 */
	public TabClassView getTab(int index){
		// Throws if no tab was added or the index is out of range.
		return mViewList.get(index);
	}
	
	/**
	 * 发送请求
	 * @param requestID
	 * @param isShowProgress
	 * @param pageindex
	 */
	private void sendRequest(int requestID, boolean isShowProgress, int pageindex){
		// Tab and type changes show the dialog; refresh and paging rely on the list's own
		// indicators.
		if(isShowProgress){
			showDialog(Process_Dialog);
		}
		ActivityRequestContext context = SystemRequestCommand.getPXKeChengRequestContext(requestID, mKcType, pageindex);
		// The request is only queued here; its reply comes back through setDataList or
		// setDataListError.
		addRequestToRequestCache(context);//添加到请求缓存
	}
	
	/**
	 * ViewPagerAdapter
	 */
	class ClassPagerAdapter extends PagerAdapter{
		private Context mContext;
		
		public ClassPagerAdapter(Context context){
			mContext = context;
		}
		
		@Override
		public int getCount() {
			// Zero until tabs exist.
			return mViewList == null ? 0 : mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(mViewList != null){
				// Each tab keeps a single list view, which is detached on destroy and reattached
				// on instantiate, so its rows survive paging away.
				View view = mViewList.get(position).getRefreshListView();
				container.removeView(view);
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(mViewList == null){
				return null;
			}else{
				View view = mViewList.get(position).getRefreshListView();
				container.addView(view);
				return view;
			}
		}
	}
	
	/**
	 * FixedTabsAdapter
	 */
	class FixedTabsAdapter implements TabsAdapter{
		private Context mContext;
		
		public FixedTabsAdapter(Context context){
			mContext = context;
		}
		
		@Override
		public View getView(int position) {
			// A new button is inflated on each call; positions past the tab list get no title.
			ViewPagerTabButton tab = (ViewPagerTabButton)LayoutInflater.from(mContext).inflate(R.layout.fixedtab, null);
			if(position < mViewList.size()){
				tab.setText(mViewList.get(position).getTitle());
			}
			return tab;
		}
	}
	
	/**
	 * 课程分类View
	 */
	class TabClassView{
		String mTitle;
		PullToRefreshListView mRefreshListView;//内容View
		View mFootView;
		KeChengAdapter mAdapter;
		
		public TabClassView(String title){
			mTitle = title;
		}
		
		public String getTitle(){
			return mTitle;
		}
		
		public PullToRefreshListView getRefreshListView(){
			// Inflated once per tab and shared by the pager and the result handlers.
			if(mRefreshListView == null){
				mRefreshListView = (PullToRefreshListView)getLayoutInflater().inflate(R.layout.pulltorefreshlistview, null);
				mRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
			}
			return mRefreshListView;
		}
		
		public View getFootView(){
			// Inflated once so that removeFooterView always sees the same instance that was added.
			if(mFootView == null){
				mFootView = getLayoutInflater().inflate(R.layout.px_list_foot, null);
			}
			return mFootView;
		}
		
		public void setListAdapter(KeChengAdapter adapter){
			mAdapter = adapter;
			getRefreshListView().setAdapter(mAdapter);
			getRefreshListView().setOnRefreshListener(mOnRefreshListener);
			getRefreshListView().setOnLastItemVisibleListener(mOnLastItemVisibleListener);
			getRefreshListView().setOnItemClickListener(mOnItemClickListener);
		}
		
		public KeChengAdapter getListAdapter(){
			return mAdapter;
		}
		
		public void clearData(){
			if(mAdapter != null){
				mAdapter.clear();
			}
		}
	}
	
	/**
	 * 弹出的课程切换列表适配器
	 */
	class PopListAdapter extends HXBaseAdapter<NameValuePair>{

		public PopListAdapter(Context context, int itemLayoutId,
				List<NameValuePair> data) {
			super(context, itemLayoutId, data);
		}

		@Override
		public void bindView(int index, View view) {
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.typeTv = (TextView)view.findViewById(R.id.tv_item);
				view.setTag(holder);
			}
			NameValuePair nv = getItem(index);
			holder.typeTv.setText(nv.getValue());
		}
		
		class ViewHolder{
			TextView typeTv;
		}
	}
	
	/**
	 * 显示课程列表
	 * @param requestID
	 * @param pageindex
	 * @param pagecount
	 * @param list
	 */
	public void setDataList(int requestID, int pageindex, int pagecount, List<KeChengData> list){
		// Drops stale replies. If the user moved from tab 0 to tab 1 before tab 0's reply came
		// back, the IDs differ and the data is only logged. If a refresh reset the index to 1
		// while page 3 was still loading, the page-3 reply fails the page check.
		if(requestID != getCurrentRequestID()){
			LogUtils.d(TAG, "setDataList: 垃圾 返回数据非当前TAB");
		}else{
			TabClassView tab = getCurrentTab();
			KeChengAdapter adapter = tab.getListAdapter();
			if(pageindex != adapter.getPageindex()){
				LogUtils.d(TAG, "setDataList:  垃圾 返回数据非当前页数");
			}else{
				boolean isFirst = (pageindex == 1);
				// isFirst tells the adapter whether this is page 1 or a later page.
				adapter.setPagecount(pagecount);
				adapter.addAll(list, isFirst);
				
				PullToRefreshListView refreshListView = tab.getRefreshListView();
				
				String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
				refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
				refreshListView.onRefreshComplete();

				// With no more pages the footer goes away. On page 1 it is removed and re-added,
				// so there is exactly one, and the list scrolls to the top; later pages leave it
				// in place.
				if(!adapter.canRequestMore()){//已无更多
					refreshListView.getRefreshableView().removeFooterView(tab.getFootView());
				}else{
					if(isFirst){
						refreshListView.getRefreshableView().removeFooterView(tab.getFootView());
						refreshListView.getRefreshableView().addFooterView(tab.getFootView());
						refreshListView.getRefreshableView().setSelection(0);//滑到0
					}
				}
				
				// Shows progress as page over total, for example 2/5.
				ToastBasic.showToast(pageindex + "/" + pagecount);
			}
		}
	}
	
	/**
	 * 课程列表出错
	 * @param requestID
	 * @param pageindex
	 * @param response
	 */
	public void setDataListError(int requestID, int pageindex, String response){
		// Only the tab is checked here, not the page. The refresh is ended and the footer removed,
		// and a failed first page also empties the list.
		if(requestID != getCurrentRequestID()){
			LogUtils.d(TAG, "setDataList: 垃圾 返回数据非当前TAB");
		}else{
			TabClassView tab = getCurrentTab();
			
			PullToRefreshListView refreshListView = tab.getRefreshListView();
			refreshListView.onRefreshComplete();
			refreshListView.getRefreshableView().removeFooterView(tab.getFootView());
			
			if(pageindex == 1){//开始
				tab.getListAdapter().clear();
			}
		}
	}
	
	/**
	 * 设置用户头像
	 * @param map
	 */
	public void setUserInfo(Map<String, Object> map){
		try{
			String logoUrl = CommonUtils.getMapValue("logourl", map);
			// Every "40." in the URL becomes "75." before loading. Any exception, such as a
			// missing URL, is swallowed and the avatar stays as it was.
			logoUrl = logoUrl.replace("40.", "75.");
			
			ImageView logoIv = (ImageView)findViewById(R.id.iv_px_one_topbarcommon_user);
			getImageLoader().DisplayImage(logoUrl, logoIv);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 获取ImageLoader
	 * @return ImageLoader
	 */
	public ImageLoader getImageLoader(){
		if(mImageLoader == null){
			// Uses the application context, so the loader does not hold this activity.
			mImageLoader = new ImageLoader(getApplicationContext());
		}
		return mImageLoader;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs once per return from pause, and resets the flag so later resumes skip it until the
		// next pause.
		if(isPause){
			LogUtils.d(TAG, "课程刷新数据");
			
			if(Utility.isLogin()){//登录了
				addRequestToRequestCache(SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER, Long.parseLong(Utility.userinfo.getUserid())));//添加请求
			}
			isPause = false;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}
}

/*
 * Lets the user pick one main-chart indicator and one sub-chart indicator, and open a parameter
 * screen for a chosen indicator. setViewsProperty fills three lists from the string arrays and
 * attaches three adapters, and one shared item listener routes clicks by list id. Each pick is
 * kept twice: in headerPosition or footerPosition, which the adapters read to place the check
 * image, and in static TargetManager fields, which survive this screen. targetSetBoo tracks which
 * of two panels is shown, so the back button and back key return to the selection panel before
 * finishing. onNightModeChange recolours the lists and rebinds every row through
 * notifyDataSetChanged.
 */
package com.talrilia.mobile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.util.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TargetActivity extends SystemMenuBasicActivity{
	
	private RelativeLayout back;
	private TextView toptext;
	private LinearLayout targetChooseLayout;
	private LinearLayout targetSetLayout;
	private Button targetSetBtn;
	private ListView targetSetListView;
	private ListView headerListView;//选择列表
	private ListView footerListView;
	
	private TargetAdapter targetAdapter;
	private FooterAdapter footerAdapter;
	private HeaderAdapter headerAdapter;
	
	private List <String> targetStrList = new ArrayList<String>();
	/**
	 * Positions 0 and 3 are section titles that TargetAdapter draws as headers and disables, so
	 * only the other seven rows can be clicked. The click handler turns a row into
	 * TARGET_SET_INDEX by subtracting one, so MACD at position 4 gives 3 and index 2 is never
	 * produced.
	 */
	private String[] targetStr = {"主图指标","MA(均线)","BOLL(布林通道)","副图指标","MACD(移动平均线)",
			"KDJ(随机指标)","RSI(相对强弱指标)","BIAS(乖离率)","CCI(顺势指标)"};
	private String[] headerStr = {"MA(均线)","BOLL(布林通道)"};
	/**
	 * The footer list starts with VOL, which the settings list lacks, so the two lists number
	 * their indicators differently. For example, MACD is footer position 1 but settings index 3.
	 */
	private String[] footerStr = {"VOL(成交量)","MACD(移动平均线)","KDJ(随机指标)","RSI(相对强弱指标)","BIAS(乖离率)","CCI(顺势指标)"};
	
	private List <String> headerStrList = new ArrayList<String>();
	private List <String> footStrList = new ArrayList<String>();
	
	/**
	 * Holds the row that shows the check image. It is loaded from TargetManager before the adapter
	 * is attached, so the previous choice appears on first draw.
	 */
	private int footerPosition = 0;//选的副图指标的状态
	private int headerPosition = 0;
	
	
	/**
	 * True while the settings panel is visible. Both the on-screen back handler and onKeyDown read
	 * it to decide between switching panels and finishing.
	 */
	private boolean targetSetBoo = false;//是否指标设置昂钮Boo
	
	
	
	/**
	 * This colour only applies until onNightModeChange replaces it with the theme's list text
	 * colour. All three adapters read it each time they bind a row.
	 */
	private int targetFontColor = -13092808;

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		return "target_layout";
	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	@Override
	public void setViewsProperty() {
		isneedchangemenubg = false;//不需要替换menubar图片
		super.setViewsProperty();
		// 获得控件ID
		back = (RelativeLayout) viewHashMapObj.get("back");
		back.setOnClickListener(btnListener);
		
		toptext = (TextView) viewHashMapObj.get("toptext");
		toptext.setText("技术指标选择");
		
		targetChooseLayout = (LinearLayout) viewHashMapObj.get("targetChooseLayout");//指标选择
		targetSetLayout = (LinearLayout) viewHashMapObj.get("targetSetLayout");//指标设置
		// The screen always opens on the selection panel, and targetSetBtn is the only way to
		// reach the settings panel.
		targetSetLayout.setVisibility(View.GONE);
		targetSetBtn = (Button) viewHashMapObj.get("targetSetBtn");
		targetSetBtn.setOnClickListener(btnListener);
		
		
		//选择列表
		headerListView = (ListView) viewHashMapObj.get("headerListView");
		footerListView = (ListView) viewHashMapObj.get("footerListView");
		
		// addAll appends to the list, so a second run of this method would duplicate every row.
		Collections.addAll(headerStrList, headerStr);
		Collections.addAll(footStrList, footerStr);
		
		// Must be set before setAdapter, because the first getView compares each row with
		// headerPosition.
		headerPosition = TargetManager.TARGET_HEADER_INDEX;
		headerAdapter = new HeaderAdapter(this);
		headerListView.setAdapter(headerAdapter);
		// headerListView, footerListView and targetSetListView share itemListener, which tells
		// them apart by the AdapterView's id.
		headerListView.setOnItemClickListener(itemListener);
		
		footerPosition = TargetManager.TARGET_FOOTER_INDEX;
		footerAdapter = new FooterAdapter(this);
		footerListView.setAdapter(footerAdapter);
		footerListView.setOnItemClickListener(itemListener);
		
		
		Collections.addAll(targetStrList, targetStr);
		targetSetListView = (ListView) viewHashMapObj.get("targetSetListView");
		targetAdapter = new TargetAdapter(this);
		targetSetListView.setAdapter(targetAdapter);
		targetSetListView.setOnItemClickListener(itemListener);
		
	}
	
	
	/**
	 * 夜间模式接口
	 */
	@Override
	public void onNightModeChange(boolean isNight){
		super.onNightModeChange(isNight);
		// This reads views and adapters created in setViewsProperty, so it only works after that
		// method has run.
		findViewById(R.id.mainLayout).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_APP_BG,isNight));
		targetSetBtn.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_NAV_ITEM_BTN,isNight));
		findViewById(R.id.ztzb_bg).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG,isNight));
		findViewById(R.id.ftzb_bg).setBackgroundColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG,isNight));
		((TextView)findViewById(R.id.ztzb_tv)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE,isNight));
		((TextView)findViewById(R.id.ftzb_tv)).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE,isNight));
		
		Drawable divRes = ThemeUtils.getDrawable(getResources(), ThemeUtils.IMAGE_KEY_SLIDABLE_LIST_DIVIDER,isNight);
		int listview_background_color = ThemeUtils.getColor(this,ThemeUtils.COLOR_KEY_LISTVIEW_BG,isNight);
		
		// 主图指标
		headerListView.setBackgroundColor(listview_background_color);
		headerListView.setDivider(divRes);
		// ListView.setDivider resets the divider height to the drawable's own height, so the fixed
		// height has to be set again after each setDivider call.
		headerListView.setDividerHeight(2);
		
		footerListView.setBackgroundColor(listview_background_color);
		footerListView.setDivider(divRes);
		footerListView.setDividerHeight(2);
		
		targetSetListView.setBackgroundColor(listview_background_color);
		targetSetListView.setDivider(divRes);
		targetSetListView.setDividerHeight(2);
		
		// The colour is updated before the three notifyDataSetChanged calls so that every rebound
		// row picks up the new theme text colour.
		targetFontColor = ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT,isNight);
		headerAdapter.notifyDataSetChanged();
		footerAdapter.notifyDataSetChanged();
		targetAdapter.notifyDataSetChanged();
	}
	
	

	/**
     * 设置接口事件处理
     */
	
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return null;
	}

	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
	
	// 监听设置btn
	View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			final int id = v.getId();
			if (id == R.id.back) {
				// Keep this branch in step with onKeyDown, which switches the panels back the same
				// way.
				if (targetSetBoo) {//在设置界面时
					targetSetBoo = false;
					targetChooseLayout.setVisibility(View.VISIBLE);
					targetSetLayout.setVisibility(View.GONE);
					toptext.setText("技术指标选择");
					targetSetBtn.setVisibility(View.VISIBLE);
				} else {
					finish();
				}

			} else if (id == R.id.targetSetBtn) {
				// Hiding targetSetBtn on the settings panel means it cannot be pressed twice. The
				// back branch shows it again.
				targetSetBoo = true;
				targetChooseLayout.setVisibility(View.GONE);
				targetSetLayout.setVisibility(View.VISIBLE);
				toptext.setText("技术指标设置");
				targetSetBtn.setVisibility(View.GONE);
			}
		}
	};
	
	// 设置List点击事件
		private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position,long id) {

				int i = a.getId();
				if (i == R.id.headerListView) {
					// The local position drives the check image in this list. The static field
					// keeps the choice after this activity is gone.
					headerPosition = position;
					headerAdapter.notifyDataSetChanged();
					TargetManager.TARGET_HEADER_INDEX = position;
				} else if (i == R.id.footerListView) {
					footerPosition = position;
					footerAdapter.notifyDataSetChanged();
					TargetManager.TARGET_FOOTER_INDEX = position;
				} else if (i == R.id.targetSetListView) {
					
					// There is no default case. Header positions 0 and 3 are disabled in
					// TargetAdapter and never reach this switch. The call below receives null as
					// its second argument, so the selection travels only through the static index.
					switch (position) {
					case 1:TargetManager.TARGET_SET_INDEX = 0;break;//ma
					case 2:TargetManager.TARGET_SET_INDEX = 1;break;//boll
					case 4:TargetManager.TARGET_SET_INDEX = 3;break;//macd
					case 5:TargetManager.TARGET_SET_INDEX = 4;break;//kdj
					case 6:TargetManager.TARGET_SET_INDEX = 5;break;//rsi
					case 7:TargetManager.TARGET_SET_INDEX = 6;break;//bias
					case 8:TargetManager.TARGET_SET_INDEX = 7;break;//cci
					}
					moveNextActivity(TargetSetActivity.class, null);
				}
			}
		};
	
	// 指标设置ListView Adapter
	private class TargetAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public TargetAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return targetStrList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// These positions must match the header test in getView and the titles in targetStr,
			// or a header becomes clickable or a real indicator is disabled.
			if(position==0||position==3) return false;
			else return super.isEnabled(position);
		}

		public View getView(final int position, View convertView,	ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view. Its child lookups are
			// cached in a ViewHolder stored as the view's tag.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.targetsetitem, null);
				viewHolder.targetTitleLayout = (RelativeLayout) convertView.findViewById(R.id.targetTitleLayout);
				viewHolder.targetContentLayout = (RelativeLayout) convertView.findViewById(R.id.targetContentLayout);
				viewHolder.targetTitle = (TextView) convertView.findViewById(R.id.targetSetTitle);
				viewHolder.targetText = (TextView) convertView.findViewById(R.id.targetSetText);
				viewHolder.targetImg = (ImageView) convertView.findViewById(R.id.targetSetImg);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Each branch sets the visibility of both layouts and the image, because a recycled
			// view may last have been drawn as the other kind of row.
			if(position==0||position==3){
				viewHolder.targetTitleLayout.setVisibility(View.VISIBLE);
				// The header background is fetched at every bind, using the overload of getColor
				// that takes no night flag.
				viewHolder.targetTitleLayout.setBackgroundColor(ThemeUtils.getColor(TargetActivity.this, ThemeUtils.COLOR_KEY_SLIDABLE_LIST_HEADER_BG));
				
				viewHolder.targetContentLayout.setVisibility(View.GONE);
				viewHolder.targetTitle.setTextColor(targetFontColor);
				viewHolder.targetTitle.setText(targetStrList.get(position));
				viewHolder.targetImg.setVisibility(View.GONE);
			}else{
				viewHolder.targetTitleLayout.setVisibility(View.GONE);
				viewHolder.targetContentLayout.setVisibility(View.VISIBLE);
				viewHolder.targetText.setTextColor(targetFontColor);
				viewHolder.targetText.setText(targetStrList.get(position));
				viewHolder.targetImg.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}
	/**
	 * Caches the child views of one targetsetitem row, so recycled rows skip findViewById.
	 */
	public final class ViewHolder{
		RelativeLayout targetTitleLayout;//指标标题
		RelativeLayout targetContentLayout;//指标内容
		TextView targetTitle;
		TextView targetText;
		ImageView targetImg;
	}
	
	
	
	// 主图指标ListView Adapter
	private class HeaderAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public HeaderAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return headerStrList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,	ViewGroup parent) {
			HeaderViewHolder headerHolder;
			if(convertView==null){
				headerHolder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.targetchooseitem, null);
				headerHolder.headerTargetText = (TextView) convertView.findViewById(R.id.targetText);
				headerHolder.headerTargetImg = (ImageView) convertView.findViewById(R.id.targetImg);
				convertView.setTag(headerHolder);
			}else{
				headerHolder = (HeaderViewHolder)convertView.getTag();
			}
			headerHolder.headerTargetText.setTextColor(targetFontColor);
			headerHolder.headerTargetText.setText(headerStrList.get(position));
			
			// Exactly one row, the one equal to headerPosition, shows the check image. Every other
			// row hides it explicitly, since recycled views keep the last state they were given.
			if(position == headerPosition){
				headerHolder.headerTargetImg.setVisibility(View.VISIBLE);
			}else{
				headerHolder.headerTargetImg.setVisibility(View.GONE);
			}
		
			return convertView;
		}
		
	}	public final class HeaderViewHolder{
		TextView headerTargetText;
		ImageView headerTargetImg;
	}
	
	// 副图指标ListView Adapter
	private class FooterAdapter extends BaseAdapter{
			private LayoutInflater inflater;
			public FooterAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			}

			public int getCount() {
				return footStrList.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Works the same way as HeaderAdapter.getView, but over footStrList with
			 * footerPosition. Its rows run from VOL at 0 to CCI at 5.
			 */
			public View getView(final int position, View convertView,	ViewGroup parent) {
				FooterViewHolder footerHolder;
				if(convertView==null){
					footerHolder = new FooterViewHolder();
					convertView = inflater.inflate(R.layout.targetchooseitem, null);
					footerHolder.footerTargetText = (TextView) convertView.findViewById(R.id.targetText);
					footerHolder.footerTargetImg = (ImageView) convertView.findViewById(R.id.targetImg);
					convertView.setTag(footerHolder);
				}else{
					footerHolder = (FooterViewHolder)convertView.getTag();
				}
				footerHolder.footerTargetText.setTextColor(targetFontColor);
				footerHolder.footerTargetText.setText(footStrList.get(position));
				
				// If TARGET_FOOTER_INDEX holds a value outside 0 to 5, no row matches, and no
				// check image appears.
				if(position == footerPosition){
					footerHolder.footerTargetImg.setVisibility(View.VISIBLE);
				}else{
					footerHolder.footerTargetImg.setVisibility(View.GONE);
				}
				
				return convertView;
			}
			
		}
		public final class FooterViewHolder{
			TextView footerTargetText;
			ImageView footerTargetImg;
		}
	
	/**
	 * 监听按键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the settings panel the key is consumed and only the panels switch. Otherwise finish()
		// runs and the event still falls through to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (targetSetBoo) {//在设置界面时
				targetSetBoo = false;
				targetChooseLayout.setVisibility(View.VISIBLE);
				targetSetLayout.setVisibility(View.GONE);
				toptext.setText("技术指标选择");
				targetSetBtn.setVisibility(View.VISIBLE);
				return true;
			}
			// 按下回退按钮
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 统计页面
	 */
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause, so the analytics library can record time
		// spent on this page.
		MobclickAgent.onResume(this);
	}

	/**
	 * 统计页面
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	
}

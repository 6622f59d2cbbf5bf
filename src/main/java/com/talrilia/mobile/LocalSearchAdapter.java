/*
 * List adapter for LocalSearchActivity rows, each a comma-separated string whose fields 0, 1, 3
 * and 4 are used as inner code, code, name and mark. getView shows "name  ( code )" with every
 * match of the activity's searchtext highlighted, plus an add button. A click on that button
 * checks the network and a cap of 200 entries, adds the inner code through Utility.addStockRecent,
 * writes the entry to WidgetStockManager, and for a user whose state is 1 queues a request on the
 * activity. The activity is fetched from ResourceManagerUtils.getActivity() and cast.
 * showCustomeDialog offers to keep adding or to open GridActivity.
 */
package com.talrilia.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.activity.basic.SystemBasicAdapter;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.mobile.util.Util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchAdapter extends SystemBasicAdapter {

	/**
	 * One holder field is shared by all rows; getView reassigns it for each row, and
	 * setViewsProperty uses whatever it last held.
	 */
	private LocalSearchAdapter.ViewHolder holder = null;
	private Context context;
	private Toast toast;
	private Toast addToast;
	private boolean isHideAddBtn;
	private LocalSearchActivity activity;
	
	/**
	 * Stored as the row view's tag so recycled rows skip the lookups in the view map.
	 */
	class ViewHolder {
		TextView textView;
		ImageView imgView;
		RelativeLayout imgViewLayout;
	}
	
	public LocalSearchAdapter(Context context, List<?> list, ListView lv) {
		super(context, list, lv);
		this.context=context;
	}
	
	public LocalSearchAdapter(Context context, List<?> list, ListView lv,boolean hide) {
		super(context, list, lv);
		this.context=context;
		this.isHideAddBtn=hide;
	}
	
	
	public String setLayoutName() {
		return "searchitem_layout";
	}

	public void setViewsProperty() {
		holder.textView.setTextSize(Utility.fontSizeStockListviewStockName);
		holder.textView.setMinimumHeight(Utility.heightStockListviewitem);
		holder.textView.setPadding(20, 0, 0, 0);
	}
	
	public View getView(int position, View convertView, ViewGroup par) {
		try {
				int layoutResID = getResourceId("layout", getLayoutRoot(setLayoutName()));
				// Inflates and looks up child views only when no recycled view is passed in.
				if (convertView == null) {
					convertView = mInflater.inflate(layoutResID, null);
					this.viewHashMapObj = getViewInLayout(convertView);
					holder = new ViewHolder();
					
					holder.textView = (TextView) viewHashMapObj.get("search_stockView");
					holder.imgView = (ImageView) viewHashMapObj.get("search_btn");
					holder.imgViewLayout = (RelativeLayout) viewHashMapObj.get("search_btnLayout");
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
					String stockcontext = (String)items.get(position);
					String stockcontexts[] = stockcontext.split(",");
					// For an item "a,b,c,d,e" the shown text is "d  ( b )".
					String text = stockcontexts[3]+"  ( "+stockcontexts[1]+" )";
					
					if(activity == null){
						activity = (LocalSearchActivity) ResourceManagerUtils.getActivity();
					}
						// 高亮显示匹配搜索内容的部分
						Pattern p = Pattern.compile(activity.searchtext);
						Matcher m = p.matcher(text);
						
						SpannableStringBuilder style=new SpannableStringBuilder(text);
						
						style.setSpan(new ForegroundColorSpan(ImageUtil.colorUnchange), 0,  
								text.length(),  Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
						
						while (m.find() && !activity.searchtext.equals(""))
						{
							style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.color_drgable_listview_red)), m.start(), m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							style.setSpan(new ForegroundColorSpan(Color.WHITE), m.start(), m.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						holder.textView.setText(style);
				
				// A row whose inner code is already in shareStockRecent shows the added drawable
				// and its button layout is disabled.
				String innerCodeTag = stockcontexts[0];
				if(Utility.isHaveStock(innerCodeTag, Utility.shareStockRecent)){
					holder.imgView.setBackgroundResource(R.drawable.addsuccess);
					holder.imgViewLayout.setEnabled(false);
				}else{
					holder.imgView.setBackgroundResource(ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_SEARCH_ADD, isNight));
					holder.imgViewLayout.setEnabled(true);
				}
				
				// The layout's tag holds the image view and the image view's tag holds the split
				// fields, so the click handler recovers both from the clicked view.
				holder.imgView.setTag(stockcontexts);
				holder.imgViewLayout.setTag(holder.imgView);
				holder.imgViewLayout.setOnClickListener(itemListener);
				// When isHideAddBtn is set, the add button and its layout are hidden.
				if(isHideAddBtn){
					holder.imgView.setVisibility(View.GONE);
					holder.imgViewLayout.setVisibility(View.GONE);
				}else{
					holder.imgView.setVisibility(View.VISIBLE);
					holder.imgViewLayout.setVisibility(View.VISIBLE);
				}
				
		}catch(Exception e){
		}
		return convertView;
	}
	
	private View.OnClickListener itemListener = new View.OnClickListener(){
		public void onClick(View v) {
			try{
					// The activity is fetched again on each click rather than taken from an
					// earlier getView.
					activity = (LocalSearchActivity) ResourceManagerUtils.getActivity();
					if (!Util.isNetworkConnected()) {
						if (addToast == null) {
							addToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
						}
						Util.toastCancel(addToast);
						addToast.setText(context.getText(R.string.networkInfo).toString());
						addToast.show();
					} else {
						// The cap is checked before adding: with 200 or more entries only the
						// limit message is shown.
						if (Utility.shareStockRecent.size() >= 200) {
							if (toast == null) {
								toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
							}
							Util.toastCancel(toast);
							toast.setText("自选股已超过200只，请删除后再添加");
							toast.show();
						} else {
							ImageView tempImg = (ImageView)v.getTag();
							String stockContext[] = (String[])tempImg.getTag();
							String innerCode = stockContext[0];
							String stockCode = stockContext[1];
							String stockName = stockContext[3];
							String stockMark = stockContext[4];
							// WidgetStockManager.addStock runs whatever showText returns; only the
							// success text marks the row as added, disables it and shows the
							// confirmation.
							String showText = Utility.addStockRecent(innerCode, Utility.shareStockRecent, false);
								//写入widget中
						WidgetStockManager.addStock(stockName, innerCode, stockCode,stockMark);
							
							if ("添加成功".equals(showText)) {
								tempImg.setBackgroundResource(R.drawable.addsuccess);
								v.setEnabled(false);
								// A server request is queued only when userinfo is non-null and
								// its state is 1.
								if(Utility.userinfo!=null && Utility.userinfo.getState()==1){
									String usertoken=Utility.userinfo.getUsertoken();
									ActivityRequestContext requestContext = SystemRequestCommand.getMyGoodsManageRequestContext(R.string.COMMAND_ADD_MYGOODS, innerCode, usertoken);
									activity.addRequestToRequestCache(requestContext);
								}
								
								if (toast == null) {
									toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
								}
								Util.toastCancel(toast);
								toast.setText("已添加至自选股");
								toast.show();
							}	
						}
					}
			}catch(Exception e){
				
			}
		}
	};
    
    /**
     * The positive button only dismisses the dialog; the neutral one shows a progress dialog,
     * builds a snapshot request for all recent entries, moves to GridActivity and finishes the
     * activity.
     */
    public void showCustomeDialog(LocalSearchActivity act,String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle("提示信息");
		dialog.setMessage(msg);
		dialog.setPositiveButton("继续添加", positiveButtonListener);
		dialog.setNeutralButton("进入自选", neutralButtonListener);
		dialog.create().show();
	}
    public DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	public DialogInterface.OnClickListener neutralButtonListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			activity.showDialog(SystemBasicActivity.Process_Dialog);
			ActivityRequestContext contxt = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZXG, Utility.getStockRecent(Utility.shareStockRecent), 0, 1);
			contxt.setNeedRefresh(true);
			activity.moveNextActivity(GridActivity.class, contxt, Utility.DEFAULT_MOVETYEP);
			activity.finish();
		}
	};
	
	
}

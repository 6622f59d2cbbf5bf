/*
 * Base list adapter whose rows are inflated by resource name and bound through a shared
 * ViewHolder. getView gets the layout from setLayoutName and builds a name-to-view map with
 * BasicAdapterUtils. The subclass then copies those views into a fresh ViewHolder through
 * setViewsProperty, and the holder is stored on the row for reuse. The viewholder field always
 * points at the holder of the row being drawn. setListViewContent and doSelfAdaptive read that
 * field, so they must run right after getView sets it.
 */
package com.talrilia.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.BasicImageLoader;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.view.CircularImage;
import com.talrilia.mobile.view.CollapsibleTextView;

import java.util.HashMap;
import java.util.List;

public abstract class BasicAdapter extends BaseAdapter{	
	/** 大分辨率下的列表行高*/
	public static final int BIG_PIX_VIEW_HEIGHT=115;
	/** 普通分辨率下的列表行高*/
	public static final int NORMAL_PIX_VIEW_HEIGHT=96;
	/** 小分辨率下的列表行高*/
	public static final int SMALL_PIX_VIEW_HEIGHT=55;
	/**小分辨率下的列表行高*/
	public static final int SMALL_BIG_PIX_VIEW_HEIGHT=74;
	
	protected LayoutInflater mInflater;
	protected List<?> items;
	protected HashMap<String, View> viewHashMapObj=null;
	public ListView listView;
	private GridView gridView;
	public BasicImageLoader imageLoader;
	public Context context;
	
	public ViewHolder viewholder;
	
	/**
	 * Unlike the ListView constructor, this one never creates imageLoader and leaves listView
	 * null, so subclasses built on a GridView cannot use either.
	 */
	public BasicAdapter(Context ctx,List<?> list,GridView gridView) {
		context = ctx;
		mInflater = LayoutInflater.from(ctx);
		items = list;
		this.gridView=gridView;
	}
	
	public BasicAdapter(Context ctx,List<?> list,ListView listView) {
		context = ctx;
		mInflater = LayoutInflater.from(ctx);
		items = list;
		this.listView=listView;
		if(this.isNeedImageLoader()){
			imageLoader = new BasicImageLoader();
		}
	}

	public abstract String setLayoutName();
    public abstract boolean isNeedImageLoader();
	public abstract void setViewsProperty(HashMap<String, View> viewHashMapObj);
	public abstract void setListViewContent(List<?> datalist, int position);
	public abstract boolean isSelfAdapter();

	
	public void setitems(List<?> list){
		items = list;
	}
	
	public void notifyDataSetChanged(){
		super.notifyDataSetChanged();
	}
	
	public int getCount() {
		// A null list counts as empty, so getView is asked for no rows.
		return (items == null) ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public View getView(int position, View convertView,ViewGroup par) {
		try{
			// For a name such as "newscommentlist_layout", the layout resource is the part before
			// the first underscore, "newscommentlist", while getViewInLayout reads the view list
			// from the string resource with the full name.
			int id = BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			// Views are looked up and adapted only when a row is first inflated; a recycled row
			// brings its ViewHolder back through its tag.
			if (convertView == null) {			
				convertView = mInflater.inflate(id, null);		
				this.viewHashMapObj=BasicAdapterUtils.getViewInLayout(context,convertView, setLayoutName());				
				viewholder=new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
				if(this.isSelfAdapter()){
					doSelfAdaptive(convertView);
				}	
			}else{				
				viewholder=(ViewHolder) convertView.getTag();
			}		
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			// Runs while viewholder points at this row's holder, so subclasses bind through that
			// field rather than through convertView.
			setListViewContent(items, position);
		}catch(Exception e2){
			e2.printStackTrace();
		}
		return convertView;	
	}
	
	/**
	 * The row container must sit in a LinearLayout, because its LayoutParams are cast to that
	 * type. Heights are pixels chosen by screen width: a width of 540 fails the 640 check and
	 * passes 480, which gives 96.
	 */
	public void doSelfAdaptive(View convertView){
		//若可以自适应，需要重写该函数
		RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.item_container);
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)layout.getLayoutParams();	
		RelativeLayout.LayoutParams listParams ;
		if(Utility.screenWidth>=640){
			param.height=this.BIG_PIX_VIEW_HEIGHT;
			viewholder.title.setTextSize(17);
		}else if(Utility.screenWidth>=480){
			param.height=this.NORMAL_PIX_VIEW_HEIGHT;	
		}else if(Utility.screenWidth>=320){
			param.height=this.SMALL_BIG_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);
			listParams= (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			listParams.setMargins(0, 5, 5, 5);
			listParams.width=70;
			listParams.height=47;
			viewholder.img.setLayoutParams(listParams);
		}else{
			param.height=this.SMALL_PIX_VIEW_HEIGHT;
			viewholder.time.setTextSize(15);
			listParams= (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			listParams.setMargins(0, 5, 5, 5);
			listParams.width=70;
			listParams.height=47;
			viewholder.img.setLayoutParams(listParams);
			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewholder.imgtop.getLayoutParams();
			params.height=55;
			viewholder.imgtop.setLayoutParams(params);
		}
		layout.setLayoutParams(param);
	}
	
	public void refreshData(List<?> list){
		// Clears the old list before switching, unless the caller passes that same list.
		if(items!=null&&items.size()>0&&items!=list){
			items.clear();
		}
		setitems(list);
		notifyDataSetChanged();
	}
	
	/**
	 * ViewHolder 
	 *实现 View 的重复利用，注意每个Layout包含的view不同，此处也需要相应地变化
	 *对照：public interface R.id 和  layout对应的.xml
	 **/
	public class ViewHolder{
		public RelativeLayout item_container;
		public RelativeLayout item_container0;
		public LinearLayout divider;      	//分割线
		public TextView title;      		//标题
		public TextView title0;      		//标题
		public TextView time;               //时间
		public TextView praise_backimg;     //注释用
		public ImageView imgtop;            //图片线上方
		public ImageView img;				//图片
		public ImageView no_hotcomment;		//暂无专家评论
		public String id;                   //每个item的内容id
		public ImageView xhtImage;          //套红图标
		public LinearLayout threeLayout;    //3张派发图
		public ImageView threeImage1;
		public ImageView threeImage2;
		public ImageView threeImage3;
		public LinearLayout partLayout;		 // 板块
		public TextView partName;          // 板块名称
		public ImageView specialnewsimg;   //专题新闻中图片
		public TextView timetitle;         //时间、题目第一列
		public LinearLayout newslistrightimgitembg;//栏目栏右边底部小图
		public TextView parentusername;    //父评论用户名   
		public TextView username;          //用户名      
		public TextView reback;             //快速回复
		public TextView praiseCount;        //赞
		public TextView commentReply;       //回复
		public LinearLayout newcomment;    //最新评论	
		public LinearLayout hotcomment;    //热门评论
		public ImageView isexpert;
		public CollapsibleTextView coltextview;  
		public CircularImage circularImage;  //新版栏目栏左边小图
		public TextView summary;           // 摘要  
		public ImageView  newsgo;                    //图片
	}
	 
	public void clearData(List<?> list) {
		// Empties the given list in place and makes it the adapter's data, so the view redraws
		// with no rows.
		list.removeAll(list);
		setitems(list);
		notifyDataSetChanged();
	}
}

/*
 * Binds comment rows for a CommentActivity list, including placeholder rows that mark section
 * states. getView is replaced so each bind also wires two clicks. The quick-reply click tells the
 * activity which comment is being answered, and the praise click sends users who are not logged in
 * to the login screen. setListViewContent picks what a row shows from the entry's tag, fills in
 * text and praise state, and loads the avatar through the inherited imageLoader. The list's
 * visibility follows whether dataSource is empty.
 */
package com.talrilia.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.LoginActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.BasicImageLoader;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.news.CommentActivity;
import com.talrilia.mobile.news.entity.CommentList;
import com.talrilia.mobile.view.CircularImage;
import com.talrilia.mobile.view.CollapsibleTextView;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BasicAdapter {
	private CommentActivity context;
	private List<CommentList> dataSource;
	
	/**
	 * The context must be a CommentActivity or the cast fails; dataSource and the inherited items
	 * start as the same list.
	 */
	public CommentAdapter(Context ctx, List<?> list, ListView listView) {
		super(ctx, list,listView);
		dataSource = (List<CommentList>) list;
		context=(CommentActivity)ctx;
	}
	
	public String setLayoutName(){
		return "newscommentlist_layout";
	}
	
	public boolean isNeedImageLoader(){
		return true;
	}

	@Override
	public void setViewsProperty(HashMap<String, View> viewHashMapObj) {
		viewholder.item_container = (RelativeLayout) viewHashMapObj.get("item_container");
		viewholder.newslistrightimgitembg =(LinearLayout)viewHashMapObj.get("newslistrightimgitembg");
		viewholder.time=(TextView) viewHashMapObj.get("time");
		// The avatar is the "img" entry of the layout's view list, held as a CircularImage rather
		// than in the img field.
		viewholder.circularImage=(CircularImage) viewHashMapObj.get("img");
		viewholder.username=(TextView) viewHashMapObj.get("username");
		viewholder.praiseCount=(TextView) viewHashMapObj.get("praiseCount");
		viewholder.newcomment=(LinearLayout) viewHashMapObj.get("newcomment");
		viewholder.hotcomment=(LinearLayout) viewHashMapObj.get("hotcomment");
		viewholder.reback=(TextView) viewHashMapObj.get("reback");
		viewholder.coltextview=(CollapsibleTextView) viewHashMapObj.get("coltextview");
		viewholder.commentReply=(TextView) viewHashMapObj.get("comment_reply");
		viewholder.parentusername=(TextView) viewHashMapObj.get("parentusername");
	}


	@Override
	public void setListViewContent(List<?> datalist, int position) {
		final CommentList tmpNews=(CommentList)datalist.get(position);
		// A tag above 0 marks a real comment. 0 shows only the hot-comment block, -1 only the
		// new-comment block, and -2 hides all three. Any other value leaves whatever visibility a
		// recycled row had.
		if(tmpNews.getTag()>0){
			viewholder.coltextview.setTextColor(0xFF353535);
			viewholder.newslistrightimgitembg.setBackgroundColor(Color.parseColor("#ffeaeaea"));
			viewholder.item_container.setBackgroundResource(R.drawable.newsitem);
			//回复用户
			if(tmpNews.getParentId()>0){
				// A reply shows the parent's name and the reply label; a null or empty parent name
				// falls back to a fixed display name.
				viewholder.parentusername.setVisibility(View.VISIBLE);
				viewholder.commentReply.setVisibility(View.VISIBLE);
			   if(tmpNews.getParentUserName()==null||tmpNews.getParentUserName().length()==0){
				   viewholder.parentusername.setText("和讯网友");
			   }else{
				   viewholder.parentusername.setText(tmpNews.getParentUserName());
			   }
			}
			else{
				viewholder.parentusername.setVisibility(View.GONE);
				viewholder.commentReply.setVisibility(View.GONE);
			}
			//用户名
			viewholder.username.setText(tmpNews.getUserName());
			//时间
			viewholder.time.setText(tmpNews.getPostTime());
			viewholder.id=tmpNews.getCommentId();
		    //赞
			viewholder.praiseCount.setText(tmpNews.getPraiseCount());
			// Only 0 and 1 change the praise icon and colour; any other value keeps what a
			// recycled row showed.
			if(tmpNews.getIsPraise()==0){
				viewholder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_zan, 0, 0, 0);//赞
				viewholder.praiseCount.setTextColor(0xffcccccc);
			}else if(tmpNews.getIsPraise()==1){
				viewholder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_agree, 0, 0, 0);//赞
				viewholder.praiseCount.setTextColor(0xffaa0000);
			}
			
			//摘要
			String content=getContent(tmpNews.getContent());
			viewholder.coltextview.setDesc(content, TextView.BufferType.NORMAL);
			//评论者头像
			String url=tmpNews.getLogo();
			// A URL that is null, empty or only spaces hides the avatar.
			if(url!=null&&!"".equals(url)&&url.trim().length()!=0){
				viewholder.circularImage.setVisibility(View.VISIBLE);
				// The tag is the URL followed by the position, so "u" at position 3 gives "u3".
				// The callback updates only a view in listView whose tag equals the imageUrl it
				// receives, so a row since reused for another comment is not found.
				viewholder.circularImage.setTag(url+position);		
				final Bitmap bmp=imageLoader.loadNewsDetailBitmap(url, new BasicImageLoader.ImageCallback() {				
					@Override
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						ImageView imageViewByTag=(ImageView)listView.findViewWithTag(imageUrl);
						if(imageViewByTag!=null){
							if(imageBitmap!=null&&!imageBitmap.isRecycled()){
								imageViewByTag.setImageBitmap(imageBitmap);
							}else{
								imageViewByTag.setImageResource(R.drawable.comment_head);
							}
						}
					}
				}, position);			
				// A bitmap returned at once is shown directly; otherwise the default head image
				// stays until the callback supplies one.
				if(bmp!=null&&!bmp.isRecycled()){
					viewholder.circularImage.setImageBitmap(bmp);
				}else{
					viewholder.circularImage.setImageResource(R.drawable.comment_head);
				}
			}else{
				viewholder.circularImage.setVisibility(View.GONE);
			}
			viewholder.item_container.setVisibility(View.VISIBLE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
		
	  //最新已到页底
		if(tmpNews.getTag()==0){
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.VISIBLE);
		}
		
	  //没有热门评论
		if(tmpNews.getTag()==-1){
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.VISIBLE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
		//正在加载
		if(tmpNews.getTag()==-2){
			viewholder.item_container.setVisibility(View.GONE);
			viewholder.newcomment.setVisibility(View.GONE);
			viewholder.hotcomment.setVisibility(View.GONE);
		}
	}

	public boolean isSelfAdapter() {
		return true;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// A non-empty list shows the ListView. An empty one hides it with INVISIBLE, which keeps
		// its space, and a null dataSource leaves visibility unchanged.
		if(dataSource!=null){
			//非空
			if(dataSource.size()>0){
				listView.setVisibility(View.VISIBLE);
			}else{
				listView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public View getView(int position, View convertView, ViewGroup par) {
		// Rows are read from dataSource, which only the constructor and setCommentList set;
		// refreshData and setitems change only items, which getCount uses.
		final CommentList comment=dataSource.get(position);
		try{
			int  id=BasicAdapterUtils.getResourceId("layout", BasicAdapterUtils.getLayoutRoot(setLayoutName()));
			if (convertView == null) {			
				convertView = mInflater.inflate(id, null);
				viewHashMapObj=BasicAdapterUtils.getViewInLayout(context,convertView, setLayoutName());	
				viewholder=new ViewHolder();
				setViewsProperty(viewHashMapObj);
				convertView.setTag(viewholder);
			}else{				
				viewholder=(ViewHolder) convertView.getTag();
			}
			//快速回复
			viewholder.reback.setOnClickListener(new View.OnClickListener() {
				
				// Listeners are set again on every bind, so they capture this position's comment;
				// the click opens the activity's comment window and then records this comment's id
				// as the parent of the reply.
				@Override
				public void onClick(View v) {
				    context.showCommentWindow();
				    context.parentCommentId=comment.getCommentId();
				}
			});
			
			//同意
			viewholder.praiseCount.setOnClickListener(new View.OnClickListener() {
				
				// A user counts as logged out when there is no user info or the token is empty.
				// Then loginType is set to 3 before LoginActivity opens with a fade; a logged-in
				// click does nothing here.
				@Override
				public void onClick(View v) {
					//未登录，弹出登录框
					if(Utility.userinfo==null || TextUtils.isEmpty(Utility.userinfo.getUsertoken())){
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						Utility.loginType = 3;
						context.startActivity(intent);
						context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			setListViewContent(dataSource, position);
		}catch(Exception e2){
			e2.printStackTrace();
		}
		// Set after binding, so every row ends with the same item background, whatever
		// setListViewContent set.
		convertView.setBackgroundResource(R.drawable.newsitem);
		return convertView;	
	}
	
	@Override
	public void doSelfAdaptive(View convertView){
		//若可以自适应，需要重写该函数
		RelativeLayout layout = (RelativeLayout)convertView.findViewById(R.id.item_container);
		RelativeLayout.LayoutParams imgParam;
		if(Utility.screenWidth>=720){
			imgParam= (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.width=65;
			imgParam.height=65;
			viewholder.img.setLayoutParams(imgParam);
		}else if(Utility.screenWidth>=640){
			
		}else if(Utility.screenWidth>=480){
				
		}else if(Utility.screenWidth>=320){
			viewholder.username.setTextSize(15);
			viewholder.time.setTextSize(15);
			
		}else{
			viewholder.username.setTextSize(14);
			viewholder.time.setTextSize(14);
			imgParam= (RelativeLayout.LayoutParams) viewholder.img.getLayoutParams();
			imgParam.width=35;
			imgParam.height=35;
			viewholder.img.setLayoutParams(imgParam);
		}
		
	}
	/**
	 * Decodes only &lt;, &gt; and &#37;; null becomes an empty string.
	 */
	private String getContent(String text){
		if(text!=null){
			text=text.replaceAll("&lt;","<");
			text=text.replaceAll("&gt;",">");
			text=text.replaceAll("&#37;","%");
		}else{
			text="";
		}
		return text;
	}
	
	/**
	 * Replaces only dataSource and does not notify the list; call notifyDataSetChanged afterwards
	 * to redraw.
	 */
	public void setCommentList(List<CommentList> list){
		this.dataSource=list;
	}
}

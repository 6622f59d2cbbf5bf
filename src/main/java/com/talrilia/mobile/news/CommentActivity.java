/*
 * Shows the comments for one news item, which arrives in the intent as "currNews", and offers
 * buttons to write a comment, toggle the favorite and share. Each network call runs on its own
 * thread and posts its string reply to getServerDataHandler with a code: 1 for a posted comment, 4
 * for a favorite change and 5 for a page of comments. The handler then updates currNews, the count
 * label, the favorite icon and the list on the UI thread. onCreate runs initView before initEvent
 * and initData because both use the views and the adapter set up there.
 */
package com.talrilia.mobile.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.BaseActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.NewsGetCommentPackage;
import com.talrilia.mobile.com.data.request.NewsPostCommentPackage;
import com.talrilia.mobile.com.data.request.WodeShoucangPackage;
import com.talrilia.mobile.news.entity.CommentList;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.news.view.CommentPopupWindow;
import com.talrilia.mobile.news.view.SharePopWin;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class CommentActivity extends BaseActivity {
	
	private ImageView iv_back;
	private ListView lv_comments;
	private LinearLayout ll_nocomment;
	private ImageView iv_tocomment;
	private TextView tv_commentCount;
	private ImageView iv_favorite;
	private ImageView iv_share;
	private CommentPopupWindow commentWin;
	private SharePopWin sharePopupWindow;

	/**
	 * Refers to the same ListView as lv_comments; this one holds the adapter, while lv_comments is
	 * used to change visibility.
	 */
	public ListView listview;
	public CommentAdapter adapter;
	
	private NewsDetailEntitiy currNews = null;
	/**
	 * Starts at 1 and is incremented by the handler after each non-empty page of comments arrives.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * The adapter is given this same object, so rows the handler appends appear after
	 * notifyDataSetChanged. On the first load, marker rows tagged 0, -2 or -1 are placed before
	 * the comments.
	 */
	public ArrayList<CommentList> list = new ArrayList<CommentList>();
	public ArrayList<CommentList> hotList = new ArrayList<CommentList>();
	public String parentCommentId = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment);
		
		Intent intent = getIntent();
		if(intent!=null){
			currNews = (NewsDetailEntitiy)intent.getSerializableExtra("currNews");
		}
		
		initView();
		initEvent();
		initData();
		
	}
	
	private void initView(){
		lv_comments = (ListView) findViewById(R.id.lv_comments);
		ll_nocomment = (LinearLayout) findViewById(R.id.ll_nocomment);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_tocomment = (ImageView) findViewById(R.id.iv_tocomment);
		tv_commentCount = (TextView) findViewById(R.id.tv_commentCount);
		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		
		listview = (ListView) findViewById(R.id.lv_comments);
		adapter = new CommentAdapter(this, list);
		listview.setAdapter(adapter);
		
		if(currNews!=null){
			// The count comes from currNews; a successful post raises it by one in the handler.
			tv_commentCount.setText(currNews.getCommentCount()+"");
			if(currNews.getIsFavorited() == true){
				iv_favorite.setImageResource(R.drawable.news_favorited);		
			}
		}
	}
	
	private void initEvent(){
		iv_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		iv_tocomment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showCommentWindow();
			}
		});
		
		iv_favorite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// When the user is not logged in, no request is made: loginType is set to -1 and
				// the login screen opens.
				if (Utility.isLogin()) {
					
					if (currNews != null && Utility.userinfo != null) {

						// The favorite request runs on a background thread, and its reply reaches the
						// handler as message 4.
						showDialog(0);
						
						// The cookie starts with the package's own cookie and then appends newsid,
						// newstitle (URL-encoded), newstime and newsimage as name=value; pairs,
						// for example "newsid=123;".
						DataPackage hp = new WodeShoucangPackage(0,Utility.userinfo);
						StringBuilder sbCookie = new StringBuilder();
						sbCookie.append(hp.getCookie());

						sbCookie.append("newsid").append("=");
						sbCookie.append(currNews.getNewsId()).append(";");

						sbCookie.append("newstitle").append("=");
						sbCookie.append(URLEncoder.encode(currNews.getTitle())).append(";");

						sbCookie.append("newstime").append("=");
						sbCookie.append(currNews.getDate()).append(";");

						sbCookie.append("newsimage").append("=");
						sbCookie.append(currNews.getPicture()).append(";");

						// ADD,DELETE
						String iForAD;
						// The action follows the current state: a favorited item sends Delete,
						// otherwise Add. The state and icon change only when message 4 reports
						// success.
						if (currNews.getIsFavorited())
							iForAD = "Delete";
						else
							iForAD = "Add";

						final String url = String.format("http://wiapi.newsapp.example/news/favnews.php?ActionRoller=%s", iForAD);

						final String cookie = sbCookie.toString();

						new Thread(new Runnable() {
							public void run() {
								String jsondata = HttpUtils.getStringByUrl(url, "utf-8", cookie, false);
								
								Message msgGetmsg = getServerDataHandler.obtainMessage();
								msgGetmsg.obj = jsondata;
								msgGetmsg.what = 4;
								getServerDataHandler.sendMessage(msgGetmsg);
							}
						}).start();
					}
				} else {
					Utility.loginType = -1;
					Intent intent = new Intent(CommentActivity.this, LoginMobActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in,R.anim.left_out);
				}
			}
		});

		iv_share.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				showShareWindow();
			}
		});
	}
	
	
	//弹出评论窗口
	public void showCommentWindow() {
		// The popup and its send listener are created once and reused on later taps.
		if (commentWin == null) {
			commentWin = new CommentPopupWindow(this);
			commentWin.setFocusable(true);
			commentWin.setOnCommentListener(new CommentPopupWindow.onCommentListener() {
				public void onSendClick(final String commentString) {
					// Login is checked when Send is pressed; when not logged in, the text is not
					// sent, loginType is set and the login screen opens.
					if (Utility.isLogin()) {
						submitNewsComment(commentString);
					} else {
						Utility.loginType = 201608001;
						Intent intent = new Intent(CommentActivity.this, LoginMobActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,R.anim.left_out);
					}
				}
			});
		}
		commentWin.showAtLocation(iv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	public void submitNewsComment(final String commentString){
		//处理输入内容的字数
		try {
			// Text over 500 characters shows a toast and sends nothing; text that is blank after
			// trimming is also rejected.
			if (commentString.length() > 500) {
				showToast("您的评论字数超过了最大限制");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		if (commentString.trim().length() < 1) {
			showToast("请输入内容");
			return;
		} else {
			new Thread(new Runnable() {
				public void run() {
					// Login is checked again on the worker thread. If it fails, nothing is posted
					// and the handler receives no message.
					if (Utility.isLogin()) {
						// Posted as a top-level comment, with parent id "0".
						DataPackage dp = new NewsPostCommentPackage(0,currNews.getNewsId(),"0",commentString);
						String cookie = dp.getCookie();
						String data = HttpUtils.postContentWithCookie("http://comment.tool.newsapp.example/Comment/PostComment.do",dp.getRequestData(), cookie);
						Message msgGetmsg = getServerDataHandler.obtainMessage();
						msgGetmsg.obj = data;
						msgGetmsg.what = 1;
						getServerDataHandler.sendMessage(msgGetmsg);
					} 
				}
			}).start();
		}
	}
	
	private Handler getServerDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// An empty reply or a status other than 1 shows the failure toast. Status 1 raises the
			// local count by one and hides the popup. A reply that is not JSON, or has no status,
			// is only logged and shows no toast.
			if(msg.what == 1){
				String serverData = (String) msg.obj;
				if (TextUtils.isEmpty(serverData)) {
					showToast("评论发布失败");
				}else{
					try {
						JSONObject object = new JSONObject(serverData);
						int status = object.getInt("status");
						if(status == 1){
							showToast("评论发布成功");
							currNews.setCommentCount((currNews.getCommentCount()+1));
							tv_commentCount.setText(currNews.getCommentCount()+"");
							
							commentWin.hideCommentPopupWindow();
						}else{
							showToast("评论发布失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 4) {
				String serverData = (String) msg.obj;
				if(TextUtils.isEmpty(serverData) == false){
					

					// Replies are compared after upper-casing, so "adsuccess" also matches. An
					// empty or unknown reply gives no feedback and leaves the favorite state as it
					// was.
					if(serverData.toUpperCase().equals("ADSUCCESS")){
						
						currNews.setIsFavorited(true);
						showToast("已添加收藏");
						iv_favorite.setImageResource(R.drawable.news_favorited);
					}
					else if(serverData.toUpperCase().equals("ADEXCEED")){
						// For ADEXCEED and NOTLOGIN only a toast is shown; the favorite state and
						// icon stay as they were.
						showToast("添加超出200条上限");
					}
					else if(serverData.toUpperCase().equals("NOTLOGIN")){
						showToast("用户登录信息过期");
					}
					else if(serverData.toUpperCase().equals("DLTSUCCESS")){

						currNews.setIsFavorited(false);
						showToast("已取消收藏");
						iv_favorite.setImageResource(R.drawable.news_favorite);
					}
				}
			} else if(msg.what == 5){
				String resultString = (String) msg.obj;
				if (TextUtils.isEmpty(resultString) == false) {
					// The same reply is parsed twice with the same keys under "revdata":
					// "articledata" gives this page's comments and "top5articledata" gives the hot
					// comments.
					CommentPullHandler handler = new CommentPullHandler();
					String[] keys = new String[] { "username","content","posttime","id","userid","parentid","postip","poststr","praisecount","logo" };
					ArrayList<CommentList> newslist = handler.getNewNewsList(resultString, keys, "revdata","articledata");
					
					hotList = handler.getNewNewsList(resultString, keys, "revdata","top5articledata");
					
					// Only on the first load, while list is empty: a row tagged 0 and the hot
					// comments, or one row tagged -2 when there are none, then a row tagged -1
					// before the regular comments. For example, 3 hot and 20 regular comments give
					// 1+3+1+20 = 25 rows. Later pages are only appended.
					if(list == null || list.size() == 0){
						if(hotList != null && hotList.size()>0){
							CommentList comment = new CommentList();
							comment.setTag(0);
							list.add(comment);
							list.addAll(hotList);
						}else{
							CommentList comment = new CommentList();
							comment.setTag(-2);
							list.add(comment);
						}
						
						CommentList comment = new CommentList();
						comment.setTag(-1);
						
						list.add(comment);
					}
					
					if(list != null && list.size()>0){
						list.addAll(newslist);
					}
					
					if(list==null || list.size()==0){
						lv_comments.setVisibility(View.GONE);
						ll_nocomment.setVisibility(View.VISIBLE);
					}
					
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					
					// Advances only after a non-empty reply, so a failed load asks for the same
					// page next time.
					pageIndex++;
					
				}
			}
		}
	};
	
	private void initData() {
		
		// Loads only when Util.isNetworkConnected is true; otherwise list stays empty.
		if (Util.isNetworkConnected()) {
			new Thread(new Runnable() {
				public void run() {
					String requestStr = null;
					// Requests page pageIndex with pageSize rows, which is 1 and 20 on the first
					// call. The package's request data is appended to the URL as the query string.
					DataPackage dp = new NewsGetCommentPackage(0,currNews.getNewsId(),pageIndex,pageSize);
					String cookie = dp.getCookie();
					String commentId=dp.getRequestData();
					requestStr = HttpUtils.getStringByUrl("http://comment.tool.newsapp.example/Comment/GetCommentNext.do?" + commentId, "utf-8", cookie, false);
					Message msgGetmsg = getServerDataHandler.obtainMessage();
					msgGetmsg.obj = requestStr;
					msgGetmsg.what = 5;
					getServerDataHandler.sendMessage(msgGetmsg);
				}
			}).start();
		}
	}
	
	//弹出分享列表
	private void showShareWindow() {
		// The share popup is created once; each menu callback passes currNews or its fields to a
		// share helper.
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopWin(this);
			sharePopupWindow.setFocusable(true);
			sharePopupWindow.setOnMenuListener( new SharePopWin.onMenuListener() {
				public void onWenxin() {
					// onWenxin passes 1 and onWenxinFriend passes 0 to moveToWeiXinShare, with
					// currNews as it is.
					moveToWeiXinShare(currNews,1);
				}

				public void onWenxinFriend() {
					moveToWeiXinShare(currNews,0);
				}

				public void onToQQZone() {
					if (currNews != null) {
						// onToQQZone and onToQQFriend differ only in the last argument, 1 or 0;
						// all three URL arguments are the news URL.
						moveToQQShare(currNews.getTitle(),
								currNews.getUrl(),//图片路径放新闻详情url
								currNews.getUrl(),
								currNews.getUrl(),
								currNews.getNewsId(),
								1);
					}
				}

				public void onToQQFriend() {
					if (currNews != null) {
						moveToQQShare(currNews.getTitle(),
								currNews.getUrl(),//图片路径放新闻详情url
								currNews.getUrl(),
								currNews.getUrl(),
								currNews.getNewsId(),
								0);
					}
					
				}

				public void onSinaClick() {
					// onSinaClick passes 0 and onTalriliaClick passes 2 to moveToWeiboShare.
					moveToWeiboShare(currNews,0);
				}

				public void onTencentClick() {
					
				}

				public void onTalriliaClick() {
					moveToWeiboShare(currNews,2);
				}

				public void onSms() {
					if(currNews!=null){
						// SMS, mail and copy share only the news URL and do nothing when currNews
						// is null; SMS and mail take the URL as both arguments.
						moveToSmsShare(currNews.getUrl(), currNews.getUrl());
					}
				}

				public void onMail() {
					if(currNews!=null){
						moveToMailShare(currNews.getUrl(), currNews.getUrl());
					}
				}
				
				public void onCopy() {
					if(currNews!=null){
						moveToCopy(currNews.getUrl());
					}
				}
			});
		}
		sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}


}

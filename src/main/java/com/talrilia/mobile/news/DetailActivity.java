/*
 * Shows one news article, whose id comes from the launching intent's "newsid" extra. A background
 * thread fetches the article XML, and the parsed NewsDetailEntitiy is handed to a JavaScript
 * bridge before a bundled HTML template is loaded into the WebView. The comment count and favorite
 * state are fetched again on every resume. Each worker thread reports back through
 * getServerDataHandler with a what code: 1 article, 2 comment count, 3 favorite list, 4 favorite
 * toggle, 5 comment post. Views and the shared fields currNews, commentCount and isFavorited are
 * therefore only changed on the main thread.
 */
package com.talrilia.mobile.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.BaseActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StockApplication;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.NewsPostCommentPackage;
import com.talrilia.mobile.com.data.request.WodeShoucangPackage;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.news.entity.NewsDetailEntitiy;
import com.talrilia.mobile.news.view.CommentPopupWindow;
import com.talrilia.mobile.news.view.FontSizeChangePopWin;
import com.talrilia.mobile.news.view.SharePopWin;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.util.Util;
import com.talrilia.mobile.util.XmlPullUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {
	private ImageView iv_back, iv_fontSizeChange, iv_favorite, iv_share, iv_tocomment, iv_loading;
	/**
	 * Stays empty when the intent carries no extras, and every request URL is then formatted with
	 * an empty id.
	 */
	private String newsId = "";
	/**
	 * Holds the server's count, is raised by one after each successful post, and is copied into
	 * currNews before the comment page opens.
	 */
	private int commentCount = 0;
	private TextView tv_commentCount;
	private SharePopWin sharePopupWindow;
	private CommentPopupWindow commentWin;
	private FontSizeChangePopWin fontPopupWindow;
	/**
	 * The %s is filled with newsId in initNewsData, so id 123 yields
	 * ...newsId=123&appId=2&flag=v5.
	 */
	private String newsUrl = "http://wapi.newsportal.example/Api_newsDetail.cc?newsId=%s&appId=2&flag=v5";
	/**
	 * Used only to read revdata.commentcount in handler case 2.
	 */
	private String commentUrl = "http://comment.tool.newsportal.example/Comment/GetCommentNext.do?articleid=%s&pagesize=0&maxcommentid=&commentsource=2&articlesource=1";
	private WebView wv_news;
	private DbManager mDbManager;
	private NewsDetailEntitiy currNews = null;
	/**
	 * Set from the downloaded favorite list or a toggle reply, and decides whether the next star
	 * tap sends Add or Delete.
	 */
	private boolean isFavorited = false;
	/**
	 * Stays -1 until a font size is picked, then indexes Util.newsFonts and Util.newsTitleFonts.
	 */
	private int currentIndex = -1;

	private NewsDetailJavaScriptInterface ndJsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		mDbManager = ((StockApplication) this.getApplication()).mDbManager;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			newsId = bundle.getString("newsid");
			Util.newsIds.add(newsId);
		}
		// Views must be bound before listeners are attached and before the article reply arrives,
		// because the handler touches iv_loading and wv_news.
		initView();
		initEvent();
		initNewsData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this screen, for example from the login or
		// comment page, so the count and star reflect changes made there.
		initCommentData();
		initFavoriteData();
	}

	private void initView() {
		wv_news = (WebView) findViewById(R.id.wv_news);
		iv_loading = (ImageView) findViewById(R.id.iv_loading);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_commentCount = (TextView) findViewById(R.id.tv_commentCount);
		iv_fontSizeChange = (ImageView) findViewById(R.id.iv_fontSizeChange);
		iv_favorite = (ImageView) findViewById(R.id.iv_favorite);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_tocomment = (ImageView) findViewById(R.id.iv_tocomment);
		wv_news.getSettings().setDefaultTextEncodingName("GBK");
		// Every page load skips the WebView cache.
		wv_news.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_news.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// JavaScript is needed by the template and by the javascript: URL that changeTitleSize
		// loads.
		wv_news.getSettings().setJavaScriptEnabled(true);
		wv_news.setVerticalScrollBarEnabled(true);
		ndJsInterface = new NewsDetailJavaScriptInterface(DetailActivity.this);
		// Exposes the parsed article to the template under TAG_NAME; the bridge is registered only
		// on API 17 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) wv_news.addJavascriptInterface(ndJsInterface, NewsDetailJavaScriptInterface.TAG_NAME);
		wv_news.setWebChromeClient(new WebChromeClient() {
			// Returning true replaces the WebView's own alert. The dialog cannot be cancelled, so
			// the page is only released when OK calls result.confirm().
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(DetailActivity.this).setTitle("提示").setMessage(message)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create();
				b.show();
				return true;
			};
		});
	}

	private void initEvent() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_tocomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentWindow();
			}
		});
		iv_fontSizeChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFontSizeWindow();
			}
		});
		iv_favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user is sent to the login screen instead; while logged in, nothing
				// happens until the article has loaded.
				if (Utility.isLogin()) {
					if (currNews != null && Utility.userinfo != null) {
						showDialog(0);
						new Thread(new Runnable() {
							@Override
							public void run() {
								DataPackage data = new WodeShoucangPackage(0, Utility.userinfo);
								String cookie = data.getCookie();
								// Appends the article fields as name=value; pairs after the
								// session cookie, e.g.
								// "...newsid=123;newstitle=<encoded>;newstime=...;newsimage=...;".
								// Only the title is URL-encoded.
								StringBuilder builder = new StringBuilder();
								builder.append(cookie);
								builder.append("newsid").append("=");
								builder.append(currNews.getNewsId()).append(";");
								builder.append("newstitle").append("=");
								builder.append(URLEncoder.encode(currNews.getTitle())).append(";");
								builder.append("newstime").append("=");
								builder.append(currNews.getDate()).append(";");
								builder.append("newsimage").append("=");
								builder.append(currNews.getPicture()).append(";");
								cookie = builder.toString();
								// The current isFavorited picks the action, and the server's reply
								// comes back as what 4.
								String url = String.format("http://wiapi.newsportal.example/news/favnews.php?ActionRoller=%s",
										isFavorited ? "Delete" : "Add");
								String requestStr = HttpUtils.getStringByUrl(url, "utf-8", cookie, false);
								Message msg = getServerDataHandler.obtainMessage();
								msg.obj = requestStr;
								msg.what = 4;
								getServerDataHandler.sendMessage(msg);
							}
						}).start();
					}
				} else {
					Utility.loginType = -1;
					Intent intent = new Intent(DetailActivity.this, LoginMobActivity.class);
					startActivity(intent);
					DetailActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		});
		tv_commentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToCommentPage();
			}
		});
		iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareWindow();
			}
		});
	}

	private void initNewsData() {
		// When offline no request is made, and the loading image stays visible.
		if (Util.isNetworkConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestStr = HttpUtils.getContent(String.format(newsUrl, newsId));
					msg.obj = requestStr;
					msg.what = 1;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void initCommentData() {
		if (Util.isNetworkConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestStr = HttpUtils.getContent(String.format(commentUrl, newsId));
					msg.obj = requestStr;
					msg.what = 2;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private void initFavoriteData() {
		if (Util.isNetworkConnected()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Only logged-in users get a list; otherwise no message is sent and the star
					// keeps its default image.
					if (Utility.isLogin()) {
						DataPackage data = new WodeShoucangPackage(0, Utility.userinfo);
						String cookie = data.getCookie();
						String url = "http://wiapi.newsportal.example/news/favnews.php?ActionRoller=Download";
						String requestStr = HttpUtils.getStringByUrl(url, "utf-8", cookie, false);
						Message msg = getServerDataHandler.obtainMessage();
						msg.obj = requestStr;
						msg.what = 3;
						getServerDataHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	private void showFontSizeWindow() {
		// The popup and its listener are built once and reused on later taps.
		if (fontPopupWindow == null) {
			fontPopupWindow = new FontSizeChangePopWin(this);
			fontPopupWindow.setFocusable(true);
			fontPopupWindow.setOnFontListener(new FontSizeChangePopWin.onFontSizeChangeListener() {
				@Override
				public void onUpdateClick(int index) {
					// Picks both sizes from the same index, saves them to preferences, then pushes
					// the new size into the loaded page.
					currentIndex = index;
					Util.newsTextSize = Util.newsFonts[currentIndex];
					Util.newsTitleTextSize = Util.newsTitleFonts[currentIndex];
					SharedPreferencesManager.writePreferencesNewsFontSize(DetailActivity.this);
					changeTitleSize();
				}

				@Override
				public void onDismiss(int index) {
				}
			});
		}
		fontPopupWindow.showAtLocation(iv_fontSizeChange, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void showCommentWindow() {
		// Created once; the send listener asks for login first, and only a logged-in user's text
		// reaches submitNewsComment.
		if (commentWin == null) {
			commentWin = new CommentPopupWindow(this);
			commentWin.setFocusable(true);
			commentWin.setOnCommentListener(new CommentPopupWindow.onCommentListener() {
				@Override
				public void onSendClick(String comment) {
					if (Utility.isLogin()) {
						submitNewsComment(comment);
					} else {
						Utility.loginType = 201608001;
						Intent intent = new Intent(DetailActivity.this, LoginMobActivity.class);
						startActivity(intent);
						DetailActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}
				}
			});
		}
		commentWin.showAtLocation(iv_tocomment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showShareWindow() {
		// Built once. Most callbacks guard on currNews and pass its URL, title, content or picture
		// to the BaseActivity share helpers.
		if (sharePopupWindow == null) {
			sharePopupWindow = new SharePopWin(this);
			sharePopupWindow.setFocusable(true);
			sharePopupWindow.setOnMenuListener(new SharePopWin.onMenuListener() {
				@Override
				public void onTencentClick() {
				}

				@Override
				public void onSinaClick() {
					moveToWeiboShare(currNews, 0);
				}

				@Override
				public void onTalriliaClick() {
					moveToWeiboShare(currNews, 2);
				}

				@Override
				public void onWenxin() {
					moveToWeiXinShare(currNews, 1);
				}

				@Override
				public void onWenxinFriend() {
					moveToWeiXinShare(currNews, 0);
				}

				@Override
				public void onSms() {
					if (currNews != null)
						moveToSmsShare(currNews.getUrl(), currNews.getTitle());
				}

				@Override
				public void onMail() {
					if (currNews != null)
						moveToMailShare(currNews.getUrl(), currNews.getTitle());
				}

				@Override
				public void onToQQZone() {
					if (currNews != null)
						moveToQQShare(currNews.getTitle(), currNews.getContent(), currNews.getPicture(),
								currNews.getUrl(), currNews.getNewsId(), 1);
				}

				@Override
				public void onToQQFriend() {
					if (currNews != null)
						moveToQQShare(currNews.getTitle(), currNews.getContent(), currNews.getPicture(),
								currNews.getUrl(), currNews.getNewsId(), 0);
				}

				@Override
				public void onCopy() {
					if (currNews != null)
						moveToCopy(currNews.getUrl());
				}
			});
		}
		sharePopupWindow.showAtLocation(iv_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void changeTitleSize() {
		// Calls changeFontSize in the template with the name from Util.getFontSizeEnglish(), e.g.
		// javascript:changeFontSize('x'). It has an effect only once the template page is loaded.
		String js = "javascript:changeFontSize('" + Util.getFontSizeEnglish() + "')";
		wv_news.loadUrl(js);
	}

	/**
	 * Created with the activity, so it runs on the main thread's looper and is the only place the
	 * worker threads' results change views or state.
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String xmlString = (String) msg.obj;
				Object obj = XmlPullUtil.getXmlObject(xmlString, NewsDetailEntitiy.class);
				// A reply that fails to parse leaves the loading image showing and currNews null,
				// which keeps favoriting, posting and the comment page inactive.
				if (obj != null) {
					currNews = (NewsDetailEntitiy) obj;
					iv_loading.setVisibility(View.GONE);
					wv_news.setVisibility(View.VISIBLE);
					// The entity is set before the template loads so the page's script can read it
					// through the bridge.
					ndJsInterface.setNewsEntity(currNews);
					wv_news.loadUrl("file:///android_asset/newsTemplate.html");
				}
			} else if (msg.what == 2) {
				String commentString = (String) msg.obj;
				try {
					JSONObject jsonObj = new JSONObject(commentString);
					// A reply without revdata.commentcount throws JSONException and leaves the
					// previous count in place.
					commentCount = jsonObj.getJSONObject("revdata").getInt("commentcount");
					// A count of zero leaves the label's existing text.
					if (commentCount > 0) {
						tv_commentCount.setText(new StringBuilder(String.valueOf(commentCount)).toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 3) {
				String resultString = (String) msg.obj;
				if (!TextUtils.isEmpty(resultString)) {
					try {
						JSONArray jsonArray = new JSONArray(resultString);
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is reparsed from its string form and matched on
							// newsid. The loop stops at the first match; with no match,
							// isFavorited keeps its current value.
							JSONObject jObj = new JSONObject(jsonArray.getString(i));
							if (jObj.getString("newsid").equals(newsId)) {
								isFavorited = true;
								iv_favorite.setImageResource(R.drawable.news_favorited);
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 4) {
				String resultString = (String) msg.obj;
				if (!TextUtils.isEmpty(resultString)) {
					// Replies are compared in upper case, so "adsuccess" also matches. ADEXCEED
					// and NOTLOGIN only show a toast, and unrecognised replies are ignored.
					if (resultString.toUpperCase().equals("ADSUCCESS")) {
						isFavorited = true;
						showToast("已添加收藏");
						iv_favorite.setImageResource(R.drawable.news_favorited);
					} else if (resultString.toUpperCase().equals("ADEXCEED")) {
						showToast("添加超出200条上限");
					} else if (resultString.toUpperCase().equals("NOTLOGIN")) {
						showToast("用户登录信息过期");
					} else if (resultString.toUpperCase().equals("DLTSUCCESS")) {
						isFavorited = false;
						showToast("已取消收藏");
						iv_favorite.setImageResource(R.drawable.news_favorite);
					}
				}
			} else if (msg.what == 5) {
				String resultString = (String) msg.obj;
				if (TextUtils.isEmpty(resultString)) {
					showToast("评论发布失败");
				} else {
					try {
						JSONObject jsonObj = new JSONObject(resultString);
						// Status 1 raises the local count, e.g. 7 to 8, writes it into currNews
						// and the label, and closes the comment popup.
						if (jsonObj.getInt("status") == 1) {
							showToast("评论发布成功");
							commentCount = commentCount + 1;
							currNews.setCommentCount(commentCount);
							tv_commentCount.setText(new StringBuilder(String.valueOf(currNews.getCommentCount())).toString());
							commentWin.hideCommentPopupWindow();
						} else {
							showToast("评论发布失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public void submitNewsComment(final String commentString) {
		try {
			// Text longer than 500 characters is rejected before any request is made.
			if ((commentString.length()) > 500) {
				showToast("您的评论字数超过了最大限制");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Whitespace-only input such as "   " trims to length 0 and is rejected.
		if (commentString.trim().length() < 1) {
			showToast("请输入内容");
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// the article may not be loaded yet
					if (Utility.isLogin() && currNews != null) {
						// The comment and article id go in the request body, and the session rides
						// in the cookie; the reply is handled as what 5.
						DataPackage data = new NewsPostCommentPackage(0, currNews.getNewsId(), "0", commentString);
						String cookie = data.getCookie();
						String url = "http://comment.tool.newsportal.example/Comment/PostComment.do";
						String requestStr = HttpUtils.postContentWithCookie(url, data.getRequestData(), cookie);
						Message msg = getServerDataHandler.obtainMessage();
						msg.obj = requestStr;
						msg.what = 5;
						getServerDataHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	public void redirectToCommentPage() {
		// Copies the live count and favorite flag into currNews so CommentActivity starts with
		// current values; nothing happens before the article loads.
		if (currNews != null) {
			currNews.setCommentCount(commentCount);
			currNews.setIsFavorited(isFavorited);
			Intent intent = new Intent();
			intent.setClass(this, CommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("currNews", currNews);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	public void showCommentWindowJs() {
		// Posting to the UI thread lets callers on any thread open the popup, since windows must
		// be shown from the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				showCommentWindow();
			}
		});
	}
}

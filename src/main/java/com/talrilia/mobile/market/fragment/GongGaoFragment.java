/*
 * Fetches a paged list of announcements for the stock held in mRightModel and shows each one as a
 * clickable row that opens NoticeDetailActivity. getData runs the HTTP request on a worker thread
 * and posts the raw response string to getServerDataHandler. That handler runs on the main thread,
 * parses a JSON array and appends the rows to informationlayout. The load-more row raises pn and
 * fetches again after a one-second delay. New pages are added below earlier ones, because nothing
 * clears the container.
 */
package com.talrilia.mobile.market.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.FundDetails.Activity.NoticeDetailActivity;
import com.talrilia.mobile.FundDetails.data.NewsModel;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.trade.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongGaoFragment extends Fragment {
	private RightModel mRightModel;
	private View views;
	private FragmentActivity activity;
	private LinearLayout informationlayout;
	/**
	 * Rebuilt on every successful response, so it holds only the latest page's models.
	 */
	private List<NewsModel> newsModels = null;
	private LinearLayout morelayout;
	/**
	 * One-based page index sent with each request; load-more raises it just before fetching, and
	 * nothing lowers it again.
	 */
	private int pn = 1;
	private ImageView buttonimage;
	private TextView news_more;
	final String contenturl = "http://wapi.quotes.example/Market_GongGaoDetail.cc?id=";

	/**
	 * With this constructor mRightModel stays null, so getData never sends a request.
	 */
	public GongGaoFragment() {
	}

	public GongGaoFragment(RightModel mRightModel) {
		this.mRightModel = mRightModel;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity; the stored reference is the Context
		// used for network checks, inflation and intents.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.market_fragment_notice, container,false);
		informationlayout = (LinearLayout) views.findViewById(R.id.informationlayout);
		morelayout = (LinearLayout) views.findViewById(R.id.morelayout);
		// getData may run before Loadmore binds news_more and buttonimage, because the response is
		// handled on the main thread only after onCreateView has returned.
		getData();
		Loadmore();
		return views;
	}

	/**
	 * Does nothing when there is no network or no stock, so the list and the load-more row stay as
	 * they are.
	 */
	public void getData() {
		if(Utility.CheckNetwork(activity) && mRightModel != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Page size is fixed at 10, so with pn 3 the server is asked for items 21 to
					// 30.
					String postString = "http://wapi.quotes.example/Market_GongGaoList.cc?code="
							+ mRightModel.getCode()
							+ "&page="
							+ pn
							+ "&pagesize=10";
					// The network call happens off the main thread; a null or empty result is
					// forwarded unchanged and handled as "no data".
					String requestString = HttpUtils.getContent(postString);
					Message msg = getServerDataHandler.obtainMessage();
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// A null or empty response shows the load-more row with the no-data text and hides its
			// arrow.
			if (!CommonUtils.isNull(result)) {
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				newsModels = new ArrayList<NewsModel>();
				try {
					JSONArray newsArray = new JSONArray(result);
					for (int i = 0; i < newsArray.length(); i++) {
						// Declared final so the row's click listener can read its id, title and
						// date later.
						final JSONObject object = newsArray.getJSONObject(i);
						NewsModel model = new NewsModel();
						model.setTitle(object.getString("title"));
						model.setTime(object.getString("date"));
						model.setNewsid(object.getString("id"));
						newsModels.add(model);
						View gonggaoview = View.inflate(activity,R.layout.market_fragment_notice_item, null);
						RelativeLayout layout = (RelativeLayout) gonggaoview.findViewById(R.id.view_layout);
						TextView textView0 = (TextView) gonggaoview.findViewById(R.id.market_news_title);
						TextView textView1 = (TextView) gonggaoview.findViewById(R.id.market_news_time);
						textView0.setText(object.getString("title"));
						textView1.setText(object.getString("date"));
						layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(activity,NoticeDetailActivity.class);
								Bundle bundle = new Bundle();
								try {
									bundle.putString("newsid",object.getString("id"));
									// The detail screen receives noticetype 1 for every row built
									// here.
									bundle.putInt("noticetype", 1);
									bundle.putString("title",object.getString("title"));
									bundle.putString("date",object.getString("date"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						informationlayout.addView(gonggaoview, lp);
						// Only the array length matters, so every pass leaves the same state: 7
						// items hide the row as the last page, while 10 items show it with the
						// "tap to load more" prompt.
						if (newsArray.length() < 10) {
							morelayout.setVisibility(View.GONE);
						} else {
							morelayout.setVisibility(View.VISIBLE);
							news_more.setText("点击加载更多");
							buttonimage.setVisibility(View.VISIBLE);
						}
					}
					// An empty array skips the loop, so the row is hidden here instead.
					if (newsArray.length() == 0) {
						morelayout.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					// Rows added before a parse error stay on screen.
					e.printStackTrace();
				}

			} else {
				morelayout.setVisibility(View.VISIBLE);
				news_more.setText("暂无数据");
				buttonimage.setVisibility(View.GONE);

			}
		}
	};

	public void Loadmore() {

		buttonimage = (ImageView) views.findViewById(R.id.buttonimage);
		news_more = (TextView) views.findViewById(R.id.news_more);
		// 设置加载监听
		morelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the loading text at once; when offline nothing is posted and the text
				// stays as it is.
				news_more.setText("数据加载中...");
				buttonimage.setVisibility(View.GONE);
				if(Utility.CheckNetwork(activity)) {
					// Posted to the main-thread handler with a one-second delay; pn is raised only
					// when the request actually starts.
					getServerDataHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pn++;
							getData();
						}
					}, 1000);
				}
			}
		});
	}
}

/*
 * Shows a growing list of news headlines, either the general feed or, when pageType is 2, the feed
 * for the instrument in mRightModel. onCreateView inflates the layout, requests page pn with
 * getData, then binds the footer in Loadmore. Each footer click raises pn and fetches the next
 * page after one second. The handler appends rows without clearing, so pages accumulate. Tapping a
 * row opens DetailActivity with that item's id and url.
 */
package com.talrilia.mobile.market.fragment;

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

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.trade.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment
{
	private FragmentActivity activity;
	private RightModel mRightModel;
	private LinearLayout informationlayout;
	private ImageView buttonimage;
	private TextView news_more;
	private LinearLayout morelayout;
	/**
	 * Page number sent with each request. It starts at 1 and is raised only by the delayed
	 * runnable in Loadmore.
	 */
	private int pn = 1;
	private View newsView;
	private View views;

	public NewsFragment()
	{
	}

	/**
	 * pageType 2 selects the per-instrument feed, which reads mRightModel.getCode(), so that mode
	 * needs a non-null model; any other value uses the general feed.
	 */
	public NewsFragment(RightModel rightModel, int pageType)
	{
		this.mRightModel = rightModel;
		this.pageType = pageType;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	private int pageType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		views = inflater.inflate(R.layout.market_fragment_news, container,
				false);
		informationlayout = (LinearLayout) views
				.findViewById(R.id.informationlayout);
		morelayout = (LinearLayout) views.findViewById(R.id.morelayout);
		// The footer views are looked up in Loadmore after this call. This still works because
		// handleMessage runs later, from the message queue.
		getData();
		Loadmore();
		return views;
	}

	public void getData()
	{
		if (Utility.CheckNetwork(activity))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					Message msg = getServerDataHandler.obtainMessage();
					// The URL is built inside run, so it uses the values of pn and pageType at
					// request time.
					String url = String.format(
							"http://wapi.market-data.example/Market_ZhiShuNews.cc?pn=%d", pn);
					if (pageType == 2)
					{
						url = String.format("http://wapi.market-data.example/Market_GeGuNews.cc"
								+ "?code=%s&pn=%d", mRightModel.getCode(), pn);

					}
					String requestString = HttpUtils
							.getContent(url);
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	private Handler getServerDataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			if (!CommonUtils.isNull(result))
			{
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				try
				{
					// The response is a JSON array of objects with title, time, newsId and url
					// fields.
					JSONArray newsArray = new JSONArray(result);
					for (int i = 0; i < newsArray.length(); i++)
					{
						// Declared final so the click listener can read the item's newsId and url
						// when tapped.
						final JSONObject newsObj = newsArray.getJSONObject(i);
						newsView = View
								.inflate(
										activity,
										R.layout.market_fragment_news_item,
										null);
						RelativeLayout view_layout = (RelativeLayout) newsView
								.findViewById(R.id.view_layout);
						TextView title = (TextView) newsView
								.findViewById(R.id.market_news_title);
						TextView time = (TextView) newsView
								.findViewById(R.id.market_news_time);
						title.setText(newsObj.getString("title"));
						time.setText(newsObj.getString("time"));
						view_layout.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								Intent intent = new Intent();
								intent.setClass(activity, DetailActivity.class);
								Bundle bundle = new Bundle();

								try
								{
									// If either field is missing, the exception is printed and
									// DetailActivity still starts with whatever extras were
									// already put.
									bundle.putString("newsid",
											newsObj.getString("newsId"));
									bundle.putString("url",
											newsObj.getString("url"));
								} catch (JSONException e)
								{

									e.printStackTrace();
								}
								bundle.putInt("isfromnewssearch", 1);
								bundle.putBoolean("wapi", true);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						// Rows are appended without clearing, so every loaded page stays on
						// screen.
						informationlayout.addView(newsView, lp);
						// A page of fewer than 10 items is treated as the last and hides the
						// footer. For example, 7 items hide it and 10 keep it clickable. The check
						// repeats for each row with the same result.
						if (newsArray.length() < 10)
						{

							morelayout.setVisibility(View.GONE);

						} else
						{
							morelayout.setVisibility(View.VISIBLE);
							news_more.setText("点击加载更多");
							buttonimage.setVisibility(View.VISIBLE);

						}

					}
					// An empty array skips the loop, so only this line hides the footer.
					if (newsArray.length() == 0)
					{
						morelayout.setVisibility(View.GONE);
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			} else
			{
				// A null result leaves the footer unchanged; only an empty non-null body shows the
				// no-data text.
				if (result != null)
				{
					morelayout.setVisibility(View.VISIBLE);
					news_more.setText("暂无数据");
					buttonimage.setVisibility(View.GONE);
				}
			}

		}
	};

	public void Loadmore()
	{
		buttonimage = (ImageView) views.findViewById(R.id.buttonimage);
		news_more = (TextView) views.findViewById(R.id.news_more);
		morelayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The footer text changes at once. Without network no request is made and this
				// text stays.
				news_more.setText("数据加载中...");
				buttonimage.setVisibility(View.GONE);
				if (Utility.CheckNetwork(activity))
				{
					// Posted on the same handler, so the page bump and new request start on its
					// thread after 1000 ms.
					getServerDataHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							pn++;
							getData();
						}
					}, 1000);
				}
			}
		});
	}

}

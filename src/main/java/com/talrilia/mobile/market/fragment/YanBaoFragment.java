/*
 * Lists research reports for the instrument in mRightModel, ten per page. onCreateView inflates
 * the layout, requests page pn through getData, then binds the footer in Loadmore. getData fetches
 * on a background thread and posts the response to getServerDataHandler. The handler parses a JSON
 * array, appends one row per report and records each in newsModels. Each footer click raises pn
 * and requests the next page after one second. Tapping a row opens DetailActivity with the
 * report's id, title and date.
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

import com.talrilia.mobile.FundDetails.data.NewsModel;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.news.DetailActivity;
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.trade.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YanBaoFragment extends Fragment
{
	private FragmentActivity activity;
	private RightModel mRightModel;
	private LinearLayout informationlayout;
	private ImageView buttonimage;
	private TextView news_more;
	private LinearLayout morelayout;
	private View views;
	/**
	 * Raw body of the most recent response, overwritten by each message.
	 */
	private String result;
	/**
	 * Rebuilt for every response, so it holds only the latest page while the rows on screen
	 * accumulate.
	 */
	private List<NewsModel> newsModels = null;

	public YanBaoFragment()
	{
	}

	public YanBaoFragment(RightModel rightModel)
	{
		this.mRightModel = rightModel;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	/**
	 * Page number, starting at 1 and raised only by the delayed runnable in Loadmore.
	 */
	private int pn = 1;
	// 填写内容的接口地址
	private String contenturl = "http://wapi.market-data.example/Market_YanBaoDetail.cc?id=";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		views = inflater.inflate(R.layout.market_fragment_yanbao, container,
				false);
		informationlayout = (LinearLayout) views
				.findViewById(R.id.informationlayout);
		morelayout = (LinearLayout) views.findViewById(R.id.morelayout);
		getData();
		Loadmore();
		return views;
	}

	public void getData()
	{
		// With no network or no model, no request is made and the list stays empty.
		if (Utility.CheckNetwork(activity) && mRightModel != null)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					Message msg = getServerDataHandler.obtainMessage();
					// pagesize=10 matches the fewer-than-10 test that decides whether another page
					// exists.
					String requestString = HttpUtils
							.getContent("http://wapi.market-data.example/Market_YanBaoList.cc" + "?code="+mRightModel.getCode()+"&page="
									+ pn + "&pagesize=10");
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
			result = (String) msg.obj;
			// When isNull reports the body as empty, the else branch shows the no-data footer with
			// no button image.
			if (!CommonUtils.isNull(result))
			{
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				newsModels = new ArrayList<NewsModel>();
				try
				{
					JSONArray newsArray = new JSONArray(result);
					for (int i = 0; i < newsArray.length(); i++)
					{
						// Each object needs title, date, id and source; a missing one ends the
						// loop with the rows added so far.
						final JSONObject object = newsArray.getJSONObject(i);
						NewsModel newsModel = new NewsModel();
						newsModel.setTitle(object.getString("title"));
						newsModel.setTime(object.getString("date"));
						newsModel.setNewsid(object.getString("id"));
						newsModels.add(newsModel);
						View yanbaoview = View
								.inflate(
										activity,
										R.layout.market_fragment_news_item,
										null);
						RelativeLayout layout = (RelativeLayout) yanbaoview
								.findViewById(R.id.view_layout);
						TextView title = (TextView) yanbaoview
								.findViewById(R.id.market_news_title);
						TextView time = (TextView) yanbaoview
								.findViewById(R.id.market_news_time);
						TextView designation = (TextView) yanbaoview
								.findViewById(R.id.market_news_from);
						// Reuses the news item layout and shows its source field, which is hidden
						// unless set visible here.
						designation.setVisibility(View.VISIBLE);
						title.setText(object.getString("title"));
						time.setText(object.getString("date"));
						designation.setText(object.getString("source"));
						layout.setOnClickListener(new View.OnClickListener()
						{
							public void onClick(View v)
							{
								Intent intent = new Intent();
								intent.setClass(activity, DetailActivity.class);
								Bundle bundle = new Bundle();
								try
								{
									// noticetype 2 goes with the id. If a field is missing, the
									// extras put before it are kept and the activity still starts.
									bundle.putString("newsid", object.getString("id"));
									bundle.putInt("noticetype", 2);
									bundle.putString("title",
											object.getString("title"));
									bundle.putString("date",
											object.getString("date"));
								} catch (JSONException e)
								{

									e.printStackTrace();
								}
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						// Rows are appended, never cleared, so earlier pages stay above the new
						// one.
						informationlayout.addView(yanbaoview, lp);
						// Fewer than 10 items means no further page, so the footer is hidden. For
						// example, 4 items hide it, while a full page of 10 shows the footer text
						// and button.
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
					// An empty array skips the loop, so the footer is hidden here instead.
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
				morelayout.setVisibility(View.VISIBLE);
				news_more.setText("暂无数据");
				buttonimage.setVisibility(View.GONE);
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
				news_more.setText("数据加载中...");
				buttonimage.setVisibility(View.GONE);
				if (Utility.CheckNetwork(activity))
				{
					// Runs on the handler's thread after 1000 ms, raising pn before getData builds
					// the URL.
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

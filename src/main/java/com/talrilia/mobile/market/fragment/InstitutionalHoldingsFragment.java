/*
 * Fetches institutional holdings for the instrument in mRightModel and shows them as a table of
 * rows and a bar chart. onCreateView inflates the layout and binds the views in initView. getData
 * then runs the HTTP request on a background thread and hands the raw response to
 * getServerDataHandler. That handler parses one JSON object holding an array per key in titles
 * plus a "date" field, then rebuilds both the rows and the chart. The other lifecycle callbacks
 * only report resume and pause to the analytics agent.
 */
package com.talrilia.mobile.market.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.market.RightModel;
import com.talrilia.mobile.market.view.BarChartView;
import com.talrilia.mobile.util.HttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstitutionalHoldingsFragment extends Fragment
{
	private View view;
	private FragmentActivity activity;
	private RightModel mRightModel;
	private LinearLayout lineBarchart;
	private boolean isStop = false;
	private LinearLayout informationLayout1;
	private TextView date;
	/**
	 * Prefix of the request URL; getData appends the instrument code straight after it.
	 */
	private String url = "http://test.wapi.market-data.example/Market_JiGouChiCang.cc?code=";
	/**
	 * JSON keys read in this order. Each key except "all" at index i takes its label from
	 * xDataTitles.get(i + 1), so this order must match the labels from index 1 onward.
	 */
	private String[] titles = { "fund", "shebao", "insurance", "qfii", "broker",
			"trust", "bank", "invest", "all" };

	public InstitutionalHoldingsFragment()
	{
	}

	/**
	 * The model supplies the instrument code. Without it getData sends no request.
	 */
	public InstitutionalHoldingsFragment(RightModel rightModel)
	{
		this.mRightModel = rightModel;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept as the context for the network check, row inflation and colour lookup. The cast
		// fails with ClassCastException if the host is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.market_fragment_institutionalholdings,
				container, false);
		// initView must run before getData so the fields the handler writes to are already bound.
		initView();
		getData();
		return view;
	}

	private void initView()
	{
		lineBarchart = (LinearLayout) view.findViewById(R.id.line_barchart);
		informationLayout1 = (LinearLayout) view
				.findViewById(R.id.information_layout1);
		date = (TextView) view.findViewById(R.id.date);
	}

	private void getData()
	{
		// With no network or no model nothing is requested and the views stay empty.
		if (Utility.CheckNetwork(activity) && mRightModel != null)
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// The message is taken from the handler, so sendMessage delivers the body text
					// to handleMessage on the handler's thread while the HTTP call stays on this
					// worker thread.
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String.format("%s%s", url,
									mRightModel.getCode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	int count = 20;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the fragment; all view updates in handleMessage run there.
	 */
	private Handler getServerDataHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			boolean resultf = CommonUtils.isNull(result);
			// When isNull reports the response as empty, nothing on screen changes.
			if (!resultf)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					ArrayList<Double> dataTotal = new ArrayList<Double>();
					ArrayList<String> xDataTitles = new ArrayList<String>();

					// Index 0 labels the "all" entry; indexes 1 to 8 follow the order of
					// titles[0..7].
					xDataTitles.add("所有机构");
					xDataTitles.add("基金");
					xDataTitles.add("社保");
					xDataTitles.add("保险");
					xDataTitles.add("QFII");
					xDataTitles.add("卷商");
					xDataTitles.add("信托");
					xDataTitles.add("银行");
					xDataTitles.add("投资公司");

					// Old rows are removed first so a repeated response replaces the table instead
					// of extending it.
					informationLayout1.removeAllViews();
					dataTotal.clear();
					for (int i = 0; i < titles.length; i++)
					{
						// A missing key throws JSONException. The empty catch then leaves the rows
						// added so far, and the chart and date keep their old values.
						JSONArray array = jsonObject.getJSONArray(titles[i]);
						View itemInformation = View
								.inflate(
										activity,
										R.layout.market_fragment_institutionalholdings_item,
										null);
						// Rows alternate background colours, with even indexes white.
						if (i % 2 == 0)
						{
							itemInformation.setBackgroundColor(activity
									.getResources().getColor(R.color.white));
						} else
						{
							itemInformation.setBackgroundColor(activity
									.getResources().getColor(
											R.color.photo_day_bg));
						}
						TextView text1 = (TextView) itemInformation
								.findViewById(R.id.text1);
						TextView text2 = (TextView) itemInformation
								.findViewById(R.id.text2);
						TextView text3 = (TextView) itemInformation
								.findViewById(R.id.text3);
						TextView text4 = (TextView) itemInformation
								.findViewById(R.id.text4);
						TextView text5 = (TextView) itemInformation
								.findViewById(R.id.text5);
						// The first four elements of each array fill text2 to text5; an array
						// shorter than four throws and ends the update.
						text2.setText(array.getString(0));
						text3.setText(array.getString(1));
						text4.setText(array.getString(2));
						text5.setText(array.getString(3));
						// the "all" row goes first in the chart data
						if (!titles[i].equals("all"))
						{
							dataTotal.add(array.getDouble(0));
							text1.setText(xDataTitles.get(i + 1));
						} else
						{
							dataTotal.add(0, array.getDouble(0));
							text1.setText(xDataTitles.get(0));
						}
						informationLayout1.addView(itemInformation, lp);
					}

					// Nine values and nine labels, paired by index.
					BarChartView barChartView = new BarChartView(activity,
							dataTotal, xDataTitles);
					lineBarchart.removeAllViews();
					lineBarchart.addView(barChartView);
					date.setText("更新时间" + jsonObject.getString("date"));
				} catch (Exception e)
				{
				}
			}

		}
	};

	public void onResume()
	{
		super.onResume();
		// Forwards the lifecycle event to the analytics agent with the host activity.
		MobclickAgent.onResume(activity);
	}

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(activity);
	}
}

/*
 * Shows a stock's company profile: fixed text fields plus five tables for dividends, income by
 * item, by industry and by region, and executives. getData fetches one JSON object for
 * mRightModel's code on a worker thread and posts the string to getServerDataHandler. On the main
 * thread, the handler fills the text views and clears and rebuilds each table with rows that
 * alternate their background colour. initview must run before getData, because the handler writes
 * into the fields that initview binds. Resume and pause are also reported to the analytics agent.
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
import com.talrilia.mobile.util.HttpUtils;
import com.talrilia.mobile.view.CollapsibleTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationFagement extends Fragment {
	/**
	 * These two views take their long text through setDesc instead of setText.
	 */
	private CollapsibleTextView informationText11;
	private CollapsibleTextView informationText12;
	private TextView informationText1;
	private TextView informationText2;
	private TextView informationText3;
	private TextView informationText4;
	private TextView informationText5;
	private TextView informationText6;
	private TextView informationText7;
	private TextView informationText8;
	private TextView informationText9;
	private TextView informationText10;
	private TextView informationText0;
	/**
	 * Table containers, each cleared and refilled on every response: 1 dividends, 2 income by
	 * item, 3 by industry, 4 by region, 5 executives.
	 */
	private LinearLayout informationLayout1;
	private LinearLayout informationLayout2;
	private LinearLayout informationLayout3;
	private LinearLayout informationLayout4;
	private LinearLayout informationLayout5;
	private FragmentActivity activity;
	private View views;
	private String url = "http://wapi.quotes.example/Market_ZiLiao.cc?code=";
	private RightModel mRightModel;
	/**
	 * With this constructor mRightModel stays null, so getData never sends a request and the
	 * layout keeps its inflated content.
	 */
	public InformationFagement() {
	}
	public InformationFagement(RightModel mRightModel) {
		this.mRightModel = mRightModel;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.market_fragment_information,container, false);
		initview();
		getData();
		return views;
	}

	public void initview() {
		informationText0 = (TextView) views.findViewById(R.id.information_text0);
		informationText1 = (TextView) views.findViewById(R.id.information_text1);
		informationText2 = (TextView) views.findViewById(R.id.information_text2);
		informationText3 = (TextView) views.findViewById(R.id.information_text3);
		informationText4 = (TextView) views.findViewById(R.id.information_text4);
		informationText5 = (TextView) views.findViewById(R.id.information_text5);
		informationText6 = (TextView) views.findViewById(R.id.information_text6);
		informationText7 = (TextView) views.findViewById(R.id.information_text7);
		informationText8 = (TextView) views.findViewById(R.id.information_text8);
		informationText9 = (TextView) views.findViewById(R.id.information_text9);
		informationText10 = (TextView) views.findViewById(R.id.information_text10);
		informationText11 = (CollapsibleTextView) views.findViewById(R.id.information_text11);
		informationText12 = (CollapsibleTextView) views.findViewById(R.id.information_text12);
		informationLayout1 = (LinearLayout) views.findViewById(R.id.information_layout1);
		informationLayout2 = (LinearLayout) views.findViewById(R.id.information_layout2);
		informationLayout3 = (LinearLayout) views.findViewById(R.id.information_layout3);
		informationLayout4 = (LinearLayout) views.findViewById(R.id.information_layout4);
		informationLayout5 = (LinearLayout) views.findViewById(R.id.information_layout5);
	}

	/**
	 * Skipped when offline or with no stock, so the layout keeps its inflated placeholder text.
	 */
	public void getData() {
		if(Utility.CheckNetwork(activity) && mRightModel != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					// The format simply joins the base URL and the stock code; code 600000 gives
					// "...Market_ZiLiao.cc?code=600000".
					String requestString = HttpUtils.getContent(String.format("%s%s", url,mRightModel.getCode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Created on the main thread, so handleMessage may update views directly.
	 */
	private Handler getServerDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// A null or empty response changes nothing on screen.
			if (!CommonUtils.isNull(result)) {
				// One outer try covers the whole update, so a missing section or scalar key stops
				// it silently; views already filled keep their new values, and later tables keep
				// their old rows.
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getJSONObject throws when a key is absent, so all four sections must be
					// present before any view is updated.
					JSONObject gongSiJianJie = jsonObject.getJSONObject("GongSiJianJie");//公司简介
					JSONObject fenHongRongZi = jsonObject.getJSONObject("FenHongRongZi");//分红融资
					JSONObject shouRuFenBu = jsonObject.getJSONObject("ShouRuFenBu");//收入分布
					JSONObject gaoGuanMingLu = jsonObject.getJSONObject("GaoGuanMingLu");//高管名录
					informationText0.setText(gongSiJianJie.getString("alias"));
					// The code shown comes from the dividend section, not the profile section.
					informationText1.setText(fenHongRongZi.getString("code"));
					informationText2.setText(gongSiJianJie.getString("name"));
					informationText3.setText(gongSiJianJie.getString("profName"));
					informationText4.setText(gongSiJianJie.getString("areaName"));
					informationText5.setText(gongSiJianJie.getString("cons"));
					informationText6.setText(gongSiJianJie.getString("person"));
					informationText7.setText(gongSiJianJie.getString("debutDate"));
					informationText8.setText(gongSiJianJie.getString("offeringPrice"));
					informationText9.setText(gongSiJianJie.getString("volA"));
					// Fixed text that is not read from the response.
					informationText10.setText("--倍");
					informationText11.setDesc(gongSiJianJie.getString("manageRange"),TextView.BufferType.NORMAL);
					informationText12.setDesc(gongSiJianJie.getString("introduce"),TextView.BufferType.NORMAL);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					JSONArray FenHongRongZilist = fenHongRongZi.getJSONArray("list");
					View itemInformation;
					// Clearing first keeps repeated responses from stacking duplicate rows.
					informationLayout1.removeAllViews();
					for (int i = 0; i < FenHongRongZilist.length(); i++) {
						// The per-row try skips a bad row and carries on; stripe colour still
						// follows the array index i, not the number of rows added.
						try {
							itemInformation = View.inflate(activity, R.layout.market_fragment_information_item, null);
							JSONObject FenHongRongObj = FenHongRongZilist.getJSONObject(i);
							// Even indices get white and odd ones photo_day_bg, so rows 0 and 2
							// are white and rows 1 and 3 are tinted.
							if (i % 2 == 0) {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
							} else {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
							}
							TextView textView1 = (TextView) itemInformation.findViewById(R.id.text1);
							TextView textView2 = (TextView) itemInformation.findViewById(R.id.text2);
							TextView textView3 = (TextView) itemInformation.findViewById(R.id.text3);
							TextView textView4 = (TextView) itemInformation.findViewById(R.id.text4);
							TextView textView5 = (TextView) itemInformation.findViewById(R.id.text5);
							textView1.setText(FenHongRongObj.getString("releaseDate"));
							textView2.setText(FenHongRongObj.getString("interest"));
							textView3.setText(FenHongRongObj.getString("give"));
							textView4.setText(FenHongRongObj.getString("extend"));
							textView5.setText(FenHongRongObj.getString("dividendDate"));
							informationLayout1.addView(itemInformation, lp);
						} catch (Exception e) {

						}

					}
					JSONArray items = shouRuFenBu.getJSONArray("items");
					informationLayout2.removeAllViews();
					for (int i = 0; i < items.length(); i++) {
						try {
							itemInformation = View.inflate(activity, R.layout.market_fragment_information_item, null);
							JSONObject itemsObj = items.getJSONObject(i);
							if (i % 2 == 0) {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
							} else {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
							}
							TextView textView1 = (TextView) itemInformation.findViewById(R.id.text1);
							TextView textView2 = (TextView) itemInformation.findViewById(R.id.text2);
							TextView textView3 = (TextView) itemInformation.findViewById(R.id.text3);
							TextView textView4 = (TextView) itemInformation.findViewById(R.id.text4);
							TextView textView5 = (TextView) itemInformation.findViewById(R.id.text5);
							// The income tables have four values, so the fifth column is hidden.
							textView5.setVisibility(View.GONE);
							textView1.setText(itemsObj.getString("item"));
							textView2.setText(itemsObj.getString("income"));
							textView3.setText(itemsObj.getString("cost"));
							textView4.setText(itemsObj.getString("profit"));
							informationLayout2.addView(itemInformation, lp);
						} catch (Exception e) {
						}
					}
					JSONArray industrys = shouRuFenBu.getJSONArray("industrys");
					informationLayout3.removeAllViews();
					for (int i = 0; i < industrys.length(); i++) {
						try {
							itemInformation = View.inflate(activity, R.layout.market_fragment_information_item, null);
							JSONObject industrysObj = industrys.getJSONObject(i);
							if (i % 2 == 0) {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
							} else {
								itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
							}
							TextView textView1 = (TextView) itemInformation.findViewById(R.id.text1);
							TextView textView2 = (TextView) itemInformation.findViewById(R.id.text2);
							TextView textView3 = (TextView) itemInformation.findViewById(R.id.text3);
							TextView textView4 = (TextView) itemInformation.findViewById(R.id.text4);
							TextView textView5 = (TextView) itemInformation.findViewById(R.id.text5);
							textView5.setVisibility(View.GONE);
							textView1.setText(industrysObj.getString("item"));
							textView2.setText(industrysObj.getString("income"));
							textView3.setText(industrysObj.getString("cost"));
							textView4.setText(industrysObj.getString("profit"));
							informationLayout3.addView(itemInformation, lp);
						} catch (Exception e) {
						}
					}
					JSONArray regions = shouRuFenBu.getJSONArray("regions");
					informationLayout4.removeAllViews();
					// This loop and the executive loop have no per-row try, so one bad entry ends
					// the whole update through the outer catch, before the remaining tables are
					// rebuilt.
					for (int i = 0; i < regions.length(); i++) {
						itemInformation = View.inflate(activity, R.layout.market_fragment_information_item, null);
						JSONObject regionsObj = regions.getJSONObject(i);
						if (i % 2 == 0) {
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
						} else {
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
						}
						TextView textView1 = (TextView) itemInformation.findViewById(R.id.text1);
						TextView textView2 = (TextView) itemInformation.findViewById(R.id.text2);
						TextView textView3 = (TextView) itemInformation.findViewById(R.id.text3);
						TextView textView4 = (TextView) itemInformation.findViewById(R.id.text4);
						TextView textView5 = (TextView) itemInformation.findViewById(R.id.text5);
						textView5.setVisibility(View.GONE);
						textView1.setText(regionsObj.getString("item"));
						textView2.setText(regionsObj.getString("income"));
						textView3.setText(regionsObj.getString("cost"));
						textView4.setText(regionsObj.getString("profit"));
						informationLayout4.addView(itemInformation, lp);
					}
					// Executive rows use all five columns, the fifth being wages.
					JSONArray GaoGuanMingLulist = gaoGuanMingLu.getJSONArray("list");
					informationLayout5.removeAllViews();
					for (int i = 0; i < GaoGuanMingLulist.length(); i++) {
						itemInformation = View.inflate(activity, R.layout.market_fragment_information_item, null);
						JSONObject listItem = GaoGuanMingLulist.getJSONObject(i);
						if (i % 2 == 0) {
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
						} else {
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
						}
						TextView textView1 = (TextView) itemInformation.findViewById(R.id.text1);
						TextView textView2 = (TextView) itemInformation.findViewById(R.id.text2);
						TextView textView3 = (TextView) itemInformation.findViewById(R.id.text3);
						TextView textView4 = (TextView) itemInformation.findViewById(R.id.text4);
						TextView textView5 = (TextView) itemInformation.findViewById(R.id.text5);
						textView1.setText(listItem.getString("name"));
						textView2.setText(listItem.getString("career"));
						textView3.setText(listItem.getString("startDate"));
						textView4.setText(listItem.getString("degree"));
						// The pattern always prints at least one integer digit and exactly two
						// decimals.
						DecimalFormat df = new DecimalFormat("######0.00");
						// Wages are divided by 10000 before formatting, so 125000 is shown as
						// "12.50"; a non-numeric value throws and ends the update.
						textView5.setText(df.format(listItem.getDouble("wages")/10000));
						informationLayout5.addView(itemInformation, lp);
					}
				} catch (Exception e) {
				}

			}

		}
	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only passes the hint to the base class.
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the pause call below so the analytics agent can track time spent on this
		// screen.
		MobclickAgent.onResume(activity);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(activity);
	}
}

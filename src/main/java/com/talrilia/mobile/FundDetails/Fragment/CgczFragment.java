/*
 * Shows a fund's holdings in up to four sections: a table of top stocks, a pie chart of industry
 * weights, a list of bonds and a breakdown by bond type. onCreateView picks the sections from
 * fundType and starts one request per section through FundUtils.getURLData. All of the requests
 * are answered through the single jjzcHandler, which routes each response by its AddDataType to
 * one parser. Each parser fills the list field that its init method has just replaced with an
 * empty list, and makes its section visible only when the response holds rows. The industry parser
 * then calls cleanData and setData, which turn the rates into percentage slices for mPieChart.
 */
package com.talrilia.mobile.FundDetails.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.talrilia.mobile.FundDetails.DataValueFormatter;
import com.talrilia.mobile.FundDetails.data.AddDataType;
import com.talrilia.mobile.FundDetails.data.FundJjzcStockData;
import com.talrilia.mobile.FundDetails.data.FundZchyDetailData;
import com.talrilia.mobile.FundDetails.data.FundZczqDetailData;
import com.talrilia.mobile.FundDetails.data.FundZqzhDetailData;
import com.talrilia.mobile.FundDetails.utils.FundUtils;
import com.talrilia.mobile.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgczFragment extends Fragment{
	private FragmentActivity activity;
	private View view;
	/**
	 * Each list is created anew by its init method just before the request goes out, and only the
	 * parser for that type appends to it.
	 */
	private ArrayList<FundJjzcStockData> mFundJjzcStockDatas;
	private ArrayList<FundZchyDetailData> mFundZchyDetailDatas;
	private ArrayList<FundZczqDetailData> mFundZczqDetailDatas;
	private ArrayList<FundZqzhDetailData> mFundZqzhDetailDatas;

	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;
	private DisplayMetrics mMetrics;
	private PieChart mPieChart;
	private ArrayList<String> labels = new ArrayList<String>(); // 饼图Lables
	private ArrayList<Float> values = new ArrayList<Float>(); // 饼图数据
	/**
	 * Percentage share of each industry, filled by cleanData. It is trimmed together with labels,
	 * so index i of both lists describes the same slice; setData reads the two lists in step.
	 */
	private ArrayList<Float> values1 = new ArrayList<Float>();
	private ArrayList<Integer> colors = new ArrayList<Integer>();	
	/**
	 * AddDataType of the response most recently routed by jjzcHandler.
	 */
	public AddDataType mCurrentType;
	/**
	 * Both fields default to empty. With an empty fundType, onCreateView matches neither branch
	 * and sends no request.
	 */
	private String stockcode = "";
	private String fundType = "";

	/**
	 * The system recreates fragments through this no-argument constructor, and in that case
	 * stockcode and fundType stay empty.
	 */
	public CgczFragment(){
	}

	/**
	 * stockcode is sent with every request. fundType "1" or "2" asks for all four sections, while
	 * "3" asks only for the two bond sections.
	 */
	public CgczFragment(String stockcode,String fundType){
		this.stockcode = stockcode;
		this.fundType = fundType;
	}

	@Override
	public void onAttach(Activity activity) {
		// Keeps the host as the context passed to FundUtils.getURLData. onAttach runs before
		// onCreateView, so the field is set by the time the requests start.
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.cgczfragment, container, false);
		mPieChart = (PieChart)view.findViewById(R.id.cgcz_piechart);

		// Each parser touches only its own list and its own views, so they do not depend on the
		// answers arriving in the order the requests are sent.
		if(fundType.equals("1")||fundType.equals("2")){
			initData1();
			initPieChart();
			initData2();
			initData3();
		}else if(fundType.equals("3")){
			// Type 3 hides the stock table, its title, the industry section and the chart, and
			// then requests only the bond list and the bond-type breakdown.
			RelativeLayout rl_jjzc = (RelativeLayout)view.findViewById(R.id.rl_jjzc);
			rl_jjzc.setVisibility(View.GONE);
			LinearLayout ll_jjzc_title = (LinearLayout)view.findViewById(R.id.ll_jjzc_title);
			ll_jjzc_title.setVisibility(View.GONE);
			RelativeLayout rl_zchy =(RelativeLayout)view.findViewById(R.id.rl_zchy);
			rl_zchy.setVisibility(View.GONE);
			mPieChart.setVisibility(View.GONE);
			initData2();
			initData3();

		}

		return view;
	}

	/**
	 * It is built without a Looper argument, so it binds to the Looper of the thread that
	 * constructs the fragment, and handleMessage runs on that thread. The parsers rely on this
	 * when they update views directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler jjzcHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is hidden when the first response arrives, even if other
			// requests are still pending. A response that arrives after the fragment has left its
			// activity does nothing more.
			FundUtils.hideProgressDialog(false);
			if(getActivity()==null) return;
			String result = (String) msg.obj;
			mCurrentType = (AddDataType)(
					msg.getData().getSerializable("AddDataType"));
			// The parser is chosen by the AddDataType stored under the key "AddDataType" in the
			// message's data. ONE to FOUR match the types passed by initData1, initPieChart,
			// initData2 and initData3.
			switch (mCurrentType) {
			case ONE:			
				getHandlerJJZCInfo(result);
				break;
			case TWO:			
				getHandlerZCHYInfo(result);
				break;
			case THREE:				
				getHandlerZCZQInfo(result);
				break;
			case FOUR:
				getHandlerZqzhInfo(result);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Requests the industry weights as type TWO. The list is replaced first, so getHandlerZCHYInfo
	 * appends to an empty list.
	 */
	private void initPieChart() {
		mFundZchyDetailDatas = new ArrayList<FundZchyDetailData>();
				FundUtils.getURLData(activity,
						"http://funds.example/cjpd/fundPro.ashx", jjzcHandler,
						0, AddDataType.TWO, stockcode, "",
						0,"");
	}

	/**
	 * Requests the top-stock table as type ONE, which is handled by getHandlerJJZCInfo.
	 */
	private void initData1(){
		mFundJjzcStockDatas = new ArrayList<FundJjzcStockData>();
				FundUtils.getURLData(activity,
						"http://funds.example/cjpd/fundTop10Stocks.ashx", jjzcHandler,
						0, AddDataType.ONE, stockcode, "", 0,"");
	}

	/**
	 * Sums every "Rate" before touching the view and returns early when the total is zero or
	 * below, for example when all rates are "0". Only a positive total makes the section and chart
	 * visible and stores any rows. A missing "pros" key makes getJSONArray throw, which the catch
	 * at the end reports.
	 */
	private void getHandlerZCHYInfo(String result) {
		try {
			if (result == null) {
				return;
			}
			JSONObject data = new JSONObject(result);
			JSONArray jsonArray = data.getJSONArray("pros");
			TextView jiduView2 = (TextView) view.findViewById(R.id.tv_jidu2);

			float sum = 0;
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int j = 0; j < jsonArray.length(); j++) {
					float parseFloat = Float.parseFloat(jsonArray
							.getJSONObject(j).getString("Rate"));
					sum += parseFloat;
				}
				if (sum <= 0) {
					return;
				}

				RelativeLayout rl_zchy = (RelativeLayout)view.findViewById(R.id.rl_zchy);
				rl_zchy.setVisibility(View.VISIBLE);
				mPieChart.setVisibility(View.VISIBLE);
				
				//加载季度
				if(data.getString("AccountDate")!=null){
					jiduView2.setText(data.getString("AccountDate")+"度");
				}else{
					jiduView2.setVisibility(View.GONE);
				}
				

				// Rows are stored only after the total has passed the check, so a response that is
				// rejected adds nothing to mFundZchyDetailDatas.
				for (int i = 0; i < jsonArray.length(); i++) {
					FundZchyDetailData fundZchyDetailData = new FundZchyDetailData();
					fundZchyDetailData.setProname(jsonArray.getJSONObject(i)
							.getString("proname"));
					fundZchyDetailData.setRate(jsonArray.getJSONObject(i)
							.getString("Rate"));
					mFundZchyDetailDatas.add(fundZchyDetailData);
				}
				
				// 不显示描述
				mPieChart.setDescription(""); 
				// 拖动减速系数
				mPieChart.setDragDecelerationFrictionCoef(0.95f);

				mPieChart.setCenterText("重仓行业");
				mPieChart.setCenterTextSize(16);

				mPieChart.setDrawCenterText(true);

				mPieChart.setDrawHoleEnabled(true);
				mPieChart.setHoleColor(Color.WHITE);

				mPieChart.setTransparentCircleColor(Color.WHITE);
				mPieChart.setTransparentCircleAlpha(110);

				mPieChart.setHoleRadius(58f);
				mPieChart.setTransparentCircleRadius(63f);
				mPieChart.setRotationAngle(0);

				mPieChart.setRotationEnabled(false);
				mPieChart.setHighlightPerTapEnabled(true);

				// 是否显示文字
				mPieChart.setDrawSliceText(false);	

				mPieChart.animateY(1500);

				Legend mLegend = mPieChart.getLegend();

				mLegend.setXEntrySpace(7f);
				mLegend.setYEntrySpace(7f);
				mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
				mLegend.setEnabled(true);
				mLegend.setWordWrapEnabled(true);
				

				// cleanData has to run before setData, because it rebuilds values1, labels and
				// colors, which setData reads.
				cleanData();
				setData();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing "stocks" key makes getJSONArray throw, and the catch below reports it. An empty
	 * array returns before the section is made visible.
	 */
	private void getHandlerJJZCInfo(String result){
		try {
			if(result==null){
				return;
			}
			//加载季度
			TextView jiduView1 = (TextView) view.findViewById(R.id.tv_jidu1);
			JSONObject dataObject = new JSONObject(result);
			JSONArray jsonArray = dataObject.getJSONArray("stocks");
			if(jsonArray==null||jsonArray.length()<=0){
				return;
			}

			RelativeLayout rl_jjzc = (RelativeLayout)view.findViewById(R.id.rl_jjzc);
			LinearLayout ll_jjzc_title = (LinearLayout)view.findViewById(R.id.ll_jjzc_title);
			rl_jjzc.setVisibility(View.VISIBLE);
			ll_jjzc_title.setVisibility(View.VISIBLE);

			for (int i = 0; i < jsonArray.length(); i++) {			
				FundJjzcStockData mJjzcStockData = new FundJjzcStockData();
				mJjzcStockData.setStockname(jsonArray
						.getJSONObject(i).getString("stockname"));
				mJjzcStockData.setPrice(jsonArray
						.getJSONObject(i).getString("price"));
				mJjzcStockData.setFallrate(jsonArray
						.getJSONObject(i).getString("fallrate"));
				mJjzcStockData.setHolding(jsonArray
						.getJSONObject(i).getString("holding"));
				mJjzcStockData.setAstnetrate(jsonArray
						.getJSONObject(i).getString("astnetrate"));			
				mFundJjzcStockDatas.add(mJjzcStockData);
			}

			if(dataObject.getString("AccountDate")!=null){
				jiduView1.setText(dataObject.getString("AccountDate")+"度");
			}else{
				jiduView1.setVisibility(View.GONE);
			}

			mLinearLayout1 = (LinearLayout)view.findViewById(R.id.cgcz_jjzc_data1);
			// Clears any earlier rows, after which one inflated row view is added per stored
			// stock.
			mLinearLayout1.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			for (int i = 0; i < mFundJjzcStockDatas.size(); i++) {
				View item =View.inflate(getActivity(), R.layout.cgcz_jjzc_item1, null);
				TextView name = (TextView)item.findViewById(R.id.name);
				TextView price = (TextView)item.findViewById(R.id.price);
				TextView zdf = (TextView)item.findViewById(R.id. zdf);
				TextView cyl = (TextView)item.findViewById(R.id.cyl);
				TextView zjzb = (TextView)item.findViewById(R.id.zjzb);
				// Rows at odd indexes (1, 3, ...) get a light grey background, which gives
				// alternating stripes.
				if(i%2!=0){
					item.setBackgroundColor(Color.parseColor("#f7f7f7"));
				}

				name.setText(mFundJjzcStockDatas.get(i).stockname);
				cyl.setText(mFundJjzcStockDatas.get(i).holding);
				zdf.setText(mFundJjzcStockDatas.get(i).fallrate);
				zjzb.setText(mFundJjzcStockDatas.get(i).astnetrate);
				price.setText(mFundJjzcStockDatas.get(i).price);
				mLinearLayout1.addView(item);

				//设置涨跌颜色
				String fallrate = mFundJjzcStockDatas.get(i).getFallrate();
				String strPrice = mFundJjzcStockDatas.get(i).getPrice(); 
				//判断涨幅值为“--”
				if(fallrate.equals("--")){
					zdf.setTextColor(Color.parseColor("#4EB559"));
					zdf.setText(fallrate+"  ");
				}else{
					if(Double.valueOf(fallrate.substring(0,fallrate.length()-1))<0){
						zdf.setTextColor(Color.parseColor("#4EB559"));
					}else if(Double.valueOf(fallrate.substring(0,fallrate.length()-1))==0){
						zdf.setTextColor(Color.GRAY);				
					}else{
						zdf.setTextColor(Color.parseColor("#AC0808"));
					}
				}
				//判断价格值为“--”
				if(strPrice.equals("--")){
					price.setText(strPrice+"  ");
				}
			}

		}catch (JSONException e) {
			e.printStackTrace();
		} 
	}


	/**
	 * Requests the bond list as type THREE, which is handled by getHandlerZCZQInfo.
	 */
	private void initData2(){
		mFundZczqDetailDatas = new ArrayList<FundZczqDetailData>();
				FundUtils.getURLData(activity,
						"http://funds.example/cjpd/InvestmentDetails.ashx", jjzcHandler,
						0, AddDataType.THREE, stockcode, "", 0,"");
	}	

	/**
	 * Reads the "bonds" array. An empty array leaves the section as it was; otherwise the quarter
	 * label is set and one striped row is added per bond.
	 */
	private void getHandlerZCZQInfo(String result){
		try {
			if(result==null){
				return;
			}
			JSONObject dataObject = new JSONObject(result);
			JSONArray jsonArray = dataObject.getJSONArray("bonds");
			TextView tv_jidu3 = (TextView) view.findViewById(R.id.tv_jidu3);
			if(jsonArray==null||jsonArray.length()<=0){
				return;
			}

			RelativeLayout rl_zczq = (RelativeLayout)view.findViewById(R.id.rl_zczq);
			LinearLayout ll_zczq = (LinearLayout)view.findViewById(R.id.ll_zczq);
			rl_zczq.setVisibility(View.VISIBLE);
			ll_zczq.setVisibility(View.VISIBLE);
			//加载季度
			if(dataObject.getString("AccountDate")!=null){
				tv_jidu3.setText(dataObject.getString("AccountDate")+"度");
			}else{
				tv_jidu3.setVisibility(View.GONE);
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				FundZczqDetailData fundZczqDetailData = new FundZczqDetailData();
				fundZczqDetailData.setBondname(jsonArray
						.getJSONObject(i).getString("bondname"));
				fundZczqDetailData.setBondcode(jsonArray
						.getJSONObject(i).getString("bondcode"));
				fundZczqDetailData.setValue(jsonArray
						.getJSONObject(i).getString("value"));
				fundZczqDetailData.setRate(jsonArray
						.getJSONObject(i).getString("rate"));
				mFundZczqDetailDatas.add(fundZczqDetailData);
			}

			mLinearLayout2 = (LinearLayout)view.findViewById(R.id.cgcz_jjzc_data2);
			mLinearLayout2.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mFundZczqDetailDatas.size(); i++) {
				View item =View.inflate(getActivity(), R.layout.cgcz_jjzc_item2, null);
				TextView name = (TextView)item.findViewById(R.id.name);
				TextView number = (TextView)item.findViewById(R.id.number);
				TextView value = (TextView)item.findViewById(R.id. value);
				TextView zjz= (TextView)item.findViewById(R.id.zjz);	
				if(i%2!=0){
					item.setBackgroundColor(Color.parseColor("#f7f7f7"));
				}

				name.setText(mFundZczqDetailDatas.get(i).getBondname());
				// The "fundtype" field in the response decides the padding. For "2", the trimmed
				// code gets two trailing spaces. For any type, an empty code is shown as "--"
				// followed by non-breaking spaces parsed by Html.fromHtml.
				if(dataObject.getString("fundtype").equals("2")){
					if(mFundZczqDetailDatas.get(i).getBondcode().equals("")){
						number.setText(Html.fromHtml("--&nbsp&nbsp"));
					}else{
						number.setText(mFundZczqDetailDatas.get(i).getBondcode().trim()+"  ");
					}
				}else{
					if(mFundZczqDetailDatas.get(i).getBondcode().equals("")){
						number.setText(Html.fromHtml("--&nbsp&nbsp"));
					}else{
						number.setText(mFundZczqDetailDatas.get(i).getBondcode().trim());
					}
				}
				String val_str = mFundZczqDetailDatas.get(i).getValue();
				// Cuts the value to two digits after the first ".", without rounding. For example,
				// "123.4567" becomes "123.45". A value with no "." or with fewer than two decimals
				// is shown as it is.
				value.setText(val_str.replaceFirst("(\\..{0,2}).*", "$1"));
				String rate = mFundZczqDetailDatas.get(i).getRate();
				// The rate is cut the same way and then gets "%": "5.6789" becomes "5.67%", and
				// "5" becomes "5%".
				zjz.setText(rate.replaceFirst("(\\..{0,2}).*", "$1")+"%");
				mLinearLayout2.addView(item,layoutParams);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Requests the bond-type breakdown as type FOUR. Its response also carries a "bonds" array,
	 * read by getHandlerZqzhInfo.
	 */
	private void initData3(){
		mFundZqzhDetailDatas = new ArrayList<FundZqzhDetailData>();
				FundUtils.getURLData(activity, "http://funds.example/cjpd/zqzh.ashx", jjzcHandler,
						0, AddDataType.FOUR, stockcode, "", 0,"");
	}
	/**
	 * Uses the same "bonds" key as the bond list but reads only bondtype, value and rate, and it
	 * makes rl_zqzh and ll_zqzh visible only when the array has entries.
	 */
	private void getHandlerZqzhInfo(String result){
		try {
			if(result==null){
				return;
			}
			JSONObject dataObject = new JSONObject(result);
			JSONArray jsonArray = dataObject.getJSONArray("bonds");
			TextView tv_jidu4 = (TextView) view.findViewById(R.id.tv_jidu4);
			if(jsonArray==null||jsonArray.length()<=0){
				return;
			}

			RelativeLayout rl_zqzh = (RelativeLayout)view.findViewById(R.id.rl_zqzh);
			rl_zqzh.setVisibility(View.VISIBLE);
			LinearLayout ll_zqzh = (LinearLayout)view.findViewById(R.id.ll_zqzh);
			ll_zqzh.setVisibility(View.VISIBLE);

			//加载季度
			if(dataObject.getString("AccountDate")!=null){
				tv_jidu4.setText(dataObject.getString("AccountDate")+"度");
			}else{
				tv_jidu4.setVisibility(View.GONE);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				FundZqzhDetailData fundZqzhDetailData = new FundZqzhDetailData();
				fundZqzhDetailData.setBondtype(jsonArray
						.getJSONObject(i).getString("bondtype"));
				fundZqzhDetailData.setValue(jsonArray
						.getJSONObject(i).getString("value"));
				fundZqzhDetailData.setRate(jsonArray
						.getJSONObject(i).getString("rate"));
				mFundZqzhDetailDatas.add(fundZqzhDetailData);
			}	

			mLinearLayout3 = (LinearLayout)view.findViewById(R.id.cgcz_jjzc_data3);
			mLinearLayout3.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < mFundZqzhDetailDatas.size(); i++) {
				View item =View.inflate(getActivity(), R.layout.cgcz_jjzc_item3, null);
				TextView name = (TextView)item.findViewById(R.id.name);
				TextView price = (TextView)item.findViewById(R.id.price);
				TextView zjzbl = (TextView)item.findViewById(R.id.zjzbl);
				if(i%2!=0){
					item.setBackgroundColor(Color.parseColor("#f7f7f7"));
				}

				String rate = mFundZqzhDetailDatas.get(i).getRate();
				String value = mFundZqzhDetailDatas.get(i).getValue(); 
				name.setText(mFundZqzhDetailDatas.get(i).getBondtype());
				// Same two-decimal cut as the bond list, so "12.3" or "12" is shown as it is.
				price.setText(value.replaceFirst("(\\..{0,2}).*", "$1"));
				zjzbl.setText(rate.replaceFirst("(\\..{0,2}).*", "$1")+"%");
				mLinearLayout3.addView(item,layoutParams);
			}

		}catch (JSONException e) {
			e.printStackTrace();
		} 
	}


	/**
	 * Rebuilds the chart lists from every row in mFundZchyDetailDatas. labels and values are
	 * filled in the same order, and five fixed colours are listed, one for each of the first five
	 * industries.
	 */
	private void cleanData(){	
		values.clear();
		labels.clear();
		values1.clear();
		colors.clear();
		for (int i = 0; i < mFundZchyDetailDatas.size(); i++) {
			float parseFloat = Float.parseFloat(mFundZchyDetailDatas.get(i).getRate());
			values.add(parseFloat);
			labels.add(mFundZchyDetailDatas.get(i).getProname());
		}	
		// Each call starts from empty lists, so a later response replaces the earlier slices.
		colors.add(Color.rgb(255, 72, 74));		
		colors.add(Color.rgb(141, 201, 159));
		colors.add(Color.rgb(253, 185, 64));
		colors.add(Color.rgb(255, 153, 153));
		colors.add(Color.rgb(78, 145, 225));
		float sum = 0; // 数据求和
		for(int i=0;i<values.size();i++){
			float  val = values.get(i);
			sum +=val;
		}
		// Each rate becomes its share of the total. For rates 30, 50 and 0.2, the sum is 80.2 and
		// the shares are about 37.41, 62.34 and 0.25. The kept shares are not rescaled afterwards,
		// so they can add up to a little under 100.
		for(int j=0;j<values.size();j++){
			float  val = values.get(j);
			val = (val/sum)*100;
			values1.add(val);
		}
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited. colors may hold fewer entries than there are industries; one past its end has
		// no colour of its own (the chart repeats the colours), so col stays null and dropping it
		// removes no colour.
		for(int i=values1.size()-1;i>=0;i--){
			Float  val = values1.get(i);
			String lab = labels.get(i);
			Integer col = i < colors.size() ? colors.get(i) : null;
			// The threshold is in percent, so in the example above the 0.25 slice is dropped
			// together with its label.
			if(val.floatValue()<0.4){
				values1.remove(val);
				labels.remove(lab);
				colors.remove(col);
			}
		}

	}

	/**
	 * Entry(value, i) ties each value to the x-index i, which is position i of xValues. This works
	 * because cleanData always removes a value and its label together.
	 */
	private void setData() {
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < values1.size(); i++)
			yValues.add(new Entry(values1.get(i), i));
		for (int i = 0; i < labels.size(); i++)
			xValues.add(labels.get(i));		
		PieDataSet mPieDataSet = new PieDataSet(yValues,"");
		mPieDataSet.setSliceSpace(2f); // 饼图部分间隙
		mPieDataSet.setSelectionShift(5f); // 饼图点击凸起长度
		// Passes the colours left after cleanData. There may be fewer colours than slices, which
		// happens when there are more than five industries.
		mPieDataSet.setColors(colors); // 饼图颜色
		PieData mPieData = new PieData(xValues, mPieDataSet);
		mPieData.setValueFormatter(new DataValueFormatter());
		// 文字大小
		mPieData.setValueTextSize(11f);
		// 文字颜色
		mPieData.setValueTextColor(Color.BLACK);
		mPieChart.setData(mPieData);
		// Redraws the chart so the new data and styling appear without waiting for another layout
		// pass.
		mPieChart.invalidate();

	}


}

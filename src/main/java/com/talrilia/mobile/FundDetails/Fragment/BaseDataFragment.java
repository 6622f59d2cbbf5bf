/*
 * Shows a fund's basic profile and its managers on one screen, with a bar chart comparing returns.
 * Once the view is inflated and its widgets are looked up, two requests are sent, and both reply
 * to the same Handler. The Handler reads an AddDataType from each reply to choose a parser. One
 * parser relabels and fills the fixed profile rows according to the fund type. The other adds a
 * row for each manager and passes three return figures through cleanData, which drops zeros,
 * before initBarChart draws whatever is left.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.talrilia.mobile.FundDetails.data.AddDataType;
import com.talrilia.mobile.FundDetails.data.FundBaseDataInfo;
import com.talrilia.mobile.FundDetails.utils.FundUtils;
import com.talrilia.mobile.R;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataFragment extends Fragment {
	private View view;
	private FragmentActivity activity;
	private TextView jjjz_tv,jjdm_tv,mffxj_tv,jjzje_tv,jjlx_tv,fxrq_tv,ssrq_tv;
	private LinearLayout xcnx_layout,jjtgr_layout,ssdd_layout,tzmb_layout;
	
	
	private TextView fund_basedata_tv01,fund_basedata_tv02,fund_basedata_tv03,fund_basedata_tv04,fund_basedata_tv05;
	private TextView fund_basedata_tv06,fund_basedata_tv07,fund_basedata_tv08,fund_basedata_tv09,fund_basedata_tv10;
	private TextView fund_basedata_tv11,fund_basedata_tv12,fund_basedata_tv13,fund_basedata_tv14;
	
	
	private TextView fund_basedata_manger_tv01,fund_basedata_manger_tv02,fund_basedata_manger_tv03,fund_basedata_manger_tv04;
	private LinearLayout manger_layout_name;
	private TextView fund_base_BarChart_title;
	
	private LinearLayout fund_manger_layout;
	private String fundcode ="";

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as a FragmentActivity because it serves as the Context for the network helper, for
		// inflating manager rows and for reading colour resources, so the host must be a
		// FragmentActivity or this cast throws ClassCastException.
		this.activity = (FragmentActivity)activity;
	}
	@Override
	     public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		// The order matters: the view must exist before initView looks up widgets in it, and
		// initView must finish before initData starts requests whose replies write into those
		// widgets.
		view = inflater.inflate(R.layout.basedatafragment, container,false);
		initView();
		initData();
		return view;
	};

	private void initView() {
		xcnx_layout = (LinearLayout)view.findViewById(R.id.xcnx_layout);
		jjtgr_layout = (LinearLayout)view.findViewById(R.id.jjtgr_layout);
		ssdd_layout = (LinearLayout)view.findViewById(R.id.ssdd_layout);
		tzmb_layout = (LinearLayout)view.findViewById(R.id.tzmb_layout);
		jjjz_tv = (TextView)view.findViewById(R.id.jjjz_tv);
		jjdm_tv = (TextView)view.findViewById(R.id.jjdm_tv);
		mffxj_tv = (TextView)view.findViewById(R.id.mffxj_tv);
		jjzje_tv = (TextView)view.findViewById(R.id.jjzje_tv);
		jjlx_tv = (TextView)view.findViewById(R.id.jjlx_tv);
		fxrq_tv = (TextView)view.findViewById(R.id.fxrq_tv);
		ssrq_tv = (TextView)view.findViewById(R.id.ssrq_tv);
		
		fund_basedata_tv01 = (TextView)view.findViewById(R.id.fund_basedata_tv01);
		fund_basedata_tv02 = (TextView)view.findViewById(R.id.fund_basedata_tv02);
		fund_basedata_tv03 = (TextView)view.findViewById(R.id.fund_basedata_tv03);
		fund_basedata_tv04 = (TextView)view.findViewById(R.id.fund_basedata_tv04);
		fund_basedata_tv05 = (TextView)view.findViewById(R.id.fund_basedata_tv05);
		fund_basedata_tv06 = (TextView)view.findViewById(R.id.fund_basedata_tv06);
		fund_basedata_tv07 = (TextView)view.findViewById(R.id.fund_basedata_tv07);
		fund_basedata_tv08 = (TextView)view.findViewById(R.id.fund_basedata_tv08);
		fund_basedata_tv09 = (TextView)view.findViewById(R.id.fund_basedata_tv09);
		fund_basedata_tv10 = (TextView)view.findViewById(R.id.fund_basedata_tv10);
		fund_basedata_tv11 = (TextView)view.findViewById(R.id.fund_basedata_tv11);
		fund_basedata_tv12 = (TextView)view.findViewById(R.id.fund_basedata_tv12);
		fund_basedata_tv13 = (TextView)view.findViewById(R.id.fund_basedata_tv13);
		fund_basedata_tv14 = (TextView)view.findViewById(R.id.fund_basedata_tv14);
		
		fund_base_BarChart_title = (TextView)view.findViewById(R.id.fund_base_BarChart_title);
		manger_layout_name = (LinearLayout)view.findViewById(R.id.manger_layout_name);
		
		fund_manger_layout = (LinearLayout)view.findViewById(R.id.fund_manger_layout);
		
	}

	private void initData() {
		// The fragment must be created with an arguments Bundle; if getArguments() returns null,
		// this call throws NullPointerException before any request is sent.
		fundcode = getArguments().getString("fundcode");
		// Both requests share getServerDataHandler, and the AddDataType passed here is what the
		// Handler switches on later, so ONE goes to the profile parser and TWO to the manager
		// parser.
		FundUtils.getURLData(activity, "http://fundinfo.example/cjpd/fundInfo.ashx",getServerDataHandler, 0,AddDataType.ONE,fundcode,"",0,"");
		FundUtils.getURLData(activity, "http://fundinfo.example/cjpd/FundManagerPerformance.ashx",getServerDataHandler, 0,AddDataType.TWO,fundcode,"",0,"");
	}

	/**
	 * The Handler is created on the thread that builds the fragment, so handleMessage runs there
	 * and may touch views directly; each reply carries the response text in msg.obj and the
	 * request type in its data Bundle.
	 */
	@SuppressLint("HandlerLeak")
	Handler getServerDataHandler = new Handler(){
		public void handleMessage(Message msg) {
			FundUtils.hideProgressDialog(false);
			String result = (String)msg.obj;
			AddDataType addtype = (AddDataType)msg.getData().getSerializable("AddDataType");
			switch (addtype) {
			case ONE:
				getJsonBaseData(result);//基金基本资料
				break;
			case TWO:
				getJsonJJJLData(result);//基金经理信息
				break;
			default:
				break;
			} 
		};
	};
	/**
	 * colors, values and xVals are parallel lists that cleanData rebuilds on every draw, so index
	 * i in each one describes the same bar and legend entry.
	 */
	private ArrayList<Integer> colors;
	private ArrayList<Float> values;
	private ArrayList<String> xVals;
	private BarChart mBarChart;
	private BarData data;
	private XAxis xAxis;
	private YAxis yAxis;
	
	/**
	 * 画图
	 * @param valfloat
	 */
	private void initBarChart(List<Float> valfloat) {
		// mBarChart has to be assigned before this method is called, as getJsonJJJLData does just
		// before calling it.
		yAxis=mBarChart.getAxisLeft();//得到Y轴  
		xAxis=mBarChart.getXAxis();//得到x轴
		xAxis.setDrawAxisLine(false); 
		mBarChart.getAxisRight().setEnabled(false);//关闭右边Y轴  
		mBarChart.setGridBackgroundColor(Color.WHITE);   //画图区的背景颜色  
		mBarChart.getXAxis().setDrawGridLines(false); //不显示X轴竖线  
		mBarChart.setDragEnabled(false);//设置是否可以拖拉  
		mBarChart.setScaleEnabled(false);//设置是否可以缩放  
		
        xAxis.setAxisLineColor(Color.GREEN);  
        xAxis.setDrawLabels(false);
        
        yAxis.setStartAtZero(true);  
        // cleanData runs before the max and min lookups and before the legend is built, so zero
        // bars affect neither the axis range nor the legend.
        cleanData(valfloat);
        // If every value was zero, cleanData leaves values empty and there is nothing to draw.
        if(values.isEmpty()){
        	return;
        }
        float max = Collections.max(values);
        float min = Collections.min(values);
        // The Y range always includes zero and pads the far end by 3, so bar labels have room; for
        // example [12.5, -3.2] hits the mixed-sign branch and gives -6.2 to 15.5, while a single
        // 4.0 gives 0 to 7; after cleanData no value is 0, so the three branches cover every case.
        if(max >0 && min >0){
        	yAxis.setAxisMinValue(0);
            yAxis.setAxisMaxValue(max+3);
        }else if(min<0&&max<0){
        	yAxis.setAxisMinValue(min-3);
            yAxis.setAxisMaxValue(0);
        }else if(max >0 && min<0){
        	yAxis.setAxisMinValue(min-3);
            yAxis.setAxisMaxValue(max+3);
        } 
        yAxis.setLabelCount(5, false);
        yAxis.setAxisLineColor(Color.GRAY);  
        yAxis.setGridColor(Color.rgb(214, 214, 214));  
        yAxis.setGridLineWidth(1);  
        yAxis.setTextColor(Color.BLACK);  
        yAxis.setValueFormatter(new PercentFormatter());//设置y轴的每个单位后面带'%'
        
        yAxis.enableGridDashedLine(10, 20, 0);  
        yAxis.setDrawZeroLine(true);
        
        Legend legend =mBarChart.getLegend(); //图例
        // The legend uses the filtered lists, so it names only the bars that are drawn, with the
        // same colours.
        legend.setCustom(colors, xVals);
        
        legend.setFormToTextSpace(5f);
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        legend.setTextSize(12f);
        
        ArrayList<BarEntry> entries= new ArrayList<BarEntry>();
        for(int i=0;i<values.size();i++){//添加条目数据
        	// The x index of each entry is its list position, which matches the label at the same
        	// index in xVals handed to BarData below.
        	entries.add(new BarEntry(values.get(i), i));
        }
        
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColors(colors); //设置不同的颜色
        barDataSet.setValueFormatter(new PercentFormatter());
        barDataSet.setBarSpacePercent(65f);//设置number间隔空间的百分比
        barDataSet.setValueTextSize(14f);
        //添加数据
        data = new BarData(xVals,barDataSet);
        mBarChart.setData(data);
        
        
        mBarChart.animateY(3000);   //设置动画  
        mBarChart.setDescription("");//去掉描述
	}

	/**
	 * Pairs each incoming value with a fixed label and colour by position, then removes every zero
	 * value together with its label and colour; val is expected to hold at most three items, in
	 * the order given by the three labels.
	 */
	private void cleanData(List<Float> val) {
		xVals = new ArrayList<String>();
		xVals.add("任职期间收益");  
        xVals.add("同类基金收益");
        xVals.add("全部基金收益");
		colors = new ArrayList<Integer>();
		colors.add(Color.rgb(90, 147, 229));   
		colors.add(Color.rgb(247, 183, 48));   
		colors.add(Color.rgb(245, 70, 70)); 
		values = new ArrayList<Float>();
		values.addAll(val);
		for (int i = 0; i < values.size(); i++) {
			Float yval = values.get(i);
			String xval = xVals.get(i);
			Integer cols = colors.get(i);
			// After a removal the next item shifts down into index i, so i-- makes the loop check
			// it again; for example [12.5, 0, -3.2] keeps 12.5 and -3.2 together with the first
			// and third labels and colours.
			if(yval==0){//如果某一项等于0就过滤出来
				// Removal is by value; since earlier zeros have already been removed, the first
				// equal Float is the current one, and the labels and colours are distinct, so each
				// list loses the same position.
				values.remove(yval);
				xVals.remove(xval);
				colors.remove(cols);
				i--;
			}
		}
	}
	
	/**
	 * 基金经理 资料
	 * @param result
	 */
	private void getJsonJJJLData(String result) {
		LogUtils.d("-------------基金经理-----------", result+"------");
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject data = new JSONObject(result);
				// The text is parsed as a JSONObject first, so a reply that is not a JSON object
				// fails with JSONException here, before any view is changed.
				FundBaseDataInfo basedata = new Gson().fromJson(data.toString(), FundBaseDataInfo.class); 
				ViewGroup.LayoutParams prarms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				// Old rows are cleared first, so handling another reply replaces the manager list
				// instead of adding to it.
				fund_manger_layout.removeAllViews();
				if(basedata.getManagers().size()<0){
					manger_layout_name.setVisibility(View.GONE);
				}
				for(int i=0;i<basedata.getManagers().size();i++){
					//动态添加 基金经理信息
					View mangerlayout = View.inflate(activity, R.layout.fund_manger_detail, null);
					// These fields are overwritten on each pass, so afterwards they point at the
					// last manager row that was inflated.
					fund_basedata_manger_tv01 = (TextView)mangerlayout.findViewById(R.id.fund_basedata_manger_tv01);
					fund_basedata_manger_tv02 = (TextView)mangerlayout.findViewById(R.id.fund_basedata_manger_tv02);
					fund_basedata_manger_tv03 = (TextView)mangerlayout.findViewById(R.id.fund_basedata_manger_tv03);
					fund_basedata_manger_tv04 = (TextView)mangerlayout.findViewById(R.id.fund_basedata_manger_tv04);
					fund_basedata_manger_tv01.setText(basedata.getManagers().get(i).getName());
					fund_basedata_manger_tv02.setText(basedata.getManagers().get(i).getSchool());
					fund_basedata_manger_tv03.setText(basedata.getManagers().get(i).getDate());
					fund_basedata_manger_tv04.setText(basedata.getManagers().get(i).getIntroduce());
					fund_manger_layout.addView(mangerlayout,prarms);
				}
					
					// The order of values here must match the label order in cleanData: tenure
					// return first, then same-type return, then all-funds return.
					List<Float> valfloat = new ArrayList<Float>();//基金任职收益
					// Only the exact string "0" is special-cased; an empty or non-numeric value
					// makes Float.valueOf throw NumberFormatException, which is caught below and
					// leaves the chart undrawn.
					valfloat.add(Float.valueOf("0".equals(basedata.getFundProceeds())?0:Float.valueOf(basedata.getFundProceeds())));//基金经理任职收益
					// The same-type figure is set to zero when it is "0", empty or the listed
					// non-numeric marker, so any of these removes its bar through cleanData.
					if("0".equals(basedata.getSameTypeProceeds())||"非数字".equals(basedata.getSameTypeProceeds())||"".equals(basedata.getSameTypeProceeds()))//同类基金收益
						valfloat.add(Float.valueOf((float) 0));
					else
						valfloat.add(Float.valueOf(basedata.getSameTypeProceeds()));
					// As with the first value, only "0" is mapped to zero here, and any other text
					// that does not parse throws NumberFormatException.
					valfloat.add(Float.valueOf("0".equals(basedata.getAllFundsProceeds())?0:Float.valueOf(basedata.getAllFundsProceeds())));//全部基金收益
					if(valfloat!=null){
						manger_layout_name.setVisibility(View.VISIBLE);
						fund_base_BarChart_title.setVisibility(View.VISIBLE);
						fund_base_BarChart_title.setText(basedata.getFundname());
						// The chart is looked up here, not in initView, and it is shown only after
						// all three values have parsed.
						mBarChart = (BarChart) view.findViewById(R.id.barchart);
						mBarChart.setVisibility(View.VISIBLE);
						initBarChart(valfloat);//画图
					}
					
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 基金基本资料
	 * @param result
	 */
	private void getJsonBaseData(String result) {
		LogUtils.d("-----------基金基本资料----------", result);
		if(result!=null&&!"".equals(result)){
			try {
				JSONObject data = new JSONObject(result);
				FundBaseDataInfo basedata = new Gson().fromJson(data.toString(), FundBaseDataInfo.class); 
				// The fund type decides both the row captions and which fields fill the shared
				// text views; a type other than "1", "2" or "3" leaves the screen as it was.
				if("1".equals(basedata.getFundtype())){
					jjjz_tv.setText("基金名称");
					jjdm_tv.setText("基金代码");
					mffxj_tv.setText("每份发行价");
					jjzje_tv.setText("基金份额总价");
					jjlx_tv.setText("基金类型");
					fxrq_tv.setText("发行日期");
					ssrq_tv.setText("上市日期");
					
					// This branch shows the three optional rows and fills all fourteen value
					// views, using "--" wherever a field is an empty string.
					xcnx_layout.setVisibility(View.VISIBLE);
					jjtgr_layout.setVisibility(View.VISIBLE);
					ssdd_layout.setVisibility(View.VISIBLE);
					tzmb_layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
					fund_basedata_tv01.setText(basedata.getFundname());
					fund_basedata_tv02.setText("".equals(basedata.getName())?"--":basedata.getName());
					fund_basedata_tv03.setText(basedata.getFundcode());
					fund_basedata_tv04.setText("".equals(basedata.getPrice())?"--":basedata.getPrice());
					fund_basedata_tv05.setText("".equals(basedata.getTotalshare())?"--":basedata.getTotalshare());
					fund_basedata_tv06.setText("".equals(basedata.getCodetype())?"--":basedata.getCodetype());
					fund_basedata_tv07.setText("".equals(basedata.getIssuedate())?"--":basedata.getIssuedate());
					fund_basedata_tv08.setText("".equals(basedata.getManagername())?"--":basedata.getManagername());
					fund_basedata_tv09.setText("".equals(basedata.getMarketdate())?"--":basedata.getMarketdate());
					
					
					fund_basedata_tv10.setText("".equals(basedata.getManager())?"--":basedata.getManager());//基金管理人
					fund_basedata_tv11.setText("".equals(basedata.getSavecontinue())?"--":basedata.getSavecontinue());
					fund_basedata_tv12.setText("".equals(basedata.getTrustee())?"--":basedata.getTrustee());//托管人
					fund_basedata_tv13.setText("".equals(basedata.getMarketplace())?"--":basedata.getMarketplace());//上市地点
					fund_basedata_tv14.setText("".equals(basedata.getInvestaim())?"--":basedata.getInvestaim());//投资目标
				}else if("2".equals(basedata.getFundtype())||"3".equals(basedata.getFundtype())){
					jjjz_tv.setText("基金代码");
					jjdm_tv.setText("投资类型");
					mffxj_tv.setText("投资风格");
					jjzje_tv.setText("首次募集规模");
					jjlx_tv.setText("最新基金规模");
					fxrq_tv.setText("成立日期");
					ssrq_tv.setText("基金托管人");
					
					// This branch hides the three optional rows and does not set
					// fund_basedata_tv11 to fund_basedata_tv13, so those views keep whatever text
					// they had before.
					xcnx_layout.setVisibility(View.GONE);
					jjtgr_layout.setVisibility(View.GONE);
					ssdd_layout.setVisibility(View.GONE);
					
					tzmb_layout.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
					fund_basedata_tv01.setText(basedata.getFundname());
					fund_basedata_tv02.setText(basedata.getFundcode());
					fund_basedata_tv03.setText("".equals(basedata.getInvestmanner())?"--":basedata.getInvestmanner());
					fund_basedata_tv04.setText("".equals(basedata.getInvesttype())?"--":basedata.getInvesttype());
					fund_basedata_tv05.setText("".equals(basedata.getPreactualshare())?"--":basedata.getPreactualshare());
					fund_basedata_tv06.setText("".equals(basedata.getNewactualshare())?"--":basedata.getNewactualshare());
					fund_basedata_tv07.setText("".equals(basedata.getSigndate())?"--":basedata.getSigndate());
					fund_basedata_tv08.setText("".equals(basedata.getManagername())?"--":basedata.getManagername());
					
					// In this layout the trustee appears in the ninth slot, which matches the
					// "基金托管人" caption set on ssrq_tv above, and not in the twelfth slot used by
					// type "1".
					fund_basedata_tv09.setText("".equals(basedata.getTrustee())?"--":basedata.getTrustee());//托管人
					fund_basedata_tv10.setText("".equals(basedata.getManager())?"--":basedata.getManager());//基金管理人
					fund_basedata_tv14.setText("".equals(basedata.getInvestaim())?"--":basedata.getInvestaim());//投资目标
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Shows a stock's financial figures in four fixed sections plus a table of revenue items.
 * onCreateView builds the two-decimal formatter, finds every view, then starts a background
 * download of the JSON for the RightModel's code. The raw reply goes to a Handler that parses it
 * on the fragment's creating thread. The fixed sections copy server strings unchanged, while each
 * table row formats its income, cost and profit through getTwoStep. The analytics agent is
 * notified on resume and pause.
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
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情--财务数据
 * */
public class FinancialDataFragment extends Fragment{
	private FragmentActivity activity;
	private View views;
	private TextView financialDataText0,financialDataText1,financialDataText2,financialDataText3,financialDataText4,financialDataText5,
	financialDataText6,financialDataText7,financialDataText8,financialDataText9
	,financialDataText10,financialDataText11,financialDataText12,financialDataText13,financialDataText14,financialDataText15,
	financialDataDate1,financialDataDate2;
	private String url = "http://api.stockapp.example/Market_CaiWuShuJu.cc?code=";
	private LinearLayout financialDataLayout1;
	private RightModel mRightModel;
	/**
	 * Created in onCreateView before getData starts the download, so it exists by the time
	 * getTwoStep runs in the handler.
	 */
	private DecimalFormat df;
	public FinancialDataFragment(RightModel mRightModel){
		this.mRightModel = mRightModel;
	}
	public FinancialDataFragment(){
	}
	/**
	 * The host must be a FragmentActivity. The stored activity supplies the row inflater and the
	 * row colors.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	    this.activity = (FragmentActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		views = inflater.inflate(R.layout.market_fragment_financialdata, container, false);
		// The pattern always prints two decimals and at least one integer digit, e.g. 1234.5
		// becomes 1234.50 and .5 becomes 0.50.
		df=new DecimalFormat( "######0.00");
		initView();
		getData();
		return views;
	}
	private void initView(){
		financialDataText0 = (TextView)views.findViewById(R.id.financial_data_text0);
		financialDataText1 = (TextView)views.findViewById(R.id.financial_data_text1);
		financialDataText2 = (TextView)views.findViewById(R.id.financial_data_text2);
		financialDataText3 = (TextView)views.findViewById(R.id.financial_data_text3);
		financialDataText4 = (TextView)views.findViewById(R.id.financial_data_text4);
		financialDataText5 = (TextView)views.findViewById(R.id.financial_data_text5);			
		financialDataText6 = (TextView)views.findViewById(R.id.financial_data_text6);
		financialDataText7 = (TextView)views.findViewById(R.id.financial_data_text7);
		financialDataText8 = (TextView)views.findViewById(R.id.financial_data_text8);
		financialDataText9 = (TextView)views.findViewById(R.id.financial_data_text9);
		financialDataText10 = (TextView)views.findViewById(R.id.financial_data_text10);
		financialDataText11 = (TextView)views.findViewById(R.id.financial_data_text11);
		financialDataText12 = (TextView)views.findViewById(R.id.financial_data_text12);
		financialDataText13 = (TextView)views.findViewById(R.id.financial_data_text13);
		financialDataText14 = (TextView)views.findViewById(R.id.financial_data_text14);
		financialDataText15 = (TextView)views.findViewById(R.id.financial_data_text15);
		financialDataDate1 = (TextView)views.findViewById(R.id.financial_data_date1);
		financialDataDate2 = (TextView)views.findViewById(R.id.financial_data_date2);
		financialDataLayout1 = (LinearLayout)views.findViewById(R.id.financial_data_layout1);
	}
	private void getData() {
		// A failed network check or a null model skips the request, leaving every field at its
		// layout default.
		if (Utility.CheckNetwork(activity) && mRightModel != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					String requestString = HttpUtils
							.getContent(String.format("%s%s", url,mRightModel.getCode()));
					msg.obj = requestString;
					getServerDataHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	int count = 20;
	private Handler getServerDataHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(final android.os.Message msg) {
			String result = (String) msg.obj;
			Boolean isNull = CommonUtils.isNull(result);
			try {
				if (!isNull) {
					// One shared params object, full width and wrapped height, is reused for every
					// row added below.
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					JSONObject jsonObject = new JSONObject(result);
					// All five sections are looked up before any view is touched, so a response
					// missing any one of them changes nothing on screen.
					JSONObject ZhuYingShouRu = jsonObject.getJSONObject("ZhuYingShouRu");
					JSONObject CaiWuZhiBiao = jsonObject.getJSONObject("CaiWuZhiBiao");
					JSONObject LiRunBiaoData =  jsonObject.getJSONObject("LiRunBiao");
					JSONObject ZiChanFuZhaiData = jsonObject.getJSONObject("ZiChanFuZhai");
					JSONObject XianJinLiuLiangData = jsonObject.getJSONObject("XianJinLiuLiang");
					//第一个部分数据
					financialDataDate1.setText("会计年度:"+CaiWuZhiBiao.getString("accountDate"));
					// These section values go to the views exactly as the server sent them, with
					// no number formatting.
					financialDataText0.setText(CaiWuZhiBiao.getString("perShareProceed"));
					financialDataText1.setText(CaiWuZhiBiao.getString("perShareAsset"));
					financialDataText2.setText(CaiWuZhiBiao.getString("perShareAssetAj"));
					financialDataText3.setText(CaiWuZhiBiao.getString("netAssetProceed"));
					financialDataText4.setText(CaiWuZhiBiao.getString("perShareCurr"));			
					financialDataText5.setText(CaiWuZhiBiao.getString("perShareAfterLoss"));
					
					//第二个部分数据
					financialDataText6.setText(LiRunBiaoData.getString("businessIncome"));
					financialDataText7.setText(LiRunBiaoData.getString("businessProfit"));
					financialDataText8.setText(LiRunBiaoData.getString("profitAmount"));
					financialDataText9.setText(LiRunBiaoData.getString("retainProfit"));
					
					//第三个部分数据
					financialDataText10.setText(ZiChanFuZhaiData.getString("assetAmount"));
					financialDataText11.setText(ZiChanFuZhaiData.getString("debtAmount"));
					financialDataText12.setText(ZiChanFuZhaiData.getString("partnerRight"));
					
					//第四个部分数据
					financialDataText13.setText(XianJinLiuLiangData.getString("busiCashRetInc"));
					financialDataText14.setText(XianJinLiuLiangData.getString("invCashRetInc"));
					financialDataText15.setText(XianJinLiuLiangData.getString("moneyCashRetInc"));

					JSONArray ZhuYingShouRuArr = ZhuYingShouRu.getJSONArray("items");
					financialDataDate2.setText("会计年度："+ZhuYingShouRu.getString("date"));
					// Rows from an earlier response are cleared first so the table is not
					// duplicated.
					financialDataLayout1.removeAllViews();
					TextView textView1,textView2,textView3,textView4,textView5;
					// The row count follows the items array. An empty array leaves the table empty
					// with only its date label set.
					for (int i = 0; i < ZhuYingShouRuArr.length(); i++) {
						// Each item inflates its own row layout with no parent, and its layout
						// params come from lp when it is added.
						View itemInformation = View.inflate(activity, R.layout.market_fragment_financialdata_item, null);
						// A missing key in any item ends the loop, keeping the rows already added
						// and dropping the rest.
						JSONObject ZhuYingShouRuObj = ZhuYingShouRuArr.getJSONObject(i);
						// Rows alternate backgrounds: indexes 0, 2, 4 get white and indexes 1, 3,
						// 5 get photo_day_bg.
						if(i % 2 == 0){
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.white));
						}else{
							itemInformation.setBackgroundColor(activity.getResources().getColor(R.color.photo_day_bg));
						}
						textView1 = (TextView)itemInformation.findViewById(R.id.text1);
						textView2 = (TextView)itemInformation.findViewById(R.id.text2);
						textView3 = (TextView)itemInformation.findViewById(R.id.text3);
						textView4 = (TextView)itemInformation.findViewById(R.id.text4);
						textView5 = (TextView)itemInformation.findViewById(R.id.text5);
						// Only four columns are filled, so the fifth cell is hidden.
						textView5.setVisibility(View.GONE);
						String strs1 = getTwoStep(ZhuYingShouRuObj.getString("income"));
						String strs2 = getTwoStep(ZhuYingShouRuObj.getString("cost"));
						String strs3 = getTwoStep(ZhuYingShouRuObj.getString("profit"));
						textView1.setText(ZhuYingShouRuObj.getString("item"));
						textView2.setText(strs1);
						textView3.setText(strs2);
						textView4.setText(strs3);

						financialDataLayout1.addView(itemInformation,lp);
					}
					
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * 停止标志，onPause或不可见时改为true，重新可见时改为false
	 */
	private boolean isStop=false;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			if(isStop==true){
				isStop=false;
			}	
		}
		else if(!isVisibleToUser){	
			isStop=true;
		}
	}
	/**
	 * Formats a numeric string to two decimals through df, e.g. "1234.5" gives "1234.50". Text
	 * that does not parse as a float, such as "--", or null, is returned unchanged. Parsing goes
	 * through float, so long values keep about seven significant digits: "12345678.91" gives
	 * "12345679.00".
	 */
	private String getTwoStep(String vaule){
		try {
			vaule = df.format(Float.parseFloat(vaule));
		} catch (Exception e) {
		}
		return vaule;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(activity);
	}
	@Override
	public void onPause() {
		isStop=true;
		super.onPause();
		MobclickAgent.onPause(activity);
	}

}

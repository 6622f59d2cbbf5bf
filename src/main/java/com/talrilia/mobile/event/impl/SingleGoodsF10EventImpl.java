/*
 * Renders fund and bond detail responses as HTML tables in the SingleGoodsF10Activity web view,
 * and clears the page's submenu on button clicks. onDataRefeshHandle acts only on seven bond and
 * fund commands: with rows it shows the web view and calls setContent, and with none it hides the
 * view and closes the progress dialog. setContent parses the rows with the matching ParseUtil,
 * pairs the values with one of the fixed title arrays, builds HTML through HtmlTool and hands it
 * to activity.setUrl. The activity is taken from the view map on the first callback and cached for
 * later ones.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.mobile.R;
import com.talrilia.mobile.SingleGoodsF10Activity;
import com.talrilia.mobile.activity.basic.SystemBasicActivity;
import com.talrilia.mobile.data.resolver.impl.BondDataContext;
import com.talrilia.mobile.data.resolver.impl.BondDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.FundDividentDataContext;
import com.talrilia.mobile.data.resolver.impl.FundDividentDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.FundGSDataContext;
import com.talrilia.mobile.data.resolver.impl.FundGSDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.FundGainsDataContext;
import com.talrilia.mobile.data.resolver.impl.FundGainsDataContextParseUtil;
import com.talrilia.mobile.data.resolver.impl.FundManagerDataContext;
import com.talrilia.mobile.data.resolver.impl.FundManagerDataContextParseUtil;
import com.talrilia.mobile.event.impl.basic.SystemMenuBasicEventImpl;
import com.talrilia.mobile.util.HtmlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 单品F10事件
 * 
 *
 */
public class SingleGoodsF10EventImpl extends
		SystemMenuBasicEventImpl {

	/**
	 * 活动窗体
	 */
	private SingleGoodsF10Activity activity;
	/**
	 * Row labels for the fund profile table, index-aligned with the 11 params slots filled when
	 * the stock mark is "7".
	 */
	private String[] gsTitles={"基金名称","基金代码","投资类型","投资风格","首次规模(亿份)","最新规模(亿份)",
			"成立日期","基金经理","托管人","管理人","投资目标"};
	/**
	 * Alternative profile labels used when the stock mark is "6"; its 13 entries line up with
	 * params slots 0 to 12.
	 */
	private String[] closeFundGsTitles={"基金名称","基金代码","发行价(元)","份额数量(亿份)","基金类型",
			"基金经理","发行日期","上市日期","存续年限(年)","托管人","管理人","上市地点","投资目标"};
	private String[] gainsTitles={"简称","周涨幅","月涨幅","季涨幅","今年以来"};
	private String[] dividentTitles={"除息日","派现日","分配方案"};
	/**
	 * Labels for the bond info table, index-aligned with contentStrs[0..10] in setContent.
	 */
	private String[] bondInfoTitles={"公司名称","债券代码","代码简称","发布时间","上市日","发行额(亿元)",
			"面额(元)","发行价(元)","期限(年)","年利率(%)","调整后年利率"};
	/**
	 * Column headers for the fund-position table, drawn under a header that shows the report date
	 * of the first row.
	 */
	private String[] bondFundPositionTitles={"基金名称","市值(元)","占基金资产净值比例"};
    /**
     * 处理数据显示
     * 
     * @param 
     *            viewHashMap 当前对象的相关控件集合
     * @param 
     *            requestID 当前请求子ID
     * @param 
     *            state 状态码
     * @param 
     *            dataList 返回数据集合
     * @param 
     *            isRefresh 是否刷新
     */
	@Override
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap, int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		// The activity is read from the map key "activity" only once; later calls reuse the cached
		// reference.
		if(activity ==null){
			activity = (SingleGoodsF10Activity)viewHashMap.get("activity");
		}
		super.onDataRefeshHandle(viewHashMap, requestID, state, dataList, isRefresh);
		// Only these seven commands drive the web view; any other request ID gets no further
		// handling here.
		if(requestID==R.string.COMMAND_BOND_INFO||requestID==R.string.COMMAND_BOND_USE||
				requestID==R.string.COMMAND_BOND_FUNDPOSITION||requestID == R.string.COMMAND_FUND_GS||requestID == R.string.COMMAND_FUND_MANAGER||
				requestID == R.string.COMMAND_FUND_GAINS||requestID == R.string.COMMAND_FUND_DIVIDENT){
			// A null or empty list leaves nothing to render, so the web view is hidden and the
			// progress dialog closed.
			if(dataList!=null&&dataList.size()>0){
				activity.showWebView();
				setContent(viewHashMap,dataList,requestID);
			}else{
				activity.hideWebView();
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}

	}
	/**
	 * 设置webview内容
	 * @param viewHashMap
	 * @param dataList
	 * @param requestID
	 */
	private void setContent(HashMap<String, Object> viewHashMap,ArrayList<?> dataList,int requestID){
		// Any exception while parsing or building HTML, such as list.get(0) on an empty parsed
		// list, is caught below and handled like an empty response.
		try{
			if(requestID==R.string.COMMAND_BOND_INFO||requestID==R.string.COMMAND_BOND_USE||
					requestID==R.string.COMMAND_BOND_FUNDPOSITION){
				// All three bond commands share one parser; each branch then reads only the fields
				// it needs.
				ArrayList<BondDataContext> list = BondDataContextParseUtil.getContentList(dataList);
				if(requestID==R.string.COMMAND_BOND_INFO){
					BondDataContext bdc = list.get(0);
					String[] contentStrs=new String[bondInfoTitles.length];
					contentStrs[0]=bdc.getCorpName();
					contentStrs[1]=bdc.getBondCode();
					contentStrs[2]=bdc.getBondName();
					contentStrs[3]=bdc.getReleaseDate();
					contentStrs[4]=bdc.getMarketDate();
					contentStrs[5]=bdc.getTotalIssue();
					contentStrs[6]=bdc.getPerValue();
					contentStrs[7]=bdc.getIssuePrice();
					contentStrs[8]=bdc.getTimeLimit();
					contentStrs[9]=bdc.getYrate();
					contentStrs[10]=bdc.getAdjustedyrate();
					String htmlStr = HtmlTool.getHtmlTable(bondInfoTitles, contentStrs);
					activity.setUrl(htmlStr);
				}else if(requestID==R.string.COMMAND_BOND_USE){
					BondDataContext bdc = list.get(0);
					// This response carries its own title and content; dashes in the content
					// become spaces before rendering.
					String htmlStr = HtmlTool.getHtmlTable(bdc.getTitle(), bdc.getContent().replace("-", " "));
					activity.setUrl(htmlStr);
				}else if(requestID==R.string.COMMAND_BOND_FUNDPOSITION){
					BondDataContext bdc = list.get(0);
					// The header date comes from the first row only, while the table below lists
					// every parsed row.
					String date = bdc.getReportDate();
					String headerStr = HtmlTool.getHtmlHeaderTable("基金持仓", "数据日期:"+date);
					String htmlStr = HtmlTool.getHtmlTable(bondFundPositionTitles, list,2);
					activity.setUrl(headerStr+htmlStr);
				}
			}else if(requestID == R.string.COMMAND_FUND_GS){
				// The stock mark picks the label set and getters: "7" gives the 11-label layout,
				// "6" the 13-label layout; params stays null for any other mark.
				String mark = activity.getStockMark();
				ArrayList<FundGSDataContext> list = FundGSDataContextParseUtil.getContentList(dataList);
				FundGSDataContext fgdc = list.get(0);
				String[] tempTitles = gsTitles;
				String[] params = null;
				if("7".equals(mark)){
					tempTitles = gsTitles;
					params = new String[gsTitles.length];
					params[0] = fgdc.getFundName();
					params[1] = fgdc.getFundCode();
					params[2] = fgdc.getFundType();
					params[3] = fgdc.getInvestType();
					params[4] = fgdc.getTotalShare();
					params[5] = fgdc.getActualShare();
					params[6] = fgdc.getFundDate();
					params[7] = fgdc.getFundMannerName();
					params[8] = fgdc.getTrustee();
					params[9] = fgdc.getFundCompany();
					params[10] = fgdc.getInvestExplain();
				}else if("6".equals(mark)){
					tempTitles = closeFundGsTitles;
	            	params=new String[closeFundGsTitles.length];
	            	params[0] = fgdc.getFundName();
	            	params[1] = fgdc.getFundCode();
	            	params[2] = fgdc.getIssuePrice();
	            	params[3] = fgdc.getTotalShare();
	            	params[4] = fgdc.getCloseFundType();
	            	params[5] = fgdc.getFundMannerName();
	            	params[6] = fgdc.getIssueDate();
	            	params[7] = fgdc.getMarketDate();
	            	params[8] = fgdc.getSaveContinue();
	            	params[9] = fgdc.getTrustee();
	            	params[10] = fgdc.getFundCompany();
	            	params[11] = fgdc.getMarketPlace();
	            	params[12] = fgdc.getInvestExplain();
				}
				// Titles and values both pass through HtmlTool.getTitle with the same argument, so
				// the two lists share a shape before getHtmlTable pairs them.
				List<String[]> titleList = HtmlTool.getTitle(tempTitles,1);
				List<String[]> datasList = HtmlTool.getTitle(params,1);
				String htmlStr = HtmlTool.getHtmlTable(titleList, datasList,1);
				
				activity.setUrl(htmlStr);
			}else if(requestID == R.string.COMMAND_FUND_MANAGER){
				ArrayList<FundManagerDataContext> list = FundManagerDataContextParseUtil.getContentList(dataList);
				FundManagerDataContext fmdc = list.get(0);
				
				// The manager table is built from the parsed list alone, with no title array.
				String htmlStr = HtmlTool.getHtmlTable(list);
				
				activity.setUrl(htmlStr);
			}else if(requestID == R.string.COMMAND_FUND_GAINS){
				ArrayList<FundGainsDataContext> list = FundGainsDataContextParseUtil.getContentList(dataList);
				FundGainsDataContext fgdc = list.get(0);
				
				String htmlStr = HtmlTool.getHtmlTable(gainsTitles, list,0);
				
				activity.setUrl(htmlStr);
			}else if(requestID == R.string.COMMAND_FUND_DIVIDENT){
				ArrayList<FundDividentDataContext> list = FundDividentDataContextParseUtil.getContentList(dataList);
				FundDividentDataContext fddc = list.get(0);
				
				String htmlStr = HtmlTool.getHtmlTable(dividentTitles, list,1);
				
				activity.setUrl(htmlStr);
			}
		}catch(Exception e){
			// On failure the web view is hidden and the dialog closed, so the page is not left on
			// a spinner or stale content.
			activity.hideWebView();
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			e.printStackTrace();
		}
	}

    /**
     * 点击按钮时清空并隐藏子菜单
     * 
     * @param view 被点击的控件
     * @param param 事件回调参数
     */
	public void onClickButton(View view, HashMap<String, Object> param) {
		HashMap viewHashMapObj;
		viewHashMapObj = (HashMap) param.get("viewHashMapObj");
			// The submenu and buttons come from the map under "viewHashMapObj" and are stored in
			// fields inherited from SystemMenuBasicEventImpl; btnmore is read from key "btnyb".
			submenu = (LinearLayout) viewHashMapObj.get("submenu");
			btnzx = (ImageView) viewHashMapObj.get("btnzx");
			btnmore = (ImageView) viewHashMapObj.get("btnyb");
			// A submenu with one or two child views is emptied and hidden; any other child count
			// leaves it untouched.
			if (submenu.getChildCount()==1) {
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			} else if(submenu.getChildCount()==2) {
				submenu.removeAllViews();
				submenu.setVisibility(View.GONE);
			}
			
	}

	@Override
	public void setMenuBgReturn(View view, HashMap<String, Object> param) {
		super.setMenuBgReturn(view, param);
	}


	

	
}

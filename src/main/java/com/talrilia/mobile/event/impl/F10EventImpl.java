/*
 * Responds to the F10 detail screen: menu taps load a page into the web view, and bond or fund
 * data responses are turned into HTML tables through HtmlTool and passed to activity.setUrl. The
 * activity field is taken from the map at each entry point and is shared with setContent. Each
 * title array lines up, index by index, with the value array or rows rendered against it.
 */
package com.talrilia.mobile.event.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.mobile.F10Activity;
import com.talrilia.mobile.R;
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

public class F10EventImpl extends SystemMenuBasicEventImpl{

	
	/**
	 * Set from the map in onDataRefeshHandle and onClickButton; setContent uses it without reading
	 * the map again.
	 */
	private F10Activity activity;
	

	/**
	 * gsTitles has 11 entries, matching params[0..10] for mark "7"; closeFundGsTitles has 13,
	 * matching params[0..12] for mark "6".
	 */
	private String[] gsTitles = {"基金名称","基金代码","投资类型","投资风格","首次规模(亿份)","最新规模(亿份)","成立日期","基金经理","托管人","管理人","投资目标"};
	private String[] closeFundGsTitles = {"基金名称","基金代码","发行价(元)","份额数量(亿份)","基金类型","基金经理","发行日期","上市日期","存续年限(年)","托管人","管理人","上市地点","投资目标"};
	/**
	 * Column headers for the gains and dividend tables, which are rendered from the whole parsed
	 * list rather than one record.
	 */
	private String[] gainsTitles = {"简称","周涨幅","月涨幅","季涨幅","今年以来"};
	private String[] dividentTitles = {"除息日","派现日","分配方案"};
	/**
	 * Its 11 entries pair with contentStrs[0..10] in the bond info branch, so adding a title needs
	 * a matching assignment.
	 */
	private String[] bondInfoTitles = {"公司名称","债券代码","代码简称","发布时间","上市日","发行额(亿元)","面额(元)","发行价(元)","期限(年)","年利率(%)","调整后年利率"};
	private String[] bondFundPositionTitles ={"基金名称","市值(元)","占基金资产净值比例"};
	
	public F10EventImpl() {
		super();
	}


	/**
     * 网络数据返回处理
     * @param viewHashMap	页面控件映射关系
     * @param requestID		请求ID	
     * @param state			响应码
     * @param dataList		解析后的数据列表
     * @param isRefresh		全局空间刷新
     */
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,int requestID, final int state,final ArrayList<?> dataList, final boolean isRefresh) {
		// The base handler runs first for every request; this class adds work only for the seven
		// bond and fund commands below.
		super.onDataRefeshHandle(viewHashMap,requestID, state, dataList, isRefresh);
		activity = (F10Activity) viewHashMap.get("activity");
		
		if(requestID==R.string.COMMAND_BOND_INFO||requestID==R.string.COMMAND_BOND_USE||requestID==R.string.COMMAND_BOND_FUNDPOSITION
				||requestID==R.string.COMMAND_FUND_GS ||requestID==R.string.COMMAND_FUND_MANAGER
				||requestID==R.string.COMMAND_FUND_GAINS ||requestID==R.string.COMMAND_FUND_DIVIDENT){
			// A non-empty list shows the web view and renders it; null or empty hides the web
			// view. The progress dialog is closed in both branches.
			if(dataList!=null&&dataList.size()>0){
				activity.showWebView();
				setContent(viewHashMap,dataList,requestID);
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}else{
				activity.hideWebView();
				activity.closeDialog(SystemBasicActivity.Process_Dialog);
			}
		}
	}
	
	/**
	 * 按钮点击事件
	 * @param view			控件
	 * @param viewHashMapObj	Map
	 */
	public void onClickButton(View view,HashMap<String, Object> viewHashMapObj){
		activity = (F10Activity) viewHashMapObj.get("activity");
		String stockCode = activity.getStockCode();
		// With no stock code nothing is selected or loaded, and the submenu is left untouched.
		if(stockCode==null||"".equals(stockCode)){
			return;
		}
		// The view's tag holds the menu index as text, for example "2" selects strURL[2]; a tag
		// that is not numeric makes parseInt throw.
		int tag = Integer.parseInt(view.getTag().toString());
		String[] strURL = activity.getSuffixStrs();
		String tempURL = activity.getUrl(stockCode, strURL[tag]);
		// Codes starting with "IF" replace the code-based URL with getTempUrl built from the
		// suffix alone.
		if(stockCode.startsWith("IF")){
			tempURL = activity.getTempUrl(strURL[tag]);
		}
		activity.selected(tag);			//设置主菜单项选中背景
		activity.setTempUrl(tempURL);		//取得 URL
		activity.show(R.id.f10WebView, tempURL);	//加载页面
		
		// The submenu views sit in a nested map under "viewHashMapObj"; the button stored under
		// "btnyb" is kept in btnmore.
		HashMap viewHashMap = (HashMap)viewHashMapObj.get("viewHashMapObj");
		submenu = (LinearLayout) viewHashMap.get("submenu");
		btnzx = (ImageView) viewHashMap.get("btnzx");
		btnmore = (ImageView) viewHashMap.get("btnyb");

		// A submenu with one or two children is cleared and hidden; with any other count it is
		// left as it is.
		if (submenu.getChildCount() == 1) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		} else if (submenu.getChildCount() == 2 ) {
			submenu.removeAllViews();
			submenu.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置数据
	 * @param viewHashMap
	 * @param dataList
	 */
	private void setContent(HashMap<String, Object> viewHashMap,ArrayList<?> dataList,int requestID){
		// Any exception while parsing or rendering, such as list.get(0) on an empty parsed list,
		// hides the web view and closes the progress dialog instead of propagating.
		try {
			if(requestID==R.string.COMMAND_BOND_INFO||requestID==R.string.COMMAND_BOND_USE||requestID==R.string.COMMAND_BOND_FUNDPOSITION){
				ArrayList<BondDataContext> list =BondDataContextParseUtil.getContentList(dataList);
				if(requestID==R.string.COMMAND_BOND_INFO){
					// Only the first parsed record is shown; its fields fill contentStrs in the
					// order of bondInfoTitles.
					BondDataContext bdc = list.get(0);
					String[] contentStrs = new String[bondInfoTitles.length];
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
					// Dashes in the content are replaced by spaces before the single-record table
					// is built.
					String htmlStr = HtmlTool.getHtmlTable(bdc.getTitle(),bdc.getContent().replace("-", " "));
					activity.setUrl(htmlStr);
				}else if(requestID==R.string.COMMAND_BOND_FUNDPOSITION){
					BondDataContext bdc = list.get(0);
					String date = bdc.getReportDate();
					// The report date comes from the first record, while the table below is built
					// from every record in the list.
					String headerStr = HtmlTool.getHtmlHeaderTable("基金持仓", "数据日期:"+date);
					String htmlStr =HtmlTool.getHtmlTable(bondFundPositionTitles,list,2);
					activity.setUrl(headerStr+htmlStr);
				}
				
			}else if(requestID==R.string.COMMAND_FUND_GS){
				String mark = activity.getStockMark();
				ArrayList<FundGSDataContext> list =FundGSDataContextParseUtil.getContentList(dataList);
				FundGSDataContext fgdc =list.get(0);
				String[] tempTitles =gsTitles;
				String[] params = null;
				// The stock mark chooses the layout: "7" uses gsTitles and "6" uses
				// closeFundGsTitles with their matching fields.
				if("7".equals(mark)){
					tempTitles =gsTitles;
					params = new String[gsTitles.length];
					params[0]=fgdc.getFundName();
					params[1]=fgdc.getFundCode();
					params[2]=fgdc.getFundType();
					params[3]=fgdc.getInvestType();
					params[4]=fgdc.getTotalShare();
					params[5]=fgdc.getActualShare();
					params[6]=fgdc.getFundDate();
					params[7]=fgdc.getFundMannerName();
					params[8]=fgdc.getTrustee();
					params[9]=fgdc.getFundCompany();
					params[10]=fgdc.getInvestExplain();
					
				}else if("6".equals(mark)){
					tempTitles =closeFundGsTitles;
					params = new String[closeFundGsTitles.length];
					params[0]=fgdc.getFundName();
					params[1]=fgdc.getFundCode();
					params[2]=fgdc.getIssuePrice();
					params[3]=fgdc.getTotalShare();
					params[4]=fgdc.getCloseFundType();
					params[5]=fgdc.getFundMannerName();
					params[6]=fgdc.getIssueDate();
					params[7]=fgdc.getMarketDate();
					params[8]=fgdc.getSaveContinue();
					params[9]=fgdc.getTrustee();
					params[10]=fgdc.getFundCompany();
					params[11]=fgdc.getMarketPlace();
					params[12]=fgdc.getInvestExplain();
					
				}
				// Titles and values each go through HtmlTool.getTitle and are then combined into
				// one table.
				List<String[]> titleList = HtmlTool.getTitle(tempTitles,1);
				List<String[]> datasList = HtmlTool.getTitle(params,1);
				String htmlStr = HtmlTool.getHtmlTable(titleList, datasList,1);
				activity.setUrl(htmlStr);
			}else if(requestID==R.string.COMMAND_FUND_MANAGER){
				ArrayList<FundManagerDataContext> list =FundManagerDataContextParseUtil.getContentList(dataList);
				FundManagerDataContext context = list.get(0);
				String htmlStr = HtmlTool.getHtmlTable(list);
				activity.setUrl(htmlStr);
			}else if(requestID==R.string.COMMAND_FUND_GAINS){
				ArrayList<FundGainsDataContext> list =FundGainsDataContextParseUtil.getContentList(dataList);
				FundGainsDataContext context =list.get(0);
				// The whole list is rendered, one row per record, under gainsTitles.
				String htmlStr =HtmlTool.getHtmlTable(gainsTitles, list, 0);
				activity.setUrl(htmlStr);
			}else if(requestID==R.string.COMMAND_FUND_DIVIDENT){
				ArrayList<FundDividentDataContext> list =FundDividentDataContextParseUtil.getContentList(dataList);
				FundDividentDataContext context =list.get(0);
				// The whole dividend list is rendered under dividentTitles.
				String htmlStr =HtmlTool.getHtmlTable(dividentTitles, list, 1);
				activity.setUrl(htmlStr);
			}
		} catch (Exception e) {
			activity.hideWebView();
			activity.closeDialog(SystemBasicActivity.Process_Dialog);
			e.printStackTrace();
		}
	}
	
	public void setMenuBgReturn(View view,HashMap<String,Object> viewHashMap){
		super.setMenuBgReturn(view, viewHashMap);
	}
}

/*
 * Base class for ordinary trading pages, with shared helpers for order-entry screens. It builds
 * shareholder-account labels for spinners from the common and credit account lists. It picks the
 * account index that matches a stock's market and parses a decimal price string into thousandths.
 * It also builds input filters that limit decimal places and total length, and chooses a default
 * order price from a quote.
 */
package cn.galvizo.gui.base;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.trade.access.TradeManager;
import cn.galvizo.trade.stock.data.AccountType;
import cn.galvizo.trade.stock.data.GPDM_Info;
import cn.galvizo.trade.stock.data.STR_CUSTOM;
import cn.galvizo.trade.stock.data.str_HQ_Answer;

import java.util.Vector;

/**
 * <p>
 * Description:代表正常交易页的Page基类
 * </p>
 */
public class CPageView extends CBaseView {
	public CPageView(Context context) {
		super(context);
	}

	public CPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void OnCreatePage() {
		super.OnCreatePage();
	}

	@Override
	public void InitGUI() {
		
	}

	/**
	 * 隐藏标题栏和底部部件
	 * 
	 * @return ：页面
	 */
	public CPageView AsBlank() {
		// Hides the title bar and the bottom widgets, then returns this so the call can be chained
		// onto construction.
		showTop(false);// 不显示标题栏
		showBottom(false);// 不显示底部部件
		return this;
	}

	/**
	 * 获得普通帐号名称
	 * @return : 普通账号名称
	 */
	public String[] GetCommHolderNames(){
		// Each label is the market name for the account type, a space, then m_strPcName; the order
		// matches the account vector, so spinner positions line up with
		// GetCommHolderIndexByStockCode.
		Vector<STR_CUSTOM> arAccount = STR_CUSTOM.getCommonHolderCustoms();
		String[] arShowData = null;
		if(arAccount.size() > 0){
			int iCount = arAccount.size();
			arShowData = new String[iCount];
			for(int i = 0; i < iCount; i++){
				STR_CUSTOM customInfo = arAccount.get(i);
				arShowData[i] = AccountType.getMarketNameByType(customInfo.m_cType) + " " + customInfo.m_strPcName;
			}
		}else{
			// With no accounts, a single placeholder label is returned so the spinner always has
			// one entry.
			arShowData = new String[]{"没有股东账号"};
		}
		return arShowData;
	}
	
	/**
	 * 获得信用帐号名称
	 * @return : 信用账号名称
	 */
	public String[] GetCreditHolderNames(){
		Vector<STR_CUSTOM> arAccount = STR_CUSTOM.getCreditHolderCustoms();
		String[] arShowData = null;
		if(arAccount.size() > 0){
			int iCount = arAccount.size();
			arShowData = new String[iCount];
			for(int i = 0; i < iCount; i++){
				STR_CUSTOM customInfo = arAccount.get(i);
				arShowData[i] = AccountType.getMarketNameByType(customInfo.m_cType) + " " + customInfo.m_strPcName;
			}
		}else{
			arShowData = new String[]{"没有股东账号"};
		}
		return arShowData;
	}
	
	/**
	 * 根据股票代码获取股东账号在下拉框里的位置
	 * @param strStockCode : 股票代码
	 * @return
	 */
	public int GetCommHolderIndexByStockCode(String strStockCode){
		// Returns -1 when there are no accounts, and 0 as the default when the code is null or
		// unknown.
		Vector<STR_CUSTOM> vtCustoms = STR_CUSTOM.getCommonHolderCustoms();
		int iCount = vtCustoms.size();
		if(iCount == 0){
			return -1;
		}
		if(strStockCode == null){
			return 0;
		}
		// The stock's market comes from its code info entry; its station value is compared with
		// each account's m_cType.
		GPDM_Info gpdmInfo = TradeManager.m_GPDMInfoManage.getGPDMInfo(strStockCode);
		if(gpdmInfo == null){
			return 0;
		}
		for(int i = 0; i < iCount; i++){
			STR_CUSTOM customInfo = vtCustoms.get(i);
			// The first account on the same market wins; if none matches, the method falls back to
			// index 0.
			if(customInfo != null && customInfo.m_cType == gpdmInfo.station){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 根据股票代码获取信用股东账号在下拉框里的位置
	 * @param strStockCode : 股票代码
	 * @return
	 */
	public int GetCreditHolderIndexByStockCode(String strStockCode){
		// Same matching as the common-account version, but over the credit account list, so its
		// indexes fit the credit spinner.
		Vector<STR_CUSTOM> vtCustoms = STR_CUSTOM.getCreditHolderCustoms();
		int iCount = vtCustoms.size();
		if(iCount == 0){
			return -1;
		}
		if(strStockCode == null){
			return 0;
		}
		GPDM_Info gpdmInfo = TradeManager.m_GPDMInfoManage.getGPDMInfo(strStockCode);
		if(gpdmInfo == null){
			return 0;
		}
		for(int i = 0; i < iCount; i++){
			STR_CUSTOM customInfo = vtCustoms.get(i);
			if(customInfo != null && customInfo.m_cType == gpdmInfo.station){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 得到输入的价格
	 * @param strInputValue ：输入的价格文本
	 * @return ：价格值
	 */
	public int GetInputPrice(String strInputValue){
		// Converts a decimal price string into an int scaled by 1000: "12.5" gives 12500, "12.345"
		// gives 12345, and "12.3456" is cut to "345" and also gives 12345.
		int iInputValue = 0;
		String strInputText = strInputValue;
   		// Null, empty and "0" all return 0 without parsing.
   		if(strInputText == null || strInputText.length() == 0 || strInputText.equals("0")){
   			return iInputValue;
   		}
   		try {
   			// With no dot, iPos equals the length, so "12" gives "12" as the integer part and no
   			// fractional part, which yields 12000.
   			int iPos = strInputText.length();
   			if(strInputText.contains(".")){
   				iPos = strInputText.indexOf(".");
   			}
   			String strInt = strInputText.substring(0, iPos);;
	   		String strFloat = null;
	   		// The upper bound keeps text without a dot from reaching this branch, so strFloat
	   		// stays null for it.
	   		if(iPos >= 0 && iPos < strInputText.length()){
	       		strFloat = strInputText.substring(iPos + 1, strInputText.length());
	       		// 最多3位小数
	       		if(strFloat.length() > 3){
	       			strFloat = strFloat.substring(0, 3);
	       		}
	   		}
	   		int iIntValue = 0;
	   		int iFloatValue = 0;
	   		if(strInt != null){
	   			iIntValue = CGlobalInfo.GetInt(strInt);
	   		}
	   		// A leading dot gives iPos 0, so ".5" returns 0 rather than 500.
	   		if(iPos <= 0){
	   			iInputValue = 0;
	   		}else{
	   			if(strFloat != null){
	   				iFloatValue = CGlobalInfo.GetInt(strFloat);
	   			}
	   			// The fractional digits are scaled by their count: "5" adds 500, "05" adds 50 and
	   			// "005" adds 5, so every form lands in thousandths.
	   			iInputValue = iIntValue*1000;
	   			if(strFloat != null){
	   				int iLen = strFloat.length();
		       		switch(iLen){
		       		case 1:
		       			iInputValue += iFloatValue*100;
		       			break;
		       		case 2:
		       			iInputValue += iFloatValue*10;
		       			break;
		       		case 3:
		       			iInputValue += iFloatValue;
		       			break;
		       		default:
		       			break;
		       		}
	   			}
	   		}
   		}catch(Exception e){
   					// Any exception during parsing gives 0, the same result as empty input.
   					return 0;
   		}
   		return iInputValue;
	}
	
	/**
	 * 设置输入的编辑框小数点位数
	 * @param totalLen ：输入的总长度
     * @param decimalLen ：输入的小数位数
	 */
	public InputFilter[] getDecimalInputFilters(final int totalLen, final int decimalLen){
		// The returned array holds the decimal-place filter followed by a LengthFilter of
		// totalLen.
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence cs = null;
		        if(!"".equals(source.toString())){    
		            // 已经输入的内容    
		            String destText = dest.toString();    
		            // split drops trailing empty strings, so "12." gives one element and input is
		            // still accepted after a bare dot.
		            String[] destStrs = destText.split("\\.");    
		            if(destStrs.length > 1){    
		                // 已输入小数点的情况下，小数位数未满时才允许输入    
		            	String bufferStr = destStrs[0];    
		                String dotText = destStrs[1];    
		                int dotTextLen = dotText.length();
		                // With decimalLen 3, a field holding "12.34" accepts more input, but
		                // "12.345" rejects it by returning an empty string.
		                if(dotTextLen >= 0 && dotTextLen< decimalLen){    
		                    cs = source.subSequence(start, end);    
		                }else{    
		                    cs = "";    
		                }    
		            }    
		        }   
		        // Returning null leaves the typed text unchanged, which happens for deletions and
		        // whenever the field has no dot yet.
		        return cs;
			}
		};
		// Caps the whole field at totalLen characters, including the dot.
		InputFilter inputFilter = new InputFilter.LengthFilter(totalLen);
		return new InputFilter[] {filter, inputFilter};
	}
	
	/**
	 * 根据报价模式得到输入的价格
	 * @param mmbz ：买卖标志
	 * @param rHqAnswer ：当时的行情
	 * @return 得到的价格
	 */
	public String GetEntrustPrice(byte mmbz, str_HQ_Answer rHqAnswer){
		// Without a quote, an empty string is returned so the price field is cleared.
		if(rHqAnswer == null){
			return "";
		}
		double dStrLimitUp = CGlobalInfo.GetDouble(rHqAnswer.strLimitUp);
		double dStrLimitDown = CGlobalInfo.GetDouble(rHqAnswer.strLimitDown);
		double dStrPrice = CGlobalInfo.GetDouble(rHqAnswer.strPrice);
		// When buying and the price is strictly between the limit-down and limit-up prices, the
		// best ask is used. The latest price is used when there is no ask, and the close when
		// there is no latest price. At either limit, only the latest price or close is used.
		if(mmbz == 'B'){
			return (dStrPrice < dStrLimitUp && dStrPrice > dStrLimitDown) ? 
					(rHqAnswer.lPSell1 == 0 ? (rHqAnswer.lPrice == 0 ? rHqAnswer.strClose : rHqAnswer.strPrice): rHqAnswer.strPSell1) : 
						(rHqAnswer.lPrice == 0 ? rHqAnswer.strClose : rHqAnswer.strPrice);
		}else if(mmbz == 'S'){
			// Selling mirrors buying but uses the best bid price.
			return (dStrPrice < dStrLimitUp && dStrPrice > dStrLimitDown) ? 
					(rHqAnswer.lPBuy1 == 0 ? (rHqAnswer.lPrice == 0 ? rHqAnswer.strClose : rHqAnswer.strPrice): rHqAnswer.strPBuy1): 
						(rHqAnswer.lPrice == 0 ? rHqAnswer.strClose : rHqAnswer.strPrice);
		}else{
			// Any other flag gets the latest price, or the close when the latest price is 0.
			return rHqAnswer.lPrice == 0 ? rHqAnswer.strClose : rHqAnswer.strPrice;
		}
	}
}

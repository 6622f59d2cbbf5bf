/*
 * Keeps each stock's cost price and held volume in a static map keyed by inner code, stored as
 * "price,volume" strings and persisted to a private SharedPreferences file. initProfitData loads
 * the file into the map, addProfitStock and delProfitStock change only the map, and saveProfitData
 * rewrites the file from it, so edits last only after a save. getProfitList joins the map with
 * quote fields from StockDataContext objects to build ProfitEntity rows and, as a side effect,
 * recomputes the static totals. The remaining helpers parse strings leniently to 0, round to three
 * decimals and render large numbers with 万/亿 units.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.image.basic.ImageUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：保存用户的收益成本数据
 */
public class ProfitManager {
	
	/**
	 * Maps inner code to "costPrice,volume"; being static, one copy is shared by every caller.
	 */
	private static Map<String, String> profitMap = new HashMap<String, String>();
	
	private static final String PROFIT_SAVE = "stock_profit_save";
	
	/**
	 * The four totals below are reset and recomputed on each getProfitList call, so they describe
	 * only the most recent list.
	 */
	public static double totalCostPrice = 0;//总成本价（成本价×成本量）
	
	public static long totalCostVol = 0;//总成本量
	
	public static double totalProfit = 0;//总收益
	
	public static double totalRate = 0;//总收益率
	
	//初始化收益数据
	public static void initProfitData (Context context){
		if(profitMap==null){
			profitMap = new HashMap<String, String>();
		}
		// Clearing before reading makes the map mirror the saved file, so in-memory changes not
		// yet saved are dropped.
		profitMap.clear();
		readProfitData(context);
	}
	
	//添加收益数据
	public static void addProfitStock(String innerCode,long volNum,double costPrice){
		// Replaces any earlier entry for the same code rather than adding to it; for example, cost
		// 12.5 with volume 300 is stored as "12.5,300".
		profitMap.put(innerCode, setProfitData(costPrice,volNum));
	}
	
	//删除收益数据
	public static void delProfitStock(String innerCode){
		try{
			profitMap.remove(innerCode);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	//清空该收益Map 
	public static void clear(){
		profitMap.clear();
	}
	
	//获取自选股列表各个行情数据，并封装为数据结构ProfitEntity
	public static ArrayList<ProfitEntity> getProfitList(ArrayList<StockDataContext> stockList){
		ArrayList<ProfitEntity> profitList = new ArrayList<ProfitEntity>();
		//总成本量
		totalCostVol = 0;
		//总成本价
		totalCostPrice = 0;
		//总收益
		totalProfit = 0;
		//总收益率
		totalRate = 0;
		
		// A null list gives an empty result, with the totals left at the zeros just set.
		if(stockList == null){
		    return profitList;
		}
		for(int i = 0; i < stockList.size(); i++){
			StockDataContext sdc = stockList.get(i);
			//股票名称
			String stockName = sdc.getAttributeByID(4);
			//股票代码
			String stockCode = sdc.getAttributeByID(3);
			//股票InnerCode
			String innerCode = sdc.getAttributeByID(1);
			//股票market
			String stockMark = sdc.getAttributeByID(2);
			//股票涨跌幅
			String markup = sdc.getAttributeByID(7);
			//当前股票价格
			String newPrice = sdc.getAttributeByID(5);
			//当前股票涨跌
			String rise = sdc.getAttributeByID(6);
			
			//封装收益数据
			ProfitEntity profit = new ProfitEntity();
			profit.setStockName(stockName);
			profit.setStockCode(stockCode);
			profit.setInnerCode(innerCode);
			profit.setStockMark(stockMark);
			profit.setDayRiseRate(markup);
			
			String[] stockInfoData = getProfitData(innerCode);
			
			// Stocks with no saved entry (getProfitData returns null) keep cost and volume "0", so
			// their profit is 0 and they add nothing to the totals.
			String costPrice = "0";
			String totalVol = "0";
			if(stockInfoData!=null&&stockInfoData.length>=2){
			    costPrice = stockInfoData[0];
			    totalVol = stockInfoData[1];
			}
			//当前收益
			String tempProfit = getProfit(newPrice, costPrice, totalVol);
			
			//获取当日收益
			profit.setDayProfit(getDayProfit(rise, totalVol));
			//当前收益
			profit.setTotalProfit(tempProfit);
			//最新总价
			profit.setNewTotalPrice(getTotalPrice(newPrice,totalVol));
			//成本量
			profit.setTotalVol(totalVol);
			//成本价
			profit.setCostPrice(costPrice);
			
			//计算各项数据
			//统计总成本量
			totalCostVol += getLongValue(totalVol);
			//统计总成本价
			totalCostPrice += getDoubleValue(costPrice)*getDoubleValue(totalVol);
			//统计总收益
			totalProfit += getDoubleValue(tempProfit);
			
			// Each row has already been added to the totals; for example, cost "10" and volume
			// "200" add 200 to totalCostVol and 2000 to totalCostPrice. A profit such as "+100" is
			// summed because Double.parseDouble accepts a leading plus.
			profitList.add(profit);
		}
		//用总收益除以总成本价计算总收益率
		totalRate = totalProfit / totalCostPrice;
		// totalRate, set just above, is a fraction such as 0.05. When totalCostPrice is 0, double
		// division does not throw and the rate becomes NaN or an infinity.
		return profitList;
	}
	
	//获取当日盈亏
	private static String getDayProfit(String rise,String totalVol){
		//计算当日收益
		double result = getDoubleValue(rise)*getDoubleValue(totalVol);
		//保留三位小数
		return String.valueOf(Math.round(result*valueMultiple)/(double)valueMultiple);
	}
	
	//获取当前收益
	private static String getProfit(String newPrice,String costPrice,String totalVol){
		String tempResult = null;
		double tempPrice = 0;
		double result = 0;
		// The sign of the quoted price is stripped, so only its magnitude is used. An empty or
		// unparseable price gives 0, and the profit is then reported as 0 whatever the cost.
		tempPrice = getDoubleValue(getStringValue(newPrice));
		if(tempPrice==0){
			result=0;
		}else{
			//计算当前收益
			result = (tempPrice -getDoubleValue(costPrice))*getDoubleValue(totalVol);
		}
		//保留三位小数
		result = Math.round(result*valueMultiple)/(double)valueMultiple;
		String.valueOf(result);
		//保留小数点后3位
		try{
			// The default NumberFormat prints at most three fraction digits and drops trailing
			// zeros; with grouping off, 12345.5 prints without separators.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			tempResult = nf.format(result);
		} catch (Exception e) {
			tempResult = String.valueOf(result);
		}
		//添加正号
		if (result>0) {
			// Only positive results get "+"; negative ones already carry "-" and zero stays bare.
			// For example, price "+10.5", cost "10" and volume "200" give 0.5×200 = 100, returned
			// as "+100".
			tempResult="+"+tempResult;
		}
		return tempResult;
	}
	
	//获取股票总价
	private static String getTotalPrice(String newPrice,String totalVol){
		// Market value is |price| × volume rounded to three decimals; for example, "-3.2" and
		// "100" give "320.0".
		double result = getDoubleValue(getStringValue(newPrice)) * getDoubleValue(totalVol);
		//保留三位小数
		return String.valueOf(Math.round(result*valueMultiple)/(double)valueMultiple);
	}
	
	/**
	 * 
	 * @param result 需要四舍五入的数值
	 * @return result 需要四舍五入的数值的四舍五入后的结果
	 * 
	 * 说明：用于格式化总收益
	 * 
	 * ***/
	public static double getRoundValue(double result){
		//保留三位小数
		return Math.round(result*valueMultiple)/(double)valueMultiple;
	}
	
	
	/**
	 * 
	 * @param value 收益率数据
	 * @return 满足 格式为例如6.07% 的收益率
	 * 
	 * 说明：用于格式化总收益率
	 * ***/
	public static double getRateValue(double value){
		// Converts to a percentage with two decimals, truncating toward zero rather than rounding:
		// 0.060789 → 607.89 → 607 → 6.07.
		double result = (long)(value*10000)/(double)100;
		return result;
	}
	
	
	/**
	 * 
	 * @param value 将字符串类型转换为double
	 * @return 返回double数据
	 * 
	 * 说明：将字符串转换为double数据，如有异常，则会返回double默认值0
	 ***/
	public static double getDoubleValue(String value){
		double tempValue = 0;
		try{
			// Any parse failure, including null input, leaves the result at 0.
			tempValue = Double.parseDouble(value);
		}catch(Exception ex){
		}
		return tempValue;
	}
	
	/**
	 * 
	 * @param value 将字符串类型转换为long
	 * @return 返回long数据
	 * 
	 * 说明：将字符串转换为long数据，如有异常，则会返回long默认值0
	 ***/
	public static long getLongValue(String value){
		long tempValue = 0;
		try{
			// Only plain integers parse; "300.0" or "1.5" fall back to 0.
			tempValue = Long.parseLong(value);
		}catch(Exception ex){
		
		}
		return tempValue;
	}
	
	/**
	 * 
	 * @param value 将String转换成String类型
	 * @return 返回String字符串
	 * 
	 * 说明：由于APP收益页面，收益价有正负号标示，用于判断涨跌情况，而此方法则是去除开头的正号或负号，
	 * 并且由于数据格式限制，参数和返回值都是字符串。
	 * ***/
	private static String getStringValue(String value){
		String tempValue = "";
		try{
			// A null value throws inside the try, so "" is returned.
			if(value.startsWith("+")){
				tempValue = value.substring(1);
			}else if(value.startsWith("-")){
				tempValue = value.substring(1);
			}else{
				tempValue = value;
			}
		} catch (Exception e) {
		}
		return tempValue;
	}
	
	/**
	 * 
	 * @param costPrice 成本价
	 * @param vol 成本量
	 * @return price + "," + vol 收益成本字符串，使用“，”隔开
	 * 
	 * 说明：用于保存收益成本数据
	 * ***/
	private static String setProfitData(double costPrice,long vol){
		// This is the format getProfitData reads back: index 0 is the cost price, index 1 the
		// volume.
		StringBuffer sb = new StringBuffer();
		sb.append(costPrice);
		sb.append(',');
		sb.append(vol);
		return sb.toString();
	}
	

	/**
	 * 
	 * @param innerCode 内部码
	 * @return 收益成本数据Contents，存储成本价和成本量
	 * 
	 * 说明：用于收益成本数据中读取当条股票的成本价和成本量数据
	 * ***/
	public static String[] getProfitData(String innerCode){
		String profitStr = profitMap.get(innerCode);
		String[] profitStrs = null;
		try{
			// A code with no entry gives a null string, the split throws, and null is returned.
			profitStrs = profitStr.split(",");
		} catch (Exception e) {
		}
		return profitStrs;
	}
	
	/**
	 * @param context 上下文，收益Map为空时用于读取文件数据
	 * @return 收益成本数据中所有的内部码
	 * 
	 * 说明：从收益成本数据中获取所有的内部码，使用“，”隔开，用于自选股获取盈亏
	 * ***/
	public static String getInnerCodes(Context context){
		// Reloads from storage only when the map is empty.
		if(CommonUtils.isEmpty(profitMap)){
			readProfitData(context);
		}
		if (!CommonUtils.isEmpty(profitMap)) {
			StringBuffer sb = new StringBuffer();
			Set<String> set = profitMap.keySet();
			Iterator<String> iter = set.iterator();
			int index = 0 ;
			int mapSize = profitMap.size() ;
			while (iter.hasNext()) {
				String key = iter.next();
				sb.append(key);
				// No comma follows the last key; for example, keys A and B give "A,B", in HashMap
				// iteration order.
				if(index!=(mapSize-1))
				    sb.append(",");
				index++ ;
			}
			return sb.toString();
		}
		// Returns null, not an empty string, when nothing is saved.
		return null;
	}
	/**
	 *转化收益成本方法 value
	 * **/
	private static final int valueMultiple = 1000;
	/**
	 * Values up to this magnitude are printed as plain digits by getValue; larger ones use the
	 * unit form.
	 */
	private static final long maxValue = 1000000;
	
	public static String getValue(double constValue){
		try{
			// The value is rounded to three decimals first, so the plain form shows at most three
			// fraction digits.
			double tempValue = getRoundValue(constValue);
			if(Math.abs(tempValue)<=maxValue){
				return String.valueOf(tempValue);
			}
			// For example, 2345678.9 exceeds maxValue, so (long)2345678900.0/1000 = 2345678 is
			// passed on; the multiply and divide keep only the integer part.
			return utilFuncLongToVol((long)(tempValue*valueMultiple)/valueMultiple);
		} catch (Exception e) {
			return utilFuncLongToVol(0);
		}
	}

	/**
	 *转化收益成本方法 value
	 * **/
	public static String getValue(String constStringValue){
		try{
			// Unlike the double overload, the parsed value is printed without rounding. Null or
			// non-numeric input gives the formatted 0.
			double constValue = Double.parseDouble(constStringValue);
			if(Math.abs(constValue)<=maxValue){
				return String.valueOf(constValue);
			}
			return utilFuncLongToVol((long)(constValue*valueMultiple)/valueMultiple);
		} catch (Exception e) {
			return utilFuncLongToVol(0);
		}
	}
	
	/**
	 *转化收益成本方法 value
	 * **/
	public static String getValue(long constLongValue){
		try{
			// Values within ±maxValue print unchanged; larger ones go through utilFuncLongToVol.
			if(Math.abs(constLongValue)<=maxValue){
				return String.valueOf(constLongValue);
			}
		} catch (Exception e) {
			constLongValue = 0;
		}
		return utilFuncLongToVol(constLongValue);
	}
	

	/**
	 * 
	 * @param context  像文件里保存收益成本数据
	 * 
	 * 说明：用于保存收益成本数据到文件
	 * ***/
	public static void  saveProfitData(Context context){
		try{
			SharedPreferences sp = context.getSharedPreferences(PROFIT_SAVE,Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// Both branches clear the file first, so removed stocks vanish from storage; commit
			// then writes synchronously.
			if(profitMap.size()<=0){
				editor.clear();
			}else{
				editor.clear();
				Set<String> set = profitMap.keySet();
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					editor.putString(key, profitMap.get(key));
				}
			}
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param context 从文件读取文件数据
	 * 
	 * 说明：用于将文件中收益成本数据保存到收益成本map中,即：profitMap
	 * ***/
	private static void readProfitData(Context context) {
		try{
			SharedPreferences sp = context.getSharedPreferences(PROFIT_SAVE,Context.MODE_PRIVATE);
			// Adds entries without clearing the map first. A stored value that is not a String
			// throws ClassCastException, which is logged and ends the loading of any remaining
			// entries.
			Map<String, ?> tempMap = sp.getAll();
			if(tempMap!=null&&tempMap.size()>0){
				Set<String> set = tempMap.keySet();
				Iterator<String> iter = set.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					profitMap.put(key, (String) tempMap.get(key));
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * 
	 * @param intValue 需要转换的数值
	 * 
	 * 说明：将数值转换为带“万”或“亿”单位的字符串
	 * ***/
    private static String utilFuncLongToVol(long intValue){
		long intPart = 0;
		long decimalPart = 0;
		final int intWAN = 10000;
		final int intYI = 0x05F5E100;
		char chUnit = 0;
		
		// intPart counts whole units. decimalPart takes two digits of the remainder, plus what
		// ImageUtil.getOver returns for the value truncated one digit beyond them.
		if (Math.abs(intValue)>=intYI)
		{//大于1亿
			intPart = intValue/intYI;//整数
			long overPart = intValue/100000;
			decimalPart = intValue/1000000%100+ImageUtil.getOver(overPart);
			chUnit = '亿';
		}
		else if (Math.abs(intValue)>=intWAN)
		{//大于1万
			// For example, 12345 gives intPart 1 and decimalPart 23 before the ImageUtil.getOver
			// term is added.
			intPart = intValue/intWAN;//整数
			long overPart = intValue/10;
			decimalPart = intValue/100%100+ImageUtil.getOver(overPart);
			chUnit = '万';
		}
		else intPart = intValue;
		
		StringBuffer sb = new StringBuffer(32);
		// A decimal carry to 100 bumps the integer part and drops the decimals; for example, 1
		// with 100 becomes 2.
		if (decimalPart>=100)
		{
			intPart++;
			decimalPart = 0;
		}
		sb.append(intPart);
		// Decimals appear only below 100 units and are zero-padded to two digits: intPart 1 with
		// decimalPart 5 prints "1.05".
		if (intPart<100&&decimalPart>0)
		{
			sb.append('.');
			sb.append(decimalPart<10?"0":"");
			sb.append(decimalPart);
		}
		// Values under the 万 threshold have no unit and print as plain integers.
		if (chUnit!=0)
			sb.append(chUnit);
		
		return sb.toString();
	}
	
	
}

/*
 * Holds one market row's quote or fund values, mostly as ready-to-show strings. Integer setters
 * divide by priceWeight (default 100) at the time they are called and add "+" to positive changes.
 * The matching ...Int getters parse those strings back and multiply by priceWeight, and
 * getComparator returns the result for sorting. Sentinel inputs set isNull, while
 * setUpDownRate(int), setUpOrDownFlag and setTThousands each rewrite upOrDownFlag, which the
 * adapter uses to choose colours. Volume, amount and last close stay numeric and are formatted
 * when read, and ListData with today carries the per-fund values for type 3 rows.
 */
package com.talrilia.mobile.market;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class RightModel implements Serializable {

	private int type;
	private String fundCode;	//基金代码
	private String fundName;	//基金名称
	private String rangName;	//开放日期
	private String raTe;	//基金净值（到日）
	private String code;	//基金代码
	private String id;
	private String name;	//基金名称
	private String price;	//基金净值
	private String upDownRate;	//基金增长率
	private String upDown;	//基金增长量
	private String exchangeRatio;	//换手率
	private double volume;			//成交量
	private String volumeRatio;		//量比
	private double amount;				//成交额，计算时使用
	private String speed;			//涨速
	private String vibrationRatio;		//振幅
	/**
	 * Stored unscaled; getLastClose divides by priceWeight when it is read, whereas most fields
	 * are divided when set.
	 */
	private long lastCloseInt;			//昨收
	private String excode;			//市场
	private String openInterest;	//持仓量
	private String addPosition;		//持仓冲抵信息
	private String lastSettle;		//昨结
	private String buyPrice;	
	private String sellPrice;	
	private String buyVolume;	
	private String sellVolume;	
	private String high;
	private String low;
	private String dateTime;
	/**
	 * 1 means rising, -1 falling and 0 flat. Several setters write it, and whichever runs last
	 * decides the value.
	 */
	private int upOrDownFlag;
	private String tThousands;	//基金净值（万分）
	private String tDay7;	//7日年化利率
	private int isTab;	//挂牌
	/**
	 * Set by the Integer.MIN_VALUE or "--" inputs of the price and today-open setters; only
	 * setIsNull clears it.
	 */
	private boolean isNull;
	private String todayOpen;	//今开
	private int rise;
	private int fall;
	public String today;	//今日日期
	public List<ListData> list;
	
	/**
	 * Per-fund values read by the adapter's type 3 rows. Its accessors are gettThousands and
	 * gettDay7, distinct from the outer getTThousands and getTDay7.
	 */
	public static class ListData implements Serializable{
		
		public String tThousands;	//基金净值（万分）
		public String tDay7;	//7日年化利率
		public String fundCode;
		public String fundName;
		public String gettThousands() {
			return tThousands;
		}
		public void settThousands(String tThousands) {
			this.tThousands = tThousands;
		}
		public String gettDay7() {
			return tDay7;
		}
		public void settDay7(String tDay7) {
			this.tDay7 = tDay7;
		}
		public String getFundCode() {
			return fundCode;
		}
		public void setFundCode(String fundCode) {
			this.fundCode = fundCode;
		}
		public String getFundName() {
			return fundName;
		}
		public void setFundName(String fundName) {
			this.fundName = fundName;
		}
		@Override
		public String toString() {
			return "ListData [tThousands=" + tThousands + ", tDay7=" + tDay7
					+ ", fundCode=" + fundCode + ", fundName=" + fundName + "]";
		}
		
	}
	
	public String getFundCode() {
		return fundCode;
	}
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	public String getFundName() {
		return fundName;
	}
	public void setFundName(String fundName) {
		this.fundName = fundName;
	}
	public String getRangName() {
		return rangName;
	}
	public void setRangName(String rangName) {
		this.rangName = rangName;
	}
	public String getRaTe() {
		return raTe;
	}
	public void setRaTe(String raTe) {
		// Drops the last two characters, parses the rest and scales it by 100. For example,
		// "1.2500" becomes "1.25" and then "125.0%". Input shorter than two characters, or not
		// numeric once trimmed, throws.
		this.raTe = "" + (Float.valueOf(raTe.substring(0, raTe.length() - 2)) * 100)+ "%";
	}
	/**
	 * Set this before the integer setters, because they divide at set time and a later change does
	 * not rescale strings already stored.
	 */
	private int priceWeight = 100;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public boolean getIsNull() {
		return isNull;
	}
	public void setIsNull(boolean isNull) {
		this.isNull = isNull;
	}
	/**
	 * Returns the same value as getPriceWeight; the ...Int getters call this one to undo the
	 * scaling.
	 */
	public int PriceWeight() {
		return priceWeight;
	}
	public void setPriceWeight(int priceWeight) {
		this.priceWeight = priceWeight;
	}
	public int getPriceWeight() {
		return priceWeight;
	}
	
	public void setCode(String code){
		this.code = code;
	}
	public String getCode(){
		return code;
	}
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	
	/**
	 * 设置当前股票的现价
	 * @param price 整型，按权重换算
	 */
	public void setPrice(int price){
		// Integer.MIN_VALUE flags the row as empty, but the division below still runs and stores
		// its result. A normal value such as 1234 with weight 100 stores "12.34".
		if ( price == Integer.MIN_VALUE){
			setIsNull(true);
		}
		this.price = "" + (float)price/priceWeight;

	}
	/**
	 * 设置当前股票的现价
	 * @param price String 类型，直接保存，不进行计算
	 */
	public void setPrice(String price){
		if ( price.equals("--")){
			setIsNull(true);
		}
		this.price = price;

	}
	/**
	 * 获取当前股票的现价
	 * @return 当前股票的现价
	 */
	public String getPrice(){
		return price;
	}
	/**
	 * 获取当前股票的现价，返回的是整型，进行计算
	 * @return 当前股票的现价
	 */
	public int getPriceInt(){
		int outPrice = 0;
		try {
			// Reverses the scaling, so "12.34" times 100 gives 1234, and the cast truncates toward
			// zero. A null or non-numeric price such as "--" yields 0.
			outPrice = (int) (Float.parseFloat(price) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
	}
	
	public void setUpDownRate(int upDownRate){
		// Divides by a fixed 100 rather than priceWeight, and also sets the direction flag. For
		// example, 250 gives "+2.5%" with flag 1, -75 gives "-0.75%" with flag -1, and 0 gives
		// "0.00%" with flag 0.
		if (upDownRate > 0) {
			this.upDownRate = "+" + (float)upDownRate/100 + "%";
			upOrDownFlag = 1;
		}else if (upDownRate < 0) {
			this.upDownRate = (float)upDownRate/100 + "%";
			upOrDownFlag = -1;
		}else {
			upOrDownFlag = upDownRate;
			this.upDownRate = "0.00%";
		}
	}
	/**
	 * 设置当前股票的涨跌幅, String 类型，不进行计算
	 * @param upDownRate
	 */
	public void setUpDownRate(String upDownRate){
		// Leaves upOrDownFlag unchanged, unlike the int overload.
		this.upDownRate = upDownRate;
	}
	public String getUpDownRate(){
		return upDownRate;
	}
	/**
	 * 获取当前股票的涨跌幅
	 */
	public int getUpDownRateInt(){
		int outPrice = 0;
		try {
			// Strips "%" and rescales by priceWeight, so "+2.5%" gives 250, since parseFloat
			// accepts a leading plus. A null or unparseable value gives 0.
			outPrice = (int) (Float.parseFloat(upDownRate.replace("%", "")) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
	}
	
	public void setUpDown(int upDown){
		if (upDown > 0) {
			// 12 with weight 100 gives "+0.12", while zero gives "0.0", which getUpDown later
			// shows as "0.00".
			this.upDown = "+" + (float)upDown/priceWeight;
		}else if (upDown < 0) {
			this.upDown = "" + (float)upDown/priceWeight;
		}else {
			this.upDown = "" + (float)upDown/priceWeight;
		}
	}
	
	public void setUpDown(String upDown){
		this.upDown = upDown;
	}
	public String getUpDown(){
		// Rewrites the stored field itself, not only the value returned.
		if (upDown.equals("0.0")) {
			upDown = "0.00";
		}
		return upDown;
	}
	public int getUpDownInt(){
		int outPrice = 0;
		try {
			// The sign comes from upOrDownFlag rather than from the string, so the flag must
			// already match. A stored "0.0" with flag 0 becomes "-0.0", which still yields 0.
			if (upOrDownFlag > 0) {
				outPrice = (int) (Float.parseFloat(upDown) * PriceWeight());
			}else {
				// "-" is prefixed whenever the flag is not positive, unless the stored string
				// already starts with "-".
				outPrice = (int) (Float.parseFloat(upDown.startsWith("-") ? upDown : "-" + upDown) * PriceWeight());
			}
		} catch (Exception e) {
		}
		return outPrice;
	}

	public void setExchangeRatio(int exchangeRatio){
		this.exchangeRatio = "" + (float)exchangeRatio/priceWeight;
	}
	public String getExchangeRatio(){
		return exchangeRatio;
	}
	public int getExchangeRatioInt(){
		int outPrice = 0;
		try {
			outPrice = (int) (Float.parseFloat(exchangeRatio) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
		
	}
	
	public void setVolume(double volume){
				this.volume = volume;
	}
	/**
	 * 获取成交量
	 * @return 
	 */
	public String getVolume(){
		String out = null;
		// Scaled when read. At 100000 or more after scaling, the value is shown in 万 units: a raw
		// 25,000,000 with weight 100 is 250000, shown as "25.00万". Smaller values are shown with
		// two decimals.
		double volumeNews = volume/priceWeight;
		DecimalFormat df = new DecimalFormat("######0.00");
		if (volumeNews>=100000) {
			out = "" + df.format(volumeNews / 10000)+"万";
		}else {
			out = "" + df.format(volumeNews);
		}
		return out;
	}
	
	public double getVolumeInt(){
		return volume;
	}
	public void setAmount(double amount){
		this.amount = amount;
	}
	public double getAmountInt(){
		return amount;
	}
	/**
	 * 获取成交额
	 * @return 
	 */
	public String getAmount(){
		String out = null;
		// Amount is not scaled by priceWeight, and the thresholds test the absolute value, so
		// negative amounts get units too. For example, 123456789 gives "1.23亿", 56789 gives
		// "5.68万", and anything below 10000 prints as a plain double string such as "999.0".
		if (Math.abs(amount)>=100000000) {
			DecimalFormat df = new DecimalFormat("######0.00");   
			out = "" + df.format(amount/100000000)+"亿";
		}else if(Math.abs(amount)>=10000) {
			DecimalFormat df = new DecimalFormat("######0.00");   
			out = "" + df.format(amount/10000)+"万";
		}else {
			out = "" + amount;
		}
		return out;
	}
	public void setVolumeRatio(int upDownRate){
		if (upDownRate > 0) {
			this.volumeRatio = "+" + (float)upDownRate/priceWeight;
		}else if (upDownRate < 0) {
			this.volumeRatio = "" + (float)upDownRate/priceWeight;
		}else {
			this.volumeRatio = "" + (float)upDownRate/priceWeight;
		}
	}
	public String getVolumeRatio(){
		return volumeRatio;
	}
	public int getVolumeRatioInt(){
		int outPrice = 0;
		try {
			outPrice = (int) (Float.parseFloat(volumeRatio) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
	}
	public void setSpeed(int upDownRate){
		// Zero is tested first so that it prints "0.00" rather than "0.0"; positive values get a
		// "+".
		if (upDownRate==0) {
			this.speed = "0.00";
		}else if (upDownRate > 0) {
			this.speed = "+" + (float)upDownRate/priceWeight;
		}else {
			this.speed = "" + (float)upDownRate/priceWeight;
		}
	}
	public String getSpeed(){
		return speed;
	}
	public int getSpeedInt(){
		int outPrice = 0;
		try {
			outPrice = (int) (Float.parseFloat(speed) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
	}
	public void setVibrationRatio(int amount){
		this.vibrationRatio = "" + (float)amount/priceWeight;
	}
	public String getVibrationRatio(){
		return vibrationRatio;
	}
	public int getVibrationRatioInt(){
		int outPrice = 0;
		try {
			outPrice = (int) (Float.parseFloat(vibrationRatio) * PriceWeight());
		} catch (Exception e) {
		}
		return outPrice;
	}
	public void setLastClose(long lastClose){
		lastCloseInt = lastClose;
	}
	public String getLastClose(){
		return "" + (float)lastCloseInt/priceWeight;
	}
	public long getLastCloseInt(){
		return lastCloseInt;
	}
	public void setExcode(String excode){
		this.excode = excode;
	}
	public String getExcode(){
		return excode;
	}
	public void setOpenInterest(String openInterest){
		this.openInterest = openInterest;
	}
	public String getOpenInterest(){
		return openInterest;
	}
	public void setAddPosition(int addPositiont){
		if (addPositiont > 0) {
			// Not scaled by priceWeight; positive values only gain a leading "+".
			this.addPosition = "+" + addPositiont;
		}else {
			this.addPosition = "" + addPositiont;
		}
	}
	public String getAddPosition(){
		return addPosition;
	}
	public void setLastSettle(int lastSettle){
		this.lastSettle = "" + (float)lastSettle/priceWeight;
	}
	public String getLastSettle(){
		return lastSettle;
	}	
	public void setBuyPrice(int buyPrice){
		this.buyPrice = "" + (float)buyPrice/priceWeight;
	}
	public String getBuyPrice(){
		return buyPrice;
	}
	public void setSellPrice(int sellPrice){
		this.sellPrice = "" + (float)sellPrice/priceWeight;
	}
	public String getSellPrice(){
		return sellPrice;
	}
	public void setBuyVolume(int buyVolume){
		this.buyVolume = "" + buyVolume;
	}
	public String getBuyVolume(){
		return buyVolume;
	}
	public void setSellVolume(int sellVolume){
		this.sellVolume = "" +sellVolume;
	}
	public String getSellVolume(){
		return sellVolume;
	}
	
	public void setCffecxVolume(String volume){
		// A null or non-numeric string leaves the previous volume in place.
		try {
			this.volume =  Double.parseDouble(volume);	
		} catch (Exception e) {
		}
		
	}
	public void setHigh(int high){
		this.high = "" + (float)high/priceWeight;
	}
	public void setHigh(String high){
		this.high = high;
	}
	public String getHigh(){
		return high;
	}
	
	public void setLow(int low){
		this.low = "" + (float)low/priceWeight;
	}
	public void setLow(String low){
		this.low = low;
	}
	public String getLow(){
		return low;
	}
	public void setDateTime(String dateTime){
		this.dateTime = dateTime;
	}
	public String getDateTime(){
		return dateTime;
	}
	
	
	/**
	 * 判断涨跌
	 * @param upOrDownFlag 主动买：“+”	主动卖：“-”
	 */
	public void setUpOrDownFlag(String upOrDownFlag){
		// Any string other than "+" or "-" counts as flat.
		if (upOrDownFlag.equals("+")){
			this.upOrDownFlag = 1;
		}else if (upOrDownFlag.equals("-")) {
			this.upOrDownFlag = -1;
		}else {
			this.upOrDownFlag = 0;
		}
	}
	public int getUpOrDownFlag(){
		return upOrDownFlag;
	}
	/**
	 * 设置净值，并据此更新涨跌标志
	 */
	public void setTThousands(String tThousands){
			this.tThousands = tThousands;
			// The flag follows the sign of the parsed value. It is cleared before parsing, so an
			// unparseable value leaves it at 0.
			upOrDownFlag = 0;
			try {
				float tThousandFloat = Float.parseFloat(tThousands);
				if (tThousandFloat > 0) {
					upOrDownFlag = 1;
				}else if (tThousandFloat== 0) {
					upOrDownFlag = 0;
				}else {
					upOrDownFlag = -1;
				}
			} catch (Exception e) {
			}
	}
	public String getTThousands(){
			return tThousands;
	}
	public void setTDay7(String tDay7){
		this.tDay7 = tDay7;
	}
	public String getTDay7(){
		return tDay7;
	}
	public void setIsTab(int isTab){
		this.isTab = isTab;
	}
	public int getIsTab(){
		return isTab;
	}
	public void setRise(int rise){
		this.rise = rise;
	}
	public int getRise(){
		return rise;
	}
	public void setFall(int fall){
		this.fall = fall;
	}
	public int getFall(){
		return fall;
	}
	public void setTodayOpen(int todayOpenInteger){
		if ( todayOpenInteger == Integer.MIN_VALUE){
			setIsNull(true);
		}
		todayOpen = "" + (float)todayOpenInteger/priceWeight;
	}
	public void setTodayOpen(String todayOpen){
		if ( todayOpen.equals("--")){
			setIsNull(true);
		}
		this.todayOpen = todayOpen;

	}
	
	public String getTodayOpen(){
		return todayOpen;
	}
	/**
	 * 根据数值进行排序，用以供ListView进行排序时调用
	 * @param type
	 * @return
	 */
	public double getComparator(int type) {
		// Any code not listed returns 0, so all rows tie under it. Price-like codes return
		// priceWeight-scaled ints, while volume and amount return their raw doubles.
		double index = 0;
		switch (type) {
		case 4:
			//现价
			index = getPriceInt();
			break;
		case 15:
			//涨跌幅
			index = getUpDownRateInt();
			break;
		case 14:
			//涨跌
			index = getUpDownInt();
			break;
		case 25:
			//换手
			index = getExchangeRatioInt();
			break;
		case 5:
			//成交量
			index = getVolumeInt();
			break;
		case 6:
			//成交额
			index = getAmountInt();
			break;
		case 21:
			//量比
			index = getVolumeRatioInt();
			break;
		case 16:
			//涨速
			index = getSpeedInt();
			break;
		case 17:
			//振幅
			index = getVibrationRatioInt();
			break;

		default:
			break;
		}
		return index;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	
	public List<ListData> getList() {
		return list;
	}
	public void setList(List<ListData> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// Only today and list appear here, so the other fields are left out of logged output.
		return "RightModel [today=" + today + ", list=" + list + "]";
	}
	
	
}

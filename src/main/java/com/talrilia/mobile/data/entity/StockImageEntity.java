/*
 * Holds one chart's point series and the quote fields shown beside it. Quote fields arrive as
 * strings through setAttributeByID, keyed by numeric ids. Points arrive through addElement, which
 * updates the running price and volume extremes, pads missing time slots for intraday types, then
 * appends. stockCode, stockMarkt and the previous close should be set before intraday points are
 * added, because the extreme and placeholder logic reads them. maxPrice and minPrice report a
 * range centred on the previous close for intraday charts, and clear drops the list so the entity
 * takes no further points.
 */
package com.talrilia.mobile.data.entity;

import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

public class StockImageEntity implements IEntityData {
	public static final int DATA_TYPE_RT = 0;
	public static final int DATA_TYPE_KL_5 = 1;
	public static final int DATA_TYPE_KL_15 = 2;
	public static final int DATA_TYPE_KL_30 = 3;
	public static final int DATA_TYPE_KL_60 = 4;
	public static final int DATA_TYPE_KL = 5;
	public static final int DATA_TYPE_KL_WEEK = 6;
	public static final int DATA_TYPE_KL_WEEK_FQ = 7;
	public static final int DATA_TYPE_KL_WEEK_HFQ = 8;
	public static final int DATA_TYPE_KL_MONTH = 9;
	public static final int DATA_TYPE_KL_MONTH_FQ = 10;
	public static final int DATA_TYPE_KL_MONTH_HFQ = 11;
	public static final int DATA_TYPE_HK_RT = 18;
	public static final int DATA_TYPE_FUTURES_RT = 19;
	/**
	 * Each row is a trading session given as a start and end pair for HisDataDecoder.findIndex,
	 * whose result fillTime treats as a point's slot index; the table is chosen by imageType.
	 */
	private final static int[][] STOCK_TRADETIMES = { { 930, 1130 }, { 1300, 1500 } };
	private final static int[][] HK_STOCK_TRADETIMES = { { 930, 1200 }, { 1300, 1600 } };
	private final static int[][] STOCKFUTURES_TRADETIMES = { { 915, 1130 }, { 1300, 1515 } };

	private ArrayList<StockImageElement> imageEntity = null;
	private int imageType;
	private StockImageElement lastImageElement;
	/**
	 * Running extremes, reset from the first element added and widened by later ones.
	 */
	private long maxPrice, minPrice;
	private long maxVol;
	/**
	 * Stays -1 until id 23 or 40 is set; maxPrice and minPrice only centre the range when it is
	 * known.
	 */
	private long lastClosePrice = -1;// 分为单位
	// 传递过来的数据
	private String innerCode; // 设置内部码
	private String stockMarkt; // 设置市场
	private String stockCode; // 设置股票代码
	private String stockName; // 设置股票名称
	private String newPrice; // 设置最新价
	private String rise; // 设置涨跌
	private String markUp; // 设置涨跌幅
	private String dateTime; // 设置时间戳
	private String highPrice; // 设置最高价
	private String openPrice; // 设置开盘价
	private String lowPrice; // 设置最低价
	private String lastClosePriceStr; // 设置收市价
	private String vol; // 设置成交量
	private String turnover; // 设置手
	private String volumeRate; // 设置量比
	private String totalVol; // 设置结合当前行数计算的总的成交量
	private String totalTurnover; // 设置结合当前行数计算的总的成交额
	private String peratio; // 设置市盈率
	private String circulation; // 设置流通股本
	private String unchange; // 设置市平
	private String bullish; // 设置属性 -红多
	private String bearish; // 设置属性 - 绿少
	private String turnoverRatio; // 设置换手率
	private String openInterestVol; // 设置持仓量
	private String closeSettlement; // 设置预算结算价
	private String priceWeight;// 存储权重的字段
	
	public StockImageEntity(int imageType) {
		this.imageType = imageType;
		imageEntity = new ArrayList<StockImageElement>();
	}

	public void addElement(StockImageElement element) {
		// Extremes are updated while the list may still be empty, so the first real point seeds
		// them before fillTime adds any placeholders.
		disposeData(element);
		fillTime(element);
		imageEntity.add(element);
	}

	public boolean isElement(StockImageElement element, int index) {
		if (imageEntity.size() <= 0) {
			return false;
		}
		// Only emptiness is checked; index must lie within the list.
		return imageEntity.get(index).getTimestamp().equals(element.getTimestamp());
	}
	/**
	 * 数据按照时间排序
	 */
	public void sort(){
		KlDateComparator comparator=new KlDateComparator();
		Collections.sort(imageEntity, comparator);
	}
	
	public boolean isKLTimeType(){
		if(imageType == DATA_TYPE_RT || imageType == DATA_TYPE_HK_RT || imageType == DATA_TYPE_FUTURES_RT){
			return false;
		}
		return true;
	}

	private void fillTime(StockImageElement element) {
		if (imageType == DATA_TYPE_RT || imageType == DATA_TYPE_HK_RT || imageType == DATA_TYPE_FUTURES_RT) {
			// The slot of the new point, and below that of the current last point, is looked up in
			// the session table matching the intraday type.
			int newIndex = HisDataDecoder.findIndex(STOCK_TRADETIMES, element.getDateTime());
			if (imageType == DATA_TYPE_HK_RT) {
				newIndex = HisDataDecoder.findIndex(HK_STOCK_TRADETIMES, element.getDateTime());
			} else if (imageType == DATA_TYPE_FUTURES_RT) {
				newIndex = HisDataDecoder.findIndex(STOCKFUTURES_TRADETIMES, element.getDateTime());
			}
			if (size() == 0) { // 走势图中没有点数时,填充以拔时间为首点之前的数据
				// E.g. a first point at slot 3 is preceded by three copies of getLastImageElement
				// at slots 0 to 2, all the same cached instance.
				if (newIndex > 0) {
					for (int ii = 0; ii < newIndex; ii++) {
						imageEntity.add(getLastImageElement());
					}
				}
			} else {// 走势图中已有点数时，填充当前点数与现有点之间的数据
				StockImageElement currLastElement = imageEntity.get(size() - 1);
				int lastIndex = HisDataDecoder.findIndex(STOCK_TRADETIMES, currLastElement.getDateTime());
				if (imageType == DATA_TYPE_HK_RT) {
					lastIndex = HisDataDecoder.findIndex(HK_STOCK_TRADETIMES, currLastElement.getDateTime());
				} else if (imageType == DATA_TYPE_FUTURES_RT) {
					lastIndex = HisDataDecoder.findIndex(STOCKFUTURES_TRADETIMES, currLastElement.getDateTime());
				}
				// num is the slot distance from the last stored point. At 0 both share a slot, so
				// the old point is removed and the new one replaces it. At 3, e.g. last at 10 and
				// new at 13, two clones fill slots 11 and 12. A negative distance adds nothing and
				// the point is simply appended.
				int num = newIndex - lastIndex;
				if (num >= 0) {
					if (num == 0) {
						imageEntity.remove(size() - 1);
					} else if (num >= 1) {
						// One clone is shared by every filled slot and carries zero volume and
						// turnover.
						StockImageElement clone = currLastElement.clone();
						for (int ii = 0; ii < (num - 1); ii++) {
							imageEntity.add(clone);
						}
					}
				}
			}
		}
	}

	private void disposeData(IElementData element) {
		switch (imageType) {
		case DATA_TYPE_RT:
		case DATA_TYPE_HK_RT:
		case DATA_TYPE_FUTURES_RT:
			disposeRTData(element);
			break;
		case DATA_TYPE_KL_5:
		case DATA_TYPE_KL_15:
		case DATA_TYPE_KL_30:
		case DATA_TYPE_KL_60:
		case DATA_TYPE_KL:
		case DATA_TYPE_KL_WEEK:
		case DATA_TYPE_KL_WEEK_FQ:
		case DATA_TYPE_KL_WEEK_HFQ:
		case DATA_TYPE_KL_MONTH:
		case DATA_TYPE_KL_MONTH_FQ:
		case DATA_TYPE_KL_MONTH_HFQ:
			disposeKLData(element);
			break;
		default:
			break;

		}
	}

	private void disposeRTData(IElementData element) {
		long close = element.getClose();
		long average = element.getAverage();
		/**
		 * B股分时均价不需*10
		 */
		if (!stockCode.startsWith("900") && imageType != DATA_TYPE_HK_RT&&!stockMarkt.equals("6")&&!stockMarkt.equals("7")&&!stockMarkt.equals("15")	) {
			// For the other markets the stored average is ten times the price scale, so it is
			// divided by 10 with ImageUtil.getOver of the raw value added; getLastImageElement
			// multiplies by 10 under the same test, so its placeholders come back to the previous
			// close.
			average = element.getAverage() / 10 + ImageUtil.getOver(element.getAverage());
		}
		long vol = element.getVol();
		long lastPrice=lastClosePrice;
		// The first element seeds the extremes. The low skips a non-positive average here, and
		// below it skips non-positive close and average values, so missing values do not pull the
		// low to zero or -1.
		if (imageEntity.isEmpty()) {
			maxPrice = Math.max(close, average);
			minPrice = close;
			/**
			 * B股 没有均价
			 */
			if (average > 0) {
				minPrice = Math.min(minPrice, average);
			}
			maxVol = vol;
		}
		maxPrice = Math.max(maxPrice, Math.max(close, average));
		if (close > 0) {
			minPrice = Math.min(minPrice, close);
		}
		if (average > 0) {
			minPrice = Math.min(minPrice, average);
		}
		/**
		 * 港股及恒生指数用昨收价调整最低价
		 */
		if("12".equals(stockMarkt)||"13".equals(stockMarkt)){
			if(lastPrice>0){
				minPrice = Math.min(minPrice,lastPrice);
			}
		}
		maxVol = Math.max(maxVol, vol);
	}

	private void disposeKLData(IElementData element) {
		if (imageEntity.isEmpty()) {
			maxPrice = element.getHigh();
			minPrice = element.getLow();
			maxVol = element.getVol();
		}
		maxPrice = Math.max(maxPrice, element.getHigh());
		minPrice = Math.min(minPrice, element.getLow());
		maxVol = Math.max(maxVol, element.getVol());
	}

	@Override
	public StockImageElement elementAt(int index) {
		if (imageEntity.isEmpty()) {
			return null;
		}
		// Indexes past the end are clamped to the last point; an empty list gives null.
		index = index >= imageEntity.size() ? (imageEntity.size() - 1) : index;
		return imageEntity.get(index);
	}

	@Override
	public int imageType() {
		return imageType;
	}

	@Override
	public long maxPrice() {
		// Intraday ranges are made symmetric about the previous close: with close 1000, max 1050
		// and min 980, 2000 < 2030, so maxPrice stays 1050 and minPrice returns 2000 - 1050 = 950.
		if ((imageType == DATA_TYPE_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT) && lastClosePrice != -1 && lastClosePrice * 2 > maxPrice + minPrice) {
			return lastClosePrice * 2 - minPrice;
		}
		return maxPrice;
	}

	@Override
	public long maxVol() {
		return maxVol;
	}

	@Override
	public long minPrice() {
		// Mirror of maxPrice: whichever extreme is nearer the previous close is pushed out to
		// match the farther one.
		if ((imageType == DATA_TYPE_RT || imageType == DATA_TYPE_FUTURES_RT || imageType == DATA_TYPE_HK_RT) && lastClosePrice != -1 && lastClosePrice * 2 < maxPrice + minPrice) {
			return lastClosePrice * 2 - maxPrice;
		}
		return minPrice;
	}

	/**
	 * 根据数据项编号来区分数据项
	 * 
	 * @param id
	 * @param value
	 * @return void
	 */
	public void setAttributeByID(int id, String value) {
		// Unknown ids are ignored, and a later call with the same id overwrites the earlier value.
		switch (id) {
		case 1:
			this.innerCode = value;
			break;
		case 2:
			this.stockMarkt = value;
			break;
		case 3:
			this.stockCode = value;
			break;
		case 4:
			this.stockName = value;
			break;
		case 5:
			{
				/**
				 * 新价
				 */
				this.newPrice = value;
			}
			break;
		case 6:
			this.rise = value;
			break;
		case 7:
			// A percent sign is appended only when CommonUtils.isNull returns false; otherwise the
			// value is stored as given.
			if(!CommonUtils.isNull(value))
				this.markUp =value+"%";
			else
				this.markUp = value;
			break;
		case 24:
			this.dateTime = value;
			break;
		case 21:
			this.highPrice = value;
			break;
		case 20:
			this.openPrice = value;
			break;
		case 22:
			this.lowPrice = value;
			break;
		case 23:{
			/**
			 * 设置昨收价
			 */
			this.lastClosePriceStr = value;
			// Both 23 and 40 set the previous close string and number, so whichever id is applied
			// last decides the centre of the intraday range.
			this.lastClosePrice = ImageUtil.getFloatToLong(value);
		}
			break;
		case 9:
			this.vol = value;
			break;
		case 16:
			this.turnover = value;
			break;
		case 25:
			this.totalVol = value;
			break;
		case 32:
			this.totalTurnover = value;
			break;
		case 8:
			if(!CommonUtils.isNull(value)){
				this.turnoverRatio = value+"%";
			}else{
				this.turnoverRatio = value;
			}
			break;
		case 33:
			this.peratio = value;
			break;
		case 34:
			this.circulation = value;
			break;
		case 35:
			this.unchange = value;
			break;
		case 36:
			this.bullish = value;
			break;
		case 37:
			this.bearish = value;
			break;
		case 17:
			this.volumeRate = value;
			break;
		case 38:
			this.openInterestVol = value;
			break;
		case 65:
			this.priceWeight = value;
			break;
		case 40:
		{
			this.closeSettlement = value;
			this.lastClosePriceStr=value;
			/**
			 * 设置昨收价(国债期货 昨收价取值位置在找不到别的位置取值)
			 */
			this.lastClosePrice=ImageUtil.getFloatToLong(value);

		}
			break;
		default:
			break;
		}
	}
	@Override
	public int size() {
		return imageEntity.size();
	}

	@Override
	public int capability() {
		// Slots per chart: 330 for the HK intraday type, 270 for the futures intraday type and 240
		// for every other type, K-line included.
		int capacity = 240;
		if (imageType == DATA_TYPE_HK_RT) {
			capacity = 330;
		} else if (imageType == DATA_TYPE_FUTURES_RT) {
			capacity = 270;
		}
		return capacity;
	}

	@SuppressWarnings("unused")
	private int stockDataCapacity(int imageType) {
		int capacity = 240;
		switch (imageType) {
		case DATA_TYPE_HK_RT:
			capacity = 330;
			break;
		case DATA_TYPE_FUTURES_RT:
			capacity = 270;
			break;
		default:
			break;
		}
		return capacity;
	}

	/**
	 * 根据不同的数据类型返回小数点
	 * 
	 * @return
	 */
	public int getPoint() {
		int dotLength = 2;
		// Market "13" always gets 2 decimals; 3 go to codes starting 900 in market "2", the HK
		// intraday type and markets "12", "6", "7" and "15".
		if (!"13".equals(stockMarkt) && ((stockCode.startsWith("900") && "2".equals(stockMarkt)) || imageType == StockImageEntity.DATA_TYPE_HK_RT || "12".equals(stockMarkt) || "6".equals(stockMarkt) || "7".equals(stockMarkt)|| "15".equals(stockMarkt))) {
			dotLength = 3;
		}
		return dotLength;
	}
	public String innerCode(){
		return this.innerCode;
	}
	public String stockMarkt(){
		return this.stockMarkt;
	}
	public String stockCode(){
		return this.stockCode;
	}
	public String stockName(){
		return this.stockName;
	}
	
	public String newPrice(){
		return this.newPrice;
	}
	public String rise(){
		return this.rise;
	}
	public String markUp(){
		return this.markUp;
	}
	public String dateTime(){
		return this.dateTime;
	}
	public String highPrice(){
		return this.highPrice;
	}
	public String openPrice(){
		return this.openPrice;
	}
	public String lowPrice(){
		return this.lowPrice;
	}
	public long lastClosePrice(){
		return this.lastClosePrice;
	}
	public String vol(){
		return this.vol;
	}
	public String turnover(){
		return this.turnover;
	}
	public String volumeRate(){
		return this.volumeRate;
	}
	public String totalVol(){
		return this.totalVol;
	}
	public String totalTurnover(){
		return this.totalTurnover;
	}
	public String peratio(){
		return this.peratio;
	}
	public String circulation(){
		return this.circulation;
	}
	public String unchange(){
		return this.unchange;
	}
	public String bullish(){
		return this.bullish;
	}
	public String bearish(){
		return this.bearish;
	}
	public String lastClosePriceStr(){
		return this.lastClosePriceStr;
	}
	public String turnoverRatio(){
		return this.turnoverRatio;
	}
	public String openInterestVol(){
		return this.openInterestVol;
	}
	public String closeSettlement(){
		return this.closeSettlement;
	}
	public String priceWeight(){
		return this.priceWeight;
	}
	
	public StockImageElement getLastImageElement() {
		// Built once from the previous close at the time of the first call and cached, so a later
		// id 23 or 40 does not change it until clear resets it; stockCode and stockMarkt must
		// already be set.
		if (lastImageElement == null) {
			Hashtable<Integer, Object> temp = new Hashtable<Integer, Object>();
			temp.put(HisDataDecoder.CLOSE, lastClosePrice);
			if (!stockCode.startsWith("900") && imageType != DATA_TYPE_HK_RT&&!stockMarkt.equals("6")&&!stockMarkt.equals("7")&&!stockMarkt.equals("15") ) {
				temp.put(HisDataDecoder.AVERAGE, lastClosePrice * 10);
			} else {
				temp.put(HisDataDecoder.AVERAGE, lastClosePrice);
			}
			temp.put(HisDataDecoder.VOL, new Long(0));
			temp.put(HisDataDecoder.TURNOVER, new Long(0));
			lastImageElement = new StockImageElement(temp);
		}
		return lastImageElement;
	}

	@Override
	public void clear() {
		if (imageEntity != null)
			imageEntity.clear();
		// After this imageEntity is null, so addElement and size cannot be used on this instance
		// any more.
		imageEntity = null;
		lastImageElement = null;
		System.gc();
	}
}

/*
 * Turns the first ServiceImageDataContext of a response list into a StockImageEntity of chart
 * elements. The overload keyed by inner code keeps one entity in static fields and reuses it while
 * the inner code and time type stay the same, so later packets add to earlier ones. The other
 * overload builds a new entity on every call and keeps only an open price between calls. Header
 * values go in through an id table in setImageEntityInfo. Record strings are split into elements
 * by setImageEntityBytes or setImageEntityBytes1, with arrayToImageElement and calcAverage. For
 * some K-line requests, kdata_divid adjusts a copy using cached adjustment records, so the cached
 * entity stays unadjusted.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.data.entity.HisDataDecoder;
import com.talrilia.mobile.data.entity.IEntityData;
import com.talrilia.mobile.data.entity.StockImageElement;
import com.talrilia.mobile.data.entity.StockImageEntity;
import com.talrilia.mobile.data.entity.TargetManager;
import com.talrilia.mobile.image.basic.ImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ServiceImageDataContextParseUtil {


	/**
	 * This and tempTimeType together are the key of the cached imageEntity; tempTimeType starts at
	 * -1, so the first call always builds a new entity.
	 */
	public static String tempInnerCode;
	private static int tempTimeType = -1;
	/**
	 * Cached entity shared across calls of the keyed getImageEntity; elements from each new packet
	 * are added to it until the key changes.
	 */
	private static StockImageEntity imageEntity;
	/**
	 * Null until a COMMAND_FUTURES_BOND_PRICE response has been parsed by the unkeyed
	 * getImageEntity; it is read when COMMAND_FUTURES_BOND_RT arrives.
	 */
	private static String openValue;// 现货行情请求得到的开盘价，供走势图使用
	/**
	 * 将ServiceImageDataContext 转换成StockImageEntity
	 */
	public static IEntityData getImageEntity(ArrayList<?> dtoList,String innerCode) {

		// Only the first element of the list is read; any others are ignored.
		if (dtoList == null || dtoList.size() == 0) {
			return null;
		}
		ServiceImageDataContext dto = (ServiceImageDataContext) dtoList.get(0);
		int requestID = dto.getRequestID();
		int timeType = dto.getTimetype();
		StockImageEntity returnEntity = null;
		// innerCode must not be null, since equals is called on it.
		if (innerCode.equals(tempInnerCode) && tempTimeType == timeType) {
			//如果还是一只股票并且时间类型一样
		}else{
			//如果不一样重新生成一个imageEntity
			imageEntity = null;
			// The key fields are updated together with the new entity, so the next call with the
			// same code and time type adds to this one.
			imageEntity = new StockImageEntity(timeType);
			tempInnerCode = innerCode;
			tempTimeType = timeType;
		}
		
		String tempStockMark = dto.getStockMark();
		boolean isXianhuo = false;
		if(tempStockMark!=null&&"15".equals(tempStockMark)){
			isXianhuo = true;
		}
		
		// In this path tempData is not copied; only code and mark come from the dto before the
		// records are added.
		if(isXianhuo){
			imageEntity.setAttributeByID(3,
					dto.getStockCode());
			imageEntity.setAttributeByID(2,
					dto.getStockMark());
			setImageEntityBytes1(requestID,dto.getBytesTempData(), imageEntity);

		}else{
			//先保存股票基本信息
			ServiceImageDataContextParseUtil.setImageEntityInfo(requestID,
					dto.getTempData(), imageEntity);
			ServiceImageDataContextParseUtil.setImageEntityBytes(requestID,
					dto.getBytesTempData(), imageEntity);

		}

		// Sorting runs on the cached entity itself, so both the returned instance and any copy
		// made below see the sorted order.
		imageEntity.sort();
		returnEntity = imageEntity;
		
		String stockMark = imageEntity.stockMarkt();
		boolean isStockOrHKStock = "1".equals(stockMark)
				|| "2".equals(stockMark);
		// Adjustment needs mark "1" or "2", one of these five K-line request ids, and CFQ_INDEX 0
		// or 1, which kdata_divid maps to its forward (fq) and backward (hfq) paths.
		if (isStockOrHKStock
				&& (requestID == R.string.COMMAND_LAYOUT_KLINE
						|| requestID == R.string.COMMAND_KL_FIVE_MIN
						|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
						|| requestID == R.string.COMMAND_KL_THIRTY_MIN
						|| requestID == R.string.COMMAND_KL_HOUR 
						)
				&& (TargetManager.CFQ_INDEX == 0 || TargetManager.CFQ_INDEX == 1)) {
			String keyCode = imageEntity.innerCode();
			ArrayList<StockFQDataContext> tempList = TargetManager.fqMap
					.get(keyCode);
			// With no adjustment records for this inner code, the cached entity itself is
			// returned.
			if (tempList != null && tempList.size() > 0) {
				// 复制一份数据，复权结果不写回缓存的imageEntity
				returnEntity = new StockImageEntity(timeType);
				ServiceImageDataContextParseUtil.setImageEntityInfo(requestID,
						dto.getTempData(), returnEntity);
				// copyImageEntity builds new elements, so kdata_divid's writes through
				// setValueToKey never reach the cached elements.
				ServiceImageDataContextParseUtil.copyImageEntity(returnEntity,
						imageEntity);

				// Any exception is swallowed, so returnEntity may hold some elements adjusted and
				// others not.
				try {
					// 进行复权处理
					ServiceImageDataContextParseUtil.kdata_divid(returnEntity,
							TargetManager.CFQ_INDEX, tempList);
				} catch (Exception e) {
					// 出错时返回已处理的部分
				}
			}
		}
		return returnEntity;
	}

	/**
	 * 将ServiceImageDataContext 转换成StockImageEntity，现货走势图单独处理
	 */
	public static IEntityData getImageEntity(ArrayList<?> dtoList) {

		if (dtoList == null || dtoList.size() == 0) {
			return null;
		}
		ServiceImageDataContext dto = (ServiceImageDataContext) dtoList.get(0);
		int requestID = dto.getRequestID();

		// A new entity is built on every call; across calls only openValue is kept.
		StockImageEntity imageEntity = new StockImageEntity(dto.getTimetype());
		if(requestID==R.string.COMMAND_FUTURES_BOND_RT){

			imageEntity.setAttributeByID(20,
					openValue);
			imageEntity.setAttributeByID(21,
					dto.getHighPrice());
			imageEntity.setAttributeByID(22,
					dto.getLowPrice());
			imageEntity.setAttributeByID(23,
					dto.getPreClosePrice());
			
			imageEntity.setAttributeByID(3,
					dto.getStockCode());
			imageEntity.setAttributeByID(2,
					dto.getStockMark());

			ServiceImageDataContextParseUtil.setImageEntityBytes1(requestID,
					dto.getBytesTempData(), imageEntity);
}			else if (requestID == R.string.COMMAND_FUTURES_BOND_PRICE) {	//保存开盘价，供现货走势图使用

				ServiceImageDataContextParseUtil.setImageEntityInfo(requestID,
						dto.getTempData(), imageEntity);
				// Only the open price is kept; the entity returned here has header attributes but
				// no elements.
				openValue = imageEntity.openPrice();
			} else {
				
				ServiceImageDataContextParseUtil.setImageEntityInfo(requestID,
						dto.getTempData(), imageEntity);
				ServiceImageDataContextParseUtil.setImageEntityBytes(requestID,
						dto.getBytesTempData(), imageEntity);
			}

		return imageEntity;

	}

	/**
	 **给股票信息类赋值，例如昨收，股票名称，股票代码，股票市场等信息 
	 */

	private static void setImageEntityInfo(int requestID,
			String[] tempData, StockImageEntity imageEntity) {
		if (tempData == null) {
			return;
		}
		// The id array gives, for each position in tempData, the attribute id to set. An unknown
		// request or a length mismatch copies nothing, rather than assigning some fields only.
		int[] ids = StockDataContextParseUtil.RETURN_KEY_MAP.get(requestID);
		if (ids == null || tempData.length != ids.length) {
			return;
		}
		for (int ii = 0; ii < ids.length; ii++) {

			imageEntity.setAttributeByID(ids[ii], tempData[ii]);
		}
	}


	/**
	 * 将bytes数据转成image的数据
	 */
	private static void setImageEntityBytes(int requestID,
			String[] bytesTempData, StockImageEntity imageEntity) {

		if (bytesTempData == null) {
			return;
		}
		int[] ids = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
		if (ids == null) {
			return;
		}
		int size = bytesTempData.length;

		// Sets the global end-of-data flag. For example, with capability 100, a packet of 37
		// records sets it true and a full packet of 100 sets it false.
		if(imageEntity.isKLTimeType()){
			// KLINE数据返回个数不足CAPABILITY个，认为此次返回的是请求继续网数据中的终止包
			if (size < imageEntity.capability()) {
				ImageUtil.isKLDataEndBoo = true;
			}else{
				ImageUtil.isKLDataEndBoo = false;
			}

			// The first record is checked with isElement against the entity's last index; on a
			// match, the whole packet is skipped as already held.
			StockImageElement tempElement = ServiceImageDataContextParseUtil.arrayToImageElement(requestID,
					ids, CommonUtils.split(bytesTempData[0], ","));

			if(tempElement!=null&&imageEntity.isElement(tempElement,imageEntity.size()-1)){
				//如果是倒数第一个Element
				return;
			}
		}

		String stockCode = imageEntity.stockCode();
		// Records are handled from last to first, so they are appended in reverse order.
		// calcAverage receives size(), the index the element will take once appended.
		for (int ii = size - 1; ii >= 0; ii--) {

			StockImageElement element = ServiceImageDataContextParseUtil.arrayToImageElement(requestID,
					ids, CommonUtils.split(bytesTempData[ii], ","));
			// Records that arrayToImageElement rejects (too few fields) are skipped.
			if(element==null){
				continue;
			}
			
			if (requestID == R.string.COMMAND_LAYOUT_RT
					|| requestID == R.string.COMMAND_HK_RT
					|| requestID == R.string.COMMAND_STOCKFUTURES_RT||requestID==R.string.COMMAND_FUND_RT) {
				if (requestID == R.string.COMMAND_FUND_RT) {

					// These listed fund codes get an average of 0; other fund codes get the
					// running average like the other real-time ids.
					if (stockCode.startsWith("13180")
							|| stockCode.startsWith("20400")
							|| stockCode.equals("204014")
							|| stockCode.equals("204028")
							|| stockCode.equals("204091")
							|| stockCode.equals("204182")
							|| stockCode.equals("131810")
							|| stockCode.equals("131811")
							)
						element.setAverage(0);
					else
						ServiceImageDataContextParseUtil.calcAverage(
								imageEntity.size(), imageEntity, element);
				} else
					ServiceImageDataContextParseUtil.calcAverage(
							imageEntity.size(), imageEntity, element);
			}else if(requestID==R.string.COMMAND_LAYOUT_RT_ZS
					|| requestID == R.string.COMMAND_HK_RT_ZS){
				//指数分时图的均价要乘以10
				element.setAverage(element.getAverage()*10);
			}

			// For K-line data, record 0 is dropped when isElement matches it against index 0, so a
			// boundary bar is not added twice.
			if(imageEntity.isKLTimeType()&&ii==0&&imageEntity.isElement(element, 0)){
				continue;
			}
			// A K-line bar with open 0 takes its close as its open.
			if(imageEntity.isKLTimeType()&&element.getOpen()==0){
				element.setValueToKey(HisDataDecoder.OPEN, element.getClose());
			}

			imageEntity.addElement(element);
		}
	}

	/**
	 * Like setImageEntityBytes, but records are handled first to last. For mark "15", all nine
	 * K-line ids use the COMMAND_FUTURES_BOND_KL field table. Any exception is printed and ends
	 * parsing, leaving the elements added so far in place.
	 */
	private static void setImageEntityBytes1(int requestID,
			String[] bytesTempData, StockImageEntity imageEntity) {

		if (bytesTempData == null) {
			return;
		}
		
		try{
			int[] ids = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
			String stockMark = imageEntity.stockMarkt();
			if(stockMark!=null&&"15".equals(stockMark)){
				if(requestID==R.string.COMMAND_LAYOUT_KLINE
						|| requestID == R.string.COMMAND_KL_FIVE_MIN
						|| requestID == R.string.COMMAND_KL_FIFTEEN_MIN
						|| requestID == R.string.COMMAND_KL_THIRTY_MIN
						|| requestID == R.string.COMMAND_KL_HOUR 
						|| requestID == R.string.COMMAND_KL_WEEK
						|| requestID == R.string.COMMAND_KL_MONTH
						|| requestID == R.string.COMMAND_KL_SEASON
						|| requestID == R.string.COMMAND_KL_YEAR){
					ids = HisDataDecoder.RETURN_IMAGE_DATA.get(R.string.COMMAND_FUTURES_BOND_KL);
				}
				
			}
			if (ids == null) {
				return;
			}
			int size = bytesTempData.length;

			if(imageEntity.isKLTimeType()){
				// KLINE数据返回个数不足CAPABILITY个，认为此次返回的是请求继续网数据中的终止包
				if (size < imageEntity.capability()) {
					ImageUtil.isKLDataEndBoo = true;
				}else{
					ImageUtil.isKLDataEndBoo = false;
				}

				StockImageElement tempElement = ServiceImageDataContextParseUtil.arrayToImageElement(requestID,
						ids, CommonUtils.split(bytesTempData[0], ","));

				// Unlike setImageEntityBytes, the first record is compared with index 0 instead of
				// the last index.
				if(tempElement!=null&&imageEntity.isElement(tempElement,0)){
					//如果是第一条Element
					return;
				}
			}

			for (int ii = 0; ii < size; ii++) {

				StockImageElement element = ServiceImageDataContextParseUtil.arrayToImageElement(requestID,
						ids, CommonUtils.split(bytesTempData[ii], ","));
				if(element==null){
					continue;
				}

				// Only COMMAND_FUTURES_BOND_RT gets a running average here.
				if (requestID == R.string.COMMAND_FUTURES_BOND_RT) {
					ServiceImageDataContextParseUtil.calcAverage(
								imageEntity.size(), imageEntity, element);

				}else if(requestID==R.string.COMMAND_LAYOUT_RT_ZS
						|| requestID == R.string.COMMAND_HK_RT_ZS){
					//指数分时图的均价要乘以10
					element.setAverage(element.getAverage()*10);
				}

				// The last record is dropped when it matches index 0.
				if(imageEntity.isKLTimeType()&&ii==size-1&&imageEntity.isElement(element, 0)){
					continue;
				}

				imageEntity.addElement(element);
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * 计算当前的均价
	 * 
	 * @param index
	 * @param imageEntity
	 * @param element
	 */
	private static void calcAverage(int index, StockImageEntity imageEntity,
			StockImageElement element) {

		// Running totals are carried from the previous element. Example: index 0, vol 200,
		// turnover 5000 gives average 5000*10*100/200 = 25000, using integer division. If either
		// total is 0 or less, or there is no previous element (totals -1), the average stays -1.
		// Marks "12" to "15" then use lastClosePrice instead, times 10 for "14"; other marks store
		// -1. The totals are stored even when they are -1.
		long totalVol;
		long totalTurnover;
		long average = -1;
		if (index == 0) {
			totalVol = element.getVol();
			totalTurnover = element.getTurnover();
		} else {
			totalVol = -1;
			totalTurnover = -1;
			StockImageElement preElement = imageEntity.elementAt(index - 1);
			if (preElement != null) {
				totalVol = element.getVol() + preElement.getTotalVol();
				totalTurnover = element.getTurnover()
						+ preElement.getTotalTurnover();
			}
		}
		if(totalTurnover>0&&totalVol>0){
			average = totalTurnover * 10 * 100 / totalVol;
		}
		if(average==-1){
			// 无法计算时用昨收价代替
			String stockMark = imageEntity.stockMarkt();
			if("12".equals(stockMark) || "13".equals(stockMark)
					|| "14".equals(stockMark) || "15".equals(stockMark)){
				average = imageEntity.lastClosePrice();
				if("14".equals(stockMark)){
					average = average*10;
				}
			}
		}

		element.setTotalVol(totalVol);
		element.setTotalTurnover(totalTurnover);
		element.setAverage(average);
	}

	/**
	 * 将数组-->
	 * StockImageElement
	 * */
	private static StockImageElement arrayToImageElement(int requestID,int[] ids, String[] singleRecord) {

		// Returns null when the ids or the record are missing, or when the record has fewer fields
		// than ids; extra trailing fields are ignored.
		if (ids == null) {
			return null;
		}
		if (singleRecord == null) {
			return null;
		}
		if (singleRecord.length < ids.length) {
			return null;
		}
		Hashtable<Integer, Object> stockData = new Hashtable<Integer, Object>(
				ids.length);
		for (int ii = 0; ii < ids.length; ii++) {

			// Blank fields, as judged by CommonUtils.isNull, are stored as null. Any other field
			// that is not an integer makes Long.parseLong throw NumberFormatException to the
			// caller.
			if (CommonUtils.isNull(singleRecord[ii])) {
				stockData.put(ids[ii], null);
			} else {
				// Only the last field is scaled: times 300 for COMMAND_STOCKFUTURES_RT and times
				// 10000 for COMMAND_FUTURES_BOND_RT. For example, "12" becomes 3600 or 120000.
				if (requestID == R.string.COMMAND_STOCKFUTURES_RT||requestID==R.string.COMMAND_FUTURES_BOND_RT)
					// 最后一个值需乘以换算系数
					if (ii == ids.length - 1
							&& (requestID == R.string.COMMAND_STOCKFUTURES_RT)) {
						stockData.put(ids[ii], Long.parseLong(singleRecord[ii])
								* 300);
					} else
						if (ii == ids.length - 1
								&& (requestID == R.string.COMMAND_FUTURES_BOND_RT)) {
							stockData.put(ids[ii], Long.parseLong(singleRecord[ii])
									* 10000);
						} else
					stockData.put(ids[ii], Long.parseLong(singleRecord[ii]));
				else
					stockData.put(ids[ii], Long.parseLong(singleRecord[ii]));
			}
		}
		return new StockImageElement(stockData);
	}

	/**
	 * 将oldImageEntity中的K线数据复制到tempImageEntity
	 * @param tempImageEntity
	 * @param oldImageEntity
	 */
	private static void copyImageEntity(StockImageEntity tempImageEntity,
			StockImageEntity oldImageEntity) {
		// Only these eleven keys are copied into new elements; any other key on the source
		// elements is not carried over.
		for (int index = 0; index < oldImageEntity.size(); index++) {
			StockImageElement element = oldImageEntity.elementAt(index);
			Hashtable<Integer, Object> stockData = new Hashtable<Integer, Object>();
			StockImageElement tempElement = new StockImageElement(stockData);
			tempElement.setValueToKey(HisDataDecoder.HIGH, element.getHigh());
			tempElement.setValueToKey(HisDataDecoder.OPEN, element.getOpen());
			tempElement.setValueToKey(HisDataDecoder.LOW, element.getLow());
			tempElement.setValueToKey(HisDataDecoder.CLOSE, element.getClose());
			tempElement.setValueToKey(HisDataDecoder.PRECLOSE,
					element.getPreClose());
			tempElement.setValueToKey(HisDataDecoder.VOL, element.getVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALVOL,
					element.getTotalVol());
			tempElement.setValueToKey(HisDataDecoder.TOTALTURNOVER,
					element.getTotalTurnover());
			tempElement.setValueToKey(HisDataDecoder.TURNOVER,
					element.getTurnover());
			tempElement.setValueToKey(HisDataDecoder.AVERAGE,
					element.getAverage());
			tempElement.setValueToKey(HisDataDecoder.TIMESTAMP,
					element.getTimestamp());
			tempImageEntity.addElement(tempElement);
		}
	}

	/**
	 * Prices are stored as integers times 100. Example: old 10.50, val2 0.5, val3 1.05 gives
	 * (10.50+0.5)/1.05*100 = 1047.6, which rounds to 1048.
	 */
	private static void fq(double oldVal, double val2, double val3,
			StockImageElement sie, int key) {
		sie.setValueToKey(key, Math.round((oldVal + val2) / val3 * 100));
	}

	/**
	 * Inverse form of fq. Example: old 10.00, val3 1.1, val2 0.5 gives (11.0-0.5)*100 = 1050.
	 */
	private static void hfq(double oldVal, double val2, double val3,
			StockImageElement sie, int key) {

		sie.setValueToKey(key, Math.round((oldVal * val3 - val2) * 100));
	}

	/**
	 * Adjustments compound, since each record is applied to values that earlier records may
	 * already have changed. A value of opertype other than 0 or 1 changes nothing. Timestamps must
	 * have at least 8 characters, or substring throws; getImageEntity catches this.
	 */
	private static void kdata_divid(StockImageEntity tempImageEntity,
			int opertype, ArrayList<StockFQDataContext> tempList) {
		if (opertype == 0) {
			StockImageElement sieLast = tempImageEntity.elementAt(tempImageEntity.size() - 1);
			// The last element's date is the upper bound: only records whose ex-date is on or
			// before it touch any bar.
			double lastTime = Double.parseDouble(sieLast.getTimestamp()
					.substring(0, 8));
			for (int index = 0; index < tempList.size(); index++) {
				StockFQDataContext sfdc = tempList.get(index);
				for (int ii = 0; ii < tempImageEntity.size(); ii++) {

					StockImageElement sie = tempImageEntity.elementAt(ii);
					double time = Double.parseDouble(sie.getTimestamp()
							.substring(0, 8));
					final double curTime = sfdc.getExDate();
					final double high = sie.getHigh() / 100d;
					final double open = sie.getOpen() / 100d;
					final double low = sie.getLow() / 100d;
					final double close = sie.getClose() / 100d;
					final double preClose = sie.getPreClose() / 100d;
					// The inner walk starts at the oldest bar and breaks at the first bar that
					// fails, so it relies on ascending time order. Example: ex-date 20200115 with
					// last bar 20200301 adjusts a bar dated 20200110 and stops at 20200120.
					if (time < curTime && lastTime >= curTime) {
						fq(high, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.HIGH);
						fq(open, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.OPEN);
						fq(low, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.LOW);
						fq(close, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.CLOSE);
						fq(preClose, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.PRECLOSE);

					} else {
						break;
					}
				}
			}

		} else if (opertype == 1) {
			// Records run from last to first, and bars from newest back, stopping at the first bar
			// dated before the ex-date.
			for (int index = tempList.size() - 1; index >= 0; index--) {
				StockFQDataContext sfdc = tempList.get(index);
				for (int ii = tempImageEntity.size() - 1; ii >= 0; ii--) {

					StockImageElement sie = tempImageEntity.elementAt(ii);
					double time = Double.parseDouble(sie.getTimestamp()
							.substring(0, 8));
					final double curTime = sfdc.getExDate();
					final double high = sie.getHigh() / 100d;
					final double open = sie.getOpen() / 100d;
					final double low = sie.getLow() / 100d;
					final double close = sie.getClose() / 100d;
					final double preClose = sie.getPreClose() / 100d;
					if (time >= curTime) {

						hfq(high, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.HIGH);
						hfq(open, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.OPEN);
						hfq(low, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.LOW);
						hfq(close, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.CLOSE);
						hfq(preClose, sfdc.getParam1(), sfdc.getParam2(), sie,
								HisDataDecoder.PRECLOSE);

					} else {
						break;
					}
				}
			}
		}

	}

}

/*
 * Wraps one chart point's Hashtable, keyed by HisDataDecoder constants, with typed getters and
 * setters. Missing price, volume and turnover fields read as -1, missing totals as 0 and a missing
 * timestamp as an empty string. Stored numbers must be Long for the casts to work.
 * StockImageEntity uses clone to fill gaps in intraday series.
 */
package com.talrilia.mobile.data.entity;

import java.util.Hashtable;

public class StockImageElement implements IElementData {
	/**
	 * Shared by reference with the caller's table, so writes through setValueToKey show up in it;
	 * a null table makes every getter return its default and every set a no-op.
	 */
	private Hashtable<Integer, Object> stockData = null;

	public StockImageElement(Hashtable<Integer, Object> tempData) {
		stockData = tempData;
	}

	@Override
	public long getPreClose() {
		long preClose = -1;
		Object obj = objectForKey(HisDataDecoder.PRECLOSE);
		if (obj != null) {
			preClose = ((Long) obj).longValue();
		}
		return preClose;

	}

	@Override
	public long getAverage() {
		long average = -1;
		Object obj = objectForKey(HisDataDecoder.AVERAGE);
		if (obj != null) {
			average = ((Long) obj).longValue();
		}
		return average;
	}

	@Override
	public long getClose() {
		long close = -1;
		Object obj = objectForKey(HisDataDecoder.CLOSE);
		if (obj != null) {
			close = ((Long) obj).longValue();
		}
		return close;
	}

	@Override
	public long getHigh() {
		long high = -1;
		Object obj = objectForKey(HisDataDecoder.HIGH);
		if (obj != null) {
			high = ((Long) obj).longValue();
		}
		return high;
	}

	@Override
	public long getLow() {
		long low = -1;
		Object obj = objectForKey(HisDataDecoder.LOW);
		if (obj != null) {
			low = ((Long) obj).longValue();
		}
		return low;
	}

	@Override
	public long getOpen() {
		long open = -1;
		Object obj = objectForKey(HisDataDecoder.OPEN);
		if (obj != null) {
			open = ((Long) obj).longValue();
		}
		return open;
	}

	@Override
	public String getTimestamp() {
		String time = "";
		Object obj = objectForKey(HisDataDecoder.TIMESTAMP);
		if (obj != null) {
			time = String.valueOf(obj);
		}
		return time;
	}

	@Override
	public long getVol() {
		long vol = -1;
		Object obj = objectForKey(HisDataDecoder.VOL);
		if (obj != null) {
			vol = ((Long) obj).longValue();
		}
		return vol;
	}

	public long getTurnover() {
		long turnover = -1;
		Object obj = objectForKey(HisDataDecoder.TURNOVER);
		if (obj != null) {
			turnover = ((Long) obj).longValue();
		}
		return turnover;
	}

	public long getTotalVol() {
		long totalVol = 0;
		Object obj = objectForKey(HisDataDecoder.TOTALVOL);
		if (obj != null) {
			totalVol = ((Long) obj).longValue();
		}
		return totalVol;
	}

	public long getTotalTurnover() {
		long totalTurnover = 0;
		Object obj = objectForKey(HisDataDecoder.TOTALTURNOVER);
		if (obj != null) {
			totalTurnover = ((Long) obj).longValue();
		}
		return totalTurnover;
	}

	public void setTotalVol(long totalVol) {
		// Non-positive totals are ignored, keeping whatever total is already stored.
		if (totalVol > 0) {
			setValueToKey(HisDataDecoder.TOTALVOL, totalVol);
		}
	}

	public void setTotalTurnover(long totalTurnover) {
		if (totalTurnover > 0) {
			setValueToKey(HisDataDecoder.TOTALTURNOVER, totalTurnover);
		}
	}

	public void setAverage(long average) {
		setValueToKey(HisDataDecoder.AVERAGE, average);
	}

	private Object objectForKey(Integer key) {
		return stockData == null ? null : stockData.get(key);
	}
	public void setValueToKey(Integer key,Object value){
		if(stockData!=null){
			stockData.put(key, value);
		}
	}

	/**
	 * Built from the timestamp string, which is empty when none is stored.
	 */
	public DateTime getDateTime() {
		return DateTime.getInstance(getTimestamp());
	}

	@Override
	public StockImageElement clone() {
		// The copy keeps timestamp, close, average and the running totals but zeroes the per-point
		// volume and turnover, so a gap point adds nothing to traded amounts; open, high, low and
		// previous close are absent and read as -1.
		Hashtable<Integer, Object> temp = new Hashtable<Integer, Object>(7);
		temp.put(HisDataDecoder.TIMESTAMP, getTimestamp());
		temp.put(HisDataDecoder.CLOSE, getClose());
		temp.put(HisDataDecoder.AVERAGE, getAverage());
		temp.put(HisDataDecoder.TOTALVOL, getTotalVol());
		temp.put(HisDataDecoder.TOTALTURNOVER, getTotalTurnover());
		temp.put(HisDataDecoder.VOL, new Long(0));
		temp.put(HisDataDecoder.TURNOVER, new Long(0));
		return new StockImageElement(temp);
	}

}

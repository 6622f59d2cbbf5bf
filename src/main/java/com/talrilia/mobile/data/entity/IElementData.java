/*
 * Read-only view of one chart record: a text timestamp plus open, high, low, close, previous
 * close, volume and average as long values.
 */
package com.talrilia.mobile.data.entity;

public interface IElementData {
	
	/**
	 * String
	 */
	public String getTimestamp();

	/**
	 * long
	 */
	public long getOpen();
	/**
	 * long
	 */
	public long getHigh();
	/**
	 * long
	 */
	public long getLow();

	/**
	 * long
	 */
	public long getClose();
	/**
	 * long
	 */
	public long getPreClose();
	/**
	 * long
	 */
	public long getVol();
	
	public long getAverage();
}

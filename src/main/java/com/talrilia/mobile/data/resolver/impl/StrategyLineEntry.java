/*
 * Holds a single line URL string, filled by StrategyLineXML from its LineUrl element.
 */
package com.talrilia.mobile.data.resolver.impl;

import java.io.Serializable;

/**
 * 获取战略K线数据实体类
 *
 */
public class StrategyLineEntry implements Serializable {
	
	private String LineUrl;


	public String getLineUrl() {
		return LineUrl;
	}


	public void setLineUrl(String lineUrl) {
		LineUrl = lineUrl;
	}

	
}

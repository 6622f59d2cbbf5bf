/*
 * Holds one security holding row as six public text fields with matching accessors; percentages
 * and amounts stay strings, so any sorting or arithmetic requires callers to parse them first.
 */
package com.talrilia.mobile.FundDetails.data;

public class FundJjzcStockData
{	
	//证券代码
	public String stockcode;
	
	//证券名称
	public String stockname;
	
	//市场占比（%）
	public String astnetrate;
	
	
	//持有数量（万）
	public String holding;
	

	//市值（万）
	public String price;
	

	//近一月持仓变化（万）
	public String fallrate;
	
	
	/**
	 * Getters and setters do no conversion, so a field read directly and through its getter always
	 * gives the same value.
	 */
	public String getAstnetrate()
	{
		return astnetrate;
	}

	public void setAstnetrate( String astnetrate )
	{
		this.astnetrate = astnetrate;
	}

	public String getFallrate()
	{
		return fallrate;
	}

	public void setFallrate( String fallrate )
	{
		this.fallrate = fallrate;
	}

	public String getHolding()
	{
		return holding;
	}

	public void setHolding( String holding )
	{
		this.holding = holding;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice( String price )
	{
		this.price = price;
	}

	public String getStockcode()
	{
		return stockcode;
	}

	public void setStockcode( String stockcode )
	{
		this.stockcode = stockcode;
	}
	public String getStockname()
	{
		return stockname;
	}

	public void setStockname( String stockname )
	{
		this.stockname = stockname;
	}
	
}

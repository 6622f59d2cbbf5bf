/*
 * Serializable holder for a fund name and four change figures over different periods, all kept as
 * strings.
 */
package com.talrilia.mobile.FundDetails.data;

import java.io.Serializable;

public class FundUpDownInfo implements Serializable
{	
	private static final long serialVersionUID = 1L;
	//基金名称
	private String name;
	//一周涨跌幅
	private String weekNumber;
	
	//一月涨跌幅
	private String oneMonthNumber;

	/**
	 * 三月涨跌幅
	 */
	private String threeMonthNumber;
	
	/**
	 * 一年涨跌幅
	 */
	private String yearNumber;
	
	/**
	 * Leaves every field null; values are then filled one by one through the setters.
	 */
	public FundUpDownInfo(){}
	
	/**
	 * Sets all five fields at once in the order name, week, one month, three months, year; since
	 * every parameter is a string, swapping two period arguments compiles without error and only
	 * shows up as wrong figures.
	 */
	public FundUpDownInfo(String name,String weekNumber,String oneMonthNumber,String threeMonthNumber,String yearNumber)
	{
		this.name = name;
		this.weekNumber = weekNumber;
		this.oneMonthNumber = oneMonthNumber;
		this.threeMonthNumber = threeMonthNumber;
		this.yearNumber = yearNumber;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getWeekNumber()
	{
		return weekNumber;
	}

	public void setWeekNumber( String weekNumber )
	{
		this.weekNumber = weekNumber;
	}

	public String getOneMonthNumber()
	{
		return oneMonthNumber;
	}

	public void setOneMonthNumber( String oneMonthNumber )
	{
		this.oneMonthNumber = oneMonthNumber;
	}

	public String getThreeMonthNumber()
	{
		return threeMonthNumber;
	}

	public void setThreeMonthNumber( String threeMonthNumber )
	{
		this.threeMonthNumber = threeMonthNumber;
	}

	public String getYearNumber()
	{
		return yearNumber;
	}

	public void setYearNumber( String yearNumber )
	{
		this.yearNumber = yearNumber;
	} 
	
	/**
	 * Returns the fixed version value 1L without needing an instance.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	
}

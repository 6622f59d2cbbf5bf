/*
 * Plain holder for one dated row of four text values, whose public fields let callers bypass the
 * accessors and whose strings are never converted or checked here.
 */
package com.talrilia.mobile.FundDetails.data;

public class FundFefxDetailData
{	
	//日期
	public String Enddate;
	
	//总值
	public String TotalValue;
	
	//申购分流
	public String sg;
	
	//回赎分流
	public String hs;
	
	public String getEnddate()
	{
		return Enddate;
	}
	
	public void setEnddate( String enddate )
	{
		Enddate = enddate;
	}

	public String getTotalValue()
	{
		return TotalValue;
	}

	public void setTotalValue( String totalValue )
	{
		TotalValue = totalValue;
	}

	public String getSg()
	{
		return sg;
	}

	public void setSg( String sg )
	{
		this.sg = sg;
	}

	public String getHs()
	{
		return hs;
	}

	public void setHs( String hs )
	{
		this.hs = hs;
	} 
	
}

/*
 * Formats chart values with one decimal and a percent sign, so 3.14159 becomes "3.1%" and 12
 * becomes "12.0%".
 */
package com.talrilia.mobile.FundDetails;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DataValueFormatter implements ValueFormatter{
    private DecimalFormat mFormat;
	
    public DataValueFormatter(){
    	mFormat = new DecimalFormat("0.0");
    }
    
	@Override
	public String getFormattedValue(float value, Entry entry,
			int dataSetIndex, ViewPortHandler viewPortHandler) {
		return mFormat.format(value)+"%";
	}

}

/*
 * Holds chart tab ids, marker ids, colors and drawable ids as static fields. Its tab ids (0 to 3)
 * and marker ids differ from the same-named ones in ConstantUtil, so values from the two classes
 * cannot be mixed.
 */
package com.talrilia.mobile.FundDetails.utils;

import com.talrilia.mobile.R;

public class ConstantTools {
	/**日线**/
	public static final int DAYTAB = 1;
	/**周线**/
	public static final int WEEKTAB = 2;
	/**月线**/
	public static final int MONTHTAB = 3;
	/**分时**/
	public static final int MINUTETAB = 0;
	
	/**
	 * These two markers are plain mutable statics, so an assignment anywhere changes the value
	 * every later reader sees.
	 */
	public static int FIVEDIASH = 1;//五日分时图
	public static int DETAIL = 2;//五档买卖
	
	public static int vol_arrows = R.drawable.vol_arrows;
	public static int vol_big = R.drawable.vol_big;
	public static int vol_small = R.drawable.vol_small;
	
	public static int colorAvgData5 = 0xff05cfce;
    public static int colorAvgData10 = 0xfffaad4f;
    public static int colorAvgData30 = 0xffcc00cc;
	
    public static int dayType = 5;
	
    public static int weekType = 6;
    
    public static int monthType = 9;
    
    public static final int klcentercolor = 0xfff2f2f2;
    
    public static final int colorRise = 0xff982d26;
	public static final int colorFall= 0xff1e6a0c;
	public static final int colorLevel =0XFF383838;
	
	public static final int avgcolor = 0xFFE9409F;
	public static final int minutecolor = 0xff047cc6;

}

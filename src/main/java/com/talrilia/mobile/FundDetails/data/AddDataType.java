package com.talrilia.mobile.FundDetails.data;

/**
 * Only FIVE is marked as adding upward; FOUR has no comment and its use is not shown here.
 */
public enum AddDataType
{
	ONE,//从0开始往下加 一行
	TWO,//从item的第一行开始 往下加 一行
	THREE,//一次性加一屏
	FOUR,
	FIVE;//向上
}

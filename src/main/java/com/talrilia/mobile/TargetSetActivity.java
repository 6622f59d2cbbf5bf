package com.talrilia.mobile;

import com.talrilia.mobile.FundDetails.Activity.FundTargetActivity;

/**
 * 指标参数设置: the parameter screen of the indicator TargetManager.TARGET_SET_INDEX points to;
 * the chart screens open it under this name.
 */
public class TargetSetActivity extends FundTargetActivity {
}

package com.talrilia.mobile.wx;

import com.talrilia.mobile.activity.basic.SystemTimeImageBasicActivity;

/**
 * Base of the chart screens opened from a WeChat share (WxDPRTImageActivity, WxStockRTImageActivity):
 * the same time-chart screen as SystemTimeImageBasicActivity, under its own type so that the WeChat
 * event objects (WxDaPanImageEventImpl, WxStockImageEventImpl) serve them.
 */
public abstract class WxSystemTimeImageBasicActivity extends SystemTimeImageBasicActivity {
}

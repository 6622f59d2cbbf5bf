package com.talrilia.trade.util;

/**
 * 交易模块的通用工具，与 com.talrilia.mobile.com.CommonUtils 相同。
 */
public class CommonUtils extends com.talrilia.mobile.com.CommonUtils {
}

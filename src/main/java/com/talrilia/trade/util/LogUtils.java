package com.talrilia.trade.util;

/**
 * 交易模块的日志工具，与 com.talrilia.mobile.util.LogUtils 相同。
 */
public class LogUtils extends com.talrilia.mobile.util.LogUtils {
}

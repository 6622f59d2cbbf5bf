package com.talrilia.trade.util;

/**
 * 交易模块的资源管理工具，与 com.talrilia.mobile.com.ResourceManagerUtils 相同。
 */
public class ResourceManagerUtils extends com.talrilia.mobile.com.ResourceManagerUtils {
}

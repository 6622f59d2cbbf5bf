package com.talrilia.mobile.util;

/**
 * The toast helper under the name the screens use; the toasts are those of ToastUtils.
 */
public class ToastBasic extends ToastUtils {
}

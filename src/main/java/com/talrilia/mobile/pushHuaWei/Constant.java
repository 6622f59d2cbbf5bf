/*
 * Shared names and codes for the push code: the preferences file name, two message codes, two
 * broadcast action strings and two extra keys.
 */
package com.talrilia.mobile.pushHuaWei;

public class Constant {
    public static final String SP_NAME = "HWPushDemo";

    public static final int RECEIVE_PUSH_MSG = 0x0100;
    
    public static final int RECEIVE_TOKEN_MSG = 0x0101;

    public static final String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";
    
    public static final String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";

    public static final String DEVICE_TOKEN = "deviceToken";
    
    public static final String PUSH_MESSAGE = "push_message";

}

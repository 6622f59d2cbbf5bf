/*
 * Part of a plain stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): the WeChat app is
 * not on this device, so requests are built but never delivered. A response: its transaction id.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public String transaction;
}

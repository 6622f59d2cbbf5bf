/*
 * Holds a package-visible TradeOnlineActivity reference and does nothing else.
 */
package com.talrilia.mobile.event.impl;

import com.talrilia.mobile.TradeOnlineActivity;

public class TradeOnlineEventImpl{

	TradeOnlineActivity activity;

}

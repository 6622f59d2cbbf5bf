/*
 * Shows tradewebdown_layout ahead of the base menu screen's layouts and adds no behavior of its
 * own.
 */
package com.talrilia.mobile;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;

public class TradeWebDownActivity extends SystemMenuBasicActivity {

	@Override
	public String setLayoutName() {
		return "tradewebdown_layout," + super.setLayoutName();
	}
}

package com.talrilia.mobile;

/**
 * A strategy's introduction opened from the strategy lists (extras stragid, price, goodsName,
 * isfree), the same screen as StrategyIntroductionActivity.
 */
public class StrategyintroductionWebActivity extends StrategyIntroductionActivity {
}

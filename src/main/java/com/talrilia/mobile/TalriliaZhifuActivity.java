package com.talrilia.mobile;

/**
 * 支付: the payment page ("url") opened from the quote screens' web content.
 */
public class TalriliaZhifuActivity extends CommonWebviewActivity {
}

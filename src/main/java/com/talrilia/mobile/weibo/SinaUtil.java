package com.talrilia.mobile.weibo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Sina Weibo sharing of a quote: the post's text and the chart snapshot it carries.
 */
public class SinaUtil {

	/** The stock page a post links to. */
	private static final String STOCK_URL = "http://m.stocks.example/stock.php?code=";

	private SinaUtil() {
	}

	/** "浦发银行(600000) 最新价:7.62 涨跌:0.12 涨幅:1.60%" */
	public static String getTitle(String stockName, String stockCode, String price, String rise, String markup) {
		return stockName + "(" + stockCode + ") 最新价:" + price + " 涨跌:" + rise + " 涨幅:" + markup;
	}

	/** The post text followed by the link to the stock's page. */
	public static String getTitle(String content, String innerCode) {
		// The result is content, a space, then STOCK_URL with innerCode appended without encoding.
		return content + " " + STOCK_URL + innerCode;
	}

	/** A snapshot of what the view shows (1x1 when it has no size yet). */
	public static Bitmap getBitmap(View view) {
		// Before layout the width and height are 0, which createBitmap would reject, hence the
		// floor of 1.
		int w = Math.max(1, view == null ? 1 : view.getWidth());
		int h = Math.max(1, view == null ? 1 : view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		if (view != null) {
			view.draw(canvas);
		}
		return bitmap;
	}
}

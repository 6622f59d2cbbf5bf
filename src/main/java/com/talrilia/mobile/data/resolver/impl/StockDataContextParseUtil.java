/*
 * Turns one server row, given as a string array or a JSONArray, into a StockDataContext by pairing
 * each value by position with a field ID from a list chosen by request ID. RETURN_KEY_MAP, filled
 * once in the static block, maps each request ID (an Android string resource ID) to one of the
 * private int[] lists. Both arrayToBean overloads look up that list, check the row length, then
 * call setAttributeByID once per position. StockID holds the numeric field IDs that the lists
 * contain and that the data contexts' setAttributeByID methods receive. The JSON overload adds
 * bond-futures handling: nested price and volume arrays are cut to their first element, and a
 * fixed mark is written.
 */
package com.talrilia.mobile.data.resolver.impl;

import com.talrilia.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StockDataContextParseUtil {
	/**
	 * Maps sdata[i] to field returnIDS[i]. Returns null when the request ID has no entry in
	 * RETURN_KEY_MAP, when sdata is null, or when the lengths differ at all. For example,
	 * COMMAND_LAYOUT_SEARCH has four IDs: a four-element row gives a context with inner code,
	 * mark, code and name set, while a three- or five-element row gives null.
	 */
	public static StockDataContext arrayToBean(int requestID, String[] sdata) {
		int[] returnIDS = RETURN_KEY_MAP.get(requestID);

		if (returnIDS == null || sdata == null) {
			return null;
		}
		if (returnIDS.length != sdata.length) {
			return null;
		}

		final int len = returnIDS.length;
		StockDataContext dataContext = new StockDataContext(requestID);
		// Position is the only link between a value and its field, so the order of the ID array
		// must match the column order of the server row exactly.
		for (int ii = 0; ii < len; ii++) {
			dataContext.setAttributeByID(returnIDS[ii], sdata[ii]);

		}

		return dataContext;
	}

	/**
	 * Uses the same positional mapping as the String[] overload, but here the row may be longer
	 * than the ID list. Extra trailing elements are ignored, and only a shorter row returns null.
	 * A JSONException on one element is printed and the loop moves on, so that field is left unset
	 * while later fields are still filled.
	 */
	public static StockDataContext arrayToBean(int requestID, JSONArray sdata) {
		int[] returnIDS = RETURN_KEY_MAP.get(requestID);

		if (returnIDS == null || sdata == null) {
			return null;
		}
		if (returnIDS.length > sdata.length()) {
			return null;
		}

		final int len = returnIDS.length;
		StockDataContext dataContext = new StockDataContext(requestID);
		for (int ii = 0; ii < len; ii++) {
			try {
				// For bond futures, this first write is replaced below for the four buy/sell
				// fields. If the element turns out not to be an array, getJSONArray throws and the
				// value from getString is what remains.
				dataContext.setAttributeByID(returnIDS[ii], sdata.getString(ii));
				
				// 国债期货的买卖价、买卖量是一个数组，只取第一个
				if (requestID == R.string.COMMAND_FUTURES_BOND) {
					if (returnIDS[ii] == StockID.BUYPRICE || returnIDS[ii] == StockID.SELLPRICE
							|| returnIDS[ii] == StockID.BUYVOL || returnIDS[ii] == StockID.SELLVOL) {
						JSONArray value = sdata.getJSONArray(ii);
						// Only index 0 is kept. An empty nested array makes getString(0) throw;
						// the exception is caught below and the field keeps the earlier getString
						// text.
						dataContext.setAttributeByID(returnIDS[ii], value.getString(0));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 国债期货的返回数据不含市场字段，统一设置为15
		if (requestID == R.string.COMMAND_FUTURES_BOND) {
				// RETURN_BONDFUTURES_IDS has no STOCK_MARK entry, so the loop never sets this
				// field and it is written only here.
				dataContext.setAttributeByID(StockID.STOCK_MARK, "15");
		}

		return dataContext;
	}

	/**
	 * Field IDs used by the lists below and as case labels in StockFQDataContext.setAttributeByID,
	 * so they must stay compile-time constants. A new ID must not reuse a taken value. The
	 * numbering has gaps (9 then 16, 25 then 32), and 64 to 67 are declared out of order.
	 */
	public class StockID {
		public static final int STOCK_INNERCODE = 1;
		public static final int STOCK_MARK = 2;
		public static final int STOCK_CODE = 3;
		public static final int STOCK_NAME = 4;
		public static final int NEWPRICE = 5;// 现价
		public static final int RISE = 6;// 涨跌
		public static final int MARKUP = 7;// 涨幅

		public static final int TURNOVER_RATIO = 8;// 换手率
		public static final int VOLUME = 9;// 成交量（手）
		public static final int TURNOVER = 16;// 成交额 万元
		public static final int VOLUME_RATE = 17;// 量比
		public static final int RISE_SPEED = 18;// 涨速
		public static final int AMPLITUDE = 19;// 振幅

		public static final int OPENPRICE = 20;// 今开
		public static final int MIXPRICE = 21;// 最高
		public static final int MINPRICE = 22;// 最低
		public static final int LASTPRICE = 23;// 昨收

		public static final int TIMESTAMP = 24;// 当前时间
		public static final int TOTAL_VOLUME = 25;// 当前结算成交量

		public static final int TOTAL_TURNOVER = 32;// 当前结算成交额
		public static final int PE_RATIO = 33;// 市盈率
		public static final int CIRCULATION = 34;// 流通市值
		public static final int UNCHANGE = 35;// 涨平
		public static final int BULLISH = 36;// 涨
		public static final int BEARISH = 37;// 跌
		// =======期货字段=======
		public static final int OPENINTERESTVOL = 38;// 持仓量
		public static final int INCREASEVOL = 39;// 日增仓
		public static final int CLOSESETTLEMENT = 40;// 上日结算
		public static final int BUYPRICE = 41;// 买价
		public static final int SELLPRICE = 48;// 卖价
		public static final int BUYVOL = 49;// 买量
		public static final int SELLVOL = 50;// 卖量
		// =========================

		public static final int INDEX = 51;// 序字段 排序使用

		// =======查询权息数据接口的字段=======
		public static final int DIVIDENDS = 52;// 分红
		public static final int AFTER_TAX_DIVIDENDS = 53;// 税后分红
		public static final int SENT_SHARES = 54;// 送股
		public static final int INTO_SHARES = 55;// 转股
		public static final int RATIONED_SHARES = 56;// 配股
		public static final int RATIONED_SHARES_PRICE = 57;// 配股价
		// =========================

		// 以下是使用特殊字段
		public static final int PRICEWEIGHT = 65;// 盘面权重

		public static final int EX_DATE = 64;// 除权日

		public static final int HASTOUGU = 67;
		public static final int SHUNXU = 66;//顺序
	}

	/**
	 * Each list gives, in server column order, the field stored from each row position. A list's
	 * length is the exact row length the String[] overload accepts and the minimum the JSON
	 * overload accepts. This one is the 14-field base quote layout; the next four lists copy it
	 * and append extra IDs at the end.
	 */
	private static final int[] RETURN_STOCK_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.TURNOVER_RATIO, StockID.VOLUME,
			StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED,StockID.AMPLITUDE, StockID.LASTPRICE };// 普通

	/**
	 * Base layout plus SHUNXU and HASTOUGU, 16 columns.
	 */
	private static final int[] RETURN_STOCK_IDS_DP = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.TURNOVER_RATIO, StockID.VOLUME,
			StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE, StockID.LASTPRICE,
			StockID.SHUNXU, StockID.HASTOUGU };// 大盘分析

	private static final int[] RETURN_STOCK_IDS_HASTOUGU = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
			StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED,
			StockID.AMPLITUDE, StockID.LASTPRICE, StockID.HASTOUGU };// 有头股的普通

	/**
	 * Base layout plus INDEX, 15 columns; the list after it appends HASTOUGU as well.
	 */
	private static final int[] RETURN_ZXG_STOCK_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.TURNOVER_RATIO, StockID.VOLUME,
			StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED, StockID.AMPLITUDE, StockID.LASTPRICE,
			StockID.INDEX };

	private static final int[] RETURN_ZXG_STOCK_IDS_HASTOUGU = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
			StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER, StockID.VOLUME_RATE, StockID.RISE_SPEED,
			StockID.AMPLITUDE, StockID.LASTPRICE, StockID.INDEX, StockID.HASTOUGU };// 有头股的自选股

	/**
	 * Futures layout of 17 columns. The bond-futures list after it has the same fields without
	 * STOCK_MARK and with PRICEWEIGHT appended, so it is also 17 columns long.
	 */
	private static final int[] RETURN_STOCKFUTURES_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP,
			StockID.OPENINTERESTVOL, StockID.INCREASEVOL, StockID.CLOSESETTLEMENT, StockID.BUYPRICE,
			StockID.SELLPRICE, StockID.BUYVOL, StockID.SELLVOL, StockID.VOLUME, StockID.MIXPRICE,
			StockID.MINPRICE };// 期货数据

	// 国债期货返回的字段
	private static final int[] RETURN_BONDFUTURES_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE,
			StockID.MARKUP, StockID.OPENINTERESTVOL, StockID.INCREASEVOL, StockID.CLOSESETTLEMENT,
			StockID.BUYPRICE, StockID.SELLPRICE, StockID.BUYVOL, StockID.SELLVOL, StockID.VOLUME,
			StockID.MIXPRICE, StockID.MINPRICE, StockID.PRICEWEIGHT };// 期货数据

	private static final int[] RETURN_SEARCH_STOCK_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK,
			StockID.STOCK_CODE, StockID.STOCK_NAME };// 搜索

	/**
	 * K-line layout: the base identity and price fields, then the high, open, low and
	 * previous-close prices, with TOTAL_VOLUME and TIMESTAMP last, 13 columns.
	 */
	private static final int[] RETURN_KLINE_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE, StockID.OPENPRICE,
			StockID.MINPRICE, StockID.LASTPRICE, StockID.TOTAL_VOLUME, StockID.TIMESTAMP };// K线

	private static final int[] RETURN_RT_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_CODE,
			StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE, StockID.OPENPRICE,
			StockID.MINPRICE, StockID.LASTPRICE, StockID.TURNOVER_RATIO, StockID.VOLUME, StockID.TURNOVER,
			StockID.VOLUME_RATE, StockID.TOTAL_VOLUME, StockID.TOTAL_TURNOVER, StockID.PE_RATIO, StockID.CIRCULATION };// 分时

	/**
	 * The bond-futures time-sharing list after this one drops STOCK_MARK and the four buy/sell
	 * fields and adds TOTAL_VOLUME and PRICEWEIGHT. Its key, COMMAND_FUTURES_BOND_PRICE, does not
	 * get the fixed mark that COMMAND_FUTURES_BOND gets, so rows parsed with it have no STOCK_MARK
	 * set here.
	 */
	private static final int[] RETURN_STOCKFUTURES_RT_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.MIXPRICE,
			StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE, StockID.OPENINTERESTVOL, StockID.INCREASEVOL,
			StockID.CLOSESETTLEMENT, StockID.BUYPRICE, StockID.SELLPRICE, StockID.BUYVOL, StockID.SELLVOL,
			StockID.VOLUME };// 期货数据

	// 国债期货分时
	private static final int[] RETURN_BONDFUTURES_RT_IDS = { StockID.STOCK_INNERCODE,
			StockID.STOCK_CODE, StockID.STOCK_NAME, StockID.NEWPRICE, StockID.RISE,
			StockID.MARKUP, StockID.MIXPRICE, StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE,
			StockID.OPENINTERESTVOL, StockID.INCREASEVOL, StockID.CLOSESETTLEMENT, StockID.VOLUME,
			StockID.TOTAL_VOLUME, StockID.PRICEWEIGHT };// 期货数据

	/**
	 * Unlike every other list here that holds both fields, STOCK_NAME comes before STOCK_CODE, so
	 * index rows must carry the name in the third column.
	 */
	private static final int[] RETURN_RT_ZS_IDS = { StockID.STOCK_INNERCODE, StockID.STOCK_MARK, StockID.STOCK_NAME,
			StockID.STOCK_CODE, StockID.NEWPRICE, StockID.RISE, StockID.MARKUP, StockID.VOLUME, StockID.TURNOVER,
			StockID.VOLUME_RATE, StockID.CIRCULATION, StockID.BULLISH, StockID.UNCHANGE, StockID.BEARISH,
			StockID.MIXPRICE, StockID.OPENPRICE, StockID.MINPRICE, StockID.LASTPRICE };// 分时指数

	// 历史日除权接口
	private static final int[] RETURN_STOCK_FQ_IDS = { StockID.DIVIDENDS, StockID.AFTER_TAX_DIVIDENDS,
			StockID.SENT_SHARES, StockID.INTO_SHARES, StockID.RATIONED_SHARES, StockID.RATIONED_SHARES_PRICE,
			StockID.EX_DATE };

	/**
	 * Maps request ID to column list. Several request IDs share one array instance (every K-line
	 * period uses RETURN_KLINE_IDS), so changing an array changes parsing for all of them. A
	 * request ID missing here makes both arrayToBean overloads return null.
	 */
	public static final Map<Integer, int[]> RETURN_KEY_MAP = new HashMap<Integer, int[]>();

	static {
		// A second put for the same key would replace the first list, so each request ID should
		// appear only once in this block.
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_DPFX, RETURN_STOCK_IDS_DP);// 大盘分析
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZDPH, RETURN_STOCK_IDS);// 涨跌排行
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HSA, RETURN_STOCK_IDS_HASTOUGU);// 沪深A
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HA, RETURN_STOCK_IDS_HASTOUGU);// 上证A
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SA, RETURN_STOCK_IDS_HASTOUGU);// 深证A
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZX, RETURN_STOCK_IDS_HASTOUGU);// 中小
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_CY, RETURN_STOCK_IDS_HASTOUGU);// 创业板
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZXG, RETURN_ZXG_STOCK_IDS_HASTOUGU);// 自选股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJLL, RETURN_ZXG_STOCK_IDS);// 资金流向
		RETURN_KEY_MAP.put(R.string.COMMAND_MYSTOCK_PROFIT, RETURN_ZXG_STOCK_IDS);// 自选股资讯收益
		RETURN_KEY_MAP.put(R.string.COMMAND_PMD_MARK, RETURN_ZXG_STOCK_IDS);// 盘面单

		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HKZS, RETURN_STOCK_IDS);// 恒生指数
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HKZB, RETURN_STOCK_IDS);// 主板
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HKCYB, RETURN_STOCK_IDS);// 创业板
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HCG, RETURN_STOCK_IDS);// H股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_LCG, RETURN_STOCK_IDS);// 蓝筹股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_GQG, RETURN_STOCK_IDS);// 红筹股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HSB, RETURN_STOCK_IDS);// 红筹股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HB, RETURN_STOCK_IDS);// b股
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SB, RETURN_STOCK_IDS);// s股

		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ZJH, RETURN_STOCK_IDS_HASTOUGU);// 证监会行业
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_HOT, RETURN_STOCK_IDS_HASTOUGU);// 热门概念
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_ICB, RETURN_STOCK_IDS_HASTOUGU);// 申万行业
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_DY, RETURN_STOCK_IDS_HASTOUGU);// 地域板块
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_CHENGFEN, RETURN_STOCK_IDS_HASTOUGU);// 成分指数

		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_SEARCH, RETURN_SEARCH_STOCK_IDS);// 搜索
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_KLINE, RETURN_KLINE_IDS);// K线
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_MIN, RETURN_KLINE_IDS);// K线分钟
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIVE_MIN, RETURN_KLINE_IDS);// K线五分钟
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_FIFTEEN_MIN, RETURN_KLINE_IDS);// K线十五分
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_THIRTY_MIN, RETURN_KLINE_IDS);// K线三十分
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_HOUR, RETURN_KLINE_IDS);// K线60分
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_WEEK, RETURN_KLINE_IDS);// K线周
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_MONTH, RETURN_KLINE_IDS);// K线月
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_SEASON, RETURN_KLINE_IDS);// K线季
		RETURN_KEY_MAP.put(R.string.COMMAND_KL_YEAR, RETURN_KLINE_IDS);// K线年
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT, RETURN_RT_IDS);// 分时
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_RT, RETURN_RT_IDS);// 分时
		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_RT_ZS, RETURN_RT_ZS_IDS);// 分时指数
		RETURN_KEY_MAP.put(R.string.COMMAND_HK_RT, RETURN_RT_IDS);// 港股分时
		RETURN_KEY_MAP.put(R.string.COMMAND_HK_RT_ZS, RETURN_RT_ZS_IDS);// 港股分时指数
		RETURN_KEY_MAP.put(R.string.COMMAND_STOCKFUTURES_RT, RETURN_STOCKFUTURES_RT_IDS);// 期货分时
		RETURN_KEY_MAP.put(R.string.COMMAND_FUTURES_BOND_PRICE, RETURN_BONDFUTURES_RT_IDS);// 国债期货分时

		RETURN_KEY_MAP.put(R.string.COMMAND_LAYOUT_QZZJS, RETURN_STOCKFUTURES_IDS);// 期货
		RETURN_KEY_MAP.put(R.string.COMMAND_STOCK_FQ, RETURN_STOCK_FQ_IDS);// 权息
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_CLOSE, RETURN_STOCK_IDS);// 封闭式基金
		RETURN_KEY_MAP.put(R.string.COMMAND_FUND_OPEN, RETURN_STOCK_IDS);// 开放式基金

		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_COUNTRY, RETURN_STOCK_IDS);// 国债
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_ENTERPRISE, RETURN_STOCK_IDS);// 企业债
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_FINANCE, RETURN_STOCK_IDS);// 金融债
		RETURN_KEY_MAP.put(R.string.COMMAND_BOND_CONVERT, RETURN_STOCK_IDS);// 可转债
		// Only this key triggers the bond-futures branches in the JSON overload.
		// COMMAND_FUTURES_BOND_PRICE above gets the plain positional mapping.
		RETURN_KEY_MAP.put(R.string.COMMAND_FUTURES_BOND, RETURN_BONDFUTURES_IDS); // 国债期货
	}
}

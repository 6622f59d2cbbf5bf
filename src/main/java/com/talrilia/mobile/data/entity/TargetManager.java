/*
 * Holds the K-line indicator settings as static state shared by the whole process: the current and
 * default parameters, their bounds and labels, the chosen main, sub, period and adjustment
 * indices, and per-stock adjustment data. initTargetData must run before readTargetData, because
 * reading only overwrites rows that already exist. saveTargetData writes the same keys that
 * readTargetData reads.
 */
package com.talrilia.mobile.data.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.data.resolver.impl.StockFQDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * K线技术指标的参数与选择：主图指标（MA、BOLL）、副图指标（VOL、MACD、KDJ、RSI、BIAS、CCI）、
 * K线周期与复权方式，以及各股票的复权数据。指标参数按序号保存在 target_value 中：
 * 0 MA，1 BOLL，2 VOL，3 MACD，4 KDJ，5 RSI，6 BIAS，7 CCI。
 */
public class TargetManager {

	private static final String PREFERENCES = "talrilia_target";

	/** 指标名称 */
	public static final String[] TARGET_STR = { "MA", "BOLL", "VOL", "MACD", "KDJ", "RSI", "BIAS", "CCI" };
	/** 指标设置页标题 */
	public static final String[] NEW_TARGET_STR = { "MA指标设置", "BOLL指标设置", "VOL指标设置", "MACD指标设置",
			"KDJ指标设置", "RSI指标设置", "BIAS指标设置", "CCI指标设置" };

	/**
	 * One row per indicator, in the order of TARGET_STR. A row's length is its parameter count;
	 * for example, MACD has three: 12, 26 and 9.
	 */
	private static final String[][] DEFAULT_VALUES = { { "5", "10", "30" }, { "20", "2" }, { "5", "10" },
			{ "12", "26", "9" }, { "9", "3", "3" }, { "6", "12", "24" }, { "6", "12", "24" }, { "14" } };
	/**
	 * For each parameter, a {minimum, maximum} pair stored as text, parallel to DEFAULT_VALUES.
	 * For example, the BOLL bandwidth ranges from 1 to 10.
	 */
	private static final String[][][] MAX_MIN = {
			{ { "1", "250" }, { "1", "250" }, { "1", "250" } },
			{ { "5", "100" }, { "1", "10" } },
			{ { "1", "250" }, { "1", "250" } },
			{ { "2", "60" }, { "2", "100" }, { "2", "60" } },
			{ { "2", "90" }, { "2", "30" }, { "2", "30" } },
			{ { "2", "100" }, { "2", "100" }, { "2", "100" } },
			{ { "2", "100" }, { "2", "100" }, { "2", "100" } },
			{ { "2", "100" } } };
	/**
	 * Parameter labels, parallel to DEFAULT_VALUES, with the same count in each row.
	 */
	private static final String[][] INFOS = { { "短期均线天数", "中期均线天数", "长期均线天数" },
			{ "计算天数", "带宽" }, { "短期均量天数", "长期均量天数" }, { "短期天数", "长期天数", "移动平均天数" },
			{ "计算天数", "K值平滑天数", "D值平滑天数" }, { "短期天数", "中期天数", "长期天数" },
			{ "短期天数", "中期天数", "长期天数" }, { "计算天数" } };

	/** 当前各指标的参数 */
	public static List<String[]> target_value = new ArrayList<String[]>();
	/** 各指标的默认参数 */
	public static List<String[]> target_default = new ArrayList<String[]>();
	/** 各指标每个参数的最小值与最大值 */
	public static List<String[][]> target_maxmin = new ArrayList<String[][]>();
	/** 各指标每个参数的说明 */
	public static List<String[]> target_info = new ArrayList<String[]>();

	/** 主图指标：0 MA，1 BOLL */
	public static int TARGET_HEADER_INDEX = 0;
	/** 副图指标：0 VOL，1 MACD，2 KDJ，3 RSI，4 BIAS，5 CCI */
	public static int TARGET_FOOTER_INDEX = 0;
	/** 正在设置的指标（target_value 的序号） */
	public static int TARGET_SET_INDEX = 0;
	/** K线周期 */
	public static int KL_INDEX = 0;
	/** 复权方式 */
	public static int CFQ_INDEX = 0;

	/** 各股票（内码）的复权数据 */
	public static HashMap<String, ArrayList<StockFQDataContext>> fqMap = new HashMap<String, ArrayList<StockFQDataContext>>();

	/** 以默认参数初始化指标表 */
	public static void initTargetData() {
		// Clearing first keeps repeated calls from appending duplicate rows.
		target_value.clear();
		target_default.clear();
		target_maxmin.clear();
		target_info.clear();
		for (int i = 0; i < DEFAULT_VALUES.length; i++) {
			// Only the current values are cloned, so edits to them leave the defaults intact. The
			// default, bound and label lists share the static arrays themselves.
			target_value.add(DEFAULT_VALUES[i].clone());
			target_default.add(DEFAULT_VALUES[i]);
			target_maxmin.add(MAX_MIN[i]);
			target_info.add(INFOS[i]);
		}
	}

	/** 参数多于一个的指标显示每个参数的说明 */
	public static boolean isShowInfo(int index) {
		// Out-of-range indices give false, and so does a one-parameter indicator. For example,
		// index 7 (CCI) has a single label and gives false, while index 3 (MACD) gives true.
		return index >= 0 && index < INFOS.length && INFOS[index].length > 1;
	}

	/** 读取保存的指标参数与选择 */
	public static void readTargetData(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// Iterates over target_value's size, so if initTargetData has not filled the list, no
		// saved parameters are loaded.
		for (int i = 0; i < target_value.size(); i++) {
			String saved = sp.getString("target" + i, null);
			if (saved != null) {
				String[] values = saved.split(",");
				// A saved row is used only if its parameter count matches. For example, "5,10"
				// stored for MA, which has three parameters, is ignored and the current row stays.
				if (values.length == target_value.get(i).length) {
					target_value.set(i, values);
				}
			}
		}
		// When a key is missing, the current value is used as the fallback, so it stays unchanged.
		TARGET_HEADER_INDEX = sp.getInt("header", TARGET_HEADER_INDEX);
		TARGET_FOOTER_INDEX = sp.getInt("footer", TARGET_FOOTER_INDEX);
		KL_INDEX = sp.getInt("kl", KL_INDEX);
		CFQ_INDEX = sp.getInt("cfq", CFQ_INDEX);
	}

	/** 保存指标参数与选择 */
	public static void saveTargetData(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < target_value.size(); i++) {
			// Joins values with commas, so {"5","10","30"} becomes "5,10,30", the form
			// readTargetData splits back.
			StringBuilder sb = new StringBuilder();
			for (String v : target_value.get(i)) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(v);
			}
			editor.putString("target" + i, sb.toString());
		}
		editor.putInt("header", TARGET_HEADER_INDEX);
		editor.putInt("footer", TARGET_FOOTER_INDEX);
		editor.putInt("kl", KL_INDEX);
		editor.putInt("cfq", CFQ_INDEX);
		// commit writes synchronously before returning.
		editor.commit();
	}
}

/*
 * Sorts table rows in place by one column and picks the comparison from the value type in the
 * first row. Numbers and numeric strings are compared as doubles, and percent strings are compared
 * after the trailing "%" is dropped. ASCII text is compared by its lowercased first character, and
 * text that does not start with ASCII goes to sortByCN. All real sorting is a bubble sort that
 * swaps neighbours only on strict inequality, so equal keys keep their order. The list passed in
 * must be an ArrayList of ArrayList rows, because the helpers cast to those types.
 */
package cn.galvizo.trade.table;

import cn.galvizo.CGlobalInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * 对TableLayout中的数据排序的工具类  
 */
public class TradeSort {

	// 数据类型未知
	private final static char SORT_TYPE_UNKNOW = 0;
	// 数字
	private final static char SORT_TYPE_NUM = 1;
	// 百分比
	private final static char SORT_TYPE_PERCENT = 2;
	// 字母（一般为英文字母）
	private final static char SORT_TYPE_WORD_EN = 3;
	// 汉字
	private final static char SORT_TYPE_WORD_CN = 4;

	/**
	 * Sorts in ascending order.
	 */
	public static void sort(List<List<Object>> items, int colume) {
		sort(items, colume, false);
	}

	/**
	 * @param items
	 *            表格中的整个数据集
	 * @param colume
	 *            待排序的列数
	 * @param desc
	 *            是否为逆序
	 */
	public static void sort(List<List<Object>> items, int colume, boolean desc) {

		if (items == null || items.size() == 0) {
			return;
		}

		// Only the first row's width is checked; every other row is assumed to be at least as
		// long.
		if (items.get(0).size() <= colume || colume < 0) {
			return;
		}

		// The first row alone decides how the whole column is compared.
		char columeType = checkItmsColTpe(items, colume);

		switch (columeType) {
		case SORT_TYPE_NUM:
			sortByNum(items, colume, false, desc);
			break;
		case SORT_TYPE_PERCENT:
			sortByNum(items, colume, true, desc);
			break;
		case SORT_TYPE_WORD_EN:
			sortByEN(items, colume, desc);
			break;
		case SORT_TYPE_WORD_CN:
			sortByCN(items, colume, desc);
			break;
		default:
			return;
		}

	}

	/**
	 * 中文一般需先转换成拼音再比较大小，这里暂时不处理
	 * 
	 * @param items
	 * @param colume
	 * @param desc
	 */
	private static void sortByCN(List<List<Object>> items, int colume,
			boolean desc) {

	}

	/**
	 * 以英文字母(根据第一位字母来确认)排序
	 * 
	 * @param items
	 * @param colume
	 * @param desc
	 */
	private static void sortByEN(List<List<Object>> items, int colume,
			boolean desc) {

		// The cast fails with ClassCastException for any List that is not an ArrayList.
		ArrayList<List<Object>> values = (ArrayList<List<Object>>) items;

		for (int i = 0; i < values.size(); i++) {
			for (int j = 0; j < values.size() - i - 1; j++) {
				// Every value in the column must be a String here, or the cast fails.
				char a = str2char((String) values.get(j).get(colume));
				char b = str2char((String) values.get(j + 1).get(colume));

				if (desc) {
					// 倒排
					if (a < b) {
						Collections.swap(values, j, j + 1);
					}
				} else {
					// 顺排
					if (a > b) {
						Collections.swap(values, j, j + 1);
					}
				}
			}
		}
	}

	/**
	 * 响应String输入，提取第一个字母的小写形式
	 * 
	 * @param str
	 * @return
	 */
	private static char str2char(String str) {

		// An empty string maps to char 0, so it sorts before every letter in ascending order.
		char result = 0;

		if (!"".equals(str)) {
			result = str.toLowerCase().charAt(0);
		}

		return result;
	}

	/**
	 * @param isPercent
	 *            是否为百分比形式
	 * */
	private static void sortByNum(List<List<Object>> items, int colume,
			boolean isPercent, boolean desc) {
		ArrayList<List<Object>> values = (ArrayList<List<Object>>) items;

		for (int i = 0; i < values.size(); i++) {
			for (int j = 0; j < values.size() - i - 1; j++) {
				// String.valueOf lets Integer and Double cells be parsed like numeric strings.
				double a = str2double(String.valueOf(values.get(j).get(colume)), isPercent);
				double b = str2double(
						String.valueOf(values.get(j + 1).get(colume)), isPercent);

				if (desc) {
					// 倒排
					if (a < b) {
						Collections.swap(values, j, j + 1);
					}
				} else {
					// 顺排
					if (a > b) {
						Collections.swap(values, j, j + 1);
					}
				}
			}
		}
	}

	/**
	 * 数字字符串到double 类型的转换, 如果是百分比的格式,需要先去掉百分号，在按纯数字转换
	 * 
	 * @param str
	 * @param isPercent
	 *            是否为百分数
	 */
	private static double str2double(String str, boolean isPercent) {

		double num = 0;
		// A blank cell or a lone "%" counts as 0. For a percent cell the last character is cut, so
		// "32.10%" is parsed as "32.10".
		if (!"".equals(str.trim()) && !"%".equals(str.trim())) {

			// 暂时不对文字做排序，以后提前转化到数字再处理
			num = CGlobalInfo.GetDouble(isPercent ? str.substring(0, str.length() - 1) : str);
		}

		return num;
	}

	/**
	 * 检查表格记录中指定列里的数据类型
	 * 
	 * @param items
	 *            表格的整个数据集
	 * @param colume
	 *            指定列
	 * @return 指定列的数据类型 0: UNKNOW 1: NUM 2: PERCENET 3: WORD_EN 4: WORD_CN
	 */
	private static char checkItmsColTpe(List<List<Object>> items, int colume) {
		char columeType = SORT_TYPE_UNKNOW;
		ArrayList<Object> item = (ArrayList<Object>) items.get(0);

		Object o = item.get(colume);
		// Only Double, Float and Integer count as numbers; any other type stays UNKNOW, and sort
		// then leaves the rows as they are.
		if (o instanceof Double) {
			columeType = SORT_TYPE_NUM;
		} else if (o instanceof Float) {
			columeType = SORT_TYPE_NUM;
		} else if (o instanceof Integer) {
			columeType = SORT_TYPE_NUM;
		} else if (o instanceof String) {
			if (isEnInput((String) o)) {
				if (isPercent((String) o)) {
					columeType = SORT_TYPE_PERCENT;
				} else if (isNumeric(((String) o).trim()) && ((String) o).matches(".*[0-9].*")) {
					columeType = SORT_TYPE_NUM;
				} else {
					columeType = SORT_TYPE_WORD_EN;
				}
			} else {
				columeType = SORT_TYPE_WORD_CN;
			}
		}

		return columeType;
	}

	/**
	 * 判断字符串是否以ASCII字符开头
	 * 
	 * @param str
	 */
	private static boolean isEnInput(String str) {

		boolean flag = false;

		// A blank string is replaced by a space so charAt(0) has a character; a non-blank string
		// keeps its own first character, even a leading space.
		char chartOfStr = ("".equals(str.trim()) ? " " : str).charAt(0);
		char[] _uniCode = { chartOfStr };
		// The character is encoded with the platform default charset. A non-ASCII character's
		// first byte is 0x80 or more, which reads as negative in Java's signed byte, so only bytes
		// 1 to 0x7F pass.
		byte[] uniCode = new String(_uniCode).getBytes();
		if (uniCode[0] < 0x80 && uniCode[0] > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 判断字符串是否以百分号结尾
	 * 
	 * @param str
	 */
	private static boolean isPercent(String str) {

		if ("".equals(str.trim())) {
			str = " ";
		}

		// "12%" gives true. A lone "%" also gives true, because the empty remainder matches
		// isNumeric.
		boolean flag = str.substring(str.length() - 1, str.length()).equals("%");

		if (flag) {
			flag = isNumeric(str.substring(0, str.length() - 1));
		}
		return flag;
	}

	/**
	 * 判断是否为整(小)数
	 * 
	 * @param str
	 * @return false 表示不是数字 <br>
	 *         true 表示是数字
	 */
	public static boolean isNumeric(String str) {
		// Any run of digits, dots and signs matches, including the empty string and values like
		// "1.2.3".
		Pattern pattern = Pattern.compile("[0-9.+-]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Sorts column 1, whose first cell is a Double, as numbers; ascending order prints -202, 2,
	 * 102, 312.100011.
	 */
	public static void main(String[] args) {

		List<List<Object>> items = new ArrayList<List<Object>>();

		List<Object> item = new ArrayList<Object>();
		item.add("als");
		item.add(312.100011);
		item.add("+312.100011%");
		items.add(item);

		item = new ArrayList<Object>();
		item.add("ddals");
		item.add(102);
		item.add("");
		items.add(item);

		item = new ArrayList<Object>();
		item.add("1");
		item.add(-202);
		item.add("32.10%");
		items.add(item);

		item = new ArrayList<Object>();
		item.add("Affals");
		item.add(2);
		item.add("%");
		items.add(item);

		int colume = 1;
		for (int i = 0; i < items.size(); i++) {
			System.out.println(items.get(i).get(colume) + " "
					+ items.get(i).get(colume).getClass());
		}
		System.out.println("----");
		sort(items, colume, false);

		for (int i = 0; i < items.size(); i++) {
			System.out.println(items.get(i).get(colume));
		}
	}

}

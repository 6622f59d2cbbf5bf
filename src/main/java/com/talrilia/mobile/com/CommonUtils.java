package com.talrilia.mobile.com;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import com.talrilia.mobile.FundDetails.utils.Util;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 通用工具类：字符串判断、分割、转换等。
 */
public class CommonUtils {

	/** null、空串或 "null" 视为空 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** null、空串、空集合、空Map、空数组视为空 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	/** 取Map中的值的字符串形式，无值时为空串 */
	public static String getMapValue(String key, Map<String, ?> map) {
		if (map == null) {
			return "";
		}
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}

	/** 取Map中的值的字符串形式，无值时为 defaultValue */
	public static String getMapValue(String key, Map<String, ?> map, String defaultValue) {
		Object value = map == null ? null : map.get(key);
		return value == null ? defaultValue : value.toString();
	}

	/** 按分隔串（非正则）分割字符串（Util.split; null gives no parts, "" one empty part） */
	public static String[] split(String str, String delimiter) {
		if (str == null) {
			return new String[0];
		}
		return str.length() == 0 ? new String[] { str } : Util.split(str, delimiter);
	}

	/** 当前时间（用于“最后更新”提示） */
	public static String curTimeString(Context context) {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	public static String toStr(byte[] data, String charsetName) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, charsetName);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	public static String getStr(String str) {
		return str == null ? "" : str;
	}

	/** 分享用的新闻地址 */
	public static String getNewShareUrl(String url) {
		return url == null ? "" : url;
	}

	public static double toDouble(String str) {
		try {
			return Double.parseDouble(str.trim().replace("%", "").replace(",", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 将指定位置的字符转为大写 */
	public static String upperCaseString(String str, int index) {
		if (str == null || index < 0 || index >= str.length()) {
			return str;
		}
		return str.substring(0, index) + Character.toUpperCase(str.charAt(index)) + str.substring(index + 1);
	}

	/** 用颜色标出文本中的关键字 */
	public static CharSequence spannString(String text, String keyword, int color) {
		if (text == null) {
			return "";
		}
		SpannableString span = new SpannableString(text);
		if (keyword != null && keyword.length() > 0) {
			int index = text.indexOf(keyword);
			while (index >= 0) {
				span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				index = text.indexOf(keyword, index + keyword.length());
			}
		}
		return span;
	}

	public static boolean isValidURL(String url) {
		if (isNull(url)) {
			return false;
		}
		String u = url.trim().toLowerCase(Locale.US);
		return u.startsWith("http://") || u.startsWith("https://");
	}

	/** 字数：一个汉字算一个字，两个英文字符算一个字 */
	public static int calcuTextNums(String text) {
		if (text == null) {
			return 0;
		}
		int single = 0;
		int wide = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 128) {
				single++;
			} else {
				wide++;
			}
		}
		return wide + (single + 1) / 2;
	}

	/** 全角转半角 */
	public static String toDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static String htmlDecode(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&nbsp;", " ")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/** 毫秒时间显示为 "MM月dd日 HH:mm"（同评论列表），其它格式原样返回 */
	public static String formatDayTime(String time) {
		if (isNull(time)) {
			return "";
		}
		try {
			Date date = new Date(Long.parseLong(time.trim()));
			return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** 去掉表情等基本平面以外的字符 */
	public static String filterEmoji(String source) {
		if (source == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String toUTF8Str(byte[] data) {
		return toStr(data, "UTF-8");
	}

	/** 字符串的 MD5（32位小写十六进制） */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

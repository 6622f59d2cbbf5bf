/*
 * Builds HTML strings for F10 detail pages, each starting with the same STYLE block. Every cell
 * goes through escape, so characters such as < and & show as text. Paired tables put each title
 * cell next to its data cell. List tables have a header row and then one row per item, with getRow
 * choosing the cells from the item's class and the type code. getTitle splits a flat array into
 * the rows that the paired-row table expects.
 */
package com.talrilia.mobile.util;

import android.text.TextUtils;

import com.talrilia.mobile.data.resolver.impl.BondDataContext;
import com.talrilia.mobile.data.resolver.impl.FundDividentDataContext;
import com.talrilia.mobile.data.resolver.impl.FundGainsDataContext;
import com.talrilia.mobile.data.resolver.impl.FundManagerDataContext;
import com.talrilia.mobile.xmlpullhandler.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * F10 页面的 HTML 表格：标题与内容成对的表、标题行加数据行的列表表。
 */
public class HtmlTool {

	/**
	 * Shared CSS: full-width tables with collapsed borders, 14px text, shaded header cells, and
	 * class h for bold title cells.
	 */
	private static final String STYLE = "<style>table{width:100%;border-collapse:collapse;font-size:14px;}"
			+ "td,th{border:1px solid #DDDDDD;padding:4px;}th{background:#F2F2F2;}.h{font-weight:bold;}</style>";

	/** 每项一行：标题 | 内容 */
	public static String getHtmlTable(String[] titles, String[] contents) {
		StringBuilder sb = new StringBuilder(STYLE).append("<table>");
		for (int i = 0; i < titles.length; i++) {
			sb.append("<tr><td class=\"h\">").append(escape(titles[i])).append("</td><td>")
					.append(escape(contents != null && i < contents.length ? contents[i] : "")).append("</td></tr>");
		}
		return sb.append("</table>").toString();
	}

	/** 一个标题行和一段内容 */
	public static String getHtmlTable(String title, String content) {
		return STYLE + "<table><tr><th>" + escape(title) + "</th></tr><tr><td>" + escape(content)
				+ "</td></tr></table>";
	}

	/** 表头：标题与说明（如数据日期） */
	public static String getHtmlHeaderTable(String title, String subTitle) {
		return STYLE + "<table><tr><th>" + escape(title) + "</th><td>" + escape(subTitle) + "</td></tr></table>";
	}

	/** 把数组按每组 size 项分成多行，数组为 null 时为空表 */
	public static List<String[]> getTitle(String[] values, int size) {
		List<String[]> rows = new ArrayList<String[]>();
		// A size of 0 or less would make the loop below never advance, so it returns no rows
		// instead.
		if (values == null || size <= 0) {
			return rows;
		}
		for (int i = 0; i < values.length; i += size) {
			// The last row may be shorter: 7 values with size 3 give rows of 3, 3 and 1.
			String[] row = new String[Math.min(size, values.length - i)];
			System.arraycopy(values, i, row, 0, row.length);
			rows.add(row);
		}
		return rows;
	}

	/** 标题行与数据行逐行对应：标题 | 数据 */
	public static String getHtmlTable(List<String[]> titles, List<String[]> datas, int type) {
		StringBuilder sb = new StringBuilder(STYLE).append("<table>");
		for (int i = 0; i < titles.size(); i++) {
			String[] t = titles.get(i);
			// The titles decide the layout. A title row with no matching data row, or with a
			// shorter one, gets blank data cells.
			String[] d = i < datas.size() ? datas.get(i) : new String[0];
			sb.append("<tr>");
			for (int j = 0; j < t.length; j++) {
				sb.append("<td class=\"h\">").append(escape(t[j])).append("</td><td>")
						.append(escape(j < d.length ? d[j] : "")).append("</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table>").toString();
	}

	/** 标题行加每项一行；type 2 为债券的基金持仓（基金名称、市值、占净值比例） */
	public static String getHtmlTable(String[] titles, List<?> list, int type) {
		StringBuilder sb = new StringBuilder(STYLE).append("<table><tr>");
		for (String t : titles) {
			sb.append("<th>").append(escape(t)).append("</th>");
		}
		sb.append("</tr>");
		// list must not be null; an empty list gives a table with only the header row.
		for (Object item : list) {
			sb.append("<tr>");
			for (String cell : getRow(item, type)) {
				sb.append("<td>").append(escape(cell)).append("</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table>").toString();
	}

	/** 基金经理：姓名、任职日期、简介，每人一行 */
	public static String getHtmlTable(List<FundManagerDataContext> managers) {
		// Type 3 makes getRow read the name, work date and introduction, matching these three
		// headers.
		return getHtmlTable(new String[] { "姓名", "任职日期", "简介" }, managers, 3);
	}

	private static String[] getRow(Object item, int type) {
		// String arrays are used as they are, whatever the type code.
		if (item instanceof String[]) {
			return (String[]) item;
		}
		// Each type code goes with one data class. An item that does not match its type code falls
		// through to the last case.
		if (type == 0 && item instanceof FundGainsDataContext) {
			FundGainsDataContext g = (FundGainsDataContext) item;
			return new String[] { g.getShortName(), g.getWeekGains(), g.getMonthGains(), g.getQuarterGains(), g.getYearGains() };
		}
		if (type == 1 && item instanceof FundDividentDataContext) {
			FundDividentDataContext d = (FundDividentDataContext) item;
			return new String[] { d.getExDividendDate(), d.getPayDate(), d.getPlan() };
		}
		if (type == 3 && item instanceof FundManagerDataContext) {
			FundManagerDataContext m = (FundManagerDataContext) item;
			return new String[] { m.getName(), m.getWorkDate(), m.getIntroduce() };
		}
		if (type == 2 && item instanceof BondDataContext) {
			BondDataContext bdc = (BondDataContext) item;
			return new String[] { bdc.getFundName(), bdc.getMarketValue(), bdc.getNetvalrate() };
		}
		// The fallback is a single cell holding String.valueOf(item), which is "null" for a null
		// item.
		return new String[] { String.valueOf(item) };
	}

	/** 去掉 HTML 标记，得到纯文本 */
	public static String htmlFilter(String html) {
		// Null or empty input returns "" without calling Filter.
		return TextUtils.isEmpty(html) ? "" : Filter.htmlFilter(html);
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// & must be replaced first; otherwise the & inside &lt; would later become &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}

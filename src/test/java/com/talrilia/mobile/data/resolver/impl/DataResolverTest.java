/*
 * Feeds hand-written reply bodies to DataResolveInterfaceImpl.getData, one request package type
 * per test, and checks the contexts it builds. Quote rows are split on ";" and ",", news on "|*"
 * and "$*", and watchlist, alert and fund-flow replies are read as JSON. Strategy rankings are
 * read as XML. The tests also check how row indexes follow the request's start or page, and when
 * getData returns null instead of a list. One test calls HisDataDecoder.findIndex directly to
 * place time-share points by trading minute.
 */
package com.talrilia.mobile.data.resolver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrilia.mobile.FundFlowActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.com.data.request.AlertStockPackage;
import com.talrilia.mobile.com.data.request.CLCSPackage;
import com.talrilia.mobile.com.data.request.DataPackage;
import com.talrilia.mobile.com.data.request.FundFlowPackage;
import com.talrilia.mobile.com.data.request.MultiSnapShotPackage;
import com.talrilia.mobile.com.data.request.MyGoodsManage;
import com.talrilia.mobile.com.data.request.NewsListPackage;
import com.talrilia.mobile.data.entity.DateTime;
import com.talrilia.mobile.data.entity.HisDataDecoder;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parsing rules of DataResolveInterfaceImpl.getData on the replies the packages keep (the bytes
 * HttpClient stores with setTempData).
 */
@RunWith(RobolectricTestRunner.class)
public class DataResolverTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets its own resolver.
	 */
	private final DataResolveInterfaceImpl resolver = new DataResolveInterfaceImpl();

	/**
	 * Encodes the body in the given charset and stores it as the package's reply; returns the same
	 * package so it can be built inline.
	 */
	private static <T extends DataPackage> T reply(T dp, String body, String charset) {
		dp.setTempData(body.getBytes(Charset.forName(charset)));
		return dp;
	}

	/**
	 * A quote row of 15 comma-separated fields; by attribute ID, counting from 1, field 1 is "1_"
	 * plus the code, field 3 the code and field 4 the name.
	 */
	private static String row(String code, String name) {
		return "1_" + code + ",1," + code + "," + name + ",7.62,0.12,1.60,0.5,35600000,270000000,1.1,0.2,2.4,7.50,0";
	}

	@Test
	public void quoteRowsAreSplitAndIndexedFromThePageStart() {
		// Per the expected indexes, the fifth argument, 20, is where numbering starts: the first
		// row gets 20, the empty record takes 21 and the second row gets 22.
		MultiSnapShotPackage dp = new MultiSnapShotPackage(R.string.COMMAND_LAYOUT_HSA, 0, 1, 0, 20, 40);
		// the empty record between the two rows keeps its place
		reply(dp, row("600000", "浦发银行") + ";;" + row("600036", "招商银行"), "UTF-8");
		// The total set on the package is copied into each context, so both carry 57.
		dp.setTotal(57);
		ArrayList<?> list = resolver.getData(dp);
		assertEquals(2, list.size());
		StockDataContext first = (StockDataContext) list.get(0);
		StockDataContext second = (StockDataContext) list.get(1);
		assertEquals("浦发银行", first.getAttributeByID(4));
		assertEquals("600036", second.getAttributeByID(3));
		assertEquals(20, first.getIndex());
		assertEquals(22, second.getIndex());
		assertEquals(57, second.getTotal());
	}

	@Test
	public void aRowOfAnotherLengthIsDropped() {
		MultiSnapShotPackage dp = new MultiSnapShotPackage(R.string.COMMAND_LAYOUT_HSA, 0, 1, 0, 0, 20);
		// ",extra" gives the first row 16 fields instead of 15, so only the second row becomes a
		// context.
		reply(dp, row("600000", "浦发银行") + ",extra;" + row("600036", "招商银行"), "UTF-8");
		ArrayList<?> list = resolver.getData(dp);
		assertEquals(1, list.size());
		assertEquals("招商银行", ((StockDataContext) list.get(0)).getAttributeByID(4));
	}

	@Test
	public void newsTitlesUseTheirOwnSeparators() {
		// getRequestPackage picks the package type from the command; records are separated by "|*"
		// and fields by "$*", in the order title, time, id.
		NewsListPackage dp = (NewsListPackage) resolver.getRequestPackage(new ActivityRequestContext(R.string.COMMAND_NEWS));
		reply(dp, "A股收涨$*09:30$*101|*港股回落$*10:05$*102", "UTF-8");
		ArrayList<?> list = resolver.getData(dp);
		assertEquals(2, list.size());
		ServiceNewsDataContext news = (ServiceNewsDataContext) list.get(1);
		assertEquals("港股回落", news.getNewstitle());
		assertEquals("10:05", news.getTime());
		assertEquals("102", news.getNewsid());
	}

	@Test
	public void watchlistChangeReadsStateAndMessageOrFallsBackToZero() {
		// This reply is encoded as GBK, and the state string "1" becomes the int 1.
		MyGoodsManage ok = reply(new MyGoodsManage(R.string.COMMAND_ADD_MYGOODS, "1_600000", "token"),
				"{\"state\":\"1\",\"msg\":\"添加成功\"}", "GBK");
		MyGoodsManageDataContext result = (MyGoodsManageDataContext) resolver.getData(ok).get(0);
		assertEquals(1, result.getState());
		assertEquals("添加成功", result.getMsg());

		// A body that is not JSON still yields one context, with state 0, not null or an
		// exception.
		MyGoodsManage broken = reply(new MyGoodsManage(R.string.COMMAND_DEL_MYGOODS, "1_600000", "token"), "<html>",
				"GBK");
		assertEquals(0, ((MyGoodsManageDataContext) resolver.getData(broken).get(0)).getState());
	}

	@Test
	public void alertReplyIsEntriesOrAPlainStateOrNothing() {
		// A JSON object whose members are alert entries yields one context per entry, carrying its
		// fields.
		AlertStockPackage entries = reply(new AlertStockPackage(R.string.COMMAND_ALERTSTOCK_QUERY),
				"{\"a\":{\"stockcode\":\"600000\",\"stockname\":\"浦发银行\",\"innercode\":\"1_600000\",\"stocktype\":\"1\"}}",
				"UTF-8");
		AlertStockDataContext alert = (AlertStockDataContext) resolver.getData(entries).get(0);
		assertEquals("浦发银行", alert.getStockName());

		// A bare number is read as the state of a single context.
		AlertStockPackage state = reply(new AlertStockPackage(R.string.COMMAND_ALERTSTOCK_ADD), "3", "UTF-8");
		assertEquals(3, ((AlertStockDataContext) resolver.getData(state).get(0)).getState());

		// A body that is neither entries nor a number makes getData return null rather than an
		// empty list.
		AlertStockPackage junk = reply(new AlertStockPackage(R.string.COMMAND_ALERTSTOCK_DEL), "fail", "UTF-8");
		assertNull(resolver.getData(junk));
	}

	@Test
	public void strategyRankingXmlGivesEntriesWithTheReplyCount() {
		// record_count is given once, yet the second entry, which has no name, also reports 2.
		CLCSPackage dp = reply(new CLCSPackage(R.string.COMMAND_COPERTIONHOT, 1),
				"<root>\n <record_count>2</record_count>\n <result><strategy_id>7</strategy_id>"
						+ "<strategy_name>稳健 成长</strategy_name><total_yield>12.5</total_yield></result>\n"
						+ " <result><strategy_id>9</strategy_id><price>99</price></result>\n</root>",
				"UTF-8");
		ArrayList<?> list = resolver.getData(dp);
		assertEquals(2, list.size());
		CLCSEntry first = (CLCSEntry) list.get(0);
		assertEquals("7", first.getStrategy_id());
		// the reply's blanks are removed before parsing
		assertEquals("稳健成长", first.getStrategy_name());
		assertEquals("2", ((CLCSEntry) list.get(1)).getRecord_count());
		assertEquals("99", ((CLCSEntry) list.get(1)).getPrice());
	}

	@Test
	public void fundFlowRowsArePlacedByPage() {
		// The expected index 2 * REQUEST_COUNT + 1 puts the second row of page 3 after two full
		// pages, counting from zero; total and pagecount come from the reply.
		FundFlowPackage dp = reply(new FundFlowPackage(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, 1, 0, 3,
				FundFlowActivity.REQUEST_COUNT), "{\"total\":45,\"pagecount\":3,\"data\":[{\"symbol\":\"1_600000\","
						+ "\"code\":\"600000\",\"name\":\"浦发银行\",\"flow\":\"1.2亿\"},{\"symbol\":\"1_600036\"}]}",
				"UTF-8");
		ArrayList<?> list = resolver.getData(dp);
		FundFlowDataContext second = (FundFlowDataContext) list.get(1);
		assertEquals(2 * FundFlowActivity.REQUEST_COUNT + 1, second.getIndex());
		assertEquals(45, second.getTotal());
		assertEquals(3, second.getPageCount());
		assertEquals("浦发银行", ((FundFlowDataContext) list.get(0)).getStockName());
	}

	@Test
	public void timeSharePointsArePlacedByTradingMinute() {
		// Sessions are given as hhmm; 10:35 is 65 minutes after 9:30. Both 12- and 14-digit
		// timestamps are accepted.
		int[][] sessions = { { 930, 1130 }, { 1300, 1500 } };
		assertEquals(65, HisDataDecoder.findIndex(sessions, DateTime.getInstance("202401021035")));
		// the afternoon continues after the 120 minutes of the morning
		assertEquals(125, HisDataDecoder.findIndex(sessions, DateTime.getInstance("20240102130500")));
		// the lunch break is in no session
		assertEquals(0, HisDataDecoder.findIndex(sessions, DateTime.getInstance("202401021200")));
	}

	@Test
	public void noReplyGivesNoList() {
		// A package with no stored reply, and a null package, both give null.
		MultiSnapShotPackage dp = new MultiSnapShotPackage(R.string.COMMAND_LAYOUT_HSA, 0, 1, 0, 0, 20);
		assertNull(resolver.getData(dp));
		assertTrue(resolver.getData(null) == null);
	}
}

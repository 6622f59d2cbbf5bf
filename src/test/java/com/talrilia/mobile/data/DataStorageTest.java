/*
 * Checks that the data layer's storage keeps what it is given across a fresh read. A test row
 * table goes through DbManager's save, find, count and delete, and a second DbManager sees the
 * same rows. The profit, price-alert and alert-message managers hold their data in static state:
 * each test fills that state, saves it, then reloads it with the manager's init or read call.
 * Widget stocks are saved through an activity and read back through the application context.
 */
package com.talrilia.mobile.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.talrilia.mobile.R;
import com.talrilia.mobile.data.entity.AlertInfoManager;
import com.talrilia.mobile.data.entity.ProfitManager;
import com.talrilia.mobile.data.entity.StockAlertManager;
import com.talrilia.mobile.data.entity.WidgetStockManager;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * What the data layer keeps on the device: the xUtils database of DbManager and the managers that
 * keep profits, price alerts, alert messages and widget stocks in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

	@Table(name = "DataStorageTestRow")
	public static class Row {
		@Column(name = "id", isId = true, autoGen = true)
		private int id;
		@Column(name = "code")
		private String code;
		@Column(name = "kind")
		private int kind;

		/**
		 * The public no-argument constructor lets xUtils build the Row objects that find and
		 * findAll return.
		 */
		public Row() {
		}

		Row(String code, int kind) {
			this.code = code;
			this.kind = kind;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getKind() {
			return kind;
		}

		public void setKind(int kind) {
			this.kind = kind;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void databaseOnExternalStorageKeepsAndSelectsRows() {
		// Dropping the table first removes rows from earlier runs, which would otherwise change
		// the expected counts.
		DbManager db = new DbManager(context);
		db.dropTable(Row.class);
		List<Row> rows = new ArrayList<Row>();
		rows.add(new Row("600000", 0));
		rows.add(new Row("600036", 0));
		rows.add(new Row("000001", 1));
		// Three rows, two with kind 0 and one with kind 1, so the kind-0 queries below expect 2.
		db.saveList(rows);

		List<Row> stocks = db.findAll(Row.class, WhereBuilder.b("kind", "=", "0"));
		assertEquals(2, stocks.size());
		assertEquals(2, db.getCount(Row.class, WhereBuilder.b("kind", "=", "0")));
		Row fund = db.find(Row.class, WhereBuilder.b("code", "=", "000001"));
		assertEquals(1, fund.getKind());

		// The row read back by find is deleted; the two kind-0 rows stay.
		db.delete(fund);
		assertNull(db.find(Row.class, WhereBuilder.b("code", "=", "000001")));
		// a second manager opens the same file
		assertEquals(2, new DbManager(context).getCount(Row.class, WhereBuilder.b("kind", "=", "0")));
	}

	@Test
	public void profitCostsSurviveARestartAndDeletedOnesDoNot() {
		// init followed by clear starts from an empty in-memory set, whatever earlier tests saved.
		ProfitManager.initProfitData(context);
		ProfitManager.clear();
		// The arguments are the code, an amount and a cost; getProfitData returns them as strings
		// with the cost first, so 1000 at 7.5 reads back as {"7.5", "1000"}.
		ProfitManager.addProfitStock("1_600000", 1000, 7.5);
		ProfitManager.addProfitStock("1_600036", 200, 35.2);
		ProfitManager.saveProfitData(context);
		ProfitManager.delProfitStock("1_600036");
		ProfitManager.saveProfitData(context);

		// Reloading from storage stands for a restart, so only what the last save wrote is seen.
		ProfitManager.initProfitData(context);
		assertArrayEquals(new String[] { "7.5", "1000" }, ProfitManager.getProfitData("1_600000"));
		assertNull(ProfitManager.getProfitData("1_600036"));
		// With a single stock left, the code list is just that one code.
		assertEquals("1_600000", ProfitManager.getInnerCodes(context));
	}

	@Test
	public void priceAlertsSurviveARestartAndDeletedOnesDoNot() {
		// Same save, delete, save and reload sequence as for profits; each alert keeps its three
		// strings unchanged.
		StockAlertManager.initAlertData(context);
		StockAlertManager.clear();
		StockAlertManager.setAlertData("1_600000", new String[] { "8.00", "7.00", "1" });
		StockAlertManager.setAlertData("1_600036", new String[] { "40.00", "30.00", "0" });
		StockAlertManager.saveAlertData(context);
		StockAlertManager.delAlertData("1_600036");
		StockAlertManager.saveAlertData(context);

		StockAlertManager.initAlertData(context);
		assertArrayEquals(new String[] { "8.00", "7.00", "1" }, StockAlertManager.getAlertData("1_600000"));
		assertFalse(StockAlertManager.isContainsStock("1_600036"));
		assertEquals(1, StockAlertManager.getAlertDataSize());
	}

	@Test
	public void alertMessagesKeepTheNewestHundred() {
		// A fresh list empties the in-memory messages before the 105 are added.
		AlertInfoManager.setAlertInfoList(new ArrayList<String>());
		for (int i = 0; i < 105; i++) {
			AlertInfoManager.addAlertInfo("alert" + i);
		}
		AlertInfoManager.saveAlertInfo(context);
		// Emptying the list again makes the read the only source of what follows.
		AlertInfoManager.setAlertInfoList(new ArrayList<String>());
		AlertInfoManager.readAlertInfo(context);

		// Of 105 messages, 100 remain with the newest first: alert104 at index 0 and alert5 at 99,
		// so alert0 to alert4 are dropped.
		List<String> read = AlertInfoManager.getAlertInfoList();
		assertEquals(100, read.size());
		assertEquals("alert104", read.get(0));
		assertEquals("alert5", read.get(99));
	}

	@Test
	public void widgetStocksAreSavedAndReadBack() {
		// saveWidgetData takes an Activity, so a bare one is built; the read uses the application
		// context, and the test expects both to see the same data.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		List<StockDataContext> saved = new ArrayList<StockDataContext>();
		saved.add(stock("600000", "浦发银行"));
		saved.add(stock("000002", "万科A"));
		WidgetStockManager.saveWidgetData(activity, saved);

		List<StockDataContext> read = new ArrayList<StockDataContext>();
		WidgetStockManager.readWidgetData(context, read);
		assertEquals(2, read.size());
		List<String> names = new ArrayList<String>();
		for (StockDataContext sdc : read) {
			// Attribute 4 holds the name set by stock().
			names.add(sdc.getAttributeByID(4));
		}
		assertTrue(names.contains("浦发银行") && names.contains("万科A"));
	}

	private static StockDataContext stock(String code, String name) {
		// Attributes 1 and 3 both get the code, 2 gets "1" and 4 the name.
		StockDataContext sdc = new StockDataContext(R.string.COMMAND_LAYOUT_ZXG);
		sdc.setAttributeByID(1, code);
		sdc.setAttributeByID(2, "1");
		sdc.setAttributeByID(3, code);
		sdc.setAttributeByID(4, name);
		return sdc;
	}
}

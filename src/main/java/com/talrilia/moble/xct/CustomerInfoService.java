/*
 * Stores and reads CustomerInfo rows through a DBOpenHelper, taking a new database handle in each
 * method. save and delete use a writable handle, while find, findAll and getCount use a readable
 * one. Query results are turned into CustomerInfo objects by looking up each column by name.
 * payment runs two amount updates inside one transaction, so either both apply or neither does.
 */
package com.talrilia.moble.xct;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CustomerInfoService {
	private DBOpenHelper dbOpenHelper;

	public CustomerInfoService(Context context) {
		this.dbOpenHelper = new DBOpenHelper(context);
	}

	public void payment() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// 事务
		db.beginTransaction();
		// If either update throws, setTransactionSuccessful is skipped, and endTransaction in the
		// finally block then rolls back both updates.
		try {
			db.execSQL("update CustomerInfo set amount=amount-10 where personid=1");
			db.execSQL("update CustomerInfo set amount=amount+10 where personid=2");

			db.setTransactionSuccessful();// 提交事务
		} finally {
			db.endTransaction();// 结束事务
		}
	}

	public void save(CustomerInfo customerInfo) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The values are bound as ? parameters rather than joined into the SQL text, and id is not
		// part of the insert.
		db.execSQL(
				"insert into CustomerInfo(imei,randomcode,otaurl) values(?,?,?)",
				new Object[] { customerInfo.imei, customerInfo.randomcode,
						customerInfo.otaurl });
		db.close();
	}

	public void delete(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.execSQL("delete from CustomerInfo where id=?", new Object[] { id });
		db.close();
	}

	public CustomerInfo find(Integer id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		CustomerInfo p = null;
		// rawQuery takes only string bind arguments, so id is converted with toString; a null id
		// throws NullPointerException here.
		Cursor cursor = db.rawQuery("select * from CustomerInfo where id=?",
				new String[] { id.toString() });
		// Only the first matching row is read; if nothing matches, p stays null and the method
		// returns null.
		if (cursor.moveToFirst()) {
			int customerId = cursor.getInt(cursor.getColumnIndex("id"));
			String imei = cursor.getString(cursor.getColumnIndex("imei"));
			String randomcode = cursor.getString(cursor
					.getColumnIndex("randomcode"));
			String otaurl = cursor
					.getString(cursor.getColumnIndex("otaurl"));

			p = new CustomerInfo(Integer.valueOf(customerId), imei,
					randomcode, otaurl);
		} else {
			cursor.close();
			cursor = null;
		}
		return p;
	}

	// 获得所有记录
	public ArrayList<CustomerInfo> findAll() {
		CustomerInfo customerInfo = null;
		ArrayList<CustomerInfo> customerInfos = new ArrayList<CustomerInfo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from CustomerInfo;", null);
		// The cursor starts before the first row, so an empty table gives an empty list rather
		// than null.
		while (cursor.moveToNext()) {
			int customerinfo_id = cursor.getInt(cursor.getColumnIndex("id"));
			String imei = cursor.getString(cursor.getColumnIndex("imei"));
			String randomcode = cursor.getString(cursor
					.getColumnIndex("randomcode"));
			String otaurl = cursor.getString(cursor.getColumnIndex("otaurl"));

			customerInfo = new CustomerInfo(Integer.valueOf(customerinfo_id),
					imei, randomcode, otaurl);
			customerInfos.add(customerInfo);
		}
		cursor.close();
		db.close();
		return customerInfos;
	}

	public long getCount() {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from CustomerInfo", null);
		// count(*) always returns exactly one row, so moveToFirst needs no check before
		// getLong(0).
		cursor.moveToFirst();
		long result = cursor.getLong(0);
		cursor.close();
		db.close();
		return result;
	}
}

/*
 * Opens the SQLite database that holds the CustomerInfo table, one row per stored imei, random
 * code and OTA URL.
 */
package com.talrilia.moble.xct;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASENAME = "lthj_customer.db";
	public DBOpenHelper(Context context) {
		// Schema version 2. A database stored with an older version triggers onUpgrade.
		super(context, DATABASENAME,  null, 2);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE  CustomerInfo (id integer primary key autoincrement, imei varchar(20), randomcode VARCHAR(12),otaurl VARCHAR(30) )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS keeps existing rows and only creates the table when it is missing.
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomerInfo (id integer primary key autoincrement, imei varchar(20), randomcode VARCHAR(12),otaurl VARCHAR(30) )");
	}
}

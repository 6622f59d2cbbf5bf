/*
 * A replacement for LitePal's model base class (org.litepal.crud.DataSupport): a class that
 * extends it is kept in SQLite (android.database.sqlite, database "litepal.db" of the app), one
 * table per class named after the class, with an "id" key and one text column per String field of
 * the class (found by reflection; static and transient fields are left out). Tables are made on
 * first use. Values always go to SQL as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {

	static final String DATABASE_NAME = "litepal.db";
	private static final String ID = "id";

	private static Helper helper;
	private static Context helperContext;

	/** All rows of the class's table as objects, in the order saved. */
	public static synchronized <T> List<T> findAll(Class<T> modelClass) {
		SQLiteDatabase db = database();
		ensureTable(db, modelClass);
		Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName(modelClass)) + " ORDER BY " + ID, null);
		ArrayList<T> result = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				result.add(readRow(cursor, modelClass));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/** Saves every object of the collection as a new row, all or none. */
	public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		SQLiteDatabase db = database();
		db.beginTransaction();
		try {
			for (T model : collection) {
				ensureTable(db, model.getClass());
				ContentValues values = new ContentValues();
				for (Field field : fieldsOf(model.getClass())) {
					values.put(columnName(field), (String) readField(field, model));
				}
				db.insertOrThrow(quote(tableName(model.getClass())), null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Deletes all rows of the class's table; returns the number of rows deleted. */
	public static synchronized int deleteAll(Class<?> modelClass) {
		SQLiteDatabase db = database();
		ensureTable(db, modelClass);
		return db.delete(quote(tableName(modelClass)), null, null);
	}

	private static <T> T readRow(Cursor cursor, Class<T> modelClass) {
		T model = newInstance(modelClass);
		for (Field field : fieldsOf(modelClass)) {
			int index = cursor.getColumnIndex(columnName(field));
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			try {
				field.set(model, cursor.getString(index));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return model;
	}

	private static <T> T newInstance(Class<T> modelClass) {
		try {
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
		}
	}

	/** The fields kept as columns: the String fields of the class and its superclasses below DataSupport, but "id". */
	private static List<Field> fieldsOf(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> seen = new HashSet<String>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.getType() != String.class) {
					continue;
				}
				String column = columnName(field);
				if (column.equals(ID) || !seen.add(column)) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object readField(Field field, Object model) {
		try {
			return field.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String columnName(Field field) {
		return field.getName().toLowerCase(Locale.US);
	}

	private static String tableName(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase(Locale.US);
	}

	private static String quote(String identifier) {
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	// ---- the database ----

	private static synchronized SQLiteDatabase database() {
		Context context = LitePalApplication.getContext();
		if (helper == null || helperContext != context) {
			if (helper != null) {
				helper.close();
			}
			helper = new Helper(context);
			helperContext = context;
		}
		return helper.getWritableDatabase();
	}

	/** Makes the class's table once per database. */
	private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
		String table = tableName(modelClass);
		if (helper.tables.contains(table)) {
			return;
		}
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
				.append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fieldsOf(modelClass)) {
			create.append(", ").append(quote(columnName(field))).append(" TEXT");
		}
		db.execSQL(create.append(')').toString());
		helper.tables.add(table);
	}

	private static final class Helper extends SQLiteOpenHelper {
		final Set<String> tables = new HashSet<String>();

		Helper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

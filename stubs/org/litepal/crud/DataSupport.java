/*
 * A replacement for LitePal's model base class (org.litepal.crud.DataSupport): a class that
 * extends it is kept in SQLite (android.database.sqlite, database "litepal.db" of the app), one
 * table per class named after the class, with an "id" key and one column per field of the class
 * (found by reflection: text, whole and decimal numbers, booleans, dates, byte arrays; static and
 * transient fields and other types are left out). Tables are made, and missing columns added, on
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
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DataSupport {

	static final String DATABASE_NAME = "litepal.db";
	private static final String ID = "id";

	private static Helper helper;
	private static Context helperContext;
	private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();

	/** The row id once saved, 0 before. */
	private long baseObjId;

	public long getBaseObjId() {
		return baseObjId;
	}

	public boolean isSaved() {
		return baseObjId > 0;
	}

	/** Inserts this object as a row, or updates its row when it was saved before; false on failure. */
	public boolean save() {
		synchronized (DataSupport.class) {
			try {
				SQLiteDatabase db = database();
				ensureTable(db, getClass());
				saveInto(db);
				return true;
			} catch (RuntimeException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/** Deletes this object's row; returns the number of rows deleted. */
	public int delete() {
		synchronized (DataSupport.class) {
			if (!isSaved()) {
				return 0;
			}
			SQLiteDatabase db = database();
			ensureTable(db, getClass());
			int count = db.delete(quote(tableName(getClass())), ID + " = ?", new String[] { String.valueOf(baseObjId) });
			baseObjId = 0;
			return count;
		}
	}

	/** All rows of the class's table as objects, in the order saved (or only those with the given ids). */
	public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
		SQLiteDatabase db = database();
		ensureTable(db, modelClass);
		String sql = "SELECT * FROM " + quote(tableName(modelClass));
		String[] args = null;
		if (ids != null && ids.length > 0) {
			StringBuilder where = new StringBuilder(" WHERE " + ID + " IN (");
			args = new String[ids.length];
			for (int i = 0; i < ids.length; i++) {
				where.append(i == 0 ? "?" : ",?");
				args[i] = String.valueOf(ids[i]);
			}
			sql += where.append(')');
		}
		sql += " ORDER BY " + ID;
		Cursor cursor = db.rawQuery(sql, args);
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

	/** Saves every object of the collection, all or none. */
	public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		SQLiteDatabase db = database();
		db.beginTransaction();
		try {
			for (T model : collection) {
				ensureTable(db, model.getClass());
				((DataSupport) model).saveInto(db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes the rows of the class's table; with conditions, the first is a WHERE clause with "?"
	 * placeholders and the rest are their values. Returns the number of rows deleted.
	 */
	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		SQLiteDatabase db = database();
		ensureTable(db, modelClass);
		String where = null;
		String[] args = null;
		if (conditions != null && conditions.length > 0) {
			where = conditions[0];
			args = Arrays.copyOfRange(conditions, 1, conditions.length);
		}
		return db.delete(quote(tableName(modelClass)), where, args);
	}

	private void saveInto(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		for (Field field : fieldsOf(getClass())) {
			putValue(values, columnName(field), readField(field, this));
		}
		String table = quote(tableName(getClass()));
		if (isSaved()) {
			int updated = db.update(table, values, ID + " = ?", new String[] { String.valueOf(baseObjId) });
			if (updated > 0) {
				return;
			}
		}
		long id = db.insertOrThrow(table, null, values);
		baseObjId = id;
		Field idField = idFieldOf(getClass());
		if (idField != null) {
			writeIdField(idField, this, id);
		}
	}

	// ---- reading rows ----

	private static <T> T readRow(Cursor cursor, Class<T> modelClass) {
		T model = newInstance(modelClass);
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
		if (model instanceof DataSupport) {
			((DataSupport) model).baseObjId = id;
		}
		Field idField = idFieldOf(modelClass);
		if (idField != null) {
			writeIdField(idField, model, id);
		}
		for (Field field : fieldsOf(modelClass)) {
			int index = cursor.getColumnIndex(columnName(field));
			if (index < 0 || cursor.isNull(index)) {
				continue;
			}
			Object value = cursorValue(cursor, index, field.getType());
			if (value != null) {
				try {
					field.set(model, value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return model;
	}

	private static Object cursorValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == char.class || type == Character.class) {
			String text = cursor.getString(index);
			return text == null || text.isEmpty() ? null : text.charAt(0);
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		} else if (type == byte[].class) {
			return cursor.getBlob(index);
		}
		return null;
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

	// ---- columns from fields ----

	private static boolean isColumnType(Class<?> type) {
		return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
				|| type == Short.class || type == Byte.class || type == Boolean.class || type == Float.class
				|| type == Double.class || type == Character.class || type == Date.class || type == byte[].class;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return "INTEGER";
	}

	/** The fields kept as columns: those of the class and its superclasses below DataSupport, but "id". */
	private static synchronized List<Field> fieldsOf(Class<?> modelClass) {
		List<Field> fields = FIELDS.get(modelClass);
		if (fields == null) {
			fields = new ArrayList<Field>();
			Set<String> seen = new HashSet<String>();
			for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
							|| !isColumnType(field.getType())) {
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
			FIELDS.put(modelClass, fields);
		}
		return fields;
	}

	/** A whole-number field of the class named "id", which holds the row id. */
	private static Field idFieldOf(Class<?> modelClass) {
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(ID)
						&& (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	private static void writeIdField(Field field, Object model, long id) {
		try {
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(model, (int) id);
			} else {
				field.set(model, id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object readField(Field field, Object model) {
		try {
			return field.get(model);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Character) {
			values.put(column, String.valueOf(value));
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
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

	/** Makes the class's table, or adds the columns it lacks. */
	private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
		Set<String> made = helper.tables;
		String table = tableName(modelClass);
		if (made.contains(table)) {
			return;
		}
		List<Field> fields = fieldsOf(modelClass);
		StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
				.append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields) {
			create.append(", ").append(quote(columnName(field))).append(' ').append(sqlType(field.getType()));
		}
		db.execSQL(create.append(')').toString());
		Set<String> existing = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
		try {
			int nameIndex = cursor.getColumnIndexOrThrow("name");
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
			}
		} finally {
			cursor.close();
		}
		for (Field field : fields) {
			if (!existing.contains(columnName(field))) {
				db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(columnName(field)) + ' '
						+ sqlType(field.getType()));
			}
		}
		made.add(table);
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

/*
 * Wraps an xUtils database handle for the file StockDic.db in a directory on external storage. It
 * exposes save, query, count, update, delete and drop-table calls on entity beans. Each method
 * forwards to that handle and catches DbException, printing the stack trace instead of throwing.
 * Callers therefore see a failure only as a null result, a zero count or no effect. The handle is
 * obtained when an instance is created, from a version-1 configuration that turns on write-ahead
 * logging whenever the database opens.
 */
package com.talrilia.mobile.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.xutils.DbManager.DaoConfig;
import org.xutils.DbManager.DbOpenListener;
import org.xutils.DbManager.DbUpgradeListener;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 数据库Manager类
 * 
 *
 */
@SuppressLint("NewApi")
public class DbManager {

	private static final String DATABASE_NAME = "StockDic.db";
	/**
	 * Computed once, when the class loads, from the external storage root. The database file
	 * therefore lives under this directory rather than in the app's private storage.
	 */
	private static final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ "/.com.talrilia.mobile/db_1609/";

	/**
	 * The version is 1 and the upgrade callback has an empty body, so any schema change on a
	 * version bump would have to be written into onUpgrade.
	 */
	private DaoConfig daoConfig = new DaoConfig().setDbName(DATABASE_NAME).setDbDir(new File(DATABASE_PATH))
			.setDbVersion(1).setDbOpenListener(new DbOpenListener() {

				@SuppressLint("NewApi")
				@Override
				public void onDbOpened(org.xutils.DbManager db) {
					// Runs on each open; write-ahead logging lets SQLite readers proceed while a
					// write is in progress.
					db.getDatabase().enableWriteAheadLogging();
				}
			}).setDbUpgradeListener(new DbUpgradeListener() {

				@Override
				public void onUpgrade(org.xutils.DbManager db, int oldVersion,
						int newVersion) {
					
				}
			});
	/**
	 * Field initialisers run in declaration order, so daoConfig is already built here. Moving this
	 * line above daoConfig would pass null to getDb.
	 */
	private org.xutils.DbManager dbManager = x.getDb(daoConfig);

	/**
	 * The Context argument is not used; all setup happens in the field initialisers.
	 */
	public DbManager(Context mContext) {
	}
	
	/**
	 * 保存单个Bean到数据库中
	 * @param entity
	 */
	public void save(Object entity){
		try {
			dbManager.save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存所有对象到数据库中
	 * @param entityList
	 */
	public <T> void saveList(List<T> entityList){
		try {
			dbManager.save(entityList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 通过条件查找实体类
	 * @param cla 目标类
	 * @param where 条件
	 * @return 符合条件的第一个Bean
	 */
	public <T> T find(Class<?> cla, WhereBuilder where){
		T bean = null;
		try {
			// The cast to T is unchecked, so a mismatch between cla and the caller's variable type
			// surfaces as a ClassCastException at the call site, not here. bean stays null if the
			// query throws.
			bean = (T) dbManager.selector(cla).where(where).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	/**
	 * 查找所有符合条件的(没有对结果进行排序操作)
	 * @param cla 目标类
	 * @param where 条件
	 * @return 符合条件的所有Bean
	 */
	public <T> List<T> findAll(Class<?> cla, WhereBuilder where){
		List<T>	beanList = null;
		try {
			// beanList stays null if the query throws, so callers should check for null as well as
			// for an empty list.
			beanList = (List<T>) dbManager.selector(cla).where(where).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return beanList;
	}

	/**
	 * 获取符合条件的行数
	 * @param cla 目标类
	 * @param where 条件
	 * @return 行数
	 */
	public long getCount(Class<?> cla, WhereBuilder where){
		long count = 0;
		try {
			// A DbException leaves count at 0, which looks the same as having no matching rows.
			count = dbManager.selector(cla).where(where).count();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 根据实体Bean删除对应的表
	 * @param entityType
	 */
	public void dropTable(Class<?> entityType) {
		try {
			// Removes the entity's whole table, not just its rows.
			dbManager.dropTable(entityType);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据对应的实体对象，删除数据库中相对应的实体
	 * @param entity 实体
	 */
	public void delete(Object entity){
		try {
			dbManager.delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据对应的实体对象（List中的对象），删除数据库中相对应的实体
	 * @param entityList 实体集合
	 */
	public <T> void deleteList(List<T> entityList){
		try {
			dbManager.delete(entityList);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据库中的实体
	 * @param entity 实体
	 * @param updateColumnNames 需要更新的字段名称列表
	 */
	public void update(Object entity, String... updateColumnNames){
		try {
			dbManager.update(entity, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

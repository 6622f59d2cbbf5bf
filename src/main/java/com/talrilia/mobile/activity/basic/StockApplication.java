/*
 * The app's Application class, built on LitePalApplication. In onCreate it creates the shared
 * database objects, the image loader and analytics before any screen runs. It also keeps a list of
 * registered activities so that finishAll can close them together. After finishAll the list is
 * null until the next addActivity creates it again.
 */
package com.talrilia.mobile.activity.basic;

import android.app.Activity;
import android.os.Handler;

import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.data.DbManager;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.market.DBStock;
import com.talrilia.mobile.optional.OptionalShareSynchronization;
import com.talrilia.trade.util.LogUtils;
import com.hxdataanalytics.manager.HXDataAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 程序入口类,可声明全局变量，进行初始化
 * 
 */

public class StockApplication extends LitePalApplication {

	/**
	 * Filled by addActivity and cleared by finishAll, which then sets it to null.
	 */
	private List<Activity> mainActivity = new ArrayList<Activity>();

	public DBStock mDBStock;
	public DbManager mDbManager;
	public ArrayList<StockDataContext> stockBeanList = new ArrayList<>();
	public List<List<String>> stockDetails;
	public Handler marketHandler;
	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Network looks up the URL of each request in the resources, also for the widget services
		// that run before any screen.
		ResourceManagerUtils.setAppContext(getApplicationContext());
		mDBStock = new DBStock(getApplicationContext());// 数据库管理对象
		mDbManager = new DbManager(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();
		// The loader is set up once here and also kept in imageLoader for getImageLoader.
		ImageLoader.getInstance().init(config);
		setImageLoader(ImageLoader.getInstance());
		HXDataAnalytics.init(this, Utility.PRODUCTID);
		HXDataAnalytics.init(this, Utility.PRODUCTID, null);
		OptionalShareSynchronization.setContext(this);


	}
	
	
	
	public void setImageLoader(ImageLoader mImageLoader){
		this.imageLoader = mImageLoader;
	}
	
	public ImageLoader getImageLoader(){
		return this.imageLoader;
	}

	

	/**
	 * 获取
	 * 
	 */

	public List<Activity> MainActivity() {
		// Returns the live list itself, which is null after finishAll until addActivity runs
		// again.
		return mainActivity;
	}

	/**
	 * add入队
	 * 
	 */

	public void addActivity(Activity act) {
		if (null == mainActivity) {
			// Recreates the list after finishAll has set it to null.
			mainActivity = new ArrayList<Activity>();
		}

		boolean ret = false;
		try {
			// Duplicates are not checked, so an activity added twice is listed twice.
			ret = mainActivity.add(act);
		} catch (Exception e) {
		}
		LogUtils.d("StockApplication", act + " is add "+ret+" size "+mainActivity.size());

	}

	/**
	 * 
	 * 删除
	 * 
	 */
	public void removeActivity(Activity act) {
		// A null activity, or a missing or empty list, does nothing.
		if (null == act || null == mainActivity || mainActivity.isEmpty()) {
			return;
		}
		boolean ret = false;
		try {
			// Removes only the first occurrence of the activity.
			ret = mainActivity.remove(act);
		} catch (Exception e) {
		}

		LogUtils.d("StockApplication", act + " is remove "+ret+" size "+mainActivity.size());

	}

	/**
	 * 关闭全部
	 * 
	 */

	public void finishAll() {
		if (null != mainActivity) {
			LogUtils.d("StockApplication", "finishAll with size " + mainActivity.size());
			for (Activity act : mainActivity) {
				// Activities that are already finishing are skipped.
				if (!act.isFinishing()) {
					act.finish();
				}
			}
			mainActivity.clear();
		}
		// The list is set to null, so callers of MainActivity() must handle null.
		mainActivity = null;

	}

}

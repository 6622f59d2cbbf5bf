/*
 * Offers one shared cached thread pool that runs submitted Runnables, reusing idle threads and
 * creating new ones when none is free.
 */
package com.talrilia.mobile.FundDetails.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 请求管理
 *
 */
public class ExecutorServiceUtil {
	 static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	 
	 /**
	  * 存入线程池
	  * @param r
	  * 线程
	  */
	 public static void enqueue(Runnable r)
	 {
		 cachedThreadPool.execute(r);
	 }
	 

}

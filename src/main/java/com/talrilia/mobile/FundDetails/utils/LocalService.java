/*
 * Acts as a bound service that polls two endpoints for one fund. Binding with an intent reads its
 * fundcode and starts a thread that fires both requests every 30 seconds through
 * FundUtils.getServiceURLData. Responses come back to requestHandler and are rebroadcast with
 * action "update", keyed by flag. onDestroy sets isopen to stop the loop.
 */
package com.talrilia.mobile.FundDetails.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class LocalService extends Service {
	/**
	 * Delay between polling rounds, in milliseconds (30 s).
	 */
	private  static final int sleeptime=30000;
	private String fundcode="";
	private MyThread myThread=null;
	/**
	 * Volatile so the polling thread sees onDestroy's write. True means stop.
	 */
	private  volatile boolean isopen=false;
	private MyBinder myBinder=new MyBinder();
	public class MyBinder extends Binder{
        public LocalService getService(){
        	return LocalService.this;
        }
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	/**
	 * 当startService运行的时候使用 ,自动执行
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public IBinder onBind(Intent intent) {

		// A null intent returns the binder without starting any polling.
		if (intent==null) 
			return myBinder;
		else
			fundcode=intent.getStringExtra("fundcode");
		myThread = new MyThread();
		myThread.start();
		isopen=false;
		return myBinder;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isopen=true;
	}
	public  class MyThread extends Thread {
		@Override
		public void run() {
			super.run();
			// The loop exits once isopen is true.
			while (!isopen) {
				if(!isopen){
				// Both requests run on their own threads, so a round never waits for its
				// responses. Flag 0 is the PZGZURL request and flag 1 is the minute request.
				FundUtils.getServiceURLData(ConstantUtil.PZGZURL+"?fundcode="+fundcode,requestHandler, 0);
				FundUtils.getServiceURLData(String.format(ConstantUtil.fsurl, ConstantUtil.klurl,fundcode,FundUtils.systemTime()), requestHandler,1);
				try {
					// If the sleep is interrupted, the trace is printed and the next round starts
					// at once.
					Thread.sleep(sleeptime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				
			}
		}
	}
	   /**
	    * Created during construction, so the handler is bound to the looper of the thread that
	    * constructs the service.
	    */
	   Handler requestHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				String reuqest=(String)msg.obj;
				sendBroadCastupdateData(reuqest,msg.what);
				}
  		};

		public void sendBroadCastupdateData(String msg,int flag) {
			Intent seviceIntent = new Intent();
			seviceIntent.setAction("update");
			seviceIntent.putExtra("flag", flag);
			// Flags other than 0 and 1 get only the "flag" extra, with no response text.
			if(flag==0){
			     seviceIntent.putExtra("jzreuqest", msg);
			}else if(flag==1){
				 seviceIntent.putExtra("fsreuqest", msg);
			}
			sendBroadcast(seviceIntent);
		}
}

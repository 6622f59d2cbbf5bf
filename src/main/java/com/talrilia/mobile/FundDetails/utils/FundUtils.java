/*
 * Sends HTTP requests on new background threads and passes the response text back to the caller's
 * Handler as a Message, with the caller's code in what. The POST overloads build their parameter
 * map from whichever arguments are non-empty. They also show one shared static ProgressDialog,
 * hide it when offline, and post its hiding back through the handler when a request fails. The
 * rest are stateless helpers: date and time string reshaping, decimal formatting, dp/px
 * conversion, text measuring, sign-based price colors, and the list of today's 240 trading-minute
 * stamps.
 */
package com.talrilia.mobile.FundDetails.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrilia.mobile.FundDetails.data.AddDataType;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.util.HttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 请求
 *
 */
public class FundUtils {
	/**
	 * One dialog is shared by every caller. Null means none exists: showProgressDialog creates it,
	 * and hideProgressDialog(true) drops it.
	 */
	public static ProgressDialog progressDialog;
	
	/**
	 * 获取服务器数据
	 * @param context
	 *            界面
	 * @param url
	 *            请求url
	 * @param getServerDataHandler
	 *            线程
	 * @param flag
	 *            标志
	 */
	public static void getURLData(final Context context, final String url,
			final Handler getServerDataHandler, final int flag) {
		Log.e("-----------请求url-------------", url);
		// Util.isNetWork is a shared static flag that every request overwrite. When it is false,
		// nothing is sent, so the handler never receives a message.
		Util.isNetWork = Utility.CheckNetwork(context);
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					// The message is bound to the handler, so handleMessage runs on the handler's
					// looper thread, not on this worker. If the request throws, the trace is
					// printed and no message is sent.
					Message msg = getServerDataHandler.obtainMessage();
					try {
						String requestString = new String(HttpUtils
								.getContent(url));
						msg.obj = requestString;
						msg.what = flag;
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * 获取请求数据
	 * @param context
	 *            界面
	 * @param url
	 *            请求url
	 * @param getServerDataHandler
	 *            线程
	 * @param marker
	 *            标志
	 * @param weishangshiFlag
	 *            是否微上市 标志
	 * @param type
	 *            六壬信息
	 * @param fundcode
	 *            基金编号
	 */
	public static void getURLData(final Context context, final String url,
			final Handler getServerDataHandler, final int marker,final int weishangshiFlag,
			String type,String fundcode) {
		Map<String, String> map=new HashMap<String, String>();
		// A null type is not equal to "", so it would be put into the map with a null value.
		if(!"".equals(type)){
			map.put("type",type);
		}
		map.put("fundcode",fundcode);
		Util.isNetWork = Utility.CheckNetwork(context);
		// The dialog is shown and, when offline, hidden again here, as in the next overload.
		showProgressDialog(context, "正在加载数据，请稍等...");
		if(!Util.isNetWork){
			 hideProgressDialog(true);
		}
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					try {
						String requestString = new String(HttpUtils.postContent(
								url,map));
					    msg.obj = requestString;
						msg.what = marker;
						// arg1 carries the flag to the handler next to the marker in what.
						msg.arg1=weishangshiFlag;
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// On success this method leaves the dialog showing. Only failure or being
						// offline hides it.
						postHideProgressDialog(getServerDataHandler);
					}
				}
			}).start();
		}
	}
	/**
	 * A new dialog is created indeterminate and cancelable. An existing one gets the new message
	 * only while it is showing; a hidden one is re-shown with its previous text.
	 */
	public static void showProgressDialog(Context context, String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, message, true,
					true);
		} else if (progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}
	/**
	 * 隐藏提示对话框
	 * 
	 * @param isRelease
	 *            true:隐藏提示的同时释放对话框，false:隐藏提示但不释放对话框对象
	 */
	public static void hideProgressDialog(boolean isRelease) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// A hidden dialog is released as well when isRelease is true.
				progressDialog.dismiss();
			}
			if (isRelease) {
				progressDialog = null;
			}
		}
	} 
	/**
	 * 获取请求数据
	 * @param context
	 *            界面
	 * @param url
	 *            请求url
	 * @param getServerDataHandler
	 *            线程
	 * @param marker
	 *            标志
	 * @param type
	 *            六壬信息
	 * @param fundcode
	 *            基金编号
	 */
	public static void getURLData(final Context context, final String url,
			final Handler getServerDataHandler, final int marker,final String fundcode,final String id,final int pc,
			String type) {
		Map<String, String> map=new HashMap<String, String>();
		// Only the first matching branch is used. Examples: fundcode "A", pc 0 gives {fundcode=A}
		// and ignores id; fundcode "", id "7" gives {id=7}; fundcode "A", id "", pc 2 gives
		// {fundcode=A, page=2}; fundcode "", id "", pc 3 gives the four fixed paging keys with
		// pc=3. All empty with pc 0 sends an empty map.
		if(!"".equals(fundcode) && 0==pc){
			map.put("fundcode", fundcode);
		}else
		if(!"".equals(id)){
			map.put("id", id);
		}else
		if(!"".equals(fundcode) && 0!=pc){
			map.put("fundcode", fundcode);
			map.put("page", pc+"");
		}else if("".equals(fundcode) && 0!=pc){
            map.put("appId", "3");
            map.put("pid", "102707162");
            map.put("pn", "1");
            map.put("pc", pc+"");
		}
		Util.isNetWork = Utility.CheckNetwork(context);
		showProgressDialog(context, "正在加载数据，请稍等...");
		if(!Util.isNetWork){
			 hideProgressDialog(true);
		}
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					try {
						String requestString = new String(HttpUtils.postContent(
								url,map));
					    msg.obj = requestString;
						msg.what = marker;
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						postHideProgressDialog(getServerDataHandler);
					}
				}
			}).start();
		}
	}
	/**
	 * 获取请求数据
	 * @param context
	 *            界面
	 * @param url
	 *            请求url
	 * @param getServerDataHandler
	 *            线程
	 * @param marker
	 *            标志
	 * @param type
	 *            六壬信息
	 * @param fundcode
	 *            基金编号
	 */
	public static void getURLData(final Context context, final String url,
			final Handler getServerDataHandler, final int marker,final Enum<AddDataType> addDataType,final String fundcode, final String id,
			final int pc,
			final String type) {
		Map<String, String> map=new HashMap<String, String>();
		// Same first-match order, except type now decides between the first two branches. For
		// example, fundcode "A" with type "" gives {fundcode=A}, and with type "q" gives {type=q,
		// fundcode=A}. The paging branch needs only pc != 0.
		if(!"".equals(fundcode) && "".equals(type)){
			map.put("fundcode", fundcode);
		}else
		if(!"".equals(fundcode) && !"".equals(type)){
			map.put("type", type);
			map.put("fundcode", fundcode);
		}else
		if(!"".equals(id)){
			map.put("id", id);
		}else
		if(0!=pc){
            map.put("appId", "3");
            map.put("pid", "102707162");
            map.put("pn", "1");
            map.put("pc", pc+"");
		}
		Util.isNetWork = Utility.CheckNetwork(context);
		showProgressDialog(context, "正在加载数据，请稍等...");
		if(!Util.isNetWork){
			 hideProgressDialog(true);
		}
		if (Util.isNetWork) {
			new Thread(new Runnable() {
				public void run() {
					Message msg = getServerDataHandler.obtainMessage();
					Bundle bundle = new Bundle();
					try {
						String requestString = new String(HttpUtils.postContent(
								url,map));
					    msg.obj = requestString;
						msg.what = marker;
					    // An Enum is Serializable, so the handler can read it back from
					    // msg.getData() under the key "AddDataType".
					    bundle.putSerializable("AddDataType", addDataType);
						msg.setData(bundle);
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						postHideProgressDialog(getServerDataHandler);
					}
				}
			}).start();
		}
	}
	/**
	 * Posting to the handler moves the dismiss off the worker thread and onto the handler's
	 * thread, where the dialog is touched.
	 */
	private static void postHideProgressDialog(Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				hideProgressDialog(true);
			}
		});
	}
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 11dp at density 1.5
	 * gives 16.5 + 0.5 = 17.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Reverse of dp2px. For example, 30px at density 1.5 gives 20 + 0.5, which truncates to 20.
	 */
	public  static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	/**
	 * 去掉日期年
	 * 
	 * @param str
	 *            日期
	 * @return 日期
	 */
	public static String formateDelYear(String str) {
		String linetime = "";
		if ("".equals(str)) {
			str = "";
		} else {
			// Drops the first five characters, so "YYYY-MM-DD" becomes "MM-DD". Input shorter than
			// five characters throws, and so does null.
			linetime = str.substring(5, str.length());
		}
		return linetime;
	}
	/**
	 * 根据日期格式补足横线
	 * 
	 * @param time
	 * @return 日期
	 */
	public static String formateAddLinTime(String time) {
		String linetime = "";
		if ("".equals(time)) {
			linetime = "";
		} else {
			// "12345678" becomes "1234-56-78". With longer input, the last two characters become
			// the third part and anything between index 6 and them is dropped. Input shorter than
			// six characters throws.
			linetime = time.substring(0, 4) + "-" + time.substring(4, 6)
					+ "-"
					+ time.substring(time.length() - 2, time.length());
		}
		return linetime;
	}
	/**
	 * 根据时间格式补全冒号
	 * 
	 * @param time
	 *            时间
	 * @return 时间
	 */
	public static String formateAddColonTime(String time) {
		String colontime = "";
		if ("".equals(time)) {
			colontime = "";
		} else {
			// A colon goes before the last two characters: "0930" becomes "09:30" and "930"
			// becomes "9:30". Input shorter than two characters throws.
			colontime = time.substring(0, time.length() - 2)
					+ ":";
			colontime = colontime
					+ time.substring(time.length() - 2, time.length());
		}
		return colontime;
	}
	/**
	 * 转换日期的格式
	 * 
	 * @param time
	 *            日期
	 * @return 日期
	 */
	public static String formatDate(String time) {
		Calendar calender = Calendar.getInstance();
		String year = calender.get(Calendar.YEAR) + "";
		if ("".equals(time)) {
			time = "";
		} else {
			// Expects "yyyy-MM-dd". A date in the current calendar year loses its year ("MM.DD");
			// any other year keeps it ("YYYY.MM.DD").
			if (!year.equals(time.substring(0, 4))) {
				time = time.replace("-", ".");
			} else {
				time = time.substring(time.indexOf("-") + 1, time.length())
						.replace("-", ".");
			}
		}
		return time;
	}
	/**
	 * 格式化double类型 4小数点
	 * 
	 * @param d
	 * @return
	 */
	public static String formatDouble(double d) {
		// DecimalFormat rounds half-even and uses the default locale's separator. For example,
		// 1.23456 becomes "1.2346".
		DecimalFormat df = new DecimalFormat("0.0000");
		return df.format(d);
	}
	/**
	 * 格式化double类型 2小数点
	 * 
	 * @param d
	 * @return
	 */
	public static String formatTwoDouble(double d) {
		// Half-even rounding means 0.125 becomes "0.12", not "0.13".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}
	/**
	 * 格式化double类型 3小数点
	 * 
	 * @param d
	 * @return
	 */
	public static String formatThreeDouble(double d) {
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(d);
	}
	
	/**
	 * 获取文字高度
	 * @param p 画笔
	 * @return 返回高度
	 */
	public static int getLineHeight(Paint p) {
		// Adds 4 pixels of spacing to the font's height.
		return getFontHeight(p.getFontMetrics()) + 4;
	}
	
	/**
	 * 获取文字高度
	 * @param metrics 
	 * @return
	 */
	public static int getFontHeight(Paint.FontMetrics metrics) {
		// ascent is negative and descent positive, so their difference is the full glyph height,
		// rounded up.
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}
	
	/**
	 * 获取文字所占的大小
	 * @param text 文字
	 * @param textSize
	 *            文字大小
	 * @return 文字的大小
	 */
	public static int getTextWidths(String text, int textSize) {
		// Empty or null text measures as 2. Otherwise the width comes from a fresh Paint at the
		// given pixel size, plus 4.
		if (text == null || "".equals(text)) {
			return 2;
		}
		Paint p = new Paint();
		p.setTextSize(textSize);
		return ((int) p.measureText(text)) + 4;
	}
	/**
	 * 得到色彩
	 * 
	 * @param value
	 *            类型
	 * @return 颜色
	 */
	public static int utilFuncGetPriceColor(long value) {
		// Only the sign matters: 5 gives colorRise, -5 gives colorFall, 0 gives colorLevel.
		if (value > 0) {
			return ConstantUtil.colorRise;
		} else if (value < 0) {
			return ConstantUtil.colorFall;
		}
		return ConstantUtil.colorLevel;
	}
	/**
	 * 得到色彩
	 * 
	 * @param value
	 *            类型
	 * @return 颜色
	 */
	public static int GetPriceColor(double value) {
		if (value > 0) {
			return ConstantUtil.colorRise;
		} else if (value < 0) {
			return ConstantUtil.colorFall;
		}
		// Zero, and also NaN (for which both comparisons are false), fall through to this literal
		// color rather than colorLevel.
		return 0xFF888888;
	}
	/**
	 * 服务器请求数据
	 */
	public static void getServiceURLData(final String url,
			final Handler getServerDataHandler, final int flag) {
		// Unlike getURLData, this checks no network state and shows no dialog. A failure sends
		// nothing to the handler.
		new Thread(new Runnable() {
			public void run() {
	
					Message msg=getServerDataHandler.obtainMessage();
					try {
						String requestString = new String(HttpUtils.getContent(url));
						msg.obj=requestString;
						msg.what=flag;
						getServerDataHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		}).start();
			
	}
	public  static String systemTime(){
		// Fourteen digits of local time, for example as the start value in fsurl.
		SimpleDateFormat  df=new SimpleDateFormat("yyyyMMddHHmmss");
		Date date=new Date(System.currentTimeMillis());
		return df.format(date);
		
	}
	public  static String formateHourAndMinute(String time){
         // Takes the four characters before the last two, so a "...HHmmss" string gives "HH:mm".
         String endtime=formateAddColonTime(time.substring(time.length() - 6, time.length()-2));
		
		return endtime;
	}
	/**
	 * 取到当天交易时段每分钟的时间集合
	 * @return
	 */
	public static List<String> getTime(){
		  SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		  String    sysdate=sdf.format(new Date(System.currentTimeMillis()));
		  int  hour=9;
		  int  mins=30;
	 	 List<String> times=new ArrayList<String>();
	      // Six passes cover hours 9 to 14: 9:30–9:59 (30), 10 (60), 11:00–11:29 (30), 12 skipped,
	      // 13 (60) and 14 (60). That gives 240 "yyyyMMddHHmm00" stamps, and 15:00 is not
	      // included.
	      for(int i=0;i<6 ;i++){
		 // Hour 9 needs a literal leading "0"; its minutes start at 30, so they are always two
		 // digits without padding.
		 if(hour==9){
			 for(int m=0;m<=29;m++){
		      times.add(sysdate+"0"+hour+mins+"00");
		      mins++;
			 }
               hour++;
         }else if(hour==11){
        	 mins=0;
        	 for(int m=0;m<=29;m++){
        		 String time = "";
        		 if(mins<=9){
        			time="0"+mins;
        		 }else{
        			 time=mins+"";
        		 }
            times.add(sysdate+hour+time+"00");
            mins++;
         }
       hour++;
	      }else if(hour==12){
	    	  // 午间休市，跳过
	    	  hour++;
           }else{
        	   // Handles the full hours 10, 13 and 14, padding minutes below 10 with a zero.
        	   mins=0;
	    	   for(int j=0;j<=59 ;j++){
	    		   String time = "";
            	   if(mins<=9){
        			time="0"+mins;
        		 }else{
        			 time=mins+"";
        		 }
	    		   mins++;
		        times.add(sysdate+hour+time+"00");
		    	  
            }
	    	       hour++;
	      }
	}
	return times;
	
	}
}

/*
 * Stores which tab the user chose as the default start page in a private SharedPreferences file,
 * as one of the ShouYe constants 0 to 7. It also performs a one-time jump to that tab. When
 * MOVE_FLAG is set, moveToShouYe reads the stored choice, clears the flag and maps the choice to
 * an event id. It then fires that id through SystemMenuBasicActivityEventImpl as if the menu had
 * been clicked.
 */
package com.talrilia.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.event.impl.SystemMenuBasicActivityEventImpl;

import java.util.HashMap;

/**
 * 类的描述：默认首页工具类 
 */
public class MoRenShouYeUtils {
	/**
	 * Set from outside; moveToShouYe resets it to false on its first call, so each setting
	 * triggers at most one jump.
	 */
	public static boolean MOVE_FLAG = false;//是否移动至默认首页
	private static final String SHARE_FILE_NAME = "moren_shouye";// K默认首页
	private static final String SHARE_KEY = "shouye";

	static public class ShouYe {// 默认首页常量
		public static final int K_ZIXUN = 0; // 资讯
		public static final int K_ZIXUAN = 1;// 自选
		public static final int K_HANGQING = 2;// 行情
		public static final int K_YANBAO_XUANGU = 3;// 研报选股
		public static final int K_ZIJIN = 4; // 资金
		public static final int K_JIAOYI = 5; // 交易
		public static final int K_GEGU_PAIHANG = 6; //个股排行
		public static final int K_XINGU_SHENGOU = 7;// 新股申购
	}

	/**
	 * 保存默认首页
	 */
	public static boolean saveShouYe(Context context, int shouYe) {
		boolean result = false;
		// Values outside 0..7 and a null context are rejected with false and nothing is written.
		if (context != null && (shouYe >= 0 && shouYe <= 7)) {
			try {
				SharedPreferences share = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
				// commit writes synchronously and its boolean becomes the result; an exception
				// leaves false.
				result = share.edit().putInt(SHARE_KEY, shouYe).commit();
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 取得保存的默认首页
	 */
	public static int getShouYe(Context context) {
		// Falls back to 0 (K_ZIXUN) both when nothing was saved and when reading throws, for
		// example with a null context.
		int pzz = 0;// 默认显示资讯
		try {
			SharedPreferences share = context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE);
			pzz = share.getInt(SHARE_KEY, 0);
		} catch (Exception e) {

		}
		return pzz;
	}
	
	public static void moveToShouYe(SystemMenuBasicActivity activity){
		if(MOVE_FLAG){
			// The flag is cleared before the activity check, so a call with a null activity still
			// uses up the pending jump.
			MOVE_FLAG = false;
			if(activity != null){
				// Starts at 10, the K_ZIXUN id, so a stored value not matched by the switch also
				// leads to no jump.
				int eventid = 10;
				// Worked case: a saved K_JIAOYI (5) selects event id 13, which is then dispatched;
				// a saved K_ZIXUN gives 10 and nothing happens.
				switch (getShouYe(activity.getApplicationContext())) {
				case ShouYe.K_JIAOYI:// 交易
					eventid = 13;
					break;
				case ShouYe.K_GEGU_PAIHANG:// 个股排行
					eventid = 23;
					break;
				case ShouYe.K_XINGU_SHENGOU:// 新股申购
					eventid = 24;
					break;
				case ShouYe.K_ZIJIN:// 资金
					eventid = 3;
					break;
				case ShouYe.K_YANBAO_XUANGU:// 研报选股
					eventid = 4;
					break;
				case ShouYe.K_HANGQING:// 行情
					eventid = 1;
					break;
				case ShouYe.K_ZIXUAN:// 自选
					eventid = 0;
					break;
				case ShouYe.K_ZIXUN:// 资讯
					eventid = 10;
					break;
				}
				if (eventid != 10) {// 默认点击资讯不处理
					// The handler receives the activity inside this map under the key "activity",
					// with a null first argument.
					HashMap<String, Object> map = new HashMap<String, Object>(1);
					map.put("activity", activity);
					SystemMenuBasicActivityEventImpl impl = new SystemMenuBasicActivityEventImpl();
					impl.setOnClickEvent(null, map, eventid);
				}
			}
		}
	}
}

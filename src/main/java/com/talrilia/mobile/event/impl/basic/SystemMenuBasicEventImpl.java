/*
 * Holds the response handling shared by the menu screens. Its subclasses call this handler first
 * and then check for their own request IDs. A login or login-check response updates the shared
 * Utility.userinfo and the "user_info" preferences, and it either logs the user state in through
 * StatInfo or clears the stored login. A COMMAND_PMD_MARK response writes price and rise values
 * into text views that the caller supplies through viewHashMap under fixed keys.
 */
package com.talrilia.mobile.event.impl.basic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.data.resolver.impl.StockDataContext;
import com.talrilia.mobile.data.resolver.impl.User;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemMenuBasicEventImpl {
	
	SystemMenuBasicActivity activity;
	protected ImageView btnzx ;
	protected ImageView btnyb;
	protected ImageView btnzj;
	protected ImageView btnpm;
	protected ImageView btnmore;
	protected LinearLayout rowLayout;
	protected View divideLine;
	protected LinearLayout submenu;
	private List<StockDataContext> tempList = new ArrayList<StockDataContext>();
	private HashMap<String, Object> menuviewHashMapObj;
	
	public void onDataRefeshHandle(HashMap<String, Object> viewHashMap,
			int requestID, int state, ArrayList<?> dataList, boolean isRefresh){
		  // Nothing happens on a null or empty list.
		  if(dataList !=null && !dataList.isEmpty()){  
		    if (requestID==R.string.COMMAND_LOGIN||requestID==R.string.COMMAND_OLD_CHECK_LOGIN||requestID==R.string.COMMAND_CHECK_LOGIN){
				// Unlike the subclasses, this fetches the activity again from the map on every
				// login response instead of caching it.
				activity = (SystemMenuBasicActivity)viewHashMap.get("activity");
				LogUtils.d("SystemMenuBasicEventImpl", activity.toString()+"...");
				User refreshUser = (User)dataList.get(0);
				// A user is accepted only when the user is non-null and its state is 1; a null
				// user or any other state logs the user out and wipes the stored prefs.
				if(refreshUser!=null&&refreshUser.getState()==1){
					Utility.userinfo = refreshUser;
					SharedPreferencesManager userInfoManager = new SharedPreferencesManager();
					// The stored prefs are loaded first, these five values are overwritten, and
					// the result is written back under the same "user_info" name.
					userInfoManager.readSharedPreferences("user_info");
					userInfoManager.setUserName(Utility.userinfo.getUsername());
					userInfoManager.setUserToken(Utility.userinfo.getUsertoken());
					userInfoManager.setSnapCookie(Utility.userinfo.getSnapCookie());
					userInfoManager.setStateCookie(Utility.userinfo.getStateCookie());
					userInfoManager.setSession(Utility.userinfo.getSession());
					userInfoManager.writeSharedPreferences("user_info");
					StatInfo.startUserState(activity.getApplicationContext(), Utility.userinfo.getUserid(), StatInfo.LOGIN_STATE_IN);
				}else{
					Utility.userinfo = null;
					SharedPreferencesManager userInfoManager = new SharedPreferencesManager();
					userInfoManager.clearSharedPreferences("user_info");
				}
			}
		    else if(requestID == R.string.COMMAND_PMD_MARK){
				// The field is replaced by the response list itself; it is not a copy.
				tempList = (List<StockDataContext>)dataList;
				for(int ii=0;ii<tempList.size();ii++){
					StockDataContext sdc = tempList.get(ii);
					String stockCode = sdc.getAttributeByID(3);
					String price = sdc.getAttributeByID(5);
					String rise = sdc.getAttributeByID(6);
					String markup = sdc.getAttributeByID(7);
					// A missing rise is shown as "--" instead of blank text.
					if(rise==null||"".equals(rise))
						rise = "--";
					if(markup!=null&&!"".equals(markup))
						markup = markup + "%";
					// Code "000001" fills the H views and every other code fills the S views, so
					// if several other rows arrive, the last one wins. Both the price view and the
					// rise view take their colour from the price value.
					if(stockCode.equals("000001")){
						TextView priceH = (TextView)viewHashMap.get("markPriceH");
						TextView riseH = (TextView)viewHashMap.get("markRiseH");
						priceH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						priceH.setText(ImageUtil.utilFuncGetPriceValue(price));
						riseH.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						riseH.setText(rise);
					}else{
						TextView priceS = (TextView)viewHashMap.get("markPriceS");
						TextView riseS = (TextView)viewHashMap.get("markRiseS");
						priceS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						priceS.setText(ImageUtil.utilFuncGetPriceValue(price));
						riseS.setTextColor(ImageUtil.utilFuncGetPriceColor(price));
						riseS.setText(rise);
					}
				}
			}
		}
	}
	
	
	public void setMenuBgReturn(View view,HashMap<String, Object> param){
	}
	
}

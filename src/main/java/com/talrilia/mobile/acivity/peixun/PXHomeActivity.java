/*
 * Shows the training home screen: a top bar with the current type name and the user's avatar,
 * tiles that open the other training screens, and a card for the user's chief teacher, or for
 * their own studio if they are a teacher. setViewsProperty runs initView to bind and size the
 * views, loads the saved type id, name and type lists from SharedPreferencesManager, queues type,
 * week, home and chief-mentor requests when a network is present, and starts a service that
 * onDestroy stops. Replies come back through setChiefmentor and setLogour, which set isteacherflg.
 * onResume reads this flag to decide which requests to queue again, and the third tile's click
 * handler reads it to pick its target. The nested PopMenu lists the types from ids and names;
 * picking one saves it and reloads the home data.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.ActivityRequestContext;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.data.resolver.impl.Chiefmentor;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.DebugLog;
import com.talrilia.ui.component.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PXHomeActivity extends PXTabBasicActivity {
	
	/**
	 * These views are looked up by initView from viewHashMapObj, so they stay null until
	 * setViewsProperty has called initView.
	 */
	public TextView tv_px_one_topbarcommon_type,tv_pxhome_one_two,
	                tv_pxhome_one_five,tv_pxhome_one_six,tv_pxhome_one_nine,tv_pxhome_one_twelve,tv_pxhome_one_thirteen,tv_pxhome_two_one,
	                 tv_pxhome_one_fifteen,tv_pxhome_two_five,tv_pxhome_one_seventeen,tv_pxhome_two_four,tv_pxhome_one_three,tv_pxhome_one_one,
	                tv_pxhome_two_two,tv_pxhome_one_ten,tv_pxhome_one_eight;
	public LinearLayout ll_pxhome_one_two_one,pxhome_online,ll_pxhome_one_one_one;
	private LinearLayout ll_pxhome_one_one,ll_pxhome_one_two,ll_pxhome_one_three,
	                    ll_pxhome_two,ll_px_one_topbarcommon_type;
	private ImageView iv_pxhome_online,iv_pxhome_one_sixteen_or,iv_pxhome_two_three,iv_pxhome_one_four,iv_pxhome_one_eleven;
	private RoundImageView iv_px_one_topbarcommon_user,iv_pxhome_one_sixteen;
	
	private ImageLoader mImageLoader;
	/**
	 * ids and names are parallel lists: entry i of ids is the id of the type labelled
	 * names.get(i). MyAdapter takes its row count from ids and its labels from names, so both
	 * lists need the same length. They are loaded only in setViewsProperty, not in onResume.
	 */
	public ArrayList<String> ids = new ArrayList<String>();
	public ArrayList<String> names = new ArrayList<String>();
	/**
	 * id and name are the selected type. id goes through Integer.parseInt for every home request,
	 * so it has to hold a decimal integer string.
	 */
	private String id,name;
	private PopMenu popMenu;
	/**
	 * Holds the service intent from setViewsProperty so onDestroy can stop the same service; it
	 * stays null if setViewsProperty failed before starting it.
	 */
	private Intent mIntent;
	private Chiefmentor chiefmentor;
	/**
	 * "" until setChiefmentor or setLogour stores a value; the inline comments treat "1" as
	 * teacher and "0" as ordinary user. onResume and the third tile's click handler both branch on
	 * it.
	 */
	private String isteacherflg = "";
	
	protected void onDestroy() {
		try {
			super.onDestroy();
			if(mIntent != null){
				// 结束服务
				stopService(mIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getPXHomeInterface();
	}
	
	@Override
	public String setLayoutName() {
		return "pxhome_layout,peixun_tab_menu_layout,pxtopbarcommon_layout";
	}
	/**
	 * The order matters: super runs first, then initView must bind the views before the top bar
	 * text is set. Network requests are only queued when CheckNetwork passes; the views, saved
	 * values, service and analytics event are set up either way.
	 */
	@Override
	public void setViewsProperty() {
		try {
			super.setViewsProperty();
			Utility.loginType = 18;
			// Clearing isGetType makes onResume queue the type request again until some other code
			// sets the flag back to true.
			Utility.isGetType = false;
			if(Utility.CheckNetwork(PXHomeActivity.this)){
				ActivityRequestContext arc_type = SystemRequestCommand.getTypeContext(R.string.COMMAND_TYPE);
				addRequestToRequestCache(arc_type);
				
				ActivityRequestContext arc_week = SystemRequestCommand.getWeekContext(R.string.COMMAND_WEEK);
				addRequestToRequestCache(arc_week);
			}
			initView();
			id = SharedPreferencesManager.readPXId();
			name = SharedPreferencesManager.readPXName();
			// The popup menu reads these lists when it is built, so a tap on the type selector
			// shows what was saved when this method ran.
			ids = SharedPreferencesManager.readPXIds();
			names = SharedPreferencesManager.readPXNames();
			tv_px_one_topbarcommon_type.setText(name);

			if(Utility.CheckNetwork(PXHomeActivity.this)){
				ActivityRequestContext arc_home = SystemRequestCommand.getPXHomeContext(R.string.COMMAND_PXHOMEPAGE, Integer.parseInt(id));
				addRequestToRequestCache(arc_home);
				// The chief-mentor request is queued only for a logged-in user; its reply is
				// expected to arrive through setChiefmentor.
				if(checkUserIsLogin()){
					ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
					addRequestToRequestCache(arc_chief);
				}
			}
			
			// The intent is implicit, by action string, and setPackage limits it to this app's own
			// package.
			mIntent = new Intent("com.talrilia.mobile.acivity.peixun").setPackage(getPackageName());
			// 启动服务
			startService(mIntent);
			
			// The map is sized for its two entries; a guest only gets the userid key, with a "not
			// logged in" marker instead of an id.
			HashMap<String, String> clickLog = new HashMap<String, String>(2);
			if(Utility.isLogin()) {
				clickLog.put("userid", String.valueOf(Utility.userinfo.getUserid()));
				clickLog.put("username", Utility.userinfo.getUsername());
			} else {
				clickLog.put("userid", "未登录");
			}
			MobclickAgent.onEvent(this, getString(R.string.click_px_home), clickLog);
			
			((LinearLayout)findViewById(R.id.callphone)).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Offline it only shows a toast. Online it re-reads the saved type id and name, which a popup
	 * selection may have changed, queues the type request unless isGetType is set, and always
	 * queues the home request. The chief-mentor and training-user requests are queued when
	 * loginType is 19 (it is then reset to 18), when isteacherflg is still "" for a logged-in
	 * user, or when the flag is "0".
	 */
	public void onResume() {
		try {
			super.onResume();
			if(!Utility.CheckNetwork(this)){
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				id = SharedPreferencesManager.readPXId();
				name = SharedPreferencesManager.readPXName();
				tv_px_one_topbarcommon_type.setText(name);
				
				if(!Utility.isGetType) {
					ActivityRequestContext arc_type = SystemRequestCommand.getTypeContext(R.string.COMMAND_TYPE);
					addRequestToRequestCache(arc_type);
				}
				ActivityRequestContext arc_home = SystemRequestCommand.getPXHomeContext(R.string.COMMAND_PXHOMEPAGE, Integer.parseInt(id));
				addRequestToRequestCache(arc_home);
				
				// Both branches turn loginType 19 back into 18; only a non-null userinfo also
				// queues the user requests.
				if(Utility.userinfo==null){
					if(Utility.loginType == 19){
						Utility.loginType = 18;
					}
				}else{
					if(Utility.loginType == 19){
						Utility.loginType = 18;
						if(checkUserIsLogin()){
							ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
							addRequestToRequestCache(arc_chief);
							ActivityRequestContext arc_pxuser = SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER, userid);
							addRequestToRequestCache(arc_pxuser);
						}
				    }
					if(isteacherflg.equals("")){
						if(checkUserIsLogin()){
							ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
							addRequestToRequestCache(arc_chief);
							ActivityRequestContext arc_pxuser = SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER, userid);
							addRequestToRequestCache(arc_pxuser);
						}
					}
				}
				// A flag of "0" makes every resume fetch the chief teacher and the user data
				// again, so online status and binding are refreshed.
				if(isteacherflg.equals("0")){
					if(checkUserIsLogin()){
						ActivityRequestContext arc_chief = SystemRequestCommand.getChiefContext(R.string.COMMAND_CHIEFMENTOR, userid);
						addRequestToRequestCache(arc_chief);
						ActivityRequestContext arc_pxuser = SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER, userid);
						addRequestToRequestCache(arc_pxuser);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	/**
	 * Binds each view by name from viewHashMapObj, sizes the images for Utility.screenType, and
	 * attaches click listeners. All of this sits in one try block, so a failed lookup or cast
	 * stops the later steps too, including the listeners.
	 */
	private void initView() {
		try {
			tv_px_one_topbarcommon_type = (TextView) viewHashMapObj.get("tv_px_one_topbarcommon_type");
			tv_pxhome_one_two = (TextView) viewHashMapObj.get("tv_pxhome_one_two");
			ll_pxhome_one_one_one = (LinearLayout) viewHashMapObj.get("ll_pxhome_one_one_one");
			tv_pxhome_one_five = (TextView) viewHashMapObj.get("tv_pxhome_one_five");
			tv_pxhome_one_six = (TextView) viewHashMapObj.get("tv_pxhome_one_six");
			tv_pxhome_one_nine = (TextView) viewHashMapObj.get("tv_pxhome_one_nine");
			tv_pxhome_one_twelve = (TextView) viewHashMapObj.get("tv_pxhome_one_twelve");
			tv_pxhome_one_thirteen = (TextView) viewHashMapObj.get("tv_pxhome_one_thirteen");
			tv_pxhome_two_one = (TextView) viewHashMapObj.get("tv_pxhome_two_one");
			tv_pxhome_one_fifteen = (TextView) viewHashMapObj.get("tv_pxhome_one_fifteen");//在线
			tv_pxhome_two_five = (TextView) viewHashMapObj.get("tv_pxhome_two_five");
			tv_pxhome_one_seventeen = (TextView) viewHashMapObj.get("tv_pxhome_one_seventeen");
			tv_pxhome_two_four = (TextView) viewHashMapObj.get("tv_pxhome_two_four");
			tv_pxhome_one_three = (TextView) viewHashMapObj.get("tv_pxhome_one_three");
			tv_pxhome_one_one = (TextView) viewHashMapObj.get("tv_pxhome_one_one");//实战直播
			tv_pxhome_two_two = (TextView) viewHashMapObj.get("tv_pxhome_two_two");
			tv_pxhome_one_ten = (TextView) viewHashMapObj.get("tv_pxhome_one_ten");
			tv_pxhome_one_eight = (TextView) viewHashMapObj.get("tv_pxhome_one_eight");
			ll_pxhome_one_one = (LinearLayout) viewHashMapObj.get("ll_pxhome_one_one");
			ll_pxhome_one_two = (LinearLayout) viewHashMapObj.get("ll_pxhome_one_two");
			ll_pxhome_one_three = (LinearLayout) viewHashMapObj.get("ll_pxhome_one_three");
			ll_pxhome_one_two_one = (LinearLayout) viewHashMapObj.get("ll_pxhome_one_two_one");
			pxhome_online = (LinearLayout) viewHashMapObj.get("pxhome_online");
			iv_pxhome_online = (ImageView) viewHashMapObj.get("iv_pxhome_online");
			iv_pxhome_one_sixteen_or = (ImageView) viewHashMapObj.get("iv_pxhome_one_sixteen_or");
			iv_pxhome_two_three = (ImageView) viewHashMapObj.get("iv_pxhome_two_three");
			iv_pxhome_one_four = (ImageView) viewHashMapObj.get("iv_pxhome_one_four");
			iv_pxhome_one_eleven = (ImageView) viewHashMapObj.get("iv_pxhome_one_eleven");
			ll_pxhome_two = (LinearLayout) viewHashMapObj.get("ll_pxhome_two");//文字直播
			iv_px_one_topbarcommon_user = (RoundImageView) viewHashMapObj.get("iv_px_one_topbarcommon_user");
			iv_pxhome_one_sixteen = (RoundImageView) viewHashMapObj.get("iv_pxhome_one_sixteen");
			ll_px_one_topbarcommon_type = (LinearLayout) viewHashMapObj.get("ll_px_one_topbarcommon_type");
			
			// These LayoutParams objects are the views' own params, changed in place in the switch
			// and then set back on the views below.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_pxhome_one_sixteen.getLayoutParams();
			LinearLayout.LayoutParams linearParams_three = (LinearLayout.LayoutParams) iv_pxhome_two_three.getLayoutParams();
			LinearLayout.LayoutParams linearParams_four = (LinearLayout.LayoutParams) iv_pxhome_one_four.getLayoutParams();
			LinearLayout.LayoutParams linearParams_eleven = (LinearLayout.LayoutParams) iv_pxhome_one_eleven.getLayoutParams();
			LinearLayout.LayoutParams linearParams_sixteen = (LinearLayout.LayoutParams) iv_pxhome_one_sixteen_or.getLayoutParams();
			// Only s480 changes text sizes, and it leaves iv_pxhome_one_sixteen_or at its layout
			// size. The other cases only change image sizes, for example s960 gives the four round
			// or icon images 80dip each. Any other screenType keeps the XML sizes.
			switch (Utility.screenType) {
			case Utility.s480:
				linearParams.height = Utility.dip2px(PXHomeActivity.this, 40);
				linearParams.width = Utility.dip2px(PXHomeActivity.this, 40);
				linearParams_three.height = Utility.dip2px(PXHomeActivity.this, 60);
				linearParams_three.width = Utility.dip2px(PXHomeActivity.this, 60);
				linearParams_four.height = Utility.dip2px(PXHomeActivity.this, 60);
				linearParams_four.width = Utility.dip2px(PXHomeActivity.this, 60);
				linearParams_eleven.height = Utility.dip2px(PXHomeActivity.this, 40);
				linearParams_eleven.width = Utility.dip2px(PXHomeActivity.this, 40);
				
				// The int overload of TextView.setTextSize takes scaled pixels (sp), so 15 here
				// means 15sp.
				tv_pxhome_one_one.setTextSize(15);
				tv_pxhome_one_two.setTextSize(15);
				tv_pxhome_one_twelve.setTextSize(15);
				tv_pxhome_one_seventeen.setTextSize(15);
				tv_pxhome_one_three.setTextSize(15);
				tv_pxhome_two_two.setTextSize(15);
				
				tv_pxhome_one_fifteen.setTextSize(12);
				tv_pxhome_one_ten.setTextSize(12);
				tv_pxhome_one_nine.setTextSize(12);
				
				tv_pxhome_one_eight.setTextSize(12);
				tv_pxhome_two_one.setTextSize(15);
				tv_pxhome_one_five.setTextSize(19);
				tv_pxhome_two_four.setTextSize(19);
				break;
			case Utility.s800:
				linearParams_eleven.height = Utility.dip2px(PXHomeActivity.this, 66);
				linearParams_eleven.width = Utility.dip2px(PXHomeActivity.this, 66);
				linearParams_four.height = Utility.dip2px(PXHomeActivity.this, 70);
				linearParams_four.width = Utility.dip2px(PXHomeActivity.this, 70);
				
				linearParams.height = Utility.dip2px(PXHomeActivity.this, 66);
				linearParams.width = Utility.dip2px(PXHomeActivity.this, 66);
				linearParams_sixteen.height = Utility.dip2px(PXHomeActivity.this, 66);
				linearParams_sixteen.width = Utility.dip2px(PXHomeActivity.this, 66);
				break;
			case Utility.s960:
				linearParams_eleven.height = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams_eleven.width = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams_four.height = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams_four.width = Utility.dip2px(PXHomeActivity.this, 80);
				
				linearParams.height = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams.width = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams_sixteen.height = Utility.dip2px(PXHomeActivity.this, 80);
				linearParams_sixteen.width = Utility.dip2px(PXHomeActivity.this, 80);
				
				break;
			case Utility.s1920:
				linearParams_eleven.height = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams_eleven.width = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams_four.height = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams_four.width = Utility.dip2px(PXHomeActivity.this, 95);
				
				linearParams.height = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams.width = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams_sixteen.height = Utility.dip2px(PXHomeActivity.this, 95);
				linearParams_sixteen.width = Utility.dip2px(PXHomeActivity.this, 95);
				break;
			default:
				break;
			}
			
			iv_pxhome_one_sixteen_or.setLayoutParams(linearParams_sixteen);
			iv_pxhome_one_four.setLayoutParams(linearParams_four);
			iv_pxhome_one_eleven.setLayoutParams(linearParams_eleven);
			iv_pxhome_one_sixteen.setLayoutParams(linearParams);
			
			// Each tile checks the network at tap time and shows a toast instead of navigating
			// when offline.
			ll_pxhome_one_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					}else{
						moveNextActivity(PXShiZhanZhiBoActivity.class);
					}
				}
			});
			ll_pxhome_one_two.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					}else{
						moveNextActivity(PXLiLunDianBoActivity.class);
					}
				}
			});
			
			// The target depends on isteacherflg. For "0" with a stored chief id of "0", it opens
			// PXShouCangActivity with item 2. For "0" with any other chief id, it opens
			// PXGongZuoShiActivity for the loaded chief teacher. For "1", it opens the same studio
			// screen with the user's own id and name. For "" nothing is opened past the login
			// step.
			ll_pxhome_one_three.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					}else{
						if(!Utility.isLogin()){
							Utility.loginType = 18;
							moveNextActivity(LoginMobActivity.class);
							MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
						}
						if(isteacherflg.equals("0")){//用户是一般用户
							// readPXChiefId returns what setChiefmentor last wrote, which is
							// chiefmentor.getId()+"".
							if(SharedPreferencesManager.readPXChiefId().equals("0")){//首席老师没绑定
								Intent intent = new Intent(PXHomeActivity.this, PXShouCangActivity.class);
								// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
								// instance of the target in the task, instead of stacking a second
								// copy on top.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("item", 2);
								PXHomeActivity.this.startActivity(intent);
								// Passing 0 for both animations makes the switch happen without a
								// transition.
								PXHomeActivity.this.overridePendingTransition(0, 0);
							}else if(chiefmentor != null){
								KeChengData kcd = new KeChengData();
								// Uses chiefmentor set by setChiefmentor. setLogour can store the
								// flag "0" before it arrives; until then the tap does nothing.
								kcd.setTeacherid(chiefmentor.getId());
								kcd.setTeachername(chiefmentor.getName());
								Bundle bundle = new Bundle();
								bundle.putSerializable("kcData",kcd);
								Intent intent = new Intent (PXHomeActivity.this, PXGongZuoShiActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtras(bundle);
								PXHomeActivity.this.startActivity(intent);
								PXHomeActivity.this.overridePendingTransition(0, 0);
							}
						}else if(isteacherflg.equals("1")){//用户是老师
							// A teacher's studio is keyed by their own user id and name from
							// Utility.userinfo rather than by the chiefmentor model.
							KeChengData kcd = new KeChengData();
							kcd.setTeacherid(Utility.userinfo.getUserid());
							kcd.setTeachername(Utility.userinfo.getUsername());
							Bundle bundle = new Bundle();
							bundle.putSerializable("kcData",kcd);
							Intent intent = new Intent (PXHomeActivity.this, PXGongZuoShiActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtras(bundle);
							PXHomeActivity.this.startActivity(intent);
							PXHomeActivity.this.overridePendingTransition(0, 0);
						}
					}
				}
			});
			ll_pxhome_two.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					}else{
						moveNextActivity(PXWenZiZhiBoActivity.class);
					}
				}
			});
			
			// A new PopMenu is built on every tap, so its list always reflects the current ids and
			// names fields.
			ll_px_one_topbarcommon_type.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						popMenu = new PopMenu(PXHomeActivity.this);
						popMenu.showAsDropDown(v);
					}
				}
			});
			// A user with a non-zero id goes to PXShouCangActivity; everyone else is sent to
			// login. For example, a null getUserid() becomes "0", parses to 0, and leads to
			// LoginMobActivity.
			iv_px_one_topbarcommon_user.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utility.CheckNetwork(PXHomeActivity.this)) {
						ToastBasic.showToast(R.string.no_active_network);
					} else {
						if(Utility.userinfo!=null){
							String useridString = Utility.userinfo.getUserid();
							// This writes the inherited userid field, which the chief-mentor
							// requests elsewhere also pass.
							userid = Long.parseLong(useridString==null? "0":useridString);
				 			if (userid != 0) {
				 				moveNextActivity(PXShouCangActivity.class);
				 			}else{
				 				Utility.loginType = 18;
								moveNextActivity(LoginMobActivity.class);
								MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
				 			}
				 			// Returning here keeps the logged-in case from falling through to the
				 			// guest login path below.
				 			return;
						}
						Utility.loginType = 18;
						moveNextActivity(LoginMobActivity.class);
						MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	
	/**
	 * Lazily creates one ImageLoader per activity, shared by setChiefmentor and setLogour, so the
	 * first caller decides when it is built.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this);
		}
		return mImageLoader;
	}
	
	/**
	 * 首席老师model
	 * @param chiefmentor
	 */
	public void setChiefmentor(Chiefmentor chiefmentor){
		try {
			this.chiefmentor = chiefmentor;
			isteacherflg = chiefmentor.getIsTeacher();//1老师;0用户
			// Concatenating with "" turns the id into the string that readPXChiefId is later
			// compared against "0".
			SharedPreferencesManager.writePXChiefId(chiefmentor.getId()+"");
			if(chiefmentor.getIsTeacher().equals("1")){//老师
				tv_pxhome_one_seventeen.setText("我的工作室");
				iv_pxhome_online.setImageResource(R.drawable.px_online);
				tv_pxhome_one_fifteen.setText("在线");
			}else if(chiefmentor.getIsTeacher().equals("0")){//用户
				tv_pxhome_one_seventeen.setText("我的首席老师");
				if(chiefmentor.getIsonline().equals("1")){//在线
					iv_pxhome_online.setImageResource(R.drawable.px_online);
					tv_pxhome_one_fifteen.setText("在线");
				}else if(chiefmentor.getIsonline().equals("0")){//不在线
					iv_pxhome_online.setImageResource(R.drawable.px_office);
					tv_pxhome_one_fifteen.setText("未在线");
				}
				// For example, id "0" hides the online row with INVISIBLE, which keeps its space
				// in the layout, and shows the bundled placeholder image.
				if(chiefmentor.getId()==null||chiefmentor.getId().equals("")||chiefmentor.getId().equals("0")){
					pxhome_online.setVisibility(View.INVISIBLE);
					iv_pxhome_one_sixteen.setImageResource(R.drawable.iv_pxhome_one_sixteen);
					return;
				}else{
					pxhome_online.setVisibility(View.VISIBLE);
					// String.replace swaps every "96.jpg" in the URL, so ".../a_96.jpg" is loaded
					// as ".../a_79.jpg".
					getImageLoader().DisplayImage(chiefmentor.getLogourl().replace("96.jpg", "79.jpg"),iv_pxhome_one_sixteen);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	/**
	 * Stores the teacher flag and loads the top bar avatar from the URL with "96.jpg" replaced by
	 * "79.jpg". A teacher also gets the unchanged URL in the card image. isteacherflg ends up with
	 * whichever of this method and setChiefmentor ran last.
	 */
	public void setLogour(String isteacher,String logourl){
		try {
			isteacherflg = isteacher;
			getImageLoader().DisplayImage(logourl.replace("96.jpg", "79.jpg"),iv_px_one_topbarcommon_user);
			if(isteacher.equals("1")){
				getImageLoader().DisplayImage(logourl,iv_pxhome_one_sixteen);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}
	/**
	 * Popup list of the training types; each instance is built for one tap on the type selector
	 * and closes itself after a pick.
	 */
	public class PopMenu implements OnClickListener {
		private PopupWindow popupWindow;
		private ListView lv_list;
		private MyAdapter mAdapter;

		public PopMenu(Context context) {
			try {
				View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
				lv_list = (ListView) view.findViewById(R.id.lv_list);
				mAdapter = new MyAdapter(context);
				lv_list.setAdapter(mAdapter);
				// The popup is half the screen width and as tall as its list.
				popupWindow = new PopupWindow(view, Utility.screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		/**
		 * Despite the name, the popup is not anchored below parent. It is placed from the screen's
		 * top-right corner, 30 px in from the right, with its top at the on-screen y of
		 * ll_pxhome_one_one. For example, a tile top at y=420 puts the popup at y=420. parent only
		 * supplies the window to attach to.
		 */
		public void showAsDropDown(View parent) {
			try {
				int[] location = new int[2];
				ll_pxhome_one_one.getLocationOnScreen(location);
				int popheight = location[1];
				popupWindow.showAtLocation(parent, Gravity.RIGHT | Gravity.TOP, 30, popheight);
				// Focusable and touch flags are changed after the popup is shown, so update() is
				// needed to apply them to the open window.
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.update();
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		public void onClick(View v) {
		}

		/**
		 * Rows are counted from ids and labelled from names, using the outer activity's current
		 * lists.
		 */
		private class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;

			public MyAdapter(Context context) {
				mInflater = LayoutInflater.from(context);
			}

			public int getCount() {
				return ids.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Reuses convertView and its ViewHolder when the list recycles a row, but sets a new
			 * click listener on every bind so a recycled row acts on its new position.
			 */
			public View getView(final int position, View convertView, ViewGroup parent) {
				try {
					ViewHolder holder;
					if (convertView == null) {
						convertView = mInflater.inflate(R.layout.popmenuitem, null);
						holder = new ViewHolder();
						holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
						holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
					holder.tv_item.setText(names.get(position));
					holder.rl_item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utility.CheckNetwork(PXHomeActivity.this)) {
								ToastBasic.showToast(R.string.no_active_network);
							} else {
								// Saving the pick through writePXType lets onResume read back the
								// same id and name instead of restoring the old type.
								id = ids.get(position);
								name = names.get(position);
								SharedPreferencesManager.writePXType(id, name);
								tv_px_one_topbarcommon_type.setText(name);

								// The home request is sent with the id stored from ids, so the
								// loaded page matches the saved and shown type.
								ActivityRequestContext contxt = SystemRequestCommand.getPXHomeContext(R.string.COMMAND_PXHOMEPAGE, Integer.parseInt(id));
								addRequestToRequestCache(contxt);
								// The popup closes only after the new home request is queued; when
								// offline it stays open and just shows the toast.
								PopMenu.this.dismiss();
							}
						}
					});
					return convertView;
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.printStackTrace(e);
				}
				// A row that fails to bind returns null.
				return null;
			}
		}

		/**
		 * Caches the label and the clickable row so a recycled view skips findViewById.
		 */
		public final class ViewHolder {
			public TextView tv_item;
			public RelativeLayout rl_item;
		}
	}
}

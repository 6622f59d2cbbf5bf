/*
 * Maps integer theme keys to day or night colors, color state lists and drawables, and stores the
 * day/night choice in SharedPreferences. Color keys and image keys are separate numbering spaces
 * that both start at 0, so each key must go to its matching lookup: getColor for COLOR_KEY_*,
 * getColorSelector for the selector key, and getDrawable or getDrawableRes for IMAGE_KEY_*.
 * Overloads without an isNightMode argument read the stored mode through getMode. Overloads
 * without a Context use ResourceManagerUtils.getAppContext(). Unmapped keys fall back to white for
 * colors, null for selectors and drawables, and -1 for resource ids.
 */
package com.talrilia.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.talrilia.mobile.R;
import com.talrilia.trade.util.ResourceManagerUtils;

public class ThemeUtils {
	// 色值key
		public static final int COLOR_KEY_APP_BG = 0;
		// 主色调
		public static final int COLOR_KEY_TAB_BAR_TITLE_SELECTOR = 2;
		/**
		 * Value 1 is not assigned to any color key. Value 2 above is handled only by
		 * getColorSelector, and getColor returns white for it.
		 */
		public static final int COLOR_KEY_TAB_BAR_TITLE_N = 3;
		public static final int COLOR_KEY_TAB_BAR_TITLE_S = 4;
		public static final int COLOR_KEY_LISTVIEW_BG = 5;
		public static final int COLOR_KEY_ITEM_NEWS_TITLE = 6;
		public static final int COLOR_KEY_ITEM_NEWS_ABSTRACT = 7;
		public static final int COLOR_KEY_ITEM_NEWS_TIME = 8;
		public static final int COLOR_KEY_ITEM_NEWS_READ = 9;
		public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_BG = 10;
		public static final int COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE = 11;
		public static final int COLOR_KEY_SLIDABLE_LIST_UP = 12;
		public static final int COLOR_KEY_SLIDABLE_LIST_DOWN = 13;
		public static final int COLOR_KEY_SLIDABLE_LIST_UNCHANGE = 14;
		public static final int COLOR_KEY_SLIDABLE_LIST_ITME_TITLE = 15;
		public static final int COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE = 16;
		public static final int COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT = 17;
		public static final int COLOR_KEY__TIMEIMAGE_BAOJIA_TITLE = 18;
		public static final int COLOR_KEY_TIME_SELECTER_BTN_BG = 19;
		public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_N = 20;
		public static final int COLOR_KEY_TIME_SELECTER_BTN_TEXT_S = 21;
		public static final int COLOR_KEY_TIME_PERIOD_BG = 22;
		public static final int COLOR_KEY_TIME_PERIOD_BORDER = 23;
		public static final int COLOR_KEY_LISTVIEW_TEXT = 24;
		public static final int COLOR_KEY_LISTVIEW_TEXT_HIGHT = 25;
		public static final int COLOR_KEY_TOP_TEXT = 26;
		public static final int COLOR_KEY_RED_BTN_BG = 27;
		// 二级页面背景色
		public static final int COLOR_KEY_SECTION_BG = 28;
		public static final int COLOR_KEY_SECTION_TITLE = 29;

		// 图片key
		public static final int IMAGE_KEY_LIST_DIVIDER = 0;
		/**
		 * Image keys restart at 0 and overlap the color key values. For example, 5 is both
		 * COLOR_KEY_LISTVIEW_BG and IMAGE_KEY_LIST_ZDF_UP_BG, so the number alone does not say
		 * which lookup it belongs to.
		 */
		public static final int IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG = 1;
		public static final int IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG_SELETOR = 2;
		public static final int IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER = 3;// 股票列表头部分割线
		public static final int IMAGE_KEY_SLIDABLE_LIST_DIVIDER = 4;
		public static final int IMAGE_KEY_LIST_ZDF_UP_BG = 5;
		public static final int IMAGE_KEY_LIST_ZDF_DOWN_BG = 6;
		public static final int IMAGE_KEY_LIST_ZDF_UNCHANGE_BG = 7;
		public static final int IMAGE_KEY_TIMEIMAGE_BAOJIA_BG = 8;
		public static final int IMAGE_KEY_DIVIDER_V = 9;
		public static final int IMAGE_KEY_TIME_SELECTER_BAR = 10;
		public static final int IMAGE_KEY_TIME_PULL_SELECTER_BG = 11;
		public static final int IMAGE_KEY_TIME_PERIODBG = 12;
		public static final int IMAGE_KEY_TIME_ZOOM_IN = 13;
		public static final int IMAGE_KEY_TIME_ZOOM_OUT = 14;
		public static final int IMAGE_KEY_TIME_LAND_BOTTON_SELECTED_BG = 15;
		public static final int IMAGE_KEY_TAB_BAR_BG = 16;
		public static final int IMAGE_KEY_NAVI_BG = 17;
		public static final int IMAGE_KEY_PMD_BG = 18;
		// F10页面目标价位
		public static final int IMAGE_KEY_TARGET_FIRIST = 19;
		public static final int IMAGE_KEY_TARGET_SECOND = 20;
		// 搜索框添加帐号
		public static final int IMAGE_KEY_SEARCH_ADD = 21;
		public static final int IMAGE_KEY_CHECKBOX= 22;//设置checkbox
		/**
		 * Values 23 to 26 are not assigned, so getDrawableRes maps them to -1.
		 */
		public static final int IMAGE_KEY_EDITTEXT_BG = 27;
		public static final int IMAGE_KEY_NAV_ITEM_BTN = 28;
		// 二级菜单页面背景键值
		public static final int IMAGE_KEY_ACCOUNT_SET_TOP = 29;
		public static final int IMAGE_KEY_ACCOUNT_SET_BOTTOM = 30;
		public static final int IMAGE_KEY_LISTVIEW_SELECTOR = 31;
		public static final int IMAGE_KEY_ACCESSORY = 32;
		public static final int IMAGE_KEY_SHARE_CANCEL_BTN = 33;
		public static final int IMAGE_KEY_RED_BTN_BG = 34;

		/**
		 * saveMode and getMode share this preferences file name and boolean key. Renaming either
		 * one leaves earlier saved values unread, and getMode then returns its default of false.
		 */
		private static final String THEME_SP_NAME = "com_talrilia_mobile_theme";
		private static final String KEY_MODE = "isNightMode";

		/**
		 * Persists the night-mode flag. getMode and every lookup without an isNightMode argument
		 * read it back.
		 */
		public static void saveMode(Context context, boolean isNightMode) {
			SharedPreferences sp = context.getSharedPreferences(THEME_SP_NAME,
					Context.MODE_APPEND);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(KEY_MODE, isNightMode);
			// commit writes synchronously on the calling thread, and its boolean result is ignored
			// here.
			editor.commit();
		}

		public static void saveMode(boolean isNightMode) {
			// Depends on ResourceManagerUtils.getAppContext() being set. Unlike getColorSelector,
			// this overload has no activity fallback.
			saveMode(ResourceManagerUtils.getAppContext(), isNightMode);
		}

		public static boolean getMode(Context context) {
			SharedPreferences sp = context.getSharedPreferences(THEME_SP_NAME,
					Context.MODE_APPEND);
			// Defaults to false, so day mode applies until saveMode has been called at least once.
			return sp.getBoolean(KEY_MODE, false);
		}

		public static boolean getMode() {
			return getMode(ResourceManagerUtils.getAppContext());
		}

		/**
		 * Resolves a color either from a fixed ARGB literal or through Resources.getColor on a
		 * paired day/night color resource. Trace: COLOR_KEY_LISTVIEW_BG with isNightMode true
		 * yields the literal 0xFF151515, while COLOR_KEY_APP_BG with true yields
		 * R.color.night_color_normal_bg.
		 */
		public static int getColor(Resources resources, int COLOR_KEY_XX,
				boolean isNightMode) {
			// White is the starting value and also the result for any key without a case,
			// including COLOR_KEY_TAB_BAR_TITLE_SELECTOR.
			int color = Color.WHITE;
			switch (COLOR_KEY_XX) {
			case COLOR_KEY_APP_BG:
				color = resources
						.getColor(isNightMode ? R.color.night_color_normal_bg
								: R.color.color_normal_bg);
				break;
			case COLOR_KEY_TAB_BAR_TITLE_N:
				color = isNightMode ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_TAB_BAR_TITLE_S:
				color = isNightMode ? 0xFFADADAD : Color.WHITE;
				break;
			case COLOR_KEY_ITEM_NEWS_TITLE:
				color = isNightMode ? 0xFF999999 : Color.BLACK;
				break;
			// Abstract, read and time keys fall through to one shared color pair.
			case COLOR_KEY_ITEM_NEWS_ABSTRACT:
			case COLOR_KEY_ITEM_NEWS_READ:
			case COLOR_KEY_ITEM_NEWS_TIME:
				color = isNightMode ? 0xFF686868 : 0xFF808080;
				break;
			case COLOR_KEY_LISTVIEW_BG:
				color = isNightMode ? 0xFF151515 : 0xFFF0F0F0;
				break;
			case COLOR_KEY_SLIDABLE_LIST_HEADER_BG:
				color = isNightMode ? 0xFF292929 : 0xFFD7D7D7;
				break;
			case COLOR_KEY_SLIDABLE_LIST_HEADER_TITLE:
				color = isNightMode ? 0xFF8A8A8A : Color.BLACK;
				break;
			case COLOR_KEY_SLIDABLE_LIST_ITME_TITLE:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_name
								: R.color.color_drgable_listview_name);
				break;
			case COLOR_KEY_SLIDABLE_LIST_ITME_SUBTITLE:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_code
								: R.color.color_drgable_listview_code);
				break;
			case COLOR_KEY__TIMEIMAGE_BAOJIA_TITLE:
				color = isNightMode ? 0xFF8A8A8A : 0xFF747474;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_BG:
				color = isNightMode ? 0xFF505050 : 0xFF616161;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_TEXT_N:
				color = isNightMode ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_TIME_SELECTER_BTN_TEXT_S:
				color = isNightMode ? 0xFFCCCCCC : Color.WHITE;
				break;
			case COLOR_KEY_TIME_PERIOD_BG:
				color = isNightMode ? 0xFF292929 : 0xFFE9E9E9;
				break;
			case COLOR_KEY_TIME_PERIOD_BORDER:
				color = isNightMode ? 0xFF000000 : 0xFFC5C5C5;
				break;

			case COLOR_KEY_LISTVIEW_TEXT:
				color = isNightMode ? 0xFF999999 : Color.BLACK;
				break;
			case COLOR_KEY_LISTVIEW_TEXT_HIGHT:
				color = isNightMode ? 0xFF6E6E6E : 0xFF808080;
				break;

			// Up, down and unchanged colors come from paired color resources rather than literals,
			// so they can be changed in the resource files without touching this switch.
			case COLOR_KEY_SLIDABLE_LIST_UP:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_red
								: R.color.color_drgable_listview_red);
				break;
			case COLOR_KEY_SLIDABLE_LIST_DOWN:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_green
								: R.color.color_drgable_listview_green);
				break;
			case COLOR_KEY_SLIDABLE_LIST_UNCHANGE:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_black
								: R.color.color_drgable_listview_black);
				break;
			// At night this key uses the same resource as COLOR_KEY_SLIDABLE_LIST_UNCHANGE; by day
			// it uses R.color.white.
			case COLOR_KEY_SLIDABLE_LIST_ZDF_TEXT:
				color = resources
						.getColor(isNightMode ? R.color.night_color_drgable_listview_black
								: R.color.white);
				break;
			case COLOR_KEY_RED_BTN_BG:
				color = isNightMode ? 0xFF750101 : 0xFFA70101;
				break;
			// Same value in both modes, so isNightMode has no effect for this key.
			case COLOR_KEY_TOP_TEXT:
				color = Color.WHITE;
				break;
			case COLOR_KEY_SECTION_BG:
				color = isNightMode ? 0xFF292929 : 0xFFEAE9E9;
				break;
			case COLOR_KEY_SECTION_TITLE:
				color = isNightMode ? 0xFF8A8A8A : 0xFF878686;
				break;
			default:
				color = Color.WHITE;
				break;
			}
			return color;
		}

		public static int getColor(Context context, int COLOR_KEY_XX,
				boolean isNightMode) {
			return getColor(context.getResources(), COLOR_KEY_XX, isNightMode);
		}

		/**
		 * Reads the stored mode through getMode on each call.
		 */
		public static int getColor(Context context, int COLOR_KEY_XX) {
			return getColor(context.getResources(), COLOR_KEY_XX,
					getMode(context));
		}

		/**
		 * Only COLOR_KEY_TAB_BAR_TITLE_SELECTOR is mapped. Any other key returns null, so callers
		 * must check the result before applying it.
		 */
		public static ColorStateList getColorSelector(Resources resources,
				int COLOR_KEY_XX, boolean isNightMode) {
			ColorStateList set = null;
			switch (COLOR_KEY_XX) {
			case COLOR_KEY_TAB_BAR_TITLE_SELECTOR:
				set = resources
						.getColorStateList(isNightMode ? R.color.night_minitabcolorselector
								: R.color.minitabcolorselector);
				break;
			default:
				break;
			}
			return set;
		}

		public static ColorStateList getColorSelector(int COLOR_KEY_XX,
				boolean isNightMode) {
			Context context = ResourceManagerUtils.getAppContext();
			// Falls back to the current activity's application context when ResourceManagerUtils
			// has no app context.
			if(context == null){
				context = ResourceManagerUtils.getActivity().getApplicationContext();
			}
			return getColorSelector(context.getResources(), COLOR_KEY_XX,
					isNightMode);
		}

		/**
		 * Works like the two-argument form but reads the stored mode from whichever context was
		 * found.
		 */
		public static ColorStateList getColorSelector(int COLOR_KEY_XX) {
			Context context = ResourceManagerUtils.getAppContext();
			if(context == null){
				context = ResourceManagerUtils.getActivity().getApplicationContext();
			}
			return getColorSelector(context.getResources(), COLOR_KEY_XX,
					getMode(context));
		}

		public static Drawable getDrawable(Resources resources,
				int IMAGE_KEY_XX, boolean isNightMode) {
			Drawable drawable = null;
			// getDrawableRes returns -1 for an unmapped key. The res > 0 test turns that into a
			// null Drawable instead of calling Resources.getDrawable with an invalid id, which
			// would throw Resources.NotFoundException.
			int res = getDrawableRes(IMAGE_KEY_XX, isNightMode);
			if (res > 0)
				drawable = resources.getDrawable(res);
			return drawable;
		}

		public static Drawable getDrawable(Context context, int IMAGE_KEY_XX,
				boolean isNightMode) {
			return getDrawable(context.getResources(), IMAGE_KEY_XX,
					isNightMode);
		}

		/**
		 * Reads the stored mode from context, so the drawable follows the last saveMode call.
		 */
		public static Drawable getDrawable(Context context, int IMAGE_KEY_XX) {
			return getDrawable(context.getResources(), IMAGE_KEY_XX,
					getMode(context));
		}

		/**
		 * Returns the raw resource id, using the mode read from preferences.
		 */
		public static int getDrawableRes(Context context, int IMAGE_KEY_XX) {
			return getDrawableRes(IMAGE_KEY_XX, getMode(context));
		}

		/**
		 * Maps each image key to a night_-prefixed resource or its day counterpart. Trace:
		 * IMAGE_KEY_LIST_ZDF_UP_BG (5) with isNightMode true gives R.drawable.night_up, and key 24
		 * matches no case and gives -1.
		 */
		public static int getDrawableRes(int IMAGE_KEY_XX, boolean isNightMode) {
			int res = -1;
			switch (IMAGE_KEY_XX) {
			case IMAGE_KEY_LIST_DIVIDER:
				res = isNightMode ? R.drawable.night_divider
						: R.drawable.divider;
				break;
			case IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG:
				res = isNightMode ? R.drawable.night_tab_bar_item_selected_bg
						: R.drawable.tab_bar_item_selected_bg;
				break;
			case IMAGE_KEY_TAB_BAR_ITEM_SELECTED_BG_SELETOR:
				res = isNightMode ? R.drawable.night_hqheadbtnseletor
						: R.drawable.hqheadbtnseletor;
				break;
			case IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER:
				res = isNightMode ? R.drawable.night_headseparate
						: R.drawable.headseparate;
				break;
			// Uses the same divider pair as IMAGE_KEY_LIST_DIVIDER, but each case must be edited
			// separately.
			case IMAGE_KEY_SLIDABLE_LIST_DIVIDER:
				res = isNightMode ? R.drawable.night_divider
						: R.drawable.divider;
				break;
			case IMAGE_KEY_LIST_ZDF_UP_BG:
				res = isNightMode ? R.drawable.night_up : R.drawable.up;
				break;
			case IMAGE_KEY_LIST_ZDF_DOWN_BG:
				res = isNightMode ? R.drawable.night_down : R.drawable.down;
				break;
			case IMAGE_KEY_LIST_ZDF_UNCHANGE_BG:
				res = isNightMode ? R.drawable.night_unchange
						: R.drawable.unchange;
				break;
			// Returns color resource ids, not drawable ids. getDrawable still loads them, since
			// Resources.getDrawable yields a ColorDrawable for a color resource.
			case IMAGE_KEY_TIMEIMAGE_BAOJIA_BG:
				res = isNightMode ? R.color.night_color_normal_bg
						: R.color.color_normal_bg;
				break;
			// Shares the header divider pair with IMAGE_KEY_SLIDABLE_LIST_HEADER_DIVIDER.
			case IMAGE_KEY_DIVIDER_V:
				res = isNightMode ? R.drawable.night_headseparate
						: R.drawable.headseparate;
				break;
			case IMAGE_KEY_TIME_SELECTER_BAR:
				res = isNightMode ? R.drawable.night_timeselecter_bg
						: R.drawable.timeselecter_bg;
				break;
			case IMAGE_KEY_TIME_PULL_SELECTER_BG:
				res = isNightMode ? R.drawable.night_pullselect_bg
						: R.drawable.pullselect_bg;
				break;

			case IMAGE_KEY_TIME_PERIODBG:
				res = isNightMode ? R.drawable.night_periodbg
						: R.drawable.periodbg;
				break;
			case IMAGE_KEY_TIME_ZOOM_IN:
				res = isNightMode ? R.drawable.night_zoomin : R.drawable.zoomin;
				break;
			case IMAGE_KEY_TIME_ZOOM_OUT:
				res = isNightMode ? R.drawable.night_zoomout
						: R.drawable.zoomout;
				break;
			case IMAGE_KEY_TIME_LAND_BOTTON_SELECTED_BG:
				// One resource for both modes, so isNightMode has no effect for this key.
				res = R.drawable.rtbtnselected2;
				break;
			case IMAGE_KEY_CHECKBOX:
				res = isNightMode ? R.drawable.night_trade_checkbox
						: R.drawable.trade_checkbox;
				break;
			case IMAGE_KEY_TAB_BAR_BG:
				res = isNightMode ? R.drawable.night_tabbar_bg
						: R.drawable.tabbar_bg;
				break;
			case IMAGE_KEY_NAVI_BG:
				res = isNightMode ? R.drawable.night_navi_bar_background
						: R.drawable.navi_bar_background;
				break;
			case IMAGE_KEY_PMD_BG:
				res = isNightMode ? R.drawable.night_pmd_background
						: R.drawable.pmd_background;
				break;
			case IMAGE_KEY_NAV_ITEM_BTN:
				res = isNightMode ? R.drawable.night_navi_item_background
						: R.drawable.navi_item_background;
				break;
			case IMAGE_KEY_TARGET_FIRIST:
				res = isNightMode ? R.drawable.night_firsttargetset
						: R.drawable.firsttargetset;
				break;
			case IMAGE_KEY_TARGET_SECOND:
				res = isNightMode ? R.drawable.night_secondtargetset
						: R.drawable.secondtargetset;
				break;
			case IMAGE_KEY_SEARCH_ADD:
				res = isNightMode ? R.drawable.night_add : R.drawable.add;
				break;
			case IMAGE_KEY_EDITTEXT_BG:
				res = isNightMode ? R.drawable.night_edittext_bg
						: R.drawable.edittext_bg;
				break;
			
			case IMAGE_KEY_ACCOUNT_SET_TOP:
				res = isNightMode ? R.drawable.night_account_set_top
						: R.drawable.account_set_top;
				break;
			case IMAGE_KEY_ACCOUNT_SET_BOTTOM:
				res = isNightMode ? R.drawable.night_account_set_bottom
						: R.drawable.account_set_bottom;
				break;
			case IMAGE_KEY_LISTVIEW_SELECTOR:
				res = isNightMode ? R.drawable.night_list_item_bg
						: R.drawable.list_item_bg;
				break;
			case IMAGE_KEY_ACCESSORY:
				res = isNightMode ? R.drawable.night_accessory
						: R.drawable.accessory;
				break;
			case IMAGE_KEY_SHARE_CANCEL_BTN:
				res = isNightMode ? R.drawable.night_sharecancelbtn
						: R.drawable.sharecancelbtn;
				break;
			case IMAGE_KEY_RED_BTN_BG:
				res = isNightMode ? R.drawable.night_red_btn_bg
						: R.drawable.red_btn_bg;
				break;
			// Kept at -1 so getDrawable's res > 0 test rejects it; generated resource ids are
			// positive.
			default:
				res = -1;
				break;
			}
			return res;
		}
}

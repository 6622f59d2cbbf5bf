/*
 * Lets the user pick which of eight sections the app opens on, and remembers the choice through
 * MoRenShouYeUtils. Three parallel arrays hold the row layouts, row labels and marker views, each
 * in the same index order as the stored home index 0–7. A label tap maps the view id to an index
 * in onShouYeAction, saves it and restyles the rows. onResume reads the saved index back and
 * applies the same styling, so the display follows what is stored. Night-mode changes repaint the
 * page and row backgrounds.
 */
package com.talrilia.mobile;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.activity.basic.SystemMenuBasicActivity;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.image.basic.ImageUtil;
import com.talrilia.mobile.util.MoRenShouYeUtils;
import com.talrilia.mobile.util.ThemeUtils;

public class MoRenShouYeActivity extends SystemMenuBasicActivity {

    /**
     * Row containers in the same order as TV_IDS and DIV_IDS; in onLayoutModeChange the last entry
     * gets the bottom-row background.
     */
    private static int[] LAYOUT_IDS = {
            R.id.moren_layout_zixun,
            R.id.moren_layout_zixuan,
            R.id.moren_layout_hangqing,
            R.id.moren_layout_yanbao_xuangu,
            R.id.moren_layout_zijin,
            R.id.moren_layout_jiaoyi,
            R.id.moren_layout_gegu_paihang,
            R.id.moren_layout_xingu_shengou,
    };

    /**
     * Clickable row labels; position i matches home index i in both onShouYeAction and
     * onRefreshTvState, so reordering this array means reordering both switches too.
     */
    private static int[] TV_IDS = {
            R.id.moren_tv_zixun,
            R.id.moren_tv_zixuan,
            R.id.moren_tv_hangqing,
            R.id.moren_tv_yanbao_xuangu,
            R.id.moren_tv_zijin,
            R.id.moren_tv_jiaoyi,
            R.id.moren_tv_gegu_paihang,
            R.id.moren_tv_xingu_shengou,
    };

    /**
     * Marker views beside each row; DIV_IDS[i] shows the selected marker when TV_IDS[i] is the
     * chosen label.
     */
    private static int[] DIV_IDS = {
            R.id.moren_div_1,
            R.id.moren_div_2,
            R.id.moren_div_3,
            R.id.moren_div_4,
            R.id.moren_div_5,
            R.id.moren_div_6,
            R.id.moren_div_7,
            R.id.moren_div_8,
    };

    @Override
    public String SetViewOnClickListener() {
        // Returns null because the labels get their listener in setTvProperty.
        return null;
    }

    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        return super.setEventHandlerInterface();
    }

    @Override
    public boolean isRegisterReceiver() {
        return false;
    }

    @Override
    public boolean isNeedBindService() {
        return false;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    @Override
    public String setLayoutName() {
        return "morenshouye_layout";
    }

    @Override
    public void onNightModeChange(boolean isNight) {
        super.onNightModeChange(isNight);
        onLayoutModeChange(isNight);
    }

    private void onLayoutModeChange(boolean isNight) {
        // Repaints for the given mode: the page gets the theme's app background, rows 0 to 6 get
        // the top-row drawable, and row 7 (len - 1 with len 8) gets the bottom-row drawable.
        findViewById(R.id.moren_layout_parent).setBackgroundColor(
                ThemeUtils.getColor(getResources(), ThemeUtils.COLOR_KEY_APP_BG, isNight));
        final int len = LAYOUT_IDS.length;
        for (int ii = 0; ii < len; ii++) {
            if (ii == len - 1) {
                findViewById(LAYOUT_IDS[ii]).setBackgroundResource(
                        ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCOUNT_SET_BOTTOM, isNight));
            } else {
                findViewById(LAYOUT_IDS[ii]).setBackgroundResource(
                        ThemeUtils.getDrawableRes(ThemeUtils.IMAGE_KEY_ACCOUNT_SET_TOP, isNight));
            }
        }
    }

    @Override
    public void setViewsProperty() {
        setNaviProperty();
        setTvProperty();
    }

    private void setNaviProperty() {
        // The back button is fetched by name from viewHashMapObj and forwards to onBackPressed.
        RelativeLayout backBtn = (RelativeLayout) viewHashMapObj.get("back");
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toptext = (TextView) findViewById(R.id.toptext);
        toptext.setTextSize(Utility.stockTitleFontSize);
    }

    private void setTvProperty() {
        final int len = TV_IDS.length;
        for (int ii = 0; ii < len; ii++) {
            // Only the labels get the listener, so taps elsewhere in a row do not change the
            // choice.
            findViewById(TV_IDS[ii]).setOnClickListener(mOnClickListener);
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onShouYeAction(v.getId());
        }
    };

    /**
     * Maps the index to a label id, with any index outside 0–7 falling back to the first label,
     * then styles every row. The chosen label takes ImageUtil.colorUp and its marker the
     * addsuccess drawable; the others take the theme text color and no marker background.
     */
    private void onRefreshTvState(int shouYeIndex) {
        final int tvId;

        switch (shouYeIndex) {
            case 0:
                tvId = R.id.moren_tv_zixun;
                break;

            case 1:
                tvId = R.id.moren_tv_zixuan;
                break;

            case 2:
                tvId = R.id.moren_tv_hangqing;
                break;

            case 3:
                tvId = R.id.moren_tv_yanbao_xuangu;
                break;

            case 4:
                tvId = R.id.moren_tv_zijin;
                break;

            case 5:
                tvId = R.id.moren_tv_jiaoyi;
                break;

            case 6:
                tvId = R.id.moren_tv_gegu_paihang;
                break;

            case 7:
                tvId = R.id.moren_tv_xingu_shengou;
                break;

            default:
                // Unknown stored values, such as -1 or 8, show the first section as selected.
                tvId = R.id.moren_tv_zixun;
                break;
        }
        final int len = TV_IDS.length;
        for (int ii = 0; ii < len; ii++) {
            if (TV_IDS[ii] == tvId) {
                ((TextView) findViewById(TV_IDS[ii])).setTextColor(ImageUtil.colorUp);
            } else {
                ((TextView) findViewById(TV_IDS[ii])).setTextColor(ThemeUtils.getColor(this, ThemeUtils.COLOR_KEY_LISTVIEW_TEXT));
            }
            // The marker uses the same loop index, so DIV_IDS must stay aligned with TV_IDS.
            if (TV_IDS[ii] == tvId) {
                findViewById(DIV_IDS[ii]).setBackgroundResource(R.drawable.addsuccess);
            } else {
                findViewById(DIV_IDS[ii]).setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Example: tapping moren_tv_zijin gives index 4, which restyles the rows and is saved for the
     * next visit.
     */
    private void onShouYeAction(int tvId) {
        final int shouYeIndex;

        switch (tvId) {
            case R.id.moren_tv_zixun:
                shouYeIndex = 0;
                break;

            case R.id.moren_tv_zixuan:
                shouYeIndex = 1;
                break;

            case R.id.moren_tv_hangqing:
                shouYeIndex = 2;
                break;

            case R.id.moren_tv_yanbao_xuangu:
                shouYeIndex = 3;
                break;

            case R.id.moren_tv_zijin:
                shouYeIndex = 4;
                break;

            case R.id.moren_tv_jiaoyi:
                shouYeIndex = 5;
                break;

            case R.id.moren_tv_gegu_paihang:
                shouYeIndex = 6;
                break;

            case R.id.moren_tv_xingu_shengou:
                shouYeIndex = 7;
                break;

            default:
                shouYeIndex = 0;
                break;
        }
        onRefreshTvState(shouYeIndex);
        // Saved through MoRenShouYeUtils; onResume reads it back with getShouYe.
        MoRenShouYeUtils.saveShouYe(getApplicationContext(), shouYeIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyles from the stored value each time the screen resumes, so the highlight always
        // matches the last saved choice.
        onRefreshTvState(MoRenShouYeUtils.getShouYe(getApplicationContext()));
    }
}

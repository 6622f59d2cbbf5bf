/*
 * Binds an expandable list of favourite course entries for a PXShouCangActivity screen, where each
 * group row shows a title and each child row is a map of string fields. bindChildView reads the
 * child's "type" value to choose between two sub-layouts held in a cached ViewHolder, then fills
 * that sub-layout through setLiveKc or setOrderKc. On the last child of the first three groups it
 * can show an extra link; the link opens PXShouCangAllActivity with a type derived from the group
 * title and the activity's id. Both fill methods share one ImageLoader, which clearCache empties
 * along with the adapter's data.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.KcUtils;
import com.talrilia.mobile.acivity.peixun.PXShouCangActivity;
import com.talrilia.mobile.acivity.peixun.PXShouCangAllActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.DebugLog;

import java.util.List;
import java.util.Map;

/**
 * Children are string-keyed maps; the optional group list pairs each group title with its child
 * maps.
 */
public class ShouCangClassAdapter extends HXBaseExpandableListAdapter2<Map<String, Object>> {

    /**
     * Created in the four-argument constructor and used for every child logo, so all rows share
     * one loader and its cache.
     */
    private ImageLoader mImageLoader;

    /**
     * Typed as the concrete activity because the click handler reads its id field and starts
     * activities from it; the casts throw ClassCastException for any other Context.
     */
    private PXShouCangActivity context;

    /**
     * Passes a null group list to the four-argument constructor, which also creates the image
     * loader.
     */
    public ShouCangClassAdapter(Context ctx, int groupLayoutId, int childLayoutId) {
        this(ctx, groupLayoutId, childLayoutId, null);
        context = (PXShouCangActivity) ctx;
    }

    public ShouCangClassAdapter(Context ctx, int groupLayoutId, int childLayoutId,
            List<Pair<String, List<Map<String, Object>>>> groupList) {
        super(ctx, groupLayoutId, childLayoutId, groupList);

        mImageLoader = new ImageLoader(ctx);

        context = (PXShouCangActivity) ctx;
    }

    @Override
    public void bindGroupView(View v, Object group, int groupPosition, boolean isExpanded) {
        try {
            TextView tv = (TextView) v;
            tv.setText(String.valueOf(getGroup(groupPosition)));
            tv.setTextColor(context.getResources().getColor(R.color.shoucang_group));
            tv.setBackgroundColor(context.getResources().getColor(R.color.shoucang_group_back));
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printStackTrace(e);
        }
    }

    @Override
    public void bindChildView(View v, Map<String, Object> child, final int groupPosition,
            final int childPosition, boolean isLastChild) {
        try {
            // The tag caches the two sub-layouts, so a recycled child view skips the findViewById
            // calls for them on later binds.
            ViewHolder vHolder = (ViewHolder) v.getTag();
            if (vHolder == null) {
                vHolder = new ViewHolder();

                vHolder.szzb_ll = (LinearLayout) v.findViewById(R.id.px_szzb_ll);
                vHolder.lldb_ll = (LinearLayout) v.findViewById(R.id.px_lldb_ll);
                v.setTag(vHolder);
            }
            // Matching ignores case: "open" and "live" use the szzb_ll layout and differ only in
            // setLiveKc's flag, while "limit" and "order" use lldb_ll and differ in setOrderKc's
            // flag. Any other type hides both and keeps whatever ll_shoucang_all an earlier bind
            // stored.
            String type = CommonUtils.getMapValue("type", child);
            if ("open".equalsIgnoreCase(type)) {
                vHolder.szzb_ll.setVisibility(View.VISIBLE);
                vHolder.lldb_ll.setVisibility(View.GONE);
                // Looked up again on each bind because a recycled view can switch between the two
                // layout families, and each family has its own link view.
                vHolder.ll_shoucang_all = (LinearLayout) v.findViewById(R.id.ll_shoucang_all_one);
                setLiveKc(vHolder, child, true);

            } else if ("live".equalsIgnoreCase(type)) {
                vHolder.szzb_ll.setVisibility(View.VISIBLE);
                vHolder.lldb_ll.setVisibility(View.GONE);
                vHolder.ll_shoucang_all = (LinearLayout) v.findViewById(R.id.ll_shoucang_all_one);
                setLiveKc(vHolder, child, false);

            } else if ("limit".equalsIgnoreCase(type)) {
                vHolder.lldb_ll.setVisibility(View.VISIBLE);
                vHolder.szzb_ll.setVisibility(View.GONE);
                vHolder.ll_shoucang_all = (LinearLayout) v.findViewById(R.id.ll_shoucang_all_two);
                setOrderKc(vHolder, child, true);

            } else if ("order".equalsIgnoreCase(type)) {
                vHolder.lldb_ll.setVisibility(View.VISIBLE);
                vHolder.szzb_ll.setVisibility(View.GONE);
                vHolder.ll_shoucang_all = (LinearLayout) v.findViewById(R.id.ll_shoucang_all_two);
                setOrderKc(vHolder, child, false);
            } else {
                vHolder.lldb_ll.setVisibility(View.GONE);
                vHolder.szzb_ll.setVisibility(View.GONE);
            }

            // The link appears only on a group's last child, and only when that group's stored
            // count exceeds 5. For example, group 1 with readPXGroup2() returning 6 shows it,
            // while 5 hides it. Group positions 3 and above never show it.
            if ((isLastChild && ((groupPosition == 0 && SharedPreferencesManager.readPXGroup() > 5)
                    || (groupPosition == 1 && SharedPreferencesManager.readPXGroup2() > 5)
                    || (groupPosition == 2 && SharedPreferencesManager.readPXGroup3() > 5)))) {
                vHolder.ll_shoucang_all.setVisibility(View.VISIBLE);

            } else {
                vHolder.ll_shoucang_all.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so the captured groupPosition matches the row
            // being bound, not an earlier use of the recycled view.
            vHolder.ll_shoucang_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a network only a toast is shown and no activity starts.
                    if (!Utility.CheckNetwork(context)) {
                        ToastBasic.showToast(R.string.no_active_network);
                    } else {
                        Intent intent = new Intent(context, PXShouCangAllActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The trimmed group title picks the type: the first two titles give "open"
                        // and "live", the third gives "order", and any other title keeps the
                        // default "open".
                        String tmpType = "open";
                        String tmpGroup = getGroup(groupPosition).toString().trim();
                        if (tmpGroup.equals("今日公开课")) {
                            tmpType = "open";
                        } else if (tmpGroup.equals("今日视频直播课程")) {
                            tmpType = "live";
                        } else if (tmpGroup.equals("理论课程")) {
                            tmpType = "order";
                        }
                        intent.putExtra("group", tmpType);
                        // Passes the hosting activity's id as "day" so the list screen can use it
                        // along with "group".
                        intent.putExtra("day", context.id);
                        ShouCangClassAdapter.this.context.startActivity(intent);
                        // Zero animation resources switch off the transition for the activity just
                        // started.
                        ShouCangClassAdapter.this.context.overridePendingTransition(0, 0);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Fills the szzb_ll sub-layout. With isOpen the price block is hidden and the next-time block
     * shows only when KcUtils.isOverStatus accepts the play status; otherwise the price shows and
     * next-time is hidden.
     */
    private void setLiveKc(ViewHolder vHolder, Map<String, Object> child, boolean isOpen) {
        try {
            TextView clsNameTv = (TextView) vHolder.szzb_ll.findViewById(R.id.classnameTv);
            TextView timeTv = (TextView) vHolder.szzb_ll.findViewById(R.id.timeTv);
            TextView timeTvt = (TextView) vHolder.szzb_ll.findViewById(R.id.timeTvt);
            TextView playStatusTv = (TextView) vHolder.szzb_ll.findViewById(R.id.playstatusTv);
            TextView joinNumTv = (TextView) vHolder.szzb_ll.findViewById(R.id.joinnumTv);
            TextView tcNameTv = (TextView) vHolder.szzb_ll.findViewById(R.id.teachernameIv);
            ImageView logoIv = (ImageView) vHolder.szzb_ll.findViewById(R.id.logoIv);
            ImageView joinIv = (ImageView) vHolder.szzb_ll.findViewById(R.id.joinIv);

            LinearLayout price_ll = (LinearLayout) vHolder.szzb_ll.findViewById(R.id.price_ll);
            TextView priceTv = (TextView) vHolder.szzb_ll.findViewById(R.id.priceTv);

            LinearLayout nexttime_ll = (LinearLayout) vHolder.szzb_ll.findViewById(R.id.nexttime_ll);
            TextView nextTimeTv = (TextView) vHolder.szzb_ll.findViewById(R.id.nexttimeTv);

            String clsName = CommonUtils.getMapValue("classname", child);
            clsNameTv.setText(clsName);
            String time = CommonUtils.getMapValue("time", child);
            timeTv.setText(time);

            String playStatus = CommonUtils.getMapValue("playstatus", child);
            playStatusTv.setText(playStatus);
            // The status badge background comes from KcUtils for the same status text shown in the
            // view.
            playStatusTv.setBackgroundResource(KcUtils.getStatusRes(playStatus));
            String joinNum = CommonUtils.getMapValue("joinnum", child);

            // A joinnum of "-1" hides the count and its icon with INVISIBLE, which keeps their
            // space in the layout. Any other value is shown as given.
            if (joinNum.equals("-1")) {
                joinNumTv.setVisibility(View.INVISIBLE);
                joinIv.setVisibility(View.INVISIBLE);

            } else {
                joinNumTv.setVisibility(View.VISIBLE);
                joinIv.setVisibility(View.VISIBLE);
                joinNumTv.setText(joinNum);
            }
            String tcName = CommonUtils.getMapValue("teachername", child);
            tcNameTv.setText(tcName);
            String logoUrl = CommonUtils.getMapValue("logourl", child);
            // String.replace rewrites every "96.jpg" in the URL, so ".../a96.jpg" becomes
            // ".../a79.jpg"; URLs without that text are loaded unchanged.
            logoUrl = logoUrl.replace("96.jpg", "79.jpg");
            // 加载图片
            mImageLoader.DisplayImage(logoUrl, logoIv);

            // Only the s480 screen type shrinks these texts; other types keep the sizes from the
            // layout.
            switch (Utility.screenType) {
                case Utility.s480:
                    clsNameTv.setTextSize(14);
                    playStatusTv.setTextSize(10);
                    timeTvt.setTextSize(10);
                    timeTv.setTextSize(10);

                    break;
            }

            if (isOpen) {
                price_ll.setVisibility(View.GONE);

                if (KcUtils.isOverStatus(playStatus)) {
                    nexttime_ll.setVisibility(View.VISIBLE);
                    String nextTime = CommonUtils.getMapValue("nexttime", child);
                    nextTimeTv.setText(nextTime);

                } else {
                    nexttime_ll.setVisibility(View.GONE);
                }

            } else {
                price_ll.setVisibility(View.VISIBLE);
                nexttime_ll.setVisibility(View.GONE);

                String price = CommonUtils.getMapValue("price", child);
                priceTv.setText(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Fills the lldb_ll sub-layout. With isLimit the package name shows and the price is hidden;
     * otherwise the price shows and the package name is hidden.
     */
    private void setOrderKc(ViewHolder vHolder, Map<String, Object> child, boolean isLimit) {
        try {
            TextView clsNameTv = (TextView) vHolder.lldb_ll.findViewById(R.id.classnameTv);
            TextView joinNumTv = (TextView) vHolder.lldb_ll.findViewById(R.id.joinnumTv);
            TextView tcNameTv = (TextView) vHolder.lldb_ll.findViewById(R.id.teachernameIv);
            ImageView logoIv = (ImageView) vHolder.lldb_ll.findViewById(R.id.logoIv);

            LinearLayout price_ll = (LinearLayout) vHolder.lldb_ll.findViewById(R.id.price_ll);
            TextView priceTv = (TextView) vHolder.lldb_ll.findViewById(R.id.priceTv);
            LinearLayout packname_ll = (LinearLayout) vHolder.lldb_ll.findViewById(R.id.packname_ll);
            TextView packNameTv = (TextView) vHolder.lldb_ll.findViewById(R.id.packnameTv);
            TextView packNameTvt = (TextView) vHolder.lldb_ll.findViewById(R.id.packnameTvt);
            ImageView newKcIv = (ImageView) vHolder.lldb_ll.findViewById(R.id.newKcIv);
            ImageView joinIv = (ImageView) vHolder.lldb_ll.findViewById(R.id.joinIv);

            String clsName = CommonUtils.getMapValue("classname", child);
            clsNameTv.setText(clsName);
            String joinNum = CommonUtils.getMapValue("joinnum", child);

            // Uses the same "-1" rule as setLiveKc: count and icon become INVISIBLE and keep their
            // space.
            if (joinNum.equals("-1")) {
                joinNumTv.setVisibility(View.INVISIBLE);
                joinIv.setVisibility(View.INVISIBLE);
            } else {
                joinNumTv.setVisibility(View.VISIBLE);
                joinIv.setVisibility(View.VISIBLE);
                joinNumTv.setText(joinNum);

            }

            String tcName = CommonUtils.getMapValue("teachername", child);
            tcNameTv.setText(tcName);

            String isnew = CommonUtils.getMapValue("isnew", child);
            // "1" shows the new-course icon and "0" hides it; any other value leaves the
            // visibility set by the view's previous bind.
            if (isnew.equals("1")) {
                newKcIv.setVisibility(View.VISIBLE);

            } else if (isnew.equals("0")) {
                newKcIv.setVisibility(View.INVISIBLE);
            }

            String logoUrl = CommonUtils.getMapValue("logourl", child);
            logoUrl = logoUrl.replace("96.jpg", "79.jpg");
            // 加载图片

            mImageLoader.DisplayImage(logoUrl, logoIv);

            // Under s480 both package-name texts shrink to 10 along with the class name.
            switch (Utility.screenType) {
                case Utility.s480:
                    clsNameTv.setTextSize(14);
                    packNameTv.setTextSize(10);
                    packNameTvt.setTextSize(10);

                    break;
            }

            if (isLimit) {
                packname_ll.setVisibility(View.VISIBLE);
                price_ll.setVisibility(View.GONE);

                String packName = CommonUtils.getMapValue("packname", child);
                packNameTv.setText(packName);

            } else {
                price_ll.setVisibility(View.VISIBLE);
                packname_ll.setVisibility(View.GONE);

                String price = CommonUtils.getMapValue("price", child);
                priceTv.setText(price);

            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.printStackTrace(e);
        }
    }

    /**
     * Empties the image loader's cache, when one exists, and then the adapter's data.
     */
    public void clearCache() {
        if (mImageLoader != null) {
            mImageLoader.clearCache();
        }
        clearData();
    }

    /**
     * Hands null to addAll; its effect depends on how the base adapter treats a null list.
     */
    public void clearData() {
        addAll(null);
    }

    /**
     * Holds the two sub-layouts found once per view, plus the link view that each bind assigns
     * again for the current type.
     */
    class ViewHolder {
        LinearLayout szzb_ll;
        LinearLayout lldb_ll;
        LinearLayout ll_shoucang_all;

    }

}

/*
 * Drives an expandable list of course search results. Group rows are plain TextViews showing each
 * group's string form. Each child row is a map whose "type" value picks one of two panels: open
 * and live fill the live panel, limit and order fill the order panel, and any other type hides
 * both. Both fillers highlight the keyword set by setKeywords in the class name using KEY_COLOR
 * and load the logo through ImageLoader. clearCache empties the image cache and then the data.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.KcUtils;
import com.talrilia.mobile.com.CommonUtils;

import java.util.Map;

public class KeChengSearchAdapter extends HXBaseExpandableListAdapter2<Map<String,Object>> {
    
    /**
     * An opaque ARGB colour, passed to CommonUtils.spannString for keyword highlighting.
     */
    private static final int KEY_COLOR = 0xFFBB1818;

    /**
     * Holds only the two panel containers; the views inside each panel are looked up again on
     * every bind.
     */
    class ViewHolder{
        LinearLayout szzb_ll;
        LinearLayout lldb_ll;
    }

    private ImageLoader mImageLoader; 
    private String mKeywords;

    public KeChengSearchAdapter(Context context, int resIdGroup, int resIdChild) {
        super(context, resIdGroup, resIdChild);
        // The ImageLoader is created once per adapter and shared by every row, so clearCache
        // affects all of them.
        mImageLoader = new ImageLoader(context);
    }
    
    public void clearData() {
        this.addAll(null);
    }
    
    public void setKeywords(String keywords) {
        // Does not refresh the list; rows pick up the new keyword only when they are bound again.
        mKeywords = keywords;
    }
    
    @Override
    public void bindGroupView(View convertView, Object group,
            int groupPosition, boolean isExpanded) {
        // The group layout's root view must be a TextView, since it is cast directly.
        TextView groupTitle = (TextView) convertView;
        // String.valueOf turns a null group into the text "null" rather than failing.
        groupTitle.setText(String.valueOf(getGroup(groupPosition)));
    }

    @Override
    public void bindChildView(View convertView, Map<String,Object> child,
            int groupPosition, int childPosition, boolean isLastChild) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder is built on the first bind of a child view and kept in its tag, so later
        // binds reuse the two panel lookups.
        if (holder == null){
            holder = new ViewHolder();
            holder.szzb_ll = (LinearLayout) convertView.findViewById(R.id.px_szzb_ll);
            holder.lldb_ll = (LinearLayout) convertView.findViewById(R.id.px_lldb_ll);
            convertView.setTag(holder);
        }
        String type = CommonUtils.getMapValue("type", child);
        // Matching ignores case, so "OPEN" and "Live" select the same branches as "open" and
        // "live"; a missing or unknown type hides both panels.
        if ("open".equalsIgnoreCase(type)){
            holder.szzb_ll.setVisibility(View.VISIBLE);
            holder.lldb_ll.setVisibility(View.GONE);
            setLiveKc(holder, child, true);
        } else if ("live".equalsIgnoreCase(type)){
            holder.szzb_ll.setVisibility(View.VISIBLE);
            holder.lldb_ll.setVisibility(View.GONE);
            setLiveKc(holder, child, false);
        } else if ("limit".equalsIgnoreCase(type)){
            holder.lldb_ll.setVisibility(View.VISIBLE);
            holder.szzb_ll.setVisibility(View.GONE);
            setOrderKc(holder, child, true);
        } else if ("order".equalsIgnoreCase(type)){
            holder.lldb_ll.setVisibility(View.VISIBLE);
            holder.szzb_ll.setVisibility(View.GONE);
            setOrderKc(holder, child, false);
        } else {
            holder.lldb_ll.setVisibility(View.GONE);
            holder.szzb_ll.setVisibility(View.GONE);
        }
    }
    
    private void setLiveKc(ViewHolder holder, final Map<String,Object> child, boolean isOpen) {
        TextView clsNameTv = (TextView)holder.szzb_ll.findViewById(R.id.classnameTv);
        TextView timeTv = (TextView)holder.szzb_ll.findViewById(R.id.timeTv);
        TextView playStatusTv = (TextView)holder.szzb_ll.findViewById(R.id.playstatusTv);
        ImageView joinIv = (ImageView)holder.szzb_ll.findViewById(R.id.joinIv);
        TextView joinNumTv = (TextView)holder.szzb_ll.findViewById(R.id.joinnumTv);
        TextView tcNameTv = (TextView)holder.szzb_ll.findViewById(R.id.teachernameIv);
        ImageView logoIv = (ImageView)holder.szzb_ll.findViewById(R.id.logoIv);
        LinearLayout price_ll = (LinearLayout)holder.szzb_ll.findViewById(R.id.price_ll);
        TextView priceTv = (TextView)holder.szzb_ll.findViewById(R.id.priceTv);
        LinearLayout nexttime_ll = (LinearLayout)holder.szzb_ll.findViewById(R.id.nexttime_ll);
        TextView nextTimeTv = (TextView)holder.szzb_ll.findViewById(R.id.nexttimeTv);
        
        String clsName = CommonUtils.getMapValue("classname", child);
        clsNameTv.setText(CommonUtils.spannString(clsName, mKeywords, KEY_COLOR));
        
        String time = CommonUtils.getMapValue("time", child);
        timeTv.setText(time);
        
        String playStatus = CommonUtils.getMapValue("playstatus", child);
        playStatusTv.setText(playStatus);
        // The badge background comes from KcUtils.getStatusRes for the same status text that is
        // shown.
        playStatusTv.setBackgroundResource(KcUtils.getStatusRes(playStatus));
        
        String joinNum = CommonUtils.getMapValue("joinnum", child);
        if (KcUtils.isShowJoinNum(joinNum)){
            joinIv.setVisibility(View.VISIBLE);
            joinNumTv.setVisibility(View.VISIBLE);
            joinNumTv.setText(joinNum);
        } else {
            // INVISIBLE keeps the space of the icon and count, so the other views in the row do
            // not move when no count is shown.
            joinIv.setVisibility(View.INVISIBLE);
            joinNumTv.setVisibility(View.INVISIBLE);
        }
        
        String tcName = CommonUtils.getMapValue("teachername", child);
        tcNameTv.setText(tcName);
        
        String logoUrl = CommonUtils.getMapValue("logourl", child);
        if (!CommonUtils.isEmpty(logoUrl)){
            // Every occurrence of "96.jpg" in the URL is rewritten, e.g. ".../a_96.jpg" becomes
            // ".../a_79.jpg"; R.drawable.live_red is passed to DisplayImage as its default image.
            logoUrl = logoUrl.replace("96.jpg", "79.jpg");
            mImageLoader.DisplayImage(logoUrl, logoIv, R.drawable.live_red);
        }
        // Open courses never show a price and show the next time only when KcUtils.isOverStatus
        // holds for the status; live courses always show the price and never the next time.
        if (isOpen) {
            price_ll.setVisibility(View.GONE);
            if (KcUtils.isOverStatus(playStatus)){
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
    }
    
    private void setOrderKc(ViewHolder holder, final Map<String,Object> child, boolean isLimit) {
        final TextView clsNameTv = (TextView)holder.lldb_ll.findViewById(R.id.classnameTv);
        final ImageView joinIv = (ImageView)holder.lldb_ll.findViewById(R.id.joinIv);
        final TextView joinNumTv = (TextView)holder.lldb_ll.findViewById(R.id.joinnumTv);
        TextView tcNameTv = (TextView)holder.lldb_ll.findViewById(R.id.teachernameIv);
        final ImageView logoIv = (ImageView)holder.lldb_ll.findViewById(R.id.logoIv);
        LinearLayout price_ll = (LinearLayout)holder.lldb_ll.findViewById(R.id.price_ll);
        TextView priceTv = (TextView)holder.lldb_ll.findViewById(R.id.priceTv);
        LinearLayout packname_ll = (LinearLayout)holder.lldb_ll.findViewById(R.id.packname_ll);
        TextView packNameTv = (TextView)holder.lldb_ll.findViewById(R.id.packnameTv);
        
        String clsName = CommonUtils.getMapValue("classname", child);
        // 转半角
        if(!CommonUtils.isEmpty(clsName)){
            clsName = ToDBC(clsName);
        }
        
        clsNameTv.setText(CommonUtils.spannString(clsName, mKeywords, KEY_COLOR));
        
        
        String joinNum = CommonUtils.getMapValue("joinnum", child);
        if (KcUtils.isShowJoinNum(joinNum)){
            joinIv.setVisibility(View.VISIBLE);
            joinNumTv.setVisibility(View.VISIBLE);
            joinNumTv.setText(joinNum);
        } else {
            joinIv.setVisibility(View.INVISIBLE);
            joinNumTv.setVisibility(View.INVISIBLE);
        }
        
        String tcName = CommonUtils.getMapValue("teachername", child);
        tcNameTv.setText(tcName);
        
        String logoUrl = CommonUtils.getMapValue("logourl", child);
        if (!CommonUtils.isEmpty(logoUrl)){
            logoUrl = logoUrl.replace("96.jpg", "79.jpg");
            mImageLoader.DisplayImage(logoUrl, logoIv, R.drawable.live_red);
        }
        
        // Limit courses show the package name in place of the price; order courses show the price
        // and hide the package name.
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
    }
    
    /**
     * 全角转半角
     * 
     * @param input
     *            String.
     * @return 半角字符串.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space 12288 becomes the ordinary space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Each char from 65281 to 65374 moves down by 65248, e.g. 65313 (full-width A) becomes
            // 65 ("A").
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    
    public void clearCache() {
        // Clears the loader's cache only when the loader exists, then empties the list data.
        if (mImageLoader != null){
            mImageLoader.clearCache();
        }
        clearData();
    }

}

/*
 * Binds report rows (institution, title, date) from maps into a three-column item layout handled
 * by HXBaseAdapter. The night-mode flag is read at construction and replaced by onNightModeChange,
 * and bindView reads it to choose the text color. Page number and page count start at 1 and are
 * reset by clear, while the EPS and industry strings are only stored for callers.
 */
package com.talrilia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.HXBaseAdapter;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.util.ThemeUtils;

import java.util.Map;

public class ReportAdapter extends HXBaseAdapter<Map<String, Object>> {
    private boolean isNight = false;
    private int mPageNum = 1;
    private int mPageCount = 1;
    private String mEps = null;
    private String mIndustry;
    
	public ReportAdapter(Context context, int itemResId) {
		super(context, itemResId);
		mPageNum = 1;
		mPageCount = 1;
		// Takes the theme mode at creation; it decides the text color until onNightModeChange
		// replaces it.
		isNight = ThemeUtils.getMode(context);
	}

	@Override
	public void clear() {
		mPageNum = 1;
		mPageCount = 1;
		super.clear();
	}
	
	public void onNightModeChange(boolean isNight) {
	    // Only stores the flag and redraws nothing here; the new color applies to rows as bindView
	    // next runs for them.
	    this.isNight = isNight;
	}
	
    class ViewHolder {
        
        TextView tv_jigou;
        TextView tv_biaoti;
        TextView tv_riqi;
    }
	
	@Override
	public void bindView(int position, View view) {
		// The holder is cached in the view's tag so the three lookups run once per created view.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tv_jigou = (TextView) view.findViewById(R.id.report_list_tv_jigou);
			holder.tv_biaoti = (TextView) view.findViewById(R.id.report_list_tv_biaoti);
			holder.tv_riqi = (TextView) view.findViewById(R.id.report_list_tv_riqi);
			view.setTag(holder);
		}
		int textColor = ThemeUtils.getColor(getContext(), ThemeUtils.COLOR_KEY_SLIDABLE_LIST_UNCHANGE,
				isNight);
		holder.tv_jigou.setTextColor(textColor);
		holder.tv_biaoti.setTextColor(textColor);
		holder.tv_riqi.setTextColor(textColor);

		Map<String, Object> item = getItem(position);
		if (!CommonUtils.isEmpty(item)) {
			String defaultValue = "--";
			
			String jigou = CommonUtils.getMapValue("institution",item,defaultValue);
			holder.tv_jigou.setText(jigou);
			
			String biaoti = CommonUtils.getMapValue("title",item,defaultValue);		
			holder.tv_biaoti.setText(biaoti);
			
			String riqi = CommonUtils.getMapValue("gradetime",item,defaultValue);		
			// Missing values show "--". Dates longer than five characters drop their first five,
			// turning "YYYY-MM-DD" into "MM-DD".
			holder.tv_riqi.setText(riqi.length() > 5 ? riqi.substring(5) : riqi);
		}
	}

	public void setPageNum(int pageNum){
		this.mPageNum = pageNum;
	}
	
	public int getPageNum(){
		return this.mPageNum;
	}
	
	public void setPageCount(int pageCount){
		this.mPageCount = pageCount;
	}
	
	public int getPageCount(){
		return this.mPageCount;
	}
	
	public String getEps() {
		return this.mEps;
	} 
	
	public void setEps(String eps) {
		this.mEps = eps;
	}
	
    public String getIndustry() {
		return mIndustry;
	}

	public void setIndustry(String industry) {
		this.mIndustry = industry;
	}
	
}

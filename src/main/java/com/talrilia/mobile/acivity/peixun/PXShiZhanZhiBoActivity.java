/*
 * Shows a two-tab list of courses, and each tab gets its own adapter keyed by a string resource
 * used as a request ID. getRequestID maps a tab index back to the same IDs the tabs were created
 * with. The adapter's bindView fills a row from a KeChengData item. The request ID picks which
 * extra block the row shows: next time on the first tab, price on the second.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class PXShiZhanZhiBoActivity extends PXKeChengBasicActivity {
	
	@Override
	public void initViewList() { 
		// The order of addTab calls has to match getRequestID. Index 0 carries
		// COMMAND_PX_KC_SZZB_GKK and index 1 carries COMMAND_PX_KC_SZZB_QB.
		this.addTab("今日公开课", new ShiZhanZhiBoAdapter(this, R.layout.px_szzb_list_item, R.string.COMMAND_PX_KC_SZZB_GKK));
		this.addTab("全部", new ShiZhanZhiBoAdapter(this, R.layout.px_szzb_list_item, R.string.COMMAND_PX_KC_SZZB_QB));
		
	}
	
	@Override
	public int getRequestID(int index) {
		// Any index other than 0 or 1 falls through the switch and returns -1.
		int requestID = -1;
		switch(index) {
		case 0:
			requestID = R.string.COMMAND_PX_KC_SZZB_GKK;
			break;
		case 1:
			requestID = R.string.COMMAND_PX_KC_SZZB_QB;
			break;
		}
		
		return requestID;
	}
	
	class ShiZhanZhiBoAdapter extends KeChengAdapter {

		public ShiZhanZhiBoAdapter(Context context, int itemLayoutId,
				int requestID) {
			super(context, itemLayoutId, requestID);
		}
		
		@Override
		public void bindView(int position, View view) {
			// The holder is cached in the view's tag, so all eleven lookups run only once per
			// inflated row.
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder == null) { 
				holder = new ViewHolder(); 
				holder.classNameTv = (TextView)view.findViewById(R.id.classnameTv);
				holder.timeTv = (TextView)view.findViewById(R.id.timeTv);
				holder.playstatusTv = (TextView)view.findViewById(R.id.playstatusTv);
				holder.joinIv = (ImageView)view.findViewById(R.id.joinIv);
				holder.joinnumTv = (TextView)view.findViewById(R.id.joinnumTv);
				holder.teachernameTv = (TextView)view.findViewById(R.id.teachernameIv); 
				holder.logoIv = (ImageView)view.findViewById(R.id.logoIv);
				holder.price_ll = (LinearLayout)view.findViewById(R.id.price_ll);
				holder.priceTv = (TextView)view.findViewById(R.id.priceTv);
				holder.nexttime_ll = (LinearLayout)view.findViewById(R.id.nexttime_ll);
				holder.nexttimeTv = (TextView)view.findViewById(R.id.nexttimeTv); 
				view.setTag(holder); 
			}
			 
			// A null item leaves every view in the row untouched.
			KeChengData kcd = this.getItem(position); 
			if(kcd != null) {
				String clsName = kcd.getClassname();
				holder.classNameTv.setText(clsName);
				
				String time = kcd.getTime();
				holder.timeTv.setText(time);
				
				String playstatus = kcd.getPlaystatus();
				holder.playstatusTv.setText(playstatus);
				holder.playstatusTv.setBackgroundResource(KcUtils.getStatusRes(playstatus));
				
				String joinNum = kcd.getJoinnum();
				if(KcUtils.isShowJoinNum(joinNum)) {
					holder.joinIv.setVisibility(View.VISIBLE);
					holder.joinnumTv.setVisibility(View.VISIBLE);
					holder.joinnumTv.setText(joinNum);
				} else {
					// INVISIBLE rather than GONE keeps the icon's and count's space, so the row
					// layout does not shift when the count is hidden.
					holder.joinIv.setVisibility(View.INVISIBLE);
					holder.joinnumTv.setVisibility(View.INVISIBLE);
				}
				
				String tcName = kcd.getTeachername();
				holder.teachernameTv.setText(tcName);
				
				String logoUrl = kcd.getLogourl();
				if(!CommonUtils.isEmpty(logoUrl)) {
					// Every "96.jpg" in the URL becomes "79.jpg" before loading. A URL without
					// that text is loaded unchanged.
					logoUrl = logoUrl.replace("96.jpg", "79.jpg");
					PXShiZhanZhiBoActivity.this.getImageLoader().DisplayImage(logoUrl, holder.logoIv, R.drawable.live_red);
				}
				
				// Each branch sets the visibility of both price_ll and nexttime_ll, so a reused
				// row never keeps the state from a previous item. On the first tab the price is
				// hidden, and the next time shows only when KcUtils.isOverStatus accepts the
				// status.
				if(this.getRequestID() == R.string.COMMAND_PX_KC_SZZB_GKK) {
					holder.price_ll.setVisibility(View.GONE);
					if(KcUtils.isOverStatus(playstatus)) {
						holder.nexttime_ll.setVisibility(View.VISIBLE);
						String nextTime = kcd.getNexttime();
						holder.nexttimeTv.setText(nextTime);
					} else {
						holder.nexttime_ll.setVisibility(View.GONE);
					}
				} else {
					holder.price_ll.setVisibility(View.VISIBLE);
					holder.nexttime_ll.setVisibility(View.GONE);
					String price = kcd.getPrice();
					holder.priceTv.setText(price);
				}
			}
		}
		
		class ViewHolder {
			TextView classNameTv;
			TextView timeTv; 
			TextView playstatusTv;
			ImageView joinIv;
			TextView joinnumTv;
			TextView teachernameTv;
			ImageView logoIv;
			LinearLayout price_ll;
			TextView priceTv;
			LinearLayout nexttime_ll;
			TextView nexttimeTv;
		}
	}

}

/*
 * Two-tab course screen: tab 0 and tab 1 each get a LiLunDianBoAdapter tied to its own request
 * command. getRequestID returns the matching command for each index, which lets the base class
 * route replies to the right tab. The adapter binds course fields to a row and chooses a pack-name
 * block or a price block based on its request command.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class PXLiLunDianBoActivity extends PXKeChengBasicActivity {

	@Override
	public void initViewList() {
		// The order must match getRequestID: index 0 is the limited-time command and index 1 is
		// the all-courses command.
		addTab("限时免费", new LiLunDianBoAdapter(this, R.layout.px_lldb_list_item, R.string.COMMAND_PX_KC_LLDB_XM));
		addTab("全部课程", new LiLunDianBoAdapter(this, R.layout.px_lldb_list_item, R.string.COMMAND_PX_KC_LLDB_QB));
	}
	
	@Override
	public int getRequestID(int index) {
		int requestID;
		switch (index) {
		case 0:
			requestID = R.string.COMMAND_PX_KC_LLDB_XM;
			break;
		case 1:
			requestID = R.string.COMMAND_PX_KC_LLDB_QB;
			break;
		default:
			// Any other index gives -1, which matches no reply, so setDataList and
			// setDataListError ignore that data.
			requestID = -1;
			break;
		}
		return requestID;
	}
	
	/**
	 * 理论点拨适配器
	 */
	class LiLunDianBoAdapter extends KeChengAdapter{

		public LiLunDianBoAdapter(Context context, int itemResId, int requestID) {
			super(context, itemResId, requestID);
		}

		@Override
		public void bindView(int index, View view) {
			// The ViewHolder is stored in the row's tag, so the lookups run only once per recycled
			// row.
			ViewHolder holder = (ViewHolder)view.getTag();
			if(holder == null){
				holder = new ViewHolder();
				holder.classNameTv = (TextView)view.findViewById(R.id.classnameTv);
				holder.joinIv = (ImageView)view.findViewById(R.id.joinIv);
				holder.joinnumTv = (TextView)view.findViewById(R.id.joinnumTv);
				holder.teachernameTv = (TextView)view.findViewById(R.id.teachernameIv);
				holder.logoIv = (ImageView)view.findViewById(R.id.logoIv);
				holder.newKcIv = (ImageView)view.findViewById(R.id.newKcIv);
				holder.price_ll = (LinearLayout) view.findViewById(R.id.price_ll);
				holder.priceTv = (TextView) view.findViewById(R.id.priceTv);
				holder.packname_ll = (LinearLayout) view.findViewById(R.id.packname_ll);
				holder.packnameTv = (TextView) view.findViewById(R.id.packnameTv);
				view.setTag(holder);
			}
			KeChengData kcd = getItem(index);
			// A null item skips binding, and a recycled row keeps its previous content.
			if(kcd != null){
				String clsName = kcd.getClassname();
				holder.classNameTv.setText(clsName);
				
				String joinNum = kcd.getJoinnum();
				// INVISIBLE rather than GONE keeps the space for the join count, so the row layout
				// does not shift.
				if(KcUtils.isShowJoinNum(joinNum)){
					holder.joinIv.setVisibility(View.VISIBLE);
					holder.joinnumTv.setVisibility(View.VISIBLE);
					holder.joinnumTv.setText(joinNum);
				}else{
					holder.joinIv.setVisibility(View.INVISIBLE);
					holder.joinnumTv.setVisibility(View.INVISIBLE);
				}
				
				String tcName = kcd.getTeachername();
				holder.teachernameTv.setText(tcName);
				
				String logoUrl = kcd.getLogourl();
				// An empty URL leaves logoIv unchanged. Otherwise "96.jpg" is rewritten to
				// "79.jpg" before loading.
				if(!CommonUtils.isEmpty(logoUrl)){
					logoUrl = logoUrl.replace("96.jpg", "79.jpg");
					PXLiLunDianBoActivity.this.getImageLoader().DisplayImage(logoUrl, holder.logoIv, R.drawable.live_red);
				}
				// The limited-time tab shows the pack name, and every other tab shows the price.
				if(getRequestID() == R.string.COMMAND_PX_KC_LLDB_XM) {
					holder.packname_ll.setVisibility(View.VISIBLE);
					holder.price_ll.setVisibility(View.GONE);
					holder.packnameTv.setText(kcd.getPackname());
				} else {
					holder.price_ll.setVisibility(View.VISIBLE);
					holder.packname_ll.setVisibility(View.GONE);
					holder.priceTv.setText(kcd.getPrice());
				}
				// A new flag of "1", in any case, shows the new-course marker; a null flag hides
				// it.
				boolean isNewKc = "1".equalsIgnoreCase(kcd.getNewKcFlag());
				holder.newKcIv.setVisibility(isNewKc ? View.VISIBLE : View.GONE);
			}
		}
		
		class ViewHolder{
			TextView classNameTv;
			ImageView joinIv;
			TextView joinnumTv;
			ImageView logoIv;
			TextView teachernameTv;
			ImageView newKcIv;//标注新课
			LinearLayout price_ll;
			TextView priceTv;
			LinearLayout packname_ll;
			TextView packnameTv;
		}
	}
}

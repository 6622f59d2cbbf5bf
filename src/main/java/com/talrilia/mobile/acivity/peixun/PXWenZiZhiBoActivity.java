/*
 * Shows two tabbed course lists, a text-live list and a VIP list, each backed by its own adapter
 * built with request kind KF or VIP. initViewList adds the tabs in that order, so getRequestID
 * maps tab 0 to KF and tab 1 to VIP. Each adapter fills recycled rows from KeChengData items, and
 * whether a row shows a price depends on its adapter's kind.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

public class PXWenZiZhiBoActivity extends PXKeChengBasicActivity{
	/**
	 * String resource ids used as request kinds; they are what getRequestID returns and what
	 * bindView compares against.
	 */
	public static final int KF = R.string.COMMAND_PX_KC_WZZB_KF;
	public static final int VIP = R.string.COMMAND_PX_KC_WZZB_VIP;

	@Override
	public void initViewList() {
		addTab("文字直播", new WenZiZhiBoAdapter(this,
				R.layout.px_wzzb_list_item, KF));
		addTab("VIP直播", new WenZiZhiBoAdapter(this,
				R.layout.px_wzzb_list_item, VIP));
	}

	@Override
	public int getRequestID(int position) {
		// Any position other than the two tabs added in initViewList yields -1.
		int kind = -1;
		switch (position) {
		case 0:
			kind = KF;
			break;
		case 1:
			kind = VIP;
			break;

		default:
			break;
		}
		return kind;
	}
	class WenZiZhiBoAdapter extends KeChengAdapter{
		public WenZiZhiBoAdapter(Context context, int resource,
				int kind) {
			super(context, resource, kind);
		}

		@Override
		public void bindView(int selectedItem, View vItem) {
			// The holder stored in the view's tag on first bind spares repeated findViewById
			// lookups; a view with no tag builds one.
			ViewHolder holder = (ViewHolder)vItem.getTag();
			if(holder==null){
				holder = new ViewHolder();
				holder.classNameTv = (TextView)vItem.findViewById(R.id.classnameTv);
				holder.joinIv = (ImageView)vItem.findViewById(R.id.joinIv);
				holder.joinnumTv = (TextView)vItem.findViewById(R.id.joinnumTv);
				holder.teachernameTv = (TextView)vItem.findViewById(R.id.teachernameIv);
				holder.logoIv = (ImageView)vItem.findViewById(R.id.logoIv);
				holder.price_ll=(LinearLayout)vItem.findViewById(R.id.price_ll);
				holder.priceTv=(TextView)vItem.findViewById(R.id.priceTv);
				vItem.setTag(holder);
			}
			final KeChengData data = getItem(selectedItem);
			if (data != null) {
				String str = data.getClassname();
				holder.classNameTv.setText(str);
				str = data.getJoinnum();
				if (KcUtils.isShowJoinNum(str)) {
					holder.joinIv.setVisibility(View.VISIBLE);
					holder.joinnumTv.setVisibility(View.VISIBLE);

					holder.joinnumTv.setText(str);
				} else{
					// INVISIBLE rather than GONE keeps the hidden join count's space in the
					// layout.
					holder.joinIv.setVisibility(View.INVISIBLE);
					holder.joinnumTv.setVisibility(View.INVISIBLE);
				}
					
				
				
				str=data.getTeachername();
				holder.teachernameTv.setText(str);

				 str=data.getLogourl();
				if (!CommonUtils.isEmpty(str)) {
					// Every occurrence of 96.jpg in the URL becomes 79.jpg, so .../logo96.jpg
					// loads .../logo79.jpg; live_red is passed as the fallback drawable.
					PXWenZiZhiBoActivity.this.getImageLoader().DisplayImage(
							str.replace("96.jpg", "79.jpg"), holder.logoIv,
							R.drawable.live_red);
				}
				// 非KF请求才显示价格标签
				if (getRequestID() == KF) {
					// For KF the price row is removed and the join icon is pinned to the parent's
					// bottom, only when the icon's parent is a RelativeLayout.
					holder.price_ll.setVisibility(View.GONE);
					if (holder.joinIv.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
						RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) holder.joinIv.getLayoutParams();
						layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						holder.joinIv.setLayoutParams(layout);
					}
				} else {
					holder.price_ll.setVisibility(View.VISIBLE);
					holder.priceTv.setText(data.getPrice());
				}
			}
		}
		class ViewHolder{
			TextView classNameTv;
			ImageView joinIv;
			TextView joinnumTv;
			TextView teachernameTv;
			ImageView logoIv;
			LinearLayout price_ll;
			TextView priceTv;
		}
	}
}

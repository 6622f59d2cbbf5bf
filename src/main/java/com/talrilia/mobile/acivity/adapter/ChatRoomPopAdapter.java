/*
 * Binds chat room entries, each held as a map, into a popup list that shows the room's name and
 * whether the room is paid or free.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.com.CommonUtils;

import java.util.List;
import java.util.Map;

public class ChatRoomPopAdapter extends HXBaseAdapter<Map<String, Object>> {
	
	public ChatRoomPopAdapter(Context context, int resId,
			List<Map<String, Object>> data) {
		super(context, resId, data);		
	}

	@Override
	public void bindView(int position, View view) {
		ViewHolder viewHolder =(ViewHolder)view.getTag(); 
		// The holder is created on the first bind of a view and kept in its tag, so later binds
		// skip the view lookups.
		if(viewHolder == null){
			viewHolder = new ViewHolder();
			viewHolder.tv1 = (TextView)view.findViewById(R.id.pop_chatroom_name);
			viewHolder.tv2 = (TextView)view.findViewById(R.id.pop_chatroom_type);
			view.setTag(viewHolder);
		}
		Map<String, Object> map = this.getItem(position);
		viewHolder.tv1.setText(CommonUtils.getMapValue("RoomName", map));
		// A RoomType equal to 1 shows the paid label with the VIP background; any other value
		// shows the free label with the free background.
		if("1".equalsIgnoreCase(CommonUtils.getMapValue("RoomType", map))){
			viewHolder.tv2.setText("收费");
			viewHolder.tv2.setBackgroundResource(R.drawable.px_gzs_chatroom_vip_bg);
		}else{
			viewHolder.tv2.setText("免费");
			viewHolder.tv2.setBackgroundResource(R.drawable.px_gzs_chatroom_free_bg);
		}
	}	
	
	class ViewHolder{
		TextView tv1;
		TextView tv2;
	} 
}

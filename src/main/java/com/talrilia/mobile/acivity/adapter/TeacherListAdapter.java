/*
 * Binds grouped teacher records, each a string-keyed map, into an expandable list. Group rows show
 * the text of getGroup, and child rows show name, intro, sign-up count, avatar and a follow icon.
 * One shared click listener reads the row map stored on the follow icon's tag and passes it to the
 * registered OnTeacherFollowListener. The icon's selected state flips only when that listener
 * reports success. clearCache empties the adapter's own ImageLoader cache and then resets the list
 * data.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.KcUtils;
import com.talrilia.mobile.com.CommonUtils;

import java.util.List;
import java.util.Map;

public class TeacherListAdapter extends HXBaseExpandableListAdapter2<Map<String, Object>>
{
	private ImageLoader mImageLoader;
	
	public interface ResKey
	{
		String ID = "id"; // 老师id
		String NAME = "name"; // 老师名称
		String INTRO = "intro"; // 老师简介
		String LOGOURL = "logourl"; // 老师头像地址
		String JOINNUM = "joinnum"; // 报名人数
		String ISFOLLOW = "isfollow"; // 是否已关注老师
	}
	
	public interface OnTeacherFollowListener
	{
		/**
		 * Receives the row map and the requested new state, which is the opposite of the icon's
		 * current selection; returning true makes the adapter flip the icon.
		 */
		boolean onFollow(Map<String, Object> data, boolean isFollow);
	}
	
	private OnTeacherFollowListener mFollowListener;
	
	public TeacherListAdapter(Context context, int groupId, int childId)
	{
		this(context, groupId, childId, null);
	}
	
	public TeacherListAdapter(Context context, int groupId, int childId, List<Pair<String, List<Map<String, Object>>>> list)
	{
		super(context, groupId, childId, list);
		
		mImageLoader = new ImageLoader(context);
	}
	
	public void setFollowListener(OnTeacherFollowListener followListener)
	{
		mFollowListener = followListener;
	}
	
	@Override
	public void bindGroupView(View groupView, Object data, int groupPosition, boolean isShowTipView)
	{
		TextView groupNameTv = (TextView) groupView;
		// String.valueOf turns a null group into the text "null" instead of throwing.
		String groupName = String.valueOf(getGroup(groupPosition));
		groupNameTv.setText(groupName);
	}
	
	@Override
	public void bindChildView(View childView, Map<String, Object> data, int groupPosition, int childPosition,
			boolean isLastChild)
	{
		// The holder is kept on the view's tag, so findViewById runs only the first time a
		// recycled child view is bound.
		ViewHolder holder = (ViewHolder) childView.getTag();
		if (holder == null)
		{
			holder = new ViewHolder();
			holder.logoIv = (ImageView) childView.findViewById(R.id.logoIv);
			holder.teachernameTv = (TextView) childView.findViewById(R.id.teachernameTv);
			holder.teacherintroTv = (TextView) childView.findViewById(R.id.teacherintroTv);
			holder.joinnumTv = (TextView) childView.findViewById(R.id.joinnumTv);
			holder.followIv = (ImageView) childView.findViewById(R.id.followIv);
			
			childView.setTag(holder);
		}
		
		if (data != null)
		{
			// 设置老师名称
			String tcName = CommonUtils.getMapValue(ResKey.NAME, data);
			holder.teachernameTv.setText(tcName);
			// 设置老师简介
			String tcInfo = CommonUtils.getMapValue(ResKey.INTRO, data);
			holder.teacherintroTv.setText(tcInfo);
			// 设置报名人数
			String joinNum = CommonUtils.getMapValue(ResKey.JOINNUM, data);
			// Only a count of "-1" hides the field; INVISIBLE keeps its layout space so the row
			// does not shift.
			if (KcUtils.isShowJoinNum(joinNum))
			{
				holder.joinnumTv.setVisibility(View.VISIBLE);
				holder.joinnumTv.setText(joinNum);
			}
			else
			{
				holder.joinnumTv.setVisibility(View.INVISIBLE);
			}
			// 设置老师头像
			String logoUrl = CommonUtils.getMapValue(ResKey.LOGOURL, data);
			if (!TextUtils.isEmpty(logoUrl))
			{
				// The "96.jpg" ending is swapped for "79.jpg" before loading, and
				// R.drawable.live_red is passed as the loader's drawable argument.
				logoUrl = logoUrl.replace("96.jpg", "79.jpg");
				mImageLoader.DisplayImage(logoUrl, holder.logoIv, R.drawable.live_red);
			}
			// 设置关注
			boolean isFollow = "1".equalsIgnoreCase(CommonUtils.getMapValue(ResKey.ISFOLLOW, data));
			// The tag carries this row's map to the shared click listener, which has no other way
			// to know which teacher was tapped.
			holder.followIv.setTag(data);
			holder.followIv.setSelected(isFollow);
			holder.followIv.setOnClickListener(mOnClickListener);
		}
	}
	
	public void clearCache()
	{
		if (mImageLoader != null)
		{
			mImageLoader.clearCache();
		}
		// The image cache is cleared before the list data is reset through addAll(null).
		addAll(null);
	}
	
	class ViewHolder
	{
		ImageView logoIv; // 老师图标
		TextView teachernameTv; // 老师名称
		TextView teacherintroTv; // 老师简介
		TextView joinnumTv; // 报名人数
		ImageView followIv; // 关注
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Clicks do nothing when the tag is null or empty or no listener is set. For example,
			// an unselected icon sends onFollow(data, true), and only a true result selects it, so
			// a failed request leaves the icon unchanged.
			Map<String, Object> data = (Map<String, Object>) v.getTag();
			if (data != null && data.size() > 0)
			{
				if (mFollowListener != null)
				{
					boolean ret = mFollowListener.onFollow(data, !v.isSelected());
					if (ret)
					{
						v.setSelected(!v.isSelected());
					}
				}
			}
		}
	};
}

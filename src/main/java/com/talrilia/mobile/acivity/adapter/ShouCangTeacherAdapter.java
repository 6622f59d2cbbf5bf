/*
 * Binds a list of followed teachers (PXTeacherData) into item views for PXShouCangActivity and
 * keeps the paging counters used to load more pages. Tapping an item row opens that teacher's
 * studio screen. Tapping the follow icon, or calling showPop for the chief teacher, builds a
 * PopMenu whose two actions set or clear the chief teacher, or unfollow a teacher. Each action
 * queues a request on the activity, updates the activity's teacher field and its layout
 * visibility, writes the stored chief id, and changes this adapter's list. isShouxi picks the
 * menu's mode and must be set before a PopMenu is built: the item icon sets it false and showPop
 * sets it true.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.peixun.KeChengData;
import com.talrilia.mobile.acivity.peixun.PXGongZuoShiActivity;
import com.talrilia.mobile.acivity.peixun.PXShouCangActivity;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.PXNewPointPackage;
import com.talrilia.mobile.data.entity.PXTeacherData;
import com.talrilia.mobile.network.Network;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.mobile.util.DebugLog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 首页－－－学习－－－学习中心－－－收藏的老师
 */
public class ShouCangTeacherAdapter extends HXBaseAdapter<PXTeacherData> {

	private OnTeacherFollowListener mFollowListener;
	/**
	 * 请求包的标示符
	 */
	private int requestID;

	/**
	 * Paging counters both start at 1, and the setters clamp them to at least 1, so canRequestMore
	 * stays false until a larger page count is set.
	 */
	private int pageindex, pagecount;
	private ImageLoader mImageLoader;
	private PXShouCangActivity context;

	public ShouCangTeacherAdapter(PXShouCangActivity activity, int layoutId, int requestID, LinearLayout pxTabMenu) {
		super(activity, layoutId);
		// One loader per adapter, used by bindView to fetch each teacher's logo into its
		// ImageView.
		mImageLoader = new ImageLoader(activity);
		context = activity;
		this.requestID = requestID;
		this.pxTabMenu = pxTabMenu;
		initPage();
	}

	/**
	 * Holds only the most recently opened menu; each tap replaces it with a new instance.
	 */
	public PopMenu popMenu;
	private LinearLayout pxTabMenu;
	/**
	 * True when the menu was opened through showPop for the chief teacher, false when it was
	 * opened from a list item. PopMenu reads it when choosing its label and again when an action
	 * is clicked.
	 */
	public boolean isShouxi;

	public void setFollowListener(OnTeacherFollowListener followListener) {
		this.mFollowListener = followListener;
	}

	/**
	 * 做分页请求数据使用的初始化
	 */
	private void initPage() {
		pageindex = 1;
		pagecount = 1;
	}

	public int getRequestID() {
		return requestID;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		// Any value below 1, for example 0 or -3, is stored as 1.
		this.pageindex = Math.max(pageindex, 1);
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = Math.max(pagecount, 1);
	}

	public boolean canRequestMore() {
		// Worked example: pageindex 2 with pagecount 5 gives true; pageindex 5 with pagecount 5
		// gives false.
		return pageindex < pagecount;
	}


	/**
	 * Id of the last chief teacher cleared here, sent by a later follow or unfollow in place of an
	 * empty or "0" id.
	 */
	private String tmpId = "0";

	/**
	 * ListView 的每个item的布局的内容配置（关键布局控件以InnerClass ViewHolder作为持有者，
	 * 方便convertView作为缓存复用的时候快读引用controls）
	 * @param position
	 * 				表示当前绑定的item 数据data的索引
	 * @param view
	 * 				item 布局
	 */
	@Override
	public void bindView(int position, View view) {

		try {
			// The holder is attached as the view's tag on the first bind, so recycled convertViews
			// skip the findViewById lookups.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.logoIv = (ImageView) view.findViewById(R.id.logoIv);
				holder.teachernameTv = (TextView) view.findViewById(R.id.teachernameTv);
				holder.teacherintroTv = (TextView) view.findViewById(R.id.teacherintroTv);
				holder.joinnumTv = (TextView) view.findViewById(R.id.joinnumTv);
				holder.followIv = (ImageView) view.findViewById(R.id.followIv);
				holder.ll_teacher_item = (LinearLayout) view.findViewById(R.id.ll_teacher_item);
				view.setTag(holder);
			}

			@SuppressWarnings("unchecked")
			ArrayList<PXTeacherData> teacherlist = (ArrayList<PXTeacherData>) mData;
			// With no data the method returns early and leaves a recycled view showing its
			// previous contents.
			if (teacherlist == null || teacherlist.size() == 0) {
				return;
			}

			/**
			 * 关联TeacherGridVew item 的布局与数据源的teacher
			 */
			final PXTeacherData teacher = teacherlist.get(position);

			holder.teachernameTv.setText(teacher.getName());

			holder.teacherintroTv.setText(teacher.getIntro());

			String joinnum = teacher.getJoinnum();
			// "-1" hides the count with INVISIBLE, which keeps its layout space. A null count
			// would throw, and the outer catch logs it, leaving the rest of the item unbound.
			if (joinnum.equals("-1")) {
				holder.joinnumTv.setVisibility(View.INVISIBLE);
			} else {
				holder.joinnumTv.setVisibility(View.VISIBLE);
				holder.joinnumTv.setText(joinnum);
			}

			String logoUrl = teacher.getLogourl();
			// Every occurrence of "96.jpg" in the URL is replaced by "79.jpg" before loading; URLs
			// without that text load unchanged.
			logoUrl = logoUrl.replace("96.jpg", "79.jpg");

			mImageLoader.DisplayImage(logoUrl, holder.logoIv);

			// The icon is always shown selected here. The teacher is stored as its tag, and the
			// click handler passes it to PopMenu through v.getTag().
			holder.followIv.setSelected(true);
			holder.followIv.setTag(teacher);

			/**
			 * 跳转到公作室逻辑
			 */
			holder.ll_teacher_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// When offline, only a toast is shown and no navigation happens.
					if (!Utility.CheckNetwork(context)) {
						ToastBasic.showToast(R.string.no_active_network);
						return;
					}
					// 跳转公作室逻辑
					KeChengData kcd = new KeChengData();
					kcd.setTeacherid(teacher.getId());
					kcd.setTeachername(teacher.getName());
					Bundle mbundle = new Bundle();
					mbundle.putSerializable("kcData", kcd);
					Intent intent = new Intent(context, PXGongZuoShiActivity.class);
					// The studio screen receives the teacher id and name in a serialized
					// KeChengData. overridePendingTransition(0, 0) removes the switch animation.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(mbundle);
					context.startActivity(intent);
					context.overridePendingTransition(0, 0);
				}
			});

			/**
			 * 打开 PopuWindow 菜单
			 */
			holder.followIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reset to false before the menu is built, so the label reads "set as chief
					// teacher" and the chief-clearing branches are not taken.
					isShouxi = false;
					popMenu = new PopMenu(context, v.getTag());
					popMenu.showAsDropDown(v);
				}
			});
			return;
		} catch (Exception e) {
			// Any exception is logged twice and ends binding at the step that failed.
			e.printStackTrace();
			DebugLog.printStackTrace(e);
		}
	}

	public interface OnTeacherFollowListener {
		boolean onFollow(Map<String, Object> map, boolean followed);
	}

	public interface TeacherResKey {
		String ID = "id";
		String NAME = "name";
		String INTRO = "intro";
		String JOINNUM = "joinnum";
		String LOGOURL = "logourl";
		String ISFOLLOW = "isfollow";
	}

	/**
	 * Full-screen popup for one teacher. ll_item sets or clears the chief teacher, ll_item2
	 * unfollows the teacher, and touching the background layout dismisses it.
	 */
	public class PopMenu implements View.OnClickListener {

		private PopupWindow popupWindow;
		private LinearLayout ll_tab;
		private LinearLayout ll_item, ll_item2;
		private TextView tv_teacher;

		/**
		 * The object must be a PXTeacherData, because it is cast below. If building fails, the
		 * exception is logged and popupWindow is never assigned.
		 */
		public PopMenu(final PXShouCangActivity context, Object object) {
			try {
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.popmenu_teacher, null);

				RelativeLayout rl_tab = (RelativeLayout) view.findViewById(R.id.popMenuLayout);
				rl_tab.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_tab.getLayoutParams();
				params.width = Utility.screenWidth;
				// Stored heights under 40 px are recomputed as screenWidth / 6. For example, width
				// 720 with height 0 gives 120, while any width over 1080, such as 1440, uses 133
				// instead.
				if (Utility.pxheightBottomMenuButton < 40) {
					Utility.pxheightBottomMenuButton = Utility.screenWidth / 6;
				}

				params.height = Utility.screenWidth > 1080 ? 133 : Utility.pxheightBottomMenuButton;
				ll_tab.setLayoutParams(params);

				ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
				ll_item2 = (LinearLayout) view.findViewById(R.id.ll_item2);
				tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
				if (isShouxi) {
					tv_teacher.setText("取消首席老师");
				} else {
					tv_teacher.setText("设置为首席老师");
				}
				final PXTeacherData tmpteacher = (PXTeacherData) object;
				ll_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The network check runs before dismiss, so when offline the menu stays
						// open behind the toast.
						if (!Utility.CheckNetwork(context)) {
							ToastBasic.showToast(R.string.no_active_network);
							return;
						}
						dismiss();
						// When not logged in, the menu just closes and nothing else changes.
						if (Utility.isLogin()) {
							// 如果为true代表主动在收藏老师页面取消
							if (isShouxi) {
								// 后台取消首席老师
								SharedPreferencesManager.writePXChiefId("0");
								// Clearing the chief: the previous chief goes back into this list
								// with its id, also kept in tmpId, and the screen's teacher becomes
								// a new one with id "0", which marks "no chief".
								context.addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(R.string.COMMAND_DELETECHIEF, tmpteacher.getId()));

								// Shows the layout for having no chief teacher and hides the chief
								// panel.
								context.ll_teacher.setVisibility(View.VISIBLE);
								context.ll_teacher_have.setVisibility(View.GONE);

								// 原首席老师加回收藏列表
								ShouCangTeacherAdapter.this.add(context.teacher);
								context.teacherview.setVisibility(View.VISIBLE);
								tmpId = context.teacher.getId();
								context.teacher = new PXTeacherData();
								context.teacher.setId("0");
							} else {
								// 为首席老师
								removeSC(tmpteacher);

								// 已有首席老师时，把原首席老师加回收藏列表
								if (!context.teacher.getId().equals("0")) {
									// "0" marks "no chief", so only a real previous chief is put
									// back into the list.
									addSC(context.teacher);
								}
								// 将当前收藏老师设为首席老师
								if (tmpteacher.getId().equals("0")) {
									// A placeholder id of "0" takes tmpId. For example, after
									// clearing a chief whose id was "42", choosing that
									// placeholder sends "42".
									tmpteacher.setId(tmpId);
								}
								// The id is resolved before it is queued, written to preferences
								// and handed to the activity, so all three agree.
								context.addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(R.string.COMMAND_ADDCHIEF, tmpteacher.getId()));
								notifyDataSetChanged();
								SharedPreferencesManager.writePXChiefId(tmpteacher.getId());
								context.setChiefmentor(tmpteacher);

								context.ll_teacher.setVisibility(View.GONE);
								context.ll_teacher_have.setVisibility(View.VISIBLE);

								// Reads the chief id back from preferences and, if it is not "0"
								// and the user is logged in, sends a NEWPOINT package on a
								// background thread. This keeps the network call off the UI
								// thread. Failures are only printed.
								new Thread(new Runnable() {

									@Override
									public void run() {
										String chiefid = SharedPreferencesManager.readPXChiefId();
										if (!chiefid.equals("0") && Utility.isLogin()) {
											try {
												Network.processPackage(new PXNewPointPackage(R.string.COMMAND_NEWPOINT, chiefid));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}).start();
							}
							// Runs after either branch: sets the no-point flag to true, clears
							// isNewPoint, and broadcasts "px.newpoint" so its receivers can react.
							SharedPreferencesManager.writePXNoPoint(true);
							Utility.isNewPoint = false;
							ResourceManagerUtils.activity.sendBroadcast(new Intent("px.newpoint"));

						}
					}
				});

				/**
				 * PX PopupWindow 页面的取消收藏功能
				 */
				ll_item2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (!Utility.CheckNetwork(context)) {
							ToastBasic.showToast(R.string.no_active_network);
							return;
						}
						dismiss();
						if (Utility.isLogin()) {
							// 取消收藏首席老师
							if (isShouxi) {
								// Unfollowing the chief shows the no-chief layout, sends the
								// resolved id, sets the activity teacher and the stored chief id
								// to "0", and writes the no-point flag false, unlike the true
								// written after the other action.
								context.ll_teacher.setVisibility(View.VISIBLE);
								context.ll_teacher_have.setVisibility(View.GONE);

								String tmpTeacherId = tmpteacher.getId();
								// An empty or "0" id is no real one, so the saved tmpId is sent
								// instead.
								if (tmpteacher.getId().equals("") || tmpteacher.getId().equals("0")) {
									tmpTeacherId = tmpId;
								}
								context.addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(R.string.COMMAND_PX_DISFOLLOW_TEACHER, tmpTeacherId));
								context.teacher.setId("0");
								SharedPreferencesManager.writePXChiefId("0");
								SharedPreferencesManager.writePXNoPoint(false);
								Utility.isNewPoint = false;
								ResourceManagerUtils.activity.sendBroadcast(new Intent("px.newpoint"));
							} else {
								String tmpTeacherId = tmpteacher.getId();
								// Uses the same empty or "0" id rule as above, then removes this
								// teacher from the list.
								if (tmpteacher.getId().equals("") || tmpteacher.getId().equals("0")) {
									tmpTeacherId = tmpId;
								}
								context.addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(R.string.COMMAND_PX_DISFOLLOW_TEACHER, tmpTeacherId));
								remove(tmpteacher);
							}
							/**
							 * 收藏列表为空时显示空页面
							 */
							if (mData.size() == 0) {
								// With the list empty, a "0" chief id shows the fully empty page;
								// otherwise setEmptyList is used because a chief still exists.
								if (context.teacher.getId().equals("0")) {
									context.setRealEmptyList();
								} else {
									context.setEmptyList();
								}
							}
						}
					}
				});
				// Covers the whole screen. The background drawable lets PopupWindow dismiss on
				// outside touches and the back key.
				popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.printStackTrace(e);
			}
		}

		public void showAsDropDown(View parent) {

			// Shown centered on screen whatever the anchor. Focus and outside touch are set after
			// showing, and update() applies them to the visible window.
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// 使其聚集
			popupWindow.setFocusable(true);
			// 设置允许在外点击消失
			popupWindow.setOutsideTouchable(true);
			// 刷新状态
			popupWindow.update();
		}

		public void dismiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View arg0) {

		}
	}

	/**
	 * listView item 的 bind 内部类，方便convertView作为缓存复用的时候快读引用controls的相关属性。
	 *
	 */
	class ViewHolder {
		ImageView logoIv;
		TextView teachernameTv, teacherintroTv, joinnumTv;
		ImageView followIv;
		LinearLayout ll_teacher_item;
	}

	public void showPop(View v) {
		// Opens the menu in chief mode, so it offers clearing the chief. v's tag must hold a
		// PXTeacherData.
		isShouxi = true;
		popMenu = new PopMenu(context, v.getTag());
		popMenu.showAsDropDown(v);
	}

}

/*
 * Builds a two-tab discovery screen: one tab lists all teachers in letter groups with a side
 * letter index, and the other shows new and hot teacher groups plus a course-name search.
 * setViewsProperty builds the top bar, then the two tab views, then the pager, and requests go out
 * through addRequestToRequestCache. Results come back into the tabs through the public setters,
 * which cast mViewList entries by fixed index, so the teacher tab must stay at 0 and the course
 * tab at 1. Tab selection and every onResume reload the current tab. Tapping a teacher or course
 * opens PXGongZuoShiActivity with a serialized KeChengData.
 */
package com.talrilia.mobile.acivity.peixun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.FixedTabsView;
import com.fedorvlasov.lazylist.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.mobile.LoginMobActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.acivity.adapter.KeChengSearchAdapter;
import com.talrilia.mobile.acivity.adapter.TabPagerAdapter;
import com.talrilia.mobile.acivity.adapter.TeacherListAdapter;
import com.talrilia.mobile.acivity.adapter.TopFixedTabsAdapter;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.activity.basic.SystemRequestCommand;
import com.talrilia.mobile.activity.basic.Utility;
import com.talrilia.mobile.com.ApplicationException;
import com.talrilia.mobile.com.CommonUtils;
import com.talrilia.mobile.event.factory.EventInterfaceFactory;
import com.talrilia.mobile.util.ToastBasic;
import com.talrilia.trade.util.LogUtils;
import com.talrilia.ui.component.LetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PXFaXianActivity extends PXTabBasicActivity {
	/**
	 * Starts at 1 and is overwritten in initNaviView by parsing the stored id, and again on each
	 * pop-menu choice; a non-numeric stored id makes initNaviView throw.
	 */
	private int mKcType = 1;
	private PXPopListMenu mPopListMenu;
	private ViewPager mViewPager;
	private FixedTabsView mFixedTabs;
	/**
	 * Title order must match mViewList order: the teacher tab first, then the course tab.
	 */
	private static final String tabsTitle[] = new String[]{"我要搜老师", "我要搜课"};
	/**
	 * Holds exactly the two tab views after initViewList: index 0 is TeacherPagerView and index 1
	 * is ClassPagerView, which the setters at the bottom rely on when casting.
	 */
	private List<TabPagerAdapter.TabPagerView> mViewList;

	/**
	 * Reloads the newly selected tab with a progress dialog only when a network is available;
	 * offline it shows a toast and sends no request.
	 */
	private FixedTabsView.OnTabChangeListener mOnTabChangeListener = new FixedTabsView.OnTabChangeListener() {
		@Override
		public void onSelectTab(int tabIndex) {
			if (!Utility.CheckNetwork(getApplication())) {
				ToastBasic.showToast(R.string.no_active_network);
			} else {
				reloadTabData(tabIndex, true);
			}
		}
	};

	@Override
	public String setLayoutName() {
		return "pxfaxian_layout";
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getPXFaXianInterface();
	}

	@Override
	public void clearData() {
		super.clearData();
		// The null check covers clearData running before setViewsProperty has filled the list.
		if (mViewList != null) {
            for (TabPagerAdapter.TabPagerView tab : mViewList) {
			    tab.clearData();
            }
		}
		if (mImageLoader != null) {
			mImageLoader.clearCache();
		}
		// Requests a collection after the tab caches and the image cache have been released.
		System.gc();
	}

	@Override
	public void setViewsProperty() {
		// ToastBasic is initialised before the other steps because they can show toasts;
		// initViewList must run before initPagerView, since the pager adapter is built from
		// mViewList.
		super.setViewsProperty();
		ToastBasic.initToast(this);
		initNaviView();
		initViewList();
		initPagerView();
	}

	protected ImageLoader mImageLoader;

	/**
	 * Creates the loader lazily on first use with the application context, so setUserInfo is the
	 * first caller that pays for it.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getApplicationContext());
		}
		return mImageLoader;
	}

	private void initNaviView() {
		// parseInt throws NumberFormatException if the stored id is not a number, which would
		// abort the rest of the bar setup.
		mKcType = Integer.parseInt(SharedPreferencesManager.readPXId());
		TextView typeTv = (TextView) findViewById(R.id.tv_px_one_topbarcommon_type);
		typeTv.setText(SharedPreferencesManager.readPXName());
		findViewById(R.id.iv_px_one_topbarcommon_user).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserLogoAction();
			}
		});
		((LinearLayout) findViewById(R.id.callphone)).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_px_one_topbarcommon_type).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKcPopMenu(v);
			}
		});
		// When logged in, the user record is requested with the user id parsed as a long;
		// setUserInfo later shows that user's logo in the bar.
		if (Utility.isLogin()) {
			addRequestToRequestCache(SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER,
					Long.parseLong(Utility.userinfo.getUserid())));
		}
	}

	/**
	 * Offline shows a toast. A logged-in user goes to the favourites screen, reusing it if it is
	 * on top and with no transition animation. Anyone else is sent to login, and the click is
	 * logged as an analytics event.
	 */
	private void onUserLogoAction() {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
		} else if (Utility.isLogin()) {
			Intent intent = new Intent(this, PXShouCangActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			overridePendingTransition(0, 0);
		} else {
			// loginType is set to -1 before opening the login screen; onNoLoginAction does the
			// same.
			Utility.loginType = -1;
			moveNextActivity(LoginMobActivity.class);
			MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
		}
	}

	private void showKcPopMenu(View v) {
		// The popup is built once, half the screen wide, and reused on later taps.
		if (mPopListMenu == null) {
			mPopListMenu = new PXPopListMenu(PXFaXianActivity.this, Utility.screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopListMenu.setOnPopListClickListener(new PXPopListMenu.OnPopListClickListener() {
				@Override
				public void onPopListClick(String kcType, String kcName) {
					try {
						// The choice is written to preferences before parseInt runs. If kcType is
						// not numeric, the write has already happened, the label stays as it was,
						// and the exception is dropped by the empty catch.
						SharedPreferencesManager.writePXType(kcType, kcName);
						mKcType = Integer.parseInt(kcType);
						TextView typeTv = (TextView) findViewById(R.id.tv_px_one_topbarcommon_type);
						typeTv.setText(kcName);
					} catch (Exception e) {}
				}
			});
		}
		// Places the popup just below the anchor view, 30 px in from the right edge. For example,
		// a view at screen y 50 with height 48 puts the popup top at 98.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		mPopListMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 30, location[1] + v.getHeight());
	}

	private void initViewList() {
		if (mViewList == null) {
			// The list is created once; each call then appends one teacher tab and one course tab
			// in that fixed order.
			mViewList = new ArrayList<TabPagerAdapter.TabPagerView>(2);
		}
		TeacherPagerView tab1 = new TeacherPagerView(this, R.layout.px_faxian_teacher);
		mViewList.add(tab1);
		ClassPagerView tab2 = new ClassPagerView(this, R.layout.px_faxian_kecheng);
		mViewList.add(tab2);
	}

	private void initPagerView() {
		// The pager and tab strip are looked up by name in viewHashMapObj rather than by resource
		// id. The pager opens on page 0, the teacher tab.
		mViewPager = (ViewPager) viewHashMapObj.get("viewpager");
        mViewPager.setAdapter(new TabPagerAdapter(this, mViewList));
        mViewPager.setPageMargin(1);
        mViewPager.setCurrentItem(0);

		mFixedTabs = (FixedTabsView) viewHashMapObj.get("fixedtabs");
		mFixedTabs.setAdapter(new TopFixedTabsAdapter(this, tabsTitle));
		// The tab strip is bound to the pager before the change listener is attached.
		mFixedTabs.setViewPager(mViewPager);
		mFixedTabs.setOnTabChangeListener(mOnTabChangeListener);
	}

    /**
     * Reloads whichever page the pager currently shows.
     */
    private void reloadTabData(boolean isShowProgress) {
        reloadTabData(mViewPager.getCurrentItem(), isShowProgress);
    }

    private void reloadTabData(int tabIndex, boolean isShowProgress) {
        mViewList.get(tabIndex).refreshData(isShowProgress);
    }

	/**
	 * Shows the shared progress dialog only when asked to, then queues a teacher request for the
	 * given command string id.
	 */
	private void sendTeacherRequest(int requestID, boolean isShowProgress) {
		if (isShowProgress) {
			this.showDialog(Process_Dialog);
		}
		addRequestToRequestCache(SystemRequestCommand.getPXTeacherRequestContext(requestID));
	}

	/**
	 * Teacher tab: a pull-to-refresh expandable list whose groups are letter headings, with a side
	 * letter bar that jumps to the matching group.
	 */
	class TeacherPagerView extends TabPagerAdapter.TabPagerView implements TeacherListAdapter.OnTeacherFollowListener {
		LetterListView mLetterListView;
		PullToRefreshExpandableListView mRefreshListView;
		TeacherListAdapter mTcAdapter;

		public TeacherPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public void setViewsProperty() {
			mTcAdapter = new TeacherListAdapter(mContext, R.layout.hexuntrade_broken_item_header,
					R.layout.px_faxian_teacher_item);
            mTcAdapter.setFollowListener(this);
			mRefreshListView = (PullToRefreshExpandableListView) mView.findViewById(R.id.teacherListView);
			mRefreshListView.getRefreshableView().setAdapter(mTcAdapter);
			mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
					// Offline, the pull is ended with onRefreshComplete(100) so the header does
					// not stay open; online, it reloads without a dialog because the pull header
					// already shows progress.
					if (!Utility.CheckNetwork(getApplication())) {
						ToastBasic.showToast(R.string.no_active_network);
						refreshView.onRefreshComplete(100);
					} else {
						refreshData(false);
					}
				}
			});
			mRefreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					Map<String, Object> teacher = mTcAdapter.getChild(groupPosition, childPosition);
					// The instanceof test also rejects a null child. Returning true marks the
					// click as handled either way.
					if (teacher instanceof Map) {
						onClickTeacherAction(teacher);
					}
					return true;
				}
			});
			mLetterListView = (LetterListView) mView.findViewById(R.id.letterListView);
			mLetterListView.useB1Letters();
			mLetterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// findGroupPosition returns -1 only for an empty adapter, in which case
					// nothing scrolls.
					int position = findGroupPosition(s);
					if(position >= 0) {
						mRefreshListView.getRefreshableView().setSelectedGroup(position);
					}
				}
			});
		}

        @Override
        public boolean onFollow(Map<String, Object> teacher, boolean isFollow) {
            return onClickFollowAction(teacher, isFollow);
        }

        @Override
		public void refreshData(boolean isShowProgress) {
			// One request fetches every teacher for this tab.
			sendTeacherRequest(R.string.COMMAND_PX_GET_ALL_TEACHER, isShowProgress);
		}

		@Override
		public void clearData() {
			super.clearData();
			if (mTcAdapter != null) {
				mTcAdapter.clearCache();
			}
		}

		public void setTeacherData(List<Pair<String, List<Map<String, Object>>>> allteachers) {
			// After adding the groups, each one is expanded so its teachers show without a tap.
			// Then the last-updated label is stamped and any running pull refresh is ended.
			mTcAdapter.addAll(allteachers);
            int len = allteachers.size();
            for (int ii = 0; ii < len; ii++) {
                mRefreshListView.getRefreshableView().expandGroup(ii);
            }
			String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
			mRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
			mRefreshListView.onRefreshComplete();
		}

		/**
		 * Scans groups in order and keeps the last one whose title starts at or below the touched
		 * letter's first char, stopping at the first that is higher. With groups A, C, F and touch
		 * D: A sets 0, C sets 1, F breaks, so the result is 1. If even the first group is higher,
		 * the result is 0.
		 */
		private int findGroupPosition(String s) {
			if(mTcAdapter.isEmpty()) {
				return -1;
			} else {
				int position = 0;
				int count = mTcAdapter.getGroupCount();
				for(int ii = 0; ii < count; ii++) {
					String group = String.valueOf(mTcAdapter.getGroup(ii));
					if(group.charAt(0) > s.charAt(0)) {
						break;
					}
					position = ii;
				}
				return position;
			}
		}
	}

	/**
	 * Course tab: an expandable list with two fixed teacher groups (new and hot) stays visible
	 * while the search box is blank. Once text is entered, a separate course-results list replaces
	 * it.
	 */
	class ClassPagerView extends TabPagerAdapter.TabPagerView implements TeacherListAdapter.OnTeacherFollowListener {
		PullToRefreshExpandableListView mTcListView;
		TeacherListAdapter mTcAdapter;
		PullToRefreshExpandableListView mKcListView;
		KeChengSearchAdapter mKcAdapter;
		EditText mSearchKcEdt;
		ImageView mSearchKcEdtCls;
		Button mSearchKcGo;

		public ClassPagerView(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public void setViewsProperty() {
            // The search bar is set up first, although its callbacks use mTcListView, mKcListView
            // and mKcAdapter. Those are assigned by the next two calls, before any user input can
            // fire the callbacks.
            initSearchBar();
            initTcListView();
            initKcListView();
		}

        private void initSearchBar() {
            mSearchKcEdt = (EditText) mView.findViewById(R.id.searchKcEdt);
            mSearchKcEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
					// The text is trimmed, so whitespace-only input such as "  " still counts as
					// empty and keeps the teacher list shown and the results hidden.
					boolean isEmpty = TextUtils.isEmpty(s.toString().trim());
                    mTcListView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    mKcListView.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);
                }
            });
            mSearchKcEdtCls = (ImageView) mView.findViewById(R.id.searchKcEdtCls);
            mSearchKcEdtCls.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is reset only when it is non-blank, which in turn triggers
                    // afterTextChanged and swaps back to the teacher list. The old results are
                    // cleared in every case.
                    String clsName = mSearchKcEdt.getText().toString().trim();
					if(!TextUtils.isEmpty(clsName)) {
						mSearchKcEdt.setText("");
					}
                    mKcAdapter.clearData();
                }
            });
            mSearchKcGo = (Button) mView.findViewById(R.id.searchKcGo);
            mSearchKcGo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String clsName = mSearchKcEdt.getText().toString().trim();
                    // Checks run in order: an empty name toasts a prompt, no network toasts an
                    // error, and otherwise the keyboard hides, old results clear, the adapter gets
                    // the upper-cased keyword, and the request is sent with the trimmed name in
                    // its original case.
                    if (TextUtils.isEmpty(clsName)) {
                        ToastBasic.showToast("请输入课程名称");
                    } else if (!Utility.CheckNetwork(getApplication())) {
                        ToastBasic.showToast(R.string.no_active_network);
                    } else {
						hideKeyboard();
                        mKcAdapter.clearData();
						mKcAdapter.setKeywords(clsName.toUpperCase());
                        sendSearchKcReqeuset(clsName);
                    }
                }
            });
        }

        private void initTcListView() {
            // Seeded with getEmptyData, so groups 0 and 1 exist before any response arrives;
            // setNewTeachers and setHotTeachers address them by those indexes.
            mTcAdapter = new TeacherListAdapter(mContext, R.layout.hexuntrade_broken_item_header,
                    R.layout.px_faxian_teacher_item, getEmptyData());
            mTcAdapter.setFollowListener(this);
            mTcListView = (PullToRefreshExpandableListView) mView.findViewById(R.id.kcTeacherListView);
            mTcListView.getRefreshableView().setAdapter(mTcAdapter);
            mTcListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    if (!Utility.CheckNetwork(getApplication())) {
                        ToastBasic.showToast(R.string.no_active_network);
                        // Same offline handling as the teacher tab: the pull header is closed
                        // after 100 instead of waiting for data.
                        refreshView.onRefreshComplete(100);
                    } else {
                        refreshData(false);
                    }
                }
            });
            mTcListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Map<String, Object> childItem = mTcAdapter.getChild(groupPosition, childPosition);
                    // A null or empty child map is ignored, but the click is still consumed.
                    if (childItem != null && !childItem.isEmpty()) {
                        onClickTeacherAction(childItem);
                    }
                    return true;
                }
            });
            // The starting visibility matches an empty search box: the teacher groups are shown
            // and the course results are hidden.
            mTcListView.setVisibility(View.VISIBLE);
        }

        private void initKcListView() {
            mKcAdapter = new KeChengSearchAdapter(mContext, R.layout.hexuntrade_broken_item_header,
                    R.layout.px_kecheng_search_item);
            mKcListView = (PullToRefreshExpandableListView) mView.findViewById(R.id.kcSearchListView);
            mKcListView.getRefreshableView().setAdapter(mKcAdapter);
            mKcListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Map<String, Object> childItem = mKcAdapter.getChild(groupPosition, childPosition);
                    if (childItem != null && !childItem.isEmpty()) {
                        onClickKcAction(childItem);
                    }
                    return true;
                }
            });
            mKcListView.setVisibility(View.GONE);
        }

        @Override
        public boolean onFollow(Map<String, Object> teacher, boolean isFollow) {
            return onClickFollowAction(teacher, isFollow);
        }

        @Override
		public void refreshData(boolean isShowProgress) {
			// Sends two separate requests. With isShowProgress true, each call asks for the
			// progress dialog.
			sendTeacherRequest(R.string.COMMAND_PX_GET_NEW_TEACHER, isShowProgress);
			sendTeacherRequest(R.string.COMMAND_PX_GET_HOT_TEACHER, isShowProgress);
		}

		@Override
		public void clearData() {
			super.clearData();
			if (mTcAdapter != null) {
				mTcAdapter.clearCache();
			}
			if (mKcAdapter != null) {
				mKcAdapter.clearCache();
			}
		}

		public void setNewTeachers(List<Map<String, Object>> newTeachers) {
			// Fills group 0 (new teachers), expands it, and stamps the label. Because both this
			// and setHotTeachers end the refresh, the pull header closes on whichever response
			// arrives first.
			mTcAdapter.addAll(0, newTeachers);
            mTcListView.getRefreshableView().expandGroup(0);
            String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
            mTcListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
            mTcListView.onRefreshComplete();
		}

		public void setHotTeachers(List<Map<String, Object>> hotTeachers) {
			// Fills group 1 (hot teachers), the second slot created by getEmptyData.
			mTcAdapter.addAll(1, hotTeachers);
            mTcListView.getRefreshableView().expandGroup(1);
            String lastUpdateString = CommonUtils.curTimeString(getApplicationContext());
            mTcListView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdateString);
            mTcListView.onRefreshComplete();
		}

		public void setSearchKc(List<Pair<String, List<Map<String, Object>>>> searchKc) {
			// Expands every result group. No refresh label or completion call is made here,
			// because the results list has no refresh listener.
			mKcAdapter.addAll(searchKc);
			int len = searchKc.size();
			for(int ii = 0; ii < len; ii++) {
				mKcListView.getRefreshableView().expandGroup(ii);
			}
		}

		/**
		 * The order of the two pairs fixes the group indexes: the new-teacher group is 0 and the
		 * hot-teacher group is 1.
		 */
		private List<Pair<String, List<Map<String, Object>>>> getEmptyData() {
			List<Pair<String, List<Map<String, Object>>>> emptyData = new ArrayList<Pair<String, List<Map<String, Object>>>>();
			Pair<String, List<Map<String, Object>>> newTeacher = new Pair<String, List<Map<String, Object>>>("新老师工作室推荐",
					new ArrayList<Map<String, Object>>());
			emptyData.add(newTeacher);
			Pair<String, List<Map<String, Object>>> hotTeacher = new Pair<String, List<Map<String, Object>>>("24小时人气工作室推荐",
					new ArrayList<Map<String, Object>>());
			emptyData.add(hotTeacher);
			return emptyData;
		}

		private void hideKeyboard() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Uses the search field's window token, so the keyboard closes for the window that
			// holds that field.
			imm.hideSoftInputFromWindow(mSearchKcEdt.getWindowToken(), 0);
		}
	}

	private void sendSearchKcReqeuset(String clsName) {
		// A course search always shows the progress dialog, unlike the teacher requests, which
		// make it optional.
		showDialog(Process_Dialog);
		addRequestToRequestCache(SystemRequestCommand.getPXSearchKeChengRequest(R.string.COMMAND_PX_SEARCH_KC, clsName));
	}

	public void setAllTeacher(List<Pair<String, List<Map<String, Object>>>> allTeacher) {
		// Relies on initViewList having put TeacherPagerView at index 0; any other order fails
		// with ClassCastException here.
		TeacherPagerView tcTab = (TeacherPagerView)mViewList.get(0);
		tcTab.setTeacherData(allTeacher);
	}

	public void setNewTeachers(List<Map<String, Object>> newTeachers) {
		// Index 1 must be the ClassPagerView, for the same reason.
		ClassPagerView clsTab = (ClassPagerView)mViewList.get(1);
		clsTab.setNewTeachers(newTeachers);
	}

	public void setHotTeachers(List<Map<String, Object>> hotTeachers) {
		ClassPagerView clsTab = (ClassPagerView)mViewList.get(1);
		clsTab.setHotTeachers(hotTeachers);
	}

	public void setSearchKc(List<Pair<String, List<Map<String, Object>>>> searchKc) {
		ClassPagerView clsTab = (ClassPagerView)mViewList.get(1);
		clsTab.setSearchKc(searchKc);
		// The tab is updated first, and then a "no related courses" toast appears when
		// CommonUtils.isEmpty reports no results.
		if(CommonUtils.isEmpty(searchKc)) {
			ToastBasic.showToast("无相关课程");
		}
	}

	public void setUserInfo(Map<String, Object> userInfo) {
		try {
			// String.replace changes every "40." in the logo URL to "75.", so "a_40.png" becomes
			// "a_75.png". Any exception, such as a missing view, is dropped and leaves the current
			// image in place.
			String logourl = CommonUtils.getMapValue("logourl", userInfo).replace("40.", "75.");
			getImageLoader().DisplayImage(logourl, (ImageView) findViewById(R.id.iv_px_one_topbarcommon_user));
		} catch (Exception e) {

		}
	}

	/**
	 * Only the teacher id and name are copied into KeChengData. CLEAR_TOP reuses an existing
	 * PXGongZuoShiActivity instance in the task and removes the activities above it.
	 */
	private void onClickTeacherAction(Map<String, Object> teacher) {
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
		} else {
			KeChengData kcd = new KeChengData();
			kcd.setTeacherid(CommonUtils.getMapValue("id", teacher));
			kcd.setTeachername(CommonUtils.getMapValue("name", teacher));

			Bundle extras = new Bundle();
			extras.putSerializable("kcData", kcd);
			Intent intent = new Intent(this, PXGongZuoShiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(extras);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Returns true only when a request was queued. Offline or logged out returns false, and
	 * logged-out users are sent to login.
	 */
	private boolean onClickFollowAction(Map<String, Object> teacher, boolean isFollow) {
		boolean isHandle = false;
		if (!Utility.CheckNetwork(getApplication())) {
			ToastBasic.showToast(R.string.no_active_network);
		} else if (!Utility.isLogin()) {
			onNoLoginAction();
		} else {
			// isFollow selects the follow command and false selects unfollow. The teacher id is
			// taken from the map's "id" entry via String.valueOf.
			int command = isFollow ? R.string.COMMAND_PX_FOLLOW_TEACHER : R.string.COMMAND_PX_DISFOLLOW_TEACHER;
			showDialog(Process_Dialog);
			addRequestToRequestCache(SystemRequestCommand.getPXFollowTeacherContext(command, String.valueOf(teacher.get("id"))));
			isHandle = true;
		}
		return isHandle;
	}

    /**
     * Copies nine fields from the course map into KeChengData and opens the same screen the
     * teacher click uses, with the same flags.
     */
    private void onClickKcAction(Map<String, Object> kcMap) {
        if (!Utility.CheckNetwork(getApplication())) {
            ToastBasic.showToast(R.string.no_active_network);
        } else {
            KeChengData kcd = new KeChengData();
			kcd.setId(CommonUtils.getMapValue("id", kcMap));
            kcd.setTeacherid(CommonUtils.getMapValue("teacherid", kcMap));
            kcd.setTeachername(CommonUtils.getMapValue("teachername", kcMap));
			kcd.setClassid(CommonUtils.getMapValue("classid", kcMap));
            kcd.setClassname(CommonUtils.getMapValue("classname", kcMap));
			kcd.setProductid(CommonUtils.getMapValue("productid", kcMap));
            kcd.setPriceid(CommonUtils.getMapValue("priceid", kcMap));
			kcd.setIsover(CommonUtils.getMapValue("isover", kcMap));
            kcd.setType(CommonUtils.getMapValue("type", kcMap));

            Bundle extras = new Bundle();
            extras.putSerializable("kcData", kcd);
            Intent intent = new Intent(this, PXGongZuoShiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

	/**
	 * Sends the user to login with loginType -1 and logs the same analytics event as
	 * onUserLogoAction, without the network check.
	 */
	private void onNoLoginAction() {
		Utility.loginType = -1;
		Intent intent = new Intent();
		intent.setClass(this, LoginMobActivity.class);
		startActivity(intent);
		MobclickAgent.onEvent(getApplicationContext(), getString(R.string.click_login_from_px));
	}

	/**
	 * Set in onPause and cleared in onResume, so the user record is re-requested only when
	 * returning to this screen, not on first start, where initNaviView already requested it.
	 */
	protected boolean isPause = false;

	@Override
	public void onResume() {
		super.onResume();
		if (isPause) {
			LogUtils.d(TAG,"发现刷新数据");
			if (Utility.isLogin()) {
				addRequestToRequestCache(SystemRequestCommand.getChiefContext(R.string.COMMAND_PXUSER,
						Long.parseLong(Utility.userinfo.getUserid())));
			}
			isPause = false;
		}
        // Runs on every resume, including the first. On a fresh start this is what loads the
        // teacher tab, since setCurrentItem(0) sends no request.
        reloadTabData(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

}

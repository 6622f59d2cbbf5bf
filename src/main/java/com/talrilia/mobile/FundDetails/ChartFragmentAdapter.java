package com.talrilia.mobile.FundDetails;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment at a time of a tab strip in a container: the fragments are added in tab
 * order, startFragment shows the first one and convertFragment switches to another, keeping the
 * others (hidden) so that their data stays.
 */
public class ChartFragmentAdapter {

	/**
	 * Index i of this list is tab i, the same index that startFragment and convertFragment take.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/** 当前显示的Fragment */
	public int currentFragment = 0;

	private final FragmentActivity activity;
	private final int containerId;

	public ChartFragmentAdapter(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	/**
	 * Adds the fragment without hiding any other. If it is called a second time, two fragments
	 * show in the container at once.
	 */
	public void startFragment(int index) {
		currentFragment = index;
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(containerId, fragments.get(index));
		ft.commitAllowingStateLoss();
	}

	public void convertFragment(int index) {
		Fragment from = fragments.get(currentFragment);
		Fragment to = fragments.get(index);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.hide(from);
		// A fragment that is already added is only shown again, so its view and loaded data stay.
		// Adding it a second time would throw.
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(containerId, to);
		}
		ft.commitAllowingStateLoss();
		currentFragment = index;
	}
}

/*
 * A replacement for ViewPagerExtensions' tab adapter
 * (com.astuetz.viewpager.extensions.TabsAdapter): makes the tab view for a pager position.
 */
package com.astuetz.viewpager.extensions;

import android.view.View;

public interface TabsAdapter {

	View getView(int position);
}

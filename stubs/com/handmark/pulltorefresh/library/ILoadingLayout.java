/*
 * Part of a replacement for the PullToRefresh library (com.handmark.pulltorefresh.library): the
 * labels of the pull header and footer that the app sets (last-update line, text colour).
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);

	void setTextColor(int color);
}

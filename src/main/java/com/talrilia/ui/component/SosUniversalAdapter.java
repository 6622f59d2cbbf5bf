package com.talrilia.ui.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.HashMap;

/**
 * Adapter base for a SosUniversalListView: rows in sections, a section title shown above the first row
 * of each section and pinned at the top of the list while its rows scroll. Subclasses give the rows
 * (getAmazingView), bind the section headers and tell where sections start and end.
 */
public abstract class SosUniversalAdapter extends BaseAdapter implements SectionIndexer, OnScrollListener {

	/**
	 * These values are what getPinnedHeaderState returns and what
	 * SosUniversalListView.configureHeaderView switches on.
	 */
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/** The list this adapter feeds. */
	protected SosUniversalListView listview;

	/** Expanded state per section; a section without an entry counts as expanded. */
	protected HashMap<Integer, Boolean> expandStateMap = new HashMap<Integer, Boolean>();

	/** A paging hook the subclasses implement; this list has one page and never asks for another. */
	protected abstract void onNextPageRequested(int page);

	/** Shows or hides the section title in a row view. */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	/** As above, and shows the separating line under a section's last row. */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader,
			boolean displaySeparatedLine);

	/** The row view of a position, without its section header. */
	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/** Puts the title of the section at position into the pinned header view. */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	/** One past the last position of a section. */
	public abstract int getLastPositionForSection(int section);

	/** A click on the pinned header of a section. */
	public abstract void headerViewClick(int section);

	/** How the pinned header should show for the first visible position. */
	public int getPinnedHeaderState(int position) {
		// A negative position (nothing laid out yet) or an empty adapter hides the pinned header.
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		// If sections start at 0 and 5, position 4 is the last row before the next section, so the
		// title is pushed up with that row. The last section is never pushed, because no section
		// follows it.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1 && section + 1 < getSections().length) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View res = getAmazingView(position, convertView, parent);
		if (res == null) {
			// A null row is replaced by an empty View, so the list never gets null; no header is
			// bound then.
			return new View(parent.getContext());
		}
		int section = getSectionForPosition(position);
		// A negative section means the row is in no section, so it gets neither a title nor a
		// line.
		boolean first = section >= 0 && getPositionForSection(section) == position;
		// getLastPositionForSection is one past the end. For rows 5..9 it returns 10, and row 9
		// gets the separating line.
		boolean last = section >= 0 && getLastPositionForSection(section) - 1 == position;
		bindSectionHeader(res, position, first, last);
		return res;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The pinned header lives only in SosUniversalListView; any other list is ignored here.
		if (view instanceof SosUniversalListView) {
			((SosUniversalListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

/*
 * Callback interface for scroll-offset changes of an ObservableHorizontalScrollView.
 */
package cn.galvizo.trade.table;

public interface HorizontalScrollViewListener {
    void onScrollChanged(ObservableHorizontalScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}

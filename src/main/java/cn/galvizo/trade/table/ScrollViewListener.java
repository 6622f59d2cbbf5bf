/*
 * Callback interface for an ObservableScrollView, covering offset changes and reaching the bottom.
 */
package cn.galvizo.trade.table;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
    
    /**
     * This method takes a plain ScrollView rather than the observable subtype.
     */
    public void onScrollToBottom(ScrollView scrollView);
}

/*
 * Walks from the home screen through the news screen into news search. Typing a key word and
 * pressing search must start the result screen with the word under "keywords" and store it through
 * SharedPreferencesManager. The test then opens that exact intent and waits until the result list
 * shows the matching titles. titles turns the adapter into plain strings for one comparison.
 */
package com.talrilia.mobile.search;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talrilia.mobile.Host;
import com.talrilia.mobile.NewsActivity;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.SharedPreferencesManager;
import com.talrilia.mobile.search.entity.SearchNewsItem;
import com.talrilia.mobile.stock.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * News search (SearchNewsActivity, SearchNewsResultActivity), opened from the news screen's
 * search bar: a key word brings the news whose title holds it, and is kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockNewsSearchTest {

    /**
     * Only SearchNewsItem entries count, so any other kind of item in the adapter is left out of
     * the titles.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof SearchNewsItem) {
                titles.add(((SearchNewsItem) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void keyWordFindsItsNewsAndIsKeptInHistory() {
        MainActivity main = Host.startApp();
        // the news screen's search bar opens the search
        main.findViewById(R.id.btnpm).performClick();
        // Host.follow waits up to 5000 ms for the NewsActivity that the click started.
        NewsActivity newsScreen = Host.follow(main, NewsActivity.class, 5000);
        newsScreen.findViewById(R.id.rl_toSearch).performClick();
        SearchNewsActivity search = Host.follow(newsScreen, SearchNewsActivity.class, 5000);
        ((EditText) search.findViewById(R.id.et_searchTxt)).setText("茅台");
        search.findViewById(R.id.rl_searchBtn).performClick();
        // The intent started by the search button is checked for the key word and then reused to
        // open the results.
        Intent next = Host.nextStarted(search);
        assertEquals("茅台", next.getStringExtra("keywords"));
        assertEquals("茅台", SharedPreferencesManager.readSearch(search));

        SearchNewsResultActivity result = Host.launch(SearchNewsResultActivity.class, next);
        // The view with this id is a pull-to-refresh wrapper, and getRefreshableView gives the
        // inner ListView whose adapter holds the news.
        ListView news = ((PullToRefreshListView) result.findViewById(R.id.lv_news)).getRefreshableView();
        // Waits only for a first title, then compares the whole list. Both expected titles contain
        // the key word 茅台.
        Host.waitFor("the news found", 10000, () -> titles(news).size() > 0);
        assertEquals("[贵州茅台发布年度报告 净利润同比增长, 白酒板块走强 贵州茅台领涨]", titles(news).toString());
    }
}

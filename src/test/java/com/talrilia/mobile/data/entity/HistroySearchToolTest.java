/*
 * Checks that a search history of a code, a letter abbreviation and a name reads back in the order
 * saved, and that after clear the read gives an empty list rather than null.
 */
package com.talrilia.mobile.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistroySearchToolTest {

    @Test
    public void searchHistoryIsKeptInOrderAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        HistroySearchTool.saveHistroySearchData(context, Arrays.asList("600000", "PFYH", "招商银行"));
        assertEquals(Arrays.asList("600000", "PFYH", "招商银行"), HistroySearchTool.readHistroySearchData(context));
        HistroySearchTool.clear(context);
        assertTrue(HistroySearchTool.readHistroySearchData(context).isEmpty());
    }
}

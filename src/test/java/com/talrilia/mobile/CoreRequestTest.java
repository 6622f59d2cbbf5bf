/*
 * Checks the request path from NewBrowseActivity to the backend and back. The ticker fields fill
 * from the response, and the data service repeats the request on its timer, counted in
 * BackendServer's request log. The failure test points the http.proxyPort system property at a
 * port that has just been released, so the request cannot connect. The original value is put back
 * afterwards.
 */
package com.talrilia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.stock.MainActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/**
 * A screen's request goes through the data service that the main screen bound, to the backend
 * and back, parsed, to the screen's event object, and again on the refresh timer; a failed request
 * shows the network message instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRequestTest {

    /**
     * Counts the logged requests for the ticker list. Taking the count before the screen opens
     * lets the test measure only the requests made after that point.
     */
    private static long tickerRequests() {
        return BackendServer.requests().stream().filter(r -> r.contains("hq.quote.example/list/pmd")).count();
    }

    @Test
    public void tickerRequestComesBackToTheScreenAndRefreshes() {
        MainActivity main = Host.startApp();
        assertTrue(ResourceManagerUtils.getLocalService() != null);
        long before = tickerRequests();
        NewBrowseActivity browse = Host.launch(NewBrowseActivity.class, new Intent(main, NewBrowseActivity.class));
        TextView shanghai = (TextView) browse.findViewById(R.id.markPriceH);
        TextView shenzhen = (TextView) browse.findViewById(R.id.markRiseS);
        Host.waitFor("the ticker", 10000, () -> shanghai.getText().length() > 0 && shenzhen.getText().length() > 0);
        assertEquals("3221.35", shanghai.getText().toString());
        assertEquals("-47.73", shenzhen.getText().toString());
        // the service asks again on its refresh timer
        Host.waitFor("a refresh", 10000, () -> tickerRequests() >= before + 2);
    }

    @Test
    public void failedRequestShowsTheNetworkMessage() throws Exception {
        MainActivity main = Host.startApp();
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port, and closing the socket at the end of the try
        // leaves nothing listening there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            NewBrowseActivity browse = Host.launch(NewBrowseActivity.class, new Intent(main, NewBrowseActivity.class));
            Host.waitFor("the network message", 10000,
                    () -> main.getString(R.string.networkInfo).equals(ShadowToast.getTextOfLatestToast()));
            // The screen stays open after the failure and its price field stays empty, which shows
            // the failure ended in the message and not in a crash.
            assertFalse(browse.isFinishing());
            assertEquals("", ((TextView) browse.findViewById(R.id.markPriceH)).getText().toString());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}

/*
 * Runs HttpClient.httpPost against routes served by BackendServer and checks what ends up in the
 * request package: the request code, the data rows, and the total and state read from the reply's
 * leading ints. Each reply is built by framed as ints followed by a UTF-8 body, so a route chooses
 * the header layout by the ints it passes. setUp starts the server before every test but adds the
 * routes only once, guarded by routed. The statistics test polls the requests BackendServer has
 * recorded until the login call shows up.
 */
package com.talrilia.mobile.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrilia.mobile.Host;
import com.talrilia.mobile.R;
import com.talrilia.mobile.activity.basic.StatInfo;
import com.talrilia.mobile.com.ResourceManagerUtils;
import com.talrilia.mobile.com.data.request.MultiSnapShotPackage;
import com.talrilia.mobile.com.data.request.SearchPackage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

/**
 * Network sends a package to the URL of its command; HttpClient reads the reply's header layout
 * (headerSize) into the package.
 */
@RunWith(RobolectricTestRunner.class)
public class DataNetworkTest {

	/** A reply with a binary header: the given ints, then the body. */
	private static BackendServer.Reply framed(String body, int... header) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		for (int value : header) {
			// writeInt writes four bytes, high byte first, so framed("ab", 2, 7) gives 00 00 00
			// 02, then 00 00 00 07, then the bytes of "ab".
			data.writeInt(value);
		}
		data.write(body.getBytes(StandardCharsets.UTF_8));
		return BackendServer.Reply.bytes(out.toByteArray());
	}

	/**
	 * Static because JUnit makes a new instance for each test, so an instance field would register
	 * the routes again every time.
	 */
	private static boolean routed;

	@Before
	public void setUp() {
		BackendServer.start();
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
		if (routed) {
			return;
		}
		routed = true;
		BackendServer.on("layout.test", "/search", req -> {
			// The first header int is the body's length in bytes, not in characters, because each
			// Chinese character here takes more than one byte in UTF-8.
			String body = "1_600000,1,600000,浦发银行;1_600036,1,600036,招商银行";
			// length and state; a search reply carries its total in the state slot
			return req.param("q", "").isEmpty() ? framed("", 0) : framed(body, body.getBytes(StandardCharsets.UTF_8).length, 2);
		});
		BackendServer.on("layout.test", "/snapshot", req -> {
			String body = "1_600000,1,600000";
			// Three ints, the length and then 57 and 1, which the snapshot test reads back as
			// total and state.
			return framed(body, body.getBytes(StandardCharsets.UTF_8).length, 57, 1);
		});
		// The error-status test expects a 404 from this path, where the handler returns no reply.
		BackendServer.on("layout.test", "/missing", req -> null);
	}

	@Test
	public void backgroundStatisticsReachTheirEndpoint() throws Exception {
		StatInfo.startUserState(RuntimeEnvironment.getApplication(), "42", 1);
		Host.waitFor("the login statistics", 10000, () -> {
			for (String request : BackendServer.requests()) {
				// Only the method, host and path prefix and two query values are matched, so extra
				// parameters or a different order still count.
				if (request.startsWith("GET stat.example/user/login?") && request.contains("custid=42")
						&& request.contains("logstate=1")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void searchReplyGivesItsStateAsTheTotal() throws Exception {
		SearchPackage dp = new SearchPackage(R.string.COMMAND_LAYOUT_SEARCH, "600", 0, 20);
		new HttpClient().httpPost("http://layout.test/search", dp);
		assertEquals(200, dp.getRequestCode());
		// The total of 2 comes from the header's state slot, not from the count of rows, although
		// the two are equal here.
		assertEquals(2, dp.getTotal());
		String[][] rows = (String[][]) dp.getData();
		assertEquals(2, rows.length);
		assertEquals("招商银行", rows[1][3]);
	}

	@Test
	public void snapshotHeaderCarriesTotalThenState() throws Exception {
		MultiSnapShotPackage dp = new MultiSnapShotPackage(R.string.COMMAND_LAYOUT_HSA, 0, 1, 0, 0, 20);
		new HttpClient().httpPost("http://layout.test/snapshot", dp);
		assertEquals(57, dp.getTotal());
		assertEquals(1, dp.getState());
		assertEquals("600000", ((String[][]) dp.getData())[0][2]);
	}

	@Test
	public void zeroLengthGivesNoDataAndStateZero() throws Exception {
		// An empty query makes the route send a lone zero length int, with no state int and no
		// body.
		SearchPackage dp = new SearchPackage(R.string.COMMAND_LAYOUT_SEARCH, "", 0, 20);
		new HttpClient().httpPost("http://layout.test/search", dp);
		assertEquals(0, dp.getState());
		assertNull(dp.getData());
	}

	@Test
	public void anErrorStatusIsKeptAndNoBodyRead() throws Exception {
		SearchPackage dp = new SearchPackage(R.string.COMMAND_LAYOUT_SEARCH, "600", 0, 20);
		new HttpClient().httpPost("http://layout.test/missing", dp);
		assertEquals(404, dp.getRequestCode());
		assertNull(dp.getData());
	}
}

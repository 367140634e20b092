/*
 * Robolectric tests for OutcomeManager: which sender getService returns as the
 * PREFS_OS_OUTCOMES_V2 pref changes, what each sender POSTs to a local HttpServer, and how replies
 * reach the callback. setUp points the REST base URL at that server on a free port. The server and
 * the callback push results into blocking queues, which the tests poll with timeouts. v2 flips the
 * pref between calls, and status picks the reply.
 */
package outcomes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static outcomes.attribution.OutcomeSource.*;

import c.e.*;
import c.e.v4.j.a_2;
import c.e.v4.j.b_2;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import outcomes.sender.*;

@RunWith(RobolectricTestRunner.class)
public class OutcomesTest {
    /**
     * Built on stub collaborators; the last test uses its settings field directly.
     */
    private final OutcomeManager manager = new OutcomeManager(new j1(), new m3(), new x2(), new z1());
    /**
     * One "path body" entry per request, added on the server thread.
     */
    private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    private final s2 callback = new s2() {
        public void success(String response) { heard.add("success " + response); }

        public void failure(int code, String response, Throwable t) { heard.add("failure " + code + " " + response); }
    };
    /**
     * Read on the server thread, hence volatile; 200 replies "ok", anything else "bad".
     */
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // While a3.context is null every pref read returns its default, so v2 would have no
        // effect.
        a3.context = RuntimeEnvironment.getApplication();
        v2(false);
        // Port 0 lets the system pick a free port, which is read back below for baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] reply = (status == 200 ? "ok" : "bad").getBytes(UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        c.c.b.c.a_2.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void v2(boolean on) {
        // commit writes before returning, so the next getService already sees the value.
        a3.context.getSharedPreferences(a3.a, 0).edit().putBoolean("PREFS_OS_OUTCOMES_V2", on).commit();
    }

    @Test
    public void serviceFollowsV2Pref() {
        OutcomeService first = manager.getService();
        assertTrue(first instanceof DirectOutcomeSender);
        // An unchanged pref returns the cached instance.
        assertSame(first, manager.getService());
        v2(true);
        OutcomeService second = manager.getService();
        assertTrue(second instanceof IndirectOutcomeSender);
        assertSame(second, manager.getService());
        v2(false);
        OutcomeService third = manager.getService();
        assertTrue(third instanceof DirectOutcomeSender);
        // Switching back builds a new direct sender.
        assertNotSame(first, third);
    }

    private void assertPosted(String path, String appId, int deviceType) throws Exception {
        // poll yields null after 10 s without a post, and this line then fails with a
        // NullPointerException; splitting at the first space keeps the JSON body whole.
        String[] post = posts.poll(10, SECONDS).split(" ", 2);
        assertEquals(path, post[0]);
        JSONObject body = new JSONObject(post[1]);
        assertEquals("purchase", body.getString("id"));
        assertEquals("n1", body.getJSONObject("sources").getJSONArray("notification_ids").getString(0));
        // 2.5 is exact as a float, so a delta of 0 holds.
        assertEquals(2.5, body.getDouble("weight"), 0);
        assertEquals(appId, body.getString("app_id"));
        assertEquals(deviceType, body.getInt("device_type"));
    }

    @Test
    public void outcomePostedAndCallbackHearsReply() throws Exception {
        b_2 params = new b_2("purchase", new c.e.u4.f.b_2(new JSONArray().put("n1"), null), 2.5f);
        manager.getService().sendOutcomeEvent("app-1", 1, params, callback);
        assertPosted("/outcomes/measure", "app-1", 1);
        // callback runs on the request thread; heard carries its line back to the test.
        assertEquals("success ok", heard.poll(10, SECONDS));

        v2(true);
        // A 400 reply must reach failure with its code and the error body.
        status = 400;
        manager.getService().sendOutcomeEvent("app-2", 2, params, callback);
        assertPosted("/outcomes/measure_sources", "app-2", 2);
        assertEquals("failure 400 bad", heard.poll(10, SECONDS));
    }

    @Test
    public void jsonFailureLogsAndPostsNothing() throws Exception {
        // Making a throw means neither sender may reach the network.
        b_2 broken = new b_2("purchase", null, 0) {
            public JSONObject a() throws JSONException { throw new JSONException("broken"); }
        };
        manager.getService().sendOutcomeEvent("app", 1, broken, callback);
        // Flipping the pref routes the same params through the indirect sender.
        v2(true);
        manager.getService().sendOutcomeEvent("app", 1, broken, callback);
        assertNull(posts.poll(500, MILLISECONDS));
        assertTrue(heard.isEmpty());
        // h2 logs under the tag OneSignal; there is one error per sender, direct first.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OneSignal");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("Generating direct outcome:JSON Failed."));
        assertTrue(logs.get(1).msg.startsWith("Generating indirect outcome:JSON Failed."));
    }

    @Test
    public void outcomesFromJsonAndSourceNames() {
        c.e.u4.f.b_2 source = new c.e.u4.f.b_2(null, null);
        List<a_2> events = new ArrayList<>();
        // The null element and the null array add nothing, and each added event keeps the given
        // source instance.
        manager.settings.addOutcomesFromJson(events, new JSONArray().put("open").put((Object) null).put("buy"), source);
        manager.settings.addOutcomesFromJson(events, null, source);
        assertEquals(2, events.size());
        assertEquals("open", events.get(0).a);
        assertEquals("buy", events.get(1).a);
        assertSame(source, events.get(1).b);

        // Matching ignores case; null, empty and unknown names give UNATTRIBUTED.
        assertEquals(UNATTRIBUTED, fromName(null));
        assertEquals(UNATTRIBUTED, fromName(""));
        assertEquals(UNATTRIBUTED, fromName("other"));
        assertEquals(DIRECT, fromName("direct"));
        assertEquals(INDIRECT, fromName("InDirect"));
        assertEquals(DISABLED, fromName("DISABLED"));
        assertTrue(DIRECT.isAttributed() && INDIRECT.isAttributed());
        assertFalse(UNATTRIBUTED.isAttributed() || DISABLED.isAttributed());
    }
}

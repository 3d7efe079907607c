/*
 * Each test starts a local HTTP server and points the request classes at it through a system
 * property. The server answers every path with the body the test last set and records the query
 * string it received. One test checks that the risk SDK holder keeps its first instance. The
 * others check that AppInfoRequest and ConfigRequest set or clear static flags on b_2 depending on
 * the response body.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pgl.sys.ces.b_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import app.sdk.RiskSdk;
import app.sdk.RiskSdkHolder;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String body = "";
    private String lastQuery;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Saved so a test can check the parameters the request actually sent.
            lastQuery = exchange.getRequestURI().getQuery();
            // The body field is read when the request arrives, so a test can change it between two
            // requests.
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The base URL ends in "?v=", and the expected query shows the request continuing from
        // there with its version and other parameters.
        System.setProperty("zenvarex.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/app?v=");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that later tests do not resolve a URL pointing at a stopped server.
        System.clearProperty("zenvarex.baseUrl");
    }

    @Test
    public void riskSdkIsCreatedOnce() {
        RiskSdk sdk = RiskSdkHolder.create(app, "app42", 1000, null);
        // A second create with a different key returns the same object, so only the first call's
        // arguments take effect.
        assertSame(sdk, RiskSdkHolder.create(app, "other", 1000, null));
    }

    @Test
    public void appInfoFlagFollowsA37ByteBody() {
        RiskSdkHolder.create(app, "app42", 1000, null);
        // This body is exactly 37 characters long, the length the test name ties the flag to.
        body = "0123456789012345678901234567890123456";
        assertTrue(new AppInfoRequest(app, "").request());
        assertTrue(b_2.c);
        // The query begins with the version, the region, the value b_2.b() returns, and then a did
        // parameter.
        assertTrue(lastQuery.startsWith("v=1.0.0&region=US&appkey=" + b_2.b() + "&did="));
        // A body of any other length clears the flag on the next request.
        body = "short";
        new AppInfoRequest(app, "").request();
        assertFalse(b_2.c);
    }

    @Test
    public void configFlagIsClearedByABodyThatDoesNotMatch() {
        // Set to true beforehand, so the assertion shows the request clearing the flag rather than
        // just leaving it false.
        b_2.d = true;
        body = "anything";
        assertFalse(new ConfigRequest(app, "payload").request());
        assertFalse(b_2.d);
    }
}

/*
 * Sends real requests through LoginSubscribe.GetOrder and an OnSuccessAndFaultSub to a local
 * HttpServer, whose status code and body each test sets before calling request(). The server's
 * handler records the request path and the token header, so the tests check what went out as well
 * as which listener method ran. A reply with code 1 reaches onSuccess. Other codes, bodies outside
 * the envelope, HTTP errors and refused connections reach onFault, and code 6 also posts a
 * NoTokenEvent, which this class counts through EventBus.
 */
package com.belmevia.futurearkpersonal.httpservice.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.httpservice.netapi.URLConstant;
import com.belmevia.futurearkpersonal.httpservice.netsubscribe.LoginSubscribe;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.NoTokenEvent;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** Server replies and transport errors reach the listener through HttpMethods and OnSuccessAndFaultSub. */
@RunWith(RobolectricTestRunner.class)
public class OnSuccessAndFaultSubTest {

    private HttpServer server;
    /**
     * The server's handler thread reads status and reply while the test thread writes them, and
     * path and token pass the other way, so all four fields are volatile.
     */
    private volatile int status = 200;
    private volatile String reply = "";
    private volatile String path;
    private volatile String token;
    private int noTokenEvents;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("token");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // BASE_URL can be set only after start, once the chosen port is known, and each test gets
        // its own server and port.
        URLConstant.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Registering lets onNoToken count the NoTokenEvents posted during a test. tearDown
        // unregisters so that instances from earlier tests stop receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // TOKEN is static, so without this reset a value set by one test would be sent by the next
        // one.
        BaseConstant.TOKEN = "";
        server.stop(0);
    }

    @Subscribe
    public void onNoToken(NoTokenEvent event) {
        noTokenEvents++;
    }

    /** Sends getOrder("7") and returns {"success"|"fault", result|code, message}. */
    private String[] request() throws InterruptedException {
        // Index 0 also serves as the done flag and stays null until one of the callbacks runs.
        final String[] got = new String[3];
        LoginSubscribe.GetOrder("7", new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                got[0] = "success"; got[1] = result; got[2] = msg;
            }

            @Override
            public void onFault(int code, String errorMsg) {
                got[0] = "fault"; got[1] = String.valueOf(code); got[2] = errorMsg;
            }
        }));
        // Runs at most 400 rounds of idling the main looper and then sleeping 25 ms, about 10 s of
        // waiting in all. Idling runs any callback posted to the main thread, and the sleep gives
        // the network thread time to answer.
        for (int i = 0; i < 400 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (got[0] == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull("no callback ran", got[0]);
        return got;
    }

    @Test
    public void code1GivesDataAndMessageAndSendsToken() throws Exception {
        BaseConstant.TOKEN = "tk-42";
        reply = "{\"code\":1,\"message\":\"成功\",\"data\":{\"companyId\":\"9\"}}";
        String[] got = request();
        assertEquals("success", got[0]);
        // The data object reaches onSuccess as its JSON text, not as a parsed object.
        assertEquals("{\"companyId\":\"9\"}", got[1]);
        assertEquals("成功", got[2]);
        // The order id given to GetOrder becomes the last path segment.
        assertEquals("/merchant/install/getOrder/7", path);
        assertEquals("tk-42", token);
    }

    @Test
    public void otherCodeGivesServerMessage() throws Exception {
        reply = "{\"code\":2,\"message\":\"订单不存在\",\"data\":null}";
        String[] got = request();
        assertEquals("fault", got[0]);
        assertEquals("2", got[1]);
        assertEquals("订单不存在", got[2]);
        assertEquals(0, noTokenEvents);
    }

    @Test
    public void code6AlsoPostsNoTokenEvent() throws Exception {
        reply = "{\"code\":6,\"message\":\"请重新登录\",\"data\":null}";
        String[] got = request();
        assertEquals("fault", got[0]);
        assertEquals("6", got[1]);
        assertEquals("请重新登录", got[2]);
        assertEquals(1, noTokenEvents);
    }

    @Test
    public void bodyOutsideTheEnvelopeGivesFault() throws Exception {
        reply = "<html>Bad Gateway</html>";
        assertEquals("fault", request()[0]);
        // A code-1 reply with no message field also ends in onFault.
        reply = "{\"code\":1,\"data\":null}";
        assertEquals("fault", request()[0]);
    }

    @Test
    public void http404() throws Exception {
        status = 404;
        reply = "not found";
        String[] got = request();
        assertEquals("fault", got[0]);
        assertEquals("404", got[1]);
        // For a non-2xx status the listener gets the HTTP status as the code and a fixed message
        // instead of the body.
        assertEquals("请求的地址不存在", got[2]);
    }

    @Test
    public void refusedConnection() throws Exception {
        int closedPort;
        // Opening and closing a socket on port 0 yields a port that nothing listens on right
        // afterwards, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        URLConstant.BASE_URL = "http://127.0.0.1:" + closedPort + "/";
        String[] got = request();
        assertEquals("fault", got[0]);
        // A refused connection reaches onFault with code 302.
        assertEquals("302", got[1]);
    }
}

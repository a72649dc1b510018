package com.teldarel.framework.connectors.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teldarel.framework.connectors.Converter;
import com.teldarel.framework.connectors.storage.Storage;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.co.calvadex.GooUCSearch.connectors.okhttp.NetOkHttp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.HttpStatusException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Net through NetOkHttp against an HTTP server on 127.0.0.1: results reach EventBus subscribers
 * as Success / Failure under the request's tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetTest {
    /**
     * An upper-case model shows that the converter ran on the response body before the Success was
     * posted.
     */
    private static final Converter<String, String> UPPER = new Converter<String, String>() {
        @Override
        public String convert(String body) {
            return body.toUpperCase();
        }
    };

    /**
     * Filled by the subscriber methods on whatever thread EventBus delivers on; the blocking queue
     * lets the test thread wait for them.
     */
    private final BlockingQueue<Object> mEvents = new LinkedBlockingQueue<>();
    /**
     * Holds /slow exchanges until counted down, either in the cancel test or in tearDown; a second
     * countDown does nothing because the latch is already at zero.
     */
    private final CountDownLatch mRelease = new CountDownLatch(1);
    private ExecutorService mExecutor;
    private HttpServer mServer;
    private String mHost;
    private NetOkHttp mNet;

    @Before
    public void setUp() throws IOException {
        mExecutor = Executors.newCachedThreadPool();
        // Port 0 lets the system choose a free port, which is read back into mHost after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // getQuery() is null when no query string is sent, so the echo reads "echo:null"; the
        // second request in the GET test checks for this.
        mServer.createContext("/echo", exchange -> respond(exchange, 200, "echo:" + exchange.getRequestURI().getQuery()));
        mServer.createContext("/key", exchange -> respond(exchange, 200, "key:" + exchange.getRequestHeaders().getFirst("X-Key")));
        mServer.createContext("/missing", exchange -> respond(exchange, 404, "none"));
        mServer.createContext("/slow", exchange -> {
            try {
                mRelease.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            respond(exchange, 200, "late");
        });
        // A cached pool lets a /slow handler block one thread while other paths are still
        // answered.
        mServer.setExecutor(mExecutor);
        mServer.start();
        mHost = "http://127.0.0.1:" + mServer.getAddress().getPort();

        mNet = new NetOkHttp();
        Net.initialized(new com.teldarel.framework.connectors.Config() {
            @Override
            public Storage storage() {
                return null;
            }

            @Override
            public Net net() {
                return mNet;
            }
        });
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Releases any /slow handler still waiting before the server and its executor are shut
        // down.
        mRelease.countDown();
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    @Subscribe
    public void onSuccess(Success success) {
        mEvents.add(success);
    }

    @Subscribe
    public void onFailure(Failure failure) {
        mEvents.add(failure);
    }

    @Test
    public void getSucceedsWithConvertedModelUnderItsTag() throws Exception {
        String tag = Net.with(mHost + "/echo", UPPER)
                .params(Collections.singletonMap("maker", "toyota"))
                .connectGet();
        // The cast expects the very next event to be a Success; a Failure here fails the test with
        // a ClassCastException.
        Success success = (Success) next();
        assertEquals(tag, success.getTag());
        String model = success.getModel();
        // The query the server received is echoed back and upper-cased by UPPER.
        assertEquals("ECHO:MAKER=TOYOTA", model);

        // A tag given by the caller is the one returned and delivered.
        assertEquals("cars", Net.with(mHost + "/echo", UPPER).tag("cars").connectGet());
        success = (Success) next();
        assertEquals("cars", success.getTag());
        assertEquals("ECHO:NULL", success.getModel());
    }

    @Test
    public void httpErrorAndUnreachableHostFailUnderTheirTags() throws Exception {
        String tag = Net.with(mHost + "/missing", UPPER).connectGet();
        Failure failure = (Failure) next();
        assertEquals(tag, failure.getTag());
        // An HTTP error status is expected to arrive as a jsoup HttpStatusException that carries
        // the status code.
        assertEquals(404, ((HttpStatusException) failure.getException()).getStatusCode());

        int closedPort;
        // A socket bound to port 0 and closed right away leaves a port with no listener, so the
        // request is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        tag = Net.with("http://127.0.0.1:" + closedPort + "/echo", UPPER).connectGet();
        failure = (Failure) next();
        assertEquals(tag, failure.getTag());
        assertTrue(failure.getException() instanceof IOException);
    }

    @Test
    public void postHeaderParamsGoWithThatRequestOnly() throws Exception {
        // The header map goes with the POST only; the GET that follows on the same path gets
        // "KEY:NULL" because getFirst returns null when the header is absent.
        Net.with(mHost + "/key", UPPER).connectPost(Collections.singletonMap("X-Key", "estimate"), new JSONObject());
        assertEquals("KEY:ESTIMATE", ((Success) next()).getModel());
        Net.with(mHost + "/key", UPPER).connectGet();
        assertEquals("KEY:NULL", ((Success) next()).getModel());
    }

    @Test
    public void cancelledCallDeliversNothing() throws Exception {
        String slowTag = Net.with(mHost + "/slow", UPPER).connectGet();
        Net.with(mHost + "/slow", UPPER).cancelCall(slowTag);
        // cancelCall works on a background thread; the state is back to WAITING once it is done.
        long end = System.currentTimeMillis() + 10000;
        // mState is read directly from the NetOkHttp instance, polled every 20 ms for up to 10 s.
        while (mNet.mState != Net.State.WAITING && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(Net.State.WAITING, mNet.mState);
        // Releasing only after the cancel lets the held /slow response be sent, so the checks
        // below show that it is not delivered.
        mRelease.countDown();

        String tag = Net.with(mHost + "/echo", UPPER).connectGet();
        assertEquals(tag, ((Success) next()).getTag());
        // After the /echo Success, 500 ms without any event shows that nothing arrived for the
        // cancelled /slow call.
        assertNull(mEvents.poll(500, TimeUnit.MILLISECONDS));
    }

    private Object next() throws InterruptedException {
        // poll returns null on timeout, and that null is turned into an assertion failure with a
        // message.
        Object event = mEvents.poll(10, TimeUnit.SECONDS);
        assertNotNull("no Success or Failure posted", event);
        return event;
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length passed is the UTF-8 byte count rather than the character count, so the
        // declared Content-Length matches what is written.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

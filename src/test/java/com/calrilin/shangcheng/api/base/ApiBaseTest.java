/*
 * Runs ApiBase's JSON POST against a local HTTP server. Each test sets the body that the server
 * will answer, posts a mobile number, and waits for the callback. It then checks what the server
 * received and how the answer was turned into a Response. The handler stores the request body in
 * received and replies 200 with answer.
 */
package com.calrilin.shangcheng.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.http.request.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {
    private HttpServer server;
    private String answer;
    private String received;
    private Request request;
    private Response response;

    @Before
    public void startListener() throws Exception {
        // Port 0 lets the system pick a free port, which post reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length must be the UTF-8 byte count, not the string length, because each Chinese
            // character in the answers takes several bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopListener() {
        server.stop(0);
    }

    private void post(Class<?> resultType) {
        // An empty anonymous subclass is enough to use ApiBase's own request and parsing code.
        ApiBase api = new ApiBase() {
        };
        api.setRequestCode(7);
        api.setCallback((req, resp) -> {
            request = req;
            response = resp;
        });
        RequestParams params = new RequestParams();
        params.put("mobile", "13800000000");
        api.postJson("http://127.0.0.1:" + server.getAddress().getPort() + "/serpro/mobile/user/login.html", params, resultType);
        // The callback arrives off the test thread, so the test waits until it has stored a
        // response. Reading fields earlier would see null.
        Wait.until(() -> response != null);
    }

    @Test
    public void successDeliversTheResultTypeWithTheRequestCode() {
        answer = "{\"status\":100,\"result\":{\"userid\":\"u1\",\"nickname\":\"老王\"},\"error\":null}";
        post(User.class);
        assertTrue(received.contains("\"mobile\":\"13800000000\""));
        // The request code set before posting comes back on the Request handed to the callback.
        assertEquals(7, request.requestCode);
        assertTrue(response.isSuccess());
        assertTrue(response.data instanceof User);
        assertEquals("老王", response.getData(User.class).nickname);
    }

    @Test
    public void errorStatusDeliversTheErrorText() {
        answer = "{\"status\":0,\"result\":null,\"error\":\"密码错误\"}";
        post(User.class);
        assertTrue(response.isError());
        assertFalse(response.data instanceof User);
        assertEquals("密码错误", response.message);
    }
}

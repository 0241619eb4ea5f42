/*
 * Test helper around a local BackendServer. start brings the server up once, on the port given by
 * the backend.port system property, and checks that the app's ApiEndpoints.baseUrl points at it.
 * call turns an Api object's asynchronous callback into a blocking return value, and register and
 * logIn build on call to create accounts with unique mobile numbers. down stops the server while a
 * block of code runs and brings up a fresh one afterwards.
 */
package com.calrilin.shangcheng;

import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.http.model.Response;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;

/** The stand-in backend on the free loopback port that the build reserved and named in serverUrl. */
public final class Backend {
    /**
     * The counter is incremented before use, so the first number is 13910000001; numbers are
     * unique within one test JVM.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger(10000000);
    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start("127.0.0.1", Integer.getInteger("backend.port"),
                        Paths.get("stubs/standin/backend/catalogue.json"));
            } catch (java.io.IOException e) {
                // A startup IOException becomes an AssertionError, failing the test instead of
                // needing a throws clause.
                throw new AssertionError(e);
            }
        }
        // This is checked on every call, so a test that has changed baseUrl fails at its next
        // start.
        if (!ApiEndpoints.baseUrl.equals(server.url())) {
            throw new AssertionError("serverUrl does not name the stand-in");
        }
        return server;
    }

    /** Takes the stand-in down (requests are refused) while what runs; a fresh one then comes up on the same port. */
    public static synchronized void down(Runnable what) {
        start().stop();
        // Clearing the field makes the next start build a new server instead of returning the
        // stopped one.
        server = null;
        try {
            what.run();
        } finally {
            // This is in finally, so the server comes back even when what throws.
            start();
        }
    }

    /** Sends one request through an Api object and returns the answer its callback got. */
    public static Response call(ApiBase api, Runnable send) {
        // A one-element array lets the lambda store the response; the api's previous callback is
        // replaced.
        final Response[] answer = new Response[1];
        api.setCallback((request, response) -> answer[0] = response);
        send.run();
        // Polls until the callback has stored a non-null response.
        Wait.until(() -> answer[0] != null);
        return answer[0];
    }

    public static String newMobile() {
        return "139" + MOBILES.incrementAndGet();
    }

    /** Registers and approves a new account with password "pass123" and returns its mobile. */
    public static String register() {
        String mobile = newMobile();
        UserApi api = new UserApi();
        call(api, () -> api.sendSmsCode(mobile, 0));
        // The SMS code comes from the server's record for this mobile.
        Response r = call(api, () -> api.register(mobile, "acc" + mobile, start().lastSmsCode(mobile), "pass123", null));
        if (!r.isSuccess()) {
            throw new AssertionError(r.message);
        }
        // The server approves the account right after registration, so it can log in at once.
        start().approve(mobile);
        return mobile;
    }

    /** A new account, logged in on App as LoginActivity would leave it. */
    public static User logIn() {
        String mobile = register();
        UserApi api = new UserApi();
        User user = call(api, () -> api.login(mobile, "pass123")).getData(User.class);
        // Code that reads App's current user then sees this new account.
        App.getInstance().setCurrentUser(user);
        return user;
    }
}

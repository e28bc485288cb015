package com.velmelio.testutil;

import backend.BackendServer;
import backend.Request;
import backend.Store;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/** Starts a fresh backend stand-in on loopback for each test and points the app's requests at it. */
public class BackendRule extends ExternalResource {
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = BackendServer.start(0);
        System.setProperty(OkHttpUtils.BACKEND_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        // The test's last requests end here, so none of them answers into the next test.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 5000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        System.clearProperty(OkHttpUtils.BACKEND_PROPERTY);
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    public List<Request> requests() {
        return server.requests();
    }

    /** The requests sent to one servlet with one type, oldest first. */
    public List<Request> requests(String servlet, String type) {
        List<Request> out = new ArrayList<>();
        for (Request r : server.requests()) {
            if (r.servlet.equals(servlet) && r.type().equals(type)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Makes every later request fail, as when the network is down. */
    public void stopServer() {
        server.stop();
    }
}

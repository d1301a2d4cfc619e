package com.lormetia.souqiakum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The shop server stand-in, started once for the test run on a free loopback port; the app is pointed
 * at it through the souqiakum.domain property before APIConstants loads.
 */
public final class Server {

    public static final ShopServer SHOP = start();

    private static ShopServer start() {
        ShopServer server = ShopServer.start(0);
        System.setProperty("souqiakum.domain", server.url());
        return server;
    }

    private Server() {
    }

    /** Runs the main looper (where the HTTP callbacks land) until done holds, for at most 15 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

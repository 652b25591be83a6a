package com.bellevel.tu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.lorreren.octopus.aspirit.main.OctopusManager;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.arithmetic.MapUtil;
import java.util.function.BooleanSupplier;
import standin.backend.StandInServer;

/** Test support: the stand-in backend, the app pointed at it, and waiting for its answers. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {}

    /** Starts the stand-in once per JVM and points the app (base URL, request key, SDK server) at it. */
    public static StandInServer connect() {
        if (server == null) {
            server = StandInServer.start();
        }
        UserCache.setBaseUrl(server.baseUrl());
        MapUtil.publicKey = server.publicKey();
        OctopusManager.getInstance().urlHead = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}

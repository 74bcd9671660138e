package com.lc.galdero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netapi.URLConstant;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in, points the app at it, and waits while the main looper runs. */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer().start();
        URLConstant.BASE_URL = server.baseUrl();
        URLConstant.UPLOAD_URL_IMAGE = server.imageUploadUrl();
        URLConstant.UPLOAD_URL_VIDEO = server.videoUploadUrl();
        return server;
    }

    /** Runs the main looper (and its clock, 100 ms a step) until done holds or 10 s have passed. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}

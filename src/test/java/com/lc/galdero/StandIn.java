package com.lc.galdero;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netapi.URLConstant;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in, points the app at it, and waits while the main looper runs. */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        // a new default EventBus: screens of an earlier test stay registered on the old one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        StandInServer server = new StandInServer().start();
        URLConstant.BASE_URL = server.baseUrl();
        URLConstant.UPLOAD_URL_IMAGE = server.imageUploadUrl();
        URLConstant.UPLOAD_URL_VIDEO = server.videoUploadUrl();
        return server;
    }

    /**
     * A user the stand-in knows, as after the onboarding guide (72.5 kg at the start, 70 kg now,
     * 60 kg the target, stage 1 day 3), whose token the app holds as after a login.
     */
    public static void user(StandInServer server, String phone, Context context) {
        SPInit.setToken(server.createUser(phone), context);
        server.profile(phone).addProperty("sex", 1);
        server.profile(phone).addProperty("height", "170");
        server.profile(phone).addProperty("weight", "72.5");
        server.profile(phone).addProperty("currentWeight", "70.0");
        server.profile(phone).addProperty("targetWeight", "60.0");
        server.profile(phone).addProperty("stage", 1);
        server.profile(phone).addProperty("day", 3);
        SPInit.setUserSignedAgreement(true, context);
        SPInit.setIsFirstRun(false, context);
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

    /** Runs n of waitFor's steps (n times 100 ms of the main looper's clock), done or not. */
    public static void turns(int n) throws InterruptedException {
        int[] turn = {0};
        waitFor(() -> ++turn[0] == n);
    }

    /** How many times the main screen was started since the last call; the starts are consumed. */
    public static int mainsStarted() {
        int mains = 0;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                mains++;
            }
        }
        return mains;
    }

    /** Runs work on a thread of its own, as the system runs its callbacks, and fails with what it threw. */
    public static void onAnotherThread(Runnable work) {
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }
}

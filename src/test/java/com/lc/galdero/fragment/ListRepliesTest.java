package com.lc.galdero.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.activity.HeatCountMealActivity;
import com.lc.galdero.activity.MealMaterialActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.backend.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Replies to the paged lists that come late or carry no list. */
@RunWith(RobolectricTestRunner.class)
public class ListRepliesTest {
    private static final String PHONE = "13800000931";
    private StandInServer server;
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    @Test
    public void aPullWhileTheFirstLoadIsPendingShowsEachFoodOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealMaterialActivity.class);
        intent.putExtra("which", 1);
        intent.putExtra("from", HeatCountMealActivity.tag);
        HeatCountMealActivity.checkedMaterialList = new ArrayList<>();
        MealMaterialActivity picker;
        // the stand-in answers nothing while its store is held: both loads are pending at once
        synchronized (ReflectionHelpers.getField(server, "store")) {
            controller = Robolectric.buildActivity(MealMaterialActivity.class, intent).setup();
            picker = (MealMaterialActivity) controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ((SmartRefreshLayout) picker.findViewById(R.id.srl_meal_material_common_overall_refresh)).autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        RecyclerView common = picker.findViewById(R.id.rv_meal_material_common_list);
        assertTrue(StandIn.waitFor(() -> common.getAdapter().getItemCount() >= 8));
        settle();
        assertEquals(8, common.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredLoginLeavesTheCouponListEmpty() throws Exception {
        // the login has expired meanwhile, so the server answers TOKENINVALID without a list
        SPInit.setToken("expired", RuntimeEnvironment.getApplication());
        // an exception thrown in a reply's handler reaches the main thread's handler, which ends the app
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler kept = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            controller = Robolectric.buildActivity(MyWalletTicketActivity.class).setup();
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(kept);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
        RecyclerView unused = controller.get().findViewById(R.id.rv_my_wallet_ticket_state_list);
        assertEquals(0, unused.getAdapter().getItemCount());
    }

    /** Gives the stand-in's replies a second to arrive and be handled. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}

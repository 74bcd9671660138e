/*
 * Drives CookbookRecommendActivity against a fresh server logged in as PHONE. The label radio
 * buttons and their pages are built from the server's reply. Each page is a
 * CookbookRecommendLabelFragment, found by comparing its label id list. list() with no arguments
 * matches the page with an empty list, which is the recommend-all first page. row scrolls a list
 * and waits until a holder is bound, and text reads a TextView from a bound holder. Collect and
 * praise clicks are checked both on the row's count text and in server.records.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.fragment.CookbookRecommendLabelFragment;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Cookbooks by label (the first page recommends all), liked and collected from the list. */
@RunWith(RobolectricTestRunner.class)
public class CookbookRecommendActivityTest {
    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<CookbookRecommendActivity> controller;
    private CookbookRecommendActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, app);
        controller = Robolectric.buildActivity(CookbookRecommendActivity.class,
                new Intent(app, CookbookRecommendActivity.class)).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The list of the page whose labels are these. */
    private RecyclerView list(String... labelIds) {
        // Returns null until the page's fragment exists and has a view, which is why every caller
        // wraps it in StandIn.waitFor.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CookbookRecommendLabelFragment && f.getView() != null
                    && ((CookbookRecommendLabelFragment) f).getLabelIdList().equals(Arrays.asList(labelIds))) {
                return f.getView().findViewById(R.id.rv_cookbook_recom_label_list);
            }
        }
        return null;
    }

    private View row(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only requests the scroll, and the holder exists only after a later
        // layout pass, hence the wait.
        list.scrollToPosition(position);
        assertTrue(StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in a shown row, or null. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returning null for an unbound row keeps waitFor conditions such as "1次".equals(...)
        // false instead of throwing.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void browseByLabelLikeCollectAndOpen() throws Exception {
        RadioGroup labels = activity.findViewById(R.id.rg_cookbook_recom_label);
        // The server supplies four labels, and the first page lists four cookbooks. Its button,
        // child 0, carries the recommend text.
        assertTrue(StandIn.waitFor(() -> labels.getChildCount() == 4 && list() != null
                && list().getAdapter().getItemCount() == 4));
        assertEquals("美食推荐", ((TextView) labels.getChildAt(0)).getText().toString());

        // Child 2 opens the page for label r2, which lists two cookbooks, the first being p2.
        labels.getChildAt(2).performClick();
        assertTrue(StandIn.waitFor(() -> list("r2") != null && list("r2").getAdapter().getItemCount() == 2));
        RecyclerView lunch = list("r2");
        View first = row(lunch, 0);
        assertEquals("鸡胸肉糙米饭", text(lunch, 0, R.id.tv_item_cookbook_recom_name));

        first.findViewById(R.id.tv_item_cookbook_recom_shoucang_num).performClick();
        assertTrue(StandIn.waitFor(() -> "1次".equals(text(lunch, 0, R.id.tv_item_cookbook_recom_shoucang_num))));
        assertEquals("p2", server.records(PHONE, "collect").get(0).get("id").getAsString());
        // The row is fetched again because the count change rebinds the list and the first view
        // may no longer be the shown one.
        row(lunch, 0).findViewById(R.id.tv_item_cookbook_recom_dianzan_num).performClick();
        assertTrue(StandIn.waitFor(() -> "1次".equals(text(lunch, 0, R.id.tv_item_cookbook_recom_dianzan_num))));
        assertEquals("p2", server.records(PHONE, "praise").get(0).get("id").getAsString());

        row(lunch, 0).performClick();
        // getNextStartedActivity consumes the intent it returns, so the later call sees only the
        // query screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CookbookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("cookbookId"));

        activity.findViewById(R.id.tv_cookbook_recom_input).performClick();
        assertEquals(CookbookQueryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typeFiveFromACampOrActivityPageOpensTheSecondLabel() throws Exception {
        // This second activity is not in the controller field, so the test destroys it itself.
        // tearDown still handles the one from setUp.
        ActivityController<CookbookRecommendActivity> typed = Robolectric.buildActivity(CookbookRecommendActivity.class,
                new Intent(app, CookbookRecommendActivity.class).putExtra("type", 5)).setup();
        RadioGroup labels = typed.get().findViewById(R.id.rg_cookbook_recom_label);
        assertTrue(StandIn.waitFor(() -> labels.getChildCount() == 4));
        // With type 5 the pager must show page 2, and the checked button id is expected to be 2 as
        // well.
        assertEquals(2, ((CustomViewPager) typed.get().findViewById(R.id.vp_cookbook_recom_label)).getCurrentItem());
        assertEquals(2, labels.getCheckedRadioButtonId());
        typed.pause().stop().destroy();
    }
}

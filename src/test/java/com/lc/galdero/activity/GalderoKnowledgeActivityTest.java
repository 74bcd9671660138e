/*
 * Opens GalderoKnowledgeActivity and waits for the label tabs and grouped article list from the
 * server. It then switches label and opens an article. The controller field lets tearDown pause,
 * stop and destroy the activity before the server stops.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Knowledge articles by label, grouped, opening an article. */
@RunWith(RobolectricTestRunner.class)
public class GalderoKnowledgeActivityTest {
    private StandInServer server;
    private ActivityController<GalderoKnowledgeActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The activity is destroyed first, so it is gone before the server it talks to stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void articlesOfEachLabelAreListedByGroupAndOpen() throws Exception {
        controller = Robolectric.buildActivity(GalderoKnowledgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalderoKnowledgeActivity.class)).setup();
        GalderoKnowledgeActivity activity = controller.get();
        RadioGroup labels = activity.findViewById(R.id.rg_galdero_knowledge_article_label);
        RecyclerView list = activity.findViewById(R.id.rv_galdero_knowledge_article_list);
        // 入门：两组（认识减重 2 篇，常见问题 1 篇），每组一行组名
        assertTrue(StandIn.waitFor(() -> labels.getChildCount() == 3 && list.getAdapter().getItemCount() == 5));
        assertEquals("入门", ((TextView) labels.getChildAt(0)).getText().toString());

        // Picking the second label reloads the list, which then holds three rows.
        labels.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3));
        // Position 1 is the first article row, after a group-name row. Its holder exists only once
        // the list has laid that row out, so it is waited for.
        assertTrue(StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertEquals("早餐吃什么", ((TextView) first.itemView.findViewById(R.id.tv_item_galdero_knowledge_article_info_title)).getText().toString());
        // Clicking the row's container starts ArticleDetailsActivity with that article's id in
        // articleId.
        first.itemView.findViewById(R.id.ll_item_galdero_knowledge_article_info).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a4", next.getStringExtra("articleId"));
    }
}

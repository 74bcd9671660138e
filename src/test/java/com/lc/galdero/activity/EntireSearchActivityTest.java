/*
 * Checks EntireSearchActivity against a StandInServer with a signed-in user. Its one search box
 * feeds four result lists, and each list has its own no-data tip. setUp starts the server, signs
 * in and builds the activity, and tearDown winds the activity down before it stops the server.
 * Tests type into the box and press the search button through search, then read list sizes and tip
 * visibility through count and visibility.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** One search word fills the goods, materials, cookbooks and posts pages. */
@RunWith(RobolectricTestRunner.class)
public class EntireSearchActivityTest {
    private StandInServer server;
    private ActivityController<EntireSearchActivity> controller;
    private EntireSearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(EntireSearchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed while the server is still running, and the
        // server is stopped last.
        controller.pause().stop().destroy();
        server.stop();
    }

    private void search(String words) {
        ((EditText) activity.findViewById(R.id.et_entire_search_input)).setText(words);
        activity.findViewById(R.id.btn_entire_search_act).performClick();
    }

    private int count(int id) {
        // Reads the adapter of the given list. A list whose adapter is not yet set throws a
        // NullPointerException here.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void searchFillsEveryPageAndANewSearchReplacesTheResults() throws Exception {
        // The result of createUser is passed on as the token header, so the post comes from a
        // second user rather than the signed-in one.
        publish(server.createUser("13800000002"), "午饭吃了鸡胸肉");
        search("鸡");
        // 两个食谱、两类食材（各一行标题、一行食材）、一条动态；没有商品
        assertTrue(StandIn.waitFor(() -> count(R.id.rv_entire_search_cookbook_list) == 2
                && count(R.id.rv_entire_search_material_list) == 4 && count(R.id.rv_entire_search_community_list) == 1
                && visibility(R.id.ll_entire_search_mall_no_data_tip) == View.VISIBLE));
        assertEquals(0, count(R.id.rv_entire_search_mall_list));

        // 下拉刷新的收起动画走完后再搜下一个词
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        search("能量");
        assertTrue(StandIn.waitFor(() -> count(R.id.rv_entire_search_mall_list) == 1
                && visibility(R.id.ll_entire_search_cookbook_no_data_tip) == View.VISIBLE
                && visibility(R.id.ll_entire_search_community_no_data_tip) == View.VISIBLE));
        assertEquals(0, count(R.id.rv_entire_search_cookbook_list));
        // the materials page reloads on its own refresh and reply
        assertTrue(StandIn.waitFor(() -> visibility(R.id.ll_entire_search_material_no_data_tip) == View.VISIBLE));
        assertEquals(0, count(R.id.rv_entire_search_material_list));
        // After the second search the mall list has one result, so the no-data tip it showed after
        // the first search must be hidden again.
        assertEquals(View.GONE, visibility(R.id.ll_entire_search_mall_no_data_tip));
    }

    @Test
    public void blankSearchIsRefused() throws Exception {
        search("  ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
        // A blank word is not stored in the static inputWords, and the posts list stays empty.
        assertEquals("", EntireSearchActivity.inputWords);
        assertEquals(0, count(R.id.rv_entire_search_community_list));
    }

    /** Another user's text post, sent to the stand-in as the app sends it. */
    private void publish(String token, String content) throws Exception {
        // Posts straight to /community/publish, with the token in the galderoToken header and the
        // body wrapped in a data object. The content is spliced into the JSON as is, so it must
        // hold no quote or backslash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/community/publish").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("galderoToken", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":{\"type\":0,\"content\":\"" + content + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}

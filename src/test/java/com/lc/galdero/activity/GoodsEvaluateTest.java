/*
 * Seeds one review of goods1 by a second user, AUTHOR, then as PHONE follows it from
 * GoodsDetailsActivity to GoodsEvaluateActivity and GoodsEvaluateDetailsActivity. The test keeps
 * the same JsonObject it added to the server's records. Likes and replies made through the screens
 * therefore show up in its thumbs and commentComments arrays. item lays the list out before asking
 * for a row, and text reads a TextView's string.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

/** Read a goods' reviews from its detail, like one and reply to it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluateTest {
    private static final String PHONE = "13800000706";
    private static final String AUTHOR = "13800000707";
    private StandInServer server;
    /**
     * The review object, kept after being added to AUTHOR's goodsComment records; the asserts read
     * its arrays after each action.
     */
    private JsonObject review;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // AUTHOR is only created on the server; PHONE is the user logged in, last of all in setUp.
        server.createUser(AUTHOR);
        review = new JsonObject();
        review.addProperty("uuId", "review1");
        review.addProperty("orderId", "order1");
        review.addProperty("goodsId", "goods1");
        // userId is taken from the author's server profile, which ties the review to that user.
        review.addProperty("userId", server.profile(AUTHOR).get("userId").getAsString());
        review.addProperty("content", "口感不错，饱腹感强");
        review.addProperty("star", 5);
        review.addProperty("commentDate", System.currentTimeMillis());
        // Images, replies and likes start empty, and the counts the screens show start from these.
        review.add("commentImages", new JsonArray());
        review.add("commentComments", new JsonArray());
        review.add("thumbs", new JsonArray());
        review.addProperty("lookUpNo", 0);
        server.records(AUTHOR, "goodsComment").add(review);
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void readsLikesAndRepliesToReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("goodsId", "goods1");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        TextView title = details.findViewById(R.id.tv_goods_details_evaluate_title);
        // The title shows the number of reviews, one here, once the details have loaded.
        assertTrue(StandIn.waitFor(() -> "宝贝评价(1)".equals(title.getText().toString())));
        details.findViewById(R.id.btn_goods_details_evaluate_all).performClick();

        GoodsEvaluateActivity all = Robolectric.buildActivity(GoodsEvaluateActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_goods_evaluate_list);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = item(list, 0);
        assertEquals("用户0707", text(row, R.id.tv_item_goods_evaluate_username));
        assertEquals("口感不错，饱腹感强", text(row, R.id.tv_item_goods_evaluate_words));
        // Tapping the like count likes the review. The row is then fetched again through item, as
        // the adapter may bind a new view after the update.
        row.findViewById(R.id.tv_item_goods_evaluate_dianzan_num).performClick();
        assertTrue(StandIn.waitFor(() -> "1次".equals(text(item(list, 0), R.id.tv_item_goods_evaluate_dianzan_num))));
        // The like is stored in the seeded review's thumbs array.
        assertEquals(1, review.getAsJsonArray("thumbs").size());

        item(list, 0).performClick();
        GoodsEvaluateDetailsActivity one = Robolectric.buildActivity(GoodsEvaluateDetailsActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        View page = one.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> "口感不错，饱腹感强".equals(text(page, R.id.tv_evaluate_details_words))));
        assertEquals("1次", text(page, R.id.tv_evaluate_details_liulan_num));
        // liked on the list: a second like takes it back
        one.findViewById(R.id.tv_evaluate_details_dianzan_num).performClick();
        // The like button on the detail screen toggles the earlier like off, giving count 0 and an
        // empty thumbs array.
        assertTrue(StandIn.waitFor(() -> "0次".equals(text(page, R.id.tv_evaluate_details_dianzan_num))));
        assertEquals(0, review.getAsJsonArray("thumbs").size());

        EditText input = one.findViewById(R.id.et_evaluate_details_bottom_input);
        // A reply of only spaces is refused with a toast, so the toast check follows the click
        // with no wait.
        input.setText("  ");
        one.findViewById(R.id.btn_evaluate_details_bottom_send).performClick();
        assertEquals("回复不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("谢谢分享");
        // A real reply adds one row, raises the reply count to 1 and is stored as the first entry
        // of commentComments.
        one.findViewById(R.id.btn_evaluate_details_bottom_send).performClick();
        RecyclerView replies = one.findViewById(R.id.rv_evaluate_details_reply_list);
        assertTrue(StandIn.waitFor(() -> replies.getAdapter().getItemCount() == 1));
        assertEquals("1次", text(page, R.id.tv_evaluate_details_pinglun_num));
        assertEquals("谢谢分享", review.getAsJsonArray("commentComments").get(0).getAsJsonObject().get("content").getAsString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Measures the list at exactly 1080 by 4000 and lays it out, so the adapter binds rows and a
     * holder exists for the position. A position outside the laid-out rows gives null and then a
     * NullPointerException.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

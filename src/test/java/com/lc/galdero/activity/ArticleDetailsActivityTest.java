/*
 * Tests ArticleDetailsActivity against a server started for each test. It covers liking,
 * collecting and commenting on an article, replying to a comment, deleting only one's own comment
 * by long press, the server's refusal for a removed article, and the return to the main screen
 * when the article is opened from the home popup. Each test builds the activity through open() or
 * its own controller, and tearDown destroys it if it is still alive, then stops the server.
 * Comment rows are reached through row(), which scrolls and waits for a view holder. post() sends
 * another user's request straight over HTTP.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article is liked, collected, commented on, replied to, a comment deleted; its likers listed. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {
    private static final String PHONE = "13800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Kept so that tearDown and the rotation test can drive the lifecycle, not just read the
     * activity.
     */
    private ActivityController<ArticleDetailsActivity> controller;
    private ArticleDetailsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, app);
    }

    @After
    public void tearDown() {
        // Skips activities a test already destroyed itself, as the popup test does.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private void open(String articleId) throws Exception {
        controller = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent(app, ArticleDetailsActivity.class).putExtra("articleId", articleId)).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView comments() {
        return activity.findViewById(R.id.rv_article_details_pinglun_list);
    }

    /** The comment row at this position, scrolled into view. */
    private View row(int position) throws InterruptedException {
        // Scrolling asks the list to bind the row, but the holder exists only after a layout,
        // hence the wait.
        comments().scrollToPosition(position);
        assertTrue(StandIn.waitFor(() -> comments().findViewHolderForAdapterPosition(position) != null));
        return comments().findViewHolderForAdapterPosition(position).itemView;
    }

    private void send(String words) {
        ((EditText) activity.findViewById(R.id.et_article_details_say_input_whole)).setText(words);
        activity.findViewById(R.id.btn_article_details_say_send_whole).performClick();
    }

    @Test
    public void likeCollectCommentReplyAndSeeWhoLiked() throws Exception {
        open("a1");
        // Waiting for the loaded state first keeps the like click from acting on an article that
        // has not loaded.
        assertTrue(StandIn.waitFor(() -> "点赞".equals(text(R.id.tv_article_details_bottom_dianzan))
                && "0点赞".equals(text(R.id.tv_article_details_praise_number))));

        activity.findViewById(R.id.tv_article_details_bottom_dianzan).performClick();
        assertTrue(StandIn.waitFor(() -> "1点赞".equals(text(R.id.tv_article_details_praise_number))));
        assertEquals("已点赞", text(R.id.tv_article_details_bottom_dianzan));
        // The server records the like with the article id under praise.
        assertEquals("a1", server.records(PHONE, "praise").get(0).get("id").getAsString());

        activity.findViewById(R.id.tv_article_details_bottom_shoucang).performClick();
        assertTrue(StandIn.waitFor(() -> "已收藏".equals(text(R.id.tv_article_details_bottom_shoucang))));
        assertEquals("a1", server.records(PHONE, "collect").get(0).get("id").getAsString());

        // The outer input opens the full input box, which send then fills.
        activity.findViewById(R.id.tv_article_details_say_input_out).performClick();
        send("讲得很清楚");
        assertTrue(StandIn.waitFor(() -> comments().getAdapter().getItemCount() == 1));
        TextView words = row(0).findViewById(R.id.tv_item_article_comment_words);
        assertEquals("讲得很清楚", words.getText().toString());

        // 点评论回复它：回复显示在这条评论下
        words.performClick();
        send("谢谢");
        // The reply list inside the row gets an adapter only once the reply has loaded. The row
        // may be rebound in the meantime, so it is looked up again on each poll.
        assertTrue(StandIn.waitFor(() -> comments().findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) comments().findViewHolderForAdapterPosition(0).itemView
                        .findViewById(R.id.rv_item_article_comment_second_list)).getAdapter() != null));
        RecyclerView replies = row(0).findViewById(R.id.rv_item_article_comment_second_list);
        assertEquals(1, replies.getAdapter().getItemCount());
        // The reply adds no top-level comment.
        assertEquals(1, comments().getAdapter().getItemCount());

        activity.findViewById(R.id.ll_article_details_praise).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a1", next.getStringExtra("articleId"));
        ArticlePraiseListActivity praisers = Robolectric.buildActivity(ArticlePraiseListActivity.class, next).setup().get();
        RecyclerView users = praisers.findViewById(R.id.rv_article_praise_list_date);
        assertTrue(StandIn.waitFor(() -> users.getAdapter().getItemCount() == 1
                && users.findViewHolderForAdapterPosition(0) != null));
        // The single liker is the test user, listed under the name the server gives it.
        assertEquals("用户0001", ((TextView) users.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_article_praise_list_user_name)).getText().toString());
    }

    @Test
    public void ownCommentIsDeletedByLongPressOthersAreNot() throws Exception {
        // Another user's comment is posted before the article opens, so it is on the first page.
        post(server.createUser("13800000002"), "/common/articleComment", "{\"type\":0,\"articleId\":\"a2\",\"content\":\"别人的评论\"}");
        open("a2");
        // the first page first: were it still on its way, it would be added to the reload after the comment
        assertTrue(StandIn.waitFor(() -> comments().getAdapter().getItemCount() == 1));
        activity.findViewById(R.id.tv_article_details_say_input_out).performClick();
        send("第一条");
        // The new comment comes first at position 0, and the other user's moves to 1.
        assertTrue(StandIn.waitFor(() -> comments().getAdapter().getItemCount() == 2));
        // 别人的评论长按不出删除框
        row(1).findViewById(R.id.tv_item_article_comment_words).performLongClick();
        assertFalse(deleteShown());

        row(0).findViewById(R.id.tv_item_article_comment_words).performLongClick();
        assertTrue(deleteShown());
        // The delete item of the bubble dialog removes the comment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bubble_comment_operate_delete).performClick();
        assertTrue(StandIn.waitFor(() -> comments().getAdapter().getItemCount() == 1));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only the other user's comment remains, now at position 0.
        assertEquals("别人的评论", ((TextView) row(0).findViewById(R.id.tv_item_article_comment_words)).getText().toString());
    }

    @Test
    public void emptyCommentIsRefusedAndRemovedArticleReportsTheServersMessage() throws Exception {
        // The server refuses comments on this article id, which the later toast shows.
        open("gone");
        activity.findViewById(R.id.tv_article_details_say_input_out).performClick();
        send("");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        send("还在吗");
        // The server's message is shown in a toast, and the list stays empty.
        assertTrue(StandIn.waitFor(() -> "文章已下架".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, comments().getAdapter().getItemCount());
    }

    @Test
    public void backFromPopupOpensTheMainScreenOnceAndRotationNone() throws Exception {
        // as the home popup opens it
        controller = Robolectric.buildActivity(ArticleDetailsActivity.class, new Intent(app, ArticleDetailsActivity.class)
                .putExtra("articleId", "a1").putExtra("isToMain", true)).setup();
        // Recreating the activity, as on rotation, must not start the main screen.
        controller.recreate();
        assertEquals(0, StandIn.mainsStarted());
        activity = controller.get();
        WebView html = activity.findViewById(R.id.wv_article_details_html);
        // The article body reaches the WebView through loadDataWithBaseURL once the details
        // arrive.
        assertTrue(StandIn.waitFor(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null));
        assertEquals("<p>每天固定时间称重，记录下来，能看清体重变化的趋势。</p>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        activity.findViewById(R.id.ib_article_details_back).performClick();
        controller.pause().stop().destroy();
        // The count is checked only after back and full destruction, so the main screen may start
        // at either point, but it must start exactly once.
        assertEquals(1, StandIn.mainsStarted());
    }

    private static boolean deleteShown() {
        // The latest dialog may be an older one, so the test checks both that it is showing and
        // that it has the delete item.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_bubble_comment_operate_delete) != null;
    }

    /** A request of another user, sent to the stand-in as the app sends it. */
    private void post(String token, String path, String data) throws Exception {
        // Goes around the app's own client and sends the request with the other user's token in
        // the galderoToken header.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("galderoToken", token);
        try (OutputStream out = c.getOutputStream()) {
            // The payload is wrapped in an object under data.
            out.write(("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Any answer other than HTTP 200 fails the test before the activity opens.
        assertEquals(200, c.getResponseCode());
    }
}

/*
 * Opens CampChatActivity with the extras built by room(), against a server seeded in setUp with
 * one slimPlan record for group camp1. The tests check the room's content panels, the chat, the
 * task popup and weight dialogs, and the activities the screen starts. Records the screen sends
 * (weight, ketonuria, browse) are read back through server.records to confirm each action reached
 * the server. find() and texts() walk the view tree recursively, so a check can match a view or
 * text nested at any depth. MainFirstFragment.userInfoData is static, shared across tests, and
 * several tests wait for it to load before opening the weight task.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.galdero.common.sp.SPInit;
import com.hyphenate.chat.EMClient;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.fragment.MainFirstFragment;
import cn.jzvd.Jzvd;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camp group chat with its knowledge, tasks, ranking, goods and weight record. */
@RunWith(RobolectricTestRunner.class)
public class CampChatActivityTest {
    private static final String PHONE = "13800001101";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Each test starts from this user and the single slimPlan record added below, which names
        // the group the room under test opens.
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        JsonObject join = new JsonObject();
        join.addProperty("videoType", 1);
        join.addProperty("groupId", "camp1");
        join.addProperty("groupName", "48小时轻断食");
        join.addProperty("inTime", System.currentTimeMillis());
        // room(...) with type 1 builds the conversation id "camp1", matching this record's
        // groupId, which later checks read through EMClient and the room info intent.
        server.records(PHONE, "slimPlan").add(join);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The extras ActivityWebActivity hands on after a join
    private Intent room(String title, int type, boolean withAccount) {
        // conversationId is "camp" plus the type, so type 1 gives "camp1" and type 2 gives
        // "camp2". With withAccount false, the username and password are empty strings, which
        // withoutImAccountThereIsNoChat relies on.
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", "camp" + type);
        bundle.putString("title", title);
        bundle.putString("username", withAccount ? "u1101" : "");
        bundle.putString("password", withAccount ? "u1101" : "");
        bundle.putInt("chatType", 2);
        bundle.putInt("type", type);
        bundle.putBoolean("isFirstIn", true);
        return new Intent(RuntimeEnvironment.getApplication(), CampChatActivity.class).putExtras(bundle);
    }

    @Test
    public void roomShowsCampContentChatsAndRecordsWeight() throws Exception {
        CampChatActivity activity = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup().get();
        TextView video = activity.findViewById(R.id.recommond_video_title_tv);
        // The room's content arrives asynchronously, so the title is polled rather than read
        // straight after setup.
        assertTrue(StandIn.waitFor(() -> "体验营介绍".equals(video.getText().toString())));
        assertTrue(texts(activity.findViewById(R.id.title_bar)).contains("48小时轻断食"));
        // the articles come in a reply of their own
        TextView article = activity.findViewById(R.id.recommond_galdero_text1_tv);
        assertTrue(StandIn.waitFor(() -> "控制饮食的三个要点".equals(article.getText().toString())));
        RecyclerView knowledge = activity.findViewById(R.id.rv_knowleage_class_room);
        // Two knowledge items are expected. A later test clicks the first of them and expects
        // browse id 101.
        assertTrue(StandIn.waitFor(() -> knowledge.getAdapter().getItemCount() == 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recommond_lay).getVisibility());

        // the chat: a message sent to the room comes back in its list
        Fragment chat = activity.getSupportFragmentManager().findFragmentByTag("chat");
        assertNotNull(chat);
        EditText input = find(chat.getView(), EditText.class);
        input.setText("今天开始打卡");
        find(chat.getView(), Button.class).performClick();
        // The last message in the camp1 conversation is read straight after the click with no
        // wait, so sending is expected to store the message synchronously.
        assertEquals("今天开始打卡", EMClient.getInstance().chatManager().getAllMessages("camp1")
                .get(EMClient.getInstance().chatManager().getAllMessages("camp1").size() - 1).getContent());
        RecyclerView messages = find(chat.getView(), RecyclerView.class);
        // A RecyclerView creates its rows only after measure and layout. Without these calls
        // texts(messages) would find no row text. The exact 480 by 800 size leaves room for the
        // rows.
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 800);
        // The row shows the sender's IM user name, then a full-width colon, then the message.
        assertTrue(texts(messages).contains("u1101：今天开始打卡"));

        // today's tasks: nothing done yet, so the dot shows; the weight task records weight and
        // ketonuria (stage 1) for today
        assertTrue(StandIn.waitFor(() -> activity.findViewById(R.id.img_group_task).getVisibility() == View.VISIBLE));
        // Every weight-task test waits for the static user info before opening the task popup.
        assertTrue(StandIn.waitFor(() -> MainFirstFragment.userInfoData != null));
        activity.findViewById(R.id.tv_group_task).performClick();
        clickTask("体重记录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_dialog_jrtz_ntjc).getVisibility());
        // The second ketonuria option is picked, and the stored record is later expected to read
        // "2".
        dialog.findViewById(R.id.fl_dialog_jrtz_ntjc_02).performClick();
        dialog.findViewById(R.id.btn_dialog_jrtz_confirm).performClick();
        assertTrue(StandIn.waitFor(() -> !dialog.isShowing()));
        List<JsonObject> weights = server.records(PHONE, "weight");
        assertEquals(1, weights.size());
        // recordTime must be today's date in yyyy-MM-dd form, computed when the assertion runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), weights.get(0).get("recordTime").getAsString());
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "ketonuria").isEmpty()));
        assertEquals("2", server.records(PHONE, "ketonuria").get(0).get("ketonuria").getAsString());

        // the title bar's right button opens the room info of this group
        activity.onRightClick(null);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChateRoomInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("camp1", info.getStringExtra("id"));
        assertEquals(1, info.getIntExtra("type", 0));
    }

    /** A weigh-in in the 48-hour camp's chat, its tip closed, opens that camp's share card. */
    @Test
    public void weighInOpensTheCampsShareCard() throws Exception {
        CampChatActivity activity = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup().get();
        assertTrue(StandIn.waitFor(() -> MainFirstFragment.userInfoData != null));
        activity.findViewById(R.id.tv_group_task).performClick();
        clickTask("体重记录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RulerView) dialog.findViewById(R.id.rv_dialog_jrtz_tizhong)).setFirstScale(68.5f);
        dialog.findViewById(R.id.btn_dialog_jrtz_confirm).performClick();
        // 比上次轻了 1.5 公斤（得了减肥基金），关掉提示
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_record_weight_down_with_fund_close) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.ib_dialog_record_weight_down_with_fund_close).performClick();
        // The share card starts only when the tip is closed, so the intent is read right after
        // that click.
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareTrain48RecordActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1.5, card.getDoubleExtra("loseWeight", 0), 0);
        // The card's time extra must equal the inTime of the weight record the server stored.
        assertEquals(server.records(PHONE, "weight").get(0).get("inTime").getAsLong(), card.getLongExtra("time", 0));
    }

    @Test
    public void panelsShowRankingAttentionGoodsAndVideos() throws Exception {
        CampChatActivity activity = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup().get();
        RecyclerView knowledge = activity.findViewById(R.id.rv_knowleage_class_room);
        assertTrue(StandIn.waitFor(() -> knowledge.getAdapter().getItemCount() == 2));

        // ranking of this group: the user, 2.5 kg lost since the start
        activity.findViewById(R.id.rank_tv).performClick();
        // The ranking fragment is added under its tag asynchronously. The wait checks the
        // fragment, its view and its text before the fragment is looked up again below.
        assertTrue(StandIn.waitFor(() -> {
            Fragment rank = activity.getSupportFragmentManager().findFragmentByTag("排行榜");
            return rank != null && rank.getView() != null && texts(rank.getView()).contains("用户1101");
        }));
        Fragment rank = activity.getSupportFragmentManager().findFragmentByTag("排行榜");
        // "2.5" is the loss shown for the user in the ranking.
        assertTrue(texts(rank.getView()).contains("2.5"));

        activity.findViewById(R.id.attention_tv).performClick();
        Dialog attention = ShadowDialog.getLatestDialog();
        // The attention text loads after the dialog opens, so the whole decor view is searched
        // until it appears.
        assertTrue(StandIn.waitFor(() -> texts(attention.getWindow().getDecorView()).contains("体验营期间请每天早上空腹称重并记录。")));

        activity.findViewById(R.id.food_tv).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.rv_list);
        assertTrue(StandIn.waitFor(() -> goodsList.getAdapter().getItemCount() == 2));

        // the knowledge list: watching a video is counted by the server
        activity.findViewById(R.id.galdero_knowleage_title_tv).performClick();
        Dialog videos = ShadowDialog.getLatestDialog();
        RecyclerView videoList = videos.findViewById(R.id.rv_list);
        // Checked without waiting, after the knowledge list was already waited on at the top of
        // the test.
        assertEquals(2, videoList.getAdapter().getItemCount());
        // Rows exist only once the dialog's list has laid out, so the test waits for a child
        // before clicking the first one.
        assertTrue(StandIn.waitFor(() -> videoList.getChildCount() > 0));
        videoList.getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "browse").isEmpty()));
        assertEquals("101", server.records(PHONE, "browse").get(0).get("id").getAsString());
        // A knowledge video's browse record carries id 101 and type "3".
        assertEquals("3", server.records(PHONE, "browse").get(0).get("type").getAsString());
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a class-room video plays in the room and is counted too
        knowledge.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        knowledge.layout(0, 0, 480, 300);
        knowledge.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_lay).getVisibility());
        // The class-room click adds a second browse record with the same id 101 as the dialog
        // click, since both open the first item.
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "browse").size() == 2));
        assertEquals("101", server.records(PHONE, "browse").get(1).get("id").getAsString());

        // the room's main video plays the file the stand-in serves, and is counted too
        activity.findViewById(R.id.cl_recommond_video).performClick();
        // The player's URL is built from server.baseUrl(), so it follows whatever port the server
        // got.
        assertEquals(server.baseUrl() + "/files/video.mp4", ((Jzvd) activity.findViewById(R.id.jc_video)).jzDataSource.getCurrentUrl());
        assertTrue(StandIn.waitFor(() -> server.records(PHONE, "browse").size() == 3));
        // The main video is counted under id "11", a different id from the knowledge items.
        assertEquals("11", server.records(PHONE, "browse").get(2).get("id").getAsString());
    }

    @Test
    public void recipesButtonFollowsTheRoomAndTheServer() throws Exception {
        // 48 hours without recipes: the page that makes them
        CampChatActivity hours = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup().get();
        hours.findViewById(R.id.my_recipes_tv).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(hours).peekNextStartedActivity() != null));
        Intent make = shadowOf(hours).getNextStartedActivity();
        assertEquals(ActivityWebActivity.class.getName(), make.getComponent().getClassName());
        // With no recipes on the server, ActivityWebActivity is started with the createRecipes
        // extra set to 1.
        assertEquals(1, make.getIntExtra("createRecipes", 0));

        // with recipes on the server: my recipes
        server.records(PHONE, "campRecipe").add(new JsonObject());
        hours.findViewById(R.id.my_recipes_tv).performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(hours).peekNextStartedActivity() != null));
        assertEquals(MyRecipesActivity.class.getName(), shadowOf(hours).getNextStartedActivity().getComponent().getClassName());

        // the 14-day room opens the cookbook list of type 4
        CampChatActivity days = Robolectric.buildActivity(CampChatActivity.class, room("14天减脂营", 2, true)).setup().get();
        days.findViewById(R.id.my_recipes_tv).performClick();
        // The 14-day room's intent is read without a wait, so this branch starts
        // CookbookRecommendActivity without asking the server.
        Intent cookbooks = shadowOf(days).getNextStartedActivity();
        assertEquals(CookbookRecommendActivity.class.getName(), cookbooks.getComponent().getClassName());
        assertEquals(4, cookbooks.getIntExtra("type", 0));
    }

    @Test
    public void firstEntryAfterJoiningAsksForTodaysWeightOnce() throws Exception {
        // Setting the joined-camp flag and clearing the static user info put the screen in its
        // first-entry state, in which it shows the weigh-in hint and reloads user info.
        SPInit.setIsJoinCamp(true, RuntimeEnvironment.getApplication());
        MainFirstFragment.userInfoData = null;
        CampChatActivity activity = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup().get();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitFor(() -> MainFirstFragment.userInfoData != null));
        // The hint's btn_2 opens the ruler dialog, which becomes the latest dialog.
        hint.findViewById(R.id.btn_2).performClick();
        Dialog ruler = ShadowDialog.getLatestDialog();
        // The weight shown on the ruler is read before confirming. The stored currentWeight must
        // equal this text.
        String weight = ((TextView) ruler.findViewById(R.id.tv_page02_tizhong)).getText().toString();
        ruler.findViewById(R.id.confirm_tv).performClick();
        assertTrue(StandIn.waitFor(() -> !server.records(PHONE, "weight").isEmpty()));
        JsonObject record = server.records(PHONE, "weight").get(0);
        assertEquals(weight, record.get("currentWeight").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), record.get("recordTime").getAsString());
        // stored before the reply reaches the screen
        assertTrue(StandIn.waitFor(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast())));

        // asked once only
        Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, true)).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest.isShowing() && latest.findViewById(R.id.btn_2) != null);
    }

    @Test
    public void withoutImAccountThereIsNoChat() throws Exception {
        CampChatActivity activity = Robolectric.buildActivity(CampChatActivity.class, room("48小时轻断食", 1, false)).setup().get();
        // The toast is checked straight after setup, so the missing-account case is handled during
        // creation, and no chat fragment is added.
        assertEquals("信息错误，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("chat"));
    }

    /**
     * Clicks the rl_item_group_task of the first row in the latest popup whose text contains name.
     * If no row matches, it throws an AssertionError that lists all of the popup's text. The
     * waitFor result is not asserted, so an empty list ends in that same error.
     */
    private static void clickTask(String name) throws InterruptedException {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tasks = popup.getContentView().findViewById(R.id.rv_bubble_group_task);
        StandIn.waitFor(() -> tasks.getChildCount() > 0);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (texts(row).contains(name)) {
                row.findViewById(R.id.rl_item_group_task).performClick();
                return;
            }
        }
        throw new AssertionError("no task " + name + " in " + texts(popup.getContentView()));
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match in
     * child order, or null if none. With several EditTexts or Buttons it returns the first one,
     * which the chat test relies on.
     */
    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text, including Buttons, since Button extends TextView, each
     * followed by '|'. For example, two labels "a" and "b" give "a|b|", so contains can match text
     * from any nested row.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}

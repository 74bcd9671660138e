/*
 * Drives DynamicMealActivity end to end against a StandInServer that each test starts in setUp and
 * stops in tearDown. One user logs a meal with syncCommunity set. A second user is then signed in
 * and opens the resulting post by its dietId and community id. The test checks the shown meal and
 * food, posts a comment, likes the post and opens the likers list. The helpers row and texts lay
 * out one RecyclerView row and flatten its visible text, so assertions can match whole labels.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A meal shared to the community, opened from a feed row: the meal, its foods, comments, likes. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMealTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mealPostShowsMealAndTakesComments() throws Exception {
        server.createUser("13800000002");
        // The meal is logged for the author directly through the server, so the post exists before
        // any screen opens. The reply's data field carries the meal as a JSON string, which is
        // parsed again on the next line for dietId and community.
        JsonObject reply = server.call("13800000002", "/heat/addDietLog", JsonParser.parseString("{\"date\":\"" + LocalDate.now() + "\",\"type\":1,\"content\":\"早餐吃得很饱\","
                + "\"imgType\":0,\"foods\":[{\"type\":0,\"foodId\":\"f1\",\"amount\":2}],\"syncCommunity\":true}"));
        JsonObject meal = JsonParser.parseString(reply.get("data").getAsString()).getAsJsonObject();
        // Signs the app in as a different phone than the author, so the post is viewed, commented
        // on and liked by someone else.
        StandIn.user(server, "13800000001", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicMealActivity.class)
                .putExtra("dietId", meal.get("dietId").getAsString()).putExtra("dynamicId", meal.get("community").getAsString())
                .putExtra("oriSite", "usual");
        DynamicMealActivity activity = Robolectric.buildActivity(DynamicMealActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.rv_dynamic_meal_pinglun_list);
        // The adapter must be set here, because the comment wait further down calls getItemCount
        // on it.
        assertTrue(StandIn.waitFor(() -> comments.getAdapter() != null && "用户0002".equals(text(activity, R.id.tv_dynamic_meal_name))));
        // the meal itself comes in a reply of its own (dietDetail), not the post's
        assertTrue(StandIn.waitFor(() -> "早餐吃得很饱".equals(text(activity, R.id.tv_dynamic_meal_mood))));
        assertEquals("早餐吃得很饱", text(activity, R.id.tv_dynamic_meal_mood));
        assertEquals("400.0千卡", text(activity, R.id.tv_dynamic_meal_hot_suggest));
        assertEquals("222.0千卡", text(activity, R.id.tv_dynamic_meal_material_hot));
        // The test expects food f1 at amount 2 to show in its row as 200.0g and 222.0千卡.
        String food = texts(row(activity.findViewById(R.id.rv_dynamic_meal_material_list), 0));
        assertTrue(food, food.contains("[糙米饭][200.0g][/222.0千卡]"));

        activity.findViewById(R.id.tv_dynamic_meal_say_input_out).performClick();
        ((EditText) activity.findViewById(R.id.et_dynamic_meal_say_input_whole)).setText("看着不错");
        activity.findViewById(R.id.btn_dynamic_meal_say_send_whole).performClick();
        assertTrue(StandIn.waitFor(() -> comments.getAdapter().getItemCount() == 1));
        assertTrue(texts(row(comments, 0)).contains("[看着不错]"));

        activity.findViewById(R.id.tv_dynamic_meal_bottom_dianzan).performClick();
        assertTrue(StandIn.waitFor(() -> "已点赞".equals(text(activity, R.id.tv_dynamic_meal_bottom_dianzan))));
        assertEquals(meal.get("community").getAsString(), server.records("13800000001", "praise").get(0).get("id").getAsString());
        activity.findViewById(R.id.ll_dynamic_meal_praise).performClick();
        // getNextStartedActivity takes the intent sent by the praise row click, so the likers
        // screen opens with the same extras the app would give it.
        DynamicPraiseListActivity likers = Robolectric.buildActivity(DynamicPraiseListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(StandIn.waitFor(() -> "1人点赞".equals(text(likers, R.id.tv_dynamic_praise_list_title))));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Width is fixed at 1080 and the laid-out height is at least 20000, so rows far past one
        // screen get views. findViewByPosition returns null for a position that got no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The visible texts under a view, each in brackets. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Views that are INVISIBLE or GONE are skipped together with all their children. Each
        // TextView's text is bracketed, so a check such as [看着不错] matches one whole label rather
        // than part of one.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append('[').append(((TextView) view).getText()).append(']');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }
}

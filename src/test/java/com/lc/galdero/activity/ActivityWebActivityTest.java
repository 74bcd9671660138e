/*
 * Exercises the camp page ActivityWebActivity under Robolectric. Tests join a camp through a chain
 * of dialogs (weight ruler, reminder with agreement, start-date confirmation) and follow the
 * branches taken when the user already is or was in a plan. Taps from the web page are relayed
 * through the JavaScript interface registered as jsObj. The page state comes either from extras
 * built by camp() or, when only a url is given, from the slimPlan and slimPlanLeft records a test
 * seeds on the server beforehand. Each dialog is reached with ShadowDialog.getLatestDialog, so
 * every step relies on the previous click having opened the next dialog.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camp page joins a camp (first weight, agreement, confirm) and enters its chat. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebActivityTest {
    private static final String PHONE = "13800001102";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // The extras the camp entries (DialogMain, the feeds, ...) hand on after /clickUserSlimPlan
    private Intent camp(int type, int attend, int stateHours, int stateDay) {
        Bundle bundle = new Bundle();
        // The page url carries the stored token as its query string.
        bundle.putString("url", "https://share.example/camp/index.html?" + SPInit.getToken(RuntimeEnvironment.getApplication()));
        bundle.putInt("type", type);
        bundle.putInt("attend", attend);
        bundle.putInt("stateHours", stateHours);
        bundle.putInt("stateDay", stateDay);
        bundle.putInt("stateStage", 0);
        bundle.putString("secondUrl", "https://share.example/camp/index1.html");
        bundle.putString("thirdUrl", "https://share.example/camp/index2.html");
        // Derived from type, which is why the chat opened for type 1 carries camp1.
        bundle.putString("conversationId", "camp" + type);
        bundle.putString("username", "u1102");
        bundle.putString("password", "u1102");
        return new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class).putExtras(bundle);
    }

    @Test
    public void joinsCampWithFirstWeightAndEntersItsChat() throws Exception {
        // camp(1, 2, 0, 0), type 1 with attend 2 and both state flags 0, is the combination that
        // opens the join dialogs; the other combinations are covered in joinFollowsTheUsersPlans.
        ActivityWebActivity activity = Robolectric.buildActivity(ActivityWebActivity.class, camp(1, 2, 0, 0)).setup().get();
        assertEquals("48小时训练营", ((TextView) activity.findViewById(R.id.tv_title_web_activity)).getText().toString());
        activity.findViewById(R.id.join_now_tv).performClick();

        // start tomorrow, with the weight picked on the ruler
        Dialog participate = ShadowDialog.getLatestDialog();
        participate.findViewById(R.id.current_weight_tv).performClick();
        Dialog ruler = ShadowDialog.getLatestDialog();
        // Whatever weight the ruler first shows is accepted. The same value must reach the
        // participate dialog, the confirm dialog and the stored startWeight.
        String weight = ((TextView) ruler.findViewById(R.id.tv_page02_tizhong)).getText().toString();
        ruler.findViewById(R.id.confirm_tv).performClick();
        assertEquals(weight + "kg", ((TextView) participate.findViewById(R.id.current_weight_tv)).getText().toString());
        participate.findViewById(R.id.confirm_tv).performClick();

        // the camp's reminder; confirming needs the agreement ticked
        Dialog hint = ShadowDialog.getLatestDialog();
        TextView remind = hint.findViewById(R.id.tv_remind_content);
        // The reminder text arrives asynchronously, so the test waits for it before trying to
        // confirm.
        assertTrue(StandIn.waitFor(() -> remind.getText().toString().startsWith("参加前请确认身体状况良好")));
        hint.findViewById(R.id.confirm_tv).performClick();
        // Without the agreement ticked, confirm only shows a toast and the reminder stays open.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.tv_user_agreement).performClick();
        // Opening the agreement starts WebViewActivity with an http url and leaves the reminder in
        // place.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").startsWith("http"));
        hint.findViewById(R.id.ib_agree).performClick();
        hint.findViewById(R.id.confirm_tv).performClick();
        // Confirming with the agreement ticked closes the participate dialog and opens the final
        // confirmation.
        assertFalse(participate.isShowing());

        // The camp starts the day after the test runs. The confirm dialog shows that day as MM.dd,
        // and the server receives it as yyyy-MM-dd followed by a midnight time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(new SimpleDateFormat("MM.dd").format(tomorrow.getTime()), ((TextView) confirm.findViewById(R.id.date_tv)).getText().toString());
        assertEquals(weight, ((TextView) confirm.findViewById(R.id.weight_tv)).getText().toString());
        confirm.findViewById(R.id.confirm_tv).performClick();

        // The join request is asynchronous; the chat is started only after the server answers.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("camp1", chat.getStringExtra("conversationId"));
        // The chat title is not the page title; both are fixed strings for type 1.
        assertEquals("48小时轻断食", chat.getStringExtra("title"));
        assertTrue(chat.getBooleanExtra("isFirstIn", false));
        assertTrue(activity.isFinishing());
        // The first slimPlan record is the join just sent, since setUp seeds none.
        JsonObject join = server.records(PHONE, "slimPlan").get(0);
        // The 0.001 tolerance absorbs converting the shown weight text to a double.
        assertEquals(Double.parseDouble(weight), join.get("startWeight").getAsDouble(), 0.001);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 00:00:00", join.get("startTime").getAsString());
    }

    @Test
    public void joinFollowsTheUsersPlans() throws Exception {
        // already in this camp: straight into its chat
        ActivityWebActivity in = Robolectric.buildActivity(ActivityWebActivity.class, camp(1, 1, 1, 0)).setup().get();
        in.findViewById(R.id.join_now_tv).performClick();
        assertEquals("当前计划正在参加", ShadowToast.getTextOfLatestToast());
        assertEquals("camp1", shadowOf(in).getNextStartedActivity().getStringExtra("conversationId"));

        // in another camp: refused
        ActivityWebActivity other = Robolectric.buildActivity(ActivityWebActivity.class, camp(1, 1, 0, 1)).setup().get();
        other.findViewById(R.id.join_now_tv).performClick();
        assertEquals("您正执行其他计划", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());

        // joined before: asked again; "look around" moves on to the next camp's page
        ActivityWebActivity before = Robolectric.buildActivity(ActivityWebActivity.class, camp(1, 1, 0, 0)).setup().get();
        before.findViewById(R.id.join_now_tv).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) again.findViewById(R.id.text_2_tv)).getText().toString().contains("48小时训练营"));
        // btn_2 reloads the WebView with secondUrl instead of going on with the join.
        again.findViewById(R.id.btn_2).performClick();
        WebView web = before.findViewById(R.id.wv_usual_web_content);
        assertEquals("https://share.example/camp/index1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageTapsAskTheServerWhereTheUserStands() throws Exception {
        // Seeds a running 48-hour plan in group camp1. The pages built next carry only a url, so
        // their state must come from the server.
        JsonObject join = new JsonObject();
        join.addProperty("videoType", 1);
        join.addProperty("groupId", "camp1");
        join.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "slimPlan").add(join);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class).putExtra("url", "https://share.example/camp/index.html");

        // the 48-hour camp, joined: through the middle screen into its chat
        ActivityWebActivity activity = Robolectric.buildActivity(ActivityWebActivity.class, page).setup().get();
        WebView web = activity.findViewById(R.id.wv_usual_web_content);
        ((ActivityWebActivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("jsObj")).setClickTap("48");
        // setClickTap asks the server first, so the started activity is awaited rather than
        // checked at once.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent middle = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiddleActivity.class.getName(), middle.getComponent().getClassName());
        // MiddleActivity passes straight on to CampChatActivity and finishes itself.
        MiddleActivity through = Robolectric.buildActivity(MiddleActivity.class, middle).setup().get();
        Intent chat = shadowOf(through).getNextStartedActivity();
        assertEquals(CampChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("camp1", chat.getStringExtra("conversationId"));
        assertEquals("48小时轻断食", chat.getStringExtra("title"));
        assertTrue(through.isFinishing());

        // the 14-day camp while in the 48-hour one: refused on join
        ActivityWebActivity other = Robolectric.buildActivity(ActivityWebActivity.class, page).setup().get();
        WebView otherWeb = other.findViewById(R.id.wv_usual_web_content);
        ((ActivityWebActivity.JavaScriptinterface) shadowOf(otherWeb).getJavascriptInterface("jsObj")).setClickTap("14");
        assertEquals(android.view.View.VISIBLE, other.findViewById(R.id.activity_lay).getVisibility());
        // The click is repeated inside the wait because the server's answer may not have arrived
        // yet, and until it does a click need not produce the refusal toast.
        assertTrue(StandIn.waitFor(() -> {
            other.findViewById(R.id.join_now_tv).performClick();
            return "您正执行其他计划".equals(ShadowToast.getTextOfLatestToast());
        }));
        assertFalse(other.isFinishing());
    }

    @Test
    public void lookingAroundFromATappedCampWithoutANextPageKeepsIt() throws Exception {
        // left a camp before: asked again on join
        JsonObject left = new JsonObject();
        // A slimPlanLeft record with no running plan marks a camp the user left earlier.
        left.addProperty("videoType", 2);
        left.addProperty("groupId", "camp2");
        server.records(PHONE, "slimPlanLeft").add(left);
        String url = "https://share.example/camp/index.html";
        ActivityWebActivity activity = Robolectric.buildActivity(ActivityWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class).putExtra("url", url)).setup().get();
        WebView web = activity.findViewById(R.id.wv_usual_web_content);
        ((ActivityWebActivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("jsObj")).setClickTap("48");
        // Join is clicked again on each poll until a dialog with btn_2 appears, since the tapped
        // state loads from the server.
        assertTrue(StandIn.waitFor(() -> {
            activity.findViewById(R.id.join_now_tv).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_2) != null;
        }));
        // the tapped page names no next camp: "look around" stays on it
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        // A page reached by a tap carries no secondUrl, so looking around leaves the last loaded
        // url unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serverRefusalKeepsThePage() throws Exception {
        // the server knows the user is in the 14-day camp, which the page did not know
        JsonObject join = new JsonObject();
        // The server holds a running 14-day plan while the extras describe a free user, so the
        // dialogs go ahead and only the server's answer refuses the join.
        join.addProperty("videoType", 2);
        join.addProperty("groupId", "camp2");
        join.addProperty("inTime", System.currentTimeMillis());
        server.records(PHONE, "slimPlan").add(join);

        ActivityWebActivity activity = Robolectric.buildActivity(ActivityWebActivity.class, camp(1, 2, 0, 0)).setup().get();
        activity.findViewById(R.id.join_now_tv).performClick();
        Dialog participate = ShadowDialog.getLatestDialog();
        participate.findViewById(R.id.current_weight_tv).performClick();
        // Confirms the ruler at its first weight; the value is not checked in this test.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        participate.findViewById(R.id.confirm_tv).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.ib_agree).performClick();
        hint.findViewById(R.id.confirm_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();

        // The latest dialog after the final confirm is taken as the loading indicator, and its
        // closing marks the server's answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitFor(() -> !loading.isShowing()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Still only the seeded record: the refused join stored nothing.
        assertEquals(1, server.records(PHONE, "slimPlan").size());
    }
}

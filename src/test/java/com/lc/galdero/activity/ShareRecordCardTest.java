/*
 * Checks the share cards that a camp weigh-in opens, built by card() with a 1.5 loss and the fixed
 * Friday set in setUp, and the weight record card. NATIVE graphics mode gives real drawing for the
 * card images that are saved to files and shared. Shares are counted through OnekeyShare.shared,
 * saving through the toast text, and the community button through the next started activity.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.io.File;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The share cards of a camp record (types 2, 14, 48) and of the weight record. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareRecordCardTest {
    private static final String PHONE = "13800001108";
    private StandInServer server;
    /**
     * The fixed moment passed as the "time" extra, from which every card's day, month and weekday
     * texts are checked.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        Calendar friday = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance unchanged, which does not affect
        // the day-level texts checked below.
        friday.set(2024, Calendar.MARCH, 15, 12, 0, 0);
        time = friday.getTimeInMillis();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // As the body report opens them after a camp weigh-in
    private <T extends Activity> T card(Class<T> cls) {
        // The same extras the body report passes: the loss in kg and the record's time in
        // milliseconds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("loseWeight", 1.5).putExtra("time", time);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void campCardsShowTheDayAndTheCampsWordsAndShare() throws Exception {
        ShareTrain14RecordActivity days = card(ShareTrain14RecordActivity.class);
        // The day is shown as day/month, the weekday in English and in Chinese.
        assertEquals("15/03", text(days, R.id.tv_day_share_14));
        assertEquals("Friday", text(days, R.id.tv_week_share_14));
        assertEquals("星期五", text(days, R.id.tv2_week_share_14));
        assertTrue(StandIn.waitFor(() -> "我在14天减重营坚持打卡".equals(text(days, R.id.tv_content_14))));
        // OnekeyShare.shared collects the parameters of each share, so one click should add
        // exactly one entry after index before.
        int before = OnekeyShare.shared.size();
        days.findViewById(R.id.tv_weixin_group_share_14).performClick();
        assertTrue(StandIn.waitFor(() -> OnekeyShare.shared.size() == before + 1));
        Platform.ShareParams sent = OnekeyShare.shared.get(before);
        assertEquals(WechatMoments.NAME, sent.get("platform"));
        // The shared image path must name a file that exists, which means the card was drawn
        // before the share was made.
        assertTrue(new File((String) sent.get("imagePath")).isFile());

        ShareTrain48RecordActivity hours = card(ShareTrain48RecordActivity.class);
        assertTrue(StandIn.waitFor(() -> "我完成了48小时体验营".equals(text(hours, R.id.tv_desc_share_48))));
        hours.findViewById(R.id.tv_save_share_48).performClick();
        assertTrue(StandIn.waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast())));
        hours.findViewById(R.id.tv_shequ_share_48).performClick();
        // Peek waits without taking the intent, and getNextStartedActivity then takes it for the
        // check.
        assertTrue(StandIn.waitFor(() -> shadowOf(hours).peekNextStartedActivity() != null));
        assertEquals(PublishDynamicActivity.class.getName(), shadowOf(hours).getNextStartedActivity().getComponent().getClassName());

        ShareTrain2RecordActivity stage = card(ShareTrain2RecordActivity.class);
        // The stage card splits the day and the Chinese month name into separate texts.
        assertEquals("15", text(stage, R.id.tv_day_share_2));
        assertEquals("三月", text(stage, R.id.tv_month_share_2));
        assertEquals("星期五", text(stage, R.id.tv_week_share_2));
        stage.findViewById(R.id.tv_save_share_2).performClick();
        assertTrue(StandIn.waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void weightCardShowsTheLossOrOnlySavesAGain() throws Exception {
        // The nickname stored here is shown on the card.
        SPInit.setNickname("小麦", RuntimeEnvironment.getApplication());
        // 72.5 kg at the start, 70 kg now
        ShareWeightRecordActivity lost = card(ShareWeightRecordActivity.class);
        assertEquals("小麦", text(lost, R.id.tv_name_weight_record_share));
        assertTrue(StandIn.waitFor(() -> "已减重(kg)".equals(text(lost, R.id.tv_direction_lose_weight_record_share))));
        assertEquals("2.5", text(lost, R.id.tv_lose_weight_record_share));
        assertEquals("70.0", text(lost, R.id.tv_cur_weight_record_share));
        assertEquals("72.5", text(lost, R.id.tv_ori_weight_record_share));
        assertEquals(View.VISIBLE, lost.findViewById(R.id.tv_weixin_weight_record_share).getVisibility());

        // heavier than at the start: nothing to share, only to save
        server.profile(PHONE).addProperty("currentWeight", "73.0");
        ShareWeightRecordActivity gained = card(ShareWeightRecordActivity.class);
        assertTrue(StandIn.waitFor(() -> "增重(kg)".equals(text(gained, R.id.tv_direction_lose_weight_record_share))));
        assertEquals("0.5", text(gained, R.id.tv_lose_weight_record_share));
        assertEquals(View.GONE, gained.findViewById(R.id.tv_weixin_weight_record_share).getVisibility());
        assertEquals(View.VISIBLE, gained.findViewById(R.id.tv2_save_weight_record_share).getVisibility());
    }
}

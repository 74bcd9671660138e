package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J3.11: the camp certificate that the scale screen opens (type = camp, weight = the change): shared
 * to WeChat it is also posted to the community, unless that is cancelled; to the community it opens
 * the publisher with the picture. Native graphics, as the picture goes through the system's image
 * decoder into the album.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateTest {
    private static final String PHONE = "13800000311";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
        MyApplication.curUserInfo = new UserInfoResData();
        MyApplication.curUserInfo.setNickName("小麦");
    }

    @After
    public void tearDown() {
        MyApplication.curUserInfo = null;
        server.stop();
    }

    private static CertificateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateActivity.class)
                .putExtra("type", 2).putExtra("weight", "-3.5");
        return Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
    }

    @Test
    public void sharesToWeChatAndPostsToTheCommunity() throws Exception {
        CertificateActivity activity = open();
        assertEquals("小麦", ((TextView) activity.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("-3.5", ((TextView) activity.findViewById(R.id.loss_weight_num_tv)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.certificate_content_tv)).getText().toString().contains("14天减重训练营"));

        activity.findViewById(R.id.weixin_share_tv).performClick();
        assertTrue(StandIn.waitFor(() -> "结营证书转发到社区成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void keepsItOutOfTheCommunityWhenCancelledOrOpensThePublisher() throws Exception {
        CertificateActivity activity = open();
        activity.findViewById(R.id.cancel_tv).performClick();
        assertEquals("已取消", ((TextView) activity.findViewById(R.id.cancel_tv)).getText().toString());
        activity.findViewById(R.id.weix_circle_share_tv).performClick();
        // give an upload, if one were sent, the time to come back
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.shequ_share_tv).performClick();
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(new File(publish.getStringExtra("imgPath")).length() > 0);
    }
}

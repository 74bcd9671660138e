/*
 * Checks the generic web screen and the bundled agreement pages under Robolectric.
 * UsualWebActivity is built from intent extras (url, title, splashUrl, isToMain). Its WebView is
 * inspected through the shadow for the loaded address, the token cookie and the JavaScript
 * interface registered as jsObj. Calling that interface directly plays the part of the page's own
 * script. The agreement test follows the intent the login screen starts into
 * UsualWebLocalActivity, then reads both asset files directly.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import com.galdero.common.sp.SPInit;
import com.lc.galdero.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Web pages (H5 with token and routes) and the bundled agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class UsualWebTest {
    /**
     * The Robolectric application, which Robolectric creates afresh for each test; it builds the
     * intents and backs SPInit and the asset reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static WebView web(Activity activity, int id) {
        // Generic findViewById, so the id must name a WebView or the caller fails with a cast
        // error.
        return activity.findViewById(id);
    }

    @Test
    public void pageGetsTokenAndItsRoutesOpenGoodsOrPages() throws Exception {
        // The token is stored before the screen is built, because the cookie assertion expects it
        // on the page's site.
        SPInit.setToken("tok42", app);
        String page = "https://h5.example.test/pages/activity/index?x=1";
        UsualWebActivity activity = Robolectric.buildActivity(UsualWebActivity.class,
                new Intent(app, UsualWebActivity.class).putExtra("url", page).putExtra("title", "活动")).setup().get();
        assertEquals(page, shadowOf(web(activity, R.id.wv_usual_web_content)).getLastLoadedUrl());
        assertEquals("活动", ((TextView) activity.findViewById(R.id.tv_title_web_activity)).getText().toString());
        // The token reaches the page as a galderoToken cookie on the page's host, while the URL
        // itself loads unchanged.
        assertTrue(CookieManager.getInstance().getCookie("https://h5.example.test/").contains("galderoToken=tok42"));

        // Fetched from the shadow WebView by the name the screen registered, so the test can call
        // it as the page's script would.
        UsualWebActivity.JavaScriptinterface js = (UsualWebActivity.JavaScriptinterface)
                shadowOf(web(activity, R.id.wv_usual_web_content)).getJavascriptInterface("jsObj");
        // a goods route names the goods in the route, not in the page's own address
        js.androidHandler("/pages/goods/detail?goodsId=g5");
        // getNextStartedActivity pops the queue, so each route check reads only the intent its own
        // call started.
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g5", goods.getStringExtra("goodsId"));
        // a page of the same site opens in a new web screen
        js.androidHandler("https://h5.example.test/pages/other");
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsualWebActivity.class.getName(), other.getComponent().getClassName());
        // The full address is passed on unchanged as the new screen's url extra.
        assertEquals("https://h5.example.test/pages/other", other.getStringExtra("url"));
        js.androidDestroy();
        // androidDestroy closes the web screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWhoseAddressSaysPageButNotPagesOpens() throws Exception {
        // an address with "page" but not "pages"
        String page = "https://h5.example.test/homepage.html";
        UsualWebActivity activity = Robolectric.buildActivity(UsualWebActivity.class,
                new Intent(app, UsualWebActivity.class).putExtra("url", page)).setup().get();
        // The address loads exactly as given.
        assertEquals(page, shadowOf(web(activity, R.id.wv_usual_web_content)).getLastLoadedUrl());
    }

    @Test
    public void splashLinkWithoutTitleReturnsToMain() throws Exception {
        ActivityController<UsualWebActivity> controller = Robolectric.buildActivity(UsualWebActivity.class,
                new Intent(app, UsualWebActivity.class).putExtra("splashUrl", "https://h5.example.test/a.html")
                        .putExtra("isToMain", true)).setup();
        // a rotation recreates the page without opening the main screen
        controller.recreate();
        // Nothing is started during recreation, including the main screen that the back button
        // opens later.
        assertNull(shadowOf(app).getNextStartedActivity());
        UsualWebActivity activity = controller.get();
        // With no title extra the title bar is GONE after recreation.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_title_web_activity).getVisibility());
        assertEquals("https://h5.example.test/a.html", shadowOf(web(activity, R.id.wv_usual_web_content)).getLastLoadedUrl());
        // performClick works whatever the button's visibility; with isToMain set, back starts
        // MainActivity and finishes the web screen.
        activity.findViewById(R.id.ib_back_web_activity).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementPagesAreBundled() throws Exception {
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register_user_agreement).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The intent the login screen started is replayed into UsualWebLocalActivity, so the extra
        // naming the page is the login screen's own.
        Activity local = Robolectric.buildActivity(UsualWebLocalActivity.class, intent).setup().get();
        String url = shadowOf(web(local, R.id.wv_usual_web_local_content)).getLastLoadedUrl();
        assertEquals("file:///android_asset/app_user_agreement.html", url);
        for (String name : new String[] {"app_user_agreement.html", "app_privacy_policy.html"}) {
            // Each asset must exist (open throws otherwise) and contain an html tag; readAllBytes
            // needs Java 9 or later.
            try (java.io.InputStream in = app.getAssets().open(name)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<html"));
            }
        }
    }
}

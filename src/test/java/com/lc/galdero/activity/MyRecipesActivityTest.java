/*
 * Tests the recipes screen opened with type 1. Recipe days are appended straight to the server's
 * campRecipe records before the screen opens, and each day holds one breakfast, one lunch and one
 * dinner recipe built by meal(). The first test checks the day list's text and that a recipe tap
 * starts CookbookDetailsActivity with the recipe id. It also checks the three actions of the share
 * dialog: a WeChat share recorded in OnekeyShare.shared with an image file, a save with a toast,
 * and a start of PublishDynamicActivity with an image path. The second test checks that the list
 * is empty once the loading dialog closes. NATIVE graphics mode lets Robolectric draw real bitmaps
 * for those image files.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My camp recipes by day, shared to WeChat, saved, or published to the community. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRecipesActivityTest {
    private static final String PHONE = "13800001107";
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

    // One day of recipes as the camp's recipe page makes them (DietBean)
    private void day(String breakfast, String lunch, String dinner) {
        // The key names breakFast, lunch and dinner are what the screen reads. Each meal is an
        // array even when it holds one recipe.
        JsonObject day = new JsonObject();
        day.add("breakFast", meal(breakfast));
        day.add("lunch", meal(lunch));
        day.add("dinner", meal(dinner));
        server.records(PHONE, "campRecipe").add(day);
    }

    private static JsonArray meal(String name) {
        JsonObject recipe = new JsonObject();
        recipe.addProperty("recipeName", name);
        recipe.addProperty("recipeFood", name + "的配料");
        // The id is "r-" plus the name, for example "r-水炒鸡蛋", which the cookbook intent must carry
        // as cookbookId.
        recipe.addProperty("recipeId", "r-" + name);
        JsonArray meal = new JsonArray();
        meal.add(recipe);
        return meal;
    }

    private MyRecipesActivity open() throws InterruptedException {
        return Robolectric.buildActivity(MyRecipesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecipesActivity.class).putExtra("type", 1)).setup().get();
    }

    @Test
    public void showsRecipesByDayAndSharesThem() throws Exception {
        day("水炒鸡蛋", "零度可乐鸡翅", "葱爆羊肉");
        day("虾仁蒸蛋羹", "手扒排骨", "香煎龙利鱼");
        MyRecipesActivity activity = open();
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        assertTrue(StandIn.waitFor(() -> days.getAdapter().getItemCount() == 2));
        // The list is measured 480 wide and up to 4000 tall, then laid out at its measured height,
        // so its children exist for texts() and getChildAt.
        days.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 480, days.getMeasuredHeight());
        String shown = texts(days);
        // The flattened text is the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains("第1天食谱|") && shown.contains("第2天食谱|"));
        // "水炒鸡蛋|水炒鸡蛋的配料|" checks that a recipe's name is followed directly by its ingredients
        // text.
        assertTrue(shown, shown.contains("水炒鸡蛋|水炒鸡蛋的配料|") && shown.contains("香煎龙利鱼|"));

        // a recipe opens its cookbook
        RecyclerView breakfast = days.getChildAt(0).findViewById(R.id.rv_day_recipes1);
        // Child 0 of the first day's rv_day_recipes1 is that day's breakfast recipe.
        breakfast.getChildAt(0).performClick();
        Intent cookbook = shadowOf(activity).getNextStartedActivity();
        assertEquals(CookbookDetailsActivity.class.getName(), cookbook.getComponent().getClassName());
        assertEquals("r-水炒鸡蛋", cookbook.getStringExtra("cookbookId"));

        // to WeChat: a picture of the recipes
        activity.findViewById(R.id.share_tv).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The size is read before the tap, so the new share is found at index before whatever
        // earlier shares left in the static list.
        int before = OnekeyShare.shared.size();
        share.findViewById(R.id.weixin_share_tv).performClick();
        assertTrue(StandIn.waitFor(() -> OnekeyShare.shared.size() == before + 1));
        Platform.ShareParams sent = OnekeyShare.shared.get(before);
        assertEquals(Wechat.NAME, sent.get("platform"));
        assertEquals("我的食谱", sent.get("title"));
        assertTrue(new File((String) sent.get("imagePath")).isFile());

        // The same dialog object is used for the save and the community actions.
        share.findViewById(R.id.download_share_tv).performClick();
        assertTrue(StandIn.waitFor(() -> "保存我的食谱成功".equals(ShadowToast.getTextOfLatestToast())));

        share.findViewById(R.id.shequ_share_tv).performClick();
        // The publish screen starts only after the image is made, so the start is polled with
        // peekNextStartedActivity, which does not consume it, before getNextStartedActivity reads
        // it.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(new File(publish.getStringExtra("imgPath")).isFile());
    }

    @Test
    public void withoutRecipesTheListStaysEmpty() throws Exception {
        MyRecipesActivity activity = open();
        // The latest dialog right after opening is taken as the loading dialog. Once it closes,
        // the load is over and the adapter count can be read.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.waitFor(() -> !loading.isShowing()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            // Each TextView adds its text and a '|'. Unlike the bracket helper in the posts test,
            // views are not filtered by visibility here.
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

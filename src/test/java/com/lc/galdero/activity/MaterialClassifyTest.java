/*
 * Drives MaterialClassifyActivity and MaterialQueryActivity under Robolectric against a server
 * that is started before each test and stopped after it, with a user registered for PHONE. Each
 * test builds a screen from an intent, taps its views, then polls with StandIn.waitFor until the
 * loaded views match. The helpers at the bottom read the views back: page gets a pager page's
 * list, names flattens a grouped list into titles and foods, chips reads history words, next skips
 * intents that have no component, and row forces a layout so that a position has a view. search
 * waits for the refresh layout to settle before each query.
 */
package com.lc.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentPagerAdapter;
import com.lc.galdero.R;
import com.lc.galdero.StandIn;
import com.lc.galdero.backend.StandInServer;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browse food materials by type and label, and search them by name with a local history. */
@RunWith(RobolectricTestRunner.class)
public class MaterialClassifyTest {
    /**
     * Phone number the test user is registered under in setUp; server records are read by this
     * key.
     */
    private static final String PHONE = "13800000046";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.user(server, PHONE, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so each test's setUp starts its own server.
        server.stop();
    }

    @Test
    public void browsesByTypeAndLabelAndOpensAFood() throws Exception {
        // setup() takes the activity through create, start and resume, so its first loads are
        // already requested before the waits below.
        MaterialClassifyActivity screen = Robolectric.buildActivity(MaterialClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialClassifyActivity.class)).setup().get();
        RadioGroup types = screen.findViewById(R.id.rg_material_classify_type);
        ViewGroup labels = screen.findViewById(R.id.ll_material_classify_label_parent);
        // Both rows are filled from replies, so the test polls; here the server gives four types
        // and four labels.
        assertTrue(StandIn.waitFor(() -> types.getChildCount() == 4 && labels.getChildCount() == 4));
        assertEquals("谷薯", ((TextView) types.getChildAt(0)).getText().toString());
        // A label view is an inflated layout, so its name is read from the child text view; index
        // 1 is the second label.
        assertEquals("低脂", text(labels.getChildAt(1), R.id.tv_material_classify_label_name));
        // all of the first type, by class: 米面 [糙米饭], 薯类 [红薯]
        assertTrue(StandIn.waitFor(() -> names(page(screen, 0)).size() == 4));
        // Page 0 holds the whole type: each class title followed by its foods, as names lists
        // them.
        assertEquals(List.of("米面", "糙米饭", "薯类", "红薯"), names(page(screen, 0)));

        // the next label's first page too: were it still on its way, it would join the next type's
        assertTrue(StandIn.waitFor(() -> List.of("薯类", "红薯").equals(names(page(screen, 1)))));
        // another type
        types.getChildAt(2).performClick();
        // Tapping the third type reloads page 0 with that type's classes, which replace the grain
        // list.
        assertTrue(StandIn.waitFor(() -> List.of("禽肉", "鸡胸肉", "蛋类", "鸡蛋").equals(names(page(screen, 0)))));
        // one label of it
        labels.getChildAt(1).findViewById(R.id.tv_material_classify_label_name).performClick();
        ViewPager pager = screen.findViewById(R.id.vp_material_classify_label);
        // Tapping a label moves the pager to that label's page rather than filtering page 0.
        assertEquals(1, pager.getCurrentItem());
        // The label's page lists only its matching class.
        assertTrue(StandIn.waitFor(() -> List.of("禽肉", "鸡胸肉").equals(names(page(screen, 1)))));

        // Row 0 is the class title, so row 1 is the first food row; the image background of its
        // first slot opens that food.
        row(page(screen, 1), 1).findViewById(R.id.rl_item_material_classify_group_num01_image_bg).performClick();
        // next passes over started intents that have no component, such as permission requests,
        // and returns the details intent.
        Intent details = next(screen);
        assertEquals(MaterialDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The food id travels as the materialId extra, the same key MaterialDetailsTest.open sets.
        assertEquals("f6", details.getStringExtra("materialId"));
    }

    /** Two types tapped in a row, the first's foods still on their way: only the last type's show. */
    @Test
    public void aTypeTappedWhileAnotherLoadsShowsOnlyItsFoods() throws Exception {
        MaterialClassifyActivity screen = Robolectric.buildActivity(MaterialClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialClassifyActivity.class)).setup().get();
        RadioGroup types = screen.findViewById(R.id.rg_material_classify_type);
        // The first type's four names must be loaded before any tap, so the taps below start from
        // a settled list.
        assertTrue(StandIn.waitFor(() -> types.getChildCount() == 4 && names(page(screen, 0)).size() == 4));
        // Two taps with no wait between them, so the third type is requested while the second
        // type's foods are still pending.
        types.getChildAt(1).performClick();
        types.getChildAt(2).performClick();
        assertTrue(StandIn.waitFor(() -> List.of("禽肉", "鸡胸肉", "蛋类", "鸡蛋").equals(names(page(screen, 0)))));
        // More turns give the earlier reply time to land; the list must still show only the last
        // tapped type.
        StandIn.turns(10);
        assertEquals(List.of("禽肉", "鸡胸肉", "蛋类", "鸡蛋"), names(page(screen, 0)));
    }

    @Test
    public void searchesByNameAndKeepsTheLastFiveWords() throws Exception {
        MaterialClassifyActivity classify = Robolectric.buildActivity(MaterialClassifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialClassifyActivity.class)).setup().get();
        // Robolectric records the started intent but does not build the screen, so the test builds
        // MaterialQueryActivity from that intent.
        classify.findViewById(R.id.ib_material_classify_search).performClick();
        Intent queryIntent = next(classify);
        assertEquals(MaterialQueryActivity.class.getName(), queryIntent.getComponent().getClassName());
        MaterialQueryActivity query = Robolectric.buildActivity(MaterialQueryActivity.class, queryIntent).setup().get();
        FlowLayoutScrollView history = query.findViewById(R.id.flsv_material_query_history_logs);
        // Clearing first makes the history start empty, so the order check later depends only on
        // this test's searches.
        query.findViewById(R.id.btn_material_query_history_clear).performClick();
        assertEquals(List.of(), chips(history));
        query.findViewById(R.id.btn_material_query_search).performClick();
        // An empty field is refused with this toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText input = query.findViewById(R.id.et_material_query_input);
        search(query, "菜");
        RecyclerView result = query.findViewById(R.id.rv_material_query_result);
        // "菜" matches by name: the class title and its two foods.
        assertTrue(StandIn.waitFor(() -> List.of("叶菜", "菠菜", "生菜").equals(names(result))));
        search(query, "米饭");
        assertTrue(StandIn.waitFor(() -> List.of("米面", "糙米饭").equals(names(result))));
        search(query, "没有的");
        // A word with no match shows the no-data tip instead of rows.
        assertTrue(StandIn.waitFor(() -> query.findViewById(R.id.ll_material_query_no_data_tip).getVisibility() == View.VISIBLE));

        // newest first, no repeats, five at most
        for (String word : new String[]{"红薯", "菜", "鸡", "蛋"}) {
            search(query, word);
        }
        // Searched so far: 菜, 米饭, 没有的, 红薯, 菜, 鸡, 蛋. Newest first without repeats, that is 蛋, 鸡, 菜,
        // 红薯, 没有的, 米饭, and the cap of five drops 米饭; the repeated 菜 moved ahead of 红薯.
        assertEquals(List.of("蛋", "鸡", "菜", "红薯", "没有的"), chips(history));
        // a word from the history searches again and moves to the front
        search(query, null);
        ((ViewGroup) history.getChildAt(0)).getChildAt(3).performClick();
        // search with null only waits for the list to rest; child 3 of the flow was 红薯, and
        // tapping it fills the field.
        assertEquals("红薯", input.getText().toString());
        // The tapped word moves to the front and the others keep their order.
        assertEquals(List.of("红薯", "蛋", "鸡", "菜", "没有的"), chips(history));
        assertTrue(StandIn.waitFor(() -> List.of("薯类", "红薯").equals(names(result))));
        query.findViewById(R.id.btn_material_query_history_clear).performClick();
        assertEquals(List.of(), chips(history));
    }

    // ------------------------------------------------------------------

    /** Types a word and searches, once the list is back at rest from the last search. */
    private static void search(MaterialQueryActivity query, String word) throws InterruptedException {
        SmartRefreshLayout refresh = query.findViewById(R.id.srl_material_query_overall_refresh);
        // Waiting for RefreshState.None keeps a new search from starting while the last one is
        // still loading, so replies don't cross.
        assertTrue(StandIn.waitFor(() -> refresh.getState() == RefreshState.None));
        // A null word only waits, for steps that tap the screen themselves.
        if (word != null) {
            ((EditText) query.findViewById(R.id.et_material_query_input)).setText(word);
            query.findViewById(R.id.btn_material_query_search).performClick();
        }
    }

    private static RecyclerView page(MaterialClassifyActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.vp_material_classify_label);
        // If the fragment that getItem returns has no view yet, null is returned, which names
        // reads as an empty list.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return view == null ? null : view.findViewById(R.id.rv_material_classify_label_list);
    }

    /** Class titles and the names of the foods under them, as the grouped list shows them. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // An unbuilt page or an unset adapter reads as empty, so waitFor keeps polling instead of
        // throwing.
        if (list == null || list.getAdapter() == null) {
            return names;
        }
        // A food row has three slots; a slot counts only while its parent is visible, so a row
        // holding two foods yields two names.
        int[] slots = {R.id.tv_item_material_classify_group_num01_name, R.id.tv_item_material_classify_group_num02_name,
                R.id.tv_item_material_classify_group_num03_name};
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // A row whose title is visible is a class header; any other row is a food row.
            if (row.findViewById(R.id.tv_item_material_classify_group_title).getVisibility() == View.VISIBLE) {
                names.add(text(row, R.id.tv_item_material_classify_group_title));
            } else {
                for (int slot : slots) {
                    if (((View) row.findViewById(slot).getParent()).getVisibility() == View.VISIBLE) {
                        names.add(text(row, slot));
                    }
                }
            }
        }
        return names;
    }

    private static List<String> chips(FlowLayoutScrollView words) {
        List<String> list = new ArrayList<>();
        // The first child is the flow that holds one view per word, each read from
        // tv_material_query_name.
        ViewGroup flow = (ViewGroup) words.getChildAt(0);
        for (int i = 0; i < flow.getChildCount(); i++) {
            list.add(text(flow.getChildAt(i), R.id.tv_material_query_name));
        }
        return list;
    }

    /** The next screen the activity started, past the system's permission requests; or null. */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The loop ends at the first intent that names a class, or at null when none remain.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /** The view of an adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring 1080 wide and laying out at least 20000 tall gives these short lists room to
        // bind their rows, so findViewByPosition finds a row that was not laid out yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 20000));
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View parent, int id) {
        // A null parent, such as a row that is not laid out, gives null, which fails the equality
        // checks instead of throwing.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }
}

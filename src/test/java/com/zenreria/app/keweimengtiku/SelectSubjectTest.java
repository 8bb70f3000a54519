/*
 * Robolectric tests of the course picker. Its left list holds categories; its right list holds,
 * for each group, a header row, a collapse or expand label and the group's courses. They check
 * which rows show after category clicks, toggles and searches, and what a pick writes to SpUtils
 * and shows on the main screen. Views are found by their exact visible text and clicked through
 * their parent row. The main-screen test builds its own ActivityController so it can pause and
 * resume MainActivity around the pick.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;
import com.zenreria.app.keweimengtiku.ui.act.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectSubjectTest {
    /**
     * The electrical category with both groups expanded: header, its toggle label, then its
     * courses.
     */
    private static final List<String> POWER = asList("低压电工", "收起", "低压电工作业", "低压电工复审", "高压电工", "收起", "高压电工作业");
    /**
     * Set only by laterPickUpdatesTheMainScreen; JUnit makes a new instance per test, so other
     * tests leave it null and tearDown skips it.
     */
    private ActivityController<MainActivity> mainCtl;
    private SelectSubjectActivity select;
    private RecyclerView left, right;

    @Before
    public void setUp() throws Exception {
        server();
    }

    @After
    public void tearDown() {
        closeAll();
        if (mainCtl != null) {
            mainCtl.pause().stop().destroy();
        }
    }

    @Test
    public void firstLaunchPicksACourse() throws Exception {
        open(follow(launch(SplashActivity.class, new Intent()), SelectSubjectActivity.class));
        assertEquals(asList("电工作业", "焊接作业", "高处作业", "危化品作业"), visibleTexts(left));
        assertEquals(POWER, visibleTexts(right));
        // Two courses of one group share a top edge, so they sit side by side in one row.
        assertEquals(cell("低压电工作业").getTop(), cell("低压电工复审").getTop());
        click(cell("低压电工复审"));
        // A pick ends the first-join state and stores the course's province 51, level 232 and city
        // data.
        assertFalse(SpUtils.getBoolean("is_first_join", true));
        assertEquals(51, SpUtils.getInt("join_exam_provice", -1));
        assertEquals(232, SpUtils.getInt("join_exam_level", -1));
        assertTrue(SpUtils.getString("select_city_data", "").contains("\"cityId\":\"5101\""));
        assertEquals("低压电工复审", title(follow(select, MainActivity.class)));
    }

    @Test
    public void laterPickUpdatesTheMainScreen() throws Exception {
        pickSubject();
        // SpUtils setters take the value first and the key second, as in putInt(233,
        // "join_exam_level").
        SpUtils.putString("{\"courseName\":\"高压电工作业\",\"level\":\"233\"}", "select_subjcet_data");
        SpUtils.putInt(233, "join_exam_level");
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        click(main.findViewById(R.id.tv_main_kaoshi_switch));
        // Pausing main before the pick means the later resume() runs the main screen's refresh
        // with the new level 231.
        mainCtl.pause();
        open(follow(main, SelectSubjectActivity.class));
        click(cell("低压电工作业"));
        assertEquals(231, SpUtils.getInt("join_exam_level", -1));
        mainCtl.resume();
        assertEquals("低压电工作业", title(main));
        waitUntil("the bank info of the new course", () -> downTikuDialog() != null);
        click(downTikuDialog().findViewById(R.id.tv_down_tiku_switch));
        assertNull(downTikuDialog());
        // The switch button in the bank dialog closes it and starts the course picker again.
        assertEquals(SelectSubjectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelLeftListGroupsAndSearch() {
        // The level extra selects the category that holds that course, shown by its marker line in
        // the left list.
        open(launch(SelectSubjectActivity.class, new Intent().putExtra("level", 401)));
        assertEquals("高处作业", marked());
        assertRows(asList("登高架设", "收起", "登高架设作业", "高处安装维护"));
        click(cell("危化品作业"));
        assertRows(asList());
        click(cell("电工作业"));
        assertEquals("电工作业", marked());
        assertRows(POWER);
        // Clicking a group header collapses it: its label changes and its courses go. A second
        // click expands it again.
        click(cell("低压电工"));
        assertRows(asList("低压电工", "展开", "高压电工", "收起", "高压电工作业"));
        click(cell("高压电工"));
        assertRows(asList("低压电工", "展开", "高压电工", "展开"));
        click(cell("低压电工"));
        assertRows(asList("低压电工", "收起", "低压电工作业", "低压电工复审", "高压电工", "展开"));

        EditText search = select.findViewById(R.id.et_select_subject_search);
        // A search matches course names across all categories, lists only courses and hides the
        // left list. With no match, the right list hides and the no-data text shows.
        search.setText("作业");
        assertRows(asList("低压电工作业", "高压电工作业", "登高架设作业"));
        assertFalse(left.isShown());
        search.setText("潜水");
        assertFalse(right.isShown());
        assertEquals(asList("没有找到结果哦！"), visibleTexts(select.findViewById(R.id.ll_no_data)));
        // Clearing the search rebuilds the full category with both groups expanded, whatever
        // toggles were set before.
        search.setText("");
        assertRows(POWER);
        assertTrue(left.isShown());
    }

    @Test
    public void failedCatalogLoadsAgain() throws Exception {
        withServerDown(() -> {
            select = launch(SelectSubjectActivity.class, new Intent());
            waitUntil("the failure", () -> select.findViewById(R.id.ll_no_data).isShown());
        });
        // After a failed load only the empty text and the reload button show; the button loads the
        // catalog again once the server is back.
        assertEquals(asList("暂无考试科目", "重新加载"), visibleTexts(select.findViewById(R.id.ll_no_data)));
        click(select.findViewById(R.id.btn_no_data));
        open(select);
        assertFalse(select.findViewById(R.id.ll_no_data).isShown());
        assertEquals(POWER, visibleTexts(right));
    }

    private void open(SelectSubjectActivity activity) {
        select = activity;
        left = select.findViewById(R.id.list_select_subject_left);
        right = select.findViewById(R.id.list_select_subject_right);
        waitUntil("the catalog", () -> right.isShown() && right.getChildCount() > 0);
    }

    private static String title(Activity main) {
        return visibleTexts(main.findViewById(R.id.tv_main_kaoshi_switch)).get(0);
    }

    private View cell(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches substrings, so the loop keeps only a shown view whose
        // text equals the request exactly. It returns the parent as the clickable row.
        select.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    private String marked() {
        for (int i = 0; i < left.getChildCount(); i++) {
            if (left.getChildAt(i).findViewById(R.id.line_select_subject_left).isShown()) {
                return visibleTexts(left.getChildAt(i)).get(0);
            }
        }
        // Null when no left row shows its marker.
        return null;
    }

    @SuppressWarnings("unchecked")
    private void assertRows(List<String> texts) {
        waitUntil("the rows " + texts, () -> visibleTexts(right).equals(texts));
        List<ListMultipleBean> data = ((BaseQuickAdapter<ListMultipleBean, ?>) right.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // Only the last item of the adapter's data may have isEnd set, checked on all data
            // items rather than only visible rows.
            assertEquals("end flag of row " + i, i == data.size() - 1, data.get(i).isEnd());
        }
    }
}

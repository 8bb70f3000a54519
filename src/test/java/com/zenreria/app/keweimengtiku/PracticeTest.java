/*
 * Robolectric tests that drive the practice screens over a question bank imported before each
 * test, checking both the UI and the QuestionBean rows the screens save. Helpers read the question
 * ids of each page from the "data" JSON argument of the ViewPager adapter's fragments. They reach
 * options through the resumed fragment's RecyclerView, where option k is child k+1 and the last
 * child is the analysis. Saved progress is always re-read from the greenDAO QuestionBeanDao by id,
 * so assertions see what was persisted rather than what is on screen. The tall qualifier on the
 * class lets those lists lay out every row at once, so child indexes match option positions.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.text;
import static com.zenreria.app.keweimengtiku.AppTestSupport.click;
import static com.zenreria.app.keweimengtiku.AppTestSupport.follow;
import static com.zenreria.app.keweimengtiku.AppTestSupport.launch;
import static com.zenreria.app.keweimengtiku.AppTestSupport.visibleTexts;
import static com.zenreria.app.keweimengtiku.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.ui.act.ClassExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.MainActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.NewErrorAndCollectActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.PlaySequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.StartSequentialExercisesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.GsonUtils;

/** Practice: sequential (J4), class exercises (J5), the question screen (J6), wrong and collected questions (J9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PracticeTest {
    /**
     * Reassigned in the first test after closeAll, so that openSequential and openList click on
     * the live main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the main screen returned by importBank. As the ids assertions
        // show, the bank holds seven questions with ids 1 to 7.
        main = AppTestSupport.importBank();
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void sequentialPracticeResumesAtTheSavedPosition() throws Exception {
        SequentialExercisesActivity play = openSequential();
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L), ids(play));
        assertEquals("1/7", text(play, R.id.tv_practice_index));
        // On page 0 this taps the third option of question 1. page(play, 2) then moves to question
        // 3, where the second option is saved as "B". That leaves 2 of 7 answered and the last
        // position on page index 2, shown to the user as question 3.
        tap(play, 2);
        page(play, 2);
        tap(play, 1);
        assertEquals("B", question(3).getMyAnswer());
        // Closing everything and launching a fresh MainActivity proves the answers and the
        // position come from storage, not from live activities.
        AppTestSupport.closeAll();

        main = launch(MainActivity.class, new Intent());
        waitUntil("the header", () -> main.findViewById(R.id.rl_yiqixiti) != null);
        click(main.findViewById(R.id.rl_yiqixiti));
        StartSequentialExercisesActivity start = follow(main, StartSequentialExercisesActivity.class);
        // The start screen must report the two finished questions and the last page, index 2 plus
        // one = question 3.
        assertTrue(visibleTexts(start.getWindow().getDecorView()).containsAll(Arrays.asList("已完成 2 / 7 题", "上次练到第 3 题")));
        click(start.findViewById(R.id.btn_seq_continue));
        assertEquals("3/7", text(follow(start, PlaySequentialExercisesActivity.class), R.id.tv_practice_index));
        // Opening through the bank-total tile also resumes at 3/7, so both entries read the same
        // saved position.
        assertEquals("3/7", text(openSequential(), R.id.tv_practice_index));
    }

    @Test
    public void classExercisesEntriesShowWhatTheyCount() throws Exception {
        click(main.findViewById(R.id.tv_class_exercises));
        ClassExercisesActivity cls = follow(main, ClassExercisesActivity.class);
        RecyclerView skills = skills(cls);
        // The three skill rows hold 2 + 4 + 1 = 7 questions, each counted unanswered at first.
        assertEquals(Arrays.asList("0/2", "0/4", "0/1"), progress(skills));
        assertEquals(View.INVISIBLE, skills.getChildAt(2).findViewById(R.id.tv_lianxi).getVisibility());
        click(skills.getChildAt(1).findViewById(R.id.tv_lianxi));
        SequentialExercisesActivity seq = follow(cls, SequentialExercisesActivity.class);
        assertEquals(Arrays.asList(1L, 2L, 4L, 6L), ids(seq));
        // Option index 2 on question 1 answers it, so after relaunch the second row, whose set
        // contains id 1, shows 1/4.
        tap(seq, 2);
        // The class screen stays under the opened practice screen, so the skill list fetched
        // before is still attached and clickable.
        click(skills.getChildAt(0).findViewById(R.id.tv_lianxi));
        assertEquals(Arrays.asList(5L, 7L), ids(follow(cls, SequentialExercisesActivity.class)));

        cls = launch(ClassExercisesActivity.class, new Intent());
        assertEquals(Arrays.asList("0/2", "1/4", "0/1"), progress(skills(cls)));
        assertEquals("共 1 道", text(cls, R.id.zhuanxiang_lianxi_one_num));
        assertEquals("共 6 道", text(cls, R.id.zhuanxiang_lianxi_two_num));
        // entries[i] must open exactly the ids in shown[i]; each click starts a new
        // SequentialExercisesActivity whose page ids are compared as a list string.
        int[] entries = {R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.tv_two, R.id.ll_tow_all, R.id.ll_jingdian_tong, R.id.ll_jingdian_cuo};
        String[] shown = {"[1]", "[2, 3, 4, 5, 6, 7]", "[1, 2, 3]", "[4, 5]", "[6, 7]", "[7]", "[6]"};
        for (int i = 0; i < entries.length; i++) {
            click(cls.findViewById(entries[i]));
            assertEquals(shown[i], ids(follow(cls, SequentialExercisesActivity.class)).toString());
        }

        // With every ExamConfigBean row deleted the counts fall back to zero although question 1
        // keeps its answer, so the shown progress depends on that table.
        GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().deleteAll();
        assertEquals(Arrays.asList("0/2", "0/4", "0/1"), progress(skills(launch(ClassExercisesActivity.class, new Intent()))));
        // Deleting 4 and 5, the set tv_two opened above, makes tv_two carry the 6 and 7 set and
        // hides ll_tow_all, which opened that set before.
        GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao().deleteByKeyInTx(4L, 5L);
        cls = launch(ClassExercisesActivity.class, new Intent());
        assertEquals("判断题", text(cls, R.id.tv_two));
        assertEquals(View.GONE, cls.findViewById(R.id.ll_tow_all).getVisibility());
        click(cls.findViewById(R.id.tv_two));
        assertEquals(Arrays.asList(6L, 7L), ids(follow(cls, SequentialExercisesActivity.class)));
    }

    @Test
    public void questionScreenGradesSavesAndSwitches() throws Exception {
        AppTestSupport.signIn("prac6");
        SequentialExercisesActivity play = openSequential();
        // The first tap decides a single-choice question. Option A is marked wrong, the right
        // option C is marked right, and the saved answer stays "A" with isError 1.
        tap(play, 0);
        tap(play, 2);
        assertEquals(R.mipmap.ic_option_wrong, mark(play, 0));
        assertEquals(R.mipmap.ic_option_right, mark(play, 2));
        assertProgress(1, "A", 1);
        assertTrue(visibleTexts(analysis(play)).containsAll(Arrays.asList("C", "A")));

        // Page index 3 is question 4. Confirming with nothing chosen only shows the
        // select_answer_tips toast.
        page(play, 3);
        click(analysis(play).findViewById(R.id.tv_mult_confirm));
        assertTrue(ShadowToast.showedToast(play.getString(R.string.select_answer_tips)));
        // Taps toggle: option 2 is tapped twice and ends unselected. The shown answer is A, B, D
        // in letter order, not tap order.
        for (int option : new int[]{3, 0, 2, 1, 2}) {
            tap(play, option);
        }
        assertEquals("A、B、D", text(analysis(play), R.id.tv_my_answer_multi));
        // Until confirm is clicked the multi-choice question is not finished. After it, "ABD" is
        // saved without separators and isError 2 marks it right.
        assertEquals(0, question(4).getIsFinish());
        click(analysis(play).findViewById(R.id.tv_mult_confirm));
        assertProgress(4, "ABD", 2);
        assertEquals(R.mipmap.ic_option_right, mark(play, 1));

        page(play, 5);
        tap(play, 0);
        tap(play, 1);
        assertProgress(6, "A", 1);

        // Question 2 is still unanswered here. After switching mode its right option is marked and
        // the analysis is visible before any tap, and a tap does not finish the question.
        page(play, 1);
        click(play.findViewById(R.id.tv_practice_mode));
        assertEquals("背题模式", text(play, R.id.tv_practice_mode));
        assertEquals(R.mipmap.ic_option_right, mark(play, 1));
        assertEquals(View.VISIBLE, analysis(play).findViewById(R.id.ll_answer_content).getVisibility());
        tap(play, 0);
        assertEquals(0, question(2).getIsFinish());

        click(play.findViewById(R.id.tv_practice_night));
        assertEquals("日间", text(play, R.id.tv_practice_night));
        // The background checked is two levels above the rows list, the view the night mode
        // recolours.
        View root = (View) rows(play).getParent().getParent();
        assertEquals(play.getColor(R.color.exercise_night_bg), ((ColorDrawable) root.getBackground()).getColor());
        click(play.findViewById(R.id.tv_practice_font_up));
        TextView title = rows(play).getChildAt(0).findViewById(R.id.htv_question_title);
        // After one font step the title is 21 × density pixels, which is 21sp at the default font
        // scale.
        assertEquals(21 * play.getResources().getDisplayMetrics().density, title.getTextSize(), 0.01);

        click(play.findViewById(R.id.tv_practice_collect));
        // The label is polled with waitUntil instead of being checked right after the click, and
        // the second click must both toast and restore the label.
        waitUntil("collected", () -> text(play, R.id.tv_practice_collect).equals("已收藏"));
        click(play.findViewById(R.id.tv_practice_collect));
        waitUntil("uncollected", () -> ShadowToast.showedToast("已取消收藏") && text(play, R.id.tv_practice_collect).equals("收藏"));
    }

    @Test
    public void wrongAndCollectedQuestionsAreListedAndPractised() throws Exception {
        AppTestSupport.signIn("prac9");
        SequentialExercisesActivity play = openSequential();
        // Question 1 gets A (wrong, right answer C) and question 2 gets its second option (its
        // right one, as marked in the previous test). Question 6 gets A, which was graded wrong
        // before.
        tap(play, 0);
        page(play, 1);
        tap(play, 1);
        page(play, 5);
        tap(play, 0);
        page(play, 2);
        click(play.findViewById(R.id.tv_practice_collect));
        waitUntil("collected", () -> ShadowToast.showedToast("已收藏"));
        // Deleting question 6 leaves question 1 as the only wrong answer, so a deleted question
        // must not appear in the wrong list.
        GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao().deleteByKey(6L);

        NewErrorAndCollectActivity wrong = openList(R.id.tv_my_errors, "1. 我国安全电压的额定值不包括下列哪一项？");
        // Practising from the wrong list opens only question 1 with the analysis hidden, and
        // answering C overwrites the saved A with isError 2.
        click(wrong.findViewById(R.id.btn_error_collect_practise));
        play = follow(wrong, PlaySequentialExercisesActivity.class);
        assertEquals(Arrays.asList(1L), ids(play));
        assertEquals(View.GONE, analysis(play).findViewById(R.id.ll_answer_content).getVisibility());
        tap(play, 2);
        assertProgress(1, "C", 2);
        // Question 3, collected above, is the only collected row. Rows are numbered by position,
        // hence the "1." prefix.
        openList(R.id.tv_my_essay, "1. 万用表测量电压时应与被测电路？");
    }

    private SequentialExercisesActivity openSequential() throws Exception {
        click(main.findViewById(R.id.tv_bank_total));
        // The screen opened is a PlaySequentialExercisesActivity, used through the
        // SequentialExercisesActivity type that rows() casts to.
        return follow(main, PlaySequentialExercisesActivity.class);
    }

    private NewErrorAndCollectActivity openList(int tile, String only) throws Exception {
        click(main.findViewById(tile));
        NewErrorAndCollectActivity list = follow(main, NewErrorAndCollectActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_error_collect);
        // The list is filled after the screen opens, so the check waits for its first row. It then
        // demands that the only visible text is the one given.
        waitUntil("the list", () -> rows.getChildCount() > 0);
        assertEquals(Arrays.asList(only), visibleTexts(rows));
        return list;
    }

    /**
     * isError uses 1 for a wrong answer and 2 for a right one, as the tests above show. isFinish
     * must be 1.
     */
    private static void assertProgress(long id, String myAnswer, int isError) {
        QuestionBean q = question(id);
        assertEquals(1, q.getIsFinish());
        assertEquals(myAnswer, q.getMyAnswer());
        assertEquals(isError, q.getIsError());
    }

    private static RecyclerView skills(Activity a) {
        // Waits until the list exists and has bound all three rows, so progress() and
        // getChildAt(0..2) see every skill.
        waitUntil("the skills", () -> a.findViewById(R.id.list_jingdian_tong) != null
                && ((RecyclerView) a.findViewById(R.id.list_jingdian_tong)).getChildCount() == 3);
        return a.findViewById(R.id.list_jingdian_tong);
    }

    private static List<String> progress(RecyclerView skills) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < skills.getChildCount(); i++) {
            // Reads only the children laid out now, which is why callers go through skills()
            // first.
            texts.add(((TextView) skills.getChildAt(i).findViewById(R.id.tv_progress)).getText().toString());
        }
        return texts;
    }

    private static void page(Activity a, int index) {
        // Switching without smooth scroll and then idling the main looper lets the new page's
        // fragment reach resumed before rows() searches for it.
        pager(a).setCurrentItem(index, false);
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.vp_practice);
    }

    private static QuestionBean question(long id) {
        // Loads the row again on every call, so values reflect the latest save.
        return GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao().load(id);
    }

    /** The ids of the questions the screen pages through. */
    private static List<Long> ids(Activity a) {
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager(a).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page fragment carries its question as JSON under "data"; only the id is kept,
            // in page order.
            ids.add(GsonUtils.fromJson(adapter.getItem(i).getArguments().getString("data"), QuestionBean.class).getId());
        }
        return ids;
    }

    /** The rows of the shown question: the title, the options, the analysis. */
    private static RecyclerView rows(Activity a) {
        // Takes the first resumed fragment of the screen; with none resumed the test fails with
        // "no page shown".
        for (Fragment f : ((SequentialExercisesActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return f.getView().findViewById(R.id.list_exercises_chirld);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void tap(Activity a, int option) {
        // Child 0 is the title row, so option k is child k+1.
        click(rows(a).getChildAt(option + 1));
    }

    private static int mark(Activity a, int option) {
        // Returns the resource the option's round icon was created from, such as
        // R.mipmap.ic_option_right, so grading can be checked without comparing bitmaps.
        return shadowOf(((ImageView) rows(a).getChildAt(option + 1).findViewById(R.id.iv_option_round)).getDrawable()).getCreatedFromResId();
    }

    private static View analysis(Activity a) {
        RecyclerView rows = rows(a);
        return rows.getChildAt(rows.getChildCount() - 1);
    }
}

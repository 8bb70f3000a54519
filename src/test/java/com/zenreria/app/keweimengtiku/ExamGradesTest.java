/*
 * Tests the mock exam and the grades screen against the stub API server, in a 480 by 2400 dp
 * window. Most tests begin from importBank, which leaves the main screen with the question bank
 * imported, and some add signIn. openFrom taps a view and opens the screen it started. page,
 * question and answer reach into the exam's ViewPager fragments to read the current question and
 * pick an option.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.ui.act.*;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.GsonUtils;

/** J7 mock exam and J8 grades. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class ExamGradesTest {

    @After
    public void tearDown() {
        // Screens left alive would still receive events in the next test, and the database
        // singletons must be reset.
        closeAll();
    }

    @Test
    public void examTileFetchesTheRuleAndPicksItsCounts() throws Exception {
        MainActivity main = importBank();
        waitUntil("the tiles", () -> main.findViewById(R.id.tv_simulated_exam) != null);
        // With the server stopped, the exam tile's rule request fails, so a network toast shows
        // instead of a new screen. After the server restarts on the same port, the same tap
        // through openFrom opens the exam.
        withServerDown(() -> {
            click(main.findViewById(R.id.tv_simulated_exam));
            waitUntil("the toast", () -> ShadowToast.showedToast("网络开小差，请稍后重试"));
        });
        SequentialExercisesActivity exam = openFrom(main, R.id.tv_simulated_exam, SequentialExercisesActivity.class);
        Intent in = exam.getIntent();
        // The stub rule gives 2 single, 2 judge and 1 multiple question, so the exam has 5
        // questions and starts at "1/5".
        assertEquals(Arrays.asList(111, 2, 2, 1), Arrays.asList(in.getIntExtra("typeExam", 0),
                in.getIntExtra("singleNum", 0), in.getIntExtra("judgeNum", 0), in.getIntExtra("multipleNum", 0)));
        assertEquals("1/5", text(exam, R.id.tv_practice_index));
        List<Integer> types = new ArrayList<>();
        // Moving the pager through all five pages shows the question order: two of type 1, two of
        // type 3, then one of type 2, matching the 2, 2, 1 counts.
        for (int i = 0; i < 5; i++) {
            ((ViewPager) exam.findViewById(R.id.vp_practice)).setCurrentItem(i, false);
            types.add(question(exam).getType());
        }
        assertEquals(Arrays.asList(1, 1, 3, 3, 2), types);
        waitUntil("the page", () -> page(exam).getView().findViewById(R.id.ll_answer) != null);
        // In exam mode the answer area is laid out but hidden, so it gives nothing away.
        assertEquals(View.GONE, page(exam).getView().findViewById(R.id.ll_answer).getVisibility());
    }

    @Test
    public void mockExamIsScoredSubmittedAndGraded() throws Exception {
        MainActivity main = importBank();
        signIn("exam2");
        StartMoniKaoshiActivity start = openFrom(main, R.id.rl_zijiekaoshi, StartMoniKaoshiActivity.class);
        // The start button becomes enabled only after the rule has loaded. The rule text is
        // formatted with the counts 2, 2, 1 and the values 30 and 60.
        waitUntil("the rule", () -> start.findViewById(R.id.btn_moni_start).isEnabled());
        assertEquals(start.getString(R.string.account_moni_rule, 2, 2, 1, 30, 60), text(start, R.id.tv_moni_rule));
        click(start.findViewById(R.id.btn_moni_start));
        SequentialExercisesActivity exam = follow(start, SequentialExercisesActivity.class);
        // One right answer, then one wrong one, then finishing after two of five questions yields
        // a score of 20 in the toast.
        answer(exam, true);
        click(page(exam).getView().findViewById(R.id.tv_mult_next));
        assertEquals("2/5", text(exam, R.id.tv_practice_index));
        answer(exam, false);
        click(page(exam).getView().findViewById(R.id.tv_mult_finish));
        waitUntil("the score", () -> ShadowToast.showedToast(exam.getString(R.string.practice_score, 20)));
        // Submitting the score closes the exam screen.
        assertTrue(exam.isFinishing());

        GradesActivity grades = openFrom(main, R.id.tv_ranking, GradesActivity.class);
        waitUntil("the grades", () -> grades.findViewById(R.id.tv_exam_score) != null);
        // The grades list now holds this attempt: a score of 20 and one exam taken.
        assertTrue(visibleTexts(grades.findViewById(R.id.list_grades)).containsAll(Arrays.asList("20", "1次", "1道", "1分", "1分钟")));
        assertEquals(2, ((RecyclerView) grades.findViewById(R.id.list_grades)).getAdapter().getItemCount());
        click(grades.findViewById(R.id.ll_grades_bottom));
        // From the grades screen, the bottom bar leads back to the exam start screen.
        follow(grades, StartMoniKaoshiActivity.class);
    }

    @Test
    public void gradesRetryAfterAFailedLoadThenShowTheEmptyRow() throws Exception {
        pickSubject();
        // An array slot carries the activity out of the lambda, which can only capture effectively
        // final locals.
        GradesActivity[] grades = new GradesActivity[1];
        withServerDown(() -> {
            grades[0] = launch(GradesActivity.class, new Intent());
            // A failed load shows the retry view with the load-failure text and hides the list.
            waitUntil("the retry view", () -> grades[0].findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        });
        GradesActivity g = grades[0];
        assertEquals(g.getString(R.string.app_load_fail), text(g, R.id.tv_no_data));
        assertEquals(View.GONE, g.findViewById(R.id.list_grades).getVisibility());
        signIn("grades3");
        // After sign-in, the retry button reloads; with no exams taken, every count is zero and
        // the empty-grades row shows.
        click(g.findViewById(R.id.btn_no_data));
        waitUntil("the grades", () -> g.findViewById(R.id.tv_grades_exam_count) != null);
        assertTrue(visibleTexts(g.findViewById(R.id.list_grades)).containsAll(Arrays.asList("0", "0次", "0道", g.getString(R.string.empty_grades))));
        assertEquals(2, ((RecyclerView) g.findViewById(R.id.list_grades)).getAdapter().getItemCount());
        click(g.findViewById(R.id.ll_grades_bottom));
        // In this state the bottom bar shows a tip toast instead of starting an exam.
        assertTrue(ShadowToast.showedToast(g.getString(R.string.mds_tips1)));
        click(g.findViewById(R.id.btn_active_vip_member));
        follow(g, VipMemberActivity.class);
        // Tapping the outer frame closes the grades screen.
        click(g.findViewById(R.id.frame_grades));
        assertTrue(g.isFinishing());
    }

    static <T extends Activity> T openFrom(Activity from, int id, Class<T> next) throws Exception {
        // The empty loop drains every intent already started, so follow sees only the one this tap
        // starts.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        waitUntil("the view", () -> from.findViewById(id) != null);
        click(from.findViewById(id));
        // Peeking leaves the intent in place for follow, which takes it.
        waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, next);
    }

    /**
     * The ViewPager keeps neighbouring pages alive, so the page is the fragment with a view whose
     * "pos" argument equals the current item. An AssertionError is thrown if none matches.
     */
    private static Fragment page(SequentialExercisesActivity exam) {
        int pos = ((ViewPager) exam.findViewById(R.id.vp_practice)).getCurrentItem();
        for (Fragment f : exam.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("pos") == pos) {
                return f;
            }
        }
        throw new AssertionError("no page " + pos);
    }

    private static QuestionBean question(SequentialExercisesActivity exam) {
        // The question travels as JSON in the page's "data" argument.
        return GsonUtils.fromJson(page(exam).getArguments().getString("data"), QuestionBean.class);
    }

    private static void answer(SequentialExercisesActivity exam, boolean right) {
        String answer = question(exam).getAnswer();
        // For a wrong pick, an answer of "A" yields "B", and any other answer, such as "C", yields
        // "A".
        String key = right ? answer : answer.equals("A") ? "B" : "A";
        ViewGroup list = page(exam).getView().findViewById(R.id.list_exercises_chirld);
        // The first option row whose key text equals the pick is tapped. The test fails if no row
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tvKey = list.getChildAt(i).findViewById(R.id.tv_option_key);
            if (tvKey != null && key.contentEquals(tvKey.getText())) {
                click(list.getChildAt(i).findViewById(R.id.ll_pl_option));
                return;
            }
        }
        fail("no option " + key);
    }
}

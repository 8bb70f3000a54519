/*
 * Drives the main screen against the stub API server: the offer to download the question bank, the
 * import and its config row, a retry after a failed download, the banner carousel and its one-time
 * pop-up dialog, the tiles without a bank, refresh, and the double back press to exit. Before each
 * test, setUp starts the server and stores the subject choice for province 51, course level 231.
 * The field main holds the main screen launched last, which header, started and back read.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.greendao.*;
import com.zenreria.app.keweimengtiku.ui.act.*;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.PlaySequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.view.dialog.UpdateAPPDialog;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import utils.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class MainBankTest {
    /**
     * Set by offer or by the test itself. It stays null until a test launches the main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server();
        pickSubject();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void downloadsAndImportsTheBank() throws Exception {
        offer();
        // The offered size is checked against a pattern of "0." followed by exactly two digits and
        // "M".
        assertTrue(text(downTikuDialog().getWindow().getDecorView(), R.id.tv_down_tiku_size).matches(".*题库大小 0\\.\\d\\dM"));
        // The update dialog shows alongside the download offer, with version 1.1.0.
        assertEquals("1.1.0", text(shown(UpdateAPPDialog.class).getWindow().getDecorView(), R.id.tv_update_version));
        importBankNow(0);
        assertEquals("0", text(header(), R.id.tv_finish_num));
        // After the import, no database file named cachekwmeledb is left behind.
        assertFalse(main.getDatabasePath("cachekwmeledb").exists());
    }

    @Test
    public void failedDownloadIsOfferedAgainAndImportKeepsTheSequence() throws Exception {
        offer();
        // A config row saved beforehand with sequence 4 must survive the import: importBankNow(4)
        // expects one row that still has sequence 4 and version 3.
        ExamConfigBean saved = new ExamConfigBean();
        saved.setProviceId(51);
        saved.setLevel(231);
        saved.setSequence(4);
        configs().insert(saved);
        withServerDown(() -> {
            click(downTikuDialog().findViewById(R.id.tv_down_tiku_download));
            waitUntil("the error", () -> ShadowToast.showedToast(main.getString(R.string.db_import_error)));
        });
        // After the failed download the offer stays open, so the download can be tried again.
        assertNotNull(downTikuDialog());
        assertFalse(main.getDatabasePath("cachekwmeledb").exists());
        new URL(server().baseUrl() + "api/questionBank/getQuestionUrl?proviceId=51&level=231").openStream().close();
        importBankNow(4);
        click(header().findViewById(R.id.tv_bank_total));
        Intent practice = started();
        assertEquals(PlaySequentialExercisesActivity.class.getName(), practice.getComponent().getClassName());
        // Tapping the bank total opens sequential practice at the kept position 4.
        assertEquals(4, practice.getIntExtra("postion", -1));
    }

    @Test
    public void bannersFillTheCarouselAndTheDialogShowsOnce() throws Exception {
        main = launch(MainActivity.class, new Intent());
        // isOpenFree is stored as 0 once the limit request has answered.
        waitUntil("the header and the limit", () -> header() != null && SpUtils.getInt("isOpenFree", -1) == 0);
        // The pop-up is a plain Dialog, matched by exact class. Tapping its content closes it and
        // opens the login screen.
        Dialog pop = shown(Dialog.class);
        click(((ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0));
        assertFalse(pop.isShowing());
        assertEquals(LoginWechatActivity.class.getName(), started().getComponent().getClassName());
        Banner banner = header().findViewById(R.id.banner);
        assertEquals(3, banners());
        // Banner wraps a ViewPager2, whose first child is the RecyclerView that holds the page
        // views.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        click(pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView);
        Intent web = started();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.exam-app.example/guide.html", web.getStringExtra("url"));

        main = launch(MainActivity.class, new Intent());
        waitUntil("the carousel", () -> header() != null && banners() == 3);
        // A second launch fills the carousel again, but across both launches only one plain Dialog
        // has been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == Dialog.class).count());
    }

    @Test
    public void loadingEndsOnAnErrorAndTheTilesNeedTheBank() throws Exception {
        // An empty subject, together with the stopped server, makes every load fail.
        SpUtils.putString("", "select_subjcet_data");
        withServerDown(() -> {
            main = launch(MainActivity.class, new Intent());
            waitUntil("the header", () -> header() != null);
        });
        // No progress dialog is left showing, so loading ended on the error.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d instanceof ProgressDialog));
        for (int id : new int[]{R.id.tv_class_exercises, R.id.tv_bank_total, R.id.tv_simulated_exam, R.id.tv_my_errors, R.id.tv_my_essay, R.id.rl_yiqixiti}) {
            // Resetting the toasts before each tap ties each check to that tile alone.
            ShadowToast.reset();
            click(header().findViewById(id));
            assertTrue(ShadowToast.showedToast(main.getString(R.string.no_questions_tips)));
        }
        assertNull(started());

        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // The looper advances 100 ms at a time, at most 100 times (10 seconds), until the refresh
        // has ended and all three banners are in.
        for (int i = 0; i < 100 && (refresh.isRefreshing() || banners() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(refresh.isRefreshing());
        assertEquals(3, banners());

        back();
        // The first back press only shows the exit toast; the second one finishes the screen.
        assertTrue(ShadowToast.showedToast("再按一次退出可为梦题库"));
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    private void offer() {
        main = launch(MainActivity.class, new Intent());
        waitUntil("the download offer", () -> downTikuDialog() != null);
    }

    private void importBankNow(int sequence) {
        click(downTikuDialog().findViewById(R.id.tv_down_tiku_download));
        waitUntil("the import", () -> ShadowToast.showedToast(main.getString(R.string.db_import_success)));
        // The import counts as done only after the header's total text updates.
        waitUntil("the counts", () -> "题库共7题".equals(text(header(), R.id.tv_active_num)));
        List<ExamConfigBean> all = configs().loadAll();
        assertEquals(1, all.size());
        assertEquals(sequence, all.get(0).getSequence());
        assertEquals(3, all.get(0).getVersion());
    }

    private int banners() {
        // The carousel's item count as the Banner reports it.
        return ((Banner) header().findViewById(R.id.banner)).getRealCount();
    }

    private static ExamConfigBeanDao configs() {
        return GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao();
    }

    private View header() {
        // The header is the list's first child. It is null until layout, which is why the waits
        // check it.
        return ((RecyclerView) main.findViewById(R.id.recycleView)).getChildAt(0);
    }

    private Intent started() {
        // Takes the next started intent, or returns null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // The exact class match keeps subclasses out of a Dialog.class search. get throws if no
        // such dialog is showing.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == type && d.isShowing()).findFirst().get();
    }

    private void back() {
        // A down and an up event make one full press of the back key; then the looper runs what
        // the press posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

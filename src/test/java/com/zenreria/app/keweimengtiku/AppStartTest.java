/*
 * Launches the splash screen in Robolectric in two stored states and prints the visible texts of
 * the screen it opens. A fresh install should open the subject picker; once the first-join flag
 * and a subject choice are stored, it should open the main screen. Each test starts the shared
 * stub API server, uses follow to check which activity the splash started, and destroys its
 * screens afterwards.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.follow;
import static com.zenreria.app.keweimengtiku.AppTestSupport.launch;
import static com.zenreria.app.keweimengtiku.AppTestSupport.visibleTexts;
import static com.zenreria.app.keweimengtiku.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.app.keweimengtiku.ui.act.MainActivity;
import com.zenreria.app.keweimengtiku.ui.act.SelectSubjectActivity;
import com.zenreria.app.keweimengtiku.ui.act.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.SpUtils;

/**
 * The start: the launcher opens the subject screen on first launch and the main screen later.
 * Prints what the launched screen shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The server must run before any launch, because starting it also sets the system property
        // that points the app's client at it.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Destroying the screens and clearing the database singletons lets the next test's new
        // Application open its own database files.
        AppTestSupport.closeAll();
    }

    @Test
    public void firstLaunchShowsTheSubjectScreen() throws Exception {
        Activity splash = launch(SplashActivity.class, new Intent());
        SelectSubjectActivity select = follow(splash, SelectSubjectActivity.class);
        // On first launch the splash passes isStart true, so the picker behaves as the start
        // screen.
        assertTrue(select.getIntent().getBooleanExtra("isStart", false));
        RecyclerView left = select.findViewById(R.id.list_select_subject_left);
        // The catalog arrives on background threads, so the looper runs until the adapter has
        // items and a row is laid out; printing sooner would show an empty list.
        waitUntil("the catalog", () -> left.getAdapter().getItemCount() > 0 && left.getChildCount() > 0);
        System.out.println("Launched " + select.getClass().getSimpleName() + ": "
                + visibleTexts(select.getWindow().getDecorView()));
    }

    @Test
    public void laterLaunchShowsTheMainScreen() throws Exception {
        // With first-join false and a stored subject, the splash routes to MainActivity instead of
        // the picker.
        SpUtils.putBoolean(false, "is_first_join");
        SpUtils.putString("{\"courseName\":\"低压电工作业\",\"level\":\"231\"}", "select_subjcet_data");
        Activity splash = launch(SplashActivity.class, new Intent());
        MainActivity main = follow(splash, MainActivity.class);
        System.out.println("Launched " + main.getClass().getSimpleName() + ": "
                + visibleTexts(main.getWindow().getDecorView()));
    }
}

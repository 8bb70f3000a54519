package com.zenreria.app.keweimengtiku;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenreria.app.keweimengtiku.greendao.DbHelper;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.ui.act.LoginWechatActivity;
import com.zenreria.app.keweimengtiku.ui.act.MainActivity;
import com.zenreria.app.keweimengtiku.view.dialog.DownTikuDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import config.ClientConfig;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import utils.SpUtils;
import stubserver.StubServer;

/**
 * Test helpers: the stub API server (one per test JVM, the app pointed at it), waiting on the
 * app's background work, and following the screens the app opens.
 */
public final class AppTestSupport {
    private static StubServer server;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(ClientConfig.SERVER_PROPERTY, server.baseUrl());
        }
        return server;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the API server stopped (requests fail), then starts it again on its port. */
    public static void withServerDown(Step step) throws Exception {
        int port = server().getPort();
        server.stop();
        try {
            step.run();
        } finally {
            server = StubServer.start(port);
        }
    }

    /** The app's own OkHttp client, with its interceptors. */
    public static OkHttpClient apiClient() throws Exception {
        Field field = ApiClient.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(ApiClient.getInstance());
    }

    /** Waits until the app's API client has no call under way (twice in a row), then runs what the answers posted. */
    public static void settle() throws Exception {
        Dispatcher dispatcher = apiClient().dispatcher();
        int[] quiet = {0};
        waitUntil("the API calls", () -> {
            quiet[0] = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 2;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests run on io threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A tap, then the main looper runs (ButterKnife's debounced listeners take one tap per frame). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Launches the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        Class<?> clazz = Class.forName(next.getComponent().getClassName());
        if (!expected.equals(clazz)) {
            fail("expected " + expected.getSimpleName() + " but " + clazz.getSimpleName() + " was started");
        }
        return launch((Class<T>) clazz, next);
    }

    /**
     * Destroys what a test opened, so that no screen of it still listens on the EventBus, and
     * closes the app's databases (each test has a new Application and files folder).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
        try {
            DbHelper.getInstance().close();
            for (Class<?> holder : new Class<?>[] {GreenDaoManager.class, DbHelper.class}) {
                Field instance = holder.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored choice that SelectSubjectActivity writes on first launch: province 51, course level 231. */
    public static void pickSubject() {
        SpUtils.putBoolean(false, "is_first_join");
        SpUtils.putString("{\"provinceId\":\"51\",\"provinceName\":\"四川省\",\"cityId\":\"5101\",\"cityName\":\"成都市\"}", "select_city_data");
        SpUtils.putString("{\"courseName\":\"低压电工作业\",\"level\":\"231\",\"isRecheck\":\"0\"}", "select_subjcet_data");
        SpUtils.putInt(51, "join_exam_provice");
        SpUtils.putInt(231, "join_exam_level");
    }

    /** Downloads and imports the bank through MainActivity's dialog; returns the main screen. */
    public static MainActivity importBank() throws Exception {
        server();
        pickSubject();
        MainActivity main = launch(MainActivity.class, new Intent());
        waitUntil("the download offer", () -> downTikuDialog() != null);
        click(downTikuDialog().findViewById(R.id.tv_down_tiku_download));
        waitUntil("the import", () -> ShadowToast.showedToast(main.getString(R.string.db_import_success)));
        settle();
        return main;
    }

    public static DownTikuDialog downTikuDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DownTikuDialog && dialog.isShowing()) {
                return (DownTikuDialog) dialog;
            }
        }
        return null;
    }

    /** Signs in as the WeChat user of the given code: the login page, then the WeChat app's answer. */
    public static void signIn(String code) throws Exception {
        server();
        LoginWechatActivity login = launch(LoginWechatActivity.class, new Intent());
        click(login.findViewById(R.id.iv_login_home_select));
        click(login.findViewById(R.id.btn_login_wechat));
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        playWechat(resp, "com.zenreria.app.keweimengtiku.wxapi.WXEntryActivity");
        waitUntil("the sign-in", () -> SpUtils.getBoolean("is_login", false));
        settle();
    }

    /** Plays the WeChat app's part: sends the response to the app's entry activity as WeChat does. */
    @SuppressWarnings("unchecked")
    public static void playWechat(BaseResp resp, String entryClass) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entryClass;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        launch((Class<? extends Activity>) Class.forName(entryClass), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView under a view ("" while the view isn't there yet). */
    public static String text(View root, int id) {
        TextView view = root == null ? null : root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

/*
 * Robolectric tests drive the real activities through AppTestSupport helpers. They click views,
 * follow the next started intent and wait for asynchronous results with waitUntil. WeChat answers
 * are played into WXEntryActivity with playWechat. Outcomes are checked through toasts, the
 * started activities and the stored keys is_login, user_info and VIPBEAN. Each test begins from
 * server() and pickSubject and ends with closeAll.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenreria.app.keweimengtiku.ui.act.*;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.NewErrorAndCollectActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.me.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiClient;
import app.network.ApiService;
import okhttp3.Request;
import okhttp3.Response;
import utils.GsonUtils;
import utils.SpUtils;

/** J10 WeChat login, J11 forced logout, J12 the personal page. */
@RunWith(RobolectricTestRunner.class)
public class AccountMineTest {
    /**
     * Passed to playWechat by name.
     */
    private static final String WX = "com.zenreria.app.keweimengtiku.wxapi.WXEntryActivity";

    @Before
    public void setUp() throws Exception {
        server();
        pickSubject();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Waits for the tile to exist, taps it and follows the started intent into MineActivity.
     */
    private static MineActivity openMine(MainActivity main) throws Exception {
        waitUntil("the mine tile", () -> main.findViewById(R.id.tv_my_tiku_change) != null);
        click(main.findViewById(R.id.tv_my_tiku_change));
        return follow(main, MineActivity.class);
    }

    /**
     * Matches the exact text of the string resource against the toasts shown.
     */
    private static boolean toast(int res) {
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(res));
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the queue, so each call sees only
     * the activity started by this click.
     */
    private static Class<?> next(Activity a, int id) throws Exception {
        click(a.findViewById(id));
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Asks the server directly with the stored token and is true only when the user info holds the
     * subject name. Any failure, such as a missing user_info, gives false, so waitUntil keeps
     * retrying.
     */
    private static boolean uploaded() {
        try {
            java.net.URLConnection c = new java.net.URL(server().baseUrl() + "api/login/getUserInfo").openConnection();
            c.setRequestProperty("token", GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class).getToken());
            // The \A delimiter makes the scanner read the whole stream as one token.
            return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"subjectName\":\"低压电工作业\"");
        } catch (Exception e) {
            return false;
        }
    }

    private static void answer(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        playWechat(resp, WX);
    }

    @Test
    public void loginFromMinePage() throws Exception {
        MineActivity mine = openMine(launch(MainActivity.class, new Intent()));
        // A visitor sees the default name and label.
        assertEquals(mine.getString(R.string.mine_name_default), text(mine, R.id.tv_main_me_name));
        assertEquals(mine.getString(R.string.mine_label_default), text(mine, R.id.tv_main_me_label));
        // With no data, each collect and error entry toasts no_questions_tips and starts nothing.
        for (int id : new int[]{R.id.tv_mine_collect, R.id.ll_mine_collect, R.id.tv_mine_error, R.id.ll_mine_error}) {
            ShadowToast.reset();
            click(mine.findViewById(id));
            assertTrue(toast(R.string.no_questions_tips));
            assertNull(shadowOf(mine).getNextStartedActivity());
        }
        // These four entries need a sign-in and lead to the login page.
        for (int id : new int[]{R.id.iv_main_me_header, R.id.tv_main_me_label, R.id.tv_mine_join_exam, R.id.tv_mine_activate}) {
            assertEquals(LoginWechatActivity.class, next(mine, id));
        }
        click(mine.findViewById(R.id.tv_mine_order));
        LoginWechatActivity login = follow(mine, LoginWechatActivity.class);

        // With the agreement not ticked, pressing the button only toasts.
        click(login.findViewById(R.id.btn_login_wechat));
        assertTrue(toast(R.string.agreement_unchecked_tips));
        TextView links = login.findViewById(R.id.tv_login_home_xieyi);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Exactly two links: the privacy policy first, then the user agreement.
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent web = shadowOf(login).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(login.getString(i == 0 ? R.string.title_privacy_policy : R.string.title_user_agreement),
                    web.getStringExtra("title"));
            assertTrue(web.getStringExtra("url").startsWith("https://"));
        }
        // An answer that arrives before any sign-in request stores nothing.
        answer(BaseResp.ErrCode.ERR_OK, "acct0");
        assertFalse("no request was sent", SpUtils.getBoolean("is_login", false));

        click(login.findViewById(R.id.iv_login_home_select));
        click(login.findViewById(R.id.btn_login_wechat));
        // The page toasts wechat_not_installed, and the answer that follows is still expected to
        // sign in.
        assertTrue(toast(R.string.wechat_not_installed));
        answer(BaseResp.ErrCode.ERR_OK, "acct1");
        // Sign-in counts as finished once is_login is set and the VIP list is stored as an empty
        // array.
        waitUntil("the VIP list", () -> SpUtils.getBoolean("is_login", false) && "[]".equals(SpUtils.getString("VIPBEAN", "")));
        assertTrue(SpUtils.getString("user_info", "").contains("微信用户acct1"));
        assertTrue(toast(R.string.wx_login_success));
        assertTrue(login.isFinishing());
        // The login page closes itself and the mine page does not open another one.
        assertNull("no second login page", shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void refusedOrFailedSignInStoresNothing() throws Exception {
        LoginWechatActivity login = launch(LoginWechatActivity.class, new Intent());
        click(login.findViewById(R.id.iv_login_home_select));
        click(login.findViewById(R.id.btn_login_wechat));
        // A refusal from WeChat only toasts wx_login_fail.
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, "deny1");
        waitUntil("the refusal", () -> toast(R.string.wx_login_fail));
        ShadowToast.reset();
        click(login.findViewById(R.id.btn_login_wechat));
        // An accepted answer while the server is down fails the same way, stores nothing and
        // leaves the page open for another try.
        withServerDown(() -> {
            answer(BaseResp.ErrCode.ERR_OK, "acct2");
            waitUntil("the failure", () -> toast(R.string.wx_login_fail));
        });
        assertEquals("", SpUtils.getString("user_info", ""));
        assertFalse(SpUtils.getBoolean("is_login", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void staleTokenLogsOut() throws Exception {
        signIn("acct3");
        Map<String, Object> order = new HashMap<>();
        order.put("pid", 11);
        // Creates an order for product 11 and marks it paid on the server, so the account has a
        // VIP to store.
        server().markOrderPaid(ApiClient.getInstance().getApiService().createOrder(order).blockingFirst().getData().getOrderId());
        MineActivity mine = launch(MineActivity.class, new Intent());
        waitUntil("the VIP", () -> SpUtils.getString("VIPBEAN", "").contains("231"));
        waitUntil("the user refresh", AccountMineTest::uploaded);
        // Prefixing the stored token with x makes the next request carry a token the server does
        // not know. put takes the value first.
        SpUtils.putString(SpUtils.getString("user_info", "").replace("\"token\":\"", "\"token\":\"x"), "user_info");
        click(mine.findViewById(R.id.tv_mine_join_exam));
        // Confirming the join dialog sends a request with that token, and the rejection must log
        // the user out.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_confirm));
        // The logout resets the name, clears the three keys and opens the login page.
        waitUntil("the logout", () -> text(mine, R.id.tv_main_me_name).equals(mine.getString(R.string.mine_name_default)));
        assertFalse(SpUtils.getBoolean("is_login", true));
        assertEquals("", SpUtils.getString("user_info", "x"));
        assertEquals("", SpUtils.getString("VIPBEAN", "x"));
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(LoginWechatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tokenGoesToTheApiAloneAndErrorPagesPass() throws Exception {
        signIn("acct4");
        String token = GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class).getToken();
        // Only API paths get the stored token; the sns path is sent with an empty token header.
        assertEquals(token, get("api/login/getUserInfo").request().header("token"));
        assertEquals("", get("sns/userinfo?access_token=a&openid=b").request().header("token"));
        // A 404 on a file path must not count as a logout, so is_login stays true.
        assertEquals(404, get("files/none.db").code());
        assertTrue(SpUtils.getBoolean("is_login", false));
    }

    private static Response get(String path) throws Exception {
        // The response is closed before it is returned. Callers read only its request and code,
        // which stay available after closing.
        try (Response response = apiClient().newCall(new Request.Builder().url(server().baseUrl() + path).build()).execute()) {
            return response;
        }
    }

    @Test
    public void minePageLoggedIn() throws Exception {
        MainActivity main = importBank();
        signIn("mine1");
        ApiService api = ApiClient.getInstance().getApiService();
        // Seeds two wrong answers, one collected question and a signature through the API,
        // bypassing the UI.
        api.addWrongRecord(ApiClient.createJsonBody("{\"questionIds\":[1,2],\"level\":231}")).blockingFirst();
        api.addCollect(ApiClient.createJsonBody("{\"questionId\":3,\"level\":231}")).blockingFirst();
        Map<String, Object> sign = new HashMap<>();
        sign.put("signature", "hello");
        api.updateUser(sign).blockingFirst();
        MineActivity mine = openMine(main);
        waitUntil("the counts", () -> text(mine, R.id.tv_main_me_header_error).equals("2")
                && text(mine, R.id.tv_main_me_header_collect).equals("1") && text(mine, R.id.tv_main_me_label).equals("hello"));
        assertEquals("微信用户mine1", text(mine, R.id.tv_main_me_name));
        assertEquals("7", text(mine, R.id.tv_main_me_header_note));
        waitUntil("the upload", AccountMineTest::uploaded);

        click(mine.findViewById(R.id.tv_mine_join_exam));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tip_confirm));
        // Joining the exam resets both the error count and the collect count to 0.
        waitUntil("the join", () -> toast(R.string.join_exam_success) && text(mine, R.id.tv_main_me_header_error).equals("0")
                && text(mine, R.id.tv_main_me_header_collect).equals("0"));

        click(mine.findViewById(R.id.tv_mine_activate));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_activation_code)).setText("CODE1");
        click(dialog.findViewById(R.id.btn_activation_confirm));
        // The server refuses CODE1, and its message is shown as a toast.
        waitUntil("the refusal", () -> ShadowToast.showedToast("激活码无效或已被使用"));

        // ids and screens are parallel arrays: tapping ids[i] must start screens[i]. The error and
        // collect entries share one screen.
        int[] ids = {R.id.tv_main_me_name, R.id.tv_mine_order, R.id.tv_mine_error, R.id.tv_mine_collect, R.id.ll_mine_unfinished,
                R.id.tv_mine_setting, R.id.tv_mine_material, R.id.tv_mine_change_subject};
        Class<?>[] screens = {MeGerenInfoActivity.class, MeMyOrderActivity.class, NewErrorAndCollectActivity.class,
                NewErrorAndCollectActivity.class, SequentialExercisesActivity.class, MeSettingActivity.class,
                ReceiveMaterialActivity.class, SelectSubjectActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], next(mine, ids[i]));
        }
    }
}

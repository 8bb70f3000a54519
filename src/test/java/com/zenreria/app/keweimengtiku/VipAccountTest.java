/*
 * Robolectric tests of the VIP purchase and the account screens. The app's WeChat API object is
 * wrapped by a proxy that records each sendReq. A payment result is played back into the pay entry
 * activity, and VIP status is checked after the app reloads its VIP list. The purchase test shows
 * a successful pay response alone grants nothing until the server marks the order paid. The second
 * test covers profile, contact material, banner video, logout and the privacy-policy link.
 */
package com.zenreria.app.keweimengtiku;

import static com.zenreria.app.keweimengtiku.AppTestSupport.*;
import static org.junit.Assert.*;
import static com.zenreria.app.keweimengtiku.ExamGradesTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zenreria.app.keweimengtiku.base.MyApp;
import com.zenreria.app.keweimengtiku.bean.BannerBean;
import com.zenreria.app.keweimengtiku.ui.act.*;
import com.zenreria.app.keweimengtiku.ui.act.me.*;
import com.zenreria.app.keweimengtiku.ui.act.video.PlayVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.network.ApiClient;
import utils.GsonUtils;
import utils.SpUtils;

/** J13 VIP and payment; J14 settings, profile, orders, material, web page, video. */
@RunWith(RobolectricTestRunner.class)
public class VipAccountTest {
    @After
    public void tearDown() {
        closeAll();
    }

    @Test
    public void boughtVipCountsOnlyOnceTheOrderIsPaid() throws Exception {
        MainActivity main = importBank();
        signIn("vip1");
        // Must be installed before the VIP screen sends its request, since only calls made through
        // the swapped field are recorded.
        List<BaseReq> sent = recordWechatRequests();
        VipMemberActivity vip = openFrom(main, R.id.tv_my_vip, VipMemberActivity.class);
        waitUntil("the products", () -> rows(vip).containsAll(Arrays.asList("理论题库会员", "¥39.00", "理论加视频会员", "¥69.00")));
        click(vip.findViewById(R.id.btn_row_action));
        waitUntil("the PayReq", () -> !sent.isEmpty());
        PayReq req = (PayReq) sent.get(0);
        // The prepay id must come from the server's order and the app id from MyApp.WX_APP_ID.
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals(MyApp.WX_APP_ID, req.appId);

        // An errCode 0 response still reloads an empty VIP list "[]", and the order shows as
        // unpaid.
        payAndReload();
        assertEquals("[]", SpUtils.getString("VIPBEAN", ""));
        assertFalse(main.isVipForType(1));
        MineActivity mine = openFrom(main, R.id.tv_my_tiku_change, MineActivity.class);
        MeMyOrderActivity orders = openFrom(mine, R.id.tv_mine_order, MeMyOrderActivity.class);
        waitUntil("the orders", () -> rows(orders).size() == 2);
        assertTrue(rows(orders).toString(), rows(orders).get(1).contains("未支付"));

        // The order id is fetched straight from the API (first order of the list) so the server
        // can mark that order paid; the next reload then grants VIP type 1.
        String orderId = ApiClient.getInstance().getApiService().getMyOrder(new HashMap<>())
                .blockingFirst().getData().get(0).getOrderId();
        assertTrue(server().markOrderPaid(orderId));
        payAndReload();
        assertTrue(main.isVipForType(1));
        assertEquals("理论题库会员", rows(openFrom(main, R.id.tv_my_vip, MyVipMemberActivity.class)).get(0));
    }

    @Test
    public void profileMaterialWebVideoAndLogout() throws Exception {
        pickSubject();
        signIn("me1");
        MainActivity main = launch(MainActivity.class, new Intent());
        MineActivity mine = openFrom(main, R.id.tv_my_tiku_change, MineActivity.class);
        assertEquals("微信用户me1", text(openFrom(mine, R.id.tv_main_me_name, MeGerenInfoActivity.class), R.id.tv_info_name));
        ReceiveMaterialActivity material = openFrom(mine, R.id.tv_mine_material, ReceiveMaterialActivity.class);
        waitUntil("the contact ways", () -> rows(material).equals(Arrays.asList("客服微信", "exam_app_service", "客服电话", "400-000-0000")));

        // A banner of nativeType 2 with isFullScreen 1 opens the video landscape with the banner's
        // URL. A direct launch with isAsc 0 keeps the orientation unspecified and shows the title
        // extra.
        main.handleBannerClick(GsonUtils.fromJson("{nativeType:2,isFullScreen:1,url:'http://v.example/a.mp4'}", BannerBean.class));
        PlayVideoActivity video = follow(main, PlayVideoActivity.class);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertEquals("http://v.example/a.mp4", shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        PlayVideoActivity upright = launch(PlayVideoActivity.class, new Intent()
                .putExtra("url", "http://v.example/b.mp4").putExtra("title", "技巧").putExtra("isAsc", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, upright.getRequestedOrientation());
        assertEquals("技巧", text(upright, R.id.tv_title));

        MeSettingActivity setting = openFrom(mine, R.id.tv_mine_setting, MeSettingActivity.class);
        click(setting.findViewById(R.id.btn_logout));
        waitUntil("the logout", setting::isFinishing);
        // The defaults passed differ from the expected values, so the check fails unless logout
        // wrote false and empty strings.
        assertEquals(Arrays.asList(false, "", ""), Arrays.asList(SpUtils.getBoolean("is_login", true),
                SpUtils.getString("user_info", "x"), SpUtils.getString("VIPBEAN", "x")));
        assertEquals(mine.getString(R.string.mine_name_default), text(mine, R.id.tv_main_me_name));

        LoginWechatActivity login = openFrom(mine, R.id.tv_main_me_name, LoginWechatActivity.class);
        TextView terms = login.findViewById(R.id.tv_login_home_xieyi);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        BaseWebViewActivity web = follow(login, BaseWebViewActivity.class);
        assertEquals(login.getString(R.string.title_privacy_policy), text(web, R.id.tv_title));
        assertEquals("https://static.example/privacy_policy.htm",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static List<String> rows(Activity a) {
        // Several account screens use the ll_account_list id, so one helper reads all of them.
        return visibleTexts(a.findViewById(R.id.ll_account_list));
    }

    private static void payAndReload() throws Exception {
        // Emptying VIPBEAN first makes the wait below end only after a fresh reload writes it, not
        // on the old value.
        SpUtils.putString("", "VIPBEAN");
        PayResp resp = new PayResp();
        resp.errCode = 0;
        playWechat(resp, "com.zenreria.app.keweimengtiku.wxapi.WXPayEntryActivity");
        waitUntil("the VIP list", () -> !SpUtils.getString("VIPBEAN", "").isEmpty());
    }

    private static List<BaseReq> recordWechatRequests() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        Field field = MyApp.class.getDeclaredField("wxApi");
        field.setAccessible(true);
        IWXAPI real = (IWXAPI) field.get(MyApp.getInstance());
        field.set(MyApp.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, a) -> m.getName().equals("sendReq") ? sent.add((BaseReq) a[0]) : m.invoke(real, a)));
        return sent;
    }
}

package utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenreria.app.keweimengtiku.base.MyApp;

import java.util.UUID;

public class WxPayUtils {

    /**
     * Hands the order to the WeChat app; its answer comes back through WXPayEntryActivity.
     */
    public static void pay(Activity activity, String prepayId) {
        PayReq req = new PayReq();
        req.appId = MyApp.WX_APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        MyApp.getInstance().getWxApi().sendReq(req);
    }
}

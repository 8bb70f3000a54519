/*
 * Same flow as the sign-in entry activity. Here every response, whatever its type, is posted as
 * PAY_STATUS with an Integer state, and the activity then finishes. onReq ignores requests.
 */
package com.zenreria.app.keweimengtiku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenreria.app.keweimengtiku.base.MyApp;

import event.EventMessage;
import event.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Called by the WeChat app with the result of a PayReq; posts PAY_STATUS [1 paid, 0 not].
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApp.getInstance().getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!MyApp.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK gives 1. A user cancel, for example ERR_USER_CANCEL, gives 0 just like a
        // failure, so listeners cannot tell the two apart.
        int state = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0;
        EventBus.getDefault().post(new EventMessage(EventType.PAY_STATUS, state));
        finish();
    }
}

/*
 * Shows the WeChat login screen: an agreement sentence with two tappable links, a checkbox the
 * user must tick, and a button that sends a WeChat authorization request. With the box ticked, the
 * button sends a SendAuth request through the app's WeChat API and sets waitingWechatAuth.
 * onWxLoginResult acts only while that flag is set, and then asks for an access token with the
 * code it receives. The agreement state lives only in the agreed field and its checkbox icon.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.base.MyApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import toast.ToastUtil;

import utils.ResourceUtils;
import utils.LoginUtil;

/**
 * @Describe 微信登陆
 */
public class LoginWechatActivity extends BaseActivity {

    @BindView(R.id.iv_login_home_select)
    ImageView ivLoginHomeSelect;
    @BindView(R.id.tv_login_home_xieyi)
    TextView tvLoginHomeXieyi;
    /**
     * Starts unticked, so the login button refuses to send anything until the user taps the
     * checkbox once.
     */
    private boolean agreed = false;
    private int mode = 2;
    // 标记：是否正在等待微信授权结果
    private boolean waitingWechatAuth = false;

    /**
     * Flips agreed and swaps the checkbox icon to match, keeping the visible icon and the flag in
     * step; the first tap after start ticks the box.
     */
    private void toggleAgreement() {
        agreed = !agreed;
        if (agreed) {
            ivLoginHomeSelect.setImageResource(R.mipmap.ic_agree_checked);
        } else {
            ivLoginHomeSelect.setImageResource(R.mipmap.ic_agree_unchecked);
        }
    }

    @Override
    public void onWxLoginResult(boolean success, String code) {
        super.onWxLoginResult(success, code);
        // Only a result that follows a request sent from this page is handled. The flag is cleared
        // before the token request, so a repeated callback does not request a second token. A
        // cancelled or denied authorization requests no token.
        if (!waitingWechatAuth) {
            return; // 非本页面触发的回调，忽略
        }
        waitingWechatAuth = false;
        if (!success) {
            ToastUtil.show(ResourceUtils.getString(R.string.wx_login_fail));
            return;
        }
        showCancelableLoading(ResourceUtils.getString(R.string.please_wait));
        // The code handed over by the callback is passed on unchanged as the input for the token
        // request.
        requestWechatAccessToken(code);
    }

    @Override
    protected void initData() {
        // The agreement sentence is built from four string resources in this order: prefix,
        // privacy title, joining word, user title. Example: with lengths 10, 4, 1 and 4 the
        // content has 19 characters, the privacy link covers 10 to 14 and the user link 15 to 19.
        String content = ResourceUtils.getString(R.string.agreement_prefix)
                + ResourceUtils.getString(R.string.agreement_privacy)
                + ResourceUtils.getString(R.string.agreement_and)
                + ResourceUtils.getString(R.string.agreement_user);
        String agreementMark = ResourceUtils.getString(R.string.agreement_privacy);
        // lastIndexOf picks the last occurrence, so the span lands on the appended title even if
        // the prefix contains the same wording.
        int start = content.lastIndexOf(ResourceUtils.getString(R.string.agreement_privacy));
        int end = content.lastIndexOf(ResourceUtils.getString(R.string.agreement_user));
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://static.example/privacy_policy.htm");
                bundle.putString("title", getString(R.string.title_privacy_policy));
                navigateToWithBundle(BaseWebViewActivity.class, bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme_main));
            }
        };
        ssb.setSpan(clickableSpan, start, start + agreementMark.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://terms.example/user_agreement.html");
                bundle.putString("title", getString(R.string.title_user_agreement));
                navigateToWithBundle(BaseWebViewActivity.class, bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme_main));
            }
        };
        // The span runs from end to the full length, which matches the user title only because
        // that title is the last piece appended.
        ssb.setSpan(clickableSpan2, end, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLoginHomeXieyi.setText(ssb);
        // Without LinkMovementMethod the spans would be drawn, but taps on them would not reach
        // their onClick.
        tvLoginHomeXieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void preInit() {
        super.preInit();
        setStatusBarTransparent();
    }

    @OnClick({R.id.iv_back,
            R.id.iv_login_home_select,
            R.id.btn_login_wechat,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_login_home_select:
                toggleAgreement();
                break;
            case R.id.btn_login_wechat:
                // With the agreement unticked, only a hint toast is shown and no authorization
                // request is sent.
                if (agreed) {
                    boolean availabel = LoginUtil.isWechatAvailable();
                    if (!availabel) {
                        ToastUtil.show(getString(R.string.wechat_not_installed));
                    }
                    // 调起微信授权页，授权结果将通过 BaseActivity.onWxLoginResult 回调传入
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo is the WeChat scope that asks for the user's profile; the
                    // state string travels with the request and comes back with the result.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    MyApp.getInstance().getWxApi().sendReq(req);
                    // Set after sendReq so that the next onWxLoginResult is accepted; results that
                    // arrive while this is false are ignored.
                    waitingWechatAuth = true;
                } else {
                    ToastUtil.show(getString(R.string.agreement_unchecked_tips));
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_wechat;
    }

}

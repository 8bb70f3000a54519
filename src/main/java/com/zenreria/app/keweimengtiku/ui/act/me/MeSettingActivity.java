/*
 * Shows a logout button only when logged in. Pressing it calls the server's logout, then clears
 * the stored login, posts an EXIT_LOGIN event and closes the screen. clearLogin runs after both
 * success and error, so the local logout does not depend on the server call succeeding.
 */
package com.zenreria.app.keweimengtiku.ui.act.me;

import android.view.View;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;

import app.network.ApiClient;

import event.EventMessage;
import event.EventType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import observer.ApiObserver;

import org.greenrobot.eventbus.EventBus;

import utils.SpUtils;

/**
 * 设置: logging out.
 */
public class MeSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_setting);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        View btnLogout = findViewById(R.id.btn_logout);
        // GONE hides the button and frees its space. The listener is still attached but cannot be
        // clicked while the button is hidden.
        btnLogout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
        btnLogout.setOnClickListener(v -> logout());
    }

    private void logout() {
        ApiClient.getInstance().getApiService().logoutUser(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> bean) {
                        super.onNext(bean);
                        clearLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // This takes the same path as success, so a network failure still logs the
                        // user out locally.
                        clearLogin();
                    }
                });
    }

    /**
     * Clears what ApiClient's interceptor clears on status -1.
     */
    private void clearLogin() {
        SpUtils.putString("", "user_info");
        SpUtils.putBoolean(false, "is_login");
        SpUtils.putString("", "VIPBEAN");
        // The event is posted after the preference writes, so subscribers reacting to the logout
        // already see the cleared values. finish then returns to the previous screen.
        EventBus.getDefault().post(new EventMessage(EventType.EXIT_LOGIN));
        finish();
    }
}

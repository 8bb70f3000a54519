/*
 * Base for fragments that inflate a layout, bind its views with ButterKnife, and set up and load
 * content in a fixed order: onCreateView binds, onViewCreated runs initViews then initData, and
 * the first onResume after each view creation runs loadData once. Loading dialogs, navigation and
 * the login, VIP and exam checks are forwarded to the hosting activity, cast to BaseActivity.
 */
package com.zenreria.app.keweimengtiku.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragments of a BaseActivity: login, VIP, loading and navigation go through the activity.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    /**
     * Whether loadData has run for the current view.
     */
    private boolean loaded = false;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing the flag here means a destroyed and rebuilt view loads its data again on its
        // next resume.
        loaded = false;
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnVisible();
    }

    /**
     * Called each time the page shows; the first time it loads the page's data.
     */
    public void loadOnVisible() {
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public void applyNightMode() {
    }

    public void refreshFontSize() {
    }

    public void refreshSettings() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset make a second onDestroyView without a new bind do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showLoading(String text) {
        host().showLoading(text);
    }

    public void hideLoading() {
        host().dismissLoading();
    }

    public void openActivity(Class<?> clazz) {
        host().navigateTo(clazz);
    }

    public void openActivityWithData(Class<?> clazz, Bundle bundle) {
        host().navigateToWithBundle(clazz, bundle);
    }

    public boolean isVip(int type) {
        return host().isVipForType(type);
    }

    public boolean isLogin() {
        return host().isLoggedIn();
    }

    public boolean canStartExam() {
        return host().hasExamQuestions();
    }
}

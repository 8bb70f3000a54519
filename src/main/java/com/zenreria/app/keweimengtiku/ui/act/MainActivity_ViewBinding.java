package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d.b_2;
import d.c_2;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View kaoshiSwitchView;

  private View mainMeHeaderView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click target, because the switch text is also
    // clickable.
    view = c_2.b(source, R.id.tv_main_kaoshi_switch, "field 'tvMainKaoshiSwitch' and method 'onViewClicked'");
    target.tvMainKaoshiSwitch = c_2.a(view, R.id.tv_main_kaoshi_switch, "field 'tvMainKaoshiSwitch'", TextView.class);
    kaoshiSwitchView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound as fields only and get no click handler.
    target.refreshLayout = c_2.c(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycleView = c_2.c(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = c_2.b(source, R.id.rl_main_me_header, "method 'onViewClicked'");
    mainMeHeaderView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainKaoshiSwitch = null;
    target.refreshLayout = null;
    target.recycleView = null;

    // Only the two views that got listeners need them removed.
    kaoshiSwitchView.setOnClickListener(null);
    kaoshiSwitchView = null;
    mainMeHeaderView.setOnClickListener(null);
    mainMeHeaderView = null;
  }
}

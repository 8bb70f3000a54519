/*
 * Binds MainActivity's switch text, refresh layout and list fields to a layout's views, and routes
 * clicks on two views to its onViewClicked. tv_main_kaoshi_switch is both a field and a click
 * target. It is found once as a plain View, then cast for the field and given the listener. unbind
 * clears the three fields and both listeners, and it may run only once.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View kaoshiSwitchView;

  private View mainMeHeaderView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_main_kaoshi_switch, "field 'tvMainKaoshiSwitch' and method 'onViewClicked'");
    // castView checks the type after the lookup; a view of another class fails here with the field
    // named in the message.
    target.tvMainKaoshiSwitch = Utils.castView(view, R.id.tv_main_kaoshi_switch, "field 'tvMainKaoshiSwitch'", TextView.class);
    kaoshiSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // This view is looked up only for its click listener and is kept in mainMeHeaderView so unbind
    // can remove that listener.
    view = Utils.findRequiredView(source, R.id.tv_main_change_kaoshi, "method 'onViewClicked'");
    mainMeHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target right after this check makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMainKaoshiSwitch = null;
    target.refreshLayout = null;
    target.recycleView = null;

    kaoshiSwitchView.setOnClickListener(null);
    kaoshiSwitchView = null;
    mainMeHeaderView.setOnClickListener(null);
    mainMeHeaderView = null;
  }
}

/*
 * Binds the activity's title text and outer list to views found in source by id. It gives the back
 * button a debouncing click listener that calls onViewClicked, which finishes the activity. unbind
 * clears both fields and the listener, and throws if it is called again after the reference has
 * been cleared.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassExercisesActivity_ViewBinding implements Unbinder {
  private ClassExercisesActivity target;

  private View backButton;

  @UiThread
  public ClassExercisesActivity_ViewBinding(final ClassExercisesActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.listZhuanxiangLianxi = Utils.findRequiredViewAsType(source, R.id.list_zhuanxiang_lianxi, "field 'listZhuanxiangLianxi'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassExercisesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.listZhuanxiangLianxi = null;

    // Removing the listener drops the anonymous class's hold on target, so the button no longer
    // refers back to the activity.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}

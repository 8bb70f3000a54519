/*
 * Binds the six views of one nested skill row into a ClassExercisesActivity.DetailViewHolder. The
 * constructor finds each view in source by id and writes it into the holder's field. unbind nulls
 * those fields and drops the holder reference, so a second call throws IllegalStateException.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;

import butterknife.internal.Utils;

public class ClassExercisesActivity$DetailViewHolder_ViewBinding implements Unbinder {
  private ClassExercisesActivity.DetailViewHolder target;

  @UiThread
  public ClassExercisesActivity$DetailViewHolder_ViewBinding(ClassExercisesActivity.DetailViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type, so the
    // row layout must contain all six views.
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvLianxi = Utils.findRequiredViewAsType(source, R.id.tv_lianxi, "field 'tvLianxi'", TextView.class);
    target.progressSkill = Utils.findRequiredViewAsType(source, R.id.progress_skill, "field 'progressSkill'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassExercisesActivity.DetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTitle = null;
    target.tvNum = null;
    target.tvMinute = null;
    target.tvLianxi = null;
    target.progressSkill = null;
    target.tvProgress = null;
  }
}

/*
 * Connects the fields of SelectSubjectLeftAdapter.ViewHolder to views in its item layout and
 * clears them again. The constructor looks up each view by id inside the given item view, and
 * unbind drops those references; ButterKnife.bind in the holder's constructor reaches this class
 * through ButterKnife's naming convention.
 */
package com.zenreria.app.keweimengtiku.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreria.app.keweimengtiku.R;

public class SelectSubjectLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private SelectSubjectLeftAdapter.ViewHolder target;

  @UiThread
  public SelectSubjectLeftAdapter$ViewHolder_ViewBinding(SelectSubjectLeftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The required lookups throw when the id is missing from the layout or the view has another
    // type, so a layout change fails when the holder is created rather than as a null later. The
    // quoted string names the field in that error.
    target.layoutSelectSubjectLeft = Utils.findRequiredViewAsType(source, R.id.layout_select_subject_left, "field 'layoutSelectSubjectLeft'", ConstraintLayout.class);
    target.tvSelectSubjectLeft = Utils.findRequiredViewAsType(source, R.id.tv_select_subject_left, "field 'tvSelectSubjectLeft'", TextView.class);
    target.lineSelectSubjectLeft = Utils.findRequiredView(source, R.id.line_select_subject_left, "field 'lineSelectSubjectLeft'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSubjectLeftAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSelectSubjectLeft = null;
    target.tvSelectSubjectLeft = null;
    target.lineSelectSubjectLeft = null;
  }
}

/*
 * Looks up each view by id in the source view and assigns it to the fragment's fields. On unbind
 * it nulls those fields, so the fragment no longer holds the views.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.sequentialExercises;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenreria.app.keweimengtiku.R;

/**
 * Fills the fragment's three bound views from its layout; unbind clears them again.
 */
public class ExercisesChirldFragment_ViewBinding implements Unbinder {
  private ExercisesChirldFragment target;

  @UiThread
  public ExercisesChirldFragment_ViewBinding(ExercisesChirldFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the error message names the field.
    target.flExercisesChirld = Utils.findRequiredViewAsType(source, R.id.fl_exercises_chirld, "field 'flExercisesChirld'", FrameLayout.class);
    target.listExercisesChirld = Utils.findRequiredViewAsType(source, R.id.list_exercises_chirld, "field 'listExercisesChirld'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.fl_exercises_root, "field 'rootView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExercisesChirldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the exception above instead of nulling
    // the fields twice.
    this.target = null;

    target.flExercisesChirld = null;
    target.listExercisesChirld = null;
    target.rootView = null;
  }
}

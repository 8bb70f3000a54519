/*
 * Connects the views of MineActivity's layout to seven of its fields and routes clicks on fifteen
 * views to its single onViewClicked handler, which receives the clicked view. The constructor runs
 * once with the activity and the view tree to search. It fills the target's fields and keeps each
 * clickable view here so that unbind() can detach its listener later. Binding must come before
 * unbinding, and unbind() may run only once: a second call throws.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreria.app.keweimengtiku.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the views and the click handlers of MineActivity. unbind() undoes every binding made in
 * this constructor.
 */
public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which also uses it as the sign that bindings are still live.
   */
  private MineActivity target;
  /**
   * Each of these fields holds a view that got a click listener, so unbind() can clear the
   * listener without another lookup. No field is kept for the four views that are bound as
   * activity fields only.
   */
  private View headerView;
  private View nameView;
  private View labelView;
  private View backView;
  private View collectView;
  private View collectEntryView;
  private View errorView;
  private View errorEntryView;
  private View unfinishedView;
  private View activateView;
  private View orderView;
  private View materialView;
  private View joinExamView;
  private View settingView;
  private View changeSubjectView;

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // The avatar, name and label are fields and click targets at once: one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_main_me_header, "field 'ivMainMeHeader' and method 'onViewClicked'");
    // castView also checks the type, so a layout that makes this id anything other than a
    // CircleImageView fails with the same kind of message.
    target.ivMainMeHeader = Utils.castView(view, R.id.iv_main_me_header, "field 'ivMainMeHeader'", CircleImageView.class);
    headerView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once. The handler tells the views apart by p0,
    // the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_me_name, "field 'tvMainMeName' and method 'onViewClicked'");
    target.tvMainMeName = Utils.castView(view, R.id.tv_main_me_name, "field 'tvMainMeName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_main_me_label, "field 'tvMainMeLabel' and method 'onViewClicked'");
    target.tvMainMeLabel = Utils.castView(view, R.id.tv_main_me_label, "field 'tvMainMeLabel'", TextView.class);
    labelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are activity fields only and get no click handler, so this class keeps no
    // reference to them for unbind().
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvMainMeHeaderError = Utils.findRequiredViewAsType(source, R.id.tv_main_me_header_error, "field 'tvMainMeHeaderError'", TextView.class);
    target.tvMainMeHeaderCollect = Utils.findRequiredViewAsType(source, R.id.tv_main_me_header_collect, "field 'tvMainMeHeaderCollect'", TextView.class);
    target.tvMainMeHeaderNote = Utils.findRequiredViewAsType(source, R.id.tv_main_me_header_note, "field 'tvMainMeHeaderNote'", TextView.class);
    // From here on the views are click targets only. The activity has no field for them, and the
    // reference lives in this class alone.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_collect, "method 'onViewClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both the collect row container and its text are bound, and the error row is bound the same
    // way. onViewClicked may therefore receive either id for one entry.
    view = Utils.findRequiredView(source, R.id.tv_mine_collect, "method 'onViewClicked'");
    collectEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_error, "method 'onViewClicked'");
    errorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_error, "method 'onViewClicked'");
    errorEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_unfinished, "method 'onViewClicked'");
    unfinishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_activate, "method 'onViewClicked'");
    activateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_order, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_material, "method 'onViewClicked'");
    materialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_join_exam, "method 'onViewClicked'");
    joinExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_change_subject, "method 'onViewClicked'");
    changeSubjectView = view;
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
    // The field is copied to a local and cleared first, so a second call hits the null check and
    // throws instead of running halfway through.
    MineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references into the view tree, so code that reads
    // them after unbind() sees null.
    target.ivMainMeHeader = null;
    target.tvMainMeName = null;
    target.tvMainMeLabel = null;
    target.tvSubject = null;
    target.tvMainMeHeaderError = null;
    target.tvMainMeHeaderCollect = null;
    target.tvMainMeHeaderNote = null;

    // Each listener is removed before the reference is dropped, so the views stop holding the
    // anonymous listeners, which capture target.
    headerView.setOnClickListener(null);
    headerView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    labelView.setOnClickListener(null);
    labelView = null;
    backView.setOnClickListener(null);
    backView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    collectEntryView.setOnClickListener(null);
    collectEntryView = null;
    errorView.setOnClickListener(null);
    errorView = null;
    errorEntryView.setOnClickListener(null);
    errorEntryView = null;
    unfinishedView.setOnClickListener(null);
    unfinishedView = null;
    activateView.setOnClickListener(null);
    activateView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    materialView.setOnClickListener(null);
    materialView = null;
    joinExamView.setOnClickListener(null);
    joinExamView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    changeSubjectView.setOnClickListener(null);
    changeSubjectView = null;
  }
}

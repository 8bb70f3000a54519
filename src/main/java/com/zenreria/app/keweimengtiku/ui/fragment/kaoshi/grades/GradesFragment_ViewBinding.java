/*
 * Binds GradesFragment's list, bottom bar and no-data views from its inflated view and routes
 * bottom-bar clicks to onViewClicked through a debouncing listener. The clicked view is kept in a
 * field so that unbind can detach the listener and clear every bound field.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.grades;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GradesFragment_ViewBinding implements Unbinder {
    private GradesFragment target;

    /**
     * The view is kept here only so that unbind can remove the click listener set on it.
     */
    private View llGradesBottomView;

    @UiThread
    public GradesFragment_ViewBinding(final GradesFragment target, View source) {
        this.target = target;
        target.listGrades =
            Utils.findRequiredViewAsType(source, R.id.list_grades, "field 'listGrades'", RecyclerView.class);
        View view;
        // The view is looked up once, stored in view for the listener, and then cast to
        // LinearLayout for the field.
        target.llGradesBottom =
            Utils.castView(
                view = Utils.findRequiredView(source, R.id.ll_grades_bottom, "field 'llGradesBottom' and method 'onViewClicked'"),
                R.id.ll_grades_bottom,
                "field 'llGradesBottom'",
                LinearLayout.class);
        llGradesBottomView = view;
        // Clicks on the bottom bar are forwarded through DebouncingOnClickListener to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Each lookup below throws if its id is missing or has the wrong type.
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.btnNoData = Utils.findRequiredViewAsType(source, R.id.btn_no_data, "field 'btnNoData'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GradesFragment target = this.target;
        // Calling unbind twice throws instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listGrades = null;
        target.llGradesBottom = null;
        target.llNoData = null;
        target.ivNoData = null;
        target.tvNoData = null;
        target.btnNoData = null;
        // Removing the listener stops later clicks from calling back into the fragment after it
        // has been unbound.
        llGradesBottomView.setOnClickListener(null);
        llGradesBottomView = null;
    }
}

/*
 * Fills the activity's view fields by id and routes back-button clicks to onViewClicked; unbind
 * later clears the same fields. Each lookup throws with the named field or method in its message
 * when the view is missing or of the wrong type.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenreria.app.keweimengtiku.R;

public class SelectSubjectActivity_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind, which nulls it so that a repeated call can be detected.
     */
    private SelectSubjectActivity target;
    private View backView;

    @UiThread
    public SelectSubjectActivity_ViewBinding(final SelectSubjectActivity target, View source) {
        this.target = target;

        target.listSelectSubjectLeft = Utils.findRequiredViewAsType(source, R.id.list_select_subject_left, "field 'listSelectSubjectLeft'", RecyclerView.class);
        target.listSelectSubjectRight = Utils.findRequiredViewAsType(source, R.id.list_select_subject_right, "field 'listSelectSubjectRight'", RecyclerView.class);
        target.etSelectSubjectSearch = Utils.findRequiredViewAsType(source, R.id.et_select_subject_search, "field 'etSelectSubjectSearch'", EditText.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        target.btnNoData = Utils.findRequiredViewAsType(source, R.id.btn_no_data, "field 'btnNoData'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // The debouncing listener filters rapid repeated clicks before calling the activity.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSubjectActivity target = this.target;
        // A second unbind throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listSelectSubjectLeft = null;
        target.listSelectSubjectRight = null;
        target.etSelectSubjectSearch = null;
        target.llNoData = null;
        target.ivNoData = null;
        target.tvNoData = null;
        target.btnNoData = null;

        // Removing the listener drops its reference to the activity, and nulling the fields
        // releases the views after unbinding.
        backView.setOnClickListener(null);
        backView = null;
    }
}

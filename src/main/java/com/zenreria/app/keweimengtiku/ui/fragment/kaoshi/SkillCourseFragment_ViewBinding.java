/*
 * Finds the practice list and the refresh layout inside the fragment's inflated view and stores
 * them on the fragment's fields, then clears those fields on unbind.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class SkillCourseFragment_ViewBinding implements Unbinder {
    private SkillCourseFragment target;

    @UiThread
    public SkillCourseFragment_ViewBinding(SkillCourseFragment target, View source) {
        this.target = target;
        // A view with this id that is missing or of the wrong type raises an exception here, and
        // the quoted field name appears in its message.
        target.listZhuanxiangLianxi = Utils
            .findRequiredViewAsType(source, R.id.list_zhuanxiang_lianxi, "field 'listZhuanxiangLianxi'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SkillCourseFragment target = this.target;
        // A second unbind fails fast rather than silently running again over already-cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listZhuanxiangLianxi = null;
        target.refreshLayout = null;
    }
}

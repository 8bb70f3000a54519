/*
 * Inflates fragment_skill_course and exposes a list and a refresh layout through ButterKnife
 * bindings, with no setup of its own.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseFragment;

/**
 * Skill course page: holds only the views its binding fills. Nothing hosts it.
 */
public class SkillCourseFragment extends BaseFragment {

    @BindView(R.id.list_zhuanxiang_lianxi)
    RecyclerView listZhuanxiangLianxi;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill_course;
    }

    @Override
    protected void initViews() {
    }
}

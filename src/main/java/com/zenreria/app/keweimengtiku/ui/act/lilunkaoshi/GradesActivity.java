package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.grades.GradesFragment;

/**
 * 我的成绩: hosts GradesFragment, whose header has the only tab.
 */
public class GradesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grades;
    }

    @Override
    protected void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_grades) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_grades, new GradesFragment()).commit();
        }
    }

    /**
     * Called by the fragment's tab header. Tab 0 (grades) is the only page and always shown.
     */
    public void selectTab(int position) {
    }
}

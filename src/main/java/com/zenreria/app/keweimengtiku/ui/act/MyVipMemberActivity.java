/*
 * Lists the memberships stored on the device under "VIPBEAN" whose level matches the selected
 * subject, one row per membership with its name and end time. When nothing matches, it shows an
 * empty message instead. Nothing is fetched from the network, so the list reflects only the stored
 * JSON.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.pay.VipBean;

import utils.GsonUtils;
import utils.SpUtils;

/**
 * 我的会员: the stored VIP entries ("VIPBEAN") of the current level.
 */
public class MyVipMemberActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_my_vip);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        LinearLayout llList = findViewById(R.id.ll_account_list);
        SelectSubjectBean subject = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        // The subject holds its level as a string while VipBean compares against an int, so the
        // level is parsed once before the loop.
        int level = Integer.parseInt(subject.getLevel());
        for (VipBean vip : GsonUtils.fromJsonList(SpUtils.getString("VIPBEAN", ""), VipBean.class)) {
            if (vip.getLevel() == level) {
                // Each row is inflated with llList as parent for its layout params but not
                // attached, and is then added explicitly.
                View row = getLayoutInflater().inflate(R.layout.item_account_row, llList, false);
                ((TextView) row.findViewById(R.id.tv_row_title)).setText(vip.getName());
                ((TextView) row.findViewById(R.id.tv_row_detail)).setText(getString(R.string.account_vip_end, vip.getEndTime()));
                llList.addView(row);
            }
        }
        // The child count works as the emptiness test because only matching rows were added above.
        // With no match, or nothing stored, the count stays 0.
        if (llList.getChildCount() == 0) {
            TextView tvEmpty = findViewById(R.id.tv_account_empty);
            tvEmpty.setText(R.string.account_no_vip);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}

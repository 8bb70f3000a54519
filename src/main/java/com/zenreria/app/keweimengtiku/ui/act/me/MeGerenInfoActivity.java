/*
 * Reads the logged-in user, stored as JSON under user_info, and shows the avatar, name and
 * signature.
 */
package com.zenreria.app.keweimengtiku.ui.act.me;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;

import utils.GsonUtils;
import utils.SpUtils;

/**
 * 个人信息: the stored user's avatar, name and signature.
 */
public class MeGerenInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_geren_info;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_info);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        OneKeyLoginBean.UserBean user = GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class);
        // With no stored user the method returns early, and the views keep whatever the layout
        // sets.
        if (user == null) {
            return;
        }
        ImageView ivAvatar = findViewById(R.id.iv_info_avatar);
        // Placeholder and error both use the default avatar, so it shows while the image loads and
        // when the load fails. centerCrop scales the image to fill the view and crops what
        // overflows.
        Glide.with(this)
                .load(user.getUserImg())
                .centerCrop()
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .into(ivAvatar);
        ((TextView) findViewById(R.id.tv_info_name)).setText(user.getName());
        ((TextView) findViewById(R.id.tv_info_signature)).setText(user.getSignature());
    }
}

/*
 * Asks the server for the contact ways through getContactWay with an empty parameter map and lists
 * each one as a row of name and content. The request runs on the IO scheduler and its result is
 * handled on the main thread. There, showContactWays either builds the rows or shows the empty
 * message. A failed request only shows a toast and leaves the list blank.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.contactWay.ContactWayBean;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import observer.ApiObserver;

import toast.ToastUtil;

/**
 * 领取资料: the contact ways to ask for the material (getContactWay).
 */
public class ReceiveMaterialActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_material);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ApiClient.getInstance().getApiService().getContactWay(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<ContactWayBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ContactWayBean>> bean) {
                        // ApiObserver's own handling runs first through super, then this screen's.
                        super.onNext(bean);
                        showContactWays(bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // No empty message is set on failure, so the screen stays blank apart from
                        // the toast.
                        ToastUtil.show(getString(R.string.account_network_error));
                    }
                });
    }

    private void showContactWays(ArrayList<ContactWayBean> ways) {
        // A null data field and an empty list are treated alike: the empty text is shown and no
        // row is inflated.
        if (ways == null || ways.isEmpty()) {
            TextView tvEmpty = findViewById(R.id.tv_account_empty);
            tvEmpty.setText(R.string.account_no_material);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout llList = findViewById(R.id.ll_account_list);
        for (ContactWayBean way : ways) {
            // Inflated with llList as parent for its layout params but not attached, then added
            // explicitly below.
            View row = getLayoutInflater().inflate(R.layout.item_account_row, llList, false);
            ((TextView) row.findViewById(R.id.tv_row_title)).setText(way.getName());
            ((TextView) row.findViewById(R.id.tv_row_detail)).setText(way.getContent());
            llList.addView(row);
        }
    }
}

/*
 * Fetches the user's orders from the server with an empty parameter map. It then adds one inflated
 * row per order to the layout's list container, or shows an empty message. The response arrives on
 * the main thread, so showOrders builds the rows directly in the view hierarchy.
 */
package com.zenreria.app.keweimengtiku.ui.act.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.order.OrderBean;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import observer.ApiObserver;

import toast.ToastUtil;

/**
 * 我的订单: the user's orders (getMyOrder).
 */
public class MeMyOrderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_order);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ApiClient.getInstance().getApiService().getMyOrder(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<OrderBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<OrderBean>> bean) {
                        super.onNext(bean);
                        // getData may be null, and showOrders treats null the same as an empty
                        // list.
                        showOrders(bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure only a toast appears; no rows and no empty message are shown.
                        ToastUtil.show(getString(R.string.account_network_error));
                    }
                });
    }

    private void showOrders(ArrayList<OrderBean> orders) {
        // Both null and empty lead to the no-order text, which is then made visible.
        if (orders == null || orders.isEmpty()) {
            TextView tvEmpty = findViewById(R.id.tv_account_empty);
            tvEmpty.setText(R.string.account_no_order);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayout llList = findViewById(R.id.ll_account_list);
        for (OrderBean order : orders) {
            // Inflating with the parent but attachToRoot false gives the row the container's
            // layout params. addView then attaches it.
            View row = getLayoutInflater().inflate(R.layout.item_account_row, llList, false);
            ((TextView) row.findViewById(R.id.tv_row_title)).setText(order.getName());
            // Only status 1 counts as paid; 0, 2 or any other value shows as unpaid.
            String status = getString(order.getStatus() == 1 ? R.string.account_order_paid : R.string.account_order_unpaid);
            ((TextView) row.findViewById(R.id.tv_row_detail)).setText(
                    getString(R.string.account_order_detail, order.getPrice(), status, order.getCreateTime()));
            llList.addView(row);
        }
    }
}

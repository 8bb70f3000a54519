/*
 * Fetches the membership products for the stored subject's level and lists each one with its name,
 * its price and a buy button that calls createVipOrder. initData sets up the bar and the empty
 * text, then sends getTheoryProduct with the level and a fixed appType. The response is handled on
 * the main thread by showProducts. Because the empty text is set up front, showProducts only has
 * to reveal it when the list is null or empty. A network failure shows a toast and nothing else.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.vip.ProductVipBean;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import observer.ApiObserver;

import toast.ToastUtil;

import utils.GsonUtils;
import utils.SpUtils;

/**
 * 开通会员: the products of the current level; buying one creates its order.
 */
public class VipMemberActivity extends BaseActivity {

    /**
     * Kept as fields because showProducts runs later, from the network callback, and needs the
     * same views.
     */
    private LinearLayout llList;
    private TextView tvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_vip);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        llList = findViewById(R.id.ll_account_list);
        tvEmpty = findViewById(R.id.tv_account_empty);
        // The empty text is set here but stays hidden until showProducts finds no products.
        tvEmpty.setText(R.string.account_no_products);
        SelectSubjectBean subject = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        Map<String, Object> params = new HashMap<>();
        // The level is sent as the subject stores it, without parsing.
        params.put("level", subject.getLevel());
        params.put("appType", 188);
        ApiClient.getInstance().getApiService().getTheoryProduct(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<ProductVipBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ProductVipBean>> bean) {
                        super.onNext(bean);
                        // Rows are appended to llList without clearing it first.
                        showProducts(bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show(getString(R.string.account_network_error));
                    }
                });
    }

    private void showProducts(ArrayList<ProductVipBean> products) {
        if (products == null || products.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        for (ProductVipBean product : products) {
            View row = getLayoutInflater().inflate(R.layout.item_account_row, llList, false);
            ((TextView) row.findViewById(R.id.tv_row_title)).setText(product.getName());
            ((TextView) row.findViewById(R.id.tv_row_detail)).setText(getString(R.string.account_price, product.getPrice()));
            TextView btnBuy = row.findViewById(R.id.btn_row_action);
            btnBuy.setText(R.string.account_buy);
            btnBuy.setVisibility(View.VISIBLE);
            // The lambda captures this loop's product, so each button orders the item in its own
            // row. The last argument is the literal 1 for every row.
            btnBuy.setOnClickListener(v -> createVipOrder(product.getId(), product.getType(), 1));
            llList.addView(row);
        }
    }
}

/*
 * Loads the mock exam rule for the chosen province and exam level from the server, shows its
 * question counts, time and pass score, and opens the exercise screen in exam mode 3. loadRule
 * stores the rule in a field. startExam later reads three counts from that field, so it has data
 * to pass only after a response with a non-null rule has arrived.
 */
package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import android.os.Bundle;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.ExamRule;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import observer.ApiObserver;

import toast.ToastUtil;

import utils.GsonUtils;
import utils.SpUtils;

/**
 * 模拟考试: shows the mock exam's rule and starts the exam (typeExam 3) with its question counts.
 */
public class StartMoniKaoshiActivity extends BaseActivity {

    /**
     * Set from the server response, and startExam reads its single, judge and multiple counts.
     */
    private ExamRule rule;
    private TextView tvRule;
    private TextView btnStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_moni_kaoshi;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.account_title_moni);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        tvRule = findViewById(R.id.tv_moni_rule);
        btnStart = findViewById(R.id.btn_moni_start);
        btnStart.setOnClickListener(v -> startExam());
        loadRule();
    }

    private void loadRule() {
        // The province comes from the city picked earlier, stored as JSON under select_city_data.
        // The level is read from join_exam_level, with -1 when missing.
        SelectCityBean city = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        Map<String, Object> params = new HashMap<>();
        params.put("proviceId", city.getProvinceId());
        params.put("level", SpUtils.getInt("join_exam_level", -1));
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the callbacks may update views directly.
        ApiClient.getInstance().getApiService().getMockConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ExamRule>>() {
                    @Override
                    public void onNext(BaseBean<ExamRule> bean) {
                        super.onNext(bean);
                        rule = bean.getData();
                        // The start button stays disabled until a rule is known.
                        if (rule != null) {
                            // Five values fill the rule string in this order: single count, judge
                            // count, multiple count, exam time and pass score.
                            tvRule.setText(getString(R.string.account_moni_rule, rule.getSingleNum(), rule.getJudgeNum(),
                                    rule.getMultipleNum(), rule.getExamTime(), rule.getPassScore()));
                            btnStart.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the rule stays unset and only a toast is shown.
                        ToastUtil.show(getString(R.string.account_network_error));
                    }
                });
    }

    private void startExam() {
        Bundle bundle = new Bundle();
        // Mode 3 is passed with the three counts, which tell the exercise screen how many
        // questions of each kind to use.
        bundle.putInt("typeExam", 3);
        bundle.putInt("singleNum", rule.getSingleNum());
        bundle.putInt("judgeNum", rule.getJudgeNum());
        bundle.putInt("multipleNum", rule.getMultipleNum());
        navigateToWithBundle(SequentialExercisesActivity.class, bundle);
    }
}

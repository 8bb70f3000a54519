/*
 * Lists either the user's wrong questions or the collected ones, chosen by the "isError" extra. On
 * every resume, load asks the server for the ids in that set for the stored exam level and
 * province. It looks each id up in the local question table and keeps only the ones found. show
 * then refreshes the adapter, the empty text and the practise button. Tapping a row or the button
 * copies the list without answers into MyApp and opens PlaySequentialExercisesActivity at that row
 * or at the start.
 */
package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.adapter.ComViewHolder;
import com.zenreria.app.keweimengtiku.adapter.CommonRecyAdapter;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.base.MyApp;
import com.zenreria.app.keweimengtiku.bean.ExamCollectAndErrorInfo;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiClient;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import observer.ApiObserver;

import toast.ToastUtil;

import utils.AccountUtils;
import utils.ContentUtils;
import utils.SpUtils;

/**
 * isError 1: the wrong questions, 2: the collected ones; the server's ids matched to the local
 * questions, listed, and practised through PlaySequentialExercisesActivity.
 */
public class NewErrorAndCollectActivity extends BaseActivity {
    /**
     * This list backs the adapter. show() refills the same list in place rather than replacing it,
     * so the adapter's reference stays valid.
     */
    private final List<QuestionBean> questions = new ArrayList<>();
    private int isError;
    private CommonRecyAdapter<QuestionBean> adapter;
    private TextView tvEmpty;
    private View btnPractise;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_error_and_collect;
    }

    @Override
    protected void initData() {
        // Defaults to 1, the wrong set, when the extra is missing. Any value other than 1 selects
        // the collected set.
        isError = getIntent().getIntExtra("isError", 1);
        tvEmpty = findViewById(R.id.tv_error_collect_empty);
        btnPractise = findViewById(R.id.btn_error_collect_practise);
        ((TextView) findViewById(R.id.tv_practice_title)).setText(isError == 1 ? R.string.practice_wrong_title : R.string.practice_collect_title);
        tvEmpty.setText(isError == 1 ? R.string.practice_wrong_empty : R.string.practice_collect_empty);
        findViewById(R.id.tv_practice_back).setOnClickListener(v -> finish());
        btnPractise.setOnClickListener(v -> practise(0));

        // The token is read once, and every row's title is decoded with it.
        final String token = AccountUtils.getToken(this);
        adapter = new CommonRecyAdapter<QuestionBean>(this, questions, R.layout.item_error_collect) {
            @Override
            protected ComViewHolder createViewHolder(View view, int type) {
                return new ComViewHolder(view);
            }

            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, QuestionBean item) {
                // Each stored title is decoded with the token, turned from HTML into plain text,
                // trimmed and numbered from 1, so position 0 reads "1. " followed by the title.
                String title = Html.fromHtml(ContentUtils.decode(item.getTitle(), token), Html.FROM_HTML_MODE_LEGACY).toString().trim();
                ((TextView) holder.itemView).setText((position + 1) + ". " + title);
                // position is captured when the row is bound, and practise opens the exercise
                // screen at that index of questions.
                holder.itemView.setOnClickListener(v -> practise(position));
            }
        };
        RecyclerView list = findViewById(R.id.list_error_collect);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData refreshes the list every time the screen comes back
        // to the front, for example after a practice session.
        load();
    }

    private void load() {
        // When the user is logged out, the list is emptied without a request, which shows the
        // empty text.
        if (!isLoggedIn()) {
            show(new ArrayList<QuestionBean>());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // These are the same stored level and province keys the exercise screen reads. -1 is sent
        // when nothing was stored.
        params.put("level", SpUtils.getInt("join_exam_level", -1));
        params.put("proviceId", SpUtils.getInt("join_exam_provice", -1));
        Flowable<BaseBean<ArrayList<ExamCollectAndErrorInfo>>> call = isError == 1
                ? ApiClient.getInstance().getApiService().getWrongIdAndTime(params)
                : ApiClient.getInstance().getApiService().getCollectIdAndTime(params);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<ExamCollectAndErrorInfo>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ExamCollectAndErrorInfo>> baseBean) {
                        QuestionBeanDao dao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
                        List<QuestionBean> found = new ArrayList<>();
                        if (baseBean.getData() != null) {
                            for (ExamCollectAndErrorInfo info : baseBean.getData()) {
                                // Ids with no matching question in the local table are skipped, so
                                // the list can be shorter than the server's set. The order follows
                                // the server's.
                                QuestionBean bean = dao.load(info.getQuestionId());
                                if (bean != null) {
                                    found.add(bean);
                                }
                            }
                        }
                        show(found);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failure empties the list after the toast, so rows from an earlier load
                        // do not linger.
                        ToastUtil.showRes(R.string.practice_network_error);
                        show(new ArrayList<QuestionBean>());
                    }
                });
    }

    private void show(List<QuestionBean> list) {
        questions.clear();
        questions.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty text and the practise button are never visible together: an empty list shows
        // only the text, and a non-empty one shows only the button.
        tvEmpty.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        btnPractise.setVisibility(questions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Practised afresh: unanswered copies, from the given index.
     */
    private void practise(int index) {
        List<QuestionBean> list = new ArrayList<>();
        for (QuestionBean bean : questions) {
            QuestionBean copy = bean.clone();
            // Each copy is reset to unfinished, with no answer, not wrong and finish time 0, so
            // the session starts blank.
            copy.setIsFinish(0);
            copy.setMyAnswer("");
            copy.setIsError(0);
            copy.setFinishTime(0);
            list.add(copy);
        }
        MyApp.getInstance().setQuestionList(list);
        Bundle bundle = new Bundle();
        // typePlayExcercises 2 keeps the exercise screen from saving a sequence position, which it
        // does only for 1. "postion" is the key that screen reads for the start index.
        bundle.putInt("typePlayExcercises", 2);
        bundle.putInt("postion", index);
        navigateToWithBundle(PlaySequentialExercisesActivity.class, bundle);
    }
}

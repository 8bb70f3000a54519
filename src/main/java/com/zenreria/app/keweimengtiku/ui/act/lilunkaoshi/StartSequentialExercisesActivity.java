/*
 * Shows how far the user has got in the local greenDAO question bank for the saved province and
 * level, and reopens sequential practice at the saved position. onResume counts all questions and
 * finished questions and reads the saved sequence each time the screen comes to the front.
 * continuePractice loads the whole bank sorted by Sort and hands it over through MyApp's shared
 * question list. It then passes the same saved sequence as the start index.
 */
package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.base.MyApp;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.ExamConfigBeanDao;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;

import java.util.List;

import utils.SpUtils;

/**
 * 顺序练习: progress through the bank and a button that continues where it was left.
 */
public class StartSequentialExercisesActivity extends BaseActivity {
    private int provinceId;
    private int level;
    private QuestionBeanDao questionDao;
    private TextView tvProgress;
    private TextView tvPosition;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_sequential_exercises;
    }

    @Override
    protected void initData() {
        questionDao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
        // Both filters come from preferences, with -1 when unset. With -1 no rows match, so both
        // counts come out as 0.
        provinceId = SpUtils.getInt("join_exam_provice", -1);
        level = SpUtils.getInt("join_exam_level", -1);
        tvProgress = findViewById(R.id.tv_seq_progress);
        tvPosition = findViewById(R.id.tv_seq_position);
        progressBar = findViewById(R.id.progress_seq);
        ((TextView) findViewById(R.id.tv_practice_title)).setText(R.string.practice_seq_title);
        findViewById(R.id.tv_practice_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_seq_continue).setOnClickListener(v -> continuePractice());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // count() returns a long, and the int cast holds the value as long as a bank has fewer
        // than 2^31 rows.
        int total = (int) questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId),
                QuestionBeanDao.Properties.Level.eq(level)).count();
        // Finished questions are those with IsFinish equal to 1 for the same province and level.
        int finished = (int) questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId),
                QuestionBeanDao.Properties.Level.eq(level), QuestionBeanDao.Properties.IsFinish.eq(1)).count();
        tvProgress.setText(getString(R.string.practice_seq_progress, finished, total));
        // The saved sequence is a zero-based index, so one is added for display: a saved 0 shows
        // as position 1.
        tvPosition.setText(getString(R.string.practice_seq_position, savedSequence() + 1));
        // Max and progress use the same two counts. For example, 40 finished of 200 fills a fifth
        // of the bar, and an empty bank gives 0 of 0.
        progressBar.setMax(total);
        progressBar.setProgress(finished);
    }

    private int savedSequence() {
        // unique() returns null when no config row exists for this province and level. In that
        // case 0 is used, so practice starts at the first question.
        ExamConfigBean config = GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().queryBuilder()
                .where(ExamConfigBeanDao.Properties.ProviceId.eq(provinceId))
                .where(ExamConfigBeanDao.Properties.Level.eq(level)).build().unique();
        return config == null ? 0 : config.getSequence();
    }

    /**
     * As MainActivity's bank tile: the bank ordered by Sort, opened at the saved sequence.
     */
    private void continuePractice() {
        List<QuestionBean> questionList = questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(level)).orderAsc(QuestionBeanDao.Properties.Sort).build().list();
        // The list travels through the application object instead of the Bundle.
        MyApp.getInstance().setQuestionList(questionList);
        Bundle b = new Bundle();
        // Mode 1 and the start index go under the keys typePlayExcercises and postion, spelled as
        // they stand.
        b.putInt("typePlayExcercises", 1);
        b.putInt("postion", savedSequence());
        navigateToWithBundle(PlaySequentialExercisesActivity.class, b);
    }
}

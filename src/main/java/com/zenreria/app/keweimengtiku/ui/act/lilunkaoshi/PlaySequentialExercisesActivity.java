package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import com.zenreria.app.keweimengtiku.base.MyApp;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercise screen on the list handed over through MyApp, opened at extra "postion".
 * Sequential practice (typePlayExcercises 1) keeps ExamConfigBean.sequence at the last answered
 * position, where the next open resumes.
 */
public class PlaySequentialExercisesActivity extends SequentialExercisesActivity {

    @Override
    protected List<QuestionBean> loadQuestions() {
        List<QuestionBean> list = MyApp.getInstance().getQuestionList();
        return list == null ? new ArrayList<QuestionBean>() : list;
    }

    @Override
    protected int startPosition() {
        return getIntent().getIntExtra("postion", 0);
    }

    @Override
    public void onFinishOneExam(int pos, QuestionBean bean, boolean isJoinEaxm) {
        super.onFinishOneExam(pos, bean, isJoinEaxm);
        if (getIntent().getIntExtra("typePlayExcercises", 0) == 1) {
            ExamConfigBean config = loadExamConfig();
            if (config != null) {
                config.setSequence(pos);
                GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().update(config);
            }
        }
    }
}

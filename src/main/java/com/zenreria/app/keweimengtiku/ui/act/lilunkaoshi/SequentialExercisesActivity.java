/*
 * Runs a practice or exam session over a list of questions, with one ExercisesChirldFragment page
 * per question in a ViewPager. initData reads the stored province and level and the "typeExam"
 * extra, and fills questions through loadQuestions; subclasses may override that and
 * startPosition. It then wires the top bar (answer mode, night mode, font size and collect), which
 * updateBar redraws. Pages report finished answers through onFinishOneExam. That method writes the
 * bean back to the list and to the question table, and reports it to the server when it is wrong
 * and the user is logged in. finishPractice ends the session; for an exam (typeExam 3 or 111) it
 * first scores, submits and shows the result.
 */
package com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.base.BaseFragment;
import com.zenreria.app.keweimengtiku.bean.ExamCollectAndErrorInfo;
import com.zenreria.app.keweimengtiku.bean.MusicMode;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.ExamConfigBeanDao;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;
import com.zenreria.app.keweimengtiku.ui.act.LoginWechatActivity;
import com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.sequentialExercises.ExercisesChirldFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.network.ApiClient;
import app.network.ApiService;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import observer.ApiObserver;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import toast.ToastUtil;

import utils.GsonUtils;
import utils.LoginUtil;
import utils.SpUtils;

/**
 * One ExercisesChirldFragment page per question. The list comes from the extras (typeExam 15
 * isFinish, 14 type, 16 answer, 9 skill, 3 and 111 the mock exam), always for the stored
 * join_exam_provice / join_exam_level; each finished answer is saved to the question table.
 */
public class SequentialExercisesActivity extends BaseActivity {
    /**
     * Keys for the two display settings: night mode is a boolean defaulting to false, and font
     * size an int from 0 to 5 defaulting to 3.
     */
    private static final String NIGHT_MODE = "excercise_is_night_mode";
    private static final String FONT_SIZE = "excercise_font_size";

    /**
     * 1 answers the questions, 2 shows their answers; the pages read it.
     */
    public int practiceMode = 1;

    /**
     * Positions here match pager positions. This class fills the list only in initData and
     * afterwards only replaces entries in place.
     */
    protected final List<QuestionBean> questions = new ArrayList<>();
    protected int typeExam;
    protected int provinceId;
    protected int level;
    protected QuestionBeanDao questionDao;

    /**
     * Ids of the questions the server lists as collected. loadCollected fills the set,
     * toggleCollect keeps it in step, and updateBar reads it for the collect label.
     */
    private final Set<Long> collectedIds = new HashSet<>();
    private ViewPager viewPager;
    private TextView tvIndex;
    private TextView tvMode;
    private TextView tvNight;
    private TextView tvCollect;
    /**
     * Set when the screen opens; finishPractice turns the elapsed time into minutes.
     */
    private long startTime;
    /**
     * At most one player exists at a time, because each new audio request releases the previous
     * one.
     */
    private MediaPlayer player;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sequential_exercises;
    }

    @Override
    protected void initData() {
        questionDao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
        // Province and level must be read before loadQuestions, since bankQuery and the exam draw
        // filter by them.
        provinceId = SpUtils.getInt("join_exam_provice", -1);
        level = SpUtils.getInt("join_exam_level", -1);
        typeExam = getIntent().getIntExtra("typeExam", 1);
        startTime = System.currentTimeMillis();
        // The questions are loaded before the adapter is set, so getCount is already right on the
        // first layout.
        questions.addAll(loadQuestions());

        viewPager = findViewById(R.id.vp_practice);
        tvIndex = findViewById(R.id.tv_practice_index);
        tvMode = findViewById(R.id.tv_practice_mode);
        tvNight = findViewById(R.id.tv_practice_night);
        tvCollect = findViewById(R.id.tv_practice_collect);
        TextView tvTitle = findViewById(R.id.tv_practice_title);
        TextView tvSubmit = findViewById(R.id.tv_practice_submit);
        tvTitle.setText(isExam() ? R.string.practice_exam_title : R.string.practice_title);
        // An exam hides the answers switch and is handed in from the bar.
        tvMode.setVisibility(isExam() ? View.GONE : View.VISIBLE);
        tvSubmit.setVisibility(isExam() ? View.VISIBLE : View.GONE);
        // Set once, because the list's size does not change after this point.
        findViewById(R.id.tv_practice_empty).setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_practice_back).setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v -> finishPractice());
        tvMode.setOnClickListener(v -> {
            // Switches between 1 and 2, then asks every page that has a view to redraw in the new
            // mode.
            practiceMode = practiceMode == 1 ? 2 : 1;
            for (BaseFragment page : openPages()) {
                page.refreshSettings();
            }
            updateBar();
        });
        tvNight.setOnClickListener(v -> {
            // Flips the stored flag (default false), then tells the open pages. putBoolean takes
            // the value first and the key second.
            SpUtils.putBoolean(!SpUtils.getBoolean(NIGHT_MODE, false), NIGHT_MODE);
            for (BaseFragment page : openPages()) {
                page.applyNightMode();
            }
            updateBar();
        });
        findViewById(R.id.tv_practice_font_down).setOnClickListener(v -> stepFontSize(-1));
        findViewById(R.id.tv_practice_font_up).setOnClickListener(v -> stepFontSize(1));
        tvCollect.setOnClickListener(v -> toggleCollect());

        // FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the rest.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putInt("typeExam", typeExam);
                // Each page gets its question as JSON taken when the page is created. Answers come
                // back through onFinishOneExam rather than through a shared object.
                bundle.putString("data", GsonUtils.toJson(questions.get(position)));
                ExercisesChirldFragment fragment = new ExercisesChirldFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return questions.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBar();
            }
        });
        // The first jump has no animation, and ViewPager clamps a start position past the end to
        // the last page. updateBar is called directly because onPageSelected does not fire when
        // the item stays at 0.
        viewPager.setCurrentItem(startPosition(), false);
        updateBar();
        // Runs after the first updateBar, so every question shows as uncollected until the server
        // answers.
        loadCollected();
    }

    /**
     * The questions of the entry that opened the screen, as that entry counts them.
     */
    protected List<QuestionBean> loadQuestions() {
        Intent intent = getIntent();
        // An exam draws random questions by count from the extras, in a fixed order: singleNum as
        // type 1, judgeNum as type 3, then multipleNum as type 2.
        if (isExam()) {
            List<QuestionBean> exam = new ArrayList<>();
            pickExamQuestions(exam, 1, intent.getIntExtra("singleNum", 0));
            pickExamQuestions(exam, 3, intent.getIntExtra("judgeNum", 0));
            pickExamQuestions(exam, 2, intent.getIntExtra("multipleNum", 0));
            return exam;
        }
        // Every other entry starts from the current province and level and adds at most one filter
        // for its typeExam. A typeExam with no case gets the whole bank.
        QueryBuilder<QuestionBean> builder = bankQuery();
        switch (typeExam) {
            case 15:
                // isFinish 1 selects the finished questions; any other value selects those not
                // finished.
                builder.where(intent.getIntExtra("isFinish", 0) == 1
                        ? QuestionBeanDao.Properties.IsFinish.eq(1) : QuestionBeanDao.Properties.IsFinish.notEq(1));
                break;
            case 14:
                builder.where(QuestionBeanDao.Properties.Type.eq(intent.getIntExtra("type", 1)));
                break;
            case 16:
                // answer 1: true/false questions answered by the first option, 2: by the second
                builder.where(QuestionBeanDao.Properties.Type.eq(3),
                        QuestionBeanDao.Properties.Answer.eq(LoginUtil.getOptionLetter(intent.getIntExtra("answer", 1) - 1)));
                break;
            case 9:
                // as ClassExercisesActivity.countSkillQuestions: nothing without subSkills
                String subSkills = intent.getStringExtra("subSkills");
                if (TextUtils.isEmpty(subSkills)) {
                    return new ArrayList<>();
                }
                if (intent.getIntExtra("isCommon", 0) == 1) {
                    builder.where(QuestionBeanDao.Properties.IsCommon.eq(1));
                } else {
                    // subSkills is a comma-separated id list, so "4,7" gives SkillId in ("4",
                    // "7"). With isCommon 1 the list is not used and common questions are taken
                    // instead.
                    builder.where(QuestionBeanDao.Properties.SkillId.in(Arrays.asList(subSkills.split(","))));
                }
                break;
        }
        // Every non-exam entry is ordered by Sort, ascending.
        return builder.orderAsc(QuestionBeanDao.Properties.Sort).list();
    }

    /**
     * Subclasses override this to open on another page; values out of range are clamped by the
     * pager.
     */
    protected int startPosition() {
        return 0;
    }

    private QueryBuilder<QuestionBean> bankQuery() {
        return questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId),
                QuestionBeanDao.Properties.Level.eq(level));
    }

    /**
     * Adds count random questions of the type, as unanswered copies.
     */
    private void pickExamQuestions(List<QuestionBean> exam, int type, int count) {
        // The count is capped at the number available: asking for 50 of 30 takes all 30, shuffled,
        // and a negative count takes none.
        List<QuestionBean> all = bankQuery().where(QuestionBeanDao.Properties.Type.eq(type)).list();
        Collections.shuffle(all);
        for (QuestionBean bean : all.subList(0, Math.max(0, Math.min(count, all.size())))) {
            QuestionBean copy = bean.clone();
            // Copies are reset to unanswered so a new exam starts blank. onFinishOneExam later
            // writes whatever bean the page returns to the table by key.
            copy.setIsFinish(0);
            copy.setMyAnswer("");
            copy.setIsError(0);
            copy.setFinishTime(0);
            exam.add(copy);
        }
    }

    protected boolean isExam() {
        // Both exam entries share one flow: random draw, hidden mode switch, submit button and
        // scoring.
        return typeExam == 3 || typeExam == 111;
    }

    protected ExamConfigBean loadExamConfig() {
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        // Both callers check for null.
        return GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().queryBuilder()
                .where(ExamConfigBeanDao.Properties.ProviceId.eq(provinceId))
                .where(ExamConfigBeanDao.Properties.Level.eq(level)).build().unique();
    }

    @Override
    public void onFinishOneExam(int pos, QuestionBean bean, boolean isJoinEaxm) {
        // Positions outside the list are ignored, so a page reporting an index that no longer
        // exists writes nothing.
        if (pos < 0 || pos >= questions.size()) {
            return;
        }
        questions.set(pos, bean);
        // update writes by primary key, so the answer, error mark and finish time are kept for the
        // next session.
        questionDao.update(bean);
        // Only wrong answers (isError 1) are reported, and the reply is not inspected.
        if (bean.getIsError() == 1 && isLoggedIn()) {
            ApiClient.getInstance().getApiService().addWrongRecord(questionBody(bean))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseBean<String>>());
        }
        // Skill practice also refreshes the finished count for its skill after every answer.
        if (typeExam == 9) {
            saveSkillCount();
        }
    }

    /**
     * skillIndex maps the skill id to the count of its finished questions, read by
     * ClassExercisesActivity.getFinishedCount.
     */
    @SuppressWarnings("unchecked")
    private void saveSkillCount() {
        ExamConfigBean config = loadExamConfig();
        if (config == null) {
            return;
        }
        // Counts the whole list, not just this answer, so the stored value is a total: 7 finished
        // out of 20 stores "7".
        int finished = 0;
        for (QuestionBean bean : questions) {
            if (bean.getIsFinish() == 1) {
                finished++;
            }
        }
        // Gson reads the stored JSON into a HashMap. put then replaces the old count for this
        // skill and keeps the counts of the others.
        Map<String, Object> skillMap = GsonUtils.fromJson(config.getSkillIndex(), HashMap.class);
        if (skillMap == null) {
            skillMap = new HashMap<>();
        }
        // Key and count are both stored as strings, and skillId defaults to 0 when the extra is
        // missing.
        skillMap.put(String.valueOf(getIntent().getIntExtra("skillId", 0)), String.valueOf(finished));
        config.setSkillIndex(GsonUtils.toJson(skillMap));
        GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().update(config);
    }

    private RequestBody questionBody(QuestionBean bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("questionId", bean.getId());
        map.put("level", bean.getLevel());
        map.put("proviceId", bean.getProviceId());
        // Collect, uncollect and the wrong record all send this same JSON of question id, level
        // and province.
        return ApiClient.createJsonBody(GsonUtils.toJson(map));
    }

    private List<BaseFragment> openPages() {
        List<BaseFragment> pages = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments that have a view count as live pages. Fragments kept as saved state
            // without a view are skipped, so the refresh calls only reach pages with a layout.
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                pages.add((BaseFragment) fragment);
            }
        }
        return pages;
    }

    private void stepFontSize(int step) {
        // Clamped to 0 to 5, starting from 3 when nothing is stored. At 5, another step up stays
        // at 5; at 0, a step down stays at 0.
        int size = Math.max(0, Math.min(5, SpUtils.getInt(FONT_SIZE, 3) + step));
        SpUtils.putInt(size, FONT_SIZE);
        for (BaseFragment page : openPages()) {
            page.refreshFontSize();
        }
    }

    private QuestionBean currentQuestion() {
        // The pager's current item indexes questions directly. An empty list gives null, which
        // updateBar and toggleCollect both handle.
        return questions.isEmpty() ? null : questions.get(viewPager.getCurrentItem());
    }

    private void updateBar() {
        QuestionBean current = currentQuestion();
        // Shows a one-based position, for example "3/20" on the third of twenty pages, or "0/0"
        // when there are no questions.
        tvIndex.setText(questions.isEmpty() ? "0/0" : (viewPager.getCurrentItem() + 1) + "/" + questions.size());
        tvMode.setText(practiceMode == 1 ? R.string.practice_mode_answer : R.string.practice_mode_show);
        tvNight.setText(SpUtils.getBoolean(NIGHT_MODE, false) ? R.string.practice_day : R.string.practice_night);
        // The label reflects the page now shown, so onPageSelected redraws it on every page
        // change.
        tvCollect.setText(current != null && collectedIds.contains(current.getId())
                ? R.string.practice_collected : R.string.practice_collect);
    }

    private void loadCollected() {
        // When logged out, nothing is fetched and every question shows as uncollected.
        if (!isLoggedIn()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("proviceId", provinceId);
        ApiClient.getInstance().getApiService().getCollectIdAndTime(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<ExamCollectAndErrorInfo>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<ExamCollectAndErrorInfo>> baseBean) {
                        // The bar is redrawn only when data arrives. Ids are added to the set and
                        // never cleared here.
                        if (baseBean.getData() != null) {
                            for (ExamCollectAndErrorInfo info : baseBean.getData()) {
                                collectedIds.add(info.getQuestionId());
                            }
                            updateBar();
                        }
                    }
                });
    }

    private void toggleCollect() {
        final QuestionBean current = currentQuestion();
        if (current == null) {
            return;
        }
        if (!isLoggedIn()) {
            // Collecting needs a logged-in user, so a logged-out tap opens the login screen and
            // sends nothing.
            navigateTo(LoginWechatActivity.class);
            return;
        }
        // The state at tap time decides both which call is made and how the set changes on
        // success.
        final boolean collected = collectedIds.contains(current.getId());
        ApiService api = ApiClient.getInstance().getApiService();
        Flowable<BaseBean<String>> call = collected ? api.cancelCollect(questionBody(current)) : api.addCollect(questionBody(current));
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // On status 1 the set changes; any other status shows the server's info
                        // text and leaves the set as it was.
                        if (baseBean.getStatus() == 1) {
                            if (collected) {
                                // current was captured at tap time, so the right id changes even
                                // if the user has paged on since. updateBar then labels whichever
                                // page is on screen.
                                collectedIds.remove(current.getId());
                                ToastUtil.showRes(R.string.practice_collect_cancelled);
                            } else {
                                collectedIds.add(current.getId());
                                ToastUtil.showRes(R.string.practice_collected);
                            }
                            updateBar();
                        } else {
                            ToastUtil.show(baseBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtil.showRes(R.string.practice_network_error);
                    }
                });
    }

    /**
     * Posted by the question page's audio buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicMode(MusicMode mode) {
        // Any audio already playing is released before the new clip, so two clips never overlap.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(mode.getUrl());
            // Preparing asynchronously keeps the main thread free, and playback starts only once
            // preparation completes.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            ToastUtil.showRes(R.string.practice_audio_failed);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * An exam is scored (percent of its questions answered right), sent and shown; practice just
     * closes.
     */
    public void finishPractice() {
        if (!isExam()) {
            finish();
            return;
        }
        int right = 0;
        int wrong = 0;
        for (QuestionBean bean : questions) {
            // isError 2 counts as right and 1 as wrong. Unanswered questions count as neither but
            // still count toward the total.
            if (bean.getIsError() == 2) {
                right++;
            } else if (bean.getIsError() == 1) {
                wrong++;
            }
        }
        // An integer percent, rounded down: 17 right of 20 gives 85, and 2 of 3 gives 66. An empty
        // list gives 0, which avoids dividing by zero.
        final int score = questions.isEmpty() ? 0 : right * 100 / questions.size();
        // When logged out, the score is only shown on the device and nothing is sent.
        if (!isLoggedIn()) {
            showScore(score);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("proviceId", provinceId);
        params.put("score", score);
        // minutes spent, rounded up
        params.put("time", (System.currentTimeMillis() - startTime + 59999) / 60000);
        params.put("wrongNum", wrong);
        // The loading dialog is dismissed on both paths below before the score appears.
        showLoading(getString(R.string.practice_submitting));
        ApiClient.getInstance().getApiService().submitScore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        dismissLoading();
                        showScore(score);
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        ToastUtil.showRes(R.string.practice_network_error);
                        // The score is shown even when submitting fails.
                        showScore(score);
                    }
                });
    }

    private void showScore(int score) {
        ToastUtil.show(getString(R.string.practice_score, score));
        // Showing the score also ends the session.
        finish();
    }

    public void nextQuestion() {
        // On the last page this only shows a toast; it does not hand in the exam.
        int next = viewPager.getCurrentItem() + 1;
        if (next < questions.size()) {
            viewPager.setCurrentItem(next);
        } else {
            ToastUtil.showRes(R.string.practice_last_question);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity goes, so audio does not keep playing after
        // the screen closes.
        releasePlayer();
        super.onDestroy();
    }
}

/*
 * Shows the classified-practice screen as a grid list. Its first row summarises locally stored
 * questions for the saved province and level, and an optional second row holds a nested list of
 * skills fetched from the server. initData binds the views, then builds the list and the
 * question-type flags from the local database. Each onResume reloads the exam config and requests
 * the skills, and a non-empty reply replaces the second row. ExerciseListAdapter hands type 1 rows
 * to bindSummaryItem and type 2 rows to bindSkillItem, and each tap in those rows opens
 * SequentialExercisesActivity with a bundle whose typeExam and extra key select the mode.
 * provinceId, level, the DAOs and the flags are shared state set in initList, so initList must run
 * before any row is bound or any count is taken.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.adapter.ComViewHolder;
import com.zenreria.app.keweimengtiku.adapter.CommonRecyAdapter;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.SkillVideoUrlMode;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.greendao.ExamConfigBeanDao;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.qiniu.android.utils.StringUtils;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.ApiClient;
import observer.ApiObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import utils.GsonUtils;
import utils.SpUtils;
import utils.ResourceUtils;

import dialog.LoadingDialog;

//分类练习
public class ClassExercisesActivity extends BaseActivity {

    /**
     * Rows of the outer list. Index 0 is always the summary row (type 1), added in initList.
     * Index 1, when present, is the single skill row (type 2), added by loadSkills. Both use span
     * 6, so each row fills a full grid line.
     */
    private ArrayList<ListMultipleBean> items = new ArrayList<>();
    private ExerciseListAdapter listAdapter;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.list_zhuanxiang_lianxi)
    RecyclerView listZhuanxiangLianxi;
    /**
     * Shared by reference with every nested adapter built in bindSkillItem; loadSkills clears and
     * refills it in place rather than replacing it.
     */
    private List<SkillVideoUrlMode> skills = new ArrayList<>();
    private CommonRecyAdapter<SkillVideoUrlMode> skillAdapter;
    private ExamConfigBeanDao examConfigDao;
    /**
     * provinceId and level come from the prefs keys join_exam_provice and join_exam_level,
     * defaulting to -1, and every local query filters on both.
     */
    private int provinceId;
    private int level;
    private boolean showingLoading;
    /**
     * Last config row read for provinceId and level, or null when none matches; greenDAO's
     * unique() throws if more than one row matches.
     */
    private ExamConfigBean examConfig;
    boolean hasLocalData = false;
    private QuestionBeanDao questionDao;
    /**
     * Set in initList from Type 2 and Type 3 rows. bindSummaryItem reads them to decide which
     * entries of the second block are shown.
     */
    private boolean hasChoiceQuestions = false;
    private boolean hasJudgeQuestions = false;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercises;
    }

    /**
     * Maps view type 1 to item_exercise1 and type 2 to item_exercise; each row's type comes from
     * its ListMultipleBean, and convert binds nothing for any other type.
     */
    private class ExerciseListAdapter extends BaseMultiItemQuickAdapter<ListMultipleBean, BaseViewHolder> {

        public ExerciseListAdapter(List<ListMultipleBean> data) {
            super(data);
            addItemType(1, R.layout.item_exercise1);
            addItemType(2, R.layout.item_exercise);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ListMultipleBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    bindSummaryItem(helper ,item);
                    break;
                case 2:
                    bindSkillItem(helper,item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }

    /**
     * Fills the summary row with two counts of local questions, sets the second block's visibility
     * from the type flags, and attaches one click listener per entry. Both queries run again at
     * every bind, so the counts follow the database whenever the row is redrawn.
     */
    private void bindSummaryItem(BaseViewHolder helper ,ListMultipleBean item) {
        TextView oneNum = (TextView) helper.getView(R.id.zhuanxiang_lianxi_one_num);
        TextView twoNum = (TextView) helper.getView(R.id.zhuanxiang_lianxi_two_num);
        TextView tvTwo = (TextView) helper.getView(R.id.tv_two);
        LinearLayout llTowAll = (LinearLayout) helper.getView(R.id.ll_tow_all);
        LinearLayout llTowNot = (LinearLayout) helper.getView(R.id.ll_tow_not);

        QueryBuilder<QuestionBean> builder = questionDao.queryBuilder();
        List<QuestionBean> mdata = builder.where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(level))
                .where(QuestionBeanDao.Properties.IsFinish.eq(1))
                .build().list();
        // This count covers IsFinish 1 and the next one covers any other IsFinish value; with 12
        // rows at 1 and 28 at 0 the row shows 共 12 道 and 共 28 道.
        oneNum.setText("共 " + mdata.size() + " 道");
        QueryBuilder<QuestionBean> builder1 = questionDao.queryBuilder();
        List<QuestionBean> mdata1 = builder1.where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(level))
                .where(QuestionBeanDao.Properties.IsFinish.notEq(1))
                .build().list();
        twoNum.setText("共 " + mdata1.size() + " 道");
        // With both flags true the layout's own text and visibility are left as they are; each
        // other case only hides views or relabels tv_two.
        if (hasChoiceQuestions == true && hasJudgeQuestions == true) {
        } else if (hasChoiceQuestions == true && hasJudgeQuestions == false) {
            llTowAll.setVisibility(View.GONE);
            llTowNot.setVisibility(View.GONE);
        } else if (hasChoiceQuestions == false && hasJudgeQuestions == true) {
            tvTwo.setText("判断题");
            llTowAll.setVisibility(View.GONE);
        } else if (hasChoiceQuestions == false && hasJudgeQuestions == false) {
            llTowAll.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            llTowNot.setVisibility(View.GONE);
        }
        // Each listener sends typeExam plus one selector key. It sends 15 with isFinish 1 or 0 for
        // the two counted blocks, 14 with type 1, 2 or 3, and 16 with answer 1 or 2.
        helper.getView(R.id.ll_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 15);
                bundle.putInt("isFinish", 1);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
        });
        helper.getView(R.id.ll_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 15);
                bundle.putInt("isFinish", 0);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
        });
        helper.getView(R.id.ll_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 14);
                bundle.putInt("type", 1);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
        });
        helper.getView(R.id.tv_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With judge questions only, tv_two reads 判断题 and ll_tow_all is hidden, so tv_two
                // sends type 3, the same value ll_tow_all sends; otherwise it sends type 2.
                if (hasChoiceQuestions == false && hasJudgeQuestions == true) {
                    //仅有判断题的时候,进来与判断题走同一
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeExam", 14);
                    bundle.putInt("type", 3);
                    navigateToWithBundle(SequentialExercisesActivity.class, bundle);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 14);
                bundle.putInt("type", 2);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
        });
        helper.getView(R.id.ll_tow_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 14);
                bundle.putInt("type", 3);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
        });
        helper.getView(R.id.ll_jingdian_tong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 16);
                bundle.putInt("answer", 1);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);

            }
        });
        helper.getView(R.id.ll_jingdian_cuo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 16);
                bundle.putInt("answer", 2);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);

            }
        });
    }


    /**
     * Builds a new adapter over the shared skills list at each bind of the skill row, replacing
     * skillAdapter, and sets it on the nested RecyclerView. Each nested row shows the title, the
     * minutes, a 1-based index and a finished/total progress.
     */
    private void bindSkillItem(BaseViewHolder helper,ListMultipleBean item) {

        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.list_jingdian_tong);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_white));
        // item_exercise_detail2 must contain all six ids that DetailViewHolder binds.
        skillAdapter = new CommonRecyAdapter<SkillVideoUrlMode>(this, skills, R.layout.item_exercise_detail2) {
            @Override
            protected ComViewHolder createViewHolder(final View view , int type) {
                return new DetailViewHolder(view);
            }

            private void navigateToSkill(SkillVideoUrlMode mode, View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("typeExam", 9);
                bundle.putInt("isCommon",mode.getIsCommon() );
                bundle.putString("subSkills", mode.getSubSkills());
                bundle.putInt("skillId", mode.getId());
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
            }
            @Override
            public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, final SkillVideoUrlMode mode) {
                // The cast holds because createViewHolder above returns a DetailViewHolder for
                // every view type.
                DetailViewHolder holder1 = (DetailViewHolder) holder;
                String d1 = mode.getTitle();

                holder1.detailTitle.setText(d1);
                holder1.tvMinute.setText(mode.getTime() + "分钟");
                // position is 0-based, so the first skill shows 1.
                holder1.tvNum.setText( (position + 1) + "");
                // INVISIBLE rather than GONE keeps the button's space in rows where isCommon is 2.
                if(mode.getIsCommon()==2){
                    holder1.tvLianxi.setVisibility(View.INVISIBLE);
                }else{
                    holder1.tvLianxi.setVisibility(View.VISIBLE);
                }

                // The total is counted from local questions, while the finished count comes from
                // the config's skillIndex. For example, with id 5, subSkills "4,7", isCommon 0, 20
                // local questions of skill 4 or 7 and skillIndex {"5":"6"}, the row gets max 20,
                // progress 6 and text 6/20. If finished exceeds total, the bar stays full and the
                // text shows the raw numbers.
                int alltotal = countSkillQuestions(mode.getSubSkills(), mode.getIsCommon());//答题总数，
                int finishedCount = getFinishedCount(mode.getId());
                holder1.progressSkill.setMax(alltotal);
                holder1.progressSkill.setProgress(finishedCount);
                holder1.tvProgress.setText( finishedCount+ "/" + alltotal);

                holder1.tvLianxi.setOnClickListener(v -> {
                    navigateToSkill(mode, v);
                });

            }
        };
        // Vertical scrolling is switched off so the nested list does not scroll by itself inside
        // the outer grid.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setReverseLayout(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(skillAdapter);
    }

    @Override
    protected void initData() {
        // Binding must come first, because initList writes headTitle and sets up
        // listZhuanxiangLianxi.
        ButterKnife.bind(this);
        initList();
    }

    /**
     * Loads the DAOs and the saved province and level, and sets up the 6-column grid with the
     * summary row. It then sets the type flags from two local queries, Type 3 for judge questions
     * and Type 2 for choice questions.
     */
    private void initList() {
        questionDao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
        examConfigDao = GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao();
        provinceId = SpUtils.getInt("join_exam_provice", -1);
        level = SpUtils.getInt("join_exam_level", -1);
        headTitle.setText("分类练习");

        hasLocalData = hasExamQuestions();

        listAdapter = new ExerciseListAdapter(items);
        // Six columns; each row's span comes from its bean through the lookup below.
        GridLayoutManager manager = new GridLayoutManager(this, 6);
        listZhuanxiangLianxi.setLayoutManager(manager);
        listAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                return items.get(position).getSpanSize();
            }
        });
        listZhuanxiangLianxi.setAdapter(listAdapter);
        ListMultipleBean mapItem = new ListMultipleBean(1, 6);
        items.add(mapItem);
        listAdapter.notifyDataSetChanged();

        //分类练习
        QueryBuilder<QuestionBean> builder = questionDao.queryBuilder();
        List<QuestionBean> mdata = builder.where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(level))
                .where(QuestionBeanDao.Properties.Type.eq(3))
                .build().list();

        QueryBuilder<QuestionBean> builder1 = questionDao.queryBuilder();
        List<QuestionBean> mdata1 = builder1.where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(level))
                .where(QuestionBeanDao.Properties.Type.eq(2))
                .build().list();

        if (mdata != null && mdata.size() > 0) {
            hasJudgeQuestions = true;
        }

        if (mdata1 != null && mdata1.size() > 0) {
            hasChoiceQuestions = true;
        }

    }


    /**
     * Requests skills for the level and province read as JSON from the prefs keys
     * select_subjcet_data and select_city_data. These differ from the join_exam_* keys that the
     * local counts use. The request runs on the io scheduler and the reply is handled on the main
     * thread. showLoading only decides whether a cancelable loading dialog appears first; both the
     * reply and an error call dismissLoading.
     */
    public void loadSkills(boolean showLoading) {

        showingLoading = showLoading;
        if (showLoading) {
            showCancelableLoading(ResourceUtils.getString(R.string.loading));
        }
        SelectCityBean cityBean = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        SelectSubjectBean selectSubjectBean = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        Map<String, Object> params = new HashMap<>();
        params.put("level", selectSubjectBean.getLevel());
        params.put("proviceId",cityBean.getProvinceId());
        params.put("version", 1);
        ApiClient.getInstance().getApiService().getQuestionSkill(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<SkillVideoUrlMode>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<SkillVideoUrlMode>> arrayListBaseBean) {
                        super.onNext(arrayListBaseBean);
                        dismissLoading();
                        ArrayList<SkillVideoUrlMode> body = arrayListBaseBean.getData();
                        // A null or empty reply returns early, leaving skills and any existing
                        // skill row unchanged.
                        if(body==null||body.size()==0){
                            return;
                        }
                        skills.clear();
                        // The old skill row is dropped before the new one is added, so there is at
                        // most one. On the first reply items grows from 1 to 2 rows, and on each
                        // later resume it goes from 2 to 1 and back to 2.
                        if(items.size()==2){
                            items.remove(items.size()-1);
                        }
                        skills.addAll(body);
                        ListMultipleBean mapItem = new ListMultipleBean(2, 6);
                        items.add(mapItem);
                        // The rebind runs bindSkillItem again, which builds a new nested adapter
                        // over the refilled skills list.
                        listAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }
                });

    }


    /**
     * Views of one nested skill row. ButterKnife.bind fills these package-private fields through
     * ClassExercisesActivity$DetailViewHolder_ViewBinding, which throws if the row lacks any of
     * the six ids.
     */
    static class DetailViewHolder extends ComViewHolder {
        @BindView(R.id.detail_title)
        TextView detailTitle;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_minute)
        TextView tvMinute;
        @BindView(R.id.tv_lianxi)
        TextView tvLianxi;
        @BindView(R.id.progress_skill)
        ProgressBar progressSkill;
        @BindView(R.id.tv_progress)
        TextView tvProgress;

        DetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 技巧题已完成数量（取自考试配置的 skillIndex）
     */
    private int getFinishedCount(int id) {
        // Re-reads the config row on every call, so each nested row bound runs one query, and the
        // examConfig field is overwritten as a side effect.
        examConfig = examConfigDao.queryBuilder().where(ExamConfigBeanDao.Properties.ProviceId.eq(provinceId))
                .where(ExamConfigBeanDao.Properties.Level.eq(level)).build().unique();
        Integer needFinishedCount = 0;

        /**
         * "skillIndex": {
         *     "1":"2",
         *     "2":"0",
         *     "3":"0",
         * }
         */
        Map<String, String> skillMap = examConfig == null ? null : GsonUtils.fromJson(examConfig.getSkillIndex(), HashMap.class);
        // A missing config row, or a missing or empty entry, gives 0. A present value must be a
        // decimal int, or parseInt throws NumberFormatException. Zero or negative counts come back
        // as 0.
        if (skillMap != null && !TextUtils.isEmpty(skillMap.get(String.valueOf(id)))) {
            // With skillIndex {"1":"2","2":"0"}, id 1 gives 2, id 2 gives 0 through the check
            // below, and id 3 gives 0 through the else branch.
            needFinishedCount = Integer.parseInt(skillMap.get(String.valueOf(id)));
        } else {
            return 0;
        }
        if (needFinishedCount != null && needFinishedCount > 0) {
            return needFinishedCount;
        }
        return 0;
    }


    /**
     * 计算技巧题总数
     */
    private int countSkillQuestions(String subSkills, int isCommon) {
        int countAll = 0;
        // Null or empty subSkills gives 0 without any query. With isCommon 1 the split list is
        // ignored, and the count is every local question for the province and level whose IsCommon
        // is 1. Otherwise the count covers questions whose SkillId is one of the comma-separated
        // entries, so "4,7" counts skills 4 and 7.
        if (!StringUtils.isNullOrEmpty(subSkills)) {
            List<String> subSkillsArray = Arrays.asList(subSkills.split(","));
            if (isCommon == 1) {
                List<QuestionBean> mdata2 = questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                        .where(QuestionBeanDao.Properties.Level.eq(level))
                        .where(QuestionBeanDao.Properties.IsCommon.eq(isCommon))
                        .build().list();
                countAll=mdata2.size();

            } else {
                List<QuestionBean> mdata2 = questionDao.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                        .where(QuestionBeanDao.Properties.Level.eq(level))
                        .where(QuestionBeanDao.Properties.SkillId.in(subSkillsArray))
                        .build().list();
                countAll=mdata2.size();
            }
        }
        return countAll;
    }



    @Override
    public void preInit() {
        super.preInit();
        setStatusBarTransparent();//这是设置沉浸
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog held in loadingDialog, if any, when the activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the config and refetches the skills at every resume, so returning from a
        // practice screen redraws progress from fresh data.
        examConfig = examConfigDao.queryBuilder().where(ExamConfigBeanDao.Properties.ProviceId.eq(provinceId))
                .where(ExamConfigBeanDao.Properties.Level.eq(level)).build().unique();
        loadSkills(true);
    }

    /**
     * Wired in ClassExercisesActivity_ViewBinding through a debouncing click listener.
     */
    @OnClick(R.id.back_button)
    public void onViewClicked() {
        finish();
    }
}

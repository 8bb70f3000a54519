/*
 * Runs the home screen of the question-bank app: a one-item RecyclerView whose header shows a
 * banner carousel, local question counts, a study count and entry points to practice, exams,
 * mistakes, favorites and membership. Counts come from the local greenDAO database, filtered by
 * the province and level saved in SpUtils. Banners and the study count come from the network, and
 * loadStatusFlags gathers one entry per reply so that tryFinishLoading rebuilds the list only
 * after both have answered. When the server names a bank with no local ExamConfigBean, the user is
 * offered a download. The download goes into a temporary database, is copied into the main tables
 * off the main thread, and the temporary file is then removed.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.base.MyApp;
import com.zenreria.app.keweimengtiku.bean.BannerBean;
import com.zenreria.app.keweimengtiku.bean.CheackUpdateBean;
import com.zenreria.app.keweimengtiku.bean.ExamRule;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;
import com.zenreria.app.keweimengtiku.bean.download.DownloadTikuBean;
import com.zenreria.app.keweimengtiku.bean.greendao.BaseQuestionBean;
import com.zenreria.app.keweimengtiku.bean.greendao.ExamConfigBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.bean.vip.LimitSetting;
import com.zenreria.app.keweimengtiku.greendao.ExamConfigBeanDao;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;
import com.zenreria.app.keweimengtiku.greendao.DbHelper;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.GradesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.NewErrorAndCollectActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.PlaySequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.StartMoniKaoshiActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.StartSequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.view.dialog.DownTikuDialog;
import com.zenreria.app.keweimengtiku.view.dialog.DownloadingTikuDialog;
import com.zenreria.app.keweimengtiku.view.dialog.UpdateAPPDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RoundLinesIndicator;

import app.network.ApiClient;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import utils.GsonUtils;
import utils.LoginUtil;
import utils.ResourceUtils;
import utils.SpUtils;
import utils.ToastUtils;


import toast.ToastUtil;
import event.EventMessage;
import event.EventType;
import download.DownloadListener;
import download.Downloader;
import rx.RxSchedulers;
import observer.ApiObserver;
import dialog.TipDialog;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_main_kaoshi_switch)
    TextView tvMainKaoshiSwitch;
    private QuestionAdapter adapter;
    /**
     * Backing list of the adapter; tryFinishLoading clears it and refills it with exactly one
     * header entry, so position 0 is always the header that bindHeaderView fills.
     */
    private ArrayList<ListMultipleBean> items = new ArrayList<>();
    private BannerImageAdapter<BannerBean> bannerAdapter;
    /**
     * Shared by the carousel adapter and onBannerClick, which indexes it by position; loadBanners
     * refills it in place rather than replacing the reference.
     */
    private List<BannerBean> banners = new ArrayList<>();
    /**
     * Every local question of the saved province and level, and below, the subset already marked
     * finished; bindHeaderView only reads their sizes.
     */
    private List<QuestionBean> questionList;
    private List<QuestionBean> finishedQuestionList;
    /**
     * Counts replies from the two tracked requests, banners and study count; each adds one entry,
     * "1" for success and "0" for failure, and the list is rebuilt once there are at least two.
     */
    private ArrayList<String> loadStatusFlags = new ArrayList<>();
    /**
     * Parsed from the getAverageScore reply and shown in the header only for logged-in users;
     * reset to 0 on any parse or network error.
     */
    private int studyCount = 0;
    private UpdateAPPDialog updateDialog;
    private DownTikuDialog downTikuDialog;
    private DownloadingTikuDialog downloadingDialog;
    /**
     * Latest bank descriptor from fetchTikuInfo; the download, import and dialog methods all read
     * its URL, size, province, level and version, so it must be set before any of them runs.
     */
    private DownloadTikuBean downloadTiku;
    /**
     * Holds the import subscription so onDestroy can dispose it and stop the result callback from
     * touching a destroyed screen.
     */
    private Disposable disposable;
    private TipDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void preInit() {
        super.preInit();
        setStatusBarTransparent();
    }

    @Override
    public void onExitLogin() {
        super.onExitLogin();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
    }

    @Override
    public void onSelectCitySubject() {
        super.onSelectCitySubject();
        // During the first launch initData already loads everything, so a refresh is only queued
        // for later subject changes; onResume consumes needRefresh.
        if (!isFirstLaunch) {
            needRefresh = true;
        }
    }

    /**
     * A type-5 banner pops up once as a picture; tapping it opens what the banner links to.
     */
    @Override
    public void onBannerDialog(BannerBean bean) {
        Dialog bannerDialog = new Dialog(this);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(bean.getImg()).into(image);
        image.setOnClickListener(v -> {
            bannerDialog.dismiss();
            handleBannerClick(bean);
        });
        // The picture is fixed at 300 by 400 dp, converted to pixels, whatever the image's own
        // size.
        bannerDialog.setContentView(image, new ViewGroup.LayoutParams(ResourceUtils.dp2px(300), ResourceUtils.dp2px(400)));
        bannerDialog.show();
    }

    @Override
    public void onPayStatus(int state) {
        super.onPayStatus(state);
        // Only state 1 reloads membership data; any other value just goes to the base class.
        if (state == 1) {
            loadVipInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a running download or import so its callbacks no longer reach this activity.
        Downloader.cancel("1");
        // Disposing here stops the import's success or error handler from running after the screen
        // is gone.
        if (disposable != null) {
            disposable.dispose();
        }
        // Both download dialogs are released as well, since they are kept as fields and reused
        // across calls.
        if (downTikuDialog != null) {
            downTikuDialog.release();
        }
        if (downloadingDialog != null) {
            downloadingDialog.release();
        }

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Time of the last unconsumed back press, used by onKeyDown for the exit confirmation window.
     */
    private long lastBackPressedTime;

    /**
     * 按系统返回按钮的处理事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // Two back presses within 2000 ms exit: a press at t=10000 shows the toast and is
                // consumed; a second at t=11500 gives 1500 < 2000 and passes to the default
                // handling, while one at t=12500 restarts the window.
                long t = System.currentTimeMillis();
                if (t - lastBackPressedTime < 2000) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    lastBackPressedTime = t;
                    ToastUtil.show("再按一次退出可为梦题库");
                    return true;
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Set to false by the first onResume, so that call skips the reload that initData has just
     * started.
     */
    public boolean isFirstLaunch = true;
    /**
     * Raised by onSelectCitySubject after a new subject is chosen and cleared by the next
     * onResume, which then refetches the bank info.
     */
    private boolean needRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first recounts local questions and reloads the study count, so
        // progress made on other screens shows on return.
        if (!isFirstLaunch) {
            if (needRefresh) {
                needRefresh = false;
                // The course name is read again from the saved subject JSON; a missing or
                // unparsable value leaves the previous text in place.
                SelectSubjectBean selectedSubject = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
                if (selectedSubject != null) {
                    tvMainKaoshiSwitch.setText(selectedSubject.getCourseName());
                }
                fetchTikuInfo(false);
            }
            reloadQuestionCounts(true);
            resetLoadStatus();
        } else {
            isFirstLaunch = false;
        }
    }

    private void resetLoadStatus() {
        // Pre-seeds one entry, so the single study-count reply brings the list to two and rebuilds
        // the list without reloading banners.
        loadStatusFlags.clear();
        loadStatusFlags.add("1");
        loadStudyCount();
    }

    private void checkUpdate() {
        // The app type, current version code and system type are sent as they stand; a dialog is
        // shown only when the reply has status 1 and carries data.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 188);
        map.put("versionCode", ToastUtils.getVersionCode(this));
        map.put("systemType", 1);

        ApiClient.getInstance().getApiService().getAppVersionConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<CheackUpdateBean>>() {

                    @Override
                    public void onNext(BaseBean<CheackUpdateBean> data) {
                        super.onNext(data);
                        if (data.getStatus() == 1) {
                            CheackUpdateBean bean = data.getData();
                            if (bean != null) {
                                updateDialog = new UpdateAPPDialog(MainActivity.this, bean.getVersionName(), bean.getVersionDescription(), bean.getUpdateType());
                                updateDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void initData() {
        LoginUtil.init(this);
        // The course name is restored from the saved subject before anything else so the header
        // title shows immediately.
        SelectSubjectBean selectedSubject = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        if (selectedSubject != null) {
            tvMainKaoshiSwitch.setText(selectedSubject.getCourseName());
        }
        // Called with false because the adapter does not exist yet, and notifying item 0 would
        // need it.
        reloadQuestionCounts(false);
        adapter = new QuestionAdapter(items);
        // A six-column grid; the span lookup below returns each item's own span, and the header is
        // created with span 6 so it fills a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        recycleView.setLayoutManager(layoutManager);
        adapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int position) {
                return items.get(position).getSpanSize();
            }
        });
        recycleView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(createClassicsHeader());
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        // The loading dialog stays up until tryFinishLoading sees replies from both banners and
        // study count.
        showCancelableLoading(ResourceUtils.getString(R.string.common_loading));
        // Cleared right before the two counted requests so earlier replies cannot finish this
        // round early; loadExamLimit and checkUpdate never add to it.
        loadStatusFlags.clear();
        fetchTikuInfo(false);
        checkUpdate();
        loadExamLimit();
        loadBanners();
        loadStudyCount();
    }

    public void reloadQuestionCounts(boolean isrefresh) {
        int provinceId = SpUtils.getInt("join_exam_provice", -1);
        int levelId = SpUtils.getInt("join_exam_level", -1);
        // Filters by the saved province and level; both default to -1 when nothing was chosen,
        // which matches no real bank.
        QueryBuilder<QuestionBean> builder = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao().queryBuilder()
                .where(QuestionBeanDao.Properties.ProviceId.eq(provinceId))
                .where(QuestionBeanDao.Properties.Level.eq(levelId));
        // The first list must be built before the next where call, because that call adds the
        // finished condition to this same builder.
        questionList = builder.build().list();
        // Adds IsFinish = 1 to the province and level filter, so this is always a subset; for
        // example, 800 questions with 120 finished gives sizes 800 and 120.
        finishedQuestionList = builder.where(QuestionBeanDao.Properties.IsFinish.eq(1)).build().list();
        // Item 0 is the header, so refreshing it redraws the counts read from these lists.
        if (isrefresh) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Registers only view type 1, the header layout; any other item type would have no layout and
     * no binding.
     */
    private class QuestionAdapter extends BaseMultiItemQuickAdapter<ListMultipleBean, BaseViewHolder> {

        public QuestionAdapter(List<ListMultipleBean> data) {
            super(data);
            addItemType(1, R.layout.layout_main_recycler_header);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ListMultipleBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    bindHeaderView(helper, item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }

    /**
     * Runs each time item 0 is bound or notified, so the carousel adapter and every click listener
     * are created anew on each refresh, all reading the shared fields.
     */
    private void bindHeaderView(BaseViewHolder helper, ListMultipleBean bean) {
        Banner banner = (Banner) helper.getView(R.id.banner);
        TextView tvMyVip = (TextView) helper.getView(R.id.tv_my_vip);
        TextView tvClassExercises = (TextView) helper.getView(R.id.tv_class_exercises);
        TextView tvSimulatedExam = (TextView) helper.getView(R.id.tv_simulated_exam);
        TextView tvRanking = (TextView) helper.getView(R.id.tv_ranking);
        TextView tvBankTotal = (TextView) helper.getView(R.id.tv_bank_total);
        TextView tvMyTikuChange = (TextView) helper.getView(R.id.tv_my_tiku_change);
        TextView tvMyErrors = (TextView) helper.getView(R.id.tv_my_errors);
        TextView tvMyEssay = (TextView) helper.getView(R.id.tv_my_essay);
        RelativeLayout rlYiqixiti = (RelativeLayout) helper.getView(R.id.rl_yiqixiti);
        TextView tvActiveNum = (TextView) helper.getView(R.id.tv_active_num);
        TextView tvFinishNum = (TextView) helper.getView(R.id.tv_finish_num);
        RelativeLayout rlZijiekaoshi = (RelativeLayout) helper.getView(R.id.rl_zijiekaoshi);
        TextView tvRankNum = (TextView) helper.getView(R.id.tv_rank_num);

        // 初始化Banner适配器
        bannerAdapter = new BannerImageAdapter<BannerBean>(banners) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                // Entries without an image, such as the empty placeholder added by
                // tryFinishLoading, are left blank.
                if (!TextUtils.isEmpty(data.getImg())) {
                    Glide.with(holder.imageView).load(data.getImg()).centerCrop().into(holder.imageView);
                }
            }
        };

        bannerAdapter.setOnBannerListener((data, position) -> onBannerClick(data, position));
        banner.setAdapter(bannerAdapter);
        banner.setIntercept(false);
        banner.setBannerRound(ResourceUtils.dp2px(8));
        banner.setIndicator(new RoundLinesIndicator(this));
        banner.setIndicatorSelectedWidth(ResourceUtils.dp2px(15));

        int allCount = 0;
        int finishedCount = 0;

        if (questionList != null) {
            allCount = questionList.size();
        }

        if (finishedQuestionList != null) {
            finishedCount = finishedQuestionList.size();
        }

        // The bank_total string holds "##" as a slot; with 800 questions it is replaced by "800".
        tvActiveNum.setText(ResourceUtils.getString(R.string.bank_total).replace("##", String.valueOf(allCount)));
        tvFinishNum.setText(String.valueOf(finishedCount));

        if (isLoggedIn()) {
            tvRankNum.setText(String.valueOf(studyCount));
        } else {
            tvRankNum.setText("0");
        }


        tvMyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    // Membership of type 1 or 2 opens the member page; otherwise the purchase page
                    // opens.
                    if (isVipForType(1) || isVipForType(2)) {
                        navigateTo(MyVipMemberActivity.class);
                    } else {
                        navigateTo(VipMemberActivity.class);
                    }
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
            }
        });
        //这个是模拟考试
        tvSimulatedExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every practice and exam entry below is gated by hasExamQuestions and shows the
                // same no-questions toast when it returns false.
                if (hasExamQuestions()) {
                    startExamWithRule();
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });

        //这个是排行
        tvRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    if (hasExamQuestions()) {
                        navigateTo(GradesActivity.class);
                    }
                    else {
                        ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                    }
                } else {
                    navigateTo(LoginWechatActivity.class);
                }

            }
        });

        //这个是五种类型顺序联系
        tvBankTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasExamQuestions()) {
                    // Reloads the questions sorted by Sort so their order matches the saved
                    // position used below.
                    AbstractDao<QuestionBean, Long> da = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
                    int proId = SpUtils.getInt("join_exam_provice", -1);
                    int LeveId = SpUtils.getInt("join_exam_level", -1);
                    List<QuestionBean> questionList = da.queryBuilder().where(QuestionBeanDao.Properties.ProviceId.eq(proId))
                            .where(QuestionBeanDao.Properties.Level.eq(LeveId)).orderAsc(QuestionBeanDao.Properties.Sort).build().list();
                    ExamConfigBean examConfigBeans = GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().queryBuilder().where(ExamConfigBeanDao.Properties.ProviceId.eq(proId))
                            .where(ExamConfigBeanDao.Properties.Level.eq(LeveId))
                            .orderAsc(ExamConfigBeanDao.Properties.Sort).build().unique();

                    // The stored sequence is passed as the start position, so practice resumes
                    // where it stopped; a freshly imported bank starts at 0.
                    int sequence = examConfigBeans.getSequence();
                    // The ordered list is handed over through the application object rather than
                    // the Bundle.
                    MyApp.getInstance().setQuestionList(questionList);
                    Bundle b = new Bundle();
                    b.putInt("typePlayExcercises", 1);//1是顺序练习
                    b.putInt("postion", sequence);
                    navigateToWithBundle(PlaySequentialExercisesActivity.class, b);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });

        //这里是章节联系判断
        tvClassExercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasExamQuestions()) {
                    navigateTo(ClassExercisesActivity.class);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });

        //这个是我的页面
        tvMyTikuChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(MineActivity.class);
            }
        });

        //这个是错题集
        tvMyErrors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasExamQuestions()) {
                    Bundle bundle = new Bundle();
                    // The same activity serves mistakes and favorites; isError 1 opens mistakes
                    // and 2 opens favorites.
                    bundle.putInt("isError", 1);
                    navigateToWithBundle(NewErrorAndCollectActivity.class, bundle);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });

        //这个是我的收藏
        tvMyEssay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasExamQuestions()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isError", 2);
                    navigateToWithBundle(NewErrorAndCollectActivity.class, bundle);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });


        rlYiqixiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasExamQuestions()) {
                    navigateTo(StartSequentialExercisesActivity.class);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
            }
        });

        //这个是自解考试
        rlZijiekaoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    if (hasExamQuestions()) {
                        navigateTo(StartMoniKaoshiActivity.class);
                    } else {
                        ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                    }
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
            }
        });

    }

    // 两个接口都返回后再刷新列表
    private void tryFinishLoading() {
        // Also runs when a reply arrives after the list is already complete, for example a third
        // entry, and then rebuilds again, which is harmless since the result is the same single
        // header.
        if (loadStatusFlags.size() >= 2) {
            dismissLoading();
            refreshLayout.finishRefresh();
            items.clear();
            // With no banners an empty BannerBean is added so the carousel has one page; its
            // missing image is skipped in onBindView.
            if (banners.size() <= 0) {
                banners.add(new BannerBean());
            }
            // View type 1 with span 6, the full width of the grid.
            ListMultipleBean headBean = new ListMultipleBean(1, 6);
            items.add(headBean);
            adapter.notifyDataSetChanged();
        }
    }

    private void onRefreshRequested(RefreshLayout layout) {
        // A pull-to-refresh reloads the two counted requests and the limit setting but not the
        // bank info or the update check.
        loadStatusFlags.clear();
        loadBanners();
        loadStudyCount();
        loadExamLimit();
    }

    //这里是限时开放状态的接口
    private void loadExamLimit() {
        // The free-access flag for the saved level is stored under "isOpenFree"; SpUtils setters
        // here take the value first and the key second.
        int level = SpUtils.getInt("join_exam_level", -1);
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);

        ApiClient.getInstance().getApiService().getLimitSetting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<LimitSetting>>() {

                    @Override
                    public void onNext(BaseBean<LimitSetting> data) {
                        super.onNext(data);
                        LimitSetting limitStatus = data.getData();
                        if (limitStatus != null) {
                            SpUtils.putInt(limitStatus.getIsOpenFree(), "isOpenFree");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }


    private void loadBanners() {
        Map<String, Object> map = new HashMap<>();
        // Asks for banners of location types 4 and 5 in one call; the other fixed values are sent
        // as they stand.
        map.put("applyType", 188);

        map.put("isComputer", 0);
        map.put("isIos", 0);
        map.put("locationTypes", 4 + "," + 5);
        map.put("version", 5);

        map.put("level", 0);

        ApiClient.getInstance().getApiService().getBannerOrAd(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseBean<ArrayList<BannerBean>>>() {

            @Override
            public void onNext(BaseBean<ArrayList<BannerBean>> bannerBeans) {
                super.onNext(bannerBeans);
                // The reply is counted before it is parsed, so even an empty or null payload lets
                // loading finish.
                loadStatusFlags.add("1");
                banners.clear();
                if (bannerBeans != null && bannerBeans.getData() != null) {
                    for (BannerBean bannerBean : bannerBeans.getData()) {
                        // Type 4 goes into the carousel; type 5 becomes a one-time popup,
                        // delivered through EventBus as a KAOSHI_DIALOG event.
                        if (bannerBean.getLocationType() == 4) {
                            banners.add(bannerBean);
                        } else if (bannerBean.getLocationType() == 5) {
                            // The banner's tag is stored as a preference key set to true, so a
                            // type-5 banner with an already seen tag is never posted again.
                            if (!SpUtils.getBoolean(bannerBean.getTag(), false)) {
                                SpUtils.putBoolean(true, bannerBean.getTag());
                                EventBus.getDefault().post(new EventMessage(EventType.KAOSHI_DIALOG, bannerBean));
                            }
                        }
                    }
                }
                tryFinishLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure is still counted, with "0", so the loading dialog and the refresh
                // header are closed either way.
                loadStatusFlags.add("0");
                tryFinishLoading();
            }
        });
    }

    private void onBannerClick(BannerBean data, int position) {
        // The clicked item is looked up by position in the shared list; the data parameter is not
        // read.
        handleBannerClick(banners.get(position));
    }

    private void loadStudyCount() {
        Map<String, Object> params = new HashMap<String, Object>();
        int level = SpUtils.getInt("join_exam_level", -1);
        int provinceId = SpUtils.getInt("join_exam_provice", -1);
        params.put("level", level);
        params.put("proviceId", provinceId);

        ApiClient.getInstance().getApiService().getAverageScore(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<String>>() {

                    @Override
                    public void onNext(BaseBean<String> response) {
                        super.onNext(response);
                        loadStatusFlags.add("1");
                        try {
                            // A non-numeric reply, including a null string, makes Integer.valueOf
                            // throw NumberFormatException, which is turned into 0.
                            studyCount = Integer.valueOf(response.getData());
                        } catch (NumberFormatException e) {
                            studyCount = 0;
                        }
                        // The header is redrawn at once with the new count, before
                        // tryFinishLoading may rebuild the list.
                        adapter.notifyItemChanged(0);
                        tryFinishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        studyCount = 0;
                        loadStatusFlags.add("0");
                        tryFinishLoading();
                    }

                });

    }

    private void fetchTikuInfo(boolean showLoading) {
        int provinceId = SpUtils.getInt("join_exam_provice", -1);

        int levelId = SpUtils.getInt("join_exam_level", -1);
        if (showLoading) {
            showCancelableLoading(ResourceUtils.getString(R.string.common_loading));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("level", levelId);
        map.put("proviceId", provinceId);
        // The bank version sent with the request is fixed; province and level come from the saved
        // choice.
        map.put("version", 600);
        ApiClient.getInstance().getApiService().getQuestionUrl(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<DownloadTikuBean>>() {

                    @Override
                    public void onNext(BaseBean<DownloadTikuBean> response) {
                        super.onNext(response);
                        // The loading dialog is only closed here when this call opened it;
                        // initData's dialog is closed by tryFinishLoading.
                        if (showLoading) {
                            dismissLoading();
                        }

                        if (response != null && response.getData() != null) {
                            downloadTiku = response.getData();
                            // A bank counts as installed when an ExamConfigBean exists for the
                            // province and level named in the reply, not those saved locally.
                            ExamConfigBean examConfigBeans = GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao().queryBuilder()
                                    .where(ExamConfigBeanDao.Properties.ProviceId.eq(downloadTiku.getProviceId()))
                                    .where(ExamConfigBeanDao.Properties.Level.eq(downloadTiku.getLevel()))
                                    .build().unique();
                            // 本地没有该题库时提示下载
                            if (examConfigBeans == null) {
                                showDownTikuDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (showLoading) {
                            dismissLoading();
                        }
                    }

                });

    }


    private void startTikuDownload() {
        // The progress dialog is created once and reused; a call while it is showing only resets
        // its progress.
        if (downloadingDialog == null) {
            downloadingDialog = new DownloadingTikuDialog(this, new DownloadingTikuDialog.Listener() {
            });
        }
        if (!downloadingDialog.isShowing()) {
            downloadingDialog.show();
        }
        downloadingDialog.setProgress(0, "0.00M/0.00M", "0%");

        // The temporary database is closed and its file deleted before the download writes a fresh
        // copy to the same path.
        DbHelper.getInstance().close();
        File dbFile = ResourceUtils.getContext().getDatabasePath("cachekwmeledb");
        LoginUtil.deleteFile(dbFile);
        // Recreates the databases folder in case it does not exist, so the downloader has a
        // directory to write into.
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
        }

        new Downloader.Builder()
                .setSavePath(dbFile.getAbsolutePath())
                .setId("1")
                .setUrl(downloadTiku.getUrl())
                .setListener(new DownloadListener() {
                    @Override
                    public void onComplete() {
                        importDownloadedTiku();
                    }

                    @Override
                    public void onStart() {
                        downloadingDialog.setProgress(0, "0.00M/0.00M", "0%");
                    }

                    @Override
                    public void onProgress(long curr, long total, boolean isComplete) {
                        // Percent from bytes, capped at 99 until the import ends: 512 KB of 1024
                        // KB gives 50, and a finished transfer of 1024 of 1024 shows 99.
                        int i = (int) ((curr * 100f / total));
                        downloadingDialog.setProgress(i >= 100 ? 99 : i, LoginUtil.formatFileSize(curr) + "/" + LoginUtil.formatFileSize(total), (i >= 100 ? 99 : i) + "%");
                    }

                    @Override
                    public void onError(String errMsg) {
                        // A failed download offers the download dialog again so the user can retry
                        // or switch exams.
                        downloadingDialog.dismiss();
                        ToastUtil.show(ResourceUtils.getString(R.string.db_import_error));
                        showDownTikuDialog();
                    }
                }).build().start();
    }

    private void importDownloadedTiku() {
        disposable = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // Reads every row of the downloaded database through DbHelper, which opens the
                // temporary file just written.
                List<BaseQuestionBean> baseQuestionBeans = DbHelper.getInstance().getDaoSession().getBaseQuestionBeanDao().queryBuilder()
                        .list();
                AbstractDao<QuestionBean, Long> questionDao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();

                List<QuestionBean> questionBeans = new ArrayList<>();
                // Each row becomes a clone of one empty QuestionBean with the downloaded fields
                // copied in, so local-only fields start at their defaults.
                QuestionBean temp = new QuestionBean();
                for (BaseQuestionBean baseQuestionBean : baseQuestionBeans) {
                    QuestionBean clone = temp.clone();
                    clone.setBaseQuestionBean(baseQuestionBean);
                    questionBeans.add(clone);
                }

                // insertOrReplace in one transaction: rows whose keys already exist are
                // overwritten, so reinstalling a bank does not duplicate questions.
                questionDao.insertOrReplaceInTx(questionBeans);

                AbstractDao<ExamConfigBean, Long> examConfigDao = GreenDaoManager.getInstance().getDaoSession().getExamConfigBeanDao();

                ExamConfigBean examConfigBeans = examConfigDao.queryBuilder().where(ExamConfigBeanDao.Properties.ProviceId.eq(downloadTiku.getProviceId()))
                        .where(ExamConfigBeanDao.Properties.Level.eq(downloadTiku.getLevel()))
                        .build().unique();
                // A new config starts practice at sequence 0; an existing one keeps its sequence
                // and only updates province, level and version.
                if (examConfigBeans == null) {
                    examConfigBeans = new ExamConfigBean();
                    examConfigBeans.setProviceId(downloadTiku.getProviceId());
                    examConfigBeans.setLevel(downloadTiku.getLevel());
                    examConfigBeans.setVersion(downloadTiku.getVersion());
                    examConfigBeans.setSequence(0);
                    examConfigDao.insertOrReplace(examConfigBeans);
                } else {
                    examConfigBeans.setProviceId(downloadTiku.getProviceId());
                    examConfigBeans.setLevel(downloadTiku.getLevel());
                    examConfigBeans.setVersion(downloadTiku.getVersion());
                    examConfigDao.update(examConfigBeans);
                }
                // Emits a single true; any exception thrown above reaches handleImportError
                // instead.
                e.onNext(true);
                e.onComplete();
            }
        }, BackpressureStrategy.LATEST)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) {
                        // 更新当前题目数量显示
                        reloadQuestionCounts(true);
                        // The temporary database is closed and deleted only after the import has
                        // been copied into the main tables.
                        DbHelper.getInstance().close();
                        LoginUtil.deleteFile(ResourceUtils.getContext().getDatabasePath("cachekwmeledb"));
                        // Shows 100% only now, because download progress is capped at 99 until the
                        // import ends.
                        downloadingDialog.setProgress(100, downloadTiku.getSize(), "100%");
                        downloadingDialog.dismiss();
                        ToastUtil.show(ResourceUtils.getString(R.string.db_import_success));
                    }
                }, throwable -> handleImportError(throwable));
    }

    private void handleImportError(Throwable throwable) throws Exception {
        // Same cleanup as on success, then the download dialog is offered again.
        DbHelper.getInstance().close();
        LoginUtil.deleteFile(ResourceUtils.getContext().getDatabasePath("cachekwmeledb"));
        downloadingDialog.dismiss();
        ToastUtil.show(ResourceUtils.getString(R.string.db_import_error));
        showDownTikuDialog();
    }

    private void showDownTikuDialog() {
        // The dialog is created once and reused on later calls, with the size of the current bank.
        if (downTikuDialog == null) {
            downTikuDialog = new DownTikuDialog(this, downloadTiku.getSize(), new DownTikuDialog.Listener() {
                @Override
                public void onDownload() {
                    // 点击立即下载
                    startTikuDownload();
                }

                @Override
                public void onSwitchExam() {
                    // 点击切换考试
                    downTikuDialog.dismiss();
                    navigateTo(SelectSubjectActivity.class);
                }
            });
        }
        // The size is set again on each call so a reused dialog shows the current bank's size.
        downTikuDialog.setSize(downloadTiku.getSize());
        if (!downTikuDialog.isShowing()) {
            downTikuDialog.show();
        }
    }

    @OnClick({R.id.tv_main_kaoshi_switch, R.id.tv_main_change_kaoshi})
    public void onViewClicked(View view) {
        // Both the title and the change button open subject selection.
        switch (view.getId()) {
            case R.id.tv_main_kaoshi_switch:
            case R.id.tv_main_change_kaoshi:
                navigateTo(SelectSubjectActivity.class);
                break;
        }
    }

    public void startExamWithRule() {
        HashMap<String, Object> params = new HashMap<>();
        // Province comes from the saved city JSON and level from the saved int; the reply's
        // question counts per type set up the mock exam.
        SelectCityBean sp = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        int levelId = SpUtils.getInt("join_exam_level", -1);
        params.put("proviceId", sp.getProvinceId());
        params.put("level", levelId);

        ApiClient.getInstance().getApiService().getMockConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ExamRule>>() {

                    @Override
                    public void onNext(BaseBean<ExamRule> examRuleBaseBean) {
                        super.onNext(examRuleBaseBean);
                        ExamRule examRule = examRuleBaseBean.getData();
                        if (examRule != null) {
                            Bundle b = new Bundle();
                            // typeExam 111 together with the single, judge and multiple counts
                            // tell the exercise screen to run as a mock exam.
                            b.putInt("typeExam", 111);
                            b.putInt("singleNum", examRule.getSingleNum());//单选数量
                            b.putInt("judgeNum", examRule.getJudgeNum());//判断
                            b.putInt("multipleNum", examRule.getMultipleNum());//多选
                            navigateToWithBundle(SequentialExercisesActivity.class, b);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any network failure shows a generic retry toast and starts nothing.
                        ToastUtil.show("网络开小差，请稍后重试");
                    }
                });
    }
}

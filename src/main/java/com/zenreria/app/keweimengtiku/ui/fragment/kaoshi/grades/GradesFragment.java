/*
 * Shows a user's exam grades as a six-column grid list. loadData calls loadGrades, which sends the
 * level and province ids stored by initViews in a score request on an IO thread and passes the
 * reply to showGrades on the main thread. showGrades appends a header row, then either one row per
 * past exam or a single empty row, to the items list that GradesAdapter renders. The adapter picks
 * a binder by item type. The header binder fills the summary text, wires the VIP and back actions,
 * configures the line chart axes and plots the score list through drawChart. A null reply or a
 * failed request shows a failure panel whose button reloads.
 */
package com.zenreria.app.keweimengtiku.ui.fragment.kaoshi.grades;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreria.app.keweimengtiku.view.tablayout.OnTabSelectListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseFragment;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;
import com.zenreria.app.keweimengtiku.bean.grades.MyGradesBean;
import com.zenreria.app.keweimengtiku.ui.act.MyVipMemberActivity;
import com.zenreria.app.keweimengtiku.ui.act.VipMemberActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.GradesActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.StartMoniKaoshiActivity;
import com.zenreria.app.keweimengtiku.view.tablayout.SegmentTabLayout;

import toast.ToastUtil;

import com.chad.library.adapter.base.listener.GridSpanSizeLookup;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import observer.ApiObserver;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.ValueFormatter;

import utils.SpUtils;

import utils.ResourceUtils;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GradesFragment extends BaseFragment {

    /************ 变量区域 ************/
    private int provinceId, levelId;
    @BindView(R.id.list_grades)
    RecyclerView listGrades;
    @BindView(R.id.ll_grades_bottom)
    LinearLayout llGradesBottom;
    /**
     * Backs GradesAdapter directly and is also read by the span lookup, so adapter positions and
     * indexes into this list refer to the same rows.
     */
    private ArrayList<ListMultipleBean> items = new ArrayList<>();
    private GradesAdapter adapter;
    /**
     * Set by showGrades before the adapter is notified; bindHeader reads it, so a header row is
     * bound only after a non-null reply has been stored.
     */
    private MyGradesBean grades;
    /**
     * Holds a single title, resolved when the fragment instance is created.
     */
    private String[] tabTitles = {ResourceUtils.getString(R.string.grade)};
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_no_data)
    TextView btnNoData;


    /**
     * Reloading goes through the same loading indicator and showGrades path as the first load.
     */
    private void onRetryClick(View view) {
        loadGrades();
    }

    /**
     * 绑定数据
     *
     * @param holder 布局控件
     * @param item   数据
     */
    private void bindHeader(BaseViewHolder holder, ListMultipleBean item) {
        FrameLayout frameGrades = holder.getView(R.id.frame_grades);
        SegmentTabLayout tabLayoutGrades = holder.getView(R.id.tabLayout_grades);
        TextView tvGradesAvergeScore = holder.getView(R.id.tv_grades_averge_score);
        TextView tvGradesExamCount = holder.getView(R.id.tv_grades_exam_count);
        TextView tvGradesWrongCount = holder.getView(R.id.tv_grades_wrong_count);
        LineChart lineChart = holder.getView(R.id.lineChart);
        TextView btnActiveVipMember = holder.getView(R.id.btn_active_vip_member);
        TextView tvGradsesQuestionTime = holder.getView(R.id.tv_grads_esQuestion_time);
        // The summary values are shown as numbers with a unit suffix appended, for example an exam
        // count of 3 becomes "3次".
        tvGradesAvergeScore.setText(String.valueOf(grades.getAvrageScore()));
        tvGradesExamCount.setText(grades.getExamCount() + "次");
        tvGradesWrongCount.setText(grades.getWrongCount() + "道");
        tvGradsesQuestionTime.setText(grades.getQuestionTime() + "分");
        /****************** 事件 ******************/
        frameGrades.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((GradesActivity) getActivity()).onBackPressed();
            }
        });
        btnActiveVipMember.setOnClickListener(v -> {
            // A user with either membership level 1 or 2 goes to the member page, and anyone else
            // goes to the purchase page.
            if (isVip(1) || isVip(2)) {
                openActivity(MyVipMemberActivity.class);
            } else {
                openActivity(VipMemberActivity.class);
            }
        });
        tabLayoutGrades.setCurrentTab(0);
        tabLayoutGrades.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting position 1 hands the switch to the activity. Tab 0 is then reselected
                // in every case, so this header always shows its own tab as current.
                if (position == 1) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        ((GradesActivity) getActivity()).selectTab(position);
                    }
                }
                tabLayoutGrades.setCurrentTab(0);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The titles are set after the listener, and the single title gives the layout one tab.
        tabLayoutGrades.setTabData(tabTitles);
        lineChart.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        lineChart.setNoDataText("");
        // The extra bottom offset of 10 leaves room under the chart for the x-axis labels.
        lineChart.setExtraOffsets(0f, 0f, 0f, 10f);
        // 隐藏网格背景
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleEnabled(false); //设置缩放
        // 不显示图表的说明 这里关闭
        lineChart.getDescription().setEnabled(false);
        // 不显示说明表格 这里关闭
        lineChart.getLegend().setEnabled(false);

        YAxis yAxis2 = lineChart.getAxisRight();
        yAxis2.setEnabled(false);
        /**********************  X轴 **************************************/
        XAxis xAxis = lineChart.getXAxis();
        /********* 网格 **************************/
        xAxis.setEnabled(true); //启用x轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x坐标轴的位置
        /*************网格线 ****************************/
        xAxis.setDrawGridLines(true); //设置网格线显示
        xAxis.setGridColor(ResourceUtils.getColor(R.color.color_60C3B9)); //设置网格线颜色
        xAxis.setGridLineWidth(1f);
        /*****************横线 ****************************/
        xAxis.setDrawAxisLine(true); //设置横线显示
        xAxis.setAxisLineColor(ResourceUtils.getColor(R.color.color_48D06B)); //横线的颜色
        // The axis line is drawn dashed, with 15-unit dashes separated by 10-unit gaps and no
        // phase offset.
        xAxis.enableAxisLineDashedLine(15, 10, 0);
        xAxis.setAxisLineWidth(0.8f); //横线的宽度
        /***
         * X轴的文字
         */
        xAxis.setDrawLabels(true); //显示文字描述
        xAxis.setTextColor(ResourceUtils.getColor(R.color.color_9B9D9B));  //设置文字颜色
        // The range runs from 1 to 10.8 so that the point at x=10 is not drawn on the right edge.
        // The formatter below blanks any label above 10.
        xAxis.setAxisMinimum(1f); //设置x坐标轴的最小值
        xAxis.setAxisMaximum(10.8f); //设置x坐标轴的最大值

        xAxis.setLabelCount(10); //设置x轴标签个数
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // For example, a label value of 10.5 returns an empty string, while 7.0 passes and
                // is shown as "7".
                if (Double.valueOf(value).compareTo(10d) > 0) {
                    return "";
                }
                // The cast truncates, so a value of 3.9 would be labelled "3".
                return String.valueOf((int) value);
            }
        });

        /**********************  Y轴 *********************/
        //  获取左侧的y轴
        YAxis yAxis = lineChart.getAxisLeft();
        /********* 网格 **************************/
        yAxis.setEnabled(true); //启用y轴
        /*************网格线 ****************************/
        yAxis.setDrawGridLines(true); //设置网格线显示
        yAxis.setGridColor(ResourceUtils.getColor(R.color.color_60C3B9)); // 设置网格线颜色
        yAxis.setGridLineWidth(1f);
        /*****************横线 ****************************/
        yAxis.setDrawAxisLine(true); //设置横线显示
        yAxis.setAxisLineColor(ResourceUtils.getColor(R.color.color_48D06B)); //设置横线颜色
        yAxis.setAxisLineWidth(0.6f); // 设置横线的宽度
        /***
         * Y轴的文字
         */
        yAxis.setDrawLabels(true); //显示文字描述
        yAxis.setTextColor(ResourceUtils.getColor(R.color.color_9B9D9B));  //设置文字颜色
        yAxis.setAxisMinimum(0f); // 设置y坐标轴的最小值
        // A maximum of 110 leaves headroom above a score of 100, and the formatter below hides the
        // tick labels that fall above 100.
        yAxis.setAxisMaximum(110f); // 设置y坐标轴的最大值点


        // Five labels are requested; their exact positions between 0 and 110 are left to the chart
        // library.
        yAxis.setLabelCount(5); //设置y轴标签个数
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // 大于100的刻度不显示
                if (Double.valueOf(value).compareTo(100d) > 0) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        });
        // Each score becomes a point whose x is its 1-based index, so the first score lands on the
        // axis minimum of 1. With ten scores, the points run from x=1 to x=10.
        List<Integer> scoreList = grades.getScoreList();
        ArrayList<Entry> yValsA = new ArrayList<>();
        if (scoreList != null && scoreList.size() > 0) {
            for (int i = 0; i < scoreList.size(); i++) {
                Entry entryA = new Entry(i + 1, scoreList.get(i));
                yValsA.add(entryA);
            }
        }
        // A null or empty score list still reaches drawChart with no entries, and the no-data text
        // was set to blank above.
        drawChart(yValsA, lineChart);
    }

    /**
     * 展示我的成绩
     *
     * @param item
     */
    private void bindExamScore(BaseViewHolder holder, ListMultipleBean item) {
        TextView tvExamScore = holder.getView(R.id.tv_exam_score);
        TextView tvExamScoreTime = holder.getView(R.id.tv_exam_score_time);
        TextView tvExamScoreDate = holder.getView(R.id.tv_exam_score_date);
        // The cast relies on showGrades having stored a MySubjectExamScoresBean on every row of
        // this type.
        MyGradesBean.MySubjectExamScoresBean bean = (MyGradesBean.MySubjectExamScoresBean) item.getObject();
        tvExamScore.setText(bean.getScore());
        tvExamScoreTime.setText(bean.getTime());
        tvExamScoreDate.setText(bean.getDate());
    }

    /**
     * 空数据
     *
     * @param holder
     * @param item
     */
    private void bindEmptyItem(BaseViewHolder holder, ListMultipleBean item) {
        // These ids belong to the item_empty row layout, not to the fragment's own no-data panel
        // with the same ids.
        LinearLayout llEmpty = holder.getView(R.id.ll_no_data);
        TextView tvEmpty = holder.getView(R.id.tv_no_data);
        TextView btnStartTest = holder.getView(R.id.btn_no_data);
        llEmpty.setVisibility(View.VISIBLE);
        // The start button is hidden, so the empty row only shows the message.
        btnStartTest.setVisibility(View.GONE);
        tvEmpty.setText(ResourceUtils.getString(R.string.empty_grades));
    }


    /**
     * 展示数据
     *
     * @param bean
     */
    private void showGrades(MyGradesBean bean) {
        // The reply is stored before the branch, so a null reply also clears the header data.
        this.grades = bean;
        if (grades != null) {
            listGrades.setVisibility(View.VISIBLE);
            llGradesBottom.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            // This is the header entry; type 1 matches the header layout registered in
            // GradesAdapter, and 6 equals the grid's span count.
            ListMultipleBean item = new ListMultipleBean(1, 6);
            items.add(item);
            List<MyGradesBean.MySubjectExamScoresBean> mySubjectExamScores = grades.getMySubjectExamScores();
            if (mySubjectExamScores != null && mySubjectExamScores.size() > 0) {
                for (int i = 0; i < mySubjectExamScores.size(); i++) {
                    ListMultipleBean item2 = new ListMultipleBean(2, 6);
                    // Each row keeps its position within the exam list and carries the exam bean
                    // that bindExamScore reads.
                    item2.setIndex(i);
                    item2.setObject(mySubjectExamScores.get(i));
                    items.add(item2);
                }
                adapter.notifyDataSetChanged();
            } else {
                // With no past exams, the list shows the header followed by one empty-state row of
                // type 3.
                ListMultipleBean emptyItem = new ListMultipleBean(3, 6);
                items.add(emptyItem);
                adapter.notifyDataSetChanged();
            }
        } else {
            // This failure branch swaps the list and bottom bar for the fragment-level panel with
            // a retry action.
            listGrades.setVisibility(View.GONE);
            llGradesBottom.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            ivNoData.setImageResource(R.mipmap.ic_network_fail2);
            tvNoData.setText(ResourceUtils.getString(R.string.app_load_fail));
            btnNoData.setText(ResourceUtils.getString(R.string.app_load_retry));
            btnNoData.setOnClickListener(this::onRetryClick);
        }
    }

    /**
     * 加载我的成绩
     */
    private void loadGrades() {
        // hideLoading is called in both onNext and onError, so the indicator closes on success and
        // on failure.
        showLoading(ResourceUtils.getString(R.string.loading));
        Map<String, Object> params = new HashMap<>();
        // A saved id that was never written defaults to -1 from initViews and is sent as is.
        params.put("level", levelId);
        params.put("proviceId", provinceId);
        // The request runs on an IO thread, and results are observed on the main thread so that
        // showGrades can touch views.
        ApiClient.getInstance()
            .getApiService()
            .getMyScore(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<BaseBean<MyGradesBean>>() {
                @Override
                public void onNext(BaseBean<MyGradesBean> baseBean) {
                    super.onNext(baseBean);
                    hideLoading();
                    // A successful response whose data is null still ends up on the failure panel
                    // through showGrades.
                    showGrades(baseBean.getData());
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoading();
                    // Errors take the same path as a null reply and show the retry panel.
                    showGrades(null);
                }
            });
    }

    /**
     * 表格展示
     *
     * @param yVals
     */
    public void drawChart(ArrayList<Entry> yVals, LineChart lineChart) {
        // create a dataset and give it a type

        LineDataSet setComp1 = new LineDataSet(yVals, "");
        // The chart draws one linear series in a single color, with small solid points, no value
        // labels and the area under the line filled with a drawable.
        setComp1.setCircleRadius(1.0f);
        setComp1.setDrawCircleHole(false);
        setComp1.setCircleColor(ResourceUtils.getColor(R.color.color_60C3B9));
        setComp1.setColor(ResourceUtils.getColor(R.color.color_60C3B9)); //设置线的颜色
        setComp1.setLineWidth(2f); //设置线宽
        setComp1.setMode(LineDataSet.Mode.LINEAR);
        setComp1.setDrawValues(false);
        setComp1.setDrawFilled(true);
        Drawable drawable = ResourceUtils.getResources().getDrawable(R.drawable.btn_line);
        setComp1.setFillDrawable(drawable);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(setComp1);
        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // set data 显示数据
        lineChart.setData(data);
        // invalidate makes the chart redraw with the new data.
        lineChart.invalidate();
    }

    /************
     * 适配器
     ***********/
    private class GradesAdapter extends BaseMultiItemQuickAdapter<ListMultipleBean, BaseViewHolder> {
        /**
         * Registers one layout for each of the item types that showGrades produces: 1 for the
         * header, 2 for an exam row and 3 for the empty row.
         */
        public GradesAdapter(List<ListMultipleBean> data) {
            super(data);
            addItemType(1, R.layout.item_grades_header);
            addItemType(2, R.layout.item_grades);
            addItemType(3, R.layout.item_empty);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, ListMultipleBean item) {
            // The switch uses the holder's view type, and any type other than 1–3 is left unbound.
            switch (baseViewHolder.getItemViewType()) {
                case 1: {
                    // 头部
                    bindHeader(baseViewHolder, item);
                }
                break;
                case 2: {
                    // 数据
                    bindExamScore(baseViewHolder, item);
                }
                break;
                case 3: {
                    // 空布局
                    bindEmptyItem(baseViewHolder, item);
                }
                break;
            }

        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }


    @Override
    protected void initViews() {
        // The saved level and province ids are read once here and reused by every later loadGrades
        // call.
        provinceId = SpUtils.getInt("join_exam_provice", -1);
        levelId = SpUtils.getInt("join_exam_level", -1);
        adapter = new GradesAdapter(items);
        // A six-column grid is used; the span lookup below reads each item's own span size from
        // items.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6);
        listGrades.setLayoutManager(layoutManager);
        adapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager manager, int viewType, int position) {
                // The position indexes items directly, which matches the adapter's data because
                // this fragment adds no header views to the adapter.
                return items.get(position).getSpanSize();
            }
        });
        // The adapter must exist before loadData runs, because showGrades calls
        // notifyDataSetChanged on it.
        listGrades.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_grades;
    }

    @OnClick({R.id.ll_grades_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_grades_bottom:
                // 模拟考试
                if (canStartExam()) {
                    openActivity(StartMoniKaoshiActivity.class);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.mds_tips1));
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        loadGrades();
    }
}

/*
 * Lets the user pick an exam course from a three-level catalog fetched from the API. Main subjects
 * appear in a left list. For the selected one, its sub-subject headers and their courses appear in
 * a six-column grid on the right. initData wires both lists and the search box, then loadSubjects
 * fills totalSubjects and calls showSubjectList, which rebuilds rightItems (the rows shown) and
 * childItems (every course row, kept so collapsed groups can be restored). Typing replaces the
 * grid with matching courses from all main subjects, and clearing the text rebuilds the grouped
 * view; tapping a course saves the choice to preferences and either opens the main screen or
 * notifies subscribers and closes.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.adapter.SelectSubjectLeftAdapter;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.TotalSubjectBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.base.ListMultipleBean;

import event.EventMessage;
import event.EventType;
import app.network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import observer.ApiObserver;
import utils.GsonUtils;
import utils.ResourceUtils;
import utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
 * 选择考试科目
 */
public class SelectSubjectActivity extends BaseActivity {

    @BindView(R.id.list_select_subject_left)
    RecyclerView listSelectSubjectLeft;
    @BindView(R.id.list_select_subject_right)
    RecyclerView listSelectSubjectRight;
    @BindView(R.id.et_select_subject_search)
    EditText etSelectSubjectSearch;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_no_data)
    TextView btnNoData;
    private SelectSubjectLeftAdapter leftAdapter;

    private SubjectAdapter rightAdapter;

    /**
     * Position of the highlighted main subject in totalSubjects; showSubjectList indexes with it,
     * so it must be in range once data has loaded.
     */
    private int selectedIndex = 0;

    /**
     * The right adapter's backing list, so it is always cleared and refilled in place, never
     * replaced; it holds group header rows each followed by their course rows, or only search hits
     * while a query is active.
     */
    private ArrayList<ListMultipleBean> rightItems = new ArrayList<>();
    /**
     * Every course row of the current main subject, including rows hidden by a collapsed group;
     * expandGroup copies rows back from here, and filterSubjects treats a non-empty list as proof
     * that a load succeeded.
     */
    private ArrayList<ListMultipleBean> childItems = new ArrayList<>();


    /**
     * Taken from the "isStart" intent extra; chooses the first-run branch when a course is tapped.
     */
    private boolean isStart;

    /**
     * Course level from the intent, -1 when absent; after loading, the first main subject
     * containing a course of this level is preselected.
     */
    private int level;

    //总科目数据
    private ArrayList<TotalSubjectBean> totalSubjects = new ArrayList<>();

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_subject;
    }




    @Override
    public void preInit() {
        super.preInit();
        setStatusBarTransparent();
    }

    @Override
    protected void initData() {
        isStart = getIntent().getBooleanExtra("isStart",false);
        level = getIntent().getIntExtra("level",-1);

        leftAdapter = new SelectSubjectLeftAdapter(this,totalSubjects);
        listSelectSubjectLeft.setLayoutManager(new LinearLayoutManager(this));
        listSelectSubjectLeft.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new SelectSubjectLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Integer pos) {
                // The Integer position is unboxed for the comparison; tapping the already selected
                // subject does nothing, so the grid keeps its expanded or collapsed groups.
                if(selectedIndex != pos){
                    selectedIndex = pos;
                    showSubjectList();
                }
            }
        });

        rightAdapter = new SubjectAdapter(rightItems);
        // Six spans per row let header rows take the full width while course rows take half,
        // giving two courses per row; each row's span comes from its bean through the lookup
        // below.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 6);
        listSelectSubjectRight.setLayoutManager(mLayoutManager);
        rightAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(@NonNull GridLayoutManager gridLayoutManager, int viewType, int position) {
                // Reads rightItems directly, which matches the adapter's rows only because that
                // same list was passed to the adapter's constructor.
                return rightItems.get(position).getSpanSize();
            }
        });

        listSelectSubjectRight.setAdapter(rightAdapter);

        etSelectSubjectSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 调用方法以根据输入筛选科目
                filterSubjects();
            }
        });
        // 开始加载数据
        loadSubjects();
    }

    // 根据输入的内容筛选科目并显示匹配的目录项
    private void filterSubjects() {
        String searchText = etSelectSubjectSearch.getText().toString(); // 获取输入框中的搜索文本
        // An empty query returns to the grouped view of the selected main subject; otherwise the
        // search covers every main subject, not just the selected one.
        if (!searchText.isEmpty()){
            rightItems.clear();
            // 遍历所有主要科目
            for (TotalSubjectBean mainSubject : totalSubjects) {
                List<TotalSubjectBean.TwoDataBean> subSubjects = mainSubject.getDataList();
                if (subSubjects != null) {
                    // 遍历每个主要科目的子科目
                    for (TotalSubjectBean.TwoDataBean subSubject : subSubjects) {
                        List<TotalSubjectBean.TwoDataBean.ThreeDataBean> courses = subSubject.getDataList();
                        if (courses != null) {
                            // 遍历每个子科目中的课程
                            for (int index = 0; index < courses.size(); index++) {
                                // Matching is a plain case-sensitive substring test, and null
                                // lists are skipped at each level; each hit's index is its
                                // position among the results, so hits alternate between the two
                                // columns.
                                TotalSubjectBean.TwoDataBean.ThreeDataBean course = courses.get(index);
                                // 检查课程名称是否包含搜索文本
                                if (course.getCourseName().contains(searchText)) {
                                    // 如果课程名称匹配，则创建一个新的ListMultipleBean，表示该课程项
                                    ListMultipleBean itemBean = new ListMultipleBean<>(2, 3);
                                    // Index is the course's position in the result list;
                                    // bindSubjectItem uses it to pick the left or right column.
                                    itemBean.setIndex(rightItems.size()); // 设置课程项的索引
                                    itemBean.setObject(course); // 将课程对象设置到该项中
                                    rightItems.add(itemBean); // 将该课程项添加到右侧列表中
                                }
                            }
                        }
                    }
                }
            }

            // 若rightItems中有匹配的科目项，显示右侧的列表
            if (rightItems.size() > 0) {
                listSelectSubjectLeft.setVisibility(View.GONE); // 隐藏左侧列表
                listSelectSubjectRight.setVisibility(View.VISIBLE); // 显示右侧列表
                llNoData.setVisibility(View.GONE); // 隐藏无数据提示
                rightItems.get(rightItems.size() - 1).setEnd(true); // 设置最后一项为结束项
                rightAdapter.notifyDataSetChanged(); // 刷新右侧列表的数据
            } else {
                // 如果没有找到匹配项，显示无数据提示
                listSelectSubjectLeft.setVisibility(View.GONE);
                listSelectSubjectRight.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                ivNoData.setImageResource(R.drawable.ic_xietong_shuju);
                tvNoData.setText("没有找到结果哦！");
                // The button stays hidden because there is nothing to retry; the empty-query
                // branch below makes it visible again before showing the load-failure state.
                btnNoData.setVisibility(View.GONE);
            }

        }else {
            // A non-empty childItems means data was loaded, so the grouped view can be rebuilt;
            // otherwise the screen falls back to the retry state.
            if (childItems.size()>0){
                showSubjectList();
            }else {
                btnNoData.setVisibility(View.VISIBLE);
                showEmptyState();
            }
        }
    }

    // 从API加载科目数据
    private void loadSubjects() {
        showCancelableLoading(ResourceUtils.getString(R.string.loading_msg));
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 188);
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks below can change views directly.
        ApiClient.getInstance().getApiService().getThreeCatalog(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<ArrayList<TotalSubjectBean>>>() {
                    @Override
                    public void onNext(BaseBean<ArrayList<TotalSubjectBean>> baseBean) {
                        super.onNext(baseBean);
                        dismissLoading();
                        ArrayList<TotalSubjectBean> cities = baseBean.getData();
                        // Null or empty data is handled like a failure and shows the retry state.
                        if (cities != null && !cities.isEmpty()) {
                            // Fills the list the left adapter shows, replacing an earlier load. The
                            // left list is redrawn only through showSubjectList.
                            totalSubjects.clear();
                            totalSubjects.addAll(cities);
                            // 遍历所有科目的数据，判断是否有匹配的 `level` 数据
                            for (int i = 0; i < totalSubjects.size(); i++) {
                                TotalSubjectBean totalSubjectBean = totalSubjects.get(i);
                                List<TotalSubjectBean.TwoDataBean> twoDataList = totalSubjectBean.getDataList();

                                // 遍历 twoDataList，查找匹配的 level
                                for (int j = 0; j < twoDataList.size(); j++) {
                                    TotalSubjectBean.TwoDataBean twoDataBean = twoDataList.get(j);
                                    List<TotalSubjectBean.TwoDataBean.ThreeDataBean> threeDataList = twoDataBean.getDataList();

                                    for (int k = 0; k < threeDataList.size(); k++) {
                                        // 如果找到匹配的 level
                                        if (level == threeDataList.get(k).getLevel()) {
                                            selectedIndex = i; // 记录对应的索引
                                            showSubjectList(); // 显示科目列表
                                            return; // 找到后直接退出方法
                                        }
                                    }
                                }
                            }

                            // 如果没有找到匹配的 `level` 数据，显示当前选中的科目
                            showSubjectList();
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();

                        // Every error, whatever its type, ends in the same retry state.
                        showEmptyState();
                    }
                });
    }

    // 显示无数据状态
    private void showEmptyState() {
        // Hides both lists and shows the placeholder; its button calls loadSubjects again, which
        // reopens the loading dialog.
        listSelectSubjectLeft.setVisibility(View.GONE);
        listSelectSubjectRight.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        ivNoData.setImageResource(R.drawable.ic_xietong_shuju);
        tvNoData.setText(ResourceUtils.getString(R.string.coach_s542));
        btnNoData.setText(ResourceUtils.getString(R.string.coach_s543));
        btnNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSubjects();
            }
        });
    }


    // 显示科目列表
    private void showSubjectList() {
        listSelectSubjectLeft.setVisibility(View.VISIBLE);
        listSelectSubjectRight.setVisibility(View.VISIBLE);
        llNoData.setVisibility(View.GONE);

        // 更新左侧选中项
        leftAdapter.setSelectedPosition(selectedIndex);
        List<TotalSubjectBean.TwoDataBean> subjects = totalSubjects.get(selectedIndex).getDataList();


        // Both lists are rebuilt from scratch, so every group starts expanded whatever its earlier
        // state.
        childItems.clear();
        rightItems.clear();
        for (int groupIndex = 0; groupIndex < subjects.size(); groupIndex++) {
            // 创建组标题项
            ListMultipleBean groupBean = new ListMultipleBean<>(1, 6);
            groupBean.setParentId(-1); // 标记为父项
            groupBean.setIndex(groupIndex); // 设置组索引
            groupBean.setOpen(true); // 设置为展开状态
            groupBean.setObject(subjects.get(groupIndex).getName()); // 设置组名称
            rightItems.add(groupBean); // 将组项添加到右侧列表

            // 获取该组下的子项（例如科目列表）
            List<TotalSubjectBean.TwoDataBean.ThreeDataBean> subItems = subjects.get(groupIndex).getDataList();

            // 创建子项并添加到对应的组下
            for (int subIndex = 0; subIndex < subItems.size(); subIndex++) {
                // Course rows are type 2 and span three columns; parentId ties each to its
                // header's index, and the index within the group picks the column in
                // bindSubjectItem, e.g. a group of three puts indexes 0 and 2 on the left and 1 on
                // the right.
                ListMultipleBean subBean = new ListMultipleBean<>(2, 3); // 创建子项
                subBean.setParentId(groupIndex); // 设置父项索引
                subBean.setIndex(subIndex); // 设置子项索引
                subBean.setObject(subItems.get(subIndex)); // 设置子项内容

                // 将子项添加到子项列表和右侧显示列表
                childItems.add(subBean);
                rightItems.add(subBean);
            }
        }
        // Marks the last row as the end (a main subject without subjects has none). expandGroup and
        // collapseGroup move this flag when the last row changes.
        if (!rightItems.isEmpty()) {
            rightItems.get(rightItems.size() - 1).setEnd(true);
        }
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Two-type adapter over rightItems: type 1 inflates the group title layout, type 2 the course
     * layout, and convert sends each row to the matching bind method of the activity.
     */
    private class SubjectAdapter extends BaseMultiItemQuickAdapter<ListMultipleBean, BaseViewHolder> {

        public SubjectAdapter(List<ListMultipleBean> data) {
            super(data);
            //绑定item类型
            addItemType(1, R.layout.adapter_select_group_title);
            addItemType(2, R.layout.adapter_select_subject_child);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ListMultipleBean item) {
            switch (holder.getItemViewType()) {
                case 1:
                    bindGroupHeader(holder,item);
                    break;
                case 2:
                    bindSubjectItem(holder,item);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }
    }


    // 绑定组头部项
    private void bindGroupHeader(BaseViewHolder holder,ListMultipleBean item) {
        TextView tvTitle = (TextView) holder.findView(R.id.txt_group_title);
        TextView tvShowHide = (TextView) holder.findView(R.id.tv_show_hide);
        LinearLayout llWrap = (LinearLayout) holder.findView(R.id.ll_wrap);

        // 设置标题
        tvTitle.setText((String)item.getObject());

        // 根据是否展开或收起状态，设置相应的文本
        if (item.isOpen()) {
            tvShowHide.setText("收起");
        } else {
            tvShowHide.setText("展开");
        }

        // 添加点击事件监听器来展开或收起组

        llWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's open flag is read at click time, so each tap toggles; the refresh
                // that follows rebinds the row and updates its label.
                if(item.isOpen()){
                    collapseGroup(item.getIndex());
                }else {
                    expandGroup(item.getIndex());
                }
            }
        });
    }

    // 绑定子项（科目项）
    private void bindSubjectItem(BaseViewHolder holder,ListMultipleBean bean) {
        LinearLayout subjectItem = (LinearLayout) holder.findView(R.id.ll_subject_item);
        TextView tvTitle = (TextView) holder.findView(R.id.txt_title);
        TotalSubjectBean.TwoDataBean.ThreeDataBean item = (TotalSubjectBean.TwoDataBean.ThreeDataBean) bean.getObject();
        // Even indexes get 10 dp outside and 4 dp inside on the left column, odd ones the mirror
        // on the right, leaving an 8 dp gap between columns; recycled rows get all four margins
        // reset each bind.
        int index = bean.getIndex();
        //包裹主体内容
        GridLayoutManager.LayoutParams mLinearParams = (GridLayoutManager.LayoutParams) subjectItem.getLayoutParams();
        //判断横向左右间距
        if (index%2==0){//偶数：左列
            mLinearParams.setMargins(ResourceUtils.dp2px(10), ResourceUtils.dp2px(10), ResourceUtils.dp2px(4), 0);
        } else{//奇数：右列
            mLinearParams.setMargins(ResourceUtils.dp2px( 4), ResourceUtils.dp2px(10), ResourceUtils.dp2px(10), 0);
        }
        subjectItem.setLayoutParams(mLinearParams);
        // 设置课程名称
        tvTitle.setText(item.getCourseName());

        // 添加点击事件监听器到子项
        subjectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Level and recheck flag are stored as strings; the level is parsed back with
                // Integer.valueOf for the integer preference below.
                SelectSubjectBean info = new SelectSubjectBean();
                info.setCourseName(item.getCourseName());
                info.setLevel(String.valueOf(item.getLevel()));
                info.setIsRecheck(String.valueOf(item.getIsRecheck()));

                // First-run path: clears the first-join flag, stores a fixed default city along
                // with the course and several display flags, then finishes this screen and opens
                // MainActivity.
                if (isStart){//初次进入则跳转处理
                    SpUtils.putBoolean(false, "is_first_join");
                    SelectCityBean cityBean = new SelectCityBean();
                    cityBean.setProvinceId("51");
                    cityBean.setProvinceName("四川省");
                    cityBean.setCityId("5101");
                    cityBean.setCityName("成都市");
                    SpUtils.putString(GsonUtils.toJson(cityBean), "select_city_data");
                    SpUtils.putString(GsonUtils.toJson(info), "select_subjcet_data");
                    SpUtils.putInt(1, "is_baoming");
                    SpUtils.putBoolean(true, "is_show_shicao");
                    SpUtils.putInt(1, "is_show_lilun_video");
                    SpUtils.putInt(Integer.valueOf(cityBean.getProvinceId()), "join_exam_provice");
                    SpUtils.putInt(Integer.valueOf(info.getLevel()), "join_exam_level");
                    finishAndNavigate(MainActivity.class);
                }else {
                    // Otherwise only the course and its level are replaced, an event on the
                    // default EventBus tells subscribers the selection changed, and the screen
                    // closes.
                    SpUtils.putString(GsonUtils.toJson(info), "select_subjcet_data");
                    SpUtils.putInt(Integer.valueOf(info.getLevel()), "join_exam_level");
                    EventBus.getDefault().post(new EventMessage(EventType.SELECT_CITY_SUBJECT));
                    onBackPressed();
                }

            }
        });
    }


    // 展开组并显示其子项
    public void expandGroup(int groupIndex) {
        // Clears the end flag on the current last row, since inserted rows may follow it; the flag
        // is set again on whatever row is last afterwards. rightItems must be non-empty here.
        rightItems.get(rightItems.size() - 1).setEnd(false);

        // 找到父项在列表中的位置
        int parentIndex = -1;
        for (int i = 0; i < rightItems.size(); i++) {
            ListMultipleBean item = rightItems.get(i);
            // 如果某一项的 parentId 小于0（组标题）并且其索引等于传入的groupIndex，则认为这是我们要展开的组
            if (item.getParentId() < 0 && groupIndex == item.getIndex()) {
                parentIndex = i;
                item.setOpen(true); // 标记该组为展开状态
                break;  // 找到后跳出循环
            }
        }

        // 获取该组的所有子项
        List<ListMultipleBean> subItems = new ArrayList<>();
        // Courses come from childItems in their original order, so a re-expanded group looks as it
        // did when first built.
        for (int i = 0; i < childItems.size(); i++) {
            ListMultipleBean subItem = childItems.get(i);
            if (groupIndex == subItem.getParentId()) {
                subItems.add(subItem);
            }
        }

        // 将子项添加到父项后面
        rightItems.addAll(parentIndex + 1, subItems);
        rightItems.get(rightItems.size() - 1).setEnd(true);
        // 通知Adapter刷新数据
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the group's course rows from the visible list only; they stay in childItems for
     * expandGroup. Headers survive since their parentId is -1 and group indexes start at 0, e.g.
     * collapsing group 1 in header0, a, header1, b leaves header0, a, header1, with header1 as the
     * end row.
     */
    public void collapseGroup(int groupIndex) {
        rightItems.get(rightItems.size() - 1).setEnd(false);

        // 删除组下的所有子项
        for (Iterator<ListMultipleBean> it = rightItems.iterator(); it.hasNext(); ) {
            ListMultipleBean item = it.next();
            // 如果该项的parentIndex等于groupIndex，删除它（不删除父项本身）
            if (item.getParentId() ==groupIndex) {
                it.remove();
            }
        }

        // 设置组为关闭状态
        for (int i = 0; i < rightItems.size(); i++) {
            ListMultipleBean item = rightItems.get(i);
            // 找到该组并设置其关闭状态
            if (item.getParentId() < 0 && groupIndex == item.getIndex()) {
                item.setOpen(false);
                break;  // 找到该组后退出循环
            }
        }
        rightItems.get(rightItems.size() - 1).setEnd(true);
        // 通知Adapter刷新数据
        rightAdapter.notifyDataSetChanged();
    }




}

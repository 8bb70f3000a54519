/*
 * Runs the mine screen: a user header, counts of wrong, collected and unfinished questions, and
 * entries that open other screens. On each resume it reads the chosen city and subject from
 * SpUtils and counts unfinished questions for them in the local greenDAO table. If the user is
 * logged in, it also loads the wrong and collect counts, the user profile and VIP data from the
 * server. A profile response with data saves the user, redraws the header and then uploads the
 * city and subject choice. loadCollectAndErrorNum, uploadSelection and loadVipInfo read
 * selectedCity or selectedSubject, which onResume sets.
 */
package com.zenreria.app.keweimengtiku.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.base.BaseActivity;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.kaoshi.CollectAndErrorNum;
import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;
import com.zenreria.app.keweimengtiku.bean.pay.VipBean;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.NewErrorAndCollectActivity;
import com.zenreria.app.keweimengtiku.ui.act.lilunkaoshi.SequentialExercisesActivity;
import com.zenreria.app.keweimengtiku.ui.act.me.MeGerenInfoActivity;
import com.zenreria.app.keweimengtiku.ui.act.me.MeMyOrderActivity;
import com.zenreria.app.keweimengtiku.ui.act.me.MeSettingActivity;
import com.zenreria.app.keweimengtiku.view.dialog.ActivationDialog;

import toast.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.GsonUtils;
import utils.SpUtils;
import utils.ResourceUtils;

import dialog.TipDialog;

import observer.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineActivity extends BaseActivity {

    /**
     * Kept so that onDestroy can dismiss the confirm dialog made last.
     */
    private TipDialog confirmDialog;
    /**
     * Made on first use and reused afterwards, so its activation listener is attached once.
     */
    private ActivationDialog activationDialog;

    /**
     * 激活码输入提交
     */
    private void activateCode(String code) {
        // The loading dialog is closed on both outcomes. On a response the server's info text is
        // shown whatever the status, so the wording comes from the server; when the call fails, a
        // fixed failure string is shown instead.
        showCancelableLoading(getString(R.string.activate_loading));
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", code);
        ApiClient.getInstance().getApiService().activateProduct(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        dismissLoading();
                        // 无论成功失败，用服务器返回的 info 提示
                        ToastUtil.show(baseBean.getInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoading();
                        ToastUtil.showRes(R.string.activate_fail);
                    }
                });
    }

    /**
     * 加入考试
     */
    private void joinExam() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The level comes from the stored join_exam_level value, not from selectedSubject; when
        // nothing was stored, -1 is sent.
        paramsMap.put("level", SpUtils.getInt("join_exam_level", -1));
        ApiClient.getInstance().getApiService().resetRecord(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        super.onNext(baseBean);
                        // Status 1 counts as success, and the wrong and collect counts are then
                        // reloaded so the header shows the server's numbers after the reset.
                        if (baseBean.getStatus() == 1) {
                            ToastUtil.showRes(R.string.join_exam_success);
                            // 重新加载统计
                            loadCollectAndErrorNum();
                        } else {
                            ToastUtil.showRes(R.string.join_exam_fail);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showRes(R.string.join_exam_fail);
                    }
                });
    }

    @BindView(R.id.iv_main_me_header)
    CircleImageView ivMainMeHeader;
    @BindView(R.id.tv_main_me_name)
    TextView tvMainMeName;
    @BindView(R.id.tv_main_me_label)
    TextView tvMainMeLabel;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_main_me_header_error)
    TextView tvMainMeHeaderError;
    @BindView(R.id.tv_main_me_header_collect)
    TextView tvMainMeHeaderCollect;
    @BindView(R.id.tv_main_me_header_note)
    TextView tvMainMeHeaderNote;

    /**
     * Both are parsed from SpUtils in onResume and read by the loaders and by uploadSelection.
     */
    private SelectCityBean selectedCity;
    private SelectSubjectBean selectedSubject;
    private QuestionBeanDao questionDao;

    /**
     * Holds the last user loaded here; refreshHeader reads SpUtils again and does not use this
     * field.
     */
    private OneKeyLoginBean.UserBean user;

    //加载收藏和错误题数量
    private void loadCollectAndErrorNum() {
        // Sends the current subject level and province id, and on status 1 writes the wrong and
        // collect counts into the header. A failure leaves the old numbers on screen.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("level", selectedSubject.getLevel());
        paramsMap.put("proviceId", selectedCity.getProvinceId());
        ApiClient.getInstance().getApiService().getWrongAndCollect(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<CollectAndErrorNum>>() {
                    @Override
                    public void onNext(BaseBean<CollectAndErrorNum> baseBeanBaseBean) {
                        super.onNext(baseBeanBaseBean);
                        if (baseBeanBaseBean.getStatus() == 1) {
                            CollectAndErrorNum info = baseBeanBaseBean.getData();
                            // Joining with an empty string turns the number into text, so setText
                            // shows it; passing the int alone would pick setText(int) and treat it
                            // as a string resource id.
                            tvMainMeHeaderError.setText("" + info.getWrongNum());
                            tvMainMeHeaderCollect.setText("" + info.getCollectNum());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The field is filled from the stored user first, so it has a value before the request
        // returns.
        user = GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class);
        HashMap<String, Object> map = new HashMap<>();
        // An empty parameter map is sent; dismissLoading runs only when a response arrives.
        ApiClient.getInstance().getApiService().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<OneKeyLoginBean.UserBean>>() {
                    @Override
                    public void onNext(BaseBean<OneKeyLoginBean.UserBean> baseBean) {
                        super.onNext(baseBean);
                        dismissLoading();
                        if (baseBean.getData() != null) {
                            user = baseBean.getData();
                            // Here the JSON comes first and the key user_info second, the reverse
                            // of the getString call above; the is_login flag is stored the same
                            // way.
                            SpUtils.putString(GsonUtils.toJson(baseBean.getData()), "user_info");
                            SpUtils.putBoolean(true, "is_login");
                            refreshHeader();
                            // uploadSelection runs only after a profile with data arrives, so the
                            // selection is pushed only for a user the server returned.
                            uploadSelection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    /**
     * 上传省市区县和专业选择等级
     */
    private void uploadSelection() {
        // Sends all six province, city and county fields from the stored city choice, plus the
        // level and subject name. The response and any failure are ignored.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("provice", selectedCity.getProvinceName());
        paramsMap.put("proviceId", selectedCity.getProvinceId());
        paramsMap.put("city", selectedCity.getCityName());
        paramsMap.put("cityId", selectedCity.getCityId());
        paramsMap.put("zone", selectedCity.getCountyName());
        paramsMap.put("zoneId", selectedCity.getCountyId());
        paramsMap.put("level", selectedSubject.getLevel());
        paramsMap.put("subjectName", selectedSubject.getCourseName());
        ApiClient.getInstance().getApiService().updateUser(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBeanBaseBean) {
                        super.onNext(baseBeanBaseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    /**
     * 刷新头部
     */
    @Override
    public void onExitLogin() {
        // After the base class handles the logout, the header is redrawn from the stored state.
        super.onExitLogin();
        refreshHeader();
    }

    @Override
    protected void initData() {
        // Only the header is drawn here; the counts and the server loads happen in onResume.
        refreshHeader();
    }

    @Override
    protected void loadVipInfo() {
        // Returns at once when not logged in. Otherwise it sends the subject level and stores the
        // returned list as JSON under VIPBEAN, again value first and key second. A failed call
        // stores nothing.
        if (!isLoggedIn()) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("level", selectedSubject.getLevel());
        ApiClient.getInstance().getApiService().getVipInfo(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<List<VipBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<VipBean>> listBaseBean) {
                        super.onNext(listBaseBean);
                        dismissLoading();
                        SpUtils.putString(GsonUtils.toJson(listBaseBean.getData()), "VIPBEAN"); }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void preInit() {
        super.preInit();
        setStatusBarTransparent();
    }

    @Override
    public void onDestroy() {
        // Dismissing both dialogs keeps a shown dialog from outliving the activity's window, and
        // nulling the fields drops their references to the destroyed activity.
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (activationDialog != null) {
            activationDialog.dismiss();
            activationDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selections are re-read on every resume, so a subject changed on another screen shows
        // here when the user comes back.
        selectedCity = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        selectedSubject = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        tvSubject.setText(selectedSubject.getCourseName());
        questionDao = GreenDaoManager.getInstance().getDaoSession().getQuestionBeanDao();
        // Counts local questions for the chosen province and level whose IsFinish equals 0, the
        // same condition the unfinished entry passes as isFinish 0.
        List<?> list = questionDao.queryBuilder()
                .where(QuestionBeanDao.Properties.ProviceId.eq(selectedCity.getProvinceId()))
                .where(QuestionBeanDao.Properties.Level.eq(selectedSubject.getLevel()))
                .where(QuestionBeanDao.Properties.IsFinish.eq(0)).build().list();

        // The size is turned into a String for the same reason as in loadCollectAndErrorNum.
        if (list != null)
            tvMainMeHeaderNote.setText(list.size() + "");
        // The server loads run only when logged in; a logged-out user sees only the local
        // unfinished count.
        if (isLoggedIn()) {
            loadCollectAndErrorNum();
            loadUserInfo();
            loadVipInfo(); // 登录后再刷VIP
        }
    }

    @OnClick({
            R.id.iv_back,
            R.id.iv_main_me_header,
            R.id.ll_mine_collect,
            R.id.tv_mine_collect,
            R.id.ll_mine_error,
            R.id.tv_mine_error,
            R.id.ll_mine_unfinished,
            R.id.tv_mine_activate,
            R.id.tv_mine_order,
            R.id.tv_mine_material,
            R.id.tv_mine_join_exam,
            R.id.tv_mine_setting,
            R.id.tv_mine_change_subject,
            R.id.tv_main_me_name,
            R.id.tv_main_me_label
    })
    public void onViewClicked(View view) {
        // One Bundle is made per click and filled only by the cases that pass extras.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The collect and error entries share NewErrorAndCollectActivity: isError 2 is passed
            // from the collect entries and 1 from the error entries. Both require
            // hasExamQuestions, and otherwise only a hint is shown.
            case R.id.ll_mine_collect:
            case R.id.tv_mine_collect:
                if (hasExamQuestions()) {
                    bundle.putInt("isError", 2);
                    navigateToWithBundle(NewErrorAndCollectActivity.class, bundle);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
                break;
            case R.id.ll_mine_error:
            case R.id.tv_mine_error:
                if (hasExamQuestions()) {
                    bundle.putInt("isError", 1);
                    navigateToWithBundle(NewErrorAndCollectActivity.class, bundle);
                } else {
                    ToastUtil.show(ResourceUtils.getString(R.string.no_questions_tips));
                }
                break;
            case R.id.ll_mine_unfinished:
                // The typeExam and isFinish extras are passed to SequentialExercisesActivity;
                // isFinish 0 matches the filter behind the unfinished count.
                bundle.putInt("typeExam", 15);
                bundle.putInt("isFinish", 0);
                navigateToWithBundle(SequentialExercisesActivity.class, bundle);
                break;
            case R.id.tv_mine_setting:
                navigateTo(MeSettingActivity.class);
                break;
            // The profile, order, join exam and activation entries all send a logged-out user to
            // LoginWechatActivity instead.
            case R.id.iv_main_me_header: // 个人信息
            case R.id.tv_main_me_name:
            case R.id.tv_main_me_label:
                if (isLoggedIn()) {
                    navigateTo(MeGerenInfoActivity.class);
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
                break;
            case R.id.tv_mine_order: // 我的订单
                if (isLoggedIn()) {
                    navigateTo(MeMyOrderActivity.class);
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
                break;
            case R.id.tv_mine_join_exam: // 加入考试
                if (isLoggedIn()) {
                    // A new TipDialog is made on each tap and stored in the field; confirm calls
                    // joinExam and then dismisses, and the request's result arrives later on the
                    // main thread.
                    confirmDialog = new TipDialog(this, getString(R.string.join_exam_title),
                            getString(R.string.join_exam_content), getString(R.string.join_exam_confirm), getString(R.string.join_exam_cancel));
                    confirmDialog.show();
                    confirmDialog.setOnButtonClickListener(new TipDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            // 确认加入
                            joinExam();
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
                break;
            case R.id.tv_mine_activate:
                if (isLoggedIn()) {
                    if (activationDialog == null) {
                        activationDialog = new ActivationDialog(this, new ActivationDialog.OnActivateListener() {
                            @Override
                            public void onActivate(String code) {
                                activateCode(code);
                            }
                        });
                    }
                    // reset runs before every show, and show is skipped when the dialog is already
                    // on screen.
                    activationDialog.reset();
                    if (!activationDialog.isShowing()) {
                        activationDialog.show();
                    }
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
                break;
            case R.id.tv_mine_material:
                navigateTo(ReceiveMaterialActivity.class);
                break;
            case R.id.tv_mine_change_subject:
                navigateTo(SelectSubjectActivity.class);
                break;
        }
    }
    /**
     * Reads the stored user each time. With a logged-in user it loads the avatar with Glide, using
     * the default avatar while loading or on error, and shows the name and signature. Otherwise it
     * shows the default avatar and the default name and label strings.
     */
    public void refreshHeader() { //判断登录
        OneKeyLoginBean.UserBean user = GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class);
        if (isLoggedIn() && user != null) {
            Glide.with(this)
                    .load(user.getUserImg())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_default_avatar)
                    .error(R.mipmap.ic_default_avatar)
                    .into(ivMainMeHeader);
            tvMainMeName.setText(user.getName());
            tvMainMeLabel.setText(user.getSignature());
        } else {
            Glide.with(this)
                    .load(R.mipmap.ic_default_avatar)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_default_avatar)
                    .error(R.mipmap.ic_default_avatar)
                    .into(ivMainMeHeader);
            tvMainMeName.setText(ResourceUtils.getString(R.string.mine_name_default));
            tvMainMeLabel.setText(ResourceUtils.getString(R.string.mine_label_default));
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }
}

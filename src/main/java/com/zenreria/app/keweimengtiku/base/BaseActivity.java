/*
 * Base for the app's screens. onCreate runs preInit, sets the layout, binds views, registers the
 * activity with AppManager and EventBus, then calls initData; onDestroy undoes these steps and
 * cancels this activity's requests. EventBus messages arrive in onMessageEvent and go to
 * overridable hooks, several of which refresh VIP data through loadVipInfo. Shared helpers cover
 * loading dialogs, navigation, status bar styling, checks on SpUtils-stored state (login, VIP,
 * joined exam) and the network chains for WeChat login and order creation, which share keys such
 * as "select_subjcet_data", "VIPBEAN" and "is_login".
 */
package com.zenreria.app.keweimengtiku.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenreria.app.keweimengtiku.R;
import com.zenreria.app.keweimengtiku.bean.BannerBean;
import com.zenreria.app.keweimengtiku.bean.SelectCityBean;
import com.zenreria.app.keweimengtiku.bean.SelectSubjectBean;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;
import com.zenreria.app.keweimengtiku.bean.login.AccessTokenBean;
import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;
import com.zenreria.app.keweimengtiku.bean.login.WXUserInfoBean;
import com.zenreria.app.keweimengtiku.bean.pay.CreateOrderBean;
import com.zenreria.app.keweimengtiku.bean.pay.VipBean;
import com.zenreria.app.keweimengtiku.greendao.GreenDaoManager;
import com.zenreria.app.keweimengtiku.greendao.QuestionBeanDao;
import com.zenreria.app.keweimengtiku.ui.act.BaseWebViewActivity;
import com.zenreria.app.keweimengtiku.ui.act.LoginWechatActivity;
import com.zenreria.app.keweimengtiku.ui.act.MyVipMemberActivity;
import com.zenreria.app.keweimengtiku.ui.act.VipMemberActivity;
import com.zenreria.app.keweimengtiku.ui.act.video.PlayVideoActivity;
import com.qiniu.android.utils.StringUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import app.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import toast.ToastUtil;

import event.EventMessage;
import event.EventType;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ApiObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

import utils.AppManager;
import utils.GsonUtils;
import utils.LoadingDialogUtils;
import utils.LogUtils;
import utils.SpUtils;
import utils.WxPayUtils;
import utils.ResourceUtils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * ButterKnife handle created in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Set by cancelLoading and checked when a delayed loading dialog is about to appear.
     */
    private boolean loadingCancelled = false;

    /**
     * Registered as a field initializer, during construction, because the Activity Result API
     * requires registration before the activity starts. Results go to onActivityResultReceived
     * with the data and result code.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            //页面返回时
            onActivityResultReceived(result.getData(), result.getResultCode());
        }
    });

    /**
     * Activity结果接受返回数据
     */
    public void onActivityResultReceived(Intent data, int result) {

    }

    /**
     * Called at the end of onCreate, after view binding and EventBus registration, so subclasses
     * can use bound views and events here.
     */
    protected abstract void initData();

    /**
     * Layout passed to setContentView before ButterKnife binds, so every bound id must exist in
     * it.
     */
    protected abstract int getLayoutId();

    /**
     * Runs before setContentView, so window setup that must come before the content goes here.
     */
    public void preInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preInit();
        setContentView(getLayoutId());
        // Binding has to follow setContentView, because the lookups search the content view that
        // was just inflated.
        unbinder = ButterKnife.bind(this);
        //添加Activity到堆栈
        AppManager.getInstance().addActivity(this);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        dismissLoading();
        // Both skip a finishing activity; its own dialog still goes, another screen's stays.
        LoadingDialogUtils.getInstance().dismiss(this);
        super.onDestroy();
        //从栈中移除该Activity
        AppManager.getInstance().removeActivity(this);
        //取消请求
        ApiClient.getInstance().cancel(this);
        // Clears the bound view fields. unbinder is null if onCreate never reached binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Stops events reaching a destroyed activity and lets EventBus drop its reference.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * EventBus delivers this on the main thread. Payloads are Object[] with fixed positions per
     * type: for example WX_LOGIN carries {Boolean status, String phone} and FINISH_ONE_EXAM
     * carries {Integer, QuestionBean, Boolean}. Any other shape throws ClassCastException, and a
     * null Boolean or Integer fails on unboxing. Types without a case, such as PAY_RESULT, are
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.type) {
            case WX_LOGIN:
                Object[] wxLogin = (Object[]) message.data;
                onWxLoginResult((Boolean) wxLogin[0], (String) wxLogin[1]);
                break;
            case LOGIN_SUCCESS:
                //处理登录成功事件(看自己需求)
                onLoginSuccess();
                break;
            case LOGIN_WECHAT_SUECCESS_TO_LOGIN_PHONE:
                //跳转到手机号登录页面
                onWechatLoginToPhone();
                break;
            case EXIT_LOGIN:
                //处理登录成功退出事件(看自己需求)
                onExitLogin();
                break;
            case PAY_STATUS:
                onPayStatus((Integer) ((Object[]) message.data)[0]);
                break;
            case SELECT_CITY_SUBJECT:
                //处理科目选择事件(看自己需求)
                onSelectCitySubject();
                break;
            case FINISH_ONE_EXAM:
                Object[] data = (Object[]) message.data;
                onFinishOneExam((Integer) data[0], (QuestionBean) data[1], (Boolean) data[2]);
                break;
            case KAOSHI_DIALOG:
                //处理弹窗事件(看自己需求)
                Object[] kaoshiData = (Object[]) message.data;
                onBannerDialog((BannerBean) kaoshiData[0]);
                break;
            case BAOMING_DIALOG:
                //处理弹窗事件(看自己需求)
                Object[] baomingData = (Object[]) message.data;
                onBannerDialog((BannerBean) baomingData[0]);
                break;
            // DESTORY_LOGIN is handled the same way as EXIT_LOGIN.
            case DESTORY_LOGIN:
                //处理登录成功退出事件(看自己需求)
                onExitLogin();
                break;
        }
    }

    public void onWechatLoginToPhone() {

    }

    //根据是否能登录成功刷新页面
    public void onWxLoginResult(boolean status, String phone) {
        // Only a successful login refreshes VIP data; phone is not used here.
        if (status) {
            loadVipInfo();
        }
    }

    //登录成功处理
    public void onLoginSuccess() {
        // Every registered BaseActivity receives LOGIN_SUCCESS, so each one that does not override
        // this hook starts its own VIP request.
        loadVipInfo();
    }

    //退出登录处理
    public void onExitLogin() {
    }

    public void onPayStatus(int type) {
    }

    //选择科目处理
    public void onSelectCitySubject() {
        loadVipInfo();
    }

    //考试结束处理
    public void onFinishOneExam(int examType, QuestionBean bean, boolean isJoinEaxm) {
    }

    //根据弹窗类型处理
    public void onBannerDialog(BannerBean bean) {
    }

    //根据banner类型进行跳转
    public void handleBannerClick(BannerBean bean) {
        // Picks the destination by native type. Type 1 opens the URL in BaseWebViewActivity and
        // type 2 plays it in PlayVideoActivity, with isAsc taken from the full-screen flag; both
        // get an empty title. Type 3 opens a VIP or login screen, and any other value does
        // nothing.
        Bundle bundle = new Bundle();
        switch (bean.getNativeType()) {
            case 1:
                bundle.putString("url", bean.getUrl());
                bundle.putString("title", "");
                navigateToWithBundle(BaseWebViewActivity.class, bundle);
                break;
            case 2:
                bundle.putString("url", bean.getUrl());
                bundle.putString("title", "");
                bundle.putInt("isAsc", bean.getIsFullScreen());
                navigateToWithBundle(PlayVideoActivity.class, bundle);
                break;
            case 3:
                // A logged-in user with a VIP of type 1 or 2 for the selected level gets the
                // membership page, and other logged-in users get the purchase page; logged-out
                // users go to login.
                if (isLoggedIn()) {
                    if (isVipForType(1) || isVipForType(2)) {
                        navigateTo(MyVipMemberActivity.class);
                    } else {
                        navigateTo(VipMemberActivity.class);
                    }
                } else {
                    navigateTo(LoginWechatActivity.class);
                }
                break;
        }
    }

    //沉浸式状态栏
    public void setStatusBarTransparent() {
        // From Lollipop, content is laid out under the status bar, the translucent flag is cleared
        // and the window draws the bar background itself as transparent. From Marshmallow,
        // LIGHT_STATUS_BAR also requests dark status icons. Older versions fall back to the
        // translucent status flag.
        Window window = getWindow();
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View view = window.getDecorView();
            int option;
            if (currentVersion >= Build.VERSION_CODES.M) {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            view.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
        }
        //去除状态栏的半透明遮罩颜色
        if (currentVersion >= Build.VERSION_CODES.N) {
            // Reaches a hidden DecorView field by reflection. If the class or field is absent or
            // inaccessible, the exception is only printed and the bar keeps the system tint.
            try {
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    //返回键处理
    @Override
    public void onBackPressed() {
        // Back finishes the activity directly instead of running the superclass back handling.
        finish();
    }

    //封装loading
    public void showLoading(String text) {
        // Each loading helper does nothing while the activity is finishing, so no dialog opens for
        // a window that is going away.
        if (!isFinishing()) {
            LoadingDialogUtils.getInstance().show(this, text, false);
        }
    }

    public void dismissLoading() {
        if (!isFinishing()) {
            LoadingDialogUtils.getInstance().dismiss();
        }
    }

    public void cancelLoading() {
        if (!isFinishing()) {
            // The flag is set before dismissing, so a showDelayedLoading callback still pending
            // will not open the dialog afterwards.
            loadingCancelled = true;
            LoadingDialogUtils.getInstance().dismiss();
        }
    }

    public void showCancelableLoading(String text) {//是否可以取消显示
        if (!isFinishing()) {
            LoadingDialogUtils.getInstance().show(this, text, true);
        }
    }

    public void showDelayedLoading(final String text) {
        if (!isFinishing()) {
            // Posts to the main looper, so the dialog appears on the UI thread one second later.
            // It is skipped if cancelLoading ran or the activity began finishing within that
            // second. A dismissLoading call within that second does not set the flag, so it does
            // not stop the dialog.
            Handler handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingCancelled && !isFinishing()) {
                        LoadingDialogUtils.getInstance().show(BaseActivity.this, text, false);
                    }
                }
            }, 1000);
        }
    }

    //判断是否有等级类型的VIP
    public boolean isVipForType(Integer type) {
        // Returns false when no subject is saved. Otherwise the subject's String level is parsed,
        // and the list cached under "VIPBEAN" by loadVipInfo must hold an entry with that level
        // and the given type. Example: level "2" with cache [{level 2, type 1}] gives true for
        // type 1 and false for type 2; a missing or empty cache gives false.
        SelectSubjectBean selectSubjectBean = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        if (selectSubjectBean == null) {
            return false;
        }
        int level = Integer.parseInt(selectSubjectBean.getLevel());
        String vipListStr = SpUtils.getString("VIPBEAN", null);
        if (!StringUtils.isNullOrEmpty(vipListStr)) {
            List<VipBean> vipList = GsonUtils.fromJsonList(vipListStr, VipBean.class);
            if (vipList != null && vipList.size() != 0) {
                for (VipBean vipBean : vipList) {
                    if (vipBean.getLevel() == level && vipBean.getType() == type.intValue()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //创建页脚的Loading
    public ClassicsFooter createClassicsFooter() {
        // Footer for SmartRefreshLayout lists with a 16dp title.
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setTextSizeTitle(TypedValue.COMPLEX_UNIT_DIP, 16);
        return classicsFooter;
    }

    //创建页头的Loading
    public ClassicsHeader createClassicsHeader() {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setTextSizeTitle(TypedValue.COMPLEX_UNIT_DIP, 16);
        classicsHeader.setTextSizeTime(TypedValue.COMPLEX_UNIT_DIP, 14);
        return classicsHeader;
    }

    //判断是否报了当前科目下的考试
    public boolean hasExamQuestions() {
        // True when the local greenDAO question table has at least one row matching both the
        // province and the level saved under "join_exam_provice" and "join_exam_level". Both
        // default to -1 when unsaved, so then only rows stored with -1 match.
        boolean flag = false;
        AbstractDao dao = GreenDaoManager
                .getInstance()
                .getDaoSession()
                .getQuestionBeanDao();

        int proviceId = SpUtils.getInt("join_exam_provice", -1);
        int level = SpUtils.getInt("join_exam_level", -1);

        List<QuestionBean> questionBeans = dao.queryBuilder()
                .where(QuestionBeanDao.Properties.ProviceId.eq(proviceId))
                .where(QuestionBeanDao.Properties.Level.eq(level))
                .build().list();

        if (questionBeans.size() > 0) {
            flag = true;
        }
        return flag;
    }

    //判断是否登录
    public boolean isLoggedIn() {
        // Login state is only the "is_login" flag, which loginWithWechatUser sets to true; it
        // reads false when never set.
        return SpUtils.getBoolean("is_login", false);
    }

    //页面跳转
    protected void navigateTo(Class<?> clazz) {
        navigateToWithBundle(clazz, null);
    }

    //带数据的跳转
    public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
        // Skips navigation while finishing; a null bundle starts the screen without extras.
        if (!isFinishing()) {
            Intent intent = new Intent(this, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    //用于获取返回数据的跳转
    protected void navigateForResult(Class<?> clazz, Bundle bundle) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Started through the launcher, so the result comes back to onActivityResultReceived.
            activityResultLauncher.launch(intent);
        }
    }

    //跳转并关闭当前页面
    public void finishAndNavigate(Class<?> clazz) {
        finishAndNavigateWithBundle(clazz, null);
    }

    //带数据的
    public void finishAndNavigateWithBundle(Class<?> clazz, Bundle bundle) {
        // navigateToWithBundle runs before finish() because it refuses to start anything once
        // isFinishing is true.
        if (!isFinishing()) {
            navigateToWithBundle(clazz, bundle);
            finish();
        }
    }

    //获取微信access_token
    public void requestWechatAccessToken(String code) {
        // First step of WeChat login: trades the authorization code for an access token and
        // openid. fetchWechatUserInfo then loads the profile, and loginWithWechatUser signs in
        // with the app server. Every call runs on the IO scheduler and delivers on the main
        // thread; a failure at any step dismisses loading and shows the login-failure toast.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", "YOUR_WECHAT_APP_ID");
        map.put("secret", "YOUR_WECHAT_APP_SECRET");
        map.put("code", code);
        map.put("grant_type", "authorization_code");
        ApiClient.getInstance().getApiService().getAccessToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AccessTokenBean>() {
                    @Override
                    public void onNext(AccessTokenBean accessTokenBean) {
                        super.onNext(accessTokenBean);
                        LogUtils.d("wxlogin", ":::onNext");
                        fetchWechatUserInfo(accessTokenBean.getAccess_token(), accessTokenBean.getOpenid());
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtils.d("wxlogin", ":::onError");
                        dismissLoading();
                        ToastUtil.show(ResourceUtils.getString(R.string.wx_login_fail));
                    }
                });
    }

    private void fetchWechatUserInfo(String access_token, String openid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("openid", openid);
        ApiClient.getInstance().getApiService().getWxUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<WXUserInfoBean>() {
                    @Override
                    public void onNext(WXUserInfoBean wxUserInfoBean) {
                        super.onNext(wxUserInfoBean);
                        loginWithWechatUser(wxUserInfoBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        ToastUtil.show(ResourceUtils.getString(R.string.wx_login_fail));
                    }
                });
    }

    private void loginWithWechatUser(WXUserInfoBean userInfoBean) {
        // Sends the WeChat profile with the city and subject picked earlier, so both must be
        // saved. "is_baoming" defaults to 2 when unsaved, and the phone is added only when
        // "login_phone" is non-empty.
        SelectCityBean selectCityBean = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        SelectSubjectBean selectSubjectBean = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        int isSign = SpUtils.getInt("is_baoming", 2);
        Map map = new HashMap();
        map.put("name", userInfoBean.getNickname());
        map.put("wechat", userInfoBean.getOpenid());
        map.put("unionId", userInfoBean.getUnionid());
        map.put("appType", 188);
        map.put("userImg", userInfoBean.getHeadimgurl());
        map.put("level", selectSubjectBean.getLevel());
        map.put("proviceId", selectCityBean.getProvinceId());
        map.put("cityId", selectCityBean.getCityId());
        map.put("terminal", "APP");
        map.put("zoneId", selectCityBean.getCountyId());
        map.put("isSign", isSign);
        String phone = SpUtils.getString("login_phone", "");
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }

        ApiClient.getInstance().getApiService().newWechatSignInUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<OneKeyLoginBean>>() {
                    @Override
                    public void onNext(BaseBean<OneKeyLoginBean> baseBean) {
                        super.onNext(baseBean);
                        dismissLoading();
                        // Response type -1 gets no toast, while 2 and 3 only show the success
                        // toast. Type 1 stores the user as JSON under "user_info", sets
                        // "is_login", posts LOGIN_SUCCESS and closes this screen through
                        // onBackPressed. Type 4 keeps the WeChat profile under "login_wechat" and
                        // posts the event that onMessageEvent routes to onWechatLoginToPhone.
                        if (baseBean.getData().getType() != -1) {
                            ToastUtil.show(ResourceUtils.getString(R.string.wx_login_success));
                        }
                        if (baseBean.getData().getType() == 1) {
                            // SpUtils.putString and putBoolean take the value first and the key
                            // second.
                            SpUtils.putString(GsonUtils.toJson(baseBean.getData().getUser()), "user_info");
                            SpUtils.putBoolean(true, "is_login");
                            EventBus.getDefault().post(new EventMessage(EventType.LOGIN_SUCCESS));
                            onBackPressed();
                        } else if (baseBean.getData().getType() == 2) {

                        } else if (baseBean.getData().getType() == 3) {

                        } else if (baseBean.getData().getType() == 4) {
                            SpUtils.putString(GsonUtils.toJson(userInfoBean), "login_wechat");
                            EventBus.getDefault().post(new EventMessage(EventType.LOGIN_WECHAT_SUECCESS_TO_LOGIN_PHONE));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        dismissLoading();
                        ToastUtil.show(ResourceUtils.getString(R.string.wx_login_fail));
                    }
                });
    }

    //创建订单
    public void createVipOrder(long commodityId, int type,int shouruType) {
        // Shows a dialog, reads the saved city and subject (both must exist) and sends the order.
        // The "productType" field carries type and the "type" field carries shouruType. When data
        // is present, its prepay id goes to WxPayUtils.pay; null data gives an order-failure
        // toast, and an error only closes the dialog after ApiObserver's own handling.
        showLoading(ResourceUtils.getString(R.string.please_wait));
        SelectCityBean selectCityBean = GsonUtils.fromJson(SpUtils.getString("select_city_data", ""), SelectCityBean.class);
        SelectSubjectBean selectSubjectBean = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("appType", 188);
        params.put("level", selectSubjectBean.getLevel());
        params.put("pid", commodityId);
        params.put("productType", type);
        params.put("proviceId", selectCityBean.getProvinceId());
        params.put("type", shouruType);
        ApiClient.getInstance().getApiService().createOrder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<CreateOrderBean>>() {
                    @Override
                    public void onNext(BaseBean<CreateOrderBean> baseBean) {
                        super.onNext(baseBean);
                        dismissLoading();
                        if (baseBean.getData() != null) {
                            WxPayUtils.pay(BaseActivity.this, baseBean.getData().getPrepayId());
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.order_create_fail));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }


    //加载会员列表
    protected void loadVipInfo() {
        //判断登录
        if (isLoggedIn()) {
            // When logged out nothing runs, and any earlier "VIPBEAN" cache stays. Otherwise it
            // fetches VIPs for the selected level, stores the list as JSON under "VIPBEAN" for
            // isVipForType and posts PAY_RESULT; either outcome dismisses the loading dialog.
            SelectSubjectBean selectSubjectBean = GsonUtils.fromJson(SpUtils.getString("select_subjcet_data", ""), SelectSubjectBean.class);
            Map params = new HashMap();
            params.put("level", selectSubjectBean.getLevel());
            ApiClient.getInstance().getApiService().getVipInfo(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseBean<List<VipBean>>>() {
                        @Override
                        public void onNext(BaseBean<List<VipBean>> vipListBeanBaseBean) {
                            super.onNext(vipListBeanBaseBean);
                            dismissLoading();
                            SpUtils.putString(GsonUtils.toJson(vipListBeanBaseBean.getData()), "VIPBEAN");
                            EventBus.getDefault().post(new EventMessage(EventType.PAY_RESULT));
                        }

                        @Override
                        public void onError(Throwable t) {
                            dismissLoading();
                        }
                    });
        }
    }
}

/*
 * Builds a single shared OkHttp and Retrofit stack and hands out the ApiService proxy made from
 * it. The interceptors added here run in order: the header interceptor, then an inline one, then
 * the body logger. The inline one reroutes WeChat paths and sets the format, token and terminal
 * headers. It also buffers each response and checks its status; on -1 it clears the stored login,
 * posts EXIT_LOGIN and opens the WeChat login screen, yet still returns the response unchanged.
 * Running calls can be cancelled by request tag.
 */
package app.network;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;
import com.zenreria.app.keweimengtiku.ui.act.LoginWechatActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;

import utils.AppManager;
import utils.GsonUtils;
import utils.LogUtils;
import utils.SpUtils;

import event.EventMessage;
import event.EventType;

import interceptor.HeaderInterceptor;

import config.ClientConfig;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局唯一的 ApiClient
 * 正确的引用方法：
 * {@link ApiClient#getInstance()}
 */
public class ApiClient {

    //网络接口
    private ApiService apiService;
    //内部变量
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which happens on
     * the first call here, and class initialisation makes that happen once even across threads.
     */
    public static final ApiClient getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        private static final ApiClient instance = new ApiClient();
    }

    /**
     * Wraps a JSON string as an application/json body, for the ApiService methods that take a raw
     * RequestBody.
     */
    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(json, MediaType.parse("application/json"));
    }

    /**
     * At BODY level it logs request and response lines, headers and full bodies through LogUtils
     * under the myIntercepter tag.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        /**
         * Logger 日志
         *
         * @param message 输出日志
         */
        @Override
        public void log(String message) {
            LogUtils.d("myIntercepter", message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    private ApiClient() {

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        httpBuilder.addInterceptor(new HeaderInterceptor.Builder().add("format", "json").build());

        //header拦截器
        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // A URL is rerouted when it contains access_token or userinfo anywhere, keeping
                // the text from that word on. The userinfo check runs second, so it wins. For
                // example, baseUrl + userinfo?access_token=t&openid=o first becomes oauthUrl +
                // access_token=t&openid=o, then snsUrl + userinfo?access_token=t&openid=o. An
                // empty baseUrl means no rewrite.
                String baseUrl = "";
                Request request = chain.request();
                String url = request.url().toString();
                //微信接口改用微信的域名
                if (url.contains("access_token")) {
                    String method = url.substring(url.indexOf("access_token"));
                    baseUrl = ApiUrls.oauthUrl + method;
                }
                if (url.contains("userinfo")) {
                    String method = url.substring(url.indexOf("userinfo"));
                    baseUrl = ApiUrls.snsUrl + method;
                }


                Request.Builder builder = request.newBuilder();
                if (!TextUtils.isEmpty(baseUrl)) {
                    builder.url(baseUrl);
                }


                // With no stored user, or for a WeChat host, the token is sent as an empty string.
                OneKeyLoginBean.UserBean user = GsonUtils.fromJson(SpUtils.getString("user_info", ""), OneKeyLoginBean.UserBean.class);
                // header() replaces any earlier value under the same name, so format, token and
                // terminal each carry one value.
                Request build = builder.header("format", "json")
                        .header("token", user == null || !TextUtils.isEmpty(baseUrl) ? "" : user.getToken())
                        .header("terminal", "APP")
                        .method(request.method(), request.body()).build();

                // The logger sits after this interceptor, so it logs the rewritten URL and these
                // headers.
                Response response = chain.proceed(build);

                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.getBuffer();
                Charset charset = utf8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(utf8);
                }
                // Reading a clone leaves the buffered bytes in place; reading the buffer itself
                // would consume them, and Retrofit's Gson converter would then get an empty body.
                // The charset stays UTF-8 unless Content-Type names another.
                String rspJson = buffer.clone().readString(charset);
                // Every response, WeChat ones included, is parsed as BaseBean only to read its
                // status.
                BaseBean baseBean = GsonUtils.fromJson(rspJson, BaseBean.class);
                //状态为-1时清除登录信息并跳转登录页
                if (baseBean != null && baseBean.getStatus() == -1) {

                    // The response is still returned below, so the caller's subscriber also
                    // receives this -1 body.
                    SpUtils.putString("", "user_info");
                    SpUtils.putBoolean(false, "is_login");
                    SpUtils.putString("", "VIPBEAN");
                    EventBus.getDefault().post(new EventMessage(EventType.EXIT_LOGIN));

                    Activity activity = AppManager.getInstance().currentActivity();
                    if (activity != null) {
                        // CLEAR_TOP finishes activities above an existing LoginWechatActivity
                        // instead of stacking a second one. With no current activity, only the
                        // stored state is cleared.
                        Intent intent = new Intent(activity, LoginWechatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }

                }

                return response;
            }
        });


        //日志、超时
        httpBuilder.addInterceptor(loggingInterceptor);
        // The timeouts are set after ClientConfig.apply, so 30 seconds for connect and read are
        // the final values on the builder it returns.
        okHttpClient = ClientConfig.getInstance().apply(httpBuilder)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The RxJava2 adapter lets ApiService methods return Flowable, and relative paths resolve
        // against ApiUrls.baseUrl.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Cancels each queued or running call whose request tag, set with Request.Builder.tag, equals
     * the given one; a null tag does nothing.
     */
    public void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (okHttpClient.dispatcher().getClass()) {
            for (Call call : okHttpClient.dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }

            for (Call call : okHttpClient.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    public void cancel(Object tag) {
        cancelByTag(tag);
    }


    /**
     * Returns the one proxy built in the constructor, shared by all callers.
     */
    public ApiService getApiService() {

        return apiService;
    }

}

/*
 * Declares the server endpoints as a Retrofit interface; ApiClient turns it into one shared proxy
 * whose calls run on its OkHttp client. Each method returns a Flowable through the RxJava2
 * adapter, and the request is only sent once that Flowable is subscribed. Paths are relative and
 * resolve against ApiUrls.baseUrl, except access_token and userinfo, which ApiClient's interceptor
 * reroutes to the WeChat hosts. Every reply except those two WeChat ones is wrapped in BaseBean,
 * whose status the interceptor checks.
 */
package app.network;

import com.zenreria.app.keweimengtiku.bean.BannerBean;
import com.zenreria.app.keweimengtiku.bean.CheackUpdateBean;
import com.zenreria.app.keweimengtiku.bean.DouyinInfo;
import com.zenreria.app.keweimengtiku.bean.ExamCollectAndErrorInfo;
import com.zenreria.app.keweimengtiku.bean.ExamRule;
import com.zenreria.app.keweimengtiku.bean.GetProviceIdBean;
import com.zenreria.app.keweimengtiku.bean.QiNiuTokenBean;
import com.zenreria.app.keweimengtiku.bean.SkillVideoUrlMode;
import com.zenreria.app.keweimengtiku.bean.TotalSubjectBean;
import com.zenreria.app.keweimengtiku.bean.VideoUrlMode;
import com.zenreria.app.keweimengtiku.bean.base.BaseBean;
import com.zenreria.app.keweimengtiku.bean.contactWay.ContactWayBean;
import com.zenreria.app.keweimengtiku.bean.download.DownloadTikuBean;
import com.zenreria.app.keweimengtiku.bean.grades.MyGradesBean;
import com.zenreria.app.keweimengtiku.bean.kaoshi.CollectAndErrorNum;
import com.zenreria.app.keweimengtiku.bean.login.AccessTokenBean;
import com.zenreria.app.keweimengtiku.bean.login.OneKeyLoginBean;
import com.zenreria.app.keweimengtiku.bean.login.WXUserInfoBean;
import com.zenreria.app.keweimengtiku.bean.order.OrderBean;
import com.zenreria.app.keweimengtiku.bean.pay.CreateOrderBean;
import com.zenreria.app.keweimengtiku.bean.pay.VipBean;
import com.zenreria.app.keweimengtiku.bean.totalSubject.TotalSubjectListBean;
import com.zenreria.app.keweimengtiku.bean.vip.LimitBean;
import com.zenreria.app.keweimengtiku.bean.vip.LimitSetting;
import com.zenreria.app.keweimengtiku.bean.vip.ProductVipBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Flowable;

public interface ApiService {


    /**
     * Every method adds this same Cache-Control line to its outgoing request headers, POST ones
     * included. List and ArrayList results work because Gson reads each reply as the full generic
     * type declared in the return, type arguments included.
     */
    @GET("public/getAppVersionConfig")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<CheackUpdateBean>> getAppVersionConfig(@QueryMap Map<String, Object> cookies);

    //获取vip相关字段信息
    @GET("order/getVipInfo")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<List<VipBean>>> getVipInfo(@QueryMap Map<String, Object> cookies);

    //获取题库url
    @GET("questionBank/getQuestionUrl")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<DownloadTikuBean>> getQuestionUrl(@QueryMap Map<String, Object> cookies);

    //下载技巧视频的接口
    @GET("questionBank/getQuestionSkillVideo")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<SkillVideoUrlMode>> getQuestionSkillVideo(@QueryMap Map<String, Object> cookies);

    //修改用户信息
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("login/updateUser")
    Flowable<BaseBean<String>> updateUser(@Body Map<String, Object> data);

    //获取知识点相关视频的接口
    @GET("questionBank/getQuestionPointVideo")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<VideoUrlMode>> getQuestionPointVideo(@QueryMap Map<String, Object> cookies);

    //获取技巧视频列表
    @GET("questionBank/getQuestionSkill")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<SkillVideoUrlMode>>> getQuestionSkill(@QueryMap Map<String, Object> cookies);


    /**
     * The raw BaseBean here, as in activateProduct, gives Gson no type argument for the payload,
     * so only the fields the wrapper declares itself, such as status, come back typed.
     */
    @GET("questionBank/resetRecord")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean> resetRecord(@QueryMap Map<String, Object> cookies);

    /**
     * Like every GET here it sends no body, so the map entries travel in the URL. getUserInfo is a
     * POST whose parameters still go in the query, and getQiniuToken is a POST with no parameters
     * at all.
     */
    @GET("public/getLimitFree")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<LimitBean>> getLimitFree(@QueryMap Map<String, Object> cookies);


    /**
     * 上传学习时间
     */
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("public/addStudyTime")
    Flowable<BaseBean<String>> addStudyTime(@Body Map<String, Object> data);

    //获取省份对应的题库
    @GET("questionBank/getProvinceQuestion")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<GetProviceIdBean>> getProvinceQuestion(@QueryMap Map<String, Object> cookies);


    /**
     * access_token resolves to baseUrl + access_token?..., which ApiClient swaps to oauthUrl +
     * access_token?... and sends with an empty token header. The reply maps straight to
     * AccessTokenBean, not BaseBean, and this map takes only String values.
     */
    @GET("access_token")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<AccessTokenBean> getAccessToken(@QueryMap Map<String, String> map);

    /**
     * 获取token
     */
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("qiNiu/qiniu/token")
    Flowable<BaseBean<QiNiuTokenBean>> getQiniuToken();

    /**
     * userinfo is moved to snsUrl the same way. If its query also holds access_token, both checks
     * match, and the userinfo check, which runs second, decides the host.
     */
    @GET("userinfo")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<WXUserInfoBean> getWxUserInfo(@QueryMap Map<String, String> map);


    //新的微信登录接口
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("login/newWechatSignInUser")
    Flowable<BaseBean<OneKeyLoginBean>> newWechatSignInUser(@Body Map<String, Object> data);

    //获取用户信息接口
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("login/getUserInfo")
    Flowable<BaseBean<OneKeyLoginBean.UserBean>> getUserInfo(@QueryMap Map<String, Object> map);





    //提交分数
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("questionBank/subject/score")
    Flowable<BaseBean<String>> submitScore(@Body Map<String, Object> data);

    //获取我的得分
    @GET("questionBank/subject/getMyscore")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<MyGradesBean>> getMyScore(@QueryMap Map<String, Object> cookies);


    //创建订单
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("order/createOrder")
    Flowable<BaseBean<CreateOrderBean>> createOrder(@Body Map<String, Object> data);

    //获取我的订单
    @GET("order/getMyOrder")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<OrderBean>>> getMyOrder(@QueryMap Map<String, Object> cookies);


    //获取联系方式
    @GET("contactWay/getContactWay")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<ContactWayBean>>> getContactWay(@QueryMap Map<String, Object> cookies);

    //获取产品列表
    @GET("product/getTheoryProduct")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<ProductVipBean>>> getTheoryProduct(@QueryMap Map<String, Object> cookies);

    //激活产品
    @GET("product/activationProduct")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean> activateProduct(@QueryMap Map<String, Object> cookies);

    //获取banner 跟 ad
    @GET("bannerLink/bannerOrAd")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<BannerBean>>> getBannerOrAd(@QueryMap Map<String, Object> cookies);


    //获取目录
    @GET("public/getTwocCatalog")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<TotalSubjectListBean>>> getTwoCatalog(@QueryMap Map<String, Object> cookies);

    //获取三级目录的标题
    @GET("public/getThreeCatalog")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<TotalSubjectBean>>> getThreeCatalog(@QueryMap Map<String, Object> cookies);

    //获取收藏和错误的总数量
    @GET("questionBank/getWrongAndCollect")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<CollectAndErrorNum>> getWrongAndCollect(@QueryMap Map<String, Object> cookies);

    //获取错误题的ID信息
    @GET("questionBank/getWrongIdAndTime")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<ExamCollectAndErrorInfo>>> getWrongIdAndTime(@QueryMap Map<String, Object> cookies);

    //获取收藏分类的ID信息
    @GET("questionBank/getCollectIdAndTime")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ArrayList<ExamCollectAndErrorInfo>>> getCollectIdAndTime(@QueryMap Map<String, Object> cookies);

    //取消收藏
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("questionBank/cancelCollect")
    Flowable<BaseBean<String>> cancelCollect(@Body RequestBody cookies);

    //添加收藏题
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("questionBank/addCollect")
    Flowable<BaseBean<String>> addCollect(@Body RequestBody cookies);

    //删除错误题
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("questionBank/deleteWrongs")
    Flowable<BaseBean<String>> deleteWrongs(@Body RequestBody cookies);

    //删除全部错误题
    @GET("questionBank/delAllError")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<String>> delAllError(@QueryMap Map<String, Object> cookies);

    //添加错误题
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("questionBank/addWrongRecord")
    Flowable<BaseBean<String>> addWrongRecord(@Body RequestBody cookies);

    //退出登录
    @Headers({"Cache-Control: public, max-age=30"})
    @POST("login/logoutUser")
    Flowable<BaseBean<String>> logoutUser(@Body Map<String, Object> data);

    //获取限免时间
    @GET("public/getLimitSetting")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<LimitSetting>> getLimitSetting(@QueryMap Map<String, Object> cookies);

    //获取用户平均分
    @GET("questionBank/getAverageScore")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<String>> getAverageScore(@QueryMap Map<String, Object> cookies);

    //获取模拟考试规则
    @GET("public/getMockConfig")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<ExamRule>> getMockConfig(@QueryMap Map<String, Object> cookies);

    //获取抖音信息
    @GET("public/getDouyinInfo")
    @Headers({"Cache-Control: public, max-age=30"})
    Flowable<BaseBean<DouyinInfo>> getDouyinInfo(@QueryMap Map<String, Object> cookies);



}

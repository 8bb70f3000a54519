/*
 * Stores the Application object in a static field when it is created, builds the WeChat API client
 * from WX_APP_ID, and holds a question list that one screen sets and another reads. getInstance
 * returns null until onCreate has run.
 */
package com.zenreria.app.keweimengtiku.base;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreria.app.keweimengtiku.bean.greendao.QuestionBean;

import java.util.List;

public class MyApp extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static MyApp instance;
    private IWXAPI wxApi;
    /**
     * The ordered questions handed to the practice screen (too many for a Bundle).
     */
    private List<QuestionBean> questionList;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any code that runs later in onCreate can already reach the app through
        // getInstance.
        instance = this;
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public List<QuestionBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionBean> questionList) {
        this.questionList = questionList;
    }
}

package com.zenreria.app.keweimengtiku.greendao;

import android.content.Context;

import utils.ResourceUtils;

/**
 * 本地数据库（题目、做题进度、题库配置）。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "keweimengtiku.db";

    private static volatile GreenDaoManager instance;

    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    private GreenDaoManager() {
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        Context appContext = ResourceUtils.getContext();
        // 同一进程里 Application 不变；换了 Application（如测试）时按新的重新打开
        if (daoSession == null || context != appContext) {
            if (helper != null) {
                helper.close();
            }
            context = appContext;
            helper = new DaoMaster.DevOpenHelper(appContext, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}

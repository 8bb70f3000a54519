/*
 * Lazily opens the app's own database, named by DB_NAME, and hands out the same session on every
 * call. The double-checked singleton and the synchronized getter keep two threads from opening it
 * twice.
 */
package com.zenreria.app.keweimengtiku.greendao;


import utils.ResourceUtils;

/**
 * 本地数据库（题目、做题进度、题库配置）。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "keweimengtiku.db";

    private static volatile GreenDaoManager instance;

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
        if (daoSession == null) {
            // DevOpenHelper handles a schema version change by dropping every table and creating
            // it again.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ResourceUtils.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}

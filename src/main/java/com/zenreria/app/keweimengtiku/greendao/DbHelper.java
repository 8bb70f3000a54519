/*
 * Keeps one lazily opened session on the database file named by DB_NAME, behind a double-checked
 * singleton. getDaoSession and close are both synchronized on the instance, so a session is never
 * built while the helper is being closed. After close, both fields are null and the next call
 * opens the file again.
 */
package com.zenreria.app.keweimengtiku.greendao;


import org.greenrobot.greendao.database.Database;

import utils.ResourceUtils;

/**
 * 下载的题库文件 cachekwmeledb（context.getDatabasePath("cachekwmeledb")）。
 * 用时才打开；close() 之后下一次 getDaoSession() 打开的是新下载的文件。
 */
public class DbHelper {

    private static final String DB_NAME = "cachekwmeledb";

    private static volatile DbHelper instance;

    private DaoMaster.OpenHelper helper;
    private DaoSession daoSession;

    private DbHelper() {
    }

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            helper = new DaoMaster.OpenHelper(ResourceUtils.getContext(), DB_NAME) {
                @Override
                public void onCreate(Database db) {
                    // 题库文件由别的 SQLite 程序写成（user_version 为 0），已有的表保留，缺的表补上
                    DaoMaster.createAllTables(db, true);
                }
            };
            // Opening the writable database here is what runs onCreate when the file's version is
            // still 0.
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        daoSession = null;
    }
}

/*
 * Process-wide holder of one greenDAO session over the seanaughty.db file.
 */
package com.x.android.seanaughty.dao;

import android.content.Context;

import com.x.android.seanaughty.dao.gen.DaoMaster;
import com.x.android.seanaughty.dao.gen.DaoSession;
import com.x.android.seanaughty.util.ContextHolder;

/**
 * 数据库会话 由AppApplication启动时打开, 可在任何线程取用
 */
public class GreenDaoManager {
    private static final String DB_NAME = "seanaughty.db";
    private static GreenDaoManager sInstance;
    private DaoSession mSession;

    private GreenDaoManager(Context context) {
        // getWritableDb opens or creates the file, which runs OpenHelper's create or upgrade step.
        mSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME).getWritableDb()).newSession();
    }

    public static synchronized void init(Context context) {
        // Each call replaces the instance with a new session; sessions handed out earlier stay
        // with their holders.
        sInstance = new GreenDaoManager(context);
    }

    public static synchronized GreenDaoManager getInstance() {
        // Falls back to ContextHolder when init has not run yet.
        if (sInstance == null)
            sInstance = new GreenDaoManager(ContextHolder.getContext());
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}

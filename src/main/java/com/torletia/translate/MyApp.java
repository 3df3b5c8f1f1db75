package com.torletia.translate;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.torletia.common.utils.SPUtils;
import com.torletia.translate.entity.DaoMaster;
import com.torletia.translate.entity.DaoSession;
import com.torletia.translate.entity.LoginUser;

import org.greenrobot.greendao.database.Database;

/**
 * Application: opens the record database, sets up the HTTP client and keeps the logged-in user.
 */
public class MyApp extends Application {
    /**
     * File name of the greenDAO database that holds the translation records.
     */
    private static final String DB_NAME = "translate.db";

    private static MyApp instance;
    private static DaoSession daoSession;

    /**
     * The logged-in user; null until a login arrives or one saved under "user" is restored.
     */
    private LoginUser mLoginInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        setupDatabase();
        OkGo.getInstance().init(this);
        restoreLoginInfo();
    }

    /**
     * Opens (and creates on first use) the database and starts one session over it.
     */
    private void setupDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Login, VIP purchase and refund save the user as JSON under "user"; it is read back here so
     * the login survives a restart.
     */
    private void restoreLoginInfo() {
        String json = SPUtils.getInstance().getString("user");
        if (!json.equals("")) {
            mLoginInfo = new Gson().fromJson(json, LoginUser.class);
        }
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    public LoginUser getmLoginInfo() {
        return mLoginInfo;
    }

    public void setmLoginInfo(LoginUser mLoginInfo) {
        this.mLoginInfo = mLoginInfo;
    }
}

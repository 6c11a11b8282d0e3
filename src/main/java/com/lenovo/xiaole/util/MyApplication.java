/*
 * Holds the running Application in a static field set in onCreate and starts or stops the push
 * client. setPush registers under the stored UserID, or under -1 when none is stored.
 */
package com.lenovo.xiaole.util;

import android.app.Application;

import push.PushClient;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 登录后按用户ID接收推送
     */
    public void setPush() {
        PushClient.start(this, "" + getSharedPreferences("globalvariable", 0).getInt("UserID", -1));
    }

    /**
     * 退出登录后停止推送
     */
    public void stopJPush() {
        PushClient.stop();
    }
}

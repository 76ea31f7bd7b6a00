/*
 * Prepares shared services before any activity runs. It initialises the preferences and utility
 * helpers, copies the saved login token into BaseConstant.TOKEN, registers for Xiaomi push only in
 * the main process, and routes the push SDK's log to Logcat. reInitPush lets other code register
 * again with the same app id and key.
 */
package com.belmevia.futurearkpersonal.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.belmevia.futurearkpersonal.httpservice.constants.BaseConstant;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.Utils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MyApplication extends Application {

    public static final String PUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String PUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    public static final String TAG = "com.belmevia.futurearkpersonal";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initToken, which reads the stored token through this instance.
        SharedPreferencesUtil.init(this);
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());

        initToken();
        initPush();
        MobSDK.submitPolicyGrantResult(true,null);


    }

    /**
     * 小米推送初始化
     */
    private void initPush() {
        // The app may run in several processes, each creating its own Application. Registration
        // happens only in the main one, while the log redirection below is installed in every
        // process.
        if (shouldInit()) {
            MiPushClient.registerPush(this, PUSH_APP_ID, PUSH_APP_KEY);
        }

        com.xiaomi.mipush.sdk.Logger.setLogger(this, new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @SuppressLint("LongLogTag")
            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        });
    }

    /**
     * 重新注册推送
     */
    public static void reInitPush(Context context) {
        MiPushClient.registerPush(context.getApplicationContext(), PUSH_APP_ID, PUSH_APP_KEY);
    }

    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one whose name equals the package name; if the current pid
            // is not in the running list, the result is false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    private void initToken() {
        // An absent token becomes an empty string, and the log line masks any real value as three
        // asterisks.
        String token = SharedPreferencesUtil.getInstance().getString("FUTURE-USERTOKEN-KEY", "");
        BaseConstant.TOKEN = token;

        Log.i("srr","token = "+(token == null || token.isEmpty() ? "" : "***"));

    }
}

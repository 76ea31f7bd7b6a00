// Stand-in for MiPush (not served here): there is no push service here; each call is written to the push log and
// its settings are kept, nothing is sent.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String userAccount;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        Logger.log("registerPush appId=" + id);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush appId=" + appId + " account=" + userAccount);
        appId = null;
        userAccount = null;
    }

    public static void setUserAccount(Context context, String account, String category) {
        userAccount = account;
        Logger.log("setUserAccount " + account);
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
        Logger.log("setAcceptTime " + startHour + ":" + startMin + "-" + endHour + ":" + endMin);
    }
}

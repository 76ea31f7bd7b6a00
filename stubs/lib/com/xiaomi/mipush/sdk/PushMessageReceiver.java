// Stand-in for MiPush (not served here): the base of the app's push receiver; a message the push service broadcasts
// as arrived (its notification shown) is handed to onNotificationMessageArrived.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, (MiPushMessage) intent.getSerializableExtra("key_message"));
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}

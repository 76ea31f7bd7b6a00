/*
 * Overrides only the arrival callback, and message content is never inspected.
 */
package com.belmevia.futurearkpersonal.push;

import android.content.Context;

import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.Event;
import com.belmevia.futurearkpersonal.utils.eventBus.EventBusUtil;
import com.belmevia.futurearkpersonal.utils.eventBus.bean.BillMessageEvent;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送消息接收：收到账单消息时记下未读并通知首页点亮消息红点
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // The flag is written before the event is sent, so a listener that reads the preference in
        // response sees true; every arriving notification sets it.
        SharedPreferencesUtil.getInstance().putBoolean("FUTURE-UNREAD-BILL-MESSAGE-KEY", true);
        // Listeners must match the same code, 1118481, to receive this event.
        EventBusUtil.sendEvent(new Event<>(1118481, new BillMessageEvent(true)));
    }
}

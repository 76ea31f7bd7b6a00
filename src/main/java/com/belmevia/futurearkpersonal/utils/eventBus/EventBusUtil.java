/*
 * Wraps the default greenrobot EventBus instance, so registering, unregistering and posting all
 * use the same shared bus.
 */
package com.belmevia.futurearkpersonal.utils.eventBus;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        // greenrobot throws if the subscriber has no @Subscribe methods or is already registered.
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}

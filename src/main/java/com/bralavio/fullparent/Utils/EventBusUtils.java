/*
 * Wraps the default EventBus so that registering an already registered subscriber, or
 * unregistering one that isn't registered, is skipped instead of being passed to EventBus.
 */
package com.bralavio.fullparent.Utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 注册EventBus
     */
    public static   void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 解注册EventBus
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}

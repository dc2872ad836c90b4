/*
 * Static wrappers over EventBus's default instance, so every caller shares one bus. register
 * checks isRegistered first because EventBus throws when the same subscriber is registered a
 * second time, while posting with no subscribers simply does nothing.
 */
package com.cyvilin.xiangyucustomer.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线 (EventBus default bus); registering twice is harmless.
 */
public class EventManager {

    public static void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * Returns EventBus.getDefault(), so posting here and registering directly on the default bus reach
 * the same subscribers.
 */
package com.melvevia.firstchoicemultirecharge.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus; it is the default EventBus, which the screens also check directly.
 */
public class GlobalBus {

    public static EventBus getBus() {
        return EventBus.getDefault();
    }
}

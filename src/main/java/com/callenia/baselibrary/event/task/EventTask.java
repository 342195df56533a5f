package com.callenia.baselibrary.event.task;

import android.os.Looper;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Delivers EventMsg objects on the main thread: the event a message carries is posted on the
 * default EventBus (the message itself when it carries none).
 */
public class EventTask {
    private static final EventTask INSTANCE = new EventTask();

    public static EventTask getInstance() {
        return INSTANCE;
    }

    private EventTask() {
    }

    public void post(EventMsg msg) {
        if (msg == null) {
            return;
        }
        Object event = msg.getCustomMsg() != null ? msg.getCustomMsg() : msg;
        LogUtil.d("EventTask post: " + msg);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(event);
        } else {
            ZyBaseAgent.HANDLER.post(() -> EventBus.getDefault().post(event));
        }
    }
}

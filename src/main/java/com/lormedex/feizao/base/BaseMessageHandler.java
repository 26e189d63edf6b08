/*
 * Subclasses override onHandleMessage. postResult is a plain sendMessage, so messages are handled
 * one at a time, in the order they were sent.
 */
package com.lormedex.feizao.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 请求结果经 postResult 从任意线程发出，在主线程交给 onHandleMessage
 */
public class BaseMessageHandler extends Handler {

    public BaseMessageHandler() {
        super(Looper.getMainLooper());
    }

    public void postResult(Message msg) {
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    public void onHandleMessage(Message msg) {
    }
}

/*
 * Sends a ping message through SocketManager on a fixed interval until stopped. start builds the
 * task once, reads the interval from the voice-chat config when one is loaded, and posts the task.
 * The task then sends a ping and reposts itself. stop removes the pending post, which ends the
 * chain.
 */
package com.lormedex.feizao.voicechat.helper;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.websocket.service.PingMessage;
import com.lormedex.feizao.websocket.service.SocketManager;

/**
 * ping消息发送helper
 */
public class MPingHelper {

    /**
     * Interval in milliseconds; start overwrites it from config, where a chatPingInterval of 15
     * seconds gives 15000. It is read again on each repost, so a new value applies from the next
     * ping.
     */
    private static int pingInterval = 10 * 1000; // 10 秒间隔
    private MPingTask pingTask;


    public static MPingHelper getInstance() {
        return PingHelperHolder.INSTANCE;
    }

    private static final class PingHelperHolder {
        private static final MPingHelper INSTANCE = new MPingHelper();
    }

    public void start() {
        // The task is a Handler built with no looper argument, so it binds to the looper of the
        // thread that makes the first start call.
        if (pingTask == null) {
            pingTask = new MPingTask();
        }
        if (FeizaoApp.mVoiceChatConfig != null) {
            pingInterval = FeizaoApp.mVoiceChatConfig.data.chatPingInterval * 1000;
        }
        // start on the task first removes any pending run, so repeated start calls keep a single
        // ping chain rather than several.
        pingTask.start();
    }

    public void stop() {
        if (pingTask != null) {
            pingTask.stop();
        }
    }

    /**
     * 发送ping消息
     */
    private class MPingTask extends Handler implements Runnable {
        @Override
        public void run() {
            SocketManager.getInstance().send(PingMessage.create());
            // The first ping goes out at once through post in start; later pings follow every
            // pingInterval.
            postDelayed(this, pingInterval);
        }

        public void start() {
            stop();
            post(this);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }


}

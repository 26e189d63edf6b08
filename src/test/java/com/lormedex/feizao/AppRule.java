/*
 * JUnit rule shared by the app tests. Before each test it starts a FeizaoServer on a free port
 * with users from stubs/server/users.tsv, points the app at it and resets the app's static state
 * to signed out. After each test it stops the server and drains the main looper. Its helpers drive
 * Robolectric activities and poll the main looper, with bounded waits, until a condition holds,
 * because replies come back on background threads.
 */
package com.lormedex.feizao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lonzh.lib.network.HttpSession;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import cn.lormedex.feizao.framework.net.UrlHelper;
import server.FeizaoServer;

/** Runs the stand-in server for a test, starts the app's screens and waits for its replies. */
public class AppRule extends ExternalResource {
    /**
     * Public so tests can seed users and read what the server recorded, such as verification codes
     * and blacklists.
     */
    public FeizaoServer server;

    @Override
    protected void before() throws Exception {
        // The server must be running before the property is set, so the URL it reports carries the
        // real port that was chosen.
        server = new FeizaoServer(0, Paths.get("stubs/server/users.tsv")).start();
        System.setProperty(UrlHelper.SERVER_PROPERTY, server.url());
        // The app's singletons outlive one test in this JVM: start each test signed out.
        UserInfoConfig.logout();
        AppLocalConfig.getInstance().updateLoginStatus(false);
        HttpSession.getInstance(FeizaoApp.mContext).clear();
        FeizaoApp.mVoiceChatConfig = null;
        io.rong.imkit.RongIM.getInstance().logout();
        // The screens of an earlier test in this JVM are never destroyed: drop what they registered.
        java.lang.reflect.Field listeners = tv.zenlemex.core.message.MessageCenter.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.Map<?, ?>) listeners.get(tv.zenlemex.core.message.MessageCenter.getInstance())).clear();
        // These private statics are reset through reflection to null, 0 and false; otherwise each
        // would keep the value an earlier test left in this JVM.
        java.lang.reflect.Field current = com.lormedex.feizao.voicechat.activity.VoiceChatActivity.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, null);
        java.lang.reflect.Field lastClick = com.lormedex.feizao.common.Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        java.lang.reflect.Field running = com.lormedex.feizao.activities.MainActivity.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, false);
    }

    @Override
    protected void after() {
        server.stop();
        // Answers to requests still in flight run now, while this test's user is signed in, not
        // in the next test after the sign-out above.
        try {
            // A fixed 300 ms grace period lets in-flight answers post their main-thread work
            // before idle runs it; answers that arrive later are not waited for.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for at most ten seconds. */
    public void await(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline 10000 ms from now, kept apart from the paused looper clock that the
        // loop advances itself.
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        // met keeps the result of the last check, so the assertion after the loop reports whether
        // the final evaluation held, even when the deadline has passed.
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 10 ms forward and runs due tasks, then sleeps 10
            // ms of real time so background threads can post their results. Delayed main-thread
            // work therefore keeps roughly in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", met);
    }

    /** Waits for the activity to start another one and starts that one as Android would. */
    public <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // The new activity is built with the exact intent the old one sent, so its extras reach
        // it; setup takes it through its normal startup.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Waits for the activity to start the expected one and gives its intent. */
    public Intent started(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the first non-null one is the
        // one checked; an unexpected activity fails the class-name assertion below instead of
        // being skipped.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        org.junit.Assert.assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Asserting enabled keeps a test from clicking a view that the screen has disabled, which
        // performClick alone does not check.
        assertTrue(view.isEnabled());
        view.performClick();
        // Runs what the click posted to the main thread before returning, so callers see its
        // immediate effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a 480x800 screen until it shows the item at position, and gives it. */
    public View item(android.support.v7.widget.RecyclerView list, int position) throws InterruptedException {
        await(() -> {
            // Measuring and laying out on every poll lets the list bind holders for data that
            // arrived since the last poll; the wait ends once the requested position has one.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the shown view whose text is the given one, in a window such as a dialog's. */
    public static boolean clickText(View root, String text) {
        // Depth-first search with children in index order: the first match is clicked and the
        // search stops, so later views with the same text are never reached.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs in through the login screen and waits for it to open the main screen. */
    public void login(String mobile, String password) throws InterruptedException {
        // A fresh login screen is built on each call; the credentials go to the server through the
        // app's normal request.
        Activity login = Robolectric.buildActivity(com.lormedex.feizao.activities.MobileLoginActivity.class).setup().get();
        type(login, com.lormedex.feizao.R.id.et_mobile, mobile);
        type(login, com.lormedex.feizao.R.id.et_password, password);
        click(login, com.lormedex.feizao.R.id.tv_login);
        // Returns once MainActivity's start intent exists; that activity itself is not created
        // here.
        started(login, com.lormedex.feizao.activities.MainActivity.class);
    }

    /**
     * Pulls the list down (or up, for more) twice, by pull or else as a drag would, each time waiting
     * until it has refreshed (or loaded more) and is idle again.
     */
    public void pullTwice(SmartRefreshLayout layout, boolean more, Runnable pull) throws InterruptedException {
        List<RefreshState> states = new ArrayList<>();
        // Every state the layout enters is appended to states in order, for the rest of this call.
        layout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                states.add(newState);
            }
        });
        // A load-more round ends in LoadFinish, a refresh round in RefreshFinish.
        RefreshState finished = more ? RefreshState.LoadFinish : RefreshState.RefreshFinish;
        for (int i = 1; i <= 2; i++) {
            if (pull != null) {
                pull.run();
            } else {
                // Asserting the result fails the test when the layout does not start the refresh
                // or load-more.
                assertTrue(more ? layout.autoLoadMore() : layout.autoRefresh());
            }
            // The copy is needed because the lambda below may capture only an effectively final
            // value.
            int times = i;
            // Round i ends when exactly i finish states have been seen and the latest state is
            // None. For example, after round 2 states holds two RefreshFinish entries and ends
            // with None.
            await(() -> Collections.frequency(states, finished) == times && states.get(states.size() - 1) == RefreshState.None);
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

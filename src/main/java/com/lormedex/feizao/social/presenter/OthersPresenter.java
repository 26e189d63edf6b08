/*
 * Backs another user's profile screen: blacklist state through RongIM, follow and unfollow,
 * profile loading with local caching through PersonInfoDao, greetings and a chat-permission check.
 * HTTP results are reposted onto handler, and all of them except sendGreeting's are dropped when
 * the view is inactive. The blacklisted field is shared state: setBlacklisted writes it,
 * BlacklistStatusCallback writes it when a status query succeeds, and isBlacklisted reads it.
 * Callers get results through StatusCallback and ActionCallback.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.JsonUtils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.database.PersonInfoDao;
import com.lormedex.feizao.database.model.PersonInfo;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.FriendContract;
import com.lormedex.feizao.social.model.http.GetCanChatResult;
import com.lormedex.feizao.user.api.UserApi;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import com.lonzh.lib.network.JSONParser;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OthersPresenter implements FriendContract.FriendPresenter {
    private FriendContract.FriendView view;

    /**
     * Stays false until fetchBlacklistStatus succeeds or setBlacklisted is called.
     */
    private boolean blacklisted;
    private Handler handler;

    public OthersPresenter(FriendContract.FriendView view) {
        handler = new Handler();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void fetchBlacklistStatus(String targetId, final StatusCallback callback) {
        // The result is delivered through BlacklistStatusCallback, which holds the view, presenter
        // and callback only weakly, so a pending query does not keep them alive.
        RongIM.getInstance().getBlacklistStatus(targetId, new BlacklistStatusCallback(view, this, callback));
    }

    @Override
    public void setBlacklisted(String targetId, boolean blacklisted) {
        // The IM calls get a null callback, so their outcome is not observed, and the field below
        // is updated right away whether or not they succeed.
        if (blacklisted) {
            RongIM.getInstance().addToBlacklist(targetId, null);
        } else {
            RongIM.getInstance().removeFromBlacklist(targetId, null);
        }
        this.blacklisted = blacklisted;
    }

    @Override
    public boolean isBlacklisted() {
        return blacklisted;
    }

    @Override
    public void updateFollow(boolean follow, String targetId, final ActionCallback callback) {
        // The callback receives the new following state: true after follow and false after
        // unfollow. The callback may be null, and a failure only shows the server message.
        if (follow) {
            UserApi.follow(FeizaoApp.mContext, new HttpCallback() {
                @Override
                public void onCallback(final boolean success, String statusCode, final String msg, Object object) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!view.isActive()) {
                                return;
                            }
                            if (success) {
                                if (null != callback) {
                                    callback.onActionResult(true);
                                }
                            } else {
                                ToastHelper.show(msg);
                            }
                        }
                    });
                }
            }, targetId);
        } else {
            UserApi.unfollow(FeizaoApp.mContext, new HttpCallback() {
                @Override
                public void onCallback(final boolean success, String statusCode, final String msg, Object object) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!view.isActive()) {
                                return;
                            }
                            if (success) {
                                if (null != callback) {
                                    callback.onActionResult(false);
                                }
                            } else {
                                ToastHelper.show(msg);
                            }
                        }
                    });
                }
            }, targetId);
        }
    }

    @Override
    public void loadPersonInfo(String targetId) {
        UserApi.getPersonInfo(FeizaoApp.mContext, targetId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String statusCode, final String msg, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        // Branches on whether object is non-null, not on success. object is turned
                        // into a string for JsonUtils and cast to JSONObject for JSONParser; any
                        // exception from either step is caught and printed, and the view is then
                        // not updated.
                        if (null != object) {
                            try {
                                PersonInfo personInfo = JsonUtils.fromJson(
                                        String.valueOf(object), PersonInfo.class);
                                PersonInfoDao.savePersonInfo(FeizaoApp.mContext, personInfo);
                                view.showUserInfo(JSONParser.parseOne((JSONObject) object));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendGreeting(String targetId) {
        SocialApi.sayHi(FeizaoApp.mContext, targetId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String statusCode, final String msg, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This callback has no isActive check because it only shows toasts and
                        // never touches the view.
                        if (success) {
                            ToastHelper.show(FeizaoApp.mContext.getString(R.string.receiver_you_say_hi));
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void checkCanChat(String targetId) {
        // Users whose sex field is 2 skip the server check and always get the chat entry.
        if (UserInfoConfig.getInstance().sex == 2) {
            view.showChatEntry();
            return;
        }

        SocialApi.checkCanChat(FeizaoApp.mContext, targetId, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String statusCode, final String msg, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            GetCanChatResult result = (GetCanChatResult) object;
                            // When chatting is not allowed, the view opens a web page instead of
                            // the chat entry.
                            if (result.data.canChat) {
                                view.showChatEntry();
                            } else {
                                view.openWebPage();
                            }
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the blacklisted state after fetchBlacklistStatus succeeds.
     */
    public interface StatusCallback {
        void onStatusResult(boolean blacklisted);
    }

    /**
     * Receives the following state after a successful updateFollow.
     */
    public interface ActionCallback {
        void onActionResult(boolean following);
    }

    /**
     * Static, so it holds no implicit reference to the presenter; all three targets are weak
     * references and may be cleared before the result arrives.
     */
    private static class BlacklistStatusCallback extends io.rong.imlib.RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> {
        private WeakReference<StatusCallback> callbackRef;
        private WeakReference<OthersPresenter> presenterRef;
        private WeakReference<FriendContract.FriendView> viewRef;

        public BlacklistStatusCallback(FriendContract.FriendView view, OthersPresenter presenter, StatusCallback callback) {
            this.viewRef = new WeakReference<>(view);
            this.presenterRef = new WeakReference<>(presenter);
            this.callbackRef = new WeakReference<>(callback);
        }

        public void applyStatus(RongIMClient.BlacklistStatus status) {
            // The result is dropped if the view was collected or is no longer active.
            if (null == viewRef.get() || !viewRef.get().isActive()) {
                return;
            }

            OthersPresenter presenter = presenterRef.get();
            if (null != presenter) {
                // Only IN_BLACK_LIST counts as blacklisted; any other status stores false.
                presenter.blacklisted = status == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                if (null != callbackRef.get()) {
                    callbackRef.get().onStatusResult(presenter.blacklisted);
                }
            }
        }

        @Override
        public void onSuccess(RongIMClient.BlacklistStatus status) {
            applyStatus(status);
        }

        /**
         * Empty on error, so the StatusCallback is not invoked and blacklisted keeps its previous
         * value.
         */
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}

/*
 * Loads the current user's album list and saves profile edits through UserApi, reporting to the
 * object given at construction, which it registers with through setPresenter. Both callbacks are
 * posted to a handler and do nothing once isActive() is false. Album data is parsed into AlbumBean
 * objects. A profile save pushes the returned full value, closes the screen when asked and hands
 * the parsed response to onProfileSaved.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.JsonUtils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.contract.AlbumContract;
import com.lormedex.feizao.user.api.UserApi;
import com.lonzh.lib.network.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 资料编辑
 */
public class ProfileEditPresenterImpl implements AlbumContract.AlbumView {

    private AlbumContract.AlbumPresenter view;

    private Handler handler;

    public ProfileEditPresenterImpl(AlbumContract.AlbumPresenter view) {
        handler = new Handler();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadAlbums(String userId) {
        UserApi.getAlbums(FeizaoApp.mContext, UserInfoConfig.getInstance().id, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!view.isActive()) {
                            return;
                        }
                        if (success) {
                            List<AlbumBean> albums = new ArrayList<>();
                            // The data is turned into text with String.valueOf and parsed as a
                            // List of AlbumBean; any exception in parsing falls back to an empty
                            // list, so a bad payload reaches the view as no albums rather than as
                            // an error.
                            if (!TextUtils.isEmpty(String.valueOf(data))) {
                                try {
                                    albums = (List<AlbumBean>) JsonUtils.fromJson(String.valueOf(data), List.class, AlbumBean.class);
                                } catch (Exception e) {
                                    albums = new ArrayList<>();
                                }
                            }
                            view.setAlbums(albums);
                            view.setAlbums((ArrayList) albums);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });

            }
        });
    }

    /**
     * The profile fields follow the callback in the updateProfile call; sex stays an int here,
     * where FollowPresenterImpl encodes it as text.
     */
    @Override
    public void saveProfile(String nickname, final int sex, String birthday, String signature, String headPic, final boolean finish, final boolean reload) {
        UserApi.updateProfile(FeizaoApp.mContext, new HttpCallback() {

            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if(!view.isActive()) {
                            return;
                        }
                        if (success) {
                            try {
                                // The full value is read first; if this throws, the exception is
                                // only printed, so the toast, the close and onProfileSaved still
                                // run.
                                String full = JSONParser.parseOne((JSONObject) data).get("full");
                                view.onFullChanged(full);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastHelper.show(R.string.edit_user_save_success);
                            // Either finish or reload closes the view; onProfileSaved is still
                            // called afterwards, with finish passed through.
                            if (finish || reload) {
                                view.close();
                            }

                            // If parsing or the call throws, onProfileSaved is called again with
                            // null in place of the parsed map, so sex and finish still reach the
                            // view.
                            try {
                                view.onProfileSaved(JSONParser.parseOne((JSONObject) data), sex, finish);
                            } catch (Exception e) {
                                view.onProfileSaved(null, sex, finish);
                            }
                        } else {
                            ToastHelper.show(message);
                        }
                    }

                });
            }
        }, nickname, sex, birthday, signature, headPic);
    }

}

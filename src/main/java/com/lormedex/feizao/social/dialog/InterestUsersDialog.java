/*
 * Shows a dialog with a three-column grid of recommended users and a say-hi button over an
 * agreement checkbox. onCreate fills the grid with nine blank placeholders, then asks
 * SocialApi.getAuthInfo for real users and swaps them in when a successful reply arrives while the
 * dialog is still showing. The button either just closes the dialog or, with the box checked,
 * sends setAuth(true) and, on success, records the auth flag locally and closes. Both network
 * replies are posted through the shared Handler before they touch views.
 */
package com.lormedex.feizao.social.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.itemviewbinder.InterestUserViewBinder;
import com.lormedex.feizao.social.model.RecommendUser;
import com.lormedex.feizao.social.model.http.GetRecommendUsers;
import com.lormedex.feizao.ui.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 可能感兴趣用户弹框
 */
public class InterestUsersDialog extends Dialog {
    private MultiTypeAdapter adapter;
    private CheckBox checkBox;
    /**
     * Created with the dialog, so it posts to the looper of the thread that built the dialog; both
     * network callbacks go through it before changing the grid, showing a toast or dismissing.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private TextView sayHiView;

    public InterestUsersDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_interest_users);
        // Touches outside the window do not dismiss it.
        setCanceledOnTouchOutside(false);
        this.checkBox = findViewById(R.id.cb_check);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.sayHiView = findViewById(R.id.tv_say_hi);
        initRecyclerView();
        this.sayHiView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps that Utils.isFastDoubleClick reports as too quick are ignored, so a fast
                // double tap does not send a second request.
                if (!Utils.isFastDoubleClick()) {
                    InterestUsersDialog.this.sayHi();
                }
            }
        });
        // Placeholders go in first so the grid already has its cells before the network reply;
        // loadRecommendUsers later replaces them.
        loadPlaceholderUsers();
        loadRecommendUsers();
    }

    /**
     * Nine blank RecommendUser items make three full rows in the three-column grid.
     */
    private void loadPlaceholderUsers() {
        List<RecommendUser> users = new ArrayList();
        for (int i = 0; i < 9; i++) {
            users.add(new RecommendUser());
        }
        setUsers(users);
    }

    private void loadRecommendUsers() {
        SocialApi.getAuthInfo(FeizaoApp.mContext, new HttpCallback() {
            public void onCallback(boolean success, String resultCode, String reason, Object obj) {
                InterestUsersDialog.this.handler.post(new Runnable() {
                    public void run() {
                        // A failed reply, or one that arrives after the dialog has closed, is
                        // dropped and the placeholders stay; on success obj is cast to
                        // GetRecommendUsers and its data list replaces the whole grid.
                        if (InterestUsersDialog.this.isShowing() && success) {
                            setUsers(((GetRecommendUsers) obj).data);
                        }
                    }
                });
            }
        });
    }

    private void sayHi() {
        // With the box unchecked the dialog closes without any request; when it is checked,
        // setAuth is called with true and the dialog stays open until the reply.
        if (!this.checkBox.isChecked()) {
            dismiss();
        } else SocialApi.setAuth(FeizaoApp.mContext, true, new HttpCallback() {
                public void onCallback(boolean success, String resultCode, String reason, Object obj) {
                    InterestUsersDialog.this.handler.post(new Runnable() {
                        public void run() {
                            // On success the local UserInfoConfig auth flag is set to 1 before
                            // dismissing; on failure the dialog stays open and the server's reason
                            // is shown as a toast.
                            if (success) {
                                UserInfoConfig.getInstance().updateIsAuth(1);
                                InterestUsersDialog.this.dismiss();
                                return;
                            }
                            ToastHelper.show(reason);
                        }
                    });
                }
            });
    }

    /**
     * Registers InterestUserViewBinder for RecommendUser, so placeholders and server users are
     * drawn by the same binder, and spaces the three-column grid by 20dp converted to pixels.
     */
    private void initRecyclerView() {
        this.adapter = new MultiTypeAdapter();
        this.adapter.register(RecommendUser.class, new InterestUserViewBinder(getContext()));
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dip2px(FeizaoApp.mContext, 20.0f), true));
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Replaces the entire item list and redraws every cell; it needs onCreate to have run, because
     * adapter is only created in initRecyclerView.
     */
    public void setUsers(List<RecommendUser> recommendUsers) {
        this.adapter.setItems(recommendUsers);
        this.adapter.notifyDataSetChanged();
    }
}

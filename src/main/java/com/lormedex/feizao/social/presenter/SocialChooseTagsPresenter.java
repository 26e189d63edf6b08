/*
 * Loads selectable tags and submits the chosen ones. loadTags fetches a single fixed page of
 * interest or character tags for the view. submitTags joins the chosen ids and sends them as
 * either the interest or the character argument of editTags, with the other arguments null.
 * Results are reposted onto handler and ignored when the view is inactive; on success the view
 * finishes, and after a character submission it also opens tag selection again.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.InterestTagContract;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.social.model.http.GetTags;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

import java.util.List;

public class SocialChooseTagsPresenter implements InterestTagContract.InterestTagView {
    private InterestTagContract.InterestTagPresenter view;

    private Handler handler;

    public SocialChooseTagsPresenter(InterestTagContract.InterestTagPresenter view) {
        handler = new Handler();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadTags(boolean interest) {
        // Always asks for page 1 with 12 tags; no later pages are requested.
        SocialApi.getTags(FeizaoApp.mContext, interest, 1, 12, new HttpCallback() {
            @Override
            public void onCallback(boolean success, String statusCode, final String msg, final Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            GetTags result = (GetTags) object;
                            view.showTags(result.data);
                        } else if (ResultCallback.NETWORK_ERROR.equals(statusCode)) {
                            ToastHelper.show(R.string.social_network_error);
                        } else {
                            ToastHelper.show(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a null or empty list, so editTags then receives null for that field.
     * Otherwise the ids are comma-separated with no trailing comma, for example ids 3, 7 and 9
     * give "3,7,9".
     */
    private String joinTagIds(List<Tag> tagList) {
        String rtn = null;
        if (null != tagList && 0 != tagList.size()) {
            int len = tagList.size();
            StringBuilder tagIds = new StringBuilder();
            for (int i = 0; i < len; i++) {
                tagIds.append(tagList.get(i).id);
                if (i != len - 1) {
                    tagIds.append(",");
                }
            }
            rtn = tagIds.toString();
        }
        return rtn;
    }

    @Override
    public void submitTags(final boolean isInterest, List<Tag> tagList) {
        String interest = null;
        String character = null;
        // Exactly one of interest and character is filled; the other stays null.
        if (isInterest) {
            interest = joinTagIds(tagList);
        } else {
            character = joinTagIds(tagList);
        }
        SocialApi.editTags(FeizaoApp.mContext, null, interest, character, null, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String statusCode, final String msg, Object object) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            view.finishPage();
                            // Only a character submission goes on to goToChooseTagsActivity; an
                            // interest submission just finishes the page.
                            if (!isInterest) {
                                view.goToChooseTagsActivity();
                            }
                        } else if (ResultCallback.NETWORK_ERROR.equals(statusCode)) {
                            view.showError(FeizaoApp.mContext.getString(R.string.social_network_error));
                        } else {
                            view.showError(msg);
                        }
                    }
                });
            }
        });
    }
}

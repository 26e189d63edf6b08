/*
 * Pages through recommended tags and saves the user's chosen interest or character tags through
 * SocialApi, reporting to the TagView it registers with at construction. page starts at 1 and
 * loading keeps page requests from overlapping. Both fields are changed only in loadRecommendTags
 * and its posted callback. Saving a non-empty list joins the tag ids with commas and calls
 * editTags, while an empty list calls deleteFullTag. Either success hands the saved list and the
 * returned full value to saveTagsAndFinish.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.TagContract;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.social.model.http.GetEditResult;
import com.lormedex.feizao.social.model.http.GetTags;

import java.util.ArrayList;
import java.util.List;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import cn.lormedex.feizao.framework.net.impl.ResultCallback;

public class TagsPresenterImpl implements TagContract.TagPresenter {

    private TagContract.TagView view;

    private Handler handler;

    /**
     * Page number for the next recommended-tags request; it starts at 1 and goes up by one after
     * each successful response.
     */
    private int page;

    /**
     * True while a recommended-tags request is in flight; a second call then returns at once
     * instead of asking again for the same page.
     */
    private boolean loading;

    /**
     * Sent with every page request as the number of tags wanted.
     */
    private final int pageSize = 12;

    public TagsPresenterImpl(TagContract.TagView view) {
        handler = new Handler();
        page = 1;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void loadRecommendTags(boolean interest) {
        if (loading) {
            return;
        }
        loading = true;
        SocialApi.getTags(FeizaoApp.mContext, interest, page, pageSize, new HttpCallback() {

            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared whether or not the request succeeded; the page
                        // advances only on success.
                        loading = false;
                        // The isActive check comes after the reset, so an inactive view still
                        // leaves later loads possible.
                        if (!view.isActive()) {
                            return;
                        }
                        if (success) {
                            // The page moves forward before the tags are shown, so a load
                            // triggered from inside showRecommendTags already asks for the next
                            // page.
                            page++;
                            GetTags tags = (GetTags)data;
                            view.showRecommendTags(tags.data);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }

        });
    }

    /**
     * 用逗号分隔
     */
    private String joinTagIds(List<Tag> tags) {
        // Returns null for a null or empty list; for example, tags with ids 3, 8 and 15 give
        // "3,8,15", with a comma after every id but the last.
        if (tags == null || tags.size() ==0) {
            return null;
        } else {
            int size = tags.size();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < size; i++) {
                Tag tag = tags.get(i);
                ids.append(tag.id);
                if (i != size - 1) {
                    ids.append(",");
                }
            }
            return ids.toString();
        }
    }

    @Override
    public void saveTags(final boolean interest, final List<Tag> tags) {
        // A null or empty list goes to deleteFullTag instead, with the same interest flag.
        if (tags == null || tags.size() == 0) {
            // 清空当前
            saveEmptyTags(interest);
            return;
        }
        String interestIds = null;
        String characterIds = null;
        // The ids are sent as interest tags or as character tags. Only one of
        // the two is ever non-null.
        if (interest) {
            interestIds = joinTagIds(tags);
        } else {
            characterIds = joinTagIds(tags);
        }
        // The first and last editTags arguments stay null here; EditPresenterImpl sends its title
        // in that last slot instead.
        SocialApi.editTags(FeizaoApp.mContext, null, interestIds, characterIds, null, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            GetEditResult editResult = (GetEditResult) data;
                            // The caller's own tags list is handed back together with the full
                            // value from the server.
                            view.saveTagsAndFinish(tags, editResult.data.full);
                        } else if (ResultCallback.NETWORK_ERROR.equals(code)) {
                            // A NETWORK_ERROR code gets the fixed social_network_error string; any
                            // other failure toasts the server's message.
                            ToastHelper.show(R.string.social_network_error);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存一个空的列表
     */
    public void saveEmptyTags(boolean interest) {
        // Clears the tags of the given kind on the server; on success the view gets a fresh empty
        // list and never null.
        SocialApi.deleteFullTag(FeizaoApp.mContext, interest, new HttpCallback() {
            @Override
            public void onCallback(final boolean success, final String code, final String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            GetEditResult editResult = (GetEditResult) data;
                            view.saveTagsAndFinish(new ArrayList<Tag>(), editResult.data.full);
                        } else if (ResultCallback.NETWORK_ERROR.equals(code)) {
                            ToastHelper.show(R.string.social_network_error);
                        } else {
                            ToastHelper.show(message);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Shows the RongCloud conversation list in a plain ListView backed by a ConversationListAdapterZx.
 * requestRongCloud fetches conversations of the given types, turns each into a
 * RongConversationModel and replaces the adapter contents. It then asks the app server for each
 * peer's profile and fills in gender, VIP icon and city as the answers arrive. The requested types
 * are remembered so the RongIM conversation-change listener, registered only between onResume and
 * onPause, can repeat the same query, while getChatAuth separately fetches the social config for
 * the chat permission.
 */
package com.lormedex.feizao.rongcloud.act;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.rongcloud.model.RongConversationModel;
import com.lormedex.feizao.rongcloud.provider.ConversationListAdapterZx;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.model.http.GetSocialConfig;
import com.lormedex.feizao.user.api.UserApi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云会话列表：从融云读取会话，对方的性别、VIP 图标和城市来自应用服务器
 */
public class RongCloudConversationListFragment extends Fragment {

    public interface OnConversationItemClick {
        void onItemClick(RongConversationModel model);
    }

    /**
     * Created with the fragment, so it posts profile results back to the thread that constructed
     * the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Built at field initialization from FeizaoApp.mContext, so it exists before any view and
     * survives view recreation; getAdapter hands out this same instance.
     */
    private final ConversationListAdapterZx adapter = new ConversationListAdapterZx(FeizaoApp.mContext);
    private OnConversationItemClick onItemClick;
    private Uri uri;
    /** 应用服务器给出的私聊权限 */
    private boolean chatAuth;
    /** 上次读取的会话类型；回到界面或融云的会话变化时重新读取 */
    private List<Conversation.ConversationType> types;
    /**
     * Set by the first onPause; afterwards every onResume reloads, since the list may have changed
     * while the listener was removed.
     */
    private boolean paused;
    private final RongIM.OnConversationsChanged onChanged = new RongIM.OnConversationsChanged() {
        @Override
        public void onChanged() {
            if (types != null) {
                requestRongCloud(types, null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClick != null) {
                    onItemClick.onItemClick((RongConversationModel) adapter.getItem(position));
                }
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so changes are applied only while
        // the fragment is in front.
        RongIM.getInstance().addOnConversationsChanged(onChanged);
        if (paused) {
            // Runs the reload directly to catch up on changes missed while paused; it does nothing
            // if no types were requested yet.
            onChanged.onChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        RongIM.getInstance().removeOnConversationsChanged(onChanged);
    }

    public void setOnItemClick(OnConversationItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** 会话列表的 Uri，其参数为各会话类型是否聚合显示 */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public ConversationListAdapterZx getAdapter() {
        return adapter;
    }

    public void clearData() {
        adapter.removeAll();
        adapter.notifyDataSetChanged();
    }

    /** 读取这些类型的会话；callback 可为 null */
    public void requestRongCloud(List<Conversation.ConversationType> types,
                                 final RongIMClient.ResultCallback<List<RongConversationModel>> callback) {
        // Stored before the asynchronous call, so change notifications reload the same types even
        // if this request fails.
        this.types = types;
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(List<Conversation> conversations) {
                List<RongConversationModel> models = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    RongConversationModel model = new RongConversationModel();
                    model.setConversationType(conversation.conversationType);
                    model.setConversationTargetId(conversation.targetId);
                    model.setUIConversationTitle(conversation.conversationTitle);
                    model.setIconUrl(conversation.portraitUrl == null ? null : Uri.parse(conversation.portraitUrl));
                    model.setUIConversationTime(conversation.sentTime);
                    model.setConversationSenderId(conversation.senderUserId);
                    model.setMessageContent(conversation.latestMessage);
                    // The summary text comes from the message provider registered for the latest
                    // message's class; with no provider the content summary stays null.
                    IContainerItemProvider.MessageProvider provider =
                            RongContext.getInstance().getMessageTemplate(conversation.latestMessage.getClass());
                    model.setConversationContent(provider == null ? null : provider.getContentSummary(conversation.latestMessage));
                    model.setUnReadMessageCount(conversation.unreadMessageCount);
                    models.add(model);
                    // Issues one profile request per conversation: ten conversations mean ten
                    // server calls, each refreshing the list when it returns.
                    loadUserInfo(model);
                }
                // Replaces rather than appends, so repeated reloads never duplicate rows; the
                // profile replies update model objects that are already in this list.
                adapter.removeAll();
                adapter.addCollection(models);
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onSuccess(models);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error the current rows stay unchanged, and only the optional callback hears
                // about it.
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }

    /** 对方的性别、VIP 图标和城市 */
    private void loadUserInfo(final RongConversationModel model) {
        // The model update and notifyDataSetChanged run through handler on the fragment's creating
        // thread, not on whatever thread delivers the HTTP callback.
        UserApi.getPersonInfo(FeizaoApp.mContext, model.getConversationTargetId(), new HttpCallback() {
            @Override
            public void onCallback(final boolean success, String code, String message, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed call or data that is not a JSONObject leaves the row without
                        // these fields; missing keys become null through optString's fallback.
                        if (success && data instanceof JSONObject) {
                            JSONObject info = (JSONObject) data;
                            model.setGender(info.optString("sex", null));
                            model.setVipIconUrl(info.optString("vipIcon", null));
                            model.setLocationCity(info.optString("city", null));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /** 应用服务器给出的私聊权限 */
    public boolean getChatAuth() {
        // The request is asynchronous, so the value returned below is whatever an earlier
        // completed request stored, and false before any has.
        SocialApi.getSocialConfig(FeizaoApp.mContext, new HttpCallback() {
            @Override
            public void onCallback(boolean success, String code, String message, Object data) {
                if (success) {
                    chatAuth = ((GetSocialConfig) data).data.chatUser;
                }
            }
        });
        return chatAuth;
    }
}

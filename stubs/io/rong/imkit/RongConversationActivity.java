/*
 * Stand-in for RongCloud IM kit's conversation screen (the service's own UI, not served): the
 * conversation's messages, each drawn by the message provider registered for its content, and a
 * box to send a text. Opening it clears the conversation's unread count.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class RongConversationActivity extends Activity {

    private final List<UIMessage> messages = new ArrayList<>();
    private String targetId;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("targetId");
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setAdapter(new MessageAdapter());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        root.addView(input);
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only plain text can be sent here; RongCloud's own input also offers voice, emoji
                // and plugins.
                String text = input.getText().toString();
                if (text.trim().isEmpty()) {
                    return;
                }
                input.setText("");
                RongIM.getInstance().sendMessage(targetId, TextMessage.obtain(text), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean sent) {
                        load();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }
        });
        root.addView(send);
        setContentView(root);
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
        // Messages load only here and after a send succeeds, so ones that arrive while the screen
        // is open don't show until it is reopened. RongCloud's screen shows messages as they
        // arrive.
        load();
    }

    private void load() {
        RongIM.getInstance().getMessages(targetId, new RongIMClient.ResultCallback<List<UIMessage>>() {
            @Override
            public void onSuccess(List<UIMessage> loaded) {
                messages.clear();
                messages.addAll(loaded);
                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** Views inside a message that take taps themselves (a text with links) hand them to its listener too. */
    private static void onTap(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable()) {
                child.setOnClickListener(listener);
            }
            if (child instanceof ViewGroup) {
                onTap((ViewGroup) child, listener);
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).getContent() instanceof TextMessage ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UIMessage message = messages.get(position);
            final IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
            final View view = convertView == null ? provider.newView(RongConversationActivity.this, parent) : convertView;
            provider.bindView(view, position, message.getContent(), message);
            // A tap on the message reaches its provider
            View.OnClickListener tap = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onItemClick(view, position, message.getContent(), message);
                }
            };
            view.setOnClickListener(tap);
            if (view instanceof ViewGroup) {
                onTap((ViewGroup) view, tap);
            }
            return view;
        }
    }
}

/*
 * Stand-in for RongCloud's IM kit (not served): the providers that draw a list row's content.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    /** Draws a conversation row of the type its ConversationProviderTag names. */
    interface ConversationProvider<T extends Parcelable> extends IContainerItemProvider {
        void bindView(View view, int position, T data);

        String getTitle(String targetId);

        Uri getPortraitUri(String targetId);
    }

    /** Draws a message of the content type its ProviderTag names. */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View view, int position, T content, UIMessage message);
    }
}

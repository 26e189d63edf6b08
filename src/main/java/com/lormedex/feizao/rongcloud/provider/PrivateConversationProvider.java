/*
 * Builds and fills the rows of the private conversation list. newView inflates a row and caches
 * its child views in a holder stored as the view tag. bindView casts the framework's Parcelable to
 * RongConversationModel, and bindConversation reads the tag back to fill the title, time, preview,
 * read status and unread indicators. The compactMode flag, set from outside, decides whether a row
 * with unread messages shows the unread text or the message preview. System, discussion and
 * customer-service conversations hide the VIP icon, location and unread views. Title and portrait
 * lookups go through the framework's user-info cache.
 */
package com.lormedex.feizao.rongcloud.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.DateHelper;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.library.util.ResourceHelper;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.rongcloud.model.CustomizeMessage;
import com.lormedex.feizao.rongcloud.model.RongConversationModel;
import com.lonzh.lib.network.JSONParser;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.AndroidEmoji;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 会话列表自定义item
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class PrivateConversationProvider
		implements IContainerItemProvider.ConversationProvider {

	/**
	 * A fixed tag string, so log lines from this provider can be filtered as one group.
	 */
	private static final String TAG = "PrivateConversationProviderZx";
	/**
	 * False until setCompactMode is called; it is read on every bind, so it changes how unread
	 * rows look.
	 */
	private boolean compactMode;

	public PrivateConversationProvider() {
	}

	@Override
	public View newView(Context context, ViewGroup group) {

		// Inflated without a parent, so the root's layout params from the XML are ignored.
		View result = LayoutInflater.from(context).inflate(
				R.layout.item_conversation_list_provider, null);
		// Every child view is looked up once here and then reused each time the row is rebound.
		PrivateConversationProvider.ConversationViewHolder holder = new PrivateConversationProvider.ConversationViewHolder();
		holder.title = (TextView) result
				.findViewById(R.id.rc_conversation_title);
		holder.time = result.findViewById(R.id.rc_conversation_time);
		holder.content = (TextView) result
				.findViewById(R.id.rc_conversation_content);
		holder.messageBlock = (ImageView) result
				.findViewById(R.id.rc_conversation_msg_block);
		holder.status = (ImageView) result
				.findViewById(R.id.rc_conversation_status);
		holder.unreadText = (TextView) result
				.findViewById(R.id.rc_unread_message);// 未读数量以文字形式展示
		holder.unreadIcon = (ImageView) result
				.findViewById(R.id.rc_unread_message_icon);// 未读消息以小红点形式展示
		holder.sexIcon = (ImageView) result
				.findViewById(R.id.rc_conversation_sex);
		holder.unreadCount = (TextView) result
				.findViewById(R.id.rc_unread_message_count);
		holder.location = result.findViewById(R.id.tv_location);
		holder.vipIcon = (ImageView) result
				.findViewById(R.id.rc_conversation_vip);
		result.setTag(holder);
		return result;
	}

	@Override
	public void bindView(View v, int position, Parcelable data) {
		// The framework must hand this provider RongConversationModel instances, or the cast
		// throws.
		bindConversation(v, position, (RongConversationModel) data);
	}

	public void bindConversation(View v, int position,
								 RongConversationModel data) {
		// The tag is the holder created in newView.
		PrivateConversationProvider.ConversationViewHolder holder = (PrivateConversationProvider.ConversationViewHolder) v
				.getTag();

		// With null data only the texts are cleared and the sex icon hidden; the other views keep
		// the state of the row's previous binding.
		if (data == null) {
			holder.title.setText(null);
			holder.time.setText(null);
			holder.content.setText(null);
			holder.sexIcon.setVisibility(View.GONE);
		} else {
			Logger.d("", "RongConversationModel" + "-----data-"
					+ data.getConversationContent() + "--getUIConversationTitle--"
					+ data.getUIConversationTitle());
			// These three conversation types never show VIP, location or sex views.
			if (data.getConversationType() == Conversation.ConversationType.SYSTEM
					|| data.getConversationType() == Conversation.ConversationType.DISCUSSION
					|| data.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
				holder.sexIcon.setVisibility(View.GONE);
				holder.vipIcon.setVisibility(View.GONE);
				holder.location.setVisibility(View.GONE);
			} else {
				// 普通会话
				if (!StringUtils.isEmpty(data.getVipIconUrl())) {
					// The VIP icon is shown only when a URL exists and is hidden otherwise, so a
					// reused row never keeps an old badge.
					ImageLoaderProxy.getInstance().displayPlain(v.getContext(),
							holder.vipIcon, data.getVipIconUrl());
					holder.vipIcon.setVisibility(View.VISIBLE);
				} else {
					holder.vipIcon.setVisibility(View.GONE);
				}
				holder.location.setVisibility(View.VISIBLE);
			}
			// The city text is set for every type; visibility was decided above and is set again
			// in the unread branches below.
			holder.location.setText(data.getLocationCity());
			Logger.d(TAG, "data.getLocationCity() ----- " + data.getLocationCity());

			// For a conversation with this target id, the title comes from a string resource. The
			// title is also written back into the model, so later reads of the model see the same
			// title.
			if ("KEFU149138605951635".equals(data.getConversationTargetId())) {
				holder.title.setText(R.string.rongcloud_customer_title);
				data.setUIConversationTitle(ResourceHelper.getString(R.string.rongcloud_customer_title));
			} else {
				holder.title.setText(data.getUIConversationTitle()); // 昵称
			}
			// The conversation time is divided by 1000 with integer division before formatting;
			// for example, 1500999 becomes 1500.
			holder.time.setText(DateHelper.formatTime(data
					.getUIConversationTime() / 1000));
			// A saved draft replaces the preview. The draft label is colored, followed by a space
			// and the draft text, and the read-status icon is hidden.
			if (!TextUtils.isEmpty(data.getDraft())) {
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
				SpannableString spannableString = new SpannableString(v
						.getContext().getString(R.string.rc_message_content_draft));
				// The color span covers the whole draft label and no part of the draft text.
				spannableString.setSpan(new ForegroundColorSpan(v
						.getContext().getResources()
						.getColor(R.color.a_text_color_f05e5e)), 0,
						spannableString.length(),
						40);
				spannableStringBuilder.append(spannableString);
				spannableStringBuilder.append(" ");
				spannableStringBuilder.append(data.getDraft());
				AndroidEmoji.ensure(spannableStringBuilder);

				holder.content.setText(spannableStringBuilder);
				holder.status.setVisibility(View.GONE);
			} else {
				// The status icon is shown only when read receipts are on and the last message is
				// read, is private, and was sent by the current user. When read receipts are off,
				// this step does not touch the status icon.
				if (RongIMClient.getInstance().getReadReceipt()) {
					if (!(data.getSentStatus() == Message.SentStatus.READ
							&& data.getConversationType().getName()
									.equals(Conversation.ConversationType.PRIVATE.getName())
							&& data.getConversationSenderId().equals(
									RongIM.getInstance().getCurrentUserId()))) {
						holder.status.setVisibility(View.GONE);
					} else {
						holder.status.setVisibility(View.VISIBLE);
					}
				}

				// The map stays empty unless the content is a CustomizeMessage with an extra. A
				// parse failure sets it to null, and both cases fall through to the plain preview.
				Map<String, String> map = new HashMap<>();
				if (data.getMessageContent() instanceof CustomizeMessage) {
					CustomizeMessage rcMsg = (CustomizeMessage) data
							.getMessageContent();
					String extra = rcMsg.getExtra();
					if (extra != null) {
						try {
							map = JSONParser.parseOne(extra);
						} catch (JSONException e) {
							e.printStackTrace();
							map = null;
						}
					}
				}
				if (map != null && !map.isEmpty()) {
					String formatType = map.get("formatType");
					// privateInvite and privateEnd messages show fixed texts instead of their own
					// content.
					if ("privateInvite".equals(formatType)) {
						holder.content
								.setText(R.string.rongcloud_user_private_invite);

					} else if ("privateEnd".equals(formatType)) {
						holder.content
								.setText(R.string.rongcloud_user_private_end);
					} else {
						holder.content
								.setText(data.getConversationContent());
					}
				} else {
					holder.content.setText(data.getConversationContent());
				}
			}
			if (RongContext.getInstance() != null
					&& data.getMessageContent() != null) {
				RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass());
			}
			// Unread indicators are filled only when there are unread messages.
			if (data.getUnReadMessageCount() > 0) { // 未读数量
				if (data.getUnReadType().equals(
						UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
					// Above 99, unreadCount shows a fixed resource and unreadText is formatted
					// with "99+". For example, 150 unread messages display as "99+".
					if (data.getUnReadMessageCount() > 99) {
						holder.unreadCount
								.setText(R.string.rongcloud_message_unread_count);
						holder.unreadText.setText(FeizaoApp.mContext
								.getString(R.string.message_unread, "99+"));
					} else {
						// For example, 7 unread messages format message_unread with "7" and set
						// unreadCount to "7".
						holder.unreadText
								.setText(FeizaoApp.mContext
										.getString(
												R.string.message_unread,
												Integer.toString(data
														.getUnReadMessageCount())));
						holder.unreadCount.setText(Integer.toString(data
								.getUnReadMessageCount()));
					}
					holder.unreadText.setVisibility(View.VISIBLE);
					holder.unreadIcon
							.setImageResource(R.drawable.rc_unread_count_bg);
				} else {
					// A remind type without counting hides the unread text and switches the icon
					// background.
					holder.unreadText.setVisibility(View.GONE);
					holder.unreadIcon.setImageResource(R.drawable.bg_rong_unread);
				}
				// Special types always show the preview and hide every unread view, including the
				// location.
				if (data.getConversationType() == Conversation.ConversationType.SYSTEM
						|| data.getConversationType() == Conversation.ConversationType.DISCUSSION
						|| data.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
					holder.unreadText.setVisibility(View.GONE);
					holder.content.setVisibility(View.VISIBLE);
					holder.unreadCount.setVisibility(View.GONE);
					holder.unreadIcon.setVisibility(View.GONE);
					holder.location.setVisibility(View.GONE);
				} else {
					// Compact mode keeps the preview visible and hides the unread views.
					if (compactMode) {
						holder.unreadText.setVisibility(View.GONE);
						holder.content.setVisibility(View.VISIBLE);
						holder.unreadCount.setVisibility(View.GONE);
						holder.unreadIcon.setVisibility(View.GONE);
					} else {
						// Outside compact mode, the unread text replaces the preview row.
						holder.unreadText.setVisibility(View.VISIBLE);
						holder.content.setVisibility(View.GONE);
						holder.unreadCount.setVisibility(View.GONE);
						holder.unreadIcon.setVisibility(View.GONE);
					}
				}
			} else {
			    // 无未读消息
				if (data.getConversationType() == Conversation.ConversationType.SYSTEM
						|| data.getConversationType() == Conversation.ConversationType.DISCUSSION
						|| data.getConversationType() == Conversation.ConversationType.CUSTOMER_SERVICE) {
					// 特殊会话类型不修改内容
				} else if (!compactMode && !StringUtils.isEmpty(data.getConversationContent().toString())) {
					// Outside compact mode, a conversation with no unread messages and a non-empty
					// preview shows the message_unread_new text instead of the preview; compact
					// mode keeps the preview set earlier.
					holder.content.setText(R.string.message_unread_new);
					holder.content.setVisibility(View.VISIBLE);
				}
				// With nothing unread, both unread views are hidden whatever the conversation
				// type.
				holder.unreadIcon.setVisibility(View.GONE);
				holder.unreadText.setVisibility(View.GONE);
			}
			ConversationKey key = ConversationKey.obtain(
					data.getConversationTargetId(), data.getConversationType());
			RongContext.getInstance().getConversationNotifyStatusFromCache(key);
		}

	}

	/**
	 * 会话列表自定义概述，目前返回null
	 */
	public Spannable buildSummary(UIConversation data) {
		return  null;
	}

	@Override
	public String getTitle(String targetId) {
		// Returns the cached user's name, or the raw target id when that user is not cached.
		return RongUserInfoManager.getInstance().getUserInfo(targetId) == null ? targetId
				: RongUserInfoManager.getInstance().getUserInfo(targetId).getName();
	}

	@Override
	public Uri getPortraitUri(String targetId) {
		// Returns the cached user's portrait, or null when that user is not cached.
		return RongUserInfoManager.getInstance().getUserInfo(targetId) == null ? null
				: RongUserInfoManager.getInstance().getUserInfo(targetId)
						.getPortraitUri();
	}

	/**
	 * Each field maps one child view, filled once by newView and reused on every bind.
	 */
	class ConversationViewHolder {
		TextView title;
		TextView time;
		TextView content;
		ImageView messageBlock;
		ImageView status;
		TextView unreadCount;
		ImageView unreadIcon;
		TextView unreadText;
		ImageView sexIcon;
		TextView location;
		ImageView vipIcon;
	}

	/**
	 * Rows that are already bound keep their old layout until they are bound again.
	 */
	public void setCompactMode(boolean compactMode) {
		this.compactMode = compactMode;
	}

}

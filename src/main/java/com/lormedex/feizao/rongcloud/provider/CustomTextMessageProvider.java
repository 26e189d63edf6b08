/*
 * Renders text messages as chat bubbles and answers the chat framework's summary and click
 * callbacks for them. The framework callbacks only cast the generic content to TextMessage and
 * forward to the public handle and bind methods, so a subclass can override those. newView
 * inflates the bubble layout and stores a holder in the view tag, and bindTextMessage reads that
 * tag back, so it needs a view made by newView. buildSummary turns the JSON extra of a message
 * into a one-line notice, and a click parses the same extra to choose which screen to open.
 */
package com.lormedex.feizao.rongcloud.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.emoji.EmojiFormatter;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.library.util.TextFormatter;
import com.lormedex.feizao.library.util.TextImageGetter;
import com.lormedex.feizao.rongcloud.model.RongCloudConstants;
import com.lormedex.feizao.rongcloud.utils.LinkMovementHelper;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.AndroidEmoji;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义文本消息
 */
@ProviderTag(messageContent = TextMessage.class)
public class CustomTextMessageProvider extends IContainerItemProvider.MessageProvider {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	public String TAG = getClass()
			.getSimpleName();
	/**
	 * 回复主深的评论
	 */
	public static final String FORMAT_POST_FLOOR_REPLY = "postFloorReply";
	/**
	 * 回复楼层深的评论
	 */
	public static final String FORMAT_POST_LZL_REPLY = "postLzlReply";
	/**
	 * 正常文字
	 */
	public static final String FORMAT_PLAIN = "plain";
	/**
	 * 关注
	 */
	public static final String FORMAT_FOCUS = "attention";
	/**
	 * 喜欢
	 */
	public static final String FORMAT_SUPPORT = "support";

	/**
	 * The large padding goes on the edge matching the bubble's direction (right for sent, left for
	 * received) and the small padding on the opposite edge.
	 */
	protected int largePadding = Utils.dip2px(
			FeizaoApp.mContext, 18);
	protected int smallPadding = Utils.dip2px(
			FeizaoApp.mContext, 12);
	/**
	 * Used for both top and bottom padding in either direction.
	 */
	protected int verticalPadding = Utils
			.dip2px(FeizaoApp.mContext, 8);
	/**
	 * 内容最大宽度：屏幕宽度减去84dp
	 */
	protected final int maxContentWidth = (int) (FeizaoApp.metrics.widthPixels - 84
			* FeizaoApp.metrics.density);
	/**
	 * 评论提示消息
	 */
	public final String commentTip = FeizaoApp.mContext
			.getResources().getString(R.string.message_comment_tip);
	/**
	 * 赞提示消息
	 */
	public final String supportTip = FeizaoApp.mContext
			.getResources().getString(R.string.message_support_tip);
	/**
	 * 关注提示消息
	 */
	public final String focusTip = FeizaoApp.mContext
			.getResources().getString(R.string.message_focus_tip);
	/**
	 * 从json中解析出formatType格式化消息用的
	 */
	protected String formatType;

	/**
	 * Caches the content TextView in the row's tag, so binding a reused row needs no view lookup.
	 */
	class CustomTextViewHolder {
		TextView contentView;
	}

	@Override
	public void bindView(View v, int position, MessageContent data,
			UIMessage message) {
		// The ProviderTag registers this provider for TextMessage only, so the cast holds for
		// content the framework routes here.
		TextMessage textMessage = (TextMessage) data;
		bindTextMessage(v, position, textMessage, message);
	}

	@Override
	public Spannable getContentSummary(MessageContent data) {
		TextMessage textMessage = (TextMessage) data;
		return buildSummary(textMessage);
	}

	@Override
	public void onItemClick(View view, int position, MessageContent content,
			UIMessage message) {
		TextMessage textMessage = (TextMessage) content;
		handleItemClick(view, position, textMessage, message);
	}

	@Override
	public void onItemLongClick(View view, int position,
			MessageContent content, UIMessage message) {
		TextMessage textMessage = (TextMessage) content;
		handleItemLongClick(view, position, textMessage, message);
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		Logger.d(TAG, "newView i:" + context);
		View view;

		// Inflated without a parent, so the root's layout params from the XML are not applied
		// here.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_customize_text_message, null);

		CustomTextViewHolder holder = new CustomTextViewHolder();
		holder.contentView = view.findViewById(R.id.custom_content);
		view.setTag(holder);
		return view;
	}

	/**
	 * 绑定文本消息到聊天列表的ContentView
	 * @param v 聊天列表的ContentView
	 * @param position listView的position
	 * @param content 新消息
	 * @param message UI消息
	 */
	public void bindTextMessage(View v, int position, TextMessage content,
			UIMessage message) {
		Logger.d(TAG, toString() + " bindView i:" + message.getContent()
				.getUserInfo());
		// The tag must be the holder that newView set, or this cast fails.
		CustomTextViewHolder holder = (CustomTextViewHolder) v
				.getTag();
		// 可用于自定义样式
		if (message.getMessageDirection() == Message.MessageDirection.SEND) {// 消息方向，自己发送的
			// 文字背景
			holder.contentView
					.setBackgroundResource(R.drawable.rc_ic_bubble_right);
			// Sent bubble: small left padding, large right padding and white text; the received
			// branch mirrors the padding and uses dark text.
			holder.contentView.setPadding(smallPadding, verticalPadding,
					largePadding, verticalPadding);
			holder.contentView.setTextColor(holder.contentView.getContext()
					.getResources()
					.getColor(R.color.a_text_color_ffffff));
		} else {
			// 文字背景
			holder.contentView
					.setBackgroundResource(R.drawable.rc_ic_bubble_left);
			holder.contentView.setPadding(largePadding, verticalPadding,
					smallPadding, verticalPadding);
			holder.contentView.setTextColor(holder.contentView.getContext()
					.getResources()
					.getColor(R.color.a_text_color_333333));
		}
		try {
			String textContent = content.getContent();
			// Images in the text are sized against maxContentWidth. For example, a 1080px-wide
			// screen at density 3 gives 1080 - 84 * 3 = 828px. If formatting throws, the catch
			// leaves the row showing the text it had before.
			SpannableString span = TextFormatter.format(v.getContext(),
					textContent, new TextImageGetter(holder.contentView,
							maxContentWidth), null);
			AndroidEmoji.ensure(span);
			holder.contentView.setText(span);
			// The link movement method lets taps on link spans in the formatted text reach their
			// handlers.
			holder.contentView
					.setMovementMethod(LinkMovementHelper.getMovementMethod());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 建立消息概述
	 */
	public Spannable buildSummary(TextMessage content) {
		// A null message gives a null summary.
		SpannableString spannable = null;
		if (content != null) {
			// 输出
			String result = content.getContent();
			// 解析消息
			try {
				// formatType is written only when an extra is present, so a message with no extra
				// leaves the value from an earlier summary in the field.
				if (!TextUtils.isEmpty(content.getExtra())) {
					JSONObject jsonObject = new JSONObject(content.getExtra());
					// optString gives an empty string for a missing key, so no branch matches and
					// the message body stays as the summary. A missing fromNickname makes the
					// notice begin with a space.
					formatType = jsonObject.optString("formatType");
					if (FORMAT_POST_FLOOR_REPLY.equals(formatType)
							|| FORMAT_POST_LZL_REPLY.equals(formatType)) {
						result = jsonObject.optString("fromNickname") + " "
								+ commentTip;
					} else if (FORMAT_SUPPORT.equals(formatType)) {
						result = jsonObject.optString("fromNickname") + " "
								+ supportTip;
					} else if (FORMAT_FOCUS.equals(formatType)) {
						result = jsonObject.optString("fromNickname") + " "
								+ focusTip;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// result is null only when the message body is null and no format branch replaced it;
			// the summary is then null.
			if (result != null) {
				// The summary is cut to 100 chars. For example, a 130-char body keeps chars 0 to
				// 99.
				if (result.length() > 100) {
					result = result.substring(0, 100);
				}
				// Emoji codes are converted first, and then AndroidEmoji applies its emoji spans
				// to the result.
				spannable = new SpannableString(EmojiFormatter.format(result));
				AndroidEmoji.ensure(spannable);
			}
		}
		return spannable;
	}

	/**
	 * 当item的ContentView被点击时
	 */
	public void handleItemClick(View view, int position, TextMessage content,
			UIMessage message) {
		Logger.d(TAG, "onItemClick i" + position);
		handleJump(view, content, message);
	}

	/**
	 * 当item的ContentView被长按时
	 */
	public void handleItemLongClick(View view, int position,
			TextMessage content, UIMessage message) {
		Logger.d(TAG, "onItemLongClick i" + position);
	}

	/**
	 * 处理消息的跳转
	 */
	private void handleJump(View view, TextMessage content, UIMessage message) {
		try {
			// A missing or malformed extra throws here, and the catch below turns the click into a
			// no-op.
			JSONObject object = new JSONObject(content.getExtra());
			// get throws when jumpKey is absent, which also ends the click with no navigation.
			if (RongCloudConstants.JUMP_WEB.equals(object.get("jumpKey"))) {
				Map<String, String> data = new HashMap<>();
				// getString throws if url is missing, so the web page opens only when both keys
				// are present.
				data.put("url", object.getString("url"));
				ActivityNavigator.gotoActivity(view.getContext(),
						WebViewActivity.class, false, "webinfo",
						(Serializable) data);
			} else if (RongCloudConstants.JUMP_OTHERS.equals(object
					.get("jumpKey"))) {
				Map<String, String> person = new HashMap<>();
				// The uid goes into the map under the key "id", and that map is passed to
				// OthersActivity.
				person.put("id", object.getString("uid"));
				ActivityNavigator.gotoActivity(view.getContext(),
						OthersActivity.class, false, OthersActivity.personInfoKey, (Serializable) person);
			} else if (RongCloudConstants.JUMP_UPLOAD_AVATAR.equals(object
					.get("jumpKey"))) {
				// The cast needs the view's context to be an Activity; any other context throws,
				// and the catch swallows the exception.
				UploadAvatarActivity.startForResult((android.app.Activity) view.getContext(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

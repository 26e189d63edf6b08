/*
 * Binds the six views of a full recommend-list row to its holder's fields, and clears them in
 * unbind. Each lookup fails fast when the layout lacks the id or the view type differs.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * ButterKnife's binding for RecommendVoiceChatUserViewBinder.ViewHolder, found by its binary name.
 */
public class RecommendVoiceChatUserViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private RecommendVoiceChatUserViewBinder.ViewHolder target;

  @UiThread
  public RecommendVoiceChatUserViewBinder$ViewHolder_ViewBinding(RecommendVoiceChatUserViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another type. The
    // quoted text names the field in the error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // This layout's call button has the id btn_chat, unlike btn_call in the home row, so the two
    // bindings are not interchangeable.
    target.btnVoiceCall = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnVoiceCall'", Button.class);
  }

  @Override
  public void unbind() {
    RecommendVoiceChatUserViewBinder.ViewHolder target = this.target;
    // Guards against unbinding twice. The second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so a recycled holder holds no views after unbinding.
    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvUserInfo = null;
    target.tvSign = null;
    target.tvPrice = null;
    target.btnVoiceCall = null;
  }
}

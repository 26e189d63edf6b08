/*
 * Binds the three views of a home recommend row to its holder's fields, and clears them in unbind.
 * The constructor fails fast when the row layout lacks an id or the view has the wrong type.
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
 * ButterKnife's binding for HomeRecommendVoiceChatViewBinder.ViewHolder, found by its binary name.
 */
public class HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private HomeRecommendVoiceChatViewBinder.ViewHolder target;

  @UiThread
  public HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding(HomeRecommendVoiceChatViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not an ImageView. The
    // text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The button id here is btn_call. The full-list row uses btn_chat.
    target.btnVoiceCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnVoiceCall'", Button.class);
  }

  @Override
  public void unbind() {
    HomeRecommendVoiceChatViewBinder.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the holder no longer keeps views alive after unbinding.
    target.ivAvatar = null;
    target.tvPrice = null;
    target.btnVoiceCall = null;
  }
}

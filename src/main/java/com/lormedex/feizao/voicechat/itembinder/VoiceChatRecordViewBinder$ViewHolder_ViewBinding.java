/*
 * Binds a call-record row's avatar, date, nickname and statistics text to its holder, and clears
 * them in unbind. Missing ids or wrong view types fail at bind time.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * ButterKnife's binding for VoiceChatRecordViewBinder.ViewHolder, found by its binary name.
 */
public class VoiceChatRecordViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private VoiceChatRecordViewBinder.ViewHolder target;

  @UiThread
  public VoiceChatRecordViewBinder$ViewHolder_ViewBinding(VoiceChatRecordViewBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is not an ImageView. The string names
    // the field in the error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvStatistics = Utils.findRequiredViewAsType(source, R.id.tv_statistics, "field 'tvStatistics'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceChatRecordViewBinder.ViewHolder target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field, so the holder keeps no references to the row's views.
    target.ivAvatar = null;
    target.tvDate = null;
    target.tvNickname = null;
    target.tvStatistics = null;
  }
}

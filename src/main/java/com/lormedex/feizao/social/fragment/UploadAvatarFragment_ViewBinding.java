/*
 * Binds the upload fragment's views and clicks. The constructor finds each view in source, fills
 * the fragment's avatar, submit, error and nickname fields, and attaches debounced listeners that
 * call onClickAvatar, onClickUpload and onClickSkip. unbind reverses this by nulling those fields
 * and removing the listeners, and it can succeed only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class UploadAvatarFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private UploadAvatarFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View avatarView;

  private View uploadView;

  private View skipView;

  @UiThread
  public UploadAvatarFragment_ViewBinding(final UploadAvatarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with a message naming the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClickAvatar'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", CornerImageView.class);
    avatarView = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a double tap from opening two
    // action sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvCommit' and method 'onClickUpload'");
    target.mTvCommit = Utils.castView(view, R.id.tv_next, "field 'mTvCommit'", TextView.class);
    uploadView = view;
    // Also debounced, which stops a quick double tap from submitting the avatar twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUpload();
      }
    });
    target.mTvNetworkError = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvNetworkError'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    // Skip is bound only to a click handler, not to a field.
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClickSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAvatarFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvCommit = null;
    target.mTvNetworkError = null;
    target.mTvNickname = null;

    // Removing the listeners drops their references to the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}

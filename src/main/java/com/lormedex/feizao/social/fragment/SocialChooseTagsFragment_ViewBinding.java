/*
 * Binds SocialChooseTagsFragment's hint, error, next button, tag grid and title to its fields.
 * Taps on next go to submitTags and taps on skip go to skip. unbind clears the fields and
 * listeners, and may be called only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialChooseTagsFragment_ViewBinding implements Unbinder {
  private SocialChooseTagsFragment target;

  /**
   * viewNext and viewSkip are kept only so unbind can detach their listeners. tv_skip has no
   * matching fragment field.
   */
  private View viewNext;

  private View viewSkip;

  @UiThread
  public SocialChooseTagsFragment_ViewBinding(final SocialChooseTagsFragment target, View source) {
    this.target = target;

    View view;
    target.mTvChooseTagsHint = Utils.findRequiredViewAsType(source, R.id.tv_choose_tags_hint, "field 'mTvChooseTagsHint'", TextView.class);
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    // tv_next is both the mTvNext field and the submitTags trigger, so it is found once as a View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'submitTags'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitTags();
      }
    });
    target.mRecyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerView_tags, "field 'mRecyclerViewTags'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // tv_skip is required but bound only for its click. It throws here if the layout lacks it.
    viewSkip = Utils.findRequiredView(source, R.id.tv_skip, "method 'skip'");
    viewSkip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SocialChooseTagsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, and any use of them throws.
    target.mTvChooseTagsHint = null;
    target.mTvErrorMsg = null;
    target.mTvNext = null;
    target.mRecyclerViewTags = null;
    target.mTvTitle = null;

    // The listeners capture the fragment. Removing them here keeps the views from holding it after
    // unbind.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}

/*
 * Binds SocialBioFragment's bio input, error text and next button, and routes next and skip taps
 * to its handlers. unbind releases the fields and both listeners, and may be called only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialBioFragment_ViewBinding implements Unbinder {
  private SocialBioFragment target;

  /**
   * viewNext and viewSkip are kept only so unbind can remove their listeners. tv_skip has no field
   * on the fragment.
   */
  private View viewNext;

  private View viewSkip;

  @UiThread
  public SocialBioFragment_ViewBinding(final SocialBioFragment target, View source) {
    this.target = target;

    View view;
    target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
    target.mEtBio = Utils.findRequiredViewAsType(source, R.id.et_bio, "field 'mEtBio'", EditText.class);
    // tv_next is both the mTvCommit field and the onClickNext trigger, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvCommit' and method 'onClickNext'");
    target.mTvCommit = Utils.castView(view, R.id.tv_next, "field 'mTvCommit'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNext();
      }
    });
    // tv_skip is bound only for its click, which goes to onClickSkip.
    viewSkip = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClickSkip'");
    viewSkip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
  }

  /**
   * Clearing target first makes a repeated call throw IllegalStateException. The fragment fields
   * are nulled before the listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    SocialBioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvErrorMsg = null;
    target.mEtBio = null;
    target.mTvCommit = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}

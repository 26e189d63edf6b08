/*
 * Binds OthersGalleryFragment's back area, grid and title to its fields. Taps on the back area are
 * routed to clickBackUI. unbind releases the fields and the listener, and may be called only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class OthersGalleryFragment_ViewBinding implements Unbinder {
  private OthersGalleryFragment target;

  /**
   * The back view is kept here only so unbind can remove its click listener.
   */
  private View viewTopLeft;

  @UiThread
  public OthersGalleryFragment_ViewBinding(final OthersGalleryFragment target, View source) {
    this.target = target;

    View view;
    // top_left is both the mTopLeft field and the clickBackUI trigger, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.top_left, "field 'mTopLeft' and method 'clickBackUI'");
    target.mTopLeft = Utils.castView(view, R.id.top_left, "field 'mTopLeft'", RelativeLayout.class);
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackUI();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
  }

  /**
   * target is cleared first, so a second call throws IllegalStateException. The fields are nulled
   * before the listener is removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    OthersGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLeft = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;

    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
  }
}

/*
 * Extends the base binding to fill the following fragment's list, refresh layout and title fields,
 * and to send a debounced back-button click to onBackClick. unbind clears these and then hands
 * over to the base class to clear its own bindings.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UserFollowingFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
  private UserFollowingFragment target;

  private View backView;

  @UiThread
  public UserFollowingFragment_ViewBinding(final UserFollowingFragment target, View source) {
    // The base class binds its shared views first.
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    // findRequiredView throws if the layout has no top_left view.
    view = Utils.findRequiredView(source, R.id.top_left, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserFollowingFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;

    // Removing the listener drops its reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;

    // Called last, so the base bindings are released after this class's own.
    super.unbind();
  }
}

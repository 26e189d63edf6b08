/*
 * Extends the base fragment binding: the base constructor binds its views first, then this binds
 * the grid, refresh layout and title-bar views of the nearby tab. unbind clears these four fields
 * before handing over to the base unbind, and throws if called twice.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeNearbyFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
  private HomeNearbyFragment target;

  @UiThread
  public HomeNearbyFragment_ViewBinding(HomeNearbyFragment target, View source) {
    // The base binding runs first, on the same source view.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mGroupLeft = Utils.findRequiredViewAsType(source, R.id.top_left, "field 'mGroupLeft'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeNearbyFragment target = this.target;
    // The first unbind set target to null, so a repeated call fails here before reaching the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mGroupLeft = null;

    // Base cleanup runs last, after this class's own fields are cleared.
    super.unbind();
  }
}

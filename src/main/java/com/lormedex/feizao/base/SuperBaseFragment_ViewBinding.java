/*
 * Binding object that ButterKnife.bind returns for SuperBaseFragment. The constructor sets
 * mLoadingLayout from the source view, and unbind clears both that field and this binding's
 * target.
 */
package com.lormedex.feizao.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binds the page-state layout of SuperBaseFragment; a layout without R.id.layout_loading leaves it
 * null.
 */
public class SuperBaseFragment_ViewBinding implements Unbinder {
  private SuperBaseFragment target;

  @UiThread
  public SuperBaseFragment_ViewBinding(SuperBaseFragment target, View source) {
    this.target = target;

    target.mLoadingLayout = source.findViewById(com.lormedex.feizao.R.id.layout_loading);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperBaseFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
  }
}

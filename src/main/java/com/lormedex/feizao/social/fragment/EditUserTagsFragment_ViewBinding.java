/*
 * Binds the tag-editing fragment's title bar, hint, count text and two recycler views, and wires
 * three taps to back, save and reloading recommendations. The save area is both a field and a
 * click target, so a single lookup serves both. unbind clears the fields and listeners once; a
 * second call throws.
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

public class EditUserTagsFragment_ViewBinding implements Unbinder {
  private EditUserTagsFragment target;

  private View viewTopRight;

  private View viewTopLeft;

  private View viewChangeTags;

  @UiThread
  public EditUserTagsFragment_ViewBinding(final EditUserTagsFragment target, View source) {
    this.target = target;

    View view;
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mTopRightText'", TextView.class);
    // Found once as a plain View, then cast for mTopRight and also given the save listener; the
    // quoted text names both uses in any lookup error.
    view = Utils.findRequiredView(source, R.id.top_right_text_bg, "field 'mTopRight' and method 'onSaveTagsClick'");
    // castView throws if the view at this id is not a RelativeLayout.
    target.mTopRight = Utils.castView(view, R.id.top_right_text_bg, "field 'mTopRight'", RelativeLayout.class);
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured constructor argument, so the listener keeps reaching the fragment
        // until unbind removes it.
        target.onSaveTagsClick();
      }
    });
    target.mTvTagsHint = Utils.findRequiredViewAsType(source, R.id.tv_tags_hint, "field 'mTvTagsHint'", TextView.class);
    target.mRecyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend_tags, "field 'mRecyclerViewRecommend'", RecyclerView.class);
    target.mRecyclerViewSelected = Utils.findRequiredViewAsType(source, R.id.recyclerView_selected_tags, "field 'mRecyclerViewSelected'", RecyclerView.class);
    target.mTvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mTvSelectedCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left, "method 'onBackClick'");
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_tags, "method 'onChangeTagsClick'");
    viewChangeTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeTagsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserTagsFragment target = this.target;
    // The first unbind set target to null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mTopRightText = null;
    target.mTopRight = null;
    target.mTvTagsHint = null;
    target.mRecyclerViewRecommend = null;
    target.mRecyclerViewSelected = null;
    target.mTvSelectedCount = null;

    // Listeners are taken off the stored views, since the fragment's own fields were just nulled
    // and cannot be used for this.
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewChangeTags.setOnClickListener(null);
    viewChangeTags = null;
  }
}

/*
 * Connects an edit-profile fragment to its layout using ButterKnife helpers. The constructor looks
 * up each view by id inside source, stores it in a field of the fragment, and gives each clickable
 * row a listener that calls one handler method on the fragment. unbind undoes the same work: it
 * clears the fragment's view fields and detaches every listener, so the fragment no longer reaches
 * the old view tree. The constructor must run on the UI thread before unbind, and unbind can run
 * only once, because a second call throws.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.google.android.flexbox.FlexboxLayout;

public class EditUserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private EditUserInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener from the top-left view; the other view
   * fields below serve the same purpose for their rows.
   */
  private View viewTopLeft;

  private View viewAvatar;

  private View viewGender;

  private View viewNickname;

  private View viewBirthday;

  private View viewPersonalityTags;

  private View viewInterestTags;

  private View viewBio;

  private View viewIdealType;

  private View viewGallery;

  @UiThread
  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing from source or the view is not
    // of the given class, and the quoted text names the field in that error. The fourteen views
    // bound from here on are display-only and get no listener.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mTvShowPremise = Utils.findRequiredViewAsType(source, R.id.tv_show_premise, "field 'mTvShowPremise'", TextView.class);
    target.mRecyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recyclerView_gallery, "field 'mRecyclerViewGallery'", RecyclerView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
    target.mTvIdealType = Utils.findRequiredViewAsType(source, R.id.tv_ideal_type, "field 'mTvIdealType'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mFlInterestTags = Utils.findRequiredViewAsType(source, R.id.fl_interest_tags, "field 'mFlInterestTags'", FlexboxLayout.class);
    target.mFlPersonalityTags = Utils.findRequiredViewAsType(source, R.id.fl_personality_tags, "field 'mFlPersonalityTags'", FlexboxLayout.class);
    target.mIvArrowGallery = Utils.findRequiredViewAsType(source, R.id.iv_arrow_gallery, "field 'mIvArrowGallery'", ImageView.class);
    target.mIvAddPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'mIvAddPhoto'", ImageView.class);
    // One local is reused for every clickable row, so each view is copied into its own field
    // before the next lookup replaces it; unbind reaches the views only through those fields.
    view = Utils.findRequiredView(source, R.id.top_left, "method 'onBackClick'");
    viewTopLeft = view;
    // The debouncing listener ignores further taps until the main thread has handled the current
    // one, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter captured by the listener, not the field, so it
        // still reaches the fragment after unbind clears this.target; that is why unbind removes
        // the listeners themselves.
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClickAvatar'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onClickGender'");
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onNicknameClick'");
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNicknameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onBirthdayClick'");
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personality_tags, "method 'onPersonalityTagsClick'");
    viewPersonalityTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonalityTagsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_interest_tags, "method 'onInterestTagsClick'");
    viewInterestTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterestTagsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bio, "method 'onBioClick'");
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ideal_type, "method 'onIdealTypeClick'");
    viewIdealType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdealTypeClick();
      }
    });
    // The whole gallery row carries the tap that calls onAddImageClick; mIvAddPhoto has no
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.rl_gallery, "method 'onAddImageClick'");
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoFragment target = this.target;
    // The first unbind set target to null, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its views without keeping them alive.
    target.mTopTitle = null;
    target.mTvShowPremise = null;
    target.mRecyclerViewGallery = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGender = null;
    target.mTvBirthday = null;
    target.mTvBio = null;
    target.mTvIdealType = null;
    target.mTvConstellation = null;
    target.mFlInterestTags = null;
    target.mFlPersonalityTags = null;
    target.mIvArrowGallery = null;
    target.mIvAddPhoto = null;

    // Each listener holds the fragment through the captured constructor argument, so the listener
    // is taken off its view before the view reference is dropped.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewPersonalityTags.setOnClickListener(null);
    viewPersonalityTags = null;
    viewInterestTags.setOnClickListener(null);
    viewInterestTags = null;
    viewBio.setOnClickListener(null);
    viewBio = null;
    viewIdealType.setOnClickListener(null);
    viewIdealType = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
  }
}

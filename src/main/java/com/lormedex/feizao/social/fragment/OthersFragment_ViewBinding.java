/*
 * Connects an OthersFragment to its inflated layout using ButterKnife's Unbinder contract. The
 * constructor looks up each view by id in the given root, stores it in the fragment's fields, and
 * attaches debounced click listeners that call the fragment's handler methods. Views that receive
 * a listener are also kept in private fields here, so unbind can detach them. unbind works once:
 * it clears the fragment's fields, then removes the listeners, and a second call throws.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.google.android.flexbox.FlexboxLayout;

public class OthersFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets this to null, and that null is also how a repeated
   * unbind is detected.
   */
  private OthersFragment target;

  /**
   * This and the following View fields hold every view that received a click listener. They exist
   * only so unbind can remove those listeners. Some of them duplicate a fragment field under a
   * wider type.
   */
  private View viewFollowersCount;

  private View viewFollowingCount;

  private View viewGroupFollow;

  private View viewGroupChat;

  private View viewGroupRight;

  private View viewSayHi;

  private View viewFollowers;

  private View viewFollowing;

  private View viewGroupLeft;

  /**
   * Must run on the main thread after the layout has been inflated. Each required-view helper
   * throws if the id is absent or the view has a different class. So a layout that loses one of
   * these ids fails here, not later with a null field.
   */
  @UiThread
  public OthersFragment_ViewBinding(final OthersFragment target, View source) {
    this.target = target;

    // Holds each view that is both stored in a field and given a listener. It is looked up as a
    // plain View first, then cast for the field and kept untyped for unbind.
    View view;
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_followers_count, "field 'mTvFollowersCount' and method 'go2FollowersUI'");
    target.mTvFollowersCount = Utils.castView(view, R.id.tv_followers_count, "field 'mTvFollowersCount'", TextView.class);
    viewFollowersCount = view;
    // Tapping the followers count and tapping the separate tv_followers label (bound further down)
    // both call go2FollowersUI, so both open the same screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowersUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_count, "field 'mTvFollowingCount' and method 'go2FollowingUI'");
    target.mTvFollowingCount = Utils.castView(view, R.id.tv_following_count, "field 'mTvFollowingCount'", TextView.class);
    viewFollowingCount = view;
    // Works like the followers pair. This count and the tv_following label both call
    // go2FollowingUI.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowingUI();
      }
    });
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mRecyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recyclerView_gallery, "field 'mRecyclerViewGallery'", RecyclerView.class);
    target.mGroupGallery = Utils.findRequiredViewAsType(source, R.id.group_gallery, "field 'mGroupGallery'", LinearLayout.class);
    target.mGroupLocation = Utils.findRequiredViewAsType(source, R.id.group_location, "field 'mGroupLocation'", RelativeLayout.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mGroupDistance = Utils.findRequiredViewAsType(source, R.id.group_distance, "field 'mGroupDistance'", RelativeLayout.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mGroupPersonalityTags = Utils.findRequiredViewAsType(source, R.id.group_personality_tags, "field 'mGroupPersonalityTags'", RelativeLayout.class);
    target.mFlPersonalityTags = Utils.findRequiredViewAsType(source, R.id.fl_personality_tags, "field 'mFlPersonalityTags'", FlexboxLayout.class);
    target.mGroupInterestTags = Utils.findRequiredViewAsType(source, R.id.group_interest_tags, "field 'mGroupInterestTags'", RelativeLayout.class);
    target.mFlInterestTags = Utils.findRequiredViewAsType(source, R.id.fl_interest_tags, "field 'mFlInterestTags'", FlexboxLayout.class);
    target.mTvIdealType = Utils.findRequiredViewAsType(source, R.id.tv_ideal_type, "field 'mTvIdealType'", TextView.class);
    target.mGroupIdealType = Utils.findRequiredViewAsType(source, R.id.group_ideal_type, "field 'mGroupIdealType'", RelativeLayout.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    // The whole group_follow container takes the tap. The tv_follow text inside it is only bound
    // to a field and has no listener of its own.
    view = Utils.findRequiredView(source, R.id.group_follow, "field 'mGroupFollow' and method 'click2Follow'");
    target.mGroupFollow = Utils.castView(view, R.id.group_follow, "field 'mGroupFollow'", RelativeLayout.class);
    viewGroupFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2Follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_chat, "field 'mGroupChat' and method 'click2Chat'");
    target.mGroupChat = Utils.castView(view, R.id.group_chat, "field 'mGroupChat'", RelativeLayout.class);
    viewGroupChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2Chat();
      }
    });
    target.mGroupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'mGroupBottom'", LinearLayout.class);
    target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
    // group_right is both a field on the fragment and the trigger for click2ShowMoreUI.
    view = Utils.findRequiredView(source, R.id.group_right, "field 'mGroupRight' and method 'click2ShowMoreUI'");
    target.mGroupRight = Utils.castView(view, R.id.group_right, "field 'mGroupRight'", RelativeLayout.class);
    viewGroupRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2ShowMoreUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_say_hi, "field 'mTvSayHi' and method 'click2SayHi'");
    target.mTvSayHi = Utils.castView(view, R.id.tv_say_hi, "field 'mTvSayHi'", TextView.class);
    viewSayHi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2SayHi();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // tv_followers, tv_following and group_left have no fragment field. They are bound only for
    // their clicks, so these private fields are the only references kept to them.
    viewFollowers = Utils.findRequiredView(source, R.id.tv_followers, "method 'go2FollowersUI'");
    viewFollowers.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowersUI();
      }
    });
    viewFollowing = Utils.findRequiredView(source, R.id.tv_following, "method 'go2FollowingUI'");
    viewFollowing.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowingUI();
      }
    });
    // group_left only routes taps to click2Back.
    viewGroupLeft = Utils.findRequiredView(source, R.id.group_left, "method 'click2Back'");
    viewGroupLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click2Back();
      }
    });
  }

  /**
   * this.target is nulled before anything else. If unbind is called again, the null check throws
   * IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    OthersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases the view tree. After this, any code in the fragment
    // that touches these fields gets a NullPointerException.
    target.mIvAvatar = null;
    target.mTvBio = null;
    target.mTvFollowersCount = null;
    target.mTvFollowingCount = null;
    target.mTvGender = null;
    target.mTvConstellation = null;
    target.mTvUserId = null;
    target.mTvNickname = null;
    target.mRecyclerViewGallery = null;
    target.mGroupGallery = null;
    target.mGroupLocation = null;
    target.mTvLocation = null;
    target.mGroupDistance = null;
    target.mTvDistance = null;
    target.mGroupPersonalityTags = null;
    target.mFlPersonalityTags = null;
    target.mGroupInterestTags = null;
    target.mFlInterestTags = null;
    target.mTvIdealType = null;
    target.mGroupIdealType = null;
    target.mTvEmpty = null;
    target.mTvFollow = null;
    target.mGroupFollow = null;
    target.mGroupChat = null;
    target.mGroupBottom = null;
    target.mTvUserMedals = null;
    target.mGroupRight = null;
    target.mTvSayHi = null;
    target.mScrollView = null;

    // Each anonymous listener captures the fragment. Removing the listeners means the views no
    // longer hold on to it. Each private view field is nulled right after its listener is removed.
    viewFollowersCount.setOnClickListener(null);
    viewFollowersCount = null;
    viewFollowingCount.setOnClickListener(null);
    viewFollowingCount = null;
    viewGroupFollow.setOnClickListener(null);
    viewGroupFollow = null;
    viewGroupChat.setOnClickListener(null);
    viewGroupChat = null;
    viewGroupRight.setOnClickListener(null);
    viewGroupRight = null;
    viewSayHi.setOnClickListener(null);
    viewSayHi = null;
    viewFollowers.setOnClickListener(null);
    viewFollowers = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewGroupLeft.setOnClickListener(null);
    viewGroupLeft = null;
  }
}

/*
 * Binds UserFragment's layout to its fields and click handlers, as ButterKnife's binder for the
 * fragment's @BindView and @OnClick annotations. The constructor looks up each view in the source
 * hierarchy and fails if a required id is missing or of the wrong type. It stores each view in the
 * fragment's package-visible field and attaches debouncing click listeners that call the
 * fragment's handler methods. Every view given a listener is also kept in a private field so
 * unbind can detach it. unbind clears everything once and throws if called again.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private UserFragment target;

  /**
   * One field per view given a click listener, kept so unbind can remove it; some of these views
   * also fill a fragment field.
   */
  private View viewFollowersCount;
  private View viewFollowingCount;
  private View viewFollowers;
  private View viewFollowing;
  private View viewEdit;
  private View viewIncome;
  private View viewBalance;
  private View viewFeedback;
  private View viewService;
  private View viewSettings;
  private View viewRedPacket;
  private View viewVipCenter;
  private View viewBindPhone;
  private View viewCloseBindPhone;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
    // For a view with both a field and a handler, it is found once, cast into the field, then
    // given the listener. The description string only appears in the error raised when the id is
    // missing.
    viewFollowersCount = Utils.findRequiredView(source, R.id.tv_followers_count, "field 'mTvFollowersCount' and method 'go2FollowersUI'");
    target.mTvFollowersCount = Utils.castView(viewFollowersCount, R.id.tv_followers_count, "field 'mTvFollowersCount'", TextView.class);
    // ButterKnife's debouncing listener ignores repeat clicks until its re-enable runs on the next
    // main-thread loop, so a rapid double tap calls the handler once.
    viewFollowersCount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2FollowersUI();
      }
    });
    viewFollowingCount = Utils.findRequiredView(source, R.id.tv_following_count, "field 'mTvFollowingCount' and method 'go2FollowingUI'");
    target.mTvFollowingCount = Utils.castView(viewFollowingCount, R.id.tv_following_count, "field 'mTvFollowingCount'", TextView.class);
    viewFollowingCount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2FollowingUI();
      }
    });
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    viewEdit = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'go2EditUserInfoUI'");
    target.mTvEdit = Utils.castView(viewEdit, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2EditUserInfoUI();
      }
    });
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'mTvIncomeTitle'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
    viewIncome = Utils.findRequiredView(source, R.id.group_income, "field 'mGroupIncome' and method 'go2IncomeUI'");
    target.mGroupIncome = Utils.castView(viewIncome, R.id.group_income, "field 'mGroupIncome'", RelativeLayout.class);
    viewIncome.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2IncomeUI();
      }
    });
    viewRedPacket = Utils.findRequiredView(source, R.id.group_red_packet, "field 'mGroupRedPacket' and method 'go2RedPacketUI'");
    target.mGroupRedPacket = Utils.castView(viewRedPacket, R.id.group_red_packet, "field 'mGroupRedPacket'", RelativeLayout.class);
    viewRedPacket.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2RedPacketUI();
      }
    });
    // These views have no click handler, so lookup and cast happen in a single call.
    target.mGroupBindPhone = Utils.findRequiredViewAsType(source, R.id.group_bind_phone, "field 'mGroupBindPhone'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvCustomerUnRead = Utils.findRequiredViewAsType(source, R.id.tv_customer_unread, "field 'mTvCustomerUnRead'", TextView.class);
    target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
    viewVipCenter = Utils.findRequiredView(source, R.id.group_vip_center, "field 'mGroupVip' and method 'go2VipCenterUI'");
    target.mGroupVip = Utils.castView(viewVipCenter, R.id.group_vip_center, "field 'mGroupVip'", RelativeLayout.class);
    viewVipCenter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2VipCenterUI();
      }
    });
    // The label beside each count has no fragment field but reuses the same handler, so tapping
    // either the label or the number opens the list.
    viewFollowers = Utils.findRequiredView(source, R.id.tv_followers, "method 'go2FollowersUI'");
    viewFollowers.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2FollowersUI();
      }
    });
    viewFollowing = Utils.findRequiredView(source, R.id.tv_following, "method 'go2FollowingUI'");
    viewFollowing.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2FollowingUI();
      }
    });
    // The balance, feedback, service and settings groups exist only as click targets; the fragment
    // holds no field for them.
    viewBalance = Utils.findRequiredView(source, R.id.group_balance, "method 'go2BalanceUI'");
    viewBalance.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2BalanceUI();
      }
    });
    viewFeedback = Utils.findRequiredView(source, R.id.group_feedback, "method 'go2FeedbackUI'");
    viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2FeedbackUI();
      }
    });
    viewService = Utils.findRequiredView(source, R.id.group_service, "method 'go2ServiceUI'");
    viewService.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2ServiceUI();
      }
    });
    viewSettings = Utils.findRequiredView(source, R.id.group_settings, "method 'go2SettingsUI'");
    viewSettings.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2SettingsUI();
      }
    });
    // iv_bind_phone starts phone binding and group_close_bind_phone dismisses the prompt; neither
    // has a fragment field.
    viewBindPhone = Utils.findRequiredView(source, R.id.iv_bind_phone, "method 'go2BindPhoneUI'");
    viewBindPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.go2BindPhoneUI();
      }
    });
    viewCloseBindPhone = Utils.findRequiredView(source, R.id.group_close_bind_phone, "method 'closeBindPhoneUI'");
    viewCloseBindPhone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeBindPhoneUI();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind fails here with a clear message instead of reaching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree while the
    // fragment object lives on.
    target.mIvAvatar = null;
    target.mTvBio = null;
    target.mTvFollowersCount = null;
    target.mTvFollowingCount = null;
    target.mTvGender = null;
    target.mTvConstellation = null;
    target.mTvUserId = null;
    target.mTvNickname = null;
    target.mTvEdit = null;
    target.mTvBalance = null;
    target.mTvIncomeTitle = null;
    target.mTvIncome = null;
    target.mGroupIncome = null;
    target.mGroupRedPacket = null;
    target.mGroupBindPhone = null;
    target.mRefreshLayout = null;
    target.mTvCustomerUnRead = null;
    target.mTvUserMedals = null;
    target.mGroupVip = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // callbacks into the fragment.
    viewFollowersCount.setOnClickListener(null);
    viewFollowersCount = null;
    viewFollowingCount.setOnClickListener(null);
    viewFollowingCount = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewRedPacket.setOnClickListener(null);
    viewRedPacket = null;
    viewVipCenter.setOnClickListener(null);
    viewVipCenter = null;
    viewFollowers.setOnClickListener(null);
    viewFollowers = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
    viewCloseBindPhone.setOnClickListener(null);
    viewCloseBindPhone = null;
  }
}

/*
 * Shows the signed-in user's profile tab: name, ID, avatar, gender/age/constellation badges,
 * follower counts, medals, income and balance, plus entry points to other screens. initWidgets
 * builds a UserPresenter and asks it to load user info. showUserInfo is the view callback that
 * redraws everything, and it reads every value from the UserInfoConfig singleton rather than from
 * arguments. Reloads come from pull-to-refresh, tab selection, results from launched screens and
 * EventBus events. A broadcast receiver registered in initWidgets and removed in onDestroy keeps a
 * customer-service unread badge current; EventBus registration spans onCreate to onDestroy.
 */
package com.lormedex.feizao.social.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.activities.AdviceActivity;
import com.lormedex.feizao.activities.BindMobileActivity;
import com.lormedex.feizao.activities.SettingsActivity;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.ResourceKeys;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.DateHelper;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.activity.UserFollowersActivity;
import com.lormedex.feizao.social.activity.UserFollowingActivity;
import com.lormedex.feizao.social.contract.SocialInfoContract;
import com.lormedex.feizao.social.presenter.UserPresenter;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.umeng.analytics.MobclickAgent;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.SobotApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseMvpFragment implements SocialInfoContract.SocialInfoView {
    // 请求码
    private static final int followRequestCode = 0x100;
    /**
     * onActivityResult matches on editInfoRequestCode, followRequestCode and
     * BindMobileActivity.BIND_MOBILE_REQUEST_CODE, so these codes must stay distinct. In decimal they are 241, 256 and 4098;
     * balanceRequestCode is 513.
     */
    private static final int editInfoRequestCode = 0xF1;
    /**
     * Passed when the balance page is opened for a result; onActivityResult has no case for it, so
     * returning from that page triggers no reload.
     */
    private static final int balanceRequestCode = 0x201;
    /**
     * All view fields are filled by UserFragment_ViewBinding and set back to null when that
     * binding is unbound.
     */
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_bio)
    TextView mTvBio;
    @BindView(R.id.tv_followers_count)
    TextView mTvFollowersCount;
    @BindView(R.id.tv_following_count)
    TextView mTvFollowingCount;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_income_title)
    TextView mTvIncomeTitle;
    @BindView(R.id.tv_income)
    TextView mTvIncome;
    @BindView(R.id.group_income)
    RelativeLayout mGroupIncome;
    @BindView(R.id.group_red_packet)
    RelativeLayout mGroupRedPacket;
    @BindView(R.id.group_bind_phone)
    RelativeLayout mGroupBindPhone;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Unread customer-service badge. It is capped at the text "99+" above 99 and hidden at 0. It
     * is updated by initCustomerReceiver, MyCustomerReceiver, onTabSelected and go2ServiceUI.
     */
    @BindView(R.id.tv_customer_unread)
    TextView mTvCustomerUnRead;
    @BindView(R.id.tv_user_medals)
    TextView mTvUserMedals;
    /**
     * Visible only when the stored sex value is 1.
     */
    @BindView(R.id.group_vip_center)
    RelativeLayout mGroupVip;

    /**
     * Assigned only through setPresenter; several callers check it for null before use.
     */
    private SocialInfoContract.SocialInfoPresenter presenter;//P层实现
    /**
     * Registered on the host activity rather than the view, and unregistered in onDestroy, so it
     * lives until the fragment itself is destroyed.
     */
    private BroadcastReceiver customerReceiver;

    /**
     * 创建新的UI
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initWidgets() {
        // The new presenter object is not stored here, and the field is assigned only through
        // setPresenter. The loadUserInfo call below therefore depends on the constructor having
        // passed itself to setPresenter.
        new UserPresenter(this);// presenter层结合
        mRefreshLayout.setColorSchemeResources(R.color.a_bg_color_da500e, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        presenter.loadUserInfo();//加载数据
        // 初始化客服未读数监听
        initCustomerReceiver();
    }

    /**
     * Registers for the chat library's unread-count broadcast, then reads the current count once
     * so the badge is right before any broadcast arrives. With 150 unread it shows "99+"; with 0
     * it is hidden.
     */
    private void initCustomerReceiver() {
        IntentFilter customerReceiverFilter = new IntentFilter();
        customerReceiverFilter.addAction("sobot_unreadCountBrocast");
        customerReceiver = new MyCustomerReceiver();
        mActivity.registerReceiver(customerReceiver, customerReceiverFilter);

        int unreadCount = SobotApi.getUnreadMsg(mActivity);
        if (unreadCount > 0) {
            mTvCustomerUnRead.setVisibility(View.VISIBLE);
            mTvCustomerUnRead.setText(unreadCount > 99 ? "99+" : unreadCount + "");
        } else {
            mTvCustomerUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class so it can reach the enclosing fragment's badge view. A missing
     * noReadCount extra counts as 0 and hides the badge.
     */
    public class MyCustomerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unreadCount = intent.getIntExtra("noReadCount", 0);
            if (unreadCount > 0) {
                mTvCustomerUnRead.setVisibility(View.VISIBLE);
                mTvCustomerUnRead.setText(unreadCount > 99 ? "99+" : unreadCount + "");
            } else {
                mTvCustomerUnRead.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setEventsListeners() {
        // The spinner started by the swipe is stopped only through hideRefreshing.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshUserInfo();//刷新用户信息
            }
        });
    }

    @Override
    public void setPresenter(SocialInfoContract.SocialInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUserInfo() {
        // Every value comes from the shared UserInfoConfig singleton, so this method can be re-run
        // at any time to redraw from the current stored state.
        String avatarUrl = UserInfoConfig.getInstance().headPic;
        String nickName = UserInfoConfig.getInstance().nickname;
        String income = UserInfoConfig.getInstance().coin; // 用户通票，用户余额
        String signature = UserInfoConfig.getInstance().signature;
        int gender = UserInfoConfig.getInstance().sex;
        String incomeAvailable = UserInfoConfig.getInstance().incomeAvailable;// 可提现余额
        int followers = UserInfoConfig.getInstance().fansNum;
        int following = UserInfoConfig.getInstance().attentionNum;
        String phone = UserInfoConfig.getInstance().mobile;
        String birthday = UserInfoConfig.getInstance().birthday;
        String medals = UserInfoConfig.getInstance().vip;// 用户勋章

        if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.indexOf("://") == -1) {
            avatarUrl = "file://" + avatarUrl;
        }
        // sex 1 selects the male icon, background and placeholder and shows the VIP entry; any
        // other value gets the female variants and hides the entry.
        mGroupVip.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
        mTvNickname.setText(nickName);
        mTvUserId.setText(String.format("ID：%s", UserInfoConfig.getInstance().id));

        int genderIcon = gender == 1 ? R.drawable.icon_boy_social : R.drawable.icon_girl_social;
        int genderBg = gender == 1 ? R.drawable.bg_user_male : R.drawable.bg_user_female;
        Drawable genderIconDrawable = getResources().getDrawable(genderIcon);
        Drawable genderBackground = getResources().getDrawable(genderBg);
        int avatarPlaceholder = gender == 1 ? R.drawable.bg_me_head_mam : R.drawable.bg_me_head_woman;
        ImageLoaderProxy.getInstance().displayResized(FeizaoApp.mContext, mIvAvatar, avatarUrl,
                avatarPlaceholder, avatarPlaceholder);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        genderIconDrawable.setBounds(0, 0, genderIconDrawable.getMinimumWidth(), genderIconDrawable.getMinimumHeight());
        mTvGender.setCompoundDrawables(genderIconDrawable, null, null, null);

        mTvGender.setBackgroundDrawable(genderBackground);
        // birthday must split on '-' into exactly three numeric parts, year first. Age is the
        // current year minus that year, so a year ten before now shows 10, and a negative age is
        // not shown. Any other part count hides the constellation badge and leaves the gender text
        // as it was.
        String[] arrayBirthdayDate = birthday.split("-");
        if (arrayBirthdayDate.length == 3) { // 解析生日
            int age = DateHelper.getCurrentYear() - Integer.valueOf(arrayBirthdayDate[0]);
            if (age >= 0) {
                mTvGender.setText(String.valueOf(age));
            }
            // The int from getConstellation is passed to setText(int), which treats it as a string
            // resource id.
            int constellation = DateHelper.getConstellation(Integer.valueOf(arrayBirthdayDate[1]),
                    Integer.valueOf(arrayBirthdayDate[2]));
            mTvConstellation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_user_constellation));
            mTvConstellation.setText(constellation);
            mTvConstellation.setVisibility(View.VISIBLE);
        } else {
            mTvConstellation.setVisibility(View.GONE);
        }

        // An empty or null signature is replaced by the empty_bio placeholder string.
        signature = TextUtils.isEmpty(signature) ? getString(R.string.empty_bio) : signature;
        mTvBio.setText(signature);
        // Concatenating with "" turns the counts into text; passing a bare int to setText would be
        // read as a resource id.
        mTvFollowersCount.setText(""+followers);
        mTvFollowingCount.setText(""+following);

        SpannableStringBuilder text = new SpannableStringBuilder();
        // 勋章解析
        if (!TextUtils.isEmpty(medals)) {
            // Medal images are sized to 27×16 dp, converted to pixels for this screen, behind a
            // leading space. With no medals the view is set to empty text, which clears any
            // earlier medals.
            int imgWidth = Utils.dip2px(getContext(), 27);
            int imgHeight = Utils.dip2px(getContext(), 16);
            text.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, medals, imgWidth, imgHeight));
        }
        mTvUserMedals.setText(text);

        // Only the suffix is restyled. index is the tip's length, so the spans run from the two
        // spaces to the end, shown in grey at 14 dp.
        SpannableString sp = new SpannableString(mActivity.getResources().getString(R.string.me_income_tip) + "  (微信提现)");
        int index = mActivity.getResources().getString(R.string.me_income_tip).length();
        sp.setSpan(new ForegroundColorSpan(0xFFAAAAAA), index, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true), index, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvIncomeTitle.setText(sp);

        // Only null hides the income row; an empty string still shows it with blank text.
        if (incomeAvailable != null) {
            mGroupIncome.setVisibility(View.VISIBLE);
            mTvIncome.setText(incomeAvailable);
        } else {
            mGroupIncome.setVisibility(View.GONE);
        }

        // When the balance is reported empty, mTvBalance keeps whatever it showed before.
        if (!Utils.isStrEmpty(income)) {
            mTvBalance.setText(Html.fromHtml(mActivity.getResources().getString(R.string.me_balance_text) + "<font color='#3f61f6'> " + income + "</font>"));
        }
        // The bind-phone prompt appears only when no phone number is stored and the user has not
        // dismissed it through closeBindPhoneUI.
        if (TextUtils.isEmpty(phone) && !UserInfoConfig.getInstance().isHideBindPhone) { // 没手机号可以显示绑定手机号
            mGroupBindPhone.setVisibility(View.VISIBLE);
        } else {
            mGroupBindPhone.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_edit)
    public void go2EditUserInfoUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "editInpersonalPage");
        // editInfoRequestCode is matched in onActivityResult, which redraws from the stored config
        // without asking the presenter to reload.
        EditUserInfoActivity.start(mActivity, editInfoRequestCode);
    }

    @OnClick({R.id.tv_followers_count, R.id.tv_followers})
    public void go2FollowersUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "clickmyFollowlist");
        // The follower and following lists share followRequestCode. Returning from either one
        // makes onActivityResult reload through the presenter.
        UserFollowersActivity.start(mActivity, UserInfoConfig.getInstance().id, true, followRequestCode);
    }

    @OnClick({R.id.tv_following_count, R.id.tv_following})
    public void go2FollowingUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "clickmyLovelist");
        UserFollowingActivity.start(mActivity, UserInfoConfig.getInstance().id, true, followRequestCode);
    }

    @OnClick(R.id.group_income)
    public void go2IncomeUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "earnings");
        ActivityNavigator.openWebPage(mActivity, ResourceKeys.getUrl(ResourceKeys.KEY_INCOME), true);
    }

    @OnClick(R.id.group_balance)
    public void go2BalanceUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "clickPaopao");
        EventTracker.track(FeizaoApp.mContext, "clickPaopao", null);
        // Opened for a result with balanceRequestCode.
        ActivityNavigator.openWebPageForResult(mActivity, ResourceKeys.getUrl(ResourceKeys.KEY_BALANCE), true, balanceRequestCode);
    }

    @OnClick(R.id.group_feedback)
    public void go2FeedbackUI() {
        ActivityNavigator.gotoActivity(mActivity, AdviceActivity.class, false, null, null);
    }

    @OnClick(R.id.group_service)
    public void go2ServiceUI() {
        // Builds the chat library's session data from the stored user. uid is the user id, and the
        // display name joins level, nickname and app name with hyphens, e.g. 5-nick-app. The fixed
        // title depends on largeCustomer. Opening the chat hides the unread badge locally.
        MobclickAgent.onEvent(FeizaoApp.mContext, "contactWithCustomerService");
        boolean isLargeCustomer = UserInfoConfig.getInstance().largeCustomer;
        getString(isLargeCustomer ? R.string.large_customer_service : R.string.rongcloud_customer_title);
        Information information = new Information();
        information.setUid(UserInfoConfig.getInstance().id);
        information.setUname(UserInfoConfig.getInstance().level + "-"
                + UserInfoConfig.getInstance().nickname + "-"
                + getString(R.string.app_name));
        information.setTel(UserInfoConfig.getInstance().mobile);
        information.setAppkey("YOUR_SOBOT_APP_KEY");
        SobotApi.setChatTitleDisplayMode(mActivity, SobotChatTitleDisplayMode.ShowFixedText,
                isLargeCustomer ? "大客户客服" : "官方客服");
        information.setShowSatisfaction(false);
        information.setRobotFirst(false);
        information.setInitModeType(2);
        SobotApi.startSobotChat(mActivity, information, isLargeCustomer);
        mTvCustomerUnRead.setVisibility(View.GONE);
    }

    @OnClick(R.id.group_settings)
    public void go2SettingsUI() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "clickSettingButton");
        ActivityNavigator.gotoActivity(mActivity, SettingsActivity.class, false, null, null);
    }

    @OnClick(R.id.group_red_packet)
    public void go2RedPacketUI() {
        ActivityNavigator.openWebPage(mActivity, ResourceKeys.getUrl(ResourceKeys.KEY_RED_PACKET), true);
    }

    /**
     * vip中心
     */
    @OnClick(R.id.group_vip_center)
    public void go2VipCenterUI() {
        WebViewActivity.start(mActivity, ResourceKeys.getUrl(ResourceKeys.KEY_VIP_CENTER));
    }

    @OnClick(R.id.iv_bind_phone)
    public void go2BindPhoneUI() {
        // The request code must match the case in onActivityResult so that returning from phone binding
        // redraws the profile.
        ActivityNavigator.openBindMobile(mActivity, BindMobileActivity.BIND_MOBILE_REQUEST_CODE, false);
    }

    @OnClick(R.id.group_close_bind_phone)
    public void closeBindPhoneUI() {
        // Persists the dismissal so later showUserInfo calls keep the prompt hidden, then hides it
        // immediately.
        UserInfoConfig.getInstance().updateIsHideBindPhone(true);
        mGroupBindPhone.setVisibility(View.GONE);
    }

    @Override
    public void hideRefreshing() {
        // Ends the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onTabSelected() {
        super.onTabSelected();
        if (presenter != null) {
            presenter.loadUserInfo();// 加载用户信息
        }
        int unreadCount = SobotApi.getUnreadMsg(mActivity);

        if (unreadCount > 0) {
            mTvCustomerUnRead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. Edit and bind-phone returns redraw from the stored
        // config, and follow-list returns ask the presenter to reload.
        switch (requestCode) {
            case editInfoRequestCode:
            case BindMobileActivity.BIND_MOBILE_REQUEST_CODE:
                showUserInfo();
                break;
            case followRequestCode:
                if (presenter != null) {
                    presenter.loadUserInfo();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the subscriptions cover the fragment's whole
        // lifetime, not just its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(customerReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoChangedEvent event) {
        if (presenter != null) {
            presenter.loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindPhoneHiddenEvent event) {
        mGroupBindPhone.setVisibility(View.GONE);
    }

    /**
     * 用户信息变更事件
     */
    public static class UserInfoChangedEvent {}

    /**
     * Field-less marker event; subscribers react to its type alone.
     */
    public static class BindPhoneHiddenEvent {}

}

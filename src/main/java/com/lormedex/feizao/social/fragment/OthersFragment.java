/*
 * Shows another user's profile page and lets the viewer follow, greet, chat with, report or block
 * that user. initWidgets reads the person id from the arguments and asks the presenter to load the
 * profile. The presenter answers through the FriendContract.FriendView callbacks; showUserInfo
 * stores the returned string map and fills the header, gallery, tags and location sections from
 * it. Click handlers forward follow, greeting, chat and blacklist actions to the same presenter.
 * Follow changes are written back into the shared userInfo map and into the activity result, so
 * the caller can refresh its own list.
 */
package com.lormedex.feizao.social.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.activities.WebViewActivity;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.base.util.ErrorDialogUtil;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.JsonUtils;
import com.lormedex.feizao.common.ResourceKeys;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.DateHelper;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.library.util.StringHelper;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.social.activity.OthersGalleryActivity;
import com.lormedex.feizao.social.activity.UserFollowersActivity;
import com.lormedex.feizao.social.activity.UserFollowingActivity;
import com.lormedex.feizao.social.contract.FriendContract;
import com.lormedex.feizao.social.itemviewbinder.OthersGalleryPreviewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.social.presenter.OthersPresenter;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.ui.widget.decoration.GridSpacingItemDecoration;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class OthersFragment extends BaseMvpFragment implements FriendContract.FriendView {

    private static final String TAG = "OthersFragment";

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_user_id)
    TextView mTvUserId;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_bio)
    TextView mTvBio;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.tv_say_hi)
    TextView mTvSayHi;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_distance)
    TextView mTvDistance;
    @BindView(R.id.tv_ideal_type)
    TextView mTvIdealType;
    @BindView(R.id.group_location)
    RelativeLayout mGroupLocation;
    @BindView(R.id.group_right)
    RelativeLayout mGroupRight;
    @BindView(R.id.group_distance)
    RelativeLayout mGroupDistance;
    @BindView(R.id.group_ideal_type)
    RelativeLayout mGroupIdealType;
    @BindView(R.id.group_interest_tags)
    RelativeLayout mGroupInterestTags;
    @BindView(R.id.group_personality_tags)
    RelativeLayout mGroupPersonalityTags;
    @BindView(R.id.fl_personality_tags)
    FlexboxLayout mFlPersonalityTags;
    @BindView(R.id.fl_interest_tags)
    FlexboxLayout mFlInterestTags;
    @BindView(R.id.group_bottom)
    LinearLayout mGroupBottom;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.tv_followers_count)
    TextView mTvFollowersCount;
    @BindView(R.id.tv_following_count)
    TextView mTvFollowingCount;
    @BindView(R.id.group_follow)
    RelativeLayout mGroupFollow;
    @BindView(R.id.group_chat)
    RelativeLayout mGroupChat;
    @BindView(R.id.group_gallery)
    LinearLayout mGroupGallery;
    @BindView(R.id.recyclerView_gallery)
    RecyclerView mRecyclerViewGallery;
    @BindView(R.id.tv_user_medals)
    TextView mTvUserMedals;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;


    /**
     * Injected through setPresenter and used by every action on this page, so it must be set
     * before initWidgets runs.
     */
    private FriendContract.FriendPresenter presenter;


    /**
     * Profile fields keyed by server names such as "nickname", "headPic" and "isAttention". It
     * comes first from the arguments and is then replaced by showUserInfo, and the follow callback
     * updates it in place.
     */
    private Map<String, String> userInfo;
    /**
     * Created together with adapter on the first showGallery call and reused afterwards; only its
     * click listener is replaced on each call.
     */
    private OthersGalleryPreviewBinder galleryBinder;
    private MultiTypeAdapter adapter;
    /**
     * Taken from the "id" entry of the argument map, or else from the "person_id" string extra.
     */
    private String personId;
    /**
     * Mirrors the "isAttention" field after binding; click2Follow sends its negation as the
     * requested new state.
     */
    private boolean isFollowing;
    /**
     * True when personId equals the logged-in user's id; it hides the greeting, follow and chat
     * controls and is passed on to the follower and following lists.
     */
    private boolean isSelf;

    /**
     * The args bundle may carry a serialized map under OthersActivity.personInfoKey, a "person_id"
     * string, or both; readArguments reads them.
     */
    public static OthersFragment newInstance(Bundle args) {
        OthersFragment fragment = new OthersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_others;
    }

    @Override
    protected void setEventsListeners() {
    }

    @Override
    protected void initWidgets() {
        // Must run before the load request, because it is what sets personId; otherwise the
        // presenter would be asked for a null id.
        readArguments();
        presenter.loadPersonInfo(personId);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The map entry wins; the "person_id" extra is read only when the map is missing or
            // has no usable "id".
            userInfo = (Map<String, String>) bundle.getSerializable(OthersActivity.personInfoKey);
            if (userInfo != null) {
                personId = userInfo.get("id");
            }
            if (TextUtils.isEmpty(personId)) {
                personId = bundle.getString("person_id");
            }
            // If personId is still null here, equals returns false and the page is treated as
            // someone else's profile.
            isSelf = UserInfoConfig.getInstance().id.equals(personId);
        }

        // Defers sizing until the scroll view has been laid out once; the listener then removes
        // itself so the margin is set a single time.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                try {
                    Context context = getContext();
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // The greeting button's top margin is the screen width minus 83dp. For
                    // example, on a 1080 px wide screen where 83dp converts to 249 px, the margin
                    // is 831 px.
                    int width = metrics.widthPixels - Utils.dip2px(FeizaoApp.mContext, 83.0F);
                    setSayHiTopMargin(width);
                } catch (Exception ignored) {
                }
                mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Despite the parameter name, the value is applied as a top margin. Setting the params again
     * is what makes the view request a new layout.
     */
    private void setSayHiTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvSayHi.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mTvSayHi.setLayoutParams(layoutParams);
    }

    /**
     * Needs userInfo to be non-null. It is called outside showUserInfo's try block, so a parse
     * error here, such as a non-numeric birthday part, propagates to the caller.
     */
    private void bindUserInfo() {
        Logger.d("OthersPage", userInfo.toString());
        String nickname = userInfo.get("nickname");
        String avatarUrl = userInfo.get("headPic");
        String birthday = userInfo.get("birthday");
        String intro = userInfo.get("signature");
        String followersCount = userInfo.get("fansNum");
        // Missing counts show as "0", so the counters never show an empty string.
        if (TextUtils.isEmpty(followersCount)) {
            followersCount = "0";
        }
        String followingCount = userInfo.get("attentionNum");
        if (TextUtils.isEmpty(followingCount)) {
            followingCount = "0";
        }
        String medalsCount = userInfo.get("medals");
        String isAttention = userInfo.get("isAttention");

        // The follow button's initial state comes from here, and click2Follow relies on this field
        // to choose follow or unfollow.
        isFollowing = Utils.strBool(isAttention);

        String vip = userInfo.get("vip");

        mScrollView.setVisibility(View.VISIBLE);
        int gender;
        try {
            // A missing or non-numeric "sex" throws NumberFormatException and falls back to 1. Any
            // value other than 1 selects the female icon, background and placeholder.
            gender = Integer.parseInt(userInfo.get("sex"));
        } catch (NumberFormatException e) {
            gender = 1;
        }

        if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.indexOf("://") == -1) {
            avatarUrl = "file://" + avatarUrl;
        }
        mTvNickname.setText(nickname);
        mTvUserId.setText(String.format("ID：%s",personId));
        int genderRes = R.drawable.icon_boy_social;
        int genderBackgroundRes = R.drawable.bg_user_male;


        if (gender == 1) {
            genderRes = R.drawable.icon_boy_social;
            genderBackgroundRes = R.drawable.bg_user_male;
        } else {
            genderRes = R.drawable.icon_girl_social;
            genderBackgroundRes = R.drawable.bg_user_female;
        }

        int errorImg;
        if (gender == 1) {
            errorImg = R.drawable.bg_me_head_mam;
        } else {
            errorImg = R.drawable.bg_me_head_woman;
        }
        ImageLoaderProxy.getInstance().displayResized(FeizaoApp.mContext, mIvAvatar, avatarUrl, errorImg, errorImg);
        Drawable genderDrawable = getResources().getDrawable(genderRes);
        Drawable genderBackgroundDrawable = getResources().getDrawable(genderBackgroundRes);
        genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
        mTvGender.setCompoundDrawables(genderDrawable, null, null, null);
        mTvGender.setBackgroundDrawable(genderBackgroundDrawable);

        /** 年龄显示逻辑 */
        String[] splitDate = birthday == null ? null : birthday.split("-");
        // Only a three-part "y-m-d" value is used. For "1995-07-20" the age is the current year
        // minus 1995, and the constellation comes from month 7 and day 20; a negative age leaves
        // the gender badge without a number.
        if (splitDate != null && splitDate.length == 3) {
            int age = DateHelper.getCurrentYear() - Integer.valueOf(splitDate[0]).intValue();
            if (age >= 0) {
                mTvGender.setText(String.valueOf(age));
            }

            int constellation = DateHelper.getConstellation(
                    Integer.valueOf(splitDate[1]).intValue(),
                    Integer.valueOf(splitDate[2]).intValue());
            mTvConstellation.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_user_constellation));
            // getConstellation returns an int, so this is the setText(int) overload, which looks
            // up a string resource with that id.
            mTvConstellation.setText(constellation);
            mTvConstellation.setVisibility(View.VISIBLE);
        } else {
            mTvConstellation.setVisibility(View.GONE);
        }

        // A blank signature, including whitespace only, is replaced by the empty_bio text.
        if (StringHelper.isBlank(intro)) {
            intro = getString(R.string.empty_bio);
        }
        if (!TextUtils.isEmpty(intro)) {
            mTvBio.setText(intro);
        }
        if (!TextUtils.isEmpty(followersCount)) {
            mTvFollowersCount.setText(followersCount);
        }
        if (!TextUtils.isEmpty(followingCount)) {
            mTvFollowingCount.setText(followingCount);
        }
        if (isSelf) {
            mTvSayHi.setVisibility(View.GONE);
        } else {
            mTvSayHi.setVisibility(View.VISIBLE);
        }

        // On one's own profile the follow/chat bar and the right-side group are hidden, so the
        // follow state is not applied to the button.
        if (isSelf) {
            mGroupRight.setVisibility(View.GONE);
            mGroupBottom.setVisibility(View.GONE);
        } else {
            mGroupRight.setVisibility(View.VISIBLE);
            mGroupBottom.setVisibility(View.VISIBLE);
            mTvFollow.setSelected(isFollowing);
            mTvFollow.setText(isFollowing ? R.string.focused : R.string.focus);
        }


        // The medal text view is filled only when "medals" is non-empty. It is set to a space plus
        // the VIP image span when "vip" is present, and to an empty builder when it is not. The
        // blacklist status is also requested only on this path.
        if (!TextUtils.isEmpty(medalsCount)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(vip)) {
                int vipIconWidth = Utils.dip2px(getContext(), 27f);
                int vipIconHeight = Utils.dip2px(getContext(), 16f);
                builder.append(" ").append(Utils.getImageToSpannableString(mTvUserMedals, vip, vipIconWidth, vipIconHeight));
            }
            mTvUserMedals.setText(builder);
            presenter.fetchBlacklistStatus(personId, null);
        }

    }


    @OnClick({R.id.text_followers, R.id.text_followers_count})
    public void go2FollowersUI() {
        // Both the label and the count open the list, and isSelf tells that screen whether it is
        // showing the viewer's own followers.
        UserFollowersActivity.start(mActivity, personId, isSelf, BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY);
    }

    @OnClick({R.id.text_following, R.id.text_following_count})
    public void go2FollowingUI() {
        UserFollowingActivity.start(mActivity, personId, isSelf, BaseFragmentActivity.REQUEST_CODE_FLUSH_ACTIVITY);
    }

    @OnClick(R.id.ib_back)
    public void click2Back() {
        mActivity.finish();
    }

    @OnClick(R.id.ib_show_more)
    public void click2ShowMoreUI() {
        // The block item's label is chosen from presenter.isBlacklisted() when the sheet is built,
        // so it reflects the state known at the moment the sheet opens.
        new ActionSheetDialog(mActivity)
                .builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.report), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        reportUser();
                    }
                })
                .addSheetItem(getString(presenter.isBlacklisted() ? R.string.un_block : R.string.block), ActionSheetDialog.SheetItemColor.BLACK,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                blockUser();
                            }
                        }).show();
    }

    private void blockUser() {

        // The analytics event is sent before the RongIM check, so it counts even when the dialog
        // never appears.
        MobclickAgent.onEvent(FeizaoApp.mContext, "blockInpersonalPage");
        if (RongIM.getInstance() == null) {
            return;
        }
        // The extra tracking event is sent only when the action is a block, not an unblock.
        if (!presenter.isBlacklisted()) {
            EventTracker.track(FeizaoApp.mContext, "blockInpersonalPage", null);
        }

        // The title and confirm text come from the current blacklist state. Confirming sends the
        // opposite state, so the same dialog either blocks or unblocks.
        int dialogTitle = presenter.isBlacklisted() ? R.string.person_close_black_title : R.string.person_black_title;
        int dialogMessage = presenter.isBlacklisted() ? R.string.person_sure : R.string.person_sure_black;

        AlertDialogHelper.Builder builder = new AlertDialogHelper.Builder(mActivity).setTitle(dialogTitle)
                .setPositiveButton(dialogMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.setBlacklisted(personId, !presenter.isBlacklisted());
                    }
                }).setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void reportUser() {
        // Opens the report screen for this user with the user report type and 0 as the last
        // argument.
        ActivityNavigator.startReport(mActivity, AppConstants.REPORT_USER_TYPE, personId, 0);
    }

    @OnClick(R.id.tv_say_hi)
    public void click2SayHi() {
        // Taps arriving in quick succession are dropped so that one greeting request is sent per
        // tap burst.
        if (!Utils.isFastDoubleClick()) {
            presenter.sendGreeting(personId);
        }
    }

    @OnClick(R.id.tv_follow)
    public void click2Follow() {
        MobclickAgent.onEvent(FeizaoApp.mContext, "followInpersonalPage");
        // Requests the opposite of the current state. The callback receives the resulting state
        // and updates the field, the shared map, the button and the activity result together.
        presenter.updateFollow(!isFollowing, personId, new OthersPresenter.ActionCallback() {
            @Override
            public void onActionResult(boolean following) {
                isFollowing = following;
                if (following) {
                    EventTracker.track(FeizaoApp.mContext, "followInpersonalPageSuccessful",
                            null);
                    isFollowing = true;
                    // The result intent carries the person id and the new follow state, so the
                    // launching screen can update that entry.
                    Intent intent = new Intent();
                    intent.putExtra("person_id", personId);
                    intent.putExtra("person_focus_state", isFollowing);
                    mActivity.setResult(mActivity.RESULT_OK, intent);
                    // Keeps the map in step with the button, so a later rebind from this map shows
                    // the same state.
                    userInfo.put("isAttention", AppConstants.FOLLOWED_VALUE);
                    mTvFollow.setSelected(true);
                    mTvFollow.setText(R.string.focused);
                    ToastHelper.show(R.string.person_focus_success);
                    ErrorDialogUtil.showFollowNotice(mActivity);
                } else {
                    EventTracker.track(FeizaoApp.mContext, "clickCancelFollowBroadcasterInpersonalPage",
                            null);
                    isFollowing = false;
                    Intent intent = new Intent();
                    intent.putExtra("person_id", personId);
                    intent.putExtra("person_focus_state", isFollowing);
                    mActivity.setResult(mActivity.RESULT_OK, intent);
                    userInfo.put("isAttention", "false");
                    mTvFollow.setSelected(false);
                    mTvFollow.setText(R.string.focus);
                    ToastHelper.show(R.string.person_remove_focus_success);
                }
            }
        });
    }

    /**
     * 与Ta聊天
     */
    @OnClick(R.id.tv_chat)
    public void click2Chat() {
        // Opening the chat is left to the presenter, which answers through showChatEntry or
        // openWebPage.
        MobclickAgent.onEvent(FeizaoApp.mContext, "privateMessageInpersonalPage");
        presenter.checkCanChat(personId);
    }

    /**
     * Needs userInfo to be non-null. The title and avatar come from the map, while only the target
     * id and title are passed on to the conversation screen.
     */
    private void openConversation() {
        UIConversation uiConversation = new UIConversation();
        uiConversation.setConversationTargetId(personId);
        uiConversation.setUIConversationTitle(userInfo.get("nickname"));
        // An avatar URI is set only for a non-empty "headPic", because Uri.parse is given the raw
        // value.
        if (!TextUtils.isEmpty(userInfo.get("headPic"))) {
            uiConversation.setIconUrl(Uri.parse(userInfo.get("headPic")));
        }
        ActivityNavigator.startConversation(mActivity, Conversation.ConversationType.PRIVATE, uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle());
    }

    @Override
    public void setPresenter(FriendContract.FriendPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public boolean isActive() {
        // Reports whether the fragment is still attached, so callbacks can tell whether touching
        // views is still meaningful.
        return isAdded();
    }

    @Override
    public void showUserInfo(Map<String, String> userInfo) {
        // The new map replaces the argument map, so later follow and chat actions use the loaded
        // data.
        this.userInfo = userInfo;
        bindUserInfo();
        try {
            // Set when any of gallery, personality tags, interest tags, ideal type, city or
            // distance is shown; if none are, the empty-state text appears instead.
            boolean showedContent = false;
            String json = this.userInfo.get("gallery");
            // The "gallery" field holds a JSON array that is parsed into AlbumBean items; an empty
            // or missing result hides the gallery section.
            List<AlbumBean> albumBeans = (List<AlbumBean>) JsonUtils.fromJson(json, List.class, AlbumBean.class);
            if (albumBeans == null || albumBeans.size() == 0) {
                mGroupGallery.setVisibility(View.GONE);
            } else {
                mGroupGallery.setVisibility(View.VISIBLE);
                showGallery(albumBeans);
                showedContent = true;
            }


            // The anonymous subclass keeps the generic ArrayList<Tag> type at runtime, so Gson
            // builds Tag objects instead of plain maps.
            Type listType = new TypeToken<ArrayList<Tag>>() {
            }.getType();
            List<Tag> personalityTags = (List<Tag>) JsonUtils.fromJson(this.userInfo.get("character"), listType);
            List<Tag> interestTags = (List<Tag>) JsonUtils.fromJson(this.userInfo.get("interest"), listType);
            String idealType = this.userInfo.get("partner");
            String location = this.userInfo.get("city");
            String distance = this.userInfo.get("distance");

            if (personalityTags != null && personalityTags.size() > 0) {
                mGroupPersonalityTags.setVisibility(View.VISIBLE);
                showPersonalityTags(personalityTags);
                showedContent = true;
            } else {
                mGroupPersonalityTags.setVisibility(View.GONE);
            }

            if (interestTags != null && interestTags.size() > 0) {
                mGroupInterestTags.setVisibility(View.VISIBLE);
                showInterestTags(interestTags);
                showedContent = true;
            } else {
                mGroupInterestTags.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(idealType)) {
                mGroupIdealType.setVisibility(View.GONE);
            } else {
                mGroupIdealType.setVisibility(View.VISIBLE);
                mTvIdealType.setText(idealType);
                showedContent = true;
            }

            if (TextUtils.isEmpty(location)) {
                mGroupLocation.setVisibility(View.GONE);
            } else {
                mGroupLocation.setVisibility(View.VISIBLE);
                mTvLocation.setText(location);
                showedContent = true;
            }

            if (TextUtils.isEmpty(distance)) {
                mGroupDistance.setVisibility(View.GONE);
            } else {
                mGroupDistance.setVisibility(View.VISIBLE);
                mTvDistance.setText(distance);
                showedContent = true;
            }

            if (!showedContent) {
                mTvEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvEmpty.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void showChatEntry() {
        UIConversation uiConversation = new UIConversation();
        uiConversation.setConversationTargetId(personId);
        openConversation();
    }

    @Override
    public void openWebPage() {
        WebViewActivity.start(mActivity, ResourceKeys.getUrl(ResourceKeys.WEB_PAGE));
    }

    /**
     * Sets up the four-column grid once and reuses it; later calls only replace the click listener
     * and the items.
     */
    private void showGallery(final List<AlbumBean> albumBeans) {
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            galleryBinder = new OthersGalleryPreviewBinder(mActivity);
            adapter.register(AlbumBean.class, galleryBinder);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
            // Gap size is one third of the width left after four 80dp cells and two 15dp side
            // paddings. For example, with a 1080 px screen, 80dp=240 px and 15dp=45 px, it is
            // (1080-1050)*0.33, which truncates to 9 px.
            int spacing = (int) ((Utils.getScreenWH(FeizaoApp.mContext)[0] -
                    (Utils.dip2px(FeizaoApp.mContext, 80.0F) * 4 + Utils.dip2px(FeizaoApp.mContext, 15.0F) * 2)) * 0.33f);
            mRecyclerViewGallery.addItemDecoration(new GridSpacingItemDecoration(4, spacing, false));
            mRecyclerViewGallery.setLayoutManager(layoutManager);
            mRecyclerViewGallery.setAdapter(adapter);
        }

        // Set again on every call, so clicks always refer to the latest album list captured here.
        galleryBinder.setOnItemClickListener(new OthersGalleryPreviewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With more than three albums a tap opens the full gallery screen. With three or
                // fewer it opens the image browser starting at the tapped image.
                if (albumBeans.size() > 3) {
                    OthersGalleryActivity.start(mActivity, mTvNickname.getText().toString(), (ArrayList<AlbumBean>) albumBeans);
                } else {
                    EventTracker.track(mActivity, "clickImgOfPhotoAlbumInPersonalPage", null);

                    Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
                    ArrayList<String> imageUrls = new ArrayList<>();
                    // Counts albums before the tapped position that have no URL and are therefore
                    // left out of imageUrls. For albums [empty, a, b] with position 2, skipped is
                    // 1, so the browser starts at index 1, which is b.
                    int skipped = 0;
                    if (albumBeans != null) {
                        for (AlbumBean albumBean : albumBeans) {
                            String imageUrl = albumBean.getUrl();
                            if (!TextUtils.isEmpty(imageUrl)) {
                                if (imageUrl.indexOf("://") == -1) {
                                    imageUrl = "file://" + imageUrl;
                                }
                                imageUrls.add(imageUrl);
                            } else if (albumBeans.indexOf(albumBean) < position) {
                                skipped++;
                            }
                        }
                    }
                    intent.putExtra("image_url", imageUrls);
                    intent.putExtra("init_show_position", position - skipped);
                    intent.putExtra(ImageBrowserActivity.EXTRA_CAN_SAVE, false);

                    startActivityForResult(intent, 0x66);
                }

            }
        });
        int count = albumBeans.size();
        // Only four cells are shown. The fourth album is given the number of remaining items; with
        // 7 albums it gets 4. setExtraCount changes that bean inside the list passed in.
        if (count >= 4) {
            AlbumBean lastBean = albumBeans.get(3);
            lastBean.setExtraCount(count - 3);
            adapter.setItems(albumBeans.subList(0, 4));
        } else {
            adapter.setItems(albumBeans);
        }
        adapter.notifyDataSetChanged();
    }


    public void showPersonalityTags(List<Tag> tags) {
        // Clearing first keeps repeated binds from stacking duplicate tags.
        mFlPersonalityTags.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            // The loop index is passed as the background selector, so the first tag (index 0) and
            // every tag from index 3 on use bg_tag_3.
            TextView tagView = createPersonalityTagView(tag.name, i);
            int h = Utils.dip2px(FeizaoApp.mContext, 30.0F);
            int margin = Utils.dip2px(FeizaoApp.mContext, 5.0F);
            // Each tag is 30dp high and as wide as its text, with 5dp on every side.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, h);
            lp.setMargins(margin, margin, margin, margin);
            mFlPersonalityTags.addView(tagView, lp);
        }
    }

    public void showInterestTags(List<Tag> tags) {
        // Same sizing as the personality tags; interest tags use their own item layout and have no
        // varying background.
        mFlInterestTags.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            TextView tagView = createInterestTagView(tag.name);
            int h = Utils.dip2px(FeizaoApp.mContext, 30.0F);
            int margin = Utils.dip2px(FeizaoApp.mContext, 5.0F);
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, h);
            lp.setMargins(margin, margin, margin, margin);
            mFlInterestTags.addView(tagView, lp);
        }
    }

    /**
     * 创建一个标签view
     */
    private TextView createPersonalityTagView(String name, int background) {
        // Inflated with a null parent, so the root layout params are dropped and the caller's
        // FlexboxLayout params decide the size.
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_personality_tag, null);
        Drawable drawable;
        // Only 1 and 2 have their own backgrounds; any other value, including 0 and negatives,
        // falls to bg_tag_3.
        switch (background) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.bg_tag_1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.bg_tag_2);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.bg_tag_3);
                break;
        }
        tagView.setBackgroundDrawable(drawable);
        tagView.setText(name);
        return tagView;
    }

    private TextView createInterestTagView(String tagTitle) {
        // Like the personality tag view, the item is inflated without a parent and takes its size
        // from the params given to addView.
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        tagView.setText(tagTitle);
        return tagView;
    }
}

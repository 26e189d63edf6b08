/*
 * Shows the signed-in user's profile from UserInfoConfig and lets each field be edited, sending
 * changes through the object given to setPresenter. Nickname and bio use an inline text dialog and
 * the birthday uses a picker. Avatar, tags and ideal type open other screens, and any other OK
 * result triggers a fresh user-info fetch that userInfoHandler redraws on the main thread. Album
 * photos are picked, cropped and uploaded through onActivityResult, then reloaded into the albums
 * list that GalleryAdapter reads directly. setPresenter must run before initWidgets, which calls
 * the presenter at once.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.PhotoPickHelper;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.BirthdayPickerDialog;
import com.lormedex.feizao.library.util.DateHelper;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.net.callback.MessageHandlerCallback;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;
import com.lormedex.feizao.social.contract.AlbumContract;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.user.api.UserApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.lormedex.feizao.framework.net.impl.HttpCallback;

/**
 * 编辑资料：头像、昵称、生日、签名、理想型、标签与相册；性别不能修改
 */
public class EditUserInfoFragment extends BaseMvpFragment implements AlbumContract.AlbumPresenter {
    private static final int REQUEST_AVATAR = 0x66;
    private static final int REQUEST_TAGS = 0x67;
    private static final int REQUEST_IDEAL_TYPE = 0x68;

    TextView mTopTitle;
    TextView mTvShowPremise;
    RecyclerView mRecyclerViewGallery;
    ImageView mIvAvatar;
    TextView mTvNickname;
    TextView mTvGender;
    TextView mTvBirthday;
    TextView mTvBio;
    TextView mTvIdealType;
    TextView mTvConstellation;
    FlexboxLayout mFlInterestTags;
    FlexboxLayout mFlPersonalityTags;
    ImageView mIvArrowGallery;
    ImageView mIvAddPhoto;

    /**
     * Set by setPresenter; initWidgets, saveProfile and the album upload callback all call it, so
     * it must be set before the view is built.
     */
    private AlbumContract.AlbumView presenter;
    /**
     * Backing list for GalleryAdapter; setAlbums replaces its contents in place, so the adapter
     * always reads the same reference.
     */
    private final List<AlbumBean> albums = new ArrayList<>();
    /**
     * Bound to the main looper so the redraw runs on the UI thread. Only a reply whose what is 130
     * redraws, and only while the fragment is still added, because showUserInfo touches views and
     * calls getString.
     */
    private final Handler userInfoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isAdded() && msg.what == 130) {
                showUserInfo();
            }
        }
    };

    public static EditUserInfoFragment newInstance() {
        return new EditUserInfoFragment();
    }

    @Override
    public void setPresenter(AlbumContract.AlbumView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_edit_user_info;
    }

    @Override
    protected void initWidgets() {
        mTopTitle.setText(R.string.edit_user_info_title);
        // Horizontal strip; the adapter is attached before loadAlbums so that setAlbums always has
        // an adapter to notify.
        mRecyclerViewGallery.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewGallery.setAdapter(new GalleryAdapter());
        showUserInfo();
        presenter.loadAlbums(UserInfoConfig.getInstance().id);
    }

    @Override
    protected void setEventsListeners() {
    }

    /**
     * Copies every field from the UserInfoConfig singleton into the views, so it can be rerun
     * after any save or refetch; sex 1 shows male and any other value shows female.
     */
    private void showUserInfo() {
        UserInfoConfig info = UserInfoConfig.getInstance();
        ImageLoaderProxy.getInstance().display(mActivity, mIvAvatar, info.headPic);
        mTvNickname.setText(info.nickname);
        mTvGender.setText(info.sex == 1 ? R.string.male : R.string.female);
        mTvBirthday.setText(info.birthday);
        // Expects year-month-day with numeric parts: for "1995-08-23", month 8 and day 23 go to
        // getConstellation. A null birthday, or one that does not split into exactly three parts,
        // leaves the constellation text as it was.
        String[] date = info.birthday == null ? new String[0] : info.birthday.split("-");
        if (date.length == 3) {
            mTvConstellation.setText(DateHelper.getConstellation(Integer.parseInt(date[1]), Integer.parseInt(date[2])));
        }
        // A null or empty signature shows the empty_bio placeholder instead.
        mTvBio.setText(TextUtils.isEmpty(info.signature) ? getString(R.string.empty_bio) : info.signature);
        mTvIdealType.setText(info.partner);
        showTags(mFlInterestTags, info.interest);
        showTags(mFlPersonalityTags, info.character);
    }

    /**
     * Old chips are removed first, so repeated calls rebuild the layout rather than stacking
     * duplicates; tags must not be null.
     */
    private void showTags(FlexboxLayout layout, List<Tag> tags) {
        layout.removeAllViews();
        for (Tag tag : tags) {
            // The item_tag root must be a TextView. attachToRoot is false because addView attaches
            // the chip on the next line.
            TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_tag, layout, false);
            view.setText(tag.name);
            layout.addView(view);
        }
    }

    /** 保存资料，未修改的项沿用当前的值 */
    private void saveProfile(String nickname, String birthday, String signature) {
        // null means unchanged and takes the stored value, while an empty string is sent as is, so
        // a cleared bio is saved as empty. Sex and avatar always go out unchanged, with both
        // trailing flags false.
        UserInfoConfig info = UserInfoConfig.getInstance();
        presenter.saveProfile(nickname == null ? info.nickname : nickname, info.sex,
                birthday == null ? info.birthday : birthday, signature == null ? info.signature : signature,
                info.headPic, false, false);
    }

    /**
     * Opens a dialog whose EditText is prefilled with current; the nickname flag decides which
     * field receives the trimmed text.
     */
    private void editText(int title, String current, final boolean nickname) {
        final EditText input = new EditText(mActivity);
        input.setText(current);
        new AlertDialog.Builder(mActivity).setTitle(title).setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        // After trimming, a nickname must be 2 to 10 characters. "Al" passes,
                        // while "A" or an 11-character name shows a toast and saves nothing, and
                        // the dialog still closes. The bio has no length check.
                        if (nickname && !text.matches(".{2,10}")) {
                            ToastHelper.show(R.string.please_input_nickname);
                        } else if (nickname) {
                            saveProfile(text, null, null);
                        } else {
                            saveProfile(null, null, text);
                        }
                    }
                }).show();
    }

    /**
     * Reports RESULT_OK to the caller before closing, on every exit including close().
     */
    public void onBackClick() {
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    public void onClickAvatar() {
        UploadAvatarActivity.startForResult(mActivity, REQUEST_AVATAR);
    }

    public void onClickGender() {
        ToastHelper.show(R.string.gender_tip);
    }

    public void onNicknameClick() {
        editText(R.string.edit_nickname, UserInfoConfig.getInstance().nickname, true);
    }

    public void onBirthdayClick() {
        // The picker opens at the fixed start date given here, in its own string format.
        final BirthdayPickerDialog picker = new BirthdayPickerDialog(mActivity, "1990年1月1日");
        // Saves on any dismiss, but only when the picker holds a non-empty selected date.
        picker.showDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.isEmpty(picker.getSelectedDate())) {
                    saveProfile(null, picker.getSelectedDate(), null);
                }
            }
        });
    }

    public void onPersonalityTagsClick() {
        // Both tag screens share REQUEST_TAGS and differ only in the boolean passed.
        ActivityNavigator.openEditTags(mActivity, false, REQUEST_TAGS);
    }

    public void onInterestTagsClick() {
        ActivityNavigator.openEditTags(mActivity, true, REQUEST_TAGS);
    }

    public void onBioClick() {
        editText(R.string.edit_bio, UserInfoConfig.getInstance().signature, false);
    }

    public void onIdealTypeClick() {
        ActivityNavigator.openEditIdealType(mActivity, REQUEST_IDEAL_TYPE);
    }

    /** 从相册选一张照片，裁剪后加入资料相册 */
    public void onAddImageClick() {
        PhotoPickHelper.openGallery(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branch order matters: the pick and crop codes are tested first, so their results never
        // fall through to the user-info refetch. A pick result is accepted on its data URI alone,
        // without checking resultCode.
        if (requestCode == 4113 && data != null && data.getData() != null) {
            PhotoPickHelper.cropPhoto(mActivity, data.getData());
        } else if (requestCode == 4128 && resultCode == Activity.RESULT_OK && data != null) {
            UserApi.addAlbum(FeizaoApp.mContext, data.getStringExtra("image_path"), new HttpCallback() {
                @Override
                public void onCallback(boolean success, String code, String message, Object result) {
                    if (success) {
                        presenter.loadAlbums(UserInfoConfig.getInstance().id);
                    } else {
                        ToastHelper.show(message);
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_OK) {
            UserApi.getUserInfo(FeizaoApp.mContext, new MessageHandlerCallback(userInfoHandler));
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void setAlbums(List<AlbumBean> list) {
        albums.clear();
        albums.addAll(list);
        mRecyclerViewGallery.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setAlbums(ArrayList<AlbumBean> list) {
        mIvArrowGallery.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFullChanged(String full) {
        // full is inserted into the profile_full format string as is.
        mTvShowPremise.setText(getString(R.string.profile_full, full));
    }

    @Override
    public void close() {
        onBackClick();
    }

    @Override
    public void onProfileSaved(Map<String, String> info, int sex, boolean finish) {
        if (info != null) {
            UserInfoConfig.getInstance().updateUserInfo(info);
        }
        if (!finish) {
            showUserInfo();
        }
    }

    /**
     * Reads albums directly, so it must be notified after every change to that list.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass. The item_gallery root
            // must be an ImageView for the cast in onBindViewHolder.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_gallery, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageLoaderProxy.getInstance().displayPlain(mActivity, (ImageView) holder.itemView,
                    albums.get(position).getUrl());
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }
}

/*
 * Lets a user pick an avatar from the camera or the gallery, crop it and submit it, or skip this
 * step. A tap on the avatar opens an action sheet, and the chosen source comes back through
 * onActivityResult, which sends the picture to the crop step. The crop result stores avatarPath,
 * shows the image and enables the submit button. Submit passes avatarPath to the presenter. Skip
 * goes through exitUploadFlow, which chooses the next screen from the fromSocial and
 * fromMobileRegister flags read in initWidgets. The same flags choose which event name is tracked
 * for each action, and fromMobileRegister is always checked first.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.PhotoPickHelper;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.photopick.CameraChecker;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.config.AppConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.library.util.DurationFormatter;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.social.contract.ProfileContract;
import com.lormedex.feizao.social.manager.AuthManager;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;

import java.io.File;

/**
 * 上传头像
 */
public class UploadAvatarFragment extends BaseMvpFragment implements ProfileContract.ProfilePresenter {
    /**
     * Receives the upload and finish-register calls. It must be set through setPresenter before
     * the user can submit, or skip from a social sign-up, because both paths call it directly.
     */
    private ProfileContract.ProfileView presenter;

    @BindView(R.id.iv_avatar)
    CornerImageView mIvAvatar;
    @BindView(R.id.tv_next)
    TextView mTvCommit;
    @BindView(R.id.tv_error_msg)
    TextView mTvNetworkError;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    /**
     * Created on the first showLoading and reused after that, so repeated calls show the same
     * dialog.
     */
    private AlertDialog progressDialog;

    /**
     * File the camera writes into. It is set when the camera item is chosen and read when the
     * camera result arrives; while it is null, camera results are ignored.
     */
    private File cameraFile;

    /**
     * 是否从手机注册那而来
     */
    private boolean fromMobileRegister;

    /**
     * 是否从fromSocial新建用户过来
     */
    private boolean fromSocial;

    /**
     * Path of the cropped image, read from the crop result. It stays null until a crop succeeds.
     */
    private String avatarPath;

    /**
     * The arguments may carry the two source flags and a nickname, which initWidgets reads.
     */
    public static UploadAvatarFragment newInstance(Bundle bundle) {
        UploadAvatarFragment fragment = new UploadAvatarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(ProfileContract.ProfileView presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_upload_avatar;
    }

    @Override
    protected void initWidgets() {
        // With no arguments, both flags stay false. The nickname falls back to the stored user
        // nickname, both when there are no arguments and when the key is absent.
        String nickName = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromMobileRegister = bundle.getBoolean("extra_from_mobile_register");
            fromSocial = bundle.getBoolean("extra_from_social");
            nickName = bundle.getString("extra_nickname");
        }
        if (nickName == null) {
            nickName = UserInfoConfig.getInstance().nickname;
        }
        mTvNickname.setText(nickName);
        // Records the current date as the last time the user reached this screen.
        UserInfoConfig.getInstance().updateLastGotoUploadAvatarTime(DurationFormatter.currentDate());
    }

    @Override
    protected void setEventsListeners() {

    }

    @OnClick(R.id.iv_avatar)
    public void onClickAvatar() {
        showAvatarSourceDialog();
    }

    private void showAvatarSourceDialog() {
        new ActionSheetDialog(mActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem
                (getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK, new
                        ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                // If no camera is usable, only a toast is shown and cameraFile
                                // keeps its earlier value.
                                if (!CameraChecker.isCameraAvailable()) {
                                    ToastHelper.show(getString(R.string.no_camera_permission));
                                    return;
                                }
                                // Keeps the returned file so onActivityResult can build the Uri of
                                // the captured photo from it.
                                cameraFile = PhotoPickHelper.openCamera(mActivity);
                            }
                        }).addSheetItem(getString(R.string.system_gallery_select), ActionSheetDialog
                .SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        PhotoPickHelper.openGallery(mActivity);
                    }
                }).show();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showError(String errorMessage) {
        mTvNetworkError.setText(errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled here. The gallery and camera results both go to
        // cropPhoto, and the crop result fills avatarPath; any other code is ignored.
        switch (requestCode) {
            // gallery pick result
            case 4113:
                // Only a non-null Intent is used. Its data Uri is what gets cropped.
                if (data != null) {

                    if (fromMobileRegister) {
                        EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-UploadHeadPortrait");
                    } else if (fromSocial) {
                        EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-UploadHeadPortrait");
                    }

                    PhotoPickHelper.cropPhoto(mActivity, data.getData());
                }
                break;
            case 4129:
                // A camera result needs both the file kept when the camera opened and RESULT_OK,
                // because the image is read from that file rather than from data.
                if (cameraFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        //camera capture image result
                        Uri cameraResultUri = Uri.fromFile(cameraFile);
                        if (cameraResultUri != null) {

                            if (fromMobileRegister) {
                                EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-ShootHeadPortrait");
                            } else if (fromSocial) {
                                EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-ShootHeadPortrait");
                            }

                            PhotoPickHelper.cropPhoto(mActivity, cameraResultUri);
                        }
                    }
                }
                break;
            // cropped avatar result
            case 4128:

                // A successful crop returns the image path under "image_path". The path is shown
                // in the avatar view and the submit button is enabled.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    avatarPath = data.getStringExtra("image_path");
                    ImageLoaderProxy.getInstance().displayPlain(mActivity, mIvAvatar,
                            avatarPath);
                    mTvCommit.setEnabled(true);
                }
                break;
        }
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        // If both flags are set, only the mobile-register event is sent; if neither is set,
        // nothing is tracked.
        if (fromMobileRegister) {
            EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SkipUploadHeadPortrait");
        } else if (fromSocial) {
            EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-SkipUploadHeadPortrait");
        }
        exitUploadFlow();
    }

    @OnClick(R.id.tv_next)
    public void onClickUpload() {
        if (fromMobileRegister) {
            EventTracker.track(FeizaoApp.mContext, "PhoneNumberRegsiter-SubmitHeadPortrait");
        } else if (fromSocial) {
            EventTracker.track(FeizaoApp.mContext, "ThirdpartyAccredit-SubmitHeadPortrait");
        }

        // Sends the cropped path that the crop result stored.
        presenter.uploadAvatar(avatarPath);
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = Utils.showProgress(mActivity);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void exitUploadFlow() {
        // A social sign-up goes to the bind-mobile screen unless mobileBindAlertInterval is -1, in
        // which case the presenter finishes registration. A phone sign-up goes to the main screen.
        // Any other entry just returns RESULT_OK to the caller.
        if (fromSocial) {
            //拦截
            if (AppConfig.getInstance().mobileBindAlertInterval != -1) {
                navigateToBindMobile();
            } else {
                presenter.finishRegister();
            }
        } else if (fromMobileRegister) {
            finishToMain();
        } else {
            finishWithResult();
        }
    }

    private void navigateToBindMobile() {
        ActivityNavigator.openBindMobile(mActivity, -1, true);
    }

    @Override
    public void finishToMain() {
        // Requests auth before opening the main screen.
        AuthManager.getInstance().requestAuth();
        ActivityNavigator.toMain(mActivity);
    }

    public void finishWithResult() {
        // Reports success to whoever started this activity, then closes it.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }
}

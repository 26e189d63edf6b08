/*
 * Shows nearby users as a two-column grid on a home tab, where pull-to-refresh and load-more both
 * ask the presenter for users, passing true and false respectively. Other view methods open an
 * avatar upload screen, a dialog, personal settings or a GPS prompt. Locating restarts when the
 * GPS settings screen returns with GPS on, when the avatar upload returns RESULT_OK with GPS on,
 * or when a ProfileSetEvent arrives over EventBus. EventBus registration spans onCreate to
 * onDestroy, and locating stops in onDestroy as well.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.navigation.ActivityNavigator;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.social.activity.SocialBioActivity;
import com.lormedex.feizao.social.activity.UploadAvatarActivity;
import com.lormedex.feizao.social.contract.NearbyContract;
import com.lormedex.feizao.social.dialog.InterestUsersDialog;
import com.lormedex.feizao.social.itemviewbinder.HomeNearbyBinder;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.social.presenter.HomeNearbyPresenter;
import com.lormedex.feizao.ui.AlertDialogHelper;
import com.lormedex.feizao.ui.widget.decoration.GridSpacingItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近分页fragment
 *
 */
public class HomeNearbyFragment extends SuperBaseFragment implements NearbyContract.NearbyView {

    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.top_left)
    RelativeLayout mGroupLeft;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MultiTypeAdapter adapter;
    private NearbyContract.NearbyPresenter presenter;
    private static  final String TAG="Tom-NearbyBy";
    /**
     * Request code for the system location settings screen opened from the GPS dialog; matched in
     * onActivityResult.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 444;
    /**
     * Public, unlike the settings code, and passed to UploadAvatarActivity.startForResult.
     */
    public static final int REQUEST_UPLOAD_AVATAR = 222;
    /**
     * Built on first use and reused, so repeated prompts never stack a second dialog.
     */
    private AlertDialogHelper locationDialog;
    /**
     * Cached lookup of the error text inside the loading layout.
     */
    private TextView errorText;

    public static HomeNearbyFragment newInstance() {
        return new HomeNearbyFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_nearby;
    }

    @Override
    protected void initWidgets() {
        // The presenter is not stored here; the field gets its value only through setPresenter,
        // and every later presenter call depends on that having happened.
        new HomeNearbyPresenter(this);
        mTvTitle.setText(R.string.near_by);
        // Hides the back area of the title bar on this tab.
        mGroupLeft.setVisibility(View.GONE);

        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        adapter.register(NearbyUser.class, new HomeNearbyBinder(mActivity));

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // 7dp of spacing converted to pixels, using the manager's span count of 2 so the
        // decoration matches the grid.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), Utils.dip2px(FeizaoApp.mContext, 7.0F), true));
        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // true on pull-to-refresh, false on load-more below; the presenter tells the two
                // apart only by this flag.
                presenter.loadNearbyUsers(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                presenter.loadNearbyUsers(false);
            }
        });
    }

    @Override
    protected void setEventsListeners() {

    }

    @Override
    public void showData(List<NearbyUser> nearbyUsers) {
        // Replaces the whole list rather than appending, so the list passed in must hold every row
        // to show, including earlier pages.
        adapter.setItems(nearbyUsers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void startLoadData() {
        // Loads only while the tab is visible to the user, so a hidden tab does not start the
        // presenter.
        if (getUserVisibleHint()) {
            Logger.d(TAG, "通过 startLoadData 加载数据");
            presenter.start();
        }
    }
    @Override
    public void onStatusChanged(int pageState) {
        super.onStatusChanged(pageState);
    }
    @Override
    protected void onTabSelected() {
        super.onTabSelected();
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setPresenter(NearbyContract.NearbyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void openUploadAvatar() {
        UploadAvatarActivity.startForResult(mActivity, REQUEST_UPLOAD_AVATAR);
    }

    @Override
    public void showLocationPermissionTip() {
         LocationManager locationManager
                 = (LocationManager) FeizaoApp.mContext.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off, so the prompt still appears; only the GPS
        // provider is checked, so network location alone does not hide it.
        boolean isOpenLocation = locationManager != null
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isOpenLocation) {
            if (locationDialog == null) {
                locationDialog = new AlertDialogHelper.Builder(mActivity)
                        .setMessage(R.string.check_location_permission)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityNavigator.openLocationSettings(mActivity, REQUEST_LOCATION_SETTINGS);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
            }
            // Prevents showing the same dialog twice when the prompt is requested again while it
            // is open.
            if (!locationDialog.isShowing()) {
                locationDialog.show();
            }
        }
    }

    @Override
    public void showAuthDialog() {
        new InterestUsersDialog(mActivity).show();
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        Logger.d(TAG, "  onTabClickAgain 执行了");
        // autoRefresh runs the refresh listener, which reloads with true, so tapping the current
        // tab again reloads the list.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void openPersonalSettings() {
        SocialBioActivity.start(mActivity);
    }




    @Override
    public void showMessage(String errorMsg) {
        if (errorText == null) {
            // mLoadingLayout comes from the base class; if tv_error_page is not in it, errorText
            // stays null and the lookup is tried again on the next message.
            errorText = mLoadingLayout.findViewById(R.id.tv_error_page);
        }
        if (errorText != null) {
            errorText.setText(errorMsg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so events are received for the
        // fragment's whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter must already be set by this point, or this call throws.
        presenter.stopLocating();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileSetEvent event) {
        Logger.d(TAG, "完成了个性化设置时加载附近的数据");
        presenter.startLocating();
    }

    public static class ProfileSetEvent {
        // 完成个性化设置时发出的事件
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult执行啦 , requestCode : " + requestCode);
        switch (requestCode) {
            // The result code is not checked here; GPS state is read again directly, and if it is
            // still off the prompt reappears.
            case REQUEST_LOCATION_SETTINGS:
                if (Utils.isGpsEnabled(mActivity)) {
                        presenter.startLocating();
                } else {
                    showLocationPermissionTip();
                }
                break;
            case REQUEST_UPLOAD_AVATAR:
                // Only a successful upload continues: RESULT_OK with GPS on starts locating,
                // RESULT_OK with GPS off shows the prompt, and any other result does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (Utils.isGpsEnabled(mActivity)) {
                        presenter.startLocating();
                    } else {
                        showLocationPermissionTip();
                    }
                }
                break;
        }
    }
}

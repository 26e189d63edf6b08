/*
 * Drives the nearby-users screen. start() fetches the social config, and handleSocialConfig
 * decides whether the view must first open avatar upload or personal settings before
 * checkProfileSetup hands off to startLocating. A one-shot AMapLocationClient reports to
 * LocationListenerImpl, which stores latitude and longitude and triggers a refreshing
 * loadNearbyUsers. Network results are reposted through handler and ignored once view.isActive()
 * is false. Users accumulate in nearbyUsers across pages, and requestingConfig and loadingNearby
 * keep at most one config request and one nearby request in flight.
 */
package com.lormedex.feizao.social.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DurationFormatter;
import com.lormedex.feizao.library.util.Logger;
import com.lormedex.feizao.common.toast.ToastHelper;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.NearbyContract;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.social.model.SocialConfig;
import com.lormedex.feizao.social.model.http.GetNearbyUsers;
import com.lormedex.feizao.social.model.http.GetSocialConfig;
import com.lormedex.feizao.base.SuperBaseFragment;
import cn.lormedex.feizao.framework.net.impl.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeNearbyPresenter implements NearbyContract.NearbyPresenter {
    /**
     * Passed as the first argument to every Logger call in this class.
     */
    private final static String EMPTY = "";
    private NearbyContract.NearbyView view;
    /**
     * Set only by handleSocialConfig. checkProfileSetup and checkAuthDialog dereference it, so
     * they must run after a successful config load.
     */
    private SocialConfig socialConfig;
    private List<NearbyUser> nearbyUsers;

    /**
     * A value of 0 means no fix yet: stopLocating resets both coordinates to 0, and
     * loadNearbyUsers refuses to request while either one is 0.
     */
    private double latitude;
    private double longitude;
    private AMapLocationClient locationClient;

    /**
     * Created in the constructor, so posted callbacks run on the Looper of the constructing
     * thread, and that thread must already have a Looper.
     */
    private Handler handler;
    private AMapLocationListener locationListener;

    /**
     * Latches to true so showAuthDialog fires at most once for each presenter instance.
     */
    private boolean authDialogShown;
    /**
     * Cleared at the start of each posted callback, before the isActive check, so an inactive view
     * never leaves a request permanently marked as pending.
     */
    private boolean requestingConfig;
    private boolean loadingNearby;
    /**
     * Page number sent to the server. It is reset to 0 on refresh and incremented only when a
     * non-empty page is shown, so an empty load-more retries the same index.
     */
    private int pageIndex;
    private int pageSize;

    public HomeNearbyPresenter(NearbyContract.NearbyView view) {
        nearbyUsers = new ArrayList<>();
        handler = new Handler();
        pageSize = 20;
        this.view = view;
        // Hands this presenter to the view before any request is made, so the view can call back
        // into it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        loadSocialConfig();
    }

    public void loadSocialConfig() {
        // A call made while a config request is pending is dropped, not queued.
        if (!requestingConfig) {
            requestingConfig = true;

            SocialApi.getSocialConfig(FeizaoApp.mContext, new HttpCallback() {
                @Override
                public void onCallback(boolean success, String statusCode, final String msg, final Object object) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the active check so a later start() can retry even if
                            // the view went away meanwhile.
                            requestingConfig = false;
                            if (!view.isActive()) {
                                return;
                            }
                            if (success) {
                                GetSocialConfig data = (GetSocialConfig) object;
                                // handleSocialConfig calls toString on this value, so a successful
                                // response must carry non-null data.
                                handleSocialConfig(data.data);
                            } else {
                                view.setLoadState(SuperBaseFragment.STATE_ERROR);
                                view.showMessage(FeizaoApp.mContext.getString(R.string.a_loading_failed));
                                ToastHelper.show(msg);
                            }
                        }
                    });
                }
            });
        }
    }

    private void handleSocialConfig(SocialConfig data) {
        this.socialConfig = data;
        Logger.debug(EMPTY, data.toString());

        // When uploadHead is false, the upload screen opens unless lastGotoUploadAvatarTime equals
        // DurationFormatter.currentDate(). For example, an empty stored value opens it, and a
        // stored value equal to today's string goes on to checkProfileSetup.
        if (this.socialConfig.uploadHead) {
            checkProfileSetup();
        } else {
            String lastGotoUploadAvatarTime = UserInfoConfig.getInstance().lastGotoUploadAvatarTime;
            if (TextUtils.isEmpty(lastGotoUploadAvatarTime)
                    || !DurationFormatter.currentDate().equals(lastGotoUploadAvatarTime)) {
                view.openUploadAvatar();
            } else {
                checkProfileSetup();
            }
        }
    }

    @Override
    public void checkProfileSetup() {
        // Personal settings open only when setTag is false, hasGotoPersonalSettings is false and
        // uploadHead is true. For example, setTag=false, settings never visited and
        // uploadHead=true opens settings, while setTag=true goes straight to locating.
        boolean setProfileTags = this.socialConfig.setTag;
        boolean hasGotoPersonalSettings = UserInfoConfig.getInstance().hasGotoPersonalSettings;
        boolean uploadAvatar = this.socialConfig.uploadHead;

        if (!setProfileTags && !hasGotoPersonalSettings && uploadAvatar) {
            gotoPersonalSettings();
        } else {
            startLocating();
        }
    }

    @Override
    public void gotoPersonalSettings() {
        Logger.info(EMPTY, "进行个性化设置");

        view.openPersonalSettings();
    }

    /**
     * Creates the client and listener lazily. stopLocating nulls the client but keeps the
     * listener, so the next startLocating builds a fresh client and reuses the listener.
     */
    private void initLocationClient() {
        if (null == locationClient) {
            locationClient = new AMapLocationClient(FeizaoApp.mContext);
            locationClient.setLocationOption(buildLocationOption());
        }

        if (null == locationListener) {
            // 设置定位回调监听
            locationListener = new LocationListenerImpl();
        }
    }

    /**
     * Start location one time only
     */
    @Override
    public void startLocating() {
        Logger.info(EMPTY, "");

        initLocationClient();

        // Unregistering first keeps a reused client from holding the same listener twice when
        // startLocating is called repeatedly.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    public void checkAuthDialog() {
        // 1、满足要求的女性用户
        // 2、未显示过授权弹窗
        if (!socialConfig.womanModerator
                && UserInfoConfig.getInstance().sex == 2
                && !socialConfig.auth
                && !authDialogShown) {
            // Set before the dialog is shown, so later refreshes skip it.
            authDialogShown = true;
            Logger.info(EMPTY, "满足要求的女性用户，且未显示过授权弹窗，显示代发授权弹窗");
            view.showAuthDialog();
        }
    }

    private class LocationListenerImpl implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Any error code other than LOCATION_SUCCESS leads to the same error state and
            // permission tip that loadNearbyUsers shows for missing coordinates.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                Logger.info(EMPTY, "");
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                // Each new fix reloads from the first page.
                loadNearbyUsers(true);
            } else {
                //定位失败
                Logger.info(EMPTY, "未开启定位权限");
                view.setLoadState(SuperBaseFragment.STATE_ERROR);
                view.showMessage(FeizaoApp.mContext.getString(R.string.open_location_permission_first));
                view.showLocationPermissionTip();
            }
        }
    }

    /**
     * Builds a single-shot, high-accuracy request that returns the latest fix with caching on and
     * address lookup off.
     */
    private AMapLocationClientOption buildLocationOption() {
        //初始化定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置只定位一次
        option.setOnceLocation(true);
        //设置定位间隔,单位毫秒
        option.setInterval(2000);
        //设置定位参数，开启地址缓存机制
        option.setLocationCacheEnable(true);
        // 设置是否返回最新的地址
        option.setOnceLocationLatest(true);
        // 地址解析不需要
        option.setNeedAddress(false);

        return option;
    }

    /**
     * Stop locating
     *
     * @see #startLocating()
     */
    @Override
    public void stopLocating() {
        //关闭客户端定位服务
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
            // Nulling the client makes the next startLocating create and configure a new one,
            // since the destroyed instance is not reused.
            locationClient = null;
        }

        // Zeroing the coordinates makes loadNearbyUsers report the location error until a new fix
        // arrives.
        latitude = 0;
        longitude = 0;
    }

    @Override
    public void loadNearbyUsers(final boolean refresh) {
        // A coordinate of exactly 0 on either axis counts as no location.
        if (latitude == 0 || longitude == 0) {
            // Open the location permission before loading nearby users
            view.setLoadState(SuperBaseFragment.STATE_ERROR);
            view.showMessage(FeizaoApp.mContext.getString(R.string.open_location_permission_first));
            view.showLocationPermissionTip();
            return;
        }

        Logger.info(EMPTY, "获取附近页面的数据");
        if (!loadingNearby) {
            loadingNearby = true;

            if (refresh) {
                // Refresh restarts at page 0, and load-more sends the current pageIndex.
                pageIndex = 0;
            }
            SocialApi.getNearbyUsers(FeizaoApp.mContext, latitude, longitude, pageIndex, pageSize,
                    new HttpCallback() {
                        @Override
                        public void onCallback(boolean success, String statusCode, final String msg, final Object object) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingNearby = false;
                                    if (!view.isActive()) {
                                        return;
                                    }
                                    // The auth dialog is checked on every refresh result, whether
                                    // the request succeeded or failed.
                                    if (refresh) {
                                        checkAuthDialog();
                                    }
                                    if (success) {
                                        GetNearbyUsers result = (GetNearbyUsers) object;
                                        showNearbyUsers(refresh, result.data);
                                    } else {
                                        view.setLoadState(SuperBaseFragment.STATE_ERROR);
                                        view.showMessage(FeizaoApp.mContext.getString(R.string.a_loading_failed));
                                        ToastHelper.show(msg);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Example: a refresh returning 20 users clears the list, moves pageIndex from 0 to 1 and shows
     * those 20. A load-more returning nothing only calls finishLoadMore, leaving the list,
     * pageIndex and load state unchanged.
     */
    private void showNearbyUsers(boolean refresh, List<NearbyUser> nearbyUsers) {
        if (refresh) {
            // Clearing before the empty check means a refresh with no results leaves an empty list
            // alongside STATE_EMPTY.
            this.nearbyUsers.clear();
        }

        if (null == nearbyUsers
                || nearbyUsers.isEmpty()) {
            if (refresh) {
                view.finishRefresh();
                view.setLoadState(SuperBaseFragment.STATE_EMPTY);
            } else {
                view.finishLoadMore();
            }
            return;
        }

        pageIndex++;

        if (refresh) {
            view.finishRefresh();
        } else {
            view.finishLoadMore();
        }

        view.setLoadState(SuperBaseFragment.STATE_CONTENT);

        this.nearbyUsers.addAll(nearbyUsers);
        // Passes the whole accumulated list, the same instance every time, not just the new page.
        view.showData(this.nearbyUsers);
    }
}

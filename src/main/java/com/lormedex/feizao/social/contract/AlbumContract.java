package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AlbumContract {

    interface AlbumView extends BasePresenter {
        void showError(String msg);

        /**
         * Seven values are delivered in one call, so argument order must match the implementation
         * exactly.
         */
        void onAlbumUpdated(String important, int albumSumNumber, String url, String call, String desc, boolean forbiddenPhoto, boolean hasUserInfo);
    }

    interface AlbumPresenter extends BaseView<AlbumView> {
        void loadAlbum(String url);

        /**
         * A call with a declared List argument picks this overload.
         */
        void showAlbums(List<AlbumBean> list);

        /**
         * A call with an ArrayList argument resolves to this more specific overload instead.
         */
        void showAlbums(ArrayList<AlbumBean> list);

        void saveAlbum(Map<String, String> map, int sendId, boolean payResult);

        boolean isActive();

        void refresh();
    }
}

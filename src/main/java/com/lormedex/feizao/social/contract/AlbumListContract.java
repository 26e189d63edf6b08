package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.model.AlbumBean;

import java.util.List;

public interface AlbumListContract {

    /**
     * This adds no methods of its own; only BasePresenter's are available.
     */
    interface AlbumListPresenter extends BasePresenter {
    }

    interface AlbumListView extends BaseView<AlbumListPresenter> {
        void showAlbums(List<AlbumBean> list);
    }
}

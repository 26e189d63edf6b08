/*
 * Pairs an empty worker interface with a screen interface, bound to it through BaseView, whose one
 * callback displays a list of AlbumBean items.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.BaseView;
import com.lormedex.feizao.model.AlbumBean;

import java.util.List;

public interface AlbumListContract {

    interface AlbumListView extends BasePresenter {
    }

    interface AlbumListPresenter extends BaseView<AlbumListView> {
        void showAlbums(List<AlbumBean> list);
    }
}

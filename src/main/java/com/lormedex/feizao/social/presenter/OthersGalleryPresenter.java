package com.lormedex.feizao.social.presenter;

import com.lormedex.feizao.social.contract.AlbumListContract;

public class OthersGalleryPresenter implements AlbumListContract.AlbumListPresenter {
    private AlbumListContract.AlbumListView view;

    public OthersGalleryPresenter(AlbumListContract.AlbumListView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }
}

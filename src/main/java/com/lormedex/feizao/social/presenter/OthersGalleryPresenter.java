/*
 * Registers itself with the AlbumListPresenter passed to its constructor. onStart is empty, so no
 * other behaviour is defined here.
 */
package com.lormedex.feizao.social.presenter;

import com.lormedex.feizao.social.contract.AlbumListContract;

public class OthersGalleryPresenter implements AlbumListContract.AlbumListView {
    private AlbumListContract.AlbumListPresenter view;

    public OthersGalleryPresenter(AlbumListContract.AlbumListPresenter view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {

    }
}

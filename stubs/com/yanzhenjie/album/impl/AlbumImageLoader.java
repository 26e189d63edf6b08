/*
 * Stand-in for the Album 1.x library's image-loader hook (not served): the album asks it to show
 * one picture of the gallery in an ImageView.
 */
package com.yanzhenjie.album.impl;

import android.widget.ImageView;

public interface AlbumImageLoader {

    void loadImage(ImageView imageView, String url, int width, int height);
}

/*
 * Shows another user's album as a three-column grid and opens an image browser on the tapped
 * photo. The album list and the nickname come from the fragment arguments. initWidgets reads them,
 * sets the title, registers one AlbumBean binder on a MultiTypeAdapter, and fills the grid
 * straight away through showAlbums. The same list is later turned into the browser's URL list,
 * with tap positions adjusted to match.
 */
package com.lormedex.feizao.social.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.EventTracker;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.contract.AlbumListContract;
import com.lormedex.feizao.social.itemviewbinder.OthersGalleryViewBinder;
import com.lormedex.feizao.ui.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class OthersGalleryFragment extends BaseMvpFragment implements AlbumListContract.AlbumListPresenter {

    @BindView(R.id.top_left)
    RelativeLayout mTopLeft;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_title)
    TextView mTvTitle;

    private AlbumListContract.AlbumListView presenter;
    private MultiTypeAdapter adapter;

    /**
     * The bundle is expected to carry "extra_gallery", an ArrayList of AlbumBean, and
     * "extra_nickname". initWidgets reads both without checking for them.
     */
    public static OthersGalleryFragment newInstance(Bundle bundle) {
        OthersGalleryFragment fragment = new OthersGalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(AlbumListContract.AlbumListView presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.top_left)
    public void clickBackUI() {
        mActivity.finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_others_gallery;
    }

    @Override
    protected void initWidgets() {
        Bundle bundle = getArguments();
        // The list is final so the item-click listener can capture it. That one list instance
        // feeds both the grid and the browser URL list.
        final ArrayList<AlbumBean> albums = bundle.getParcelableArrayList("extra_gallery");
        String nickName = bundle.getString("extra_nickname");
        // The nickname is formatted into the users_galler string resource to make the page title.
        mTvTitle.setText(getString(R.string.users_galler, nickName));

        adapter = new MultiTypeAdapter();
        adapter.register(AlbumBean.class, new OthersGalleryViewBinder(mActivity, new OthersGalleryViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                showImageBrowser(albums, position);
            }
        }));

        // The span count of 3 here must match the 3 given to the spacing decoration, or the gaps
        // will not line up with the columns.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, Utils.dip2px(FeizaoApp.mContext, 5f), true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);

        showAlbums(albums);
    }

    /**
     * Albums with a null or empty URL are left out of the list sent to the browser. position is
     * moved back by those left out before it.
     */
    private void showImageBrowser(ArrayList<AlbumBean> albums, int position) {
        EventTracker.track(mActivity, "clickImgOfPhotoAlbumInPersonalPage", null);
        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        ArrayList<String> allUrls = new ArrayList<>();
        // Counts the albums before the tapped one that were dropped for having no URL. Example:
        // albums [a, "", c, d], tap at position 3 (d). Then skipped = 1, allUrls = [a, c, d], and
        // the browser opens at index 2, which is d.
        int skipped = 0;
        for (AlbumBean info : albums) {
            String url = info.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Local paths have no scheme; give them one for the browser
                if (url.indexOf("://") == -1) {
                    url = "file://" + url;
                }
                allUrls.add(url);
            } else if (albums.indexOf(info) < position) {
                skipped++;
            }
        }
        intent.putExtra("image_url", allUrls);
        intent.putExtra("init_show_position", position - skipped);
        // The browser is told not to offer saving these photos.
        intent.putExtra(ImageBrowserActivity.EXTRA_CAN_SAVE, false);
        // Opened with request code 102.
        startActivityForResult(intent, 102);
    }

    @Override
    protected void setEventsListeners() {

    }

    /**
     * Replaces the adapter's whole item list and redraws every cell.
     */
    @Override
    public void showAlbums(List<AlbumBean> list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }
}

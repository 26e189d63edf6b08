/*
 * Binds one album photo into item_gallery_photo and overlays a "+N" badge when the AlbumBean
 * reports extra photos. Clicks go to an optional OnItemClickListener. OthersGalleryViewBinder
 * reuses this binding with the badge turned off.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;
import com.lormedex.feizao.model.AlbumBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 资料页相册预览的一张照片；第四张上显示剩余张数
 */
public class OthersGalleryPreviewBinder extends ItemViewBinder<AlbumBean, OthersGalleryPreviewBinder.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    /**
     * Optional and settable after construction; clicks are ignored while it is null.
     */
    private OnItemClickListener listener;

    public OthersGalleryPreviewBinder(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_gallery_photo, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull AlbumBean album) {
        ImageLoaderProxy.getInstance().displayPlain(activity, holder.photo, album.getUrl());
        // The badge shows only for a count above zero; for example, 3 shows "+3". The text is set
        // even when the badge is hidden, so a recycled holder never keeps an old number.
        holder.extraCount.setVisibility(album.getExtraCount() > 0 ? View.VISIBLE : View.GONE);
        holder.extraCount.setText("+" + album.getExtraCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter position is read at click time, so it follows inserts and
                    // removals made since binding.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Public and static so that subclasses bind the same holder; both views are looked up once
     * here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView extraCount;

        ViewHolder(View view) {
            super(view);
            photo = view.findViewById(R.id.iv_photo);
            extraCount = view.findViewById(R.id.tv_extra_count);
        }
    }
}

/*
 * Binds a chosen tag as a chip whose click reports its current adapter position to the
 * OnDeleteListener, which is left to do the removal.
 */
package com.lormedex.feizao.social.itemviewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.social.model.Tag;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 已选的标签，点击后删除
 */
public class DeleteTagViewBinder extends ItemViewBinder<Tag, DeleteTagViewBinder.ViewHolder> {

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private final OnDeleteListener listener;

    public DeleteTagViewBinder(OnDeleteListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_delete_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Tag tag) {
        holder.name.setText(tag.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // earlier items are removed. It can be RecyclerView.NO_POSITION while the holder
                // is detached from its data.
                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // item_delete_tag must contain a TextView with id tv_tag.
            name = view.findViewById(R.id.tv_tag);
        }
    }
}

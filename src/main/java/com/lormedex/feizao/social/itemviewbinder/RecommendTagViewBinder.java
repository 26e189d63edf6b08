/*
 * Binds a recommended tag chip whose selected look follows tag.selected. Clicks on unselected tags
 * are reported to OnTagClickListener by adapter position.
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
 * 推荐的标签；已选的显示为选中，未选的点击后选中
 */
public class RecommendTagViewBinder extends ItemViewBinder<Tag, RecommendTagViewBinder.ViewHolder> {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private final OnTagClickListener listener;

    public RecommendTagViewBinder(OnTagClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Tag tag) {
        holder.name.setText(tag.name);
        holder.name.setSelected(tag.selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on an already selected tag do nothing. The binder never changes
                // tag.selected itself, so the chip keeps its look until the item is rebound with a
                // changed flag.
                if (!tag.selected) {
                    listener.onTagClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // The item_tag root view is itself the TextView, so it is cast rather than looked up.
            name = (TextView) view;
        }
    }
}

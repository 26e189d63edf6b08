/*
 * Binds toggleable tag chips and keeps the chosen tags in selectedTags, which callers read through
 * getSelectedTags. Selection is held in this binder, not in Tag.selected, and membership is
 * decided by Tag.equals, that is by id.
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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 可多选的标签，点击切换选中
 */
public class TagViewBinder extends ItemViewBinder<Tag, TagViewBinder.ViewHolder> {
    private final boolean interest;
    private final List<Tag> selectedTags = new ArrayList<>();

    /**
     * @param interest 兴趣标签（否则为性格标签）
     */
    public TagViewBinder(boolean interest) {
        this.interest = interest;
    }

    /**
     * Returns the live list, not a copy, so later clicks also change a list already handed out.
     */
    public List<Tag> getSelectedTags() {
        return selectedTags;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_choose_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Tag tag) {
        holder.name.setText(tag.name);
        // A tag from another list with the same id counts as selected, because contains uses
        // Tag.equals.
        holder.name.setSelected(selectedTags.contains(tag));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the tag was absent, so one call unselects it and
                // otherwise falls through to select it. Only this holder's view is refreshed, with
                // no adapter notify.
                if (!selectedTags.remove(tag)) {
                    selectedTags.add(tag);
                }
                holder.name.setSelected(selectedTags.contains(tag));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // The item_choose_tag root is the TextView itself.
            name = (TextView) view;
        }
    }
}

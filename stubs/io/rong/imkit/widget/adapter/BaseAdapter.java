/*
 * Stand-in for RongCloud's IM kit (not served): a list adapter whose rows are made by newView and
 * filled by bindView.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter extends android.widget.BaseAdapter {
    private final List<Object> items = new ArrayList<>();

    public void addCollection(Collection<?> collection) {
        items.addAll(collection);
    }

    public void removeAll() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? newView(parent.getContext(), position, parent) : convertView;
        bindView(view, position, getItem(position));
        return view;
    }

    protected abstract View newView(Context context, int position, ViewGroup group);

    protected abstract void bindView(View view, int position, Object item);
}

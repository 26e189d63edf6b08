/*
 * Feeds a list of blocked users. Each row is a string map read by the keys "headPic" and
 * "nickname". Rows are appended by addData or emptied by clearData, and each change refreshes the
 * list. One click listener is shared by every row's remove button, and the row position stored as
 * the button's tag tells the listener which entry was tapped.
 */
package com.lormedex.feizao.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.imageloader.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 黑名单的一行：头像、昵称和移除按钮（按钮的 tag 为行号）
 */
public class BlackListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, String>> data = new ArrayList<>();
    private View.OnClickListener onClickListener;

    public BlackListAdapter(Context context) {
        this.context = context;
    }

    /** 移除按钮的点击 */
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * rows must already hold Map<String, String> elements. The cast is not checked here, so a
     * wrong element type only fails later, when getView reads that row.
     */
    @SuppressWarnings("unchecked")
    public void addData(List<?> rows) {
        data.addAll((List<Map<String, String>>) rows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        Map<String, String> row = data.get(position);
        ImageLoaderProxy.getInstance().displayPlain(context, (ImageView) view.findViewById(R.id.iv_avatar), row.get("headPic"));
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(row.get("nickname"));
        View remove = view.findViewById(R.id.tv_remove);
        // The tag is set on every bind because a recycled view still carries the position of the
        // row it showed before.
        remove.setTag(position);
        remove.setOnClickListener(onClickListener);
        return view;
    }
}

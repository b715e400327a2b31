package com.velnerel.wochu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.model.LocAddress;

import java.util.List;

/**
 * Lists map addresses: the place title on the first line and its street address on the second.
 * The list is held by reference, so the screens change it and call notifyDataSetChanged.
 */
public class TencentMapAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<LocAddress> mList;

    public TencentMapAdapter(Context context, List<LocAddress> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LocAddress getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        LocAddress address = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(address.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(address.getAddress());
        return convertView;
    }
}

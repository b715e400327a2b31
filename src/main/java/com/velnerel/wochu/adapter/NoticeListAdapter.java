/*
 * Feeds a list of site notices, building each row in code as one padded TextView and reusing
 * recycled rows, so a row shows only its notice's title.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnerel.wochu.model.OnSiteNoticeInfo;

import java.util.List;

/**
 * Rows of the site notice list: one line with the notice's title.
 */
public class NoticeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<OnSiteNoticeInfo> mList;

    public NoticeListAdapter(Context context, List<OnSiteNoticeInfo> list) {
        mContext = context;
        // The list is kept by reference, not copied, so a caller's changes to it appear after
        // notifyDataSetChanged.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OnSiteNoticeInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always the TextViews built below, so the cast holds and only the text
        // needs resetting.
        TextView title = (TextView) convertView;
        if (title == null) {
            title = new TextView(mContext);
            // 12 dp in pixels, e.g. 24 px per side at density 2.0.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(0xFF333333);
        }
        title.setText(getItem(position).getTitle());
        return title;
    }
}

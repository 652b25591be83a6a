/*
 * Shows a list of strings in a ListView, one text row per entry. The constructor adopts the
 * caller's list as its data. getView inflates a new row on every call.
 */
package com.bellevel.tu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellevel.tu.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    public Context mContext;
    public List<String> mList = new ArrayList<>();

    public ListViewAdapter(Context context, List<String> list) {
        // Clears the initial empty list, then replaces it with the caller's list reference. Later
        // changes the caller makes to that list appear after a notify.
        mList.clear();
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called for it.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on each call, and the convertView passed in is not reused.
        View view = View.inflate(mContext, R.layout.adapter_item_view, null);
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(mList.get(position));
        return view;
    }
}

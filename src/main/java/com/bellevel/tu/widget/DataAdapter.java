/*
 * Feeds a string array to a list as one text row per item; setItems swaps the array and tells the
 * list to rebuild.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One text row per item of the address picker's current level.
 */
public class DataAdapter extends BaseAdapter {
    private final Context context;
    private String[] items;

    public DataAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(String[] items) {
        this.items = items;
        // Without this call the list keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list instead of throwing.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this framework layout is a TextView, which the cast below relies on; a
            // recycled row only gets new text.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(items[position]);
        return convertView;
    }
}

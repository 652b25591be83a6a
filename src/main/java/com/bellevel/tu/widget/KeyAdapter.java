/*
 * Binds keypad cells to a list of maps and turns each tap into a handler message that carries the
 * cell's position, so the handler's owner decides what each key means. The context, items and
 * handler fields are public and are read on every call.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keys of the PasswordInputView keypad: each cell shows its "num" and sends what=0, obj=position
 * to the handler when tapped. Cell 11 is backspace.
 */
public class KeyAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Map<String, String>> items;
    public Handler handler;

    public KeyAdapter(Context context, ArrayList<Map<String, String>> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView key = (TextView) convertView;
        if (key == null) {
            // A cell is built only when none is recycled, and recycled cells keep this styling.
            key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            key.setTextColor(Color.BLACK);
            // The minimum height is 52 dp turned into pixels, for example 52 × 2.0 density = 104
            // px.
            key.setMinHeight((int) (52 * context.getResources().getDisplayMetrics().density));
        }
        key.setText(position == 11 ? "⌫" : items.get(position).get("num"));
        // The listener is replaced on every bind, so a recycled cell sends its new position and
        // not the one it was built for.
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendMessage(handler.obtainMessage(0, position));
            }
        });
        return key;
    }
}

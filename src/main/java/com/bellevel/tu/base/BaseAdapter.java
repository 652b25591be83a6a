/*
 * Base RecyclerView adapter whose constructor builds a LayoutInflater from the given context and
 * keeps it in mInflater for subclasses.
 */
package com.bellevel.tu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public LayoutInflater mInflater;

    public BaseAdapter(Context context) {

        mInflater = LayoutInflater.from(context);
    }



}

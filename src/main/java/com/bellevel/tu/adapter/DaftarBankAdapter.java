package com.bellevel.tu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseAdapter;
import com.bellevel.tu.model.BankTuListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain bank list with icon and name. Rows have no selection state.
 */
public class DaftarBankAdapter extends BaseAdapter<DaftarBankAdapter.BankListViewHolder> {


    public List<BankTuListDao> items = new ArrayList<>();

    public DaftarBankAdapter(Context context) {
        super(context);
    }

    @Override
    public BankListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_list, parent, false);
        return new BankListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankListViewHolder holder, int position) {
        // The name is set as given, without a prefix.
        holder.nameView.setText(items.get(position).getName());
        // getIcon must return a drawable resource id, since it is passed directly to
        // setImageResource.
        holder.iconView.setImageResource(items.get(position).getIcon());
    }


    /**
     * Appends and redraws the whole list. There is no clear method, so items only accumulate.
     */
    public void addData(List<BankTuListDao> dataBeans) {
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class BankListViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView nameView;


        public BankListViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.bank_icon);
            nameView = itemView.findViewById(R.id.tvBankName);
        }
    }

}

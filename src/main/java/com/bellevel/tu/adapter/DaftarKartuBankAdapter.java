/*
 * Lists the user's bank cards in a RecyclerView. Each row shows the card name, the account number
 * after a nomor_akun label, and a bank icon chosen from the card name. It extends
 * RecyclerView.Adapter directly and holds no Context. addData appends and redraws, while clearData
 * empties the list without a notify call.
 */
package com.bellevel.tu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.model.BankListDao;
import com.bellevel.tu.util.BankCardImageUtil;
import com.bellevel.tu.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡列表
 */
public class DaftarKartuBankAdapter extends RecyclerView.Adapter<DaftarKartuBankAdapter.BankCardViewHolder> {

    /**
     * Maps a card name to a drawable resource id for the row icon.
     */
    public BankCardImageUtil imageUtil;

    public List<BankListDao.DataBean> items = new ArrayList<>();

    /**
     * Creates the image helper that onBindViewHolder needs before the first row is bound.
     */
    public DaftarKartuBankAdapter() {
        if (imageUtil == null) {
            imageUtil = new BankCardImageUtil();
        }
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_list, parent, false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, int position) {
        holder.nameView.setText("" + items.get(position).getCardName());

        String cardNo = items.get(position).getAccountNo();
        // UIUtils.getString resolves the label, so the adapter does not need a Context.
        holder.numberView.setText(UIUtils.getString(R.string.nomor_akun) + cardNo);

        String cardName = items.get(position).getCardName();
        // The card name shown as text also picks the icon, so the name and icon of one record
        // match.
        int imageResId = imageUtil.getBankImage(cardName);
        holder.iconView.setImageResource(imageResId);
    }


    /**
     * The batch is added after existing rows, and the full list is redrawn.
     */
    public void addData(List<BankListDao.DataBean> dataBeans) {
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class BankCardViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView numberView;
        public ImageView iconView;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvBankName);
            numberView = itemView.findViewById(R.id.tvCardNum);
            iconView = itemView.findViewById(R.id.bank_icon);
        }
    }

    /**
     * This empties the list without a notify call, so the view changes only at a later notify.
     */
    public void clearData() {
        items.clear();
    }
}

/*
 * Shows reward records in a RecyclerView, one row per entry of rewardRecords. Callers append
 * batches with addData, which redraws the list, and empty the list with clearData, which does not
 * redraw it. Each bind reads the record's transaction status. For the three codes it knows, it
 * fills in the time, a status label and a Rupiah amount. For any other code it hides the row's
 * content layout.
 */
package com.bellevel.tu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseAdapter;
import com.bellevel.tu.model.QueryGivenTransDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;

import java.util.ArrayList;
import java.util.List;

public class CatatanHadiahAdapter extends BaseAdapter<CatatanHadiahAdapter.RewardRecordViewHolder> {
    /**
     * The list is public, so callers can read and change it directly. Each adapter position is an
     * index into it.
     */
    public List<QueryGivenTransDao.DataBean> rewardRecords = new ArrayList<>();

    public CatatanHadiahAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RewardRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_record_list, parent, false);
        return new RewardRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RewardRecordViewHolder holder, int position) {
        // The status must be non-null, because equals is called on it.
        String status = rewardRecords.get(position).getTransStatus();
        // Only "02", "03" and "04" pass this test. The switch handles exactly those three codes,
        // so every visible row gets all three texts set.
        if (status.equals("02")||status.equals("03")||status.equals("04")) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            switch (status) {
                case "02":
                    // The three cases differ only in the label. The time comes from
                    // TimeSet.formatTimestamp of the create time, and the amount from
                    // FormatUtils.formatRupiah.
                    holder.timeView.setText("" + TimeSet.formatTimestamp(rewardRecords.get(position).getCreateTime()));
                    holder.statusView.setText("Belum berlaku");
                    holder.amountView.setText("" + FormatUtils.formatRupiah(rewardRecords.get(position).getAmount()));
                    break;
                case "03":
                    holder.timeView.setText("" + TimeSet.formatTimestamp(rewardRecords.get(position).getCreateTime()));
                    holder.statusView.setText("Belum ditarik");
                    holder.amountView.setText("" + FormatUtils.formatRupiah(rewardRecords.get(position).getAmount()));
                    break;
                case "04":
                    holder.timeView.setText("" + TimeSet.formatTimestamp(rewardRecords.get(position).getCreateTime()));
                    holder.statusView.setText("Sudah ditarik");
                    holder.amountView.setText("" + FormatUtils.formatRupiah(rewardRecords.get(position).getAmount()));
                    break;
            }
        } else{
            // Any other status hides the whole layout. On a recycled holder, the old texts stay
            // set but cannot be seen.
            holder.statusLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The new batch is added after the rows already shown. Passing the same batch twice shows its
     * rows twice.
     */
    public void addData(List<QueryGivenTransDao.DataBean> dataBeans) {
        rewardRecords.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rewardRecords == null ? 0 : rewardRecords.size();
    }

    /**
     * This empties the list without a notify call. The RecyclerView sees the change only at a
     * later notifyDataSetChanged, such as the one addData sends.
     */
    public void clearData() {
        rewardRecords.clear();
    }

    /**
     * Looks up the four views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    public class RewardRecordViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout statusLayout;
        public TextView timeView;
        public TextView statusView;
        public TextView amountView;

        public RewardRecordViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_text);
            amountView = itemView.findViewById(R.id.tv_money);
            statusLayout = itemView.findViewById(R.id.item_ll);
        }
    }
}

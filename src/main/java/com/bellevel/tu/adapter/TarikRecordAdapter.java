/*
 * Shows a list of QueryGivenTransDao.DataBean records in a RecyclerView, one row per record with
 * its formatted time and rupiah amount. Records are appended with addData, which redraws the whole
 * list, and clear empties the backing list. onCreateViewHolder inflates withdraw_record_list, and
 * WithdrawRecordHolder looks up its two TextViews once, so onBindViewHolder only sets text.
 */
package com.bellevel.tu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseAdapter;
import com.bellevel.tu.model.QueryGivenTransDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;

import java.util.ArrayList;
import java.util.List;

public class TarikRecordAdapter extends BaseAdapter<TarikRecordAdapter.WithdrawRecordHolder> {

    /**
     * Public and mutable, and rows are read straight from it, so position indexes this list
     * directly.
     */
    public List<QueryGivenTransDao.DataBean> dataList = new ArrayList<>();

    public TarikRecordAdapter(Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(@NonNull WithdrawRecordHolder holder, int position) {
        // The "" + prefix turns whatever the formatters return into a String for setText. Both
        // values are read again on every bind and never cached in the holder.
        holder.timeText.setText("" + TimeSet.formatTimestamp(dataList.get(position).getUpdateDate()));
        holder.moneyText.setText("" + FormatUtils.formatRupiah(dataList.get(position).getAmount()));
    }

    public void addData(List<QueryGivenTransDao.DataBean> list) {
        dataList.addAll(list);
        // Redraws every row, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void clear(){
        dataList.clear();
    }

    @NonNull
    @Override
    public WithdrawRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.withdraw_record_list, parent, false);
        return new WithdrawRecordHolder(view);
    }

    public class WithdrawRecordHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView moneyText;

        public WithdrawRecordHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}

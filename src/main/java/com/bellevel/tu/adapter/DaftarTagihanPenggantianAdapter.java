/*
 * Lists reimbursement bills in a RecyclerView, and each row takes its values from its entry's most
 * recent bill. Binding writes the remaining repay amount in Rupiah after the list_repay_text
 * label, and the repay date after the repayment_time label. addData appends and redraws the list.
 */
package com.bellevel.tu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.base.BaseAdapter;
import com.bellevel.tu.model.ReimbursementBillDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;
import com.bellevel.tu.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DaftarTagihanPenggantianAdapter extends BaseAdapter<DaftarTagihanPenggantianAdapter.ReimbursementBillListViewHolder> {

    public List<ReimbursementBillDao.DataBean> items = new ArrayList<>();

    public DaftarTagihanPenggantianAdapter(Context context) {
        super(context);
    }

    @Override
    public ReimbursementBillListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reimbursement_bill_list, parent, false);
        return new ReimbursementBillListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReimbursementBillListViewHolder holder, int position) {
        // getRecentBill must return non-null for every entry, because both lines read from it. The
        // amount is the surplus repay amount formatted by FormatUtils.formatRupiah. Labels come
        // through UIUtils.getString, so no Context is held.
        holder.repayView.setText(UIUtils.getString(R.string.list_repay_text) + FormatUtils.formatRupiah(items.get(position).getRecentBill().getSurplusRepayAmt()));
        // The repay date is formatted by TimeSet.formatDateString.
        holder.dateView.setText(UIUtils.getString(R.string.repayment_time) + TimeSet.formatDateString(items.get(position).getRecentBill().getRepayDate()));
    }


    /**
     * The batch is added after existing rows, and the full list is redrawn.
     */
    public void addData(List<ReimbursementBillDao.DataBean> dataBeans) {
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class ReimbursementBillListViewHolder extends RecyclerView.ViewHolder {

        public TextView overdueView;
        public TextView repayView;
        public TextView dateView;
        public TextView typeView;

        public ReimbursementBillListViewHolder(View itemView) {
            super(itemView);
            overdueView = itemView.findViewById(R.id.tv_overdue);
            repayView = itemView.findViewById(R.id.tv_current_repay);
            dateView = itemView.findViewById(R.id.tv_payment_date);
            typeView = itemView.findViewById(R.id.tv_payment_type);
        }
    }
}

/*
 * Shows unpaid loan orders as RecyclerView rows, each bound from the matching entry of items.
 * addData appends a batch and redraws the list. Binding shows the repay text only for loan status
 * "02" and always fills in the maturity date.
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
import com.bellevel.tu.model.UnPayOrderDao;

import java.util.ArrayList;
import java.util.List;

public class DaftarIousAdapter extends BaseAdapter<DaftarIousAdapter.IousListViewHolder> {

    /**
     * Kept so that string resources can be read while binding.
     */
    public Context context;

    public List<UnPayOrderDao.DataBean> items = new ArrayList<>();

    public DaftarIousAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IousListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ious_list, parent, false);
        return new IousListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IousListViewHolder holder, int position) {
        // Only loan status "02" makes the repay view visible; a recycled row hides it again.
        if (items.get(position).getLoanStatus().equals("02")) {
            holder.repayView.setVisibility(View.VISIBLE);
        } else {
            holder.repayView.setVisibility(View.GONE);
        }

        // The text is set whatever the status, so it is ready if a later bind makes the view
        // visible. It joins the list_repay_text string with the raw total amount, which is not
        // formatted.
        holder.repayView.setText(context.getString(R.string.list_repay_text) + items.get(position).getTotalAmt());
        // Concatenating with "" turns the maturity date into its string form.
        holder.dateView.setText("" + items.get(position).getMaturityDate());
    }


    /**
     * The batch is added after existing rows, and the full list is redrawn.
     */
    public void addData(List<UnPayOrderDao.DataBean> dataBeans) {
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    public class IousListViewHolder extends RecyclerView.ViewHolder {

        public TextView overdueView;
        public TextView repayView;
        public TextView dateView;
        public TextView typeView;

        public IousListViewHolder(View itemView) {
            super(itemView);
            overdueView = itemView.findViewById(R.id.tv_overdue);
            repayView = itemView.findViewById(R.id.tv_current_repay);
            dateView = itemView.findViewById(R.id.tv_payment_date);
            typeView = itemView.findViewById(R.id.tv_payment_type);
        }
    }

}

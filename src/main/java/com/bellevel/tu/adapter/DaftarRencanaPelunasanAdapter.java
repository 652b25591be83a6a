/*
 * Shows a loan's repayment plan in a RecyclerView, one row per installment. Each bind first hides
 * the three status views, then shows the one chosen by plan status. It also fills in the interest
 * date and the installment's total amount due. addData appends a batch and redraws the list.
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
import com.bellevel.tu.model.BorrowDetailDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 还款计划适配器
 */
public class DaftarRencanaPelunasanAdapter extends BaseAdapter<DaftarRencanaPelunasanAdapter.RepayPlanListViewHolder> {

    /**
     * Installments are kept in display order, and each row maps to the same index.
     */
    public List<BorrowDetailDao.DataBean.RepayPlanListBean> items = new ArrayList<>();

    public DaftarRencanaPelunasanAdapter(Context context) {
        super(context);
    }

    @Override
    public RepayPlanListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repayplan_list, parent, false);
        return new RepayPlanListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RepayPlanListViewHolder holder, int position) {
        // Plan status must be non-null. "00" and "01" each show their own view. Every other value,
        // including unknown codes, falls through to status2View. A recycled row hides the others.
        holder.status0View.setVisibility(View.GONE);
        holder.status1View.setVisibility(View.GONE);
        holder.status2View.setVisibility(View.GONE);
        if (items.get(position).getPlanStatus().equals("00")) {
            holder.status0View.setVisibility(View.VISIBLE);
        } else if (items.get(position).getPlanStatus().equals("01")) {
            holder.status1View.setVisibility(View.VISIBLE);
        } else {
            holder.status2View.setVisibility(View.VISIBLE);
        }
        items.get(position).getPayFineAmt();

        // TimeSet.formatIntDate turns the integer interest date into display text.
        holder.dateView.setText("" + TimeSet.formatIntDate(items.get(position).getInteDate()));
        // The amount due is principal plus total fee plus fine, summed before formatting. For
        // example, a principal of 1,000,000, a fee of 50,000 and no fine pass 1,050,000 to
        // formatRupiah.
        holder.amountView.setText(""+ FormatUtils.formatRupiah(items.get(position).getPayPrincipalAmt() + items.get(position).getTotalFee() + items.get(position).getPayFineAmt()));
    }


    /**
     * The batch is added after existing rows, and the full list is redrawn.
     */
    public void addData(List<BorrowDetailDao.DataBean.RepayPlanListBean> dataBeans) {
        items.addAll(dataBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Holds three alternative status labels, of which binding shows exactly one, plus the date and
     * amount views.
     */
    public class RepayPlanListViewHolder extends RecyclerView.ViewHolder {

        public TextView status0View, status1View, status2View,
                dateView, amountView;

        public RepayPlanListViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.repayplan_date);
            amountView = itemView.findViewById(R.id.repayplan_money);
            status0View = itemView.findViewById(R.id.tv_status_0);
            status1View = itemView.findViewById(R.id.tv_status_1);
            status2View = itemView.findViewById(R.id.tv_status_2);
        }
    }
}

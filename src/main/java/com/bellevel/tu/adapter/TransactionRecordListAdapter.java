/*
 * Displays past loan orders in a RecyclerView list, reading each row's amount, loan date and loan
 * status from the trial order info nested in every entry. addData appends a batch and refreshes
 * all rows, onCreateViewHolder inflates the row layout, and the holder caches its text views for
 * onBindViewHolder to fill.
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
import com.bellevel.tu.model.HistoryOrderDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;
import com.bellevel.tu.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordListAdapter extends BaseAdapter<TransactionRecordListAdapter.TransactionRecordListViewHolder> {


    public Context context;
    public List<HistoryOrderDao.DataBean> dataList=new ArrayList<>();
    public TransactionRecordListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(TransactionRecordListViewHolder holder, int position) {
        // Only loan status "02" touches visibility, and only to show the amount. No branch hides
        // it, so for other statuses the view keeps the layout's initial visibility or whatever an
        // earlier binding of this recycled holder left.
        if(dataList.get(position).getTrialOrderInfo().getLoanStatus().equals("02")){
            holder.currentRepayText.setVisibility(View.VISIBLE);
        }

        // The amount text is set for every row, even when the view stays hidden; concatenating
        // with "" turns the formatted value into a String.
        holder.currentRepayText.setText(""+ FormatUtils.formatRupiah(dataList.get(position).getTrialOrderInfo().getTotalAmt()));
        holder.paymentDateText.setText(UIUtils.getString(R.string.borrow_time)+TimeSet.formatIntDate(dataList.get(position).getTrialOrderInfo().getLoanDate()));

    }

    /**
     * Appends to the existing entries and never clears them, so showing the same history again
     * needs a fresh adapter or a cleared dataList.
     */
    public void addData(List<HistoryOrderDao.DataBean> list){
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public TransactionRecordListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transaction_record_list, parent, false);
        return new TransactionRecordListViewHolder(view);
    }

    public class TransactionRecordListViewHolder extends RecyclerView.ViewHolder {

        public TextView paymentTypeText;
        public TextView overdueText;
        public TextView currentRepayText;
        public TextView paymentDateText;

        public TransactionRecordListViewHolder(View itemView) {
            super(itemView);

            overdueText=(TextView)itemView.findViewById(R.id.tv_overdue);
            currentRepayText=(TextView)itemView.findViewById(R.id.tv_current_repay);
            paymentDateText=(TextView)itemView.findViewById(R.id.tv_payment_date);
            paymentTypeText=(TextView)itemView.findViewById(R.id.tv_payment_type);
        }
    }
}

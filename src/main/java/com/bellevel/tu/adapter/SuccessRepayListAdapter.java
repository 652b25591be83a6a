/*
 * Displays completed repayment plan entries in a RecyclerView list. Callers append batches of
 * entries through addData, which refreshes the whole list. onCreateViewHolder inflates one row
 * layout per visible slot, and the holder looks up its child views once. onBindViewHolder then
 * copies one entry into those views, choosing icon and colors from the repay way and the status
 * label from the plan status.
 */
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
import com.bellevel.tu.model.SuccessRepayPlanDao;
import com.bellevel.tu.util.FormatUtils;
import com.bellevel.tu.util.TimeSet;
import com.bellevel.tu.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SuccessRepayListAdapter extends BaseAdapter<SuccessRepayListAdapter.SuccessRepayListViewHolder> {

    public Context context;
    /**
     * Starts empty and only grows through addData, so the list is never null here; positions
     * passed to onBindViewHolder index straight into it.
     */
    public List<SuccessRepayPlanDao.DataBean> dataList=new ArrayList<>();

    public SuccessRepayListAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(SuccessRepayListViewHolder holder, int position) {

        // Matches the repay way exactly and case-sensitively: "ATM" gets the bank icon with red
        // styling, "OTC" the mart icon with blue. Any other value sets none of the three, so a
        // recycled holder keeps whatever icon and colors its previous row had.
        if(dataList.get(position).getRepayWay().equals("ATM")){
            holder.paymentWayImage.setImageResource(R.drawable.tu_payment_way_bank);
            holder.paymentWayText.setTextColor(context.getResources().getColor(R.color.color_ec0b29));
            holder.paymentWayText.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_red_2));
        }else if(dataList.get(position).getRepayWay().equals("OTC")){
            holder.paymentWayImage.setImageResource(R.drawable.tu_payment_way_mart);
            holder.paymentWayText.setTextColor(context.getResources().getColor(R.color.color_004b95));
            holder.paymentWayText.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_blue_2));
        }
        holder.paymentWayText.setText(dataList.get(position).getRepayWay()+" Pembayaran kembali:");

        holder.paymentNumText.setText(""+ FormatUtils.formatRupiah(dataList.get(position).getTotalAmt()));
        holder.paymentDateText.setText(UIUtils.getString(R.string.repayment_time)+ TimeSet.formatIntDate(dataList.get(position).getFinishDate()));

        // Plan status "01" or "03" shows the selesai label; every other status writes an empty
        // string, which also clears a label left in a recycled holder.
        if(dataList.get(position).getPlanStatus().equals("01")||dataList.get(position).getPlanStatus().equals("03")){
            holder.paymentStatusText.setText(R.string.selesai);
        }else{
            holder.paymentStatusText.setText("");
        }
    }

    /**
     * Appends rather than replaces, so passing the same entries twice shows them twice;
     * notifyDataSetChanged rebinds every visible row.
     */
    public void addData(List<SuccessRepayPlanDao.DataBean> list){
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SuccessRepayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_success_repay_list, parent, false);
        return new SuccessRepayListViewHolder(view);
    }


    public class SuccessRepayListViewHolder extends RecyclerView.ViewHolder {

        public TextView paymentWayText;
        public TextView paymentStatusText;
        public TextView paymentNumText;
        public TextView paymentDateText;
        public ImageView paymentWayImage;

        public SuccessRepayListViewHolder(View itemView) {
            super(itemView);
            paymentWayImage=(ImageView)itemView.findViewById(R.id.iv_payment_way);
            paymentWayText=(TextView) itemView.findViewById(R.id.tv_payment_way);
            paymentNumText=(TextView)itemView.findViewById(R.id.tv_payment_num);
            paymentDateText=(TextView)itemView.findViewById(R.id.tv_payment_date);
            paymentStatusText=(TextView)itemView.findViewById(R.id.tv_payment_statu);

        }
    }
}

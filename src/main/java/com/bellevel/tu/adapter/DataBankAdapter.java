/*
 * Drives a single-choice bank list in a ListView, where each row shows an icon, a name and a
 * checkbox. selectedPosition tracks the one selected row. init must run first to supply the
 * Activity and the data, because getCount and getView read both. Checking a row finds the
 * previously checked row by its checkbox id, which equals its position, and unchecks it. Each
 * change is reported to the registered listener.
 */
package com.bellevel.tu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.model.BankTuListDao;

import java.util.List;

public class DataBankAdapter extends BaseAdapter {

    public interface ItemOnClickListener {
        /**
         * Receives the new selected position, or -1 when nothing is selected, and the position of
         * the row whose checkbox changed.
         */
        void MItemOnClick(int checkedPosition, int position);
    }

    public List<BankTuListDao> mData;
    public Activity mActivity;
    public ItemOnClickListener mItemClickListener;

    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    /**
     * New data drops the selection, because old positions no longer match the new rows.
     */
    public void setData(List<BankTuListDao> data) {
        selectedPosition = -1;
        mData = data;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // mData must be non-null here. An empty list gives 0.
        return mData.size() > 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item across setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null parent, so the root's layout params from the XML are
            // not applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_bank_data, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(mData.get(position).getIcon());
        holder.tvName.setText(mData.get(position).getName());
        // The checkbox id equals the row position, so the listener can find the previously checked
        // row by id.
        holder.checkBox.setId(position);
        // Rows are recycled, so the checked state is always restored from selectedPosition and not
        // from the reused view. No listener is set yet, so restoring reports nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // Suppose row 2 is selected and row 5 is checked. Row 2's checkbox is found by
                    // id 2 and unchecked, and its own listener sets selectedPosition to -1 and
                    // reports (-1, 2). Then this listener sets it to 5 and reports (5, 5).
                    if (selectedPosition != -1) {
                        //取消上一个item的选择
                        CheckBox checkBox = (CheckBox) mActivity.findViewById(selectedPosition);
                        // This is null when the previous row is not in the Activity's current view
                        // tree, for example after it scrolls out of view. In that case only
                        // selectedPosition changes.
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                    }
                    // The id read here equals the position set during this row's bind.
                    selectedPosition = buttonView.getId();

                } else {
                    selectedPosition = -1;
                }

                if (mItemClickListener != null) {
                    mItemClickListener.MItemOnClick(selectedPosition, position);
                }

            }
        });
        return convertView;
    }

    /**
     * Must be called before the list is shown. It keeps the caller's list reference and sends no
     * notify.
     */
    public void init(Activity mActivity, List<BankTuListDao> list) {
        this.mActivity = mActivity;
        this.mData = list;

    }

    public void setItemClickListener(ItemOnClickListener intf) {
        this.mItemClickListener = intf;
    }

    public static class ViewHolder {
        public ImageView iconView;
        public TextView tvName;
        public CheckBox checkBox;

        public ViewHolder(View v) {
            iconView = (ImageView) v.findViewById(R.id.iv_icon);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            checkBox = (CheckBox) v.findViewById(R.id.cb_check);
        }
    }


}

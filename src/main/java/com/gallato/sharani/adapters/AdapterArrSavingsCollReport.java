/*
 * Binds a list of savings collection report records to a RecyclerView, with one inflated row per
 * record. The adapter keeps the context and list given to its constructor. The view holder looks
 * up seven text views once per row, and each bind copies seven fields of the record at that
 * position into them.
 */
package com.gallato.sharani.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.model.ArrSavingsCollReportSetGet;

import java.util.ArrayList;

public class AdapterArrSavingsCollReport extends RecyclerView.Adapter<AdapterArrSavingsCollReport.ArrSavCollViewHolder> {

    private Context context;
    private ArrayList<ArrSavingsCollReportSetGet> arrayList;

    public AdapterArrSavingsCollReport(Context context, ArrayList<ArrSavingsCollReportSetGet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Inflates the row with attachToRoot false so the parent's layout params apply, while
     * RecyclerView attaches the row itself.
     */
    @Override
    public ArrSavCollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.row_arr_savings_coll_report, parent, false);
            return new ArrSavCollViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the record at the position seven times and writes each field into its matching view.
     * Every view is set on each bind, so a recycled holder shows nothing left from its previous
     * row.
     */
    @Override
    public void onBindViewHolder(ArrSavCollViewHolder holder, int position) {

        holder.mTv_slNo.setText(arrayList.get(position).getSlNo());
        holder.mTv_accCode.setText(arrayList.get(position).getAccCode());
        holder.mTv_transNo.setText(arrayList.get(position).getTransNo());
        holder.mTv_transDate.setText(arrayList.get(position).getTransDate());
        holder.mTv_depositAmt.setText(arrayList.get(position).getDepositAmt());
        holder.mTv_approval.setText(arrayList.get(position).getIsApproved());
        holder.mTv_cusName.setText(arrayList.get(position).getCusName());

    }

    @Override
    public int getItemCount() {
        // The count follows the list held by reference, so items the caller adds appear once the
        // adapter is notified.
        return arrayList.size();
    }

    /**
     * Caches the row's text views so that rebinding a reused row does no findViewById lookups.
     */
    public class ArrSavCollViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_slNo;
        TextView mTv_accCode;
        TextView mTv_transNo;
        TextView mTv_transDate;
        TextView mTv_depositAmt;
        TextView mTv_approval;
        TextView mTv_cusName;

        public ArrSavCollViewHolder(View view) {
            super(view);
            mTv_slNo = view.findViewById(R.id.tv_row_arr_savings_coll_slno);
            mTv_accCode = view.findViewById(R.id.tv_row_arr_savings_coll_acc_code);
            mTv_transNo = view.findViewById(R.id.tv_row_arr_savings_coll_trans_no);
            mTv_transDate = view.findViewById(R.id.tv_row_arr_savings_coll_trans_date);
            mTv_depositAmt = view.findViewById(R.id.tv_row_arr_savings_coll_deposit_amt);
            mTv_approval = view.findViewById(R.id.tv_row_arr_savings_coll_approval);
            mTv_cusName = view.findViewById(R.id.tv_row_arr_savings_coll_cus_name);
        }
    }
}

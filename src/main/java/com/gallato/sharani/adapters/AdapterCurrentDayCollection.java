/*
 * Shows collection entries in a RecyclerView, one row per entry with code, number, amount and a
 * status badge. The constructor stores the context and list, and rows are inflated from a single
 * layout. The holder caches four text views, and each bind fills them from the entry at that
 * position, choosing the badge colour and label from its boolean status.
 */
package com.gallato.sharani.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.model.CurrentDayCollectionSetGet;

import java.util.ArrayList;

public class AdapterCurrentDayCollection extends RecyclerView.Adapter<AdapterCurrentDayCollection.MyViewHolder> {

    private Context context;
    private ArrayList<CurrentDayCollectionSetGet> arrayList;

    public AdapterCurrentDayCollection(Context context, ArrayList<CurrentDayCollectionSetGet> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_current_day_collection,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTv_code.setText(arrayList.get(position).getCode());
        // Concatenating with "" turns the value into text, so setText always receives a
        // CharSequence, whatever the getter's type.
        holder.mTv_no.setText(""+arrayList.get(position).getInstNo());
        holder.mTv_amount.setText(""+arrayList.get(position).getAmount());
        // Both branches set the colour and the label, so a recycled row never keeps the previous
        // entry's badge. For example, true gives the first colour with "Approved" and false gives
        // the second with "Pending".
        if (arrayList.get(position).isStatus()){
            holder.mTv_status.setBackgroundColor(Color.parseColor("#0F6103"));
            holder.mTv_status.setText("Approved");
        }else {
            holder.mTv_status.setBackgroundColor(Color.parseColor("#BB1F1F"));
            holder.mTv_status.setText("Pending");
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the four text views found once at creation, which every later bind of this row reuses.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView mTv_code;
        private TextView mTv_no;
        private TextView mTv_amount;
        private TextView mTv_status;

        public MyViewHolder(View view) {
            super(view);
            mTv_code = view.findViewById(R.id.tv_row_current_day_collection_code);
            mTv_no = view.findViewById(R.id.tv_row_current_day_collection_no);
            mTv_amount = view.findViewById(R.id.tv_row_current_day_collection_amount);
            mTv_status = view.findViewById(R.id.tv_row_current_day_collection_status);
        }
    }
}

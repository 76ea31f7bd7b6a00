/*
 * Shows a list of amount strings as a single-choice picker and tracks the chosen row in
 * lastPressIndex. Tapping a row selects it, and tapping the selected row again clears the choice.
 * Each change redraws all rows, so the old and new selections are both restyled. Callers read the
 * choice through getLastPressIndex and can set or clear it with setLastPressIndex.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;

import java.util.ArrayList;

public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MyHolder> {
    private Context mContext;
    private ArrayList<String> mData;
    /**
     * -1 means nothing is selected; otherwise it is a row index into mData.
     */
    private int lastPressIndex = -1;// 上次点击的哪一个

    public MoneyAdapter(Context mContext, ArrayList<String> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_pay_money,parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.money_tv.setText(mData.get(position));
        // Selected state and text color are set in both branches, so recycled holders never keep a
        // stale highlight.
        if (position == lastPressIndex) {
            holder.money_tv.setSelected(true);
            holder.money_tv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.money_tv.setSelected(false);
            holder.money_tv.setTextColor(ContextCompat.getColor(mContext, R.color.black20));
        }
    }

    @Override
    public int getItemCount() {
        // Assumes mData is non-null.
        return mData.size();
    }

    public int getLastPressIndex() {
        return lastPressIndex;
    }

    /**
     * Passing -1 clears the selection; every row is redrawn either way.
     */
    public void setLastPressIndex(int i) {
        lastPressIndex = i;
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView money_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            money_tv = itemView.findViewById(R.id.money_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    // A holder whose item was removed or is awaiting layout has no position, so
                    // the tap is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String money = mData.get(adapterPosition);
                    // Toggle: with row 2 selected, tapping row 2 gives -1 and tapping row 4 gives
                    // 4.
                    if (lastPressIndex == adapterPosition) {// 如果重复点击
                        lastPressIndex = -1;
                    } else {
                        lastPressIndex = adapterPosition;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}

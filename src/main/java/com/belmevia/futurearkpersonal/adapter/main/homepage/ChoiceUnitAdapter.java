/*
 * Lists gas units by name in a RecyclerView. A tap on a name reports the view and its current
 * adapter position to an optional listener. `updateList` swaps in a new list by reference and
 * rebinds every row.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.bean.homepage.GetAllGasUnit;

import java.util.ArrayList;

public class ChoiceUnitAdapter extends RecyclerView.Adapter<ChoiceUnitAdapter.MyHolder>{

    private ArrayList<GetAllGasUnit.ListBean> mData;
    private Context mContext;
    /**
     * While null, taps on names do nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public ChoiceUnitAdapter(Context mContext, ArrayList<GetAllGasUnit.ListBean> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_homepage_new_install_choice_unit, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.name_tv.setText(mData.get(i).getName());
        // Only the name text is clickable, not the whole row. The position is read at click time,
        // not bind time, so it stays right after the list shifts. RecyclerView gives NO_POSITION
        // for a holder that is no longer laid out.
        myHolder.name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(v,myHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the passed list itself; the old list is no longer read.
     */
    public void updateList( ArrayList<GetAllGasUnit.ListBean> datas) {
        this.mData = datas;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        private final TextView name_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
        }


    }
}

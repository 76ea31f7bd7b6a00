/*
 * Shows meal packages in a RecyclerView with single selection kept in each bean's select flag.
 * Binding fills the image, the struck-through original price, the name, the synopsis and the
 * current price. Tapping a row clears every item's flag and marks the tapped one. It then rebinds
 * all rows and reports the position to the modify listener. The list passed in is kept by
 * reference, so `removeDataByPosition` also removes from the caller's list.
 */
package com.belmevia.futurearkpersonal.adapter.main;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.MealListBean;

import java.util.ArrayList;
import java.util.List;

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.MyHolder> {
    /**
     * Caller's list, not a copy; the selection state lives in its beans.
     */
    private List<MealListBean.ListBean> mData;
    private Context mContext;
    private DeletedItemListener deletedItemListener;
    /**
     * Stays null until a listener is set; taps then still change the selection but report nothing.
     */
    private OnModifyClickListener mOnModifyClickListener = null;
    private OnCheckClickListener mOnCheckClickListener = null;

    public MealAdapter(Context mContext, List<MealListBean.ListBean> mData) {
        this.mData = mData;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // without being added twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_meal_list, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        MealListBean.ListBean listBean = mData.get(i);

        myHolder.img1.setBackgroundResource(R.drawable.tc1);
        myHolder.before_tc1_tv.setText("原价" + listBean.getOriginalPrice() + "元");
        // The original price is always shown struck through, whatever the item.
        myHolder.before_tc1_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Concatenating with "" turns the value into a String before it is set.
        myHolder.tc1_tv.setText("" + listBean.getName());
        myHolder.xq1_tv.setText("" + listBean.getSynopsis());
        myHolder.jg1_tv.setText(listBean.getPrice() + "");
        // Names containing "0元购" get the current price struck through. Otherwise the strike bit is
        // masked off, because a recycled holder may still carry the flag from an earlier free
        // item.
        if (listBean.getName().contains("0元购")) {
            myHolder.jg1_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            myHolder.jg1_tv.getPaint().setFlags(myHolder.jg1_tv.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The selected look is restored from the bean on every bind, since holders are reused
        // across positions.
        myHolder.tc1_rl.setSelected(mData.get(i).isSelect());
        myHolder.tc1_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position now, not the one it had when it was bound.
                int position = myHolder.getAdapterPosition();
                // Clearing every flag first keeps at most one item selected. For example, with row
                // 0 selected, a tap on row 2 sets row 0 false and row 2 true. A full rebind is
                // needed because the old selection can be anywhere in the list.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelect(false);
                }
                mData.get(position).setSelect(true);
                notifyDataSetChanged();
                if (mOnModifyClickListener != null) {
                    mOnModifyClickListener.onModifyClick(v, position);
                }
            }
        });

    }

    /**
     * Called after the selection flags are updated, with the tapped view and its adapter position.
     */
    public interface OnModifyClickListener {
        void onModifyClick(View v, int i);
    }

    public interface OnCheckClickListener {
        //选中
        void onCheckClick(View v, int i);
    }

    public void setOnModifyClickListener(OnModifyClickListener mOnModifyClickListener) {
        this.mOnModifyClickListener = mOnModifyClickListener;
    }

    public void setOnCheckClickListener(OnCheckClickListener mOnCheckClickListener) {
        this.mOnCheckClickListener = mOnCheckClickListener;
    }

    public void setDeletedItemListener(DeletedItemListener deletedItemListener) {
        this.deletedItemListener = deletedItemListener;
    }

    /**
     * Positions outside the list are ignored. After `notifyItemRemoved`, the following rows are
     * rebound so that listeners read their new positions. For example, removing index 1 from 5
     * items leaves 4, and rows 1 to 3 are marked changed.
     */
    public void removeDataByPosition(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }

    /**
     * Looks up the row's views once, when the holder is created, so binds reuse them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView img1;
        private RelativeLayout tc1_rl;
        private TextView tc1_tv;
        private TextView xq1_tv;
        private TextView jg1_tv;
        private TextView before_tc1_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img1);
            tc1_rl = itemView.findViewById(R.id.tc1_rl);
            tc1_tv = itemView.findViewById(R.id.tc1_tv);
            jg1_tv = itemView.findViewById(R.id.jg1_tv);
            xq1_tv = itemView.findViewById(R.id.xq1_tv);
            before_tc1_tv = itemView.findViewById(R.id.before_tc1_tv);
        }
    }

    public interface DeletedItemListener {
        void deleted(int pos);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the passed list itself, not a copy. Later edits by the caller show on the next bind.
     * The new list may be longer or shorter, so every row is rebound.
     */
    public void updateList(ArrayList<MealListBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    /**
     * Same as updateList.
     */
    public void updateList1(ArrayList<MealListBean.ListBean> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }
}

/*
 * Lists cards as rows showing the holder's real name, address, a relation label from sign and a
 * default badge when isDefault is 1. Tapping the card body opens CardModifyActivity with the
 * card's fields as intent extras. The slide button reports the holder's adapter position to
 * DeletedItemListener. The holder implements SlideSwapAction with a 100dp action width and the
 * card view as the moving item. removeDataByPosition and the update methods change the held list
 * and notify RecyclerView.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.CardListBean;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.SlideSwapAction;
import com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager.CardModifyActivity;
import com.belmevia.futurearkpersonal.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class NewMyCardAdapter extends RecyclerView.Adapter<NewMyCardAdapter.MyHolder> {

    private Context mContext;
    /**
     * Declared as a List, but both update methods accept only an ArrayList. removeDataByPosition
     * calls remove on it, so the list passed in must support removal.
     */
    private List<CardListBean> mData;
    private DeletedItemListener deletedItemListener;

    public NewMyCardAdapter(Context mContext, List<CardListBean> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    private OnModifyClickListener mOnModifyClickListener = null;
    private OnCheckClickListener mOnCheckClickListener = null;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_card_manager, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMyCardAdapter.MyHolder holder, final int position) {
        // companyName and realName both come from getRealName, so name_tv shows the real name.
        String companyName = mData.get(position).getRealName();
        String address = mData.get(position).getAddress();
        String realName = mData.get(position).getRealName();

        int sign = mData.get(position).getSign();

        // The id and gas number are not displayed. They are read here only to travel with the
        // intent when the card is tapped.
        String id = mData.get(position).getId();
        String gasNum = mData.get(position).getGasNum();
        int isDefault = mData.get(position).getIsDefault();

        // In this layout the sign label goes into card_number_tv. The gas number is not shown but
        // is passed on when the card is tapped. Signs outside 1 to 6 clear the label.
        if (sign == 1) {
            holder.card_number_tv.setText("其他");
        } else if (sign == 2) {
            holder.card_number_tv.setText("我家");
        } else if (sign == 3) {
            holder.card_number_tv.setText("父母");
        } else if (sign == 4) {
            holder.card_number_tv.setText("朋友");
        } else if (sign == 5) {
            holder.card_number_tv.setText("房东");
        } else if (sign == 6) {
            holder.card_number_tv.setText("子女");
        } else {
            holder.card_number_tv.setText("");
        }
        // The address goes into classification_tv in this layout.
        holder.name_tv.setText(companyName);
        holder.classification_tv.setText(address);


        // Both branches set visibility, so a recycled holder never keeps an old badge.
        if (isDefault == 1) {
            //是默认卡
            holder.card_default_tv.setVisibility(View.VISIBLE);
        } else {
            holder.card_default_tv.setVisibility(View.GONE);
        }

        // The lambda captures this item's values at bind time and is replaced on every bind, so
        // the extras always describe the item the row currently shows.
        holder.card_cardView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CardModifyActivity.class);
            // These keys are what CardModifyActivity has to read back. isDefault and sign travel
            // as ints, and the other four as strings.
            intent.putExtra("isDefault", isDefault);
            intent.putExtra("sign", sign);
            intent.putExtra("cardId", id);
            intent.putExtra("cardNumber", gasNum);
            intent.putExtra("classification", address);
            intent.putExtra("realName", realName);
            mContext.startActivity(intent);
        });
        // The slide button only reports a position. Removing the row is left to the listener.
        holder.slide.setOnClickListener(v -> {
            if (deletedItemListener != null) {
                deletedItemListener.deleted(holder.getAdapterPosition());
            }
        });
    }


    class MyHolder extends RecyclerView.ViewHolder implements SlideSwapAction {

        private final ImageView check_box;
        private final TextView name_tv;
        private final TextView classification_tv;
        private final TextView card_number_tv;
        private final ImageView modify_iv;
        private final TextView detail_tv;
        private final TextView card_default_tv;
        private TextView slide;

        private final CardView card_cardView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            check_box = itemView.findViewById(R.id.check_box);
            name_tv = itemView.findViewById(R.id.name_tv);
            classification_tv = itemView.findViewById(R.id.classification_tv);
            card_number_tv = itemView.findViewById(R.id.card_number_tv);
            modify_iv = itemView.findViewById(R.id.modify_iv);
            detail_tv = itemView.findViewById(R.id.detail_tv);
            card_default_tv = itemView.findViewById(R.id.card_default_tv);
            // item_slide is the button the swipe reveals. Its tap is wired in onBindViewHolder.
            slide = itemView.findViewById(R.id.item_slide);
            card_cardView = itemView.findViewById(R.id.card_cardView);


        }

        @Override
        public float getActionWidth() {
            // 100dp converted to pixels for this device's screen density by ScreenUtil.dip2px.
            return ScreenUtil.dip2px(mContext, 100);
        }

        @Override
        public View ItemView() {
            // The card view, not the whole row, is what the swipe handling moves.
            return card_cardView;
        }


    }

    public interface OnCheckClickListener {
        void onCheckClick(View view, int position);
    }

    /**
     * Stores the listener. onBindViewHolder wires only the card tap and the slide button.
     */
    public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
        mOnModifyClickListener = onModifyClickListener;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        mOnCheckClickListener = onCheckClickListener;
    }

    public void setDeletedItemListener(DeletedItemListener deletedItemListener) {
        // The only listener onBindViewHolder calls, from the slide button.
        this.deletedItemListener = deletedItemListener;
    }

    public interface OnModifyClickListener {
        void onModifyClick(View view, int position);
    }

    public interface DeletedItemListener {
        void deleted(int position);
    }


    //删除指定位置的item
    public void removeDataByPosition(int position) {
        //判断数据是否为空或越界
        if (position < 0 || position >= mData.size())
            return;
        // The list is changed before notifyItemRemoved so the count RecyclerView reads already
        // matches. Rows from position onward are then rebound, since their indices dropped by one.
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - 1);
    }


    @Override
    public int getItemCount() {
        // No null check. The list must never be null.
        return mData.size();
    }


    /**
     * Signals changes only for the first size rows, with no insertions or removals, so it fits a
     * replacement of the same length.
     */
    public void updateList(ArrayList<CardListBean> data) {
        this.mData = data;
        notifyItemRangeChanged(0, mData.size());
    }

    public void updateList1(ArrayList<CardListBean> data) {
        this.mData = data;
        // Rebinds every row, which works for a new list of any length.
        notifyDataSetChanged();
    }


}

/*
 * Lists cards with name, address, a sign label, balance, a default badge and a single-choice check
 * box. Selection lives in each item's select flag. Tapping a check box clears the flag on every
 * item, sets it on the tapped one, rebinds all rows and then notifies OnCheckClickListener. The
 * detail text opens CostInfoActivity with the card's fields as extras. Card-body taps go to
 * OnModifyClickListener and slide-button taps to DeletedItemListener. removeDataByPosition and the
 * update methods change the held list.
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
import com.belmevia.futurearkpersonal.ui.activity.CostInfoActivity;
import com.belmevia.futurearkpersonal.utils.ScreenUtil;

import java.util.ArrayList;

public class NewMyCardCostAdapter extends RecyclerView.Adapter<NewMyCardCostAdapter.MyHolder> {

    private Context mContext;
    /**
     * Held by reference. The check box handler writes select flags into these items, and
     * removeDataByPosition removes from this same list the caller passed in.
     */
    private ArrayList<CardListBean> mData;
    private DeletedItemListener deletedItemListener;

    public NewMyCardCostAdapter(Context mContext, ArrayList<CardListBean> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    private OnModifyClickListener mOnModifyClickListener = null;
    private OnCheckClickListener mOnCheckClickListener = null;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_card_cost, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewMyCardCostAdapter.MyHolder holder, final int position) {
        String realName = mData.get(position).getRealName();
        String address = mData.get(position).getAddress();

        int sign = mData.get(position).getSign();

        String id = mData.get(position).getId();
        String gasNum = mData.get(position).getGasNum();
        int isDefault = mData.get(position).getIsDefault();
        String updateTime = mData.get(position).getUpdateTime();


        // The balance is a String from the bean. It is shown in need_cost_tv and passed on as an
        // extra.
        String balance = mData.get(position).getBalance();
        // The sign label is written into card_number_tv. Signs outside 1 to 6 clear it.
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
        holder.name_tv.setText(realName);
        // Concatenating with an empty string turns a null balance into the text "null" rather than
        // an empty view.
        holder.need_cost_tv.setText(balance + "");
        holder.classification_tv.setText(address);


        // Both branches set visibility, so a recycled holder never keeps an old badge.
        if (isDefault == 1) {
            //是默认卡
            holder.card_default_tv.setVisibility(View.VISIBLE);
        } else {
            holder.card_default_tv.setVisibility(View.GONE);
        }


        // The extras are captured at bind time. CostInfoActivity reads them back by these keys,
        // with isDefault and sign as ints and the rest as strings.
        holder.detail_tv.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CostInfoActivity.class);
            intent.putExtra("isDefault", isDefault);
            intent.putExtra("sign", sign);
            intent.putExtra("cardId", id);
            intent.putExtra("cardNumber", gasNum);
            intent.putExtra("classification", address);
            intent.putExtra("realName", realName);
            intent.putExtra("updateTime", updateTime);
            // String.valueOf on a String returns the same text, or "null" when balance is null.
            intent.putExtra("balance", String.valueOf(balance));
            mContext.startActivity(intent);
        });
        // 设置选中状态
        if (mData.get(position).isSelect()) {
            // Each branch sets a background, so the check box always matches this item's flag even
            // on a recycled holder.
            holder.check_box.setBackgroundResource(R.drawable.checkbox_check);
        } else {
            holder.check_box.setBackgroundResource(R.drawable.checkbox_uncheck);
        }

        holder.check_box.setOnClickListener(
                v -> {
                    // Clearing every flag first keeps at most one item selected. Example: with
                    // three items and item 0 selected, tapping item 2 sets all three to false,
                    // then item 2 to true, so only item 2 shows checked after the rebind.
                    for (int j = 0; j < mData.size(); j++) {
                        mData.get(j).setSelect(false);
                    }
                    // position is the value captured at this bind. Every check tap rebinds all
                    // rows, which renews that capture.
                    mData.get(position).setSelect(true);
                    // A full rebind is needed because the row that was checked before may be
                    // anywhere in the list.
                    notifyDataSetChanged();

                    // Called after the flags change, so the listener already sees the new
                    // selection.
                    if (mOnCheckClickListener != null) {
                        mOnCheckClickListener.onCheckClick(v, position);
                    }
                });
        // A tap on the card body reports the bind-time position to the modify listener.
        holder.card_cardView.setOnClickListener(v -> {
            if (mOnModifyClickListener != null) {
                mOnModifyClickListener.onModifyClick(v, position);
            }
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
        private final TextView need_cost_tv;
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
            need_cost_tv = itemView.findViewById(R.id.need_cost_tv);
            card_default_tv = itemView.findViewById(R.id.card_default_tv);
            slide = itemView.findViewById(R.id.item_slide);
            card_cardView = itemView.findViewById(R.id.card_cardView);


        }

        /**
         * 100dp converted to pixels for this device's screen density by ScreenUtil.dip2px.
         */
        @Override
        public float getActionWidth() {
            return ScreenUtil.dip2px(mContext, 100);
        }

        /**
         * The card view, not the whole row, is what the swipe handling moves.
         */
        @Override
        public View ItemView() {
            return card_cardView;
        }


    }

    public interface OnCheckClickListener {
        void onCheckClick(View view, int position);
    }

    public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
        mOnModifyClickListener = onModifyClickListener;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        mOnCheckClickListener = onCheckClickListener;
    }

    /**
     * This listener receives holder.getAdapterPosition() at tap time, not the position captured at
     * bind.
     */
    public void setDeletedItemListener(DeletedItemListener deletedItemListener) {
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
        // The range change rebinds exactly the rows that shifted. Example: with 5 items, removing
        // index 1 leaves 4, and 4 minus 1 rebinds 3 rows at indices 1 to 3.
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - position);
    }


    @Override
    public int getItemCount() {
        // No null check. The list must never be null.
        return mData.size();
    }


    /**
     * The new list may be longer or shorter, so every row is rebound, as updateList1 does.
     */
    public void updateList(ArrayList<CardListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void updateList1(ArrayList<CardListBean> data) {
        this.mData = data;
        // Identical to updateList: stores the list and rebinds every row.
        notifyDataSetChanged();
    }


}

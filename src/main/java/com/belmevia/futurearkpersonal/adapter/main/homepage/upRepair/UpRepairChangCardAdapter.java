/*
 * Lists gas cards for picking one, showing name, relation label and card number. A card whose
 * isDefault value is 1 is marked with a checked icon and a visible default tag. Tapping a card
 * only reports the tapped view and its position to OnCheckClickListener. The adapter changes no
 * data itself, so the caller updates the list and passes it to updateList to move the mark.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage.upRepair;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;

import java.util.ArrayList;

public class UpRepairChangCardAdapter extends RecyclerView.Adapter<UpRepairChangCardAdapter.MyHolder> {
    /**
     * Must be non-null, since getItemCount and binding read it without a check.
     */
    private ArrayList<GetAllGasCard> mData;
    private Context mContext;

    public UpRepairChangCardAdapter(Context mContext, ArrayList<GetAllGasCard> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_homepage_uprepair_chang_card,parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, int position) {
        String name = mData.get(position).getCompanyName();   // 姓名
        int classification = mData.get(position).getSign();   // 分类：1.其他，2.我家，3.父母，4.朋友，5.房东 6.子女
        // Left null for sign codes outside 1 to 6, which shows an empty relation label.
        String classification_str = null;
        if (classification == 1) {
            classification_str = "其他";
        } else if (classification == 2) {
            classification_str = "我家";
        } else if (classification == 3) {
            classification_str = "父母";
        } else if (classification == 4) {
            classification_str = "朋友";
        } else if (classification == 5) {
            classification_str = "房东";
        } else if (classification == 6) {
            classification_str = "子女";
        }
        String card = mData.get(position).getGasMasterNumber();// 燃气卡号
        int checked = mData.get(position).getIsDefault();              // 是否默认燃气卡

        viewHolder.name_tv.setText(name);
        viewHolder.card_number_tv.setText(card);
        viewHolder.classification_tv.setText(classification_str);

        // Only 1 marks the default; 0 or any other value shows the unchecked icon and hides the
        // tag. Both branches reset the views, so recycled holders do not keep an earlier card's
        // state.
        if (checked == 1) {
            viewHolder.card_default_tv.setVisibility(View.VISIBLE);
            viewHolder.check_box.setImageResource(R.drawable.ic_checked1);
        } else {
            viewHolder.card_default_tv.setVisibility(View.GONE);
            viewHolder.check_box.setImageResource(R.drawable.ic_uncheck);
        }

        // A new listener replaces the CardView's previous one on every bind. The position is read
        // at tap time through getAdapterPosition, so it stays correct after inserts or removals.
        // It can be RecyclerView.NO_POSITION (-1) if the item has just been removed.
        viewHolder.card_cardView.setOnClickListener(new View.OnClickListener() {     // 选择卡片，监听
            @Override
            public void onClick(View v) {
                if (mOnCheckClickListener != null) {
                    mOnCheckClickListener.onCheckClick(v, viewHolder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Null until setOnCheckClickListener is called; taps are dropped while it is null.
     */
    private OnCheckClickListener  mOnCheckClickListener = null;

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.mOnCheckClickListener = onCheckClickListener;
    }

    public interface OnCheckClickListener {
        void onCheckClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Swaps in the given list reference and redraws all rows, which is how a changed default
     * becomes visible.
     */
    public void updateList(ArrayList<GetAllGasCard> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView check_box;
        private final TextView name_tv;
        private final TextView classification_tv;
        private final TextView card_number_tv;
        private final TextView card_default_tv;
        private final CardView card_cardView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            check_box = itemView.findViewById(R.id.check_box);
            name_tv = itemView.findViewById(R.id.name_tv);
            classification_tv = itemView.findViewById(R.id.classification_tv);
            card_number_tv = itemView.findViewById(R.id.card_number_tv);
            card_default_tv= itemView.findViewById(R.id.card_default_tv);
            card_cardView = itemView.findViewById(R.id.card_cardView);
        }
    }
}

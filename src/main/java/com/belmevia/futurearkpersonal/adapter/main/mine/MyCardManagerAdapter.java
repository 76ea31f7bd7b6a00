/*
 * Shows the user's gas cards as rows with company name, card number, a relation label chosen by
 * sign, and a default badge plus checked icon when isDefault is 1. Each row sends taps to optional
 * listeners: the modify icon to OnModifyClickListener, the card body to OnCheckClickListener and
 * the slide button to DeletedItemListener. Each of them receives the holder's adapter position at
 * tap time. The holder implements SlideSwapAction, supplying a 100dp action width and the card
 * view as the moving item. removeDataByPosition and the two update methods change the held list
 * and notify RecyclerView.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine;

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
import com.belmevia.futurearkpersonal.adapter.main.mine.cardManager.SlideSwapAction;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;
import com.belmevia.futurearkpersonal.utils.ScreenUtil;

import java.util.ArrayList;

public class MyCardManagerAdapter extends RecyclerView.Adapter<MyCardManagerAdapter.MyHolder> {

    private Context mContext;
    /**
     * Held by reference, so removeDataByPosition also shrinks the caller's list. It must not be
     * null, because getItemCount and removeDataByPosition call size on it without a check.
     */
    private ArrayList<GetAllGasCard> mData;
    private MyCardManagerAdapter.DeletedItemListener deletedItemListener;

    public MyCardManagerAdapter(Context mContext, ArrayList<GetAllGasCard> data) {
        this.mData = data;
        this.mContext = mContext;
    }

    /**
     * Both stay null until their setters run, and each click handler checks for null before
     * calling. Field initializers run before the constructor body, so declaring them after the
     * constructor changes nothing.
     */
    private OnModifyClickListener mOnModifyClickListener = null;
    private OnCheckClickListener mOnCheckClickListener = null;

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_mine_card_manager, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyCardManagerAdapter.MyHolder holder, final int position) {
        String companyName = mData.get(position).getCompanyName();
        int sign = mData.get(position).getSign();
        // Stays null for a sign outside 1 to 6. setText(null) then shows empty text, which also
        // clears a label left on a recycled holder.
        String sign_str = null;
        if (sign == 1) {
            sign_str = "其他";
        } else if (sign == 2) {
            sign_str = "我家";
        } else if (sign == 3) {
            sign_str = "父母";
        } else if (sign == 4) {
            sign_str = "朋友";
        } else if (sign == 5) {
            sign_str = "房东";
        } else if (sign == 6) {
            sign_str = "子女";
        }

        String gasMasterNumber = mData.get(position).getGasMasterNumber();
        int isDefault = mData.get(position).getIsDefault();
        holder.name_tv.setText(companyName);
        holder.card_number_tv.setText(gasMasterNumber);
        holder.classification_tv.setText(sign_str);


        // Each branch sets both the badge visibility and the check icon, so a recycled holder
        // never keeps the previous row's default state.
        if (isDefault == 1) {
            //是默认卡
            holder.card_default_tv.setVisibility(View.VISIBLE);
            holder.check_box.setImageResource(R.drawable.ic_checked1);
        } else {
            holder.card_default_tv.setVisibility(View.GONE);
            holder.check_box.setImageResource(R.drawable.ic_uncheck);
        }

        // Listeners are replaced on each bind. Position is read with getAdapterPosition when the
        // tap happens rather than taken from the bind argument, so it stays right after removals
        // shift rows.
        holder.modify_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnModifyClickListener != null) {
                    mOnModifyClickListener.onModifyClick(v, holder.getAdapterPosition());
                }
            }
        });

        // This handler does nothing. Selection taps are handled by the card view's listener below.
        holder.check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Only reports the position; removing the row is up to the listener, for example through
        // removeDataByPosition.
        holder.slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletedItemListener != null) {
                    deletedItemListener.deleted(holder.getAdapterPosition());
                }
            }
        });

        // Tapping anywhere on the card body reports a check at the current adapter position.
        holder.card_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCheckClickListener != null) {
                    mOnCheckClickListener.onCheckClick(v, holder.getAdapterPosition());
                }
            }
        });
    }


    class MyHolder extends RecyclerView.ViewHolder implements SlideSwapAction {

        private final ImageView check_box;
        private final TextView name_tv;
        private final TextView classification_tv;
        private final TextView card_number_tv;
        private final ImageView modify_iv;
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
            card_default_tv = itemView.findViewById(R.id.card_default_tv);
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

    public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
        mOnModifyClickListener = onModifyClickListener;
    }

    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        mOnCheckClickListener = onCheckClickListener;
    }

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
        // The list is changed before notifyItemRemoved so the count RecyclerView then reads
        // already matches. The range change that follows rebinds rows from position onward, whose
        // indices have shifted down by one.
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size() - 1);
    }


    @Override
    public int getItemCount() {
        // No null check. The list given to the constructor or an update method must not be null.
        return mData.size();
    }


    /**
     * Signals changes only for the new list's first size rows, with no insertions or removals. It
     * therefore fits a replacement of the same length, while updateList1 fits any length.
     */
    public void updateList(ArrayList<GetAllGasCard> data) {
        this.mData = data;
        notifyItemRangeChanged(0, mData.size());
    }

    public void updateList1(ArrayList<GetAllGasCard> data) {
        this.mData = data;
        // Rebinds every row, so the new list may be longer or shorter than the old one.
        notifyDataSetChanged();
    }


}

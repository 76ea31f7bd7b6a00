/*
 * Shows a list of GetAllGasCard entries, each row giving the gas card number, the company name and
 * a relation label derived from the card's sign code. Row taps are forwarded to an
 * OnItemClickListener together with the tapped view and its position. The listener is wired once
 * per holder when it is created, not on every bind. updateList replaces the backing list and
 * redraws all rows.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.bean.mine.cardManager.GetAllGasCard;

import java.util.ArrayList;

public class ChangedCardAdapter extends RecyclerView.Adapter<ChangedCardAdapter.MyHolder> {
    private Context mContext;
    private ArrayList<GetAllGasCard> data;

    public ChangedCardAdapter(Context mContext, ArrayList<GetAllGasCard> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_homepage_center_changed_card,parent, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // 卡号
        String cardId = data.get(position).getGasMasterNumber();
        // 姓名、用户名称
        String name = data.get(position).getCompanyName();
        // 分类： 1.其他，2.我家，3.父母，4.朋友，5.房东 6.子女
        int classification = data.get(position).getSign();
        // Stays null for sign codes outside 1 to 6, so such cards show an empty relation label;
        // for example sign 3 maps to "父母", while sign 0 shows no text.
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
        // Concatenating with an empty string turns a null card number into the text "null" rather
        // than an empty field.
        holder.card_number_tv.setText(cardId + "");
        holder.classification_tv.setText(classification_str);
        holder.name_tv.setText(name);

    }

    // 设置OnItemClickListener
    OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Stores the given reference and refreshes every row; no per-item diffing is done.
     */
    public void updateList(ArrayList<GetAllGasCard> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView name_tv;
        private TextView card_number_tv;
        private TextView classification_tv;

        public MyHolder(View view) {
            super(view);
            name_tv = view.findViewById(R.id.name_tv);
            classification_tv = view.findViewById(R.id.classification_tv);
            card_number_tv = view.findViewById(R.id.card_number_tv);
            // Set once per created holder. The position is read when the click happens, so a
            // reused holder reports the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is registered are ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }
}

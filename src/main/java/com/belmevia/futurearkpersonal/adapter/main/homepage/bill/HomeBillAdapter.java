/*
 * Renders a list of HomeBillBean records as bill rows in a RecyclerView. Each row shows the bill
 * type text with an icon chosen from that type, the amount, an optional discount and the time. The
 * adapter reads from a list reference it holds, and updateList swaps that reference and redraws
 * every row. A click callback that receives a position and the whole list can be registered
 * through setOnItemClickListener.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.Homepage.HomeBillBean;
import com.belmevia.futurearkpersonal.utils.StringUtils;

import java.util.ArrayList;

public class HomeBillAdapter extends RecyclerView.Adapter<HomeBillAdapter.MyHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked to
     * index into it.
     */
    private ArrayList<HomeBillBean> data;

    public HomeBillAdapter(Context mContext, ArrayList<HomeBillBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still lets the root's layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_homepage_bill,parent, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        String type = data.get(position).getType();
        // The label is always the type text itself; only the icon varies. "业务缴费" gets the repair
        // icon, while "燃气缴费" and any other value, null included, get the gas icon.
        if ("燃气缴费".equals(type)) {
            holder.bill_type_tv.setText(type);
            Picasso.get().load(R.drawable.bill_gas).into(holder.type_iv);
        } else if ("业务缴费".equals(type)) {
            holder.bill_type_tv.setText(type);
            // 添加logo
            Picasso.get().load(R.drawable.bill_repair).into(holder.type_iv);
        } else {
            holder.bill_type_tv.setText(type);
            // 添加logo
            Picasso.get().load(R.drawable.bill_gas).into(holder.type_iv);
        }
        holder.money_tv.setText(data.get(position).getMoney());
        
        String discount = data.get(position).getDiscount();
        // The discount shows only when it is non-null, non-empty and not the exact text "0.00".
        // The check is on the string, so "5.00" displays as "-5.00" while "0.00" hides the view.
        if (discount != null && !StringUtils.isEmpty(discount) && !discount.equals("0.00")) {
            holder.discount_tv.setVisibility(View.VISIBLE);
            holder.discount_tv.setText("-" + discount);
        } else {
            // Both branches set visibility because holders are recycled; without this a row could
            // keep a discount shown for an earlier item. GONE also frees the space.
            holder.discount_tv.setVisibility(View.GONE);
        }
        String time = data.get(position).getTime();
        holder.time_tv.setText(time);

    }

    // 设置OnItemClickListener
    OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<HomeBillBean> data);
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Keeps the passed list reference itself and redraws every row.
     */
    public void updateList(ArrayList<HomeBillBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView type_iv;
        private TextView bill_type_tv;
        private TextView money_tv;
        private TextView discount_tv;
        private TextView time_tv;

        public MyHolder(View view) {
            super(view);
            type_iv = view.findViewById(R.id.type_iv);
            bill_type_tv = view.findViewById(R.id.bill_type_tv);
            money_tv = view.findViewById(R.id.money_tv);
            discount_tv = view.findViewById(R.id.discount_tv);
            time_tv = view.findViewById(R.id.time_tv);

        }
    }
}

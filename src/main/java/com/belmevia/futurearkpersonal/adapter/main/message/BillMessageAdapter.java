/*
 * Shows bill messages as list rows, each with a status label and background picked by status, a
 * type label and icon picked by type and status, and the creation time. The adapter keeps the list
 * it is given, and updateList swaps in a new one and rebinds every row. Each row tap goes, with
 * the holder's position, to one optional listener set through setOnItemClickListener. If no
 * listener is set, taps do nothing.
 */
package com.belmevia.futurearkpersonal.adapter.main.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.httpservice.bean.message.BillMessageBean;

import java.util.List;

public class BillMessageAdapter extends RecyclerView.Adapter<BillMessageAdapter.MyHolder> {

    private Context mContext;
    /**
     * May be null. getItemCount then reports zero rows, so onBindViewHolder never reads from it.
     */
    private List<BillMessageBean.ListBean> data;
    /**
     * MyHolder's click handler reads this when the tap happens, not when the holder is built. A
     * listener set after rows exist still receives taps.
     */
    BillMessageAdapter.OnItemClickListener mOnItemClickListener;

    public BillMessageAdapter(Context mContext, List<BillMessageBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public BillMessageAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_message_bill, parent, false);
        return new BillMessageAdapter.MyHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull BillMessageAdapter.MyHolder holder, final int position) {
        // All three values come from the item at the bound position. The holder may be a recycled
        // one that still shows another item's values.
        String createTime = data.get(position).getCreateTime();
        int status = data.get(position).getStatus();
        int type = data.get(position).getType();
        // Statuses 1 to 4 each set a fixed label. Only status 2 gets the red background and the
        // others get gray. Any other status sets neither, so a recycled holder keeps the label and
        // background of the last row it showed.
        if (status == 1) {
            holder.status_tv.setText("未支付");
            holder.status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.msg_bill_right_gray_text));
        } else if (status == 2) {
            holder.status_tv.setText("已支付");
            holder.status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.msg_bill_right_red_text));
        } else if (status == 3) {
            holder.status_tv.setText("已取消");
            holder.status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.msg_bill_right_gray_text));
        } else if (status == 4) {
            holder.status_tv.setText("已退款");
            holder.status_tv.setBackground(mContext.getResources().getDrawable(R.drawable.msg_bill_right_gray_text));
        }

        // Only statuses 1 and 2 pick an icon here; other statuses show none. Types other than 1,
        // 2, 3 and 9 set no label.
        holder.type_iv.setImageDrawable(null);
        if (type == 1) {
            holder.type_tv.setText("燃气缴费");
            if (status == 1) {
                //未缴费用
                holder.type_iv.setImageResource(R.drawable.msg_gas_unpay);
            } else if (status == 2) {
                holder.type_iv.setImageResource(R.drawable.msg_gas_pay);
            }
        } else if (type == 2) {
            holder.type_tv.setText("维修缴费");
            if (status == 1) {
                //未缴费
                holder.type_iv.setImageResource(R.drawable.msg_repair_unpay);
            } else if (status == 2) {
                holder.type_iv.setImageResource(R.drawable.msg_repair_pay);
            }
        } else if (type == 3) {
            holder.type_tv.setText("新装缴费");
            if (status == 1) {
                holder.type_iv.setImageResource(R.drawable.msg_new_install_unpay);
            } else if (status == 2) {
                holder.type_iv.setImageResource(R.drawable.msg_new_install_pay);
            }

        } else if (type == 9) {
            holder.type_tv.setText("拆除缴费");
            if (status == 1) {
                holder.type_iv.setImageResource(R.drawable.homepage_repair);
            } else if (status == 2) {
                holder.type_iv.setImageResource(R.drawable.msg_remove_pay);
            }
        }
        // Shown exactly as the bean returns it, with no parsing or formatting.
        holder.time_tv.setText(createTime);

    }

    /**
     * 设置item点击监听
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(BillMessageAdapter.OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. Passing null turns tap forwarding off.
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's
     * mOnItemClickListener.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView time_tv;
        private TextView status_tv;
        private TextView type_tv;
        private ImageView type_iv;

        public MyHolder(View view) {
            super(view);
            time_tv = view.findViewById(R.id.time_tv);
            status_tv = view.findViewById(R.id.status_tv);
            type_tv = view.findViewById(R.id.type_tv);
            type_iv = view.findViewById(R.id.type_iv);
            // Set once per holder at creation rather than on every bind. The position is read at
            // tap time, so it follows whichever item the holder shows by then.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //将监听设置到item上
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, getPosition());
                    }

                }
            });
        }


    }

    /**
     * Keeps the passed list itself. Changes the caller makes to it later show only after another
     * notify. notifyDataSetChanged rebinds all rows, which copes with a new list of any size,
     * including null.
     */
    public void updateList(List<BillMessageBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //定义接口：OnItemClickListener
    public interface OnItemClickListener {
        /**
         * position is the holder's position at the moment of the tap.
         */
        void onItemClick(View view, int position);
    }
}

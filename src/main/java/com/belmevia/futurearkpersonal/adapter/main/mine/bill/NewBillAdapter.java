/*
 * Binds a list of BillBean payment records into RecyclerView rows inflated from
 * item_main_mine_newbill, showing amount, payment method and time for each. The type fixed at
 * construction picks the layout: 1 shows package name, package details and gas meter number rows,
 * hides detail_ll and sets the bill type label. Taps on a row or its tag go to optional listeners
 * with the current adapter position and the whole list. updateList swaps the backing list and
 * redraws every row.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine.bill;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.BillBean;

import java.util.ArrayList;

public class NewBillAdapter extends RecyclerView.Adapter<NewBillAdapter.MyHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy, so changes made to it elsewhere appear
     * only after a notify call such as the one in updateList.
     */
    private ArrayList<BillBean> data;
    /**
     * Only 1 changes the bound layout; 0 and every other value leave the package rows and bill
     * type label as inflated.
     */
    private int type = 0;

    public NewBillAdapter(Context context, ArrayList<BillBean> data, int type) {
        this.mContext = context;
        this.data = data;
        this.type = type;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // RecyclerView attaches the row itself, so attachToRoot is false; passing the parent still
        // lets its layout params apply to the row's root view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_mine_newbill, viewGroup, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int i) {
        // tag is hidden on every bind, so in this list a user tap never reaches the head listener
        // below.
        myHolder.tag.setVisibility(View.GONE);
        myHolder.money_tv.setText("支付金额: ¥ " + data.get(i).getMoney());
        myHolder.money_type_tv.setText("支付方式: " + data.get(i).getPayment1());
        myHolder.time_tv.setText("支付时间: " + data.get(i).getPayTime());
        // For example, with type 1 and an empty or null gas number, the meter row reads the 暂无
        // placeholder instead of a blank value.
        if (type == 1) {
            myHolder.tcname_tv.setVisibility(View.VISIBLE);
            myHolder.cardid_tv.setVisibility(View.VISIBLE);
            myHolder.tcdetail_tv.setVisibility(View.VISIBLE);
            myHolder.detail_ll.setVisibility(View.GONE);
            myHolder.bill_type_tv.setText("套餐购买");
            myHolder.tcname_tv.setText("套餐名称: " + data.get(i).getTcName());
            myHolder.tcdetail_tv.setText("套餐详情: " + data.get(i).getTcDetail());
            myHolder.cardid_tv.setText("燃气表号: " + (TextUtils.isEmpty(data.get(i).getGasNum()) ? "暂无" : data.get(i).getGasNum()));
        }

        // Position is read when the tap happens, not captured from i, so it stays right after
        // items move; it can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        myHolder.selectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(myHolder.getAdapterPosition(), data);
                }
            }
        });
        myHolder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHeadClickListener != null) {
                    mOnHeadClickListener.onHeadClick(myHolder.getAdapterPosition(), data);
                }
            }
        });
    }


    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tag;
        private View selectItem;
        private LinearLayout detail_ll;
        private TextView bill_type_tv;
        private TextView money_tv;
        private TextView money_type_tv;
        private TextView time_tv;
        private TextView tcname_tv;
        private TextView cardid_tv;
        private TextView tcdetail_tv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tag = (TextView) itemView.findViewById(R.id.tag);
            selectItem = itemView.findViewById(R.id.selectItem);
            detail_ll = (LinearLayout) itemView.findViewById(R.id.detail_ll);
            bill_type_tv = (TextView) itemView.findViewById(R.id.bill_type_tv);
            money_tv = (TextView) itemView.findViewById(R.id.money_tv);
            money_type_tv = (TextView) itemView.findViewById(R.id.money_type_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            tcname_tv = (TextView) itemView.findViewById(R.id.tcname_tv);
            cardid_tv = (TextView) itemView.findViewById(R.id.cardid_tv);
            tcdetail_tv = (TextView) itemView.findViewById(R.id.tcdetail_tv);

        }
    }

    /**
     * Listeners are read at tap time, so setting them after rows are bound still takes effect;
     * null means taps are ignored.
     */
    OnItemClickListener mOnItemClickListener;
    OnHeadClickListener mOnHeadClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnHeadClickListener(OnHeadClickListener mOnHeadClickListener) {
        this.mOnHeadClickListener = mOnHeadClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<BillBean> bb);
    }

    public interface OnHeadClickListener {
        void onHeadClick(int position, ArrayList<BillBean> bb);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position it would
        // index into.
        return data == null ? 0 : data.size();
    }

    public void updateList(ArrayList<BillBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}

/*
 * Shows a user's cashback account records in a RecyclerView, turning each ListBean into a bill
 * type and amount line, a payout status line, a remark line and a time line. The list is held by
 * reference and replaced whole through updateList, which redraws every row. Two optional callbacks
 * can be set at any time through their setters. They are read when a row or its tag view is
 * clicked, and they receive the clicked position together with the whole current list.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine.useracount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.UserAccountBean;
import com.belmevia.futurearkpersonal.utils.StringUtils;

import java.util.ArrayList;

public class UserAcountRecordAdapter extends RecyclerView.Adapter<UserAcountRecordAdapter.MyHolder> {

    private ArrayList<UserAccountBean.ListBean> data;
    private Context mContext;
    /**
     * Both listeners may stay null; the click handlers check for null, so clicks are ignored until
     * a setter is called.
     */
    OnItemClickListener mOnItemClickListener;
    OnHeadClickListener mOnHeadClickListener;

    //item点击事件的回调接口
    public interface OnItemClickListener {
        void onItemClick(int pos, ArrayList<UserAccountBean.ListBean> data);
    }

    public interface OnHeadClickListener {
        void onHeadClick(int pos, ArrayList<UserAccountBean.ListBean> data);
    }

    public UserAcountRecordAdapter(Context context, ArrayList<UserAccountBean.ListBean> data) {
        this.mContext = context;
        this.data = data;

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_mine_user_account, viewGroup, false);
        return new MyHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull UserAcountRecordAdapter.MyHolder myHolder, int i) {
        // Status picks the bill type: 1 gives recharge cashback, 2 gives activity cashback, and
        // any other value falls back to other activity. For example, status 2 with amount 15.5
        // shows the activity cashback label, then 15.5, then 元.
        UserAccountBean.ListBean listBean = data.get(i);
        String type = "其他活动";
        if (listBean.getStatus() == 1) {
            type = "充值返现";
        } else if (listBean.getStatus() == 2) {
            type = "活动返现";
        }
        myHolder.bill_type_tv.setText(type + " " + listBean.getAmount().toString()+" 元");

        String statusText = "";
        String timeText = "";
        // Holders are recycled, so the detail row is hidden first and shown again only for
        // payStatus 1; without this reset, a row reused from an unwithdrawn record would keep it
        // visible.
        myHolder.detail_ll.setVisibility(View.GONE);

        // Pay status 1 (not yet withdrawn) shows the cashback creation time, and 2 to 4 (under
        // review, succeeded, failed) show the withdrawal time. Any other value leaves both the
        // status and the time blank.
        if (listBean.getPayStatus() == 1) {
            statusText = "状态:未提取";
            timeText = "返现时间:" + listBean.getCreateTime();
            myHolder.detail_ll.setVisibility(View.VISIBLE);
        } else if (listBean.getPayStatus() == 2) {
            statusText = "状态:审核中";
            timeText = "提现时间:" + listBean.getPayTime();
        } else if (listBean.getPayStatus() == 3) {
            statusText = "状态:提取成功";
            timeText = "提现时间:" + listBean.getPayTime();
        } else if (listBean.getPayStatus() == 4) {
            statusText = "状态:提取失败";
            timeText = "提现时间:" + listBean.getPayTime();
        }

        myHolder.money_type_tv.setText(statusText);

        String remark = "";
        // An empty or missing description still prints the remark label, just with nothing after
        // it.
        if (!StringUtils.isEmpty(listBean.getPayDec())) {
            remark = listBean.getPayDec();
        }
        myHolder.money_tv.setText("备注:" + remark);

        myHolder.tcname_tv.setText(timeText);

        // The position is read when the click happens rather than captured from i, so it stays
        // correct if rows move after binding. It can be RecyclerView.NO_POSITION while the adapter
        // is being updated.
        myHolder.selectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(myHolder.getAdapterPosition(), data);
                }
            }
        });
        myHolder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnHeadClickListener != null) {
                    mOnHeadClickListener.onHeadClick(myHolder.getAdapterPosition(), data);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.mOnHeadClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    public void updateList(ArrayList<UserAccountBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();

    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tag;
        private View selectItem;
        private LinearLayout detail_ll;
        private TextView money_type_tv;
        private TextView bill_type_tv;
        private TextView money_tv;
        private TextView tcname_tv;


        public MyHolder(View itemView) {
            super(itemView);
            tag = itemView.findViewById(R.id.tag);
            selectItem = itemView.findViewById(R.id.selectItem);
            detail_ll = itemView.findViewById(R.id.detail_ll);
            bill_type_tv = itemView.findViewById(R.id.bill_type_tv);
            money_tv = itemView.findViewById(R.id.money_tv);
            money_type_tv = itemView.findViewById(R.id.money_type_tv);
            tcname_tv = itemView.findViewById(R.id.tcname_tv);
        }
    }
}

/*
 * Binds CouponBean records into RecyclerView rows from item_main_mine_coupon, labelling each as a
 * gas subsidy coupon when its type is 1 and a gas deduction coupon otherwise. Status picks the
 * status text: 1 unused with detail_ll shown, 2 used, 3 expired. Every bind sets the expiry and
 * use time rows and hides the package rows, since holders are recycled between coupons. Taps on a
 * row or its tag go to optional listeners with the current position and the full list, and
 * updateList swaps the list and redraws.
 */
package com.belmevia.futurearkpersonal.adapter.main.mine.coupon;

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
import com.belmevia.futurearkpersonal.bean.main.CouponBean;

import java.util.ArrayList;

public class CouponRecordAdapter extends RecyclerView.Adapter<CouponRecordAdapter.MyHolder> {

    private Context mContext;
    private ArrayList<CouponBean> data;

    public CouponRecordAdapter(Context context, ArrayList<CouponBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_mine_coupon, viewGroup, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int i) {
        CouponBean couponBean = data.get(i);
        myHolder.bill_type_tv.setText(couponBean.getType() == 1 ? "燃气补贴劵" : "燃气抵扣劵");
        myHolder.money_type_tv.setText("优惠券金额: ¥ " + couponBean.getMoney() + " 元");
        // Reset before the status check because holders are recycled: a row last bound to an
        // unused coupon would otherwise keep detail_ll visible for a used one.
        myHolder.detail_ll.setVisibility(View.GONE);
        // A status other than 1, 2 or 3 sets no text, so money_tv keeps whatever the recycled row
        // last showed, or the layout's text for a fresh row.
        if (couponBean.getStatus() == 1) {
            myHolder.detail_ll.setVisibility(View.VISIBLE);
            myHolder.money_tv.setText("状态: 未使用");
        } else if (couponBean.getStatus() == 2) {
            myHolder.money_tv.setText("状态: 已使用");
        } else if (couponBean.getStatus() == 3) {
            myHolder.money_tv.setText("状态: 已过期");
        }
        myHolder.cardid_tv.setVisibility(View.VISIBLE);
        myHolder.cardid_tv.setText("过期时间: " + couponBean.getExpirTime());
        myHolder.tcname_tv.setVisibility(View.GONE);
        myHolder.tcname_tv.setText("套餐名称: ");
        // TextUtils.isEmpty treats null and empty alike, so a coupon with no use time shows 无
        // instead of a blank or the word null.
        String useTime = "使用时间: " + (TextUtils.isEmpty(couponBean.getUseTime()) ? "无" : couponBean.getUseTime());
        myHolder.time_tv.setText(useTime);
        myHolder.tcdetail_tv.setVisibility(View.GONE);
        myHolder.tcdetail_tv.setText("套餐详情: ");

        // Position comes from getAdapterPosition at tap time rather than i, so it tracks moves and
        // may be NO_POSITION (-1) while the row is being removed.
        myHolder.selectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(myHolder.getAdapterPosition(), data);
                }
            }
        });
        // Unlike the bill list, tag's visibility is never set here, so whether the head listener
        // can be tapped depends on the layout.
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
            // Views are looked up once per holder so binding avoids repeated findViewById calls;
            // each cast fails if the layout gives that id a different view type.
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
     * Read at tap time; a null listener means the tap is ignored.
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
        void onItemClick(int position, ArrayList<CouponBean> bb);
    }

    public interface OnHeadClickListener {
        void onHeadClick(int position, ArrayList<CouponBean> bb);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind ever indexes into it.
        return data == null ? 0 : data.size();
    }

    public void updateList(ArrayList<CouponBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}

/*
 * Lists installation progress records in a RecyclerView whose holder gets its views through Butter
 * Knife when it is created. Each bind maps the numeric type and status to Chinese labels and fills
 * in name, phone, time and address. An empty meter number gets a placeholder. A row tap hands the
 * listener the current adapter position together with the whole list, so the caller looks up the
 * record itself.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.main.Homepage.ProgressBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.ViewHolder> {
    private List<ProgressBean.ListBean> data;
    private Context mContext;
    /**
     * Package-visible and null until set; row taps are ignored until then.
     */
    OnItemClickListener mOnItemClickListener;


    public ProgressAdapter(Context mContext, List<ProgressBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_install_progress, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder myHolder, int i) {
        // Type 1 shows "新装". Any other value, including 0 or unknown codes, shows "换表".
        int type = data.get(i).getType();
        String typeString = "";
        if (type == 1) {
            typeString = "新装";
        } else {
            typeString = "换表";
        }

        myHolder.mTypeTv.setText(typeString);
        myHolder.mNameTv.setText(data.get(i).getRealName());
        myHolder.mPhoneTv.setText(data.get(i).getPhone());
        myHolder.mTimeTv.setText(data.get(i).getCreateTime());
        myHolder.mAddressTv.setText(data.get(i).getAddress());
        String metergasnum = data.get(i).getMeterGasNum();
        // `isEmpty` is true for both null and "", and either one shows "暂无".
        if (TextUtils.isEmpty(metergasnum)){
            myHolder.mMetergasnum_tv.setText("暂无");
        }else {
            myHolder.mMetergasnum_tv.setText(metergasnum);
        }
        int status = data.get(i).getStatus();
        // Statuses 2 to 4 share one label. Values not listed show no status.
        switch (status) {
            case 1:
                myHolder.mStatus_tv.setText("未支付");
                break;
            case 2:
            case 3:
            case 4:
                myHolder.mStatus_tv.setText("处理中");
                break;
            case 5:
                myHolder.mStatus_tv.setText("处理完成");
                break;
            case 6:
                myHolder.mStatus_tv.setText("安装完成未开阀");
                break;
            case 9:
                myHolder.mStatus_tv.setText("异常工单");
                break;
            default:
                // An empty label overwrites text left from an earlier bind of a reused holder. For
                // example, status 7 after a recycled status 5 row clears "处理完成".
                myHolder.mStatus_tv.setText("");
                break;

        }
        // Position and list are read when the tap happens. The callback therefore gets the list
        // currently held, even after `updateList`.
        myHolder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(myHolder.getAdapterPosition(), data);
                }
            }
        });


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type_tv)
        TextView mTypeTv;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.phone_tv)
        TextView mPhoneTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.address_tv)
        TextView mAddressTv;
        @BindView(R.id.status_tv)
        TextView mStatus_tv;
        @BindView(R.id.item_rl)
        RelativeLayout item_rl;
        @BindView(R.id.metergasnum_tv)
        TextView mMetergasnum_tv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * Gets the list along with the index; `data.get(position)` is the tapped record.
         */
        void onItemClick(int position, List<ProgressBean.ListBean> data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Keeps the passed list by reference and rebinds every row.
     */
    public void updateList(ArrayList<ProgressBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}

/*
 * RecyclerView adapter that lists selectable amounts and keeps one selected position. replaceAll
 * must run before any view is created, because it stores the context used for inflation; it also
 * clears the selection. Tapping a row selects it, rebinds all rows and posts that ItemModel itself
 * on the default EventBus, so subscribers receive the model, not an Event wrapper.
 */
package com.belmevia.futurearkpersonal.utils.selectPay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 充值金额选择：点击选中并通过 EventBus 发出所选 ItemModel
 */
public class SelectPayAdapter extends RecyclerView.Adapter<SelectPayAdapter.ViewHolder> {

    private ArrayList<ItemModel> dataList = new ArrayList<>();
    private Context context;
    /**
     * -1 means nothing is selected; at most one position can match in onBindViewHolder.
     */
    private int selected = -1;

    public void replaceAll(ArrayList<ItemModel> list, Context context) {
        this.context = context;
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_pay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ItemModel model = dataList.get(position);
        // data must be non-null, since its toString is the label.
        holder.tv.setText(model.data.toString());
        holder.tv.setSelected(position == selected);
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position, because the bound position can be stale
                // after changes. notifyDataSetChanged rebinds every row, so the previous row loses
                // its selected state.
                selected = holder.getAdapterPosition();
                notifyDataSetChanged();
                EventBus.getDefault().post(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.select_pay_tv);
        }
    }
}

/*
 * Binds notice rows with a title, a time and an image. Picasso loads each image from a base URL
 * read from shared preferences, followed by the item's picture path. Urgent notices show a badge
 * and a title with two invisible leading characters. The adapter marks the last position as a
 * footer type and holds footer state constants. `onCreateViewHolder` ignores the type, so the last
 * row gets the same layout as the others.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.NewsBean;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.weight.roundedImageview.RoundedImageView;

import java.util.ArrayList;

public class InsideNoticeAdapter extends RecyclerView.Adapter<InsideNoticeAdapter.MyHolder> {
    private ArrayList<NewsBean> data;
    private Context mContext;
    /**
     * Package-visible and null until set; the holder's click handler checks for null.
     */
    OnItemClickListener mOnItemClickListener;


    public InsideNoticeAdapter(Context mContext, ArrayList<NewsBean> data) {
        this.mContext = mContext;
        this.data = data;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_inside_notice, viewGroup, false);
        return new MyHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        String time = data.get(i).getTime();
        boolean is_urgent = data.get(i).isUrgent();
        String pictureUrl = data.get(i).getPictureUrl();
        String title = data.get(i).getTitle();
        if (is_urgent) {
            myHolder.is_urgent.setVisibility(View.VISIBLE);
            // The two-character prefix takes up width but cannot be seen. It shifts the visible
            // title right while the urgent badge is shown.
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩进" + title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT); // 0透明
            ssb.setSpan(foregroundColorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 从0,1下标文字开始设置透明
            myHolder.title_tv.setText(ssb);
        } else {
            // Both branches set visibility and text, so a recycled holder does not keep an earlier
            // urgent layout.
            myHolder.is_urgent.setVisibility(View.GONE);
            myHolder.title_tv.setText(title);
        }
        // The prefix is read on every bind, so a changed preference applies to rows bound after
        // the change.
        String imageBaseUrl = SharedPreferencesUtil.getInstance().getString("FUTURE-IMG-BASE-URL-KEY", "");
        // `fit()` waits until the view is measured and scales to its size, and `centerCrop` fills
        // it and trims the overflow. Loading into a reused view replaces any pending request for
        // that view.
        Picasso.get().load(imageBaseUrl + pictureUrl)
                .fit()
                .centerCrop()
                .into(myHolder.notice_RoundImage);
        myHolder.time_tv.setText(time);

    }

    /**
     * Row view type constants; `getItemViewType` returns one of these two.
     */
    private final int TYPE_ITEM = 1; // ITEM
    private final int TYPE_FOOTER = 2; // 脚步
    static final int PULL_LOAD_MORE = 0;
    static final int LOADING_MORE = 1;
    static final int NO_MORE = 2;
    int footer_state = PULL_LOAD_MORE;


    @Override
    public int getItemViewType(int position) {
        // Only the last index counts as a footer. For example, with 5 items position 4 gives
        // TYPE_FOOTER and positions 0 to 3 give TYPE_ITEM.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so `updateList(null)` shows no rows.
        return data == null ? 0 : data.size();

    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView is_urgent;
        private TextView title_tv;
        private TextView time_tv;
        private RoundedImageView notice_RoundImage;
        public MyHolder(View itemView) {
            super(itemView);
            is_urgent = (TextView) itemView.findViewById(R.id.is_urgent);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            notice_RoundImage = (RoundedImageView) itemView.findViewById(R.id.notice_RoundImage);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            // The listener is registered once per holder, not on each bind. `getPosition()` is
            // read at click time, so it follows the holder to whatever row it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    public void updateList(ArrayList<NewsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

}

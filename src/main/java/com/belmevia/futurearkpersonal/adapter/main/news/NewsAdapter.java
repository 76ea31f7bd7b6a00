/*
 * Lists news items in a RecyclerView, binding each NewsBean's time and title as text and loading
 * its picture with Picasso through the CircleCornerForm transform. The list is kept by reference
 * and replaced whole by updateList. Clicks are wired once per holder and reach the optional
 * listener with the clicked view and its position.
 */
package com.belmevia.futurearkpersonal.adapter.main.news;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.bean.NewsBean;
import com.belmevia.futurearkpersonal.utils.SharedPreferencesUtil;
import com.belmevia.futurearkpersonal.weight.CircleCornerForm;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyHolder> {

    private ArrayList<NewsBean> data;
    private Context mContext;

    /**
     * Read at click time, so a listener set after the holders exist still receives clicks; while
     * it is null, clicks do nothing.
     */
    OnItemClickListener mOnItemClickListener;

    //item点击事件的回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public NewsAdapter(Context mContext, ArrayList<NewsBean> data) {
        this.mContext = mContext;
        this.data = data;
    }


    @NonNull
    @Override
    public NewsAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_news, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsAdapter.MyHolder myHolder, int i) {

        String time = data.get(i).getTime();
        String title = data.get(i).getTitle();
        String pictureUrl = data.get(i).getPictureUrl();
        myHolder.time_tv.setText(time);
        myHolder.title_tv.setText(title);

        // The image base URL is read from preferences on every bind. With no stored value the
        // prefix is empty and pictureUrl is loaded as it is; a news item without a picture loads
        // nothing (Picasso refuses an empty path).
        String imageBaseUrl= SharedPreferencesUtil.getInstance()
                .getString("FUTURE-IMG-BASE-URL-KEY", "");

        // fit() waits until news_iv has been measured and resizes to its bounds, and centerCrop
        // fills those bounds, cropping whatever overflows before the corner transform runs.
        Picasso.get().load(TextUtils.isEmpty(pictureUrl) ? null : imageBaseUrl+pictureUrl)
                .transform(new CircleCornerForm())
                .centerCrop().fit().into(myHolder.news_iv);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the passed list show
     * up only after another notify call.
     */
    public void updateList(ArrayList<NewsBean> data) {
        this.data = data;
        notifyDataSetChanged();

    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView time_tv;
        private ImageView news_iv;

        public MyHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            news_iv = itemView.findViewById(R.id.news_iv);

            // The listener is attached once here, not on every bind, and asks the holder for its
            // current position when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }
}

/*
 * Builds a title bar by inflating a layout into this RelativeLayout and applying XML attributes to
 * its left icon, title, right text and right icon. Construction runs init, which finds the child
 * views and then reads styling. The public methods only attach click handlers and set or read the
 * title, so they rely on init having run.
 */
package com.belmevia.futurearkpersonal.weight.titles;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;

public class TitleBar extends RelativeLayout {

    private ImageView ivLeft;
    private TextView tvText;
    private ImageView imageViewRight;
    private TextView tvTextRight;

    public TitleBar(Context context) {
        this(context, null);
    }


    /**
     * The one-argument constructor also lands here, so both inflate; the three-argument
     * constructor alone never calls init and leaves the view fields null.
     */
    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);

    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        ivLeft = findViewById(R.id.title_bar_iv);
        tvText = findViewById(R.id.tv_title_bar);
        tvTextRight = findViewById(R.id.tv_title_right);
        imageViewRight = findViewById(R.id.title_bar_right);

        // Runs after the lookups because it writes into the found views.
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.titleView);
            String title = ta.getString(R.styleable.titleView_bar_title);
            int color = ta.getColor(R.styleable.titleView_bar_title_color, Color.parseColor("#161616"));
            String rightText = ta.getString(R.styleable.titleView_bar_title_right);

            int rightTextColor = ta.getColor(R.styleable.titleView_bar_title_right_color, Color.parseColor("#161616"));
            // -1 marks an absent icon, leaving the layout's own image unchanged.
            int rightImgRes = ta.getResourceId(R.styleable.titleView_bar_right_icon, -1);
            if (rightImgRes != -1) {
                imageViewRight.setImageResource(rightImgRes);
            }
            if (title != null) {
                tvText.setText(title);
            }
            // Both colours are applied even when unset in XML, falling back to the same dark
            // default.
            tvText.setTextColor(color);
            tvTextRight.setTextColor(rightTextColor);
            if (rightText != null) {
                tvTextRight.setText(rightText);
            }

            // Recycling comes after every read from the TypedArray.
            ta.recycle();
        }
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
    }


    public void setOnRightClickListener(View.OnClickListener listener) {
        // Only the right text gets this listener, not the right image.
        tvTextRight.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        tvText.setText(title);
    }

    public String getTitleText() {
        // Trimmed, so a title of "  Home " reads back as "Home".
        return tvText.getText().toString().trim();
    }
}

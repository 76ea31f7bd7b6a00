/*
 * A reusable prompt dialog whose title, image, message and button texts are set through chained
 * setters before it is shown. The setters only store values; show first calls super.show, which
 * runs onCreate to build the views on the first show, then refreshView copies the stored values
 * into those views. Button taps go to the OnClickBottomListener if one is set, and the handlers
 * here never dismiss the dialog, so the listener must do that.
 */
package com.belmevia.futurearkpersonal.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevia.futurearkpersonal.R;

/**
 * 通用提示对话框：标题、图片、内容、取消/确定按钮
 */
public class CommonDialog extends Dialog {

    private TextView titleTv;
    private ImageView imageIv;
    private TextView messageTv;
    private Button negtiveBn;
    private Button positiveBn;
    private View divider;

    private String title;
    private String message;
    /**
     * Default button labels, used unless setPositive or setNegtive replace them.
     */
    private String positive = "确定";
    private String negtive = "取消";
    /**
     * 0 means no image, and refreshView then hides the image view.
     */
    private int imageResId;
    private boolean isSingle;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any setContentView, because Android rejects window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // Taps outside the dialog do not dismiss it; the back key still cancels, since cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(R.id.common_dialog_title);
        imageIv = findViewById(R.id.common_dialog_image);
        messageTv = findViewById(R.id.common_dialog_message);
        negtiveBn = findViewById(R.id.common_dialog_negative);
        positiveBn = findViewById(R.id.common_dialog_positive);
        divider = findViewById(R.id.common_dialog_divider);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The order matters: the views exist only after super.show has run onCreate, so calling
        // refreshView before it would hit null fields. Setters called while the dialog is showing
        // take effect only on the next show.
        refreshView();
    }

    private void refreshView() {
        titleTv.setText(title);
        // A null or empty title hides the title view instead of leaving a blank gap.
        titleTv.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        positiveBn.setText(positive);
        negtiveBn.setText(negtive);
        if (imageResId != 0) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        // Single mode hides both the cancel button and the divider, leaving only the positive
        // button.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        divider.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}

/*
 * Message dialog built on AlertDialog. Builder collects the text, optional positive and negative
 * buttons, outside-touch cancelling and a width given as a fraction of screen width; show()
 * creates and displays the dialog. Each button is added only when its text is non-null, and its
 * View listener receives that button. The width is set after show(), once the dialog's window
 * holds its attributes.
 */
package com.belmevia.futurearkpersonal.weight.circle;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

/**
 * 提示对话框：一段文字，确定/取消按钮，点击按钮先回调再关闭
 */
public class CircleDialog {

    public static class Builder {

        private final FragmentActivity activity;
        private String text;
        /**
         * Defaults to 0.9 of the screen width.
         */
        private float width = 0.9f;
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * 宽度占屏幕宽度的比例
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public void show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, clickOf(positiveListener));
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, clickOf(negativeListener));
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // For example, a 1080 px wide screen with width 0.9 gives 972 px.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * width);
            dialog.getWindow().setAttributes(params);
        }

        // AlertDialog先执行按钮回调，再关闭对话框
        private DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A null listener still lets AlertDialog close the dialog on that button.
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}

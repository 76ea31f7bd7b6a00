/*
 * Dialog that only passes a context and theme resource to Dialog.
 */
package com.belmevia.futurearkpersonal.weight.bigImage;

import android.app.Dialog;
import android.content.Context;

/**
 * 查看大图用的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }
}

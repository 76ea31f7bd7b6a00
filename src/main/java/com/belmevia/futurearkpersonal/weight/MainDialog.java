/*
 * Loading dialog with a fixed style and layout that stays open when the user touches outside it.
 * Its dismiss does nothing when the dialog is not showing or its Activity has been destroyed,
 * since the window may no longer be attached then.
 */
package com.belmevia.futurearkpersonal.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.belmevia.futurearkpersonal.R;

/**
 * 加载中对话框
 */
public class MainDialog extends Dialog {

    private final Context context;

    public MainDialog(Context context) {
        super(context, R.style.MainDialogStyle);
        this.context = context;
        setContentView(R.layout.dialog_main_loading);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // 未显示或页面已销毁时不做处理
        if (!isShowing() || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        super.dismiss();
    }
}

/*
 * Date helpers: a formatter for the current year and month, and a date picker dialog that converts
 * between the caller's 1-based months and the 0-based months Android's DatePickerDialog uses.
 * showDatePickerDialog shows the dialog and returns a wrapper around it, whose setDayGone can then
 * hide the day column. The listener gets onConfirm when a date is set and onCancel when the dialog
 * is cancelled.
 */
package com.belmevia.futurearkpersonal.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：当前年月，年月日选择对话框（月份从 1 开始）
 */
public class BasisTimesUtils {

    private DatePickerDialog dialog;

    private BasisTimesUtils(DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 当前年月 "yyyy-MM"
     */
    public static String getDeviceTimeOfYM() {
        // Uses the device clock and default time zone; the pattern gives a four-digit year and a
        // zero-padded two-digit month.
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    /**
     * 显示日期选择对话框；month 从 1 开始，回调的 month 也从 1 开始
     */
    public static BasisTimesUtils showDatePickerDialog(Context context, boolean isAllowCancel, String title,
                                                       int year, int month, int day,
                                                       final OnDatePickerListener listener) {
        // A null listener is allowed, because both callbacks check for it before use.
        DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (listener != null) {
                            // Converts back to 1-based, e.g. a caller's month 3 is shown as index
                            // 2, and picking index 2 reports month 3.
                            listener.onConfirm(year, monthOfYear + 1, dayOfMonth);
                        }
                    }
                }, year, month - 1, day);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // With isAllowCancel false, the back key cannot cancel the dialog, so onCancel is not
        // reached that way.
        dialog.setCancelable(isAllowCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
        return new BasisTimesUtils(dialog);
    }

    /**
     * 隐藏"日"列，只选年月
     */
    public void setDayGone() {
        // Looks up the platform's internal view id named day; if the picker has no such view, the
        // null check below leaves the dialog as it is.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View day = dialog.getDatePicker().findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int day);

        void onCancel();
    }
}

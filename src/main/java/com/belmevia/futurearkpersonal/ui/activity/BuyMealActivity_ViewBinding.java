/*
 * Connects BuyMealActivity's annotated view fields to views in its layout and sends taps on the
 * confirm button to its onClick; unbind reverses every step.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class BuyMealActivity_ViewBinding implements Unbinder {
    private View confirmUpBtView;
    private BuyMealActivity target;

    @UiThread
    public BuyMealActivity_ViewBinding(BuyMealActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyMealActivity_ViewBinding(BuyMealActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mExplainTv = Utils.findRequiredViewAsType(source, R.id.explain_tv, "field 'mExplainTv'", TextView.class);
        target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTv'", TextView.class);
        target.mTotalmoneyTv = Utils.findRequiredViewAsType(source, R.id.totalmoney_tv, "field 'mTotalmoneyTv'", TextView.class);
        target.mSelectXqTv = Utils.findRequiredViewAsType(source, R.id.select_xq_tv, "field 'mSelectXqTv'", TextView.class);
        // The view is found once and used both for the field, after a type check, and for the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.confirm_up_bt, "field 'mConfirmUpBt' and method 'onClick'");
        target.mConfirmUpBt = Utils.castView(view, R.id.confirm_up_bt, "field 'mConfirmUpBt'", Button.class);
        // Kept so unbind can remove the click listener.
        confirmUpBtView = view;
        // The debouncing listener drops rapid repeat taps before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyMealActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleBar = null;
            target.mRecyclerView = null;
            target.mExplainTv = null;
            target.mTotalTv = null;
            target.mTotalmoneyTv = null;
            target.mSelectXqTv = null;
            target.mConfirmUpBt = null;
            // Removing the listener drops its reference to the activity.
            this.confirmUpBtView.setOnClickListener(null);
            this.confirmUpBtView = null;
        }
    }
}

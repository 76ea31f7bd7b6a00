/*
 * Looks up the views of the install-or-change screen inside a root view, casts each one to its
 * expected widget type and stores it in a field of the activity. Clicks on five of those views are
 * routed to the activity's single onViewClicked method. The one-argument constructor uses the
 * activity window's decor view as the root. unbind reverses this work: it nulls every field it set
 * and removes the click listeners, and it may run only once per binding.
 */
package com.belmevia.futurearkpersonal.ui.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class InstallOrChangeActivity_ViewBinding implements Unbinder {
    /**
     * The activity that receives the views; unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private InstallOrChangeActivity target;

    /**
     * These are the views that got a click listener, kept so unbind can detach the listeners after
     * the activity's fields have been cleared.
     */
    private View selectRlView;
    private View cardEtView;
    private View confirmUpBtView;
    private View select1RlView;
    private View typeRlView;

    @UiThread
    public InstallOrChangeActivity_ViewBinding(InstallOrChangeActivity target) {
        // Binds against the whole window content, so every id below must exist somewhere in the
        // activity's inflated layout by the time this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InstallOrChangeActivity_ViewBinding(final InstallOrChangeActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw when the id is absent or the view has a different
        // type; the quoted text names the field in that error message.
        target.compannyEt = Utils.findRequiredViewAsType(source, R.id.companny_et, "field 'compannyEt'", TextView.class);
        // Clickable views are fetched untyped first, so the same View object can be cast into the
        // field and also receive the listener.
        view = Utils.findRequiredView(source, R.id.select_rl, "field 'selectRl' and method 'onViewClicked'");
        target.selectRl = Utils.castView(view, R.id.select_rl, "field 'selectRl'", RelativeLayout.class);
        selectRlView = view;
        // A debouncing listener drops rapid repeat taps; every clickable view passes itself to
        // onViewClicked, which must tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_et, "field 'cardEt' and method 'onViewClicked'");
        target.cardEt = Utils.castView(view, R.id.card_et, "field 'cardEt'", TextView.class);
        cardEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        target.idCardEt = Utils.findRequiredViewAsType(source, R.id.idCard_et, "field 'idCardEt'", EditText.class);
        target.sharePhoneEt = Utils.findRequiredViewAsType(source, R.id.sharePhone_et, "field 'sharePhoneEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confirm_up_bt, "field 'confirmUpBt' and method 'onViewClicked'");
        target.confirmUpBt = Utils.castView(view, R.id.confirm_up_bt, "field 'confirmUpBt'", Button.class);
        confirmUpBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.mCompannyTv = Utils.findRequiredViewAsType(source, R.id.companny_tv, "field 'mCompannyTv'", TextView.class);
        target.mGroupTv = Utils.findRequiredViewAsType(source, R.id.group_tv, "field 'mGroupTv'", TextView.class);
        target.mGroupEt = Utils.findRequiredViewAsType(source, R.id.group_et, "field 'mGroupEt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select1_rl, "field 'mSelect1Rl' and method 'onViewClicked'");
        target.mSelect1Rl = Utils.castView(view, R.id.select1_rl, "field 'mSelect1Rl'", RelativeLayout.class);
        select1RlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
        target.mTypeEt = Utils.findRequiredViewAsType(source, R.id.type_et, "field 'mTypeEt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.type_rl, "field 'mTypeRl' and method 'onViewClicked'");
        target.mTypeRl = Utils.castView(view, R.id.type_rl, "field 'mTypeRl'", RelativeLayout.class);
        typeRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mAddressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'mAddressRl'", RelativeLayout.class);
        target.mHouseEt = Utils.findRequiredViewAsType(source, R.id.house_et, "field 'mHouseEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InstallOrChangeActivity target = this.target;
        // Guards against a double unbind, because the first call has already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding drops its reference to the activity and any further unbind
        // call fails the check above.
        this.target = null;

        target.compannyEt = null;
        target.selectRl = null;
        target.cardEt = null;
        target.nameEt = null;
        target.idCardEt = null;
        target.sharePhoneEt = null;
        target.confirmUpBt = null;
        target.titleBar = null;
        target.mCompannyTv = null;
        target.mGroupTv = null;
        target.mGroupEt = null;
        target.mSelect1Rl = null;
        target.mPhoneEt = null;
        target.mTypeEt = null;
        target.mTypeRl = null;
        target.mAddressRl = null;
        target.mHouseEt = null;

        // Listeners are removed through the kept views, not through the activity fields, because
        // those fields were already nulled above.
        selectRlView.setOnClickListener(null);
        selectRlView = null;
        cardEtView.setOnClickListener(null);
        cardEtView = null;
        confirmUpBtView.setOnClickListener(null);
        confirmUpBtView = null;
        select1RlView.setOnClickListener(null);
        select1RlView = null;
        typeRlView.setOnClickListener(null);
        typeRlView = null;
    }
}

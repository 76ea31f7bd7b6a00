/*
 * Connects BoundCardActivity's annotated view fields to views found under a source view, and sends
 * clicks from five of those views to onViewClicked. Each clickable view is also kept in a field of
 * its own, so that unbind can remove its listener and then null every field it set. After unbind
 * the target is null, and a second unbind throws.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class BoundCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to detect an earlier call.
   */
  private BoundCardActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the activity's own fields are cleared
   * separately.
   */
  private View selectRlView;
  private View cardEtView;
  private View confirmUpBtView;
  private View select1RlView;
  private View locationIvView;

  @UiThread
  public BoundCardActivity_ViewBinding(BoundCardActivity target) {
    // With no source given, lookups start from the window's decor view, so every id in the
    // activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoundCardActivity_ViewBinding(final BoundCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // description string names the field in that error.
    target.compannyEt = Utils.findRequiredViewAsType(source, R.id.companny_et, "field 'compannyEt'", TextView.class);
    // Clickable views are looked up once, cast into the field, remembered for unbind and then
    // given a listener. The other four clickable views repeat this pattern.
    view = Utils.findRequiredView(source, R.id.select_rl, "field 'selectRl' and method 'onViewClicked'");
    target.selectRl = Utils.castView(view, R.id.select_rl, "field 'selectRl'", RelativeLayout.class);
    selectRlView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap on a row opens one
    // dialog or screen, not two.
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
    target.mAddressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'mAddressRl'", RelativeLayout.class);
    target.mHouseEt = Utils.findRequiredViewAsType(source, R.id.house_et, "field 'mHouseEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.location_iv, "field 'mLocation_iv' and method 'onViewClicked'");
    target.mLocation_iv = Utils.castView(view, R.id.location_iv, "field 'mLocation_iv'", ImageView.class);
    locationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoundCardActivity target = this.target;
    // The null check makes a second unbind fail loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset, so the activity no longer holds view references after unbind.
    target.compannyEt = null;
    target.selectRl = null;
    target.cardEt = null;
    target.nameEt = null;
    target.idCardEt = null;
    target.confirmUpBt = null;
    target.titleBar = null;
    target.mCompannyTv = null;
    target.mGroupTv = null;
    target.mGroupEt = null;
    target.mSelect1Rl = null;
    target.mPhoneEt = null;
    target.mAddressRl = null;
    target.mHouseEt = null;
    target.mLocation_iv = null;

    // Removing each listener drops the view's reference back to the target activity before the
    // stored view itself is released.
    selectRlView.setOnClickListener(null);
    selectRlView = null;
    cardEtView.setOnClickListener(null);
    cardEtView = null;
    confirmUpBtView.setOnClickListener(null);
    confirmUpBtView = null;
    select1RlView.setOnClickListener(null);
    select1RlView = null;
    locationIvView.setOnClickListener(null);
    locationIvView = null;
  }
}

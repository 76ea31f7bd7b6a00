/*
 * Binds the views of CostInfoActivity from a root view into the activity's fields, and attaches a
 * debounced click handler on the confirm button that calls the activity's onClick. The constructor
 * resolves every id and fails immediately if a view is missing or has the wrong type. unbind()
 * undoes this by nulling each field and detaching the listener. It can run only once per instance.
 */
package com.belmevia.futurearkpersonal.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class CostInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Null here marks the bindings as already cleared.
   */
  private CostInfoActivity target;

  /**
   * Kept separately so unbind() can remove the click listener even after target.mConfirmUpBt has
   * been nulled.
   */
  private View confirmUpBtView;

  @UiThread
  public CostInfoActivity_ViewBinding(CostInfoActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set or the
    // required lookups below will throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostInfoActivity_ViewBinding(final CostInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view is not of the given
    // class. The quoted text only names the field in that error message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mCostmoneyTv = Utils.findRequiredViewAsType(source, R.id.costmoney_tv, "field 'mCostmoneyTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mAdressTv = Utils.findRequiredViewAsType(source, R.id.adress_tv, "field 'mAdressTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mClassificationTv = Utils.findRequiredViewAsType(source, R.id.classification_tv, "field 'mClassificationTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mCardCardView = Utils.findRequiredViewAsType(source, R.id.card_cardView, "field 'mCardCardView'", CardView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTv'", TextView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'mMoneyTv'", TextView.class);
    target.money_tv_deduct = Utils.findRequiredViewAsType(source, R.id.money_tv_deduct, "field 'money_tv_deduct'", TextView.class);
    // Looked up as a plain View first because the same view backs both the field and the click
    // handler. The cast to Button happens on the next line.
    view = Utils.findRequiredView(source, R.id.confirm_up_bt, "field 'mConfirmUpBt' and method 'onClick'");
    target.mConfirmUpBt = Utils.castView(view, R.id.confirm_up_bt, "field 'mConfirmUpBt'", Button.class);
    confirmUpBtView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks reaches
    // target.onClick() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRealnameTv = Utils.findRequiredViewAsType(source, R.id.realname_tv, "field 'mRealnameTv'", TextView.class);
    target.mLastTv = Utils.findRequiredViewAsType(source, R.id.last_tv, "field 'mLastTv'", TextView.class);
    target.userProtocolCoupon = Utils.findRequiredViewAsType(source, R.id.user_protocol_coupon, "field 'userProtocolCoupon'", TextView.class);
    target.mNowTv = Utils.findRequiredViewAsType(source, R.id.now_tv, "field 'mNowTv'", TextView.class);
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mUserProtocolTv = Utils.findRequiredViewAsType(source, R.id.user_protocol_tv, "field 'mUserProtocolTv'", TextView.class);
    target.mAgreementCb = Utils.findRequiredViewAsType(source, R.id.agreement_cb, "field 'mAgreementCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind() call hit the
    // IllegalStateException rather than clearing twice.
    CostInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCostmoneyTv = null;
    target.mEndTimeTv = null;
    target.mAdressTv = null;
    target.mNameTv = null;
    target.mClassificationTv = null;
    target.mTimeTv = null;
    target.mCardCardView = null;
    target.mTotalTv = null;
    target.mMoneyTv = null;
    target.money_tv_deduct = null;
    target.mConfirmUpBt = null;
    target.mRealnameTv = null;
    target.mLastTv = null;
    target.userProtocolCoupon = null;
    target.mNowTv = null;
    target.input_et = null;
    target.mRecyclerView = null;
    target.mUserProtocolTv = null;
    target.mAgreementCb = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    confirmUpBtView.setOnClickListener(null);
    confirmUpBtView = null;
  }
}

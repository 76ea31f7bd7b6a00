/*
 * Connects CostListActivity's annotated fields to views found by id and routes clicks on four of
 * those views to the activity's onClick. Each lookup goes through ButterKnife's required-view
 * helpers, which throw when a view is missing or has the wrong type and name the field in the
 * message. The clicked views are kept in fields so unbind can remove their listeners, and unbind
 * may run only once.
 */
package com.belmevia.futurearkpersonal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;

public class CostListActivity_ViewBinding implements Unbinder {
  private CostListActivity target;

  private View addNewCardTvView;
  private View needPayMoneyTvView;
  private View confirmUpBtView;
  private View nextBtView;

  @UiThread
  public CostListActivity_ViewBinding(CostListActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found
    // by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostListActivity_ViewBinding(final CostListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", ImageView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_new_card_tv, "field 'mAddNewCardTv' and method 'onClick'");
    target.mAddNewCardTv = Utils.castView(view, R.id.add_new_card_tv, "field 'mAddNewCardTv'", TextView.class);
    addNewCardTvView = view;
    // DebouncingOnClickListener drops a rapid repeat click and then forwards the clicked view, so
    // the activity's switch on its id chooses the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.need_pay_money_tv, "field 'mNeedPayMoneyTv' and method 'onClick'");
    target.mNeedPayMoneyTv = Utils.castView(view, R.id.need_pay_money_tv, "field 'mNeedPayMoneyTv'", TextView.class);
    needPayMoneyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_up_bt, "field 'mConfirmUpBt' and method 'onClick'");
    target.mConfirmUpBt = Utils.castView(view, R.id.confirm_up_bt, "field 'mConfirmUpBt'", Button.class);
    confirmUpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_bt, "field 'mNextBt' and method 'onClick'");
    target.mNextBt = Utils.castView(view, R.id.next_bt, "field 'mNextBt'", Button.class);
    nextBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CostListActivity target = this.target;
    // A second unbind finds target already cleared and throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null, so checks such as the mNextBt null test in onResume see null
    // after unbinding.
    target.mRecyclerView = null;
    target.mEmptyIcon = null;
    target.mEmptyTv = null;
    target.mAddNewCardTv = null;
    target.mTotalTv = null;
    target.mNeedPayMoneyTv = null;
    target.mConfirmUpBt = null;
    target.mNextBt = null;

    // Each listener is removed before the view reference is dropped, so those views no longer call
    // back into the activity.
    addNewCardTvView.setOnClickListener(null);
    addNewCardTvView = null;
    needPayMoneyTvView.setOnClickListener(null);
    needPayMoneyTvView = null;
    confirmUpBtView.setOnClickListener(null);
    confirmUpBtView = null;
    nextBtView.setOnClickListener(null);
    nextBtView = null;
  }
}

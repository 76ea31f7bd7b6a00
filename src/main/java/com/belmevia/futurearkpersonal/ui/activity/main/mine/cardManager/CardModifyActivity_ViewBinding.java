/*
 * Connects CardModifyActivity's annotated fields and click handler to its layout. The constructor
 * looks up each field's view in the source view, casts it to the field's type and assigns it. Four
 * views are kept and given listeners that forward clicks to the activity's onClick. unbind
 * reverses all of this: it nulls every field, removes the four listeners and refuses a second
 * call. It works only after the activity's content view is set, since lookups run against the
 * window's decor view.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine.cardManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class CardModifyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state is what marks the bindings as already cleared.
   */
  private CardModifyActivity target;

  /**
   * The four views below are kept only so that unbind can detach their click listeners.
   */
  private View chooseTvView;

  private View cancelboundBtView;

  private View confirmUpBtView;

  private View setcardRlView;

  @UiThread
  public CardModifyActivity_ViewBinding(CardModifyActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardModifyActivity_ViewBinding(final CardModifyActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception instead of leaving the field null when the id is
    // absent or the view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mClassificationTv = Utils.findRequiredViewAsType(source, R.id.classification_tv, "field 'mClassificationTv'", TextView.class);
    target.mCardidTv = Utils.findRequiredViewAsType(source, R.id.cardid_tv, "field 'mCardidTv'", TextView.class);
    target.mCardDefaultTv = Utils.findRequiredViewAsType(source, R.id.card_default_tv, "field 'mCardDefaultTv'", TextView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mRightIcon'", ImageView.class);
    // Found and cast in two steps because the same view is both stored in a field and used as a
    // click source.
    view = Utils.findRequiredView(source, R.id.choose_tv, "field 'mChooseTv' and method 'onClick'");
    target.mChooseTv = Utils.castView(view, R.id.choose_tv, "field 'mChooseTv'", TextView.class);
    chooseTvView = view;
    // The debouncing listener drops rapid repeat taps and forwards the rest to the activity's
    // single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollSc = Utils.findRequiredViewAsType(source, R.id.scroll_sc, "field 'mScrollSc'", NestedScrollView.class);
    target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mSelectIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setcard_rl, "field 'mSetcardRl' and method 'onClick'");
    target.mSetcardRl = Utils.castView(view, R.id.setcard_rl, "field 'mSetcardRl'", RelativeLayout.class);
    setcardRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelbound_bt, "field 'mCancelboundBt' and method 'onClick'");
    target.mCancelboundBt = Utils.castView(view, R.id.cancelbound_bt, "field 'mCancelboundBt'", Button.class);
    cancelboundBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_up_bt, "field 'mConfirmUpBt' and method 'onClick'");
    target.mConfirmUpBt = Utils.castView(view, R.id.confirm_up_bt, "field 'mConfirmUpBt'", Button.class);
    confirmUpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the fields can still be nulled
    // after the guard.
    CardModifyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released together with the activity.
    target.mTitleBar = null;
    target.mNameTv = null;
    target.mClassificationTv = null;
    target.mCardidTv = null;
    target.mCardDefaultTv = null;
    target.mRightIcon = null;
    target.mChooseTv = null;
    target.mScrollSc = null;
    target.mSelectIv = null;
    target.mSetcardRl = null;
    target.mCancelboundBt = null;
    target.mConfirmUpBt = null;

    // Each listener holds the target, so it is detached before the view reference is dropped.
    chooseTvView.setOnClickListener(null);
    chooseTvView = null;
    setcardRlView.setOnClickListener(null);
    setcardRlView = null;
    cancelboundBtView.setOnClickListener(null);
    cancelboundBtView = null;
    confirmUpBtView.setOnClickListener(null);
    confirmUpBtView = null;
  }
}

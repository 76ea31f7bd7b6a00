/*
 * Connects QueryCardActivity's annotated fields to the views in its layout and routes clicks on
 * the company row and on the confirm button into the activity's onClick. The constructor looks up
 * each view by id under the source view, which is the window's decor view when only the activity
 * is given. A missing or wrongly typed view makes that lookup fail. unbind undoes the work by
 * nulling the fields and detaching both listeners, and it can succeed only once per instance.
 */
package com.belmevia.futurearkpersonal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class QueryCardActivity_ViewBinding implements Unbinder {
  private QueryCardActivity target;

  /**
   * The two clickable views are kept so unbind can still remove their listeners after the
   * activity's fields are cleared.
   */
  private View selectRlView;
  private View confirmUpBtView;

  @UiThread
  public QueryCardActivity_ViewBinding(QueryCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryCardActivity_ViewBinding(final QueryCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    target.mCardLl = Utils.findRequiredViewAsType(source, R.id.card_ll, "field 'mCardLl'", LinearLayout.class);
    target.mCompannyTv = Utils.findRequiredViewAsType(source, R.id.companny_tv, "field 'mCompannyTv'", TextView.class);
    target.mCompannyEt = Utils.findRequiredViewAsType(source, R.id.companny_et, "field 'mCompannyEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_rl, "field 'mSelectRl' and method 'onClick'");
    target.mSelectRl = Utils.castView(view, R.id.select_rl, "field 'mSelectRl'", RelativeLayout.class);
    selectRlView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not open two selection screens or send two queries.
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

  @Override
  @CallSuper
  public void unbind() {
    QueryCardActivity target = this.target;
    // target doubles as the bound flag: the first call clears it, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNameEt = null;
    target.mCardLl = null;
    target.mCompannyTv = null;
    target.mCompannyEt = null;
    target.mSelectRl = null;
    target.mConfirmUpBt = null;

    selectRlView.setOnClickListener(null);
    selectRlView = null;
    confirmUpBtView.setOnClickListener(null);
    confirmUpBtView = null;
  }
}

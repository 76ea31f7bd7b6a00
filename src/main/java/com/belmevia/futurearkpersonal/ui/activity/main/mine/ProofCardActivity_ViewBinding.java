/*
 * Binds ProofCardActivity's views by id and routes clicks on its two rows to target.onClick;
 * unbind undoes every step. The one-argument constructor looks views up from the activity's decor
 * view, and the two-argument one from a given root. Each required view throws if it is missing or
 * of the wrong type, and the message names the field.
 */
package com.belmevia.futurearkpersonal.ui.activity.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;
import com.belmevia.futurearkpersonal.weight.titles.TitleBar;

public class ProofCardActivity_ViewBinding implements Unbinder {
  private ProofCardActivity target;

  /**
   * The clickable views are kept so unbind can clear their listeners after the target's fields are
   * nulled.
   */
  private View proofCardLlView;

  private View proofRoomLlView;

  @UiThread
  public ProofCardActivity_ViewBinding(ProofCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofCardActivity_ViewBinding(final ProofCardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mProofCardTv = Utils.findRequiredViewAsType(source, R.id.proof_card_tv, "field 'mProofCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.proof_card_ll, "field 'mProofCardLl' and method 'onClick'");
    target.mProofCardLl = Utils.castView(view, R.id.proof_card_ll, "field 'mProofCardLl'", LinearLayout.class);
    proofCardLlView = view;
    // DebouncingOnClickListener ignores a repeat click that comes before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProofRoomTv = Utils.findRequiredViewAsType(source, R.id.proof_room_tv, "field 'mProofRoomTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.proof_room_ll, "field 'mProofRoomLl' and method 'onClick'");
    target.mProofRoomLl = Utils.castView(view, R.id.proof_room_ll, "field 'mProofRoomLl'", LinearLayout.class);
    proofRoomLlView = view;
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
    ProofCardActivity target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mProofCardTv = null;
    target.mProofCardLl = null;
    target.mProofRoomTv = null;
    target.mProofRoomLl = null;

    // Removing the listeners drops their reference to the target, so the views no longer hold the
    // activity after unbind.
    proofCardLlView.setOnClickListener(null);
    proofCardLlView = null;
    proofRoomLlView.setOnClickListener(null);
    proofRoomLlView = null;
  }
}

/*
 * Wires a ProgressAdapter.ViewHolder to its row. The constructor finds each required child of the
 * row view by id and stores it in the holder's fields, and `unbind` clears those fields again. The
 * holder calls `ButterKnife.bind` before any bind touches its fields.
 */
package com.belmevia.futurearkpersonal.adapter.main.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;

public class ProgressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; `unbind` clears it to mark the bindings as released.
   */
  private ProgressAdapter.ViewHolder target;

  @UiThread
  public ProgressAdapter$ViewHolder_ViewBinding(ProgressAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or has the wrong view type. The quoted field
    // name appears in that error message.
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'mAddressTv'", TextView.class);
    target.mStatus_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'mStatus_tv'", TextView.class);
    target.mMetergasnum_tv = Utils.findRequiredViewAsType(source, R.id.metergasnum_tv, "field 'mMetergasnum_tv'", TextView.class);
    target.item_rl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'item_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressAdapter.ViewHolder target = this.target;
    // A second `unbind` throws, because the first one cleared the target before nulling the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mTypeTv = null;
    target.mNameTv = null;
    target.mPhoneTv = null;
    target.mTimeTv = null;
    target.mAddressTv = null;
    target.mStatus_tv = null;
    target.mMetergasnum_tv = null;
    target.item_rl = null;
  }
}

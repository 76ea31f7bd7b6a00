/*
 * Connects SuccessInfoActivity's image, message and two text buttons to their views by id and
 * sends taps on go back and see order to the activity's onClick. Without an explicit source view,
 * the lookup starts at the window's decor view. A missing view, or one of the wrong type, makes
 * the lookup fail. unbind clears every field, detaches both click listeners and throws if it is
 * called again.
 */
package com.belmevia.futurearkpersonal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevia.futurearkpersonal.R;

public class SuccessInfoActivity_ViewBinding implements Unbinder {
  private SuccessInfoActivity target;

  /**
   * These hold the clickable views so unbind can remove their listeners even after the activity's
   * fields have been nulled.
   */
  private View gobackTvView;
  private View seeorderTvView;

  @UiThread
  public SuccessInfoActivity_ViewBinding(SuccessInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessInfoActivity_ViewBinding(final SuccessInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", ImageView.class);
    target.mSucessTv = Utils.findRequiredViewAsType(source, R.id.sucess_tv, "field 'mSucessTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goback_tv, "field 'mGobackTv' and method 'onClick'");
    target.mGobackTv = Utils.castView(view, R.id.goback_tv, "field 'mGobackTv'", TextView.class);
    gobackTvView = view;
    // The debouncing listener drops rapid repeat taps, so setResult and finish are not triggered
    // twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seeorder_tv, "field 'mSeeorderTv' and method 'onClick'");
    target.mSeeorderTv = Utils.castView(view, R.id.seeorder_tv, "field 'mSeeorderTv'", TextView.class);
    seeorderTvView = view;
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
    SuccessInfoActivity target = this.target;
    // The first unbind nulls target, so a second call fails here before it can touch the fields it
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIv = null;
    target.mSucessTv = null;
    target.mGobackTv = null;
    target.mSeeorderTv = null;

    gobackTvView.setOnClickListener(null);
    gobackTvView = null;
    seeorderTvView.setOnClickListener(null);
    seeorderTvView = null;
  }
}

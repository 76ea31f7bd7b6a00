/*
 * Connects HomePageFragment's fields to the views of its inflated layout and routes clicks on four
 * of them to the fragment's onClick. The constructor fills every field from the source view and
 * throws an exception naming the field when an id is missing or a view has the wrong type. The
 * four clickable views are also kept here so unbind can detach their listeners. unbind clears the
 * target's fields and may run only once; a second call throws IllegalStateException.
 */
package com.belmevia.futurearkpersonal.ui.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belmevia.futurearkpersonal.R;
import com.youth.banner.Banner;

/**
 * One instance per binding; it holds the fragment in target until unbind.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners, because the fragment's own
   * fields are nulled before that step.
   */
  private View wdzdLlView;
  private View yqfxLlView;
  private View bzyhqLlView;
  private View gocostRlView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it in one step; the quoted text only
    // names the field in the error thrown on failure.
    target.mKfLl = Utils.findRequiredViewAsType(source, R.id.kf_ll, "field 'mKfLl'", LinearLayout.class);
    target.mXxLl = Utils.findRequiredViewAsType(source, R.id.xx_ll, "field 'mXxLl'", LinearLayout.class);
    target.mSysLl = Utils.findRequiredViewAsType(source, R.id.sys_ll, "field 'mSysLl'", LinearLayout.class);
    target.mName1Tv = Utils.findRequiredViewAsType(source, R.id.name1_tv, "field 'mName1Tv'", TextView.class);
    target.mYeTv = Utils.findRequiredViewAsType(source, R.id.ye_tv, "field 'mYeTv'", TextView.class);
    target.mMoney1Tv = Utils.findRequiredViewAsType(source, R.id.money1_tv, "field 'mMoney1Tv'", TextView.class);
    target.mCanuseTv = Utils.findRequiredViewAsType(source, R.id.canuse_tv, "field 'mCanuseTv'", TextView.class);
    target.mInfoRl = Utils.findRequiredViewAsType(source, R.id.info_rl, "field 'mInfoRl'", RelativeLayout.class);
    target.mLineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'mLineTv'", TextView.class);
    target.mDw2Iv = Utils.findRequiredViewAsType(source, R.id.dw2_iv, "field 'mDw2Iv'", ImageView.class);
    target.mName2Tv = Utils.findRequiredViewAsType(source, R.id.name2_tv, "field 'mName2Tv'", TextView.class);
    target.mYe2Tv = Utils.findRequiredViewAsType(source, R.id.ye2_tv, "field 'mYe2Tv'", TextView.class);
    target.mMoney2Tv = Utils.findRequiredViewAsType(source, R.id.money2_tv, "field 'mMoney2Tv'", TextView.class);
    target.mCanuse2Tv = Utils.findRequiredViewAsType(source, R.id.canuse2_tv, "field 'mCanuse2Tv'", TextView.class);
    target.mInfo2Rl = Utils.findRequiredViewAsType(source, R.id.info2_rl, "field 'mInfo2Rl'", RelativeLayout.class);
    // Views with a click handler are fetched with findRequiredView first, so the same View object
    // can be cast into the field, given a listener and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.wdzd_ll, "field 'mWdzdLl' and method 'onClick'");
    target.mWdzdLl = Utils.castView(view, R.id.wdzd_ll, "field 'mWdzdLl'", LinearLayout.class);
    wdzdLlView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has run
    // on the main thread, so a quick double tap calls onClick once; the fragment receives the
    // clicked view and must tell the four ids apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yqfx_ll, "field 'mYqfxLl' and method 'onClick'");
    target.mYqfxLl = Utils.castView(view, R.id.yqfx_ll, "field 'mYqfxLl'", LinearLayout.class);
    yqfxLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bzyhq_ll, "field 'mBzyhqLl' and method 'onClick'");
    target.mBzyhqLl = Utils.castView(view, R.id.bzyhq_ll, "field 'mBzyhqLl'", LinearLayout.class);
    bzyhqLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserTv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'mUserTv'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mNoInsideNoticeTips = Utils.findRequiredViewAsType(source, R.id.no_inside_notice_tips, "field 'mNoInsideNoticeTips'", TextView.class);
    target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'mTitleLl'", LinearLayout.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'mLocationTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mBanner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'mBanner2'", Banner.class);
    target.mInsideNoticeRecycler = Utils.findRequiredViewAsType(source, R.id.inside_notice_recycler, "field 'mInsideNoticeRecycler'", RecyclerView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.NestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
    target.mHznameTv = Utils.findRequiredViewAsType(source, R.id.hzname_tv, "field 'mHznameTv'", TextView.class);
    target.mFirstRl = Utils.findRequiredViewAsType(source, R.id.first_rl, "field 'mFirstRl'", LinearLayout.class);
    target.mCardTv = Utils.findRequiredViewAsType(source, R.id.card_tv, "field 'mCardTv'", TextView.class);
    target.mTwoRl = Utils.findRequiredViewAsType(source, R.id.two_rl, "field 'mTwoRl'", LinearLayout.class);
    target.mGocostIv = Utils.findRequiredViewAsType(source, R.id.gocost_iv, "field 'mGocostIv'", ImageView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gocost_rl, "field 'mGocostRl' and method 'onClick'");
    target.mGocostRl = Utils.castView(view, R.id.gocost_rl, "field 'mGocostRl'", RelativeLayout.class);
    gocostRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFhyeTv = Utils.findRequiredViewAsType(source, R.id.fhye_tv, "field 'mFhyeTv'", TextView.class);
    target.mFhmoney1Tv = Utils.findRequiredViewAsType(source, R.id.fhmoney1_tv, "field 'mFhmoney1Tv'", TextView.class);
    target.mYeTvLast = Utils.findRequiredViewAsType(source, R.id.ye_tv_last, "field 'mYeTvLast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is cleared, so the lines below can still reach
    // the fragment.
    HomePageFragment target = this.target;
    // A null target means unbind already ran; a repeated call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer references views of the old layout.
    target.mKfLl = null;
    target.mXxLl = null;
    target.mSysLl = null;
    target.mName1Tv = null;
    target.mYeTv = null;
    target.mMoney1Tv = null;
    target.mCanuseTv = null;
    target.mInfoRl = null;
    target.mLineTv = null;
    target.mDw2Iv = null;
    target.mName2Tv = null;
    target.mYe2Tv = null;
    target.mMoney2Tv = null;
    target.mCanuse2Tv = null;
    target.mInfo2Rl = null;
    target.mWdzdLl = null;
    target.mYqfxLl = null;
    target.mBzyhqLl = null;
    target.mUserTv = null;
    target.mRefreshLayout = null;
    target.mNoInsideNoticeTips = null;
    target.mTitleLl = null;
    target.mLocationTv = null;
    target.mRecyclerView = null;
    target.mBanner = null;
    target.mBanner2 = null;
    target.mInsideNoticeRecycler = null;
    target.mNestedScrollView = null;
    target.mTitleRl = null;
    target.mHznameTv = null;
    target.mFirstRl = null;
    target.mCardTv = null;
    target.mTwoRl = null;
    target.mGocostIv = null;
    target.mTypeTv = null;
    target.mGocostRl = null;
    target.mFhyeTv = null;
    target.mFhmoney1Tv = null;
    target.mYeTvLast = null;

    // Listener removal uses the saved views, since the fragment's fields were just cleared; each
    // saved reference is then dropped.
    wdzdLlView.setOnClickListener(null);
    wdzdLlView = null;
    yqfxLlView.setOnClickListener(null);
    yqfxLlView = null;
    bzyhqLlView.setOnClickListener(null);
    bzyhqLlView = null;
    gocostRlView.setOnClickListener(null);
    gocostRlView = null;
  }
}

/*
 * Binds the indicator, pager and refresh views of InformationFragment by id, and unbind sets them
 * back to null. ButterKnife.bind in onCreateView creates this binding, so the fields are set
 * before init and setFragments use them.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.custom.CustomSwipeToRefresh;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'", CustomSwipeToRefresh.class);
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    // Unbinding twice throws; the first call drops the target reference and clears each field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
    target.swipeToRefresh = null;
  }
}

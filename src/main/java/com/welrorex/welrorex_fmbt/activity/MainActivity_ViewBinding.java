/*
 * Binds MainActivity's two views. The constructor looks up R.id.tab_layout and R.id.mainViewPager
 * in the given view tree (the decor view by default) and stores them as tabLayout and viewPager,
 * failing if a view is missing or of the wrong type. unbind nulls both fields and the target, and
 * a second call throws IllegalStateException.
 */
package com.welrorex.welrorex_fmbt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.custom.NonSwipeAbleViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'viewPager'", NonSwipeAbleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}

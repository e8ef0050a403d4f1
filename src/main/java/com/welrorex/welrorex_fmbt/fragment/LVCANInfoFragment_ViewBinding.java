/*
 * Binds the list view of LVCANInfoFragment by id, and unbind sets it back to null.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class LVCANInfoFragment_ViewBinding implements Unbinder {
  private LVCANInfoFragment target;

  @UiThread
  public LVCANInfoFragment_ViewBinding(LVCANInfoFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks the id or the view is not a RecyclerView.
    target.rv_lvcan = Utils.findRequiredViewAsType(source, R.id.lvcan_list, "field 'rv_lvcan'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LVCANInfoFragment target = this.target;
    // A second unbind throws; clearing target drops the link to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_lvcan = null;
  }
}

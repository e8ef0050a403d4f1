/*
 * Binds the two views of IOInfoFragment from its inflated layout, and unbind sets both fields back
 * to null.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class IOInfoFragment_ViewBinding implements Unbinder {
  private IOInfoFragment target;

  @UiThread
  public IOInfoFragment_ViewBinding(IOInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.io_info_recycler, "field 'recyclerView'", RecyclerView.class);
    target.no_info = Utils.findRequiredViewAsType(source, R.id.io_no_info_message, "field 'no_info'", TextView.class);
  }

  @Override
  public void unbind() {
    IOInfoFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.no_info = null;
  }
}

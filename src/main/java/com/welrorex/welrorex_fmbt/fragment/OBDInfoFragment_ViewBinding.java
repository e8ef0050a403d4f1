/*
 * Binds the list view of OBDInfoFragment by id, and unbind sets it back to null.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class OBDInfoFragment_ViewBinding implements Unbinder {
  private OBDInfoFragment target;

  @UiThread
  public OBDInfoFragment_ViewBinding(OBDInfoFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a RecyclerView.
    target.rv_obd = Utils.findRequiredViewAsType(source, R.id.obd_recycler_view, "field 'rv_obd'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OBDInfoFragment target = this.target;
    // A second unbind throws; the target reference is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_obd = null;
  }
}

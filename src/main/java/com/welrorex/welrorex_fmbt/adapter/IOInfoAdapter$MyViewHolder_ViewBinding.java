/*
 * Binds an IOInfoAdapter row holder to its row layout: the constructor looks up the required key
 * and value text views in the row and stores them on the holder, and unbind clears both again.
 */
package com.welrorex.welrorex_fmbt.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class IOInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private IOInfoAdapter.MyViewHolder target;

  public IOInfoAdapter$MyViewHolder_ViewBinding(IOInfoAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.key = Utils.findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    IOInfoAdapter.MyViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.key = null;
    target.value = null;
  }
}

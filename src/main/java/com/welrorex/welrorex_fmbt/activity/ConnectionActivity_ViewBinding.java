/*
 * Binds ConnectionActivity's annotated view fields to views found by id and wires the cancel
 * button to cancelConnection, following ButterKnife's Unbinder contract. The constructor fills
 * each field, and unbind clears the same fields and the click listener. unbind may run only once.
 */
package com.welrorex.welrorex_fmbt.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;
import com.tuyenmonkey.mkloader.MKLoader;

public class ConnectionActivity_ViewBinding implements Unbinder {
  private ConnectionActivity target;

  private View cancelButtonView;

  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionActivity_ViewBinding(final ConnectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.pairedRecyclerView = Utils.findRequiredViewAsType(source, R.id.paired, "field 'pairedRecyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress'", MKLoader.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", TextView.class);
    target.connection_progress = Utils.findRequiredViewAsType(source, R.id.connection_indication, "field 'connection_progress'", MKLoader.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progressBarHolder, "field 'progress_layout'", FrameLayout.class);
    target.progress_text = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progress_text'", TextView.class);
    target.progress_image = Utils.findRequiredViewAsType(source, R.id.progress_image, "field 'progress_image'", ImageView.class);
    target.viewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewGroup'", ViewGroup.class);
    // The cancel button is looked up once, cast for the field and kept so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancel_button' and method 'cancelConnection'");
    target.cancel_button = Utils.castView(view, R.id.cancel_button, "field 'cancel_button'", Button.class);
    cancelButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls cancelConnection once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelConnection();
      }
    });
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pairedRecyclerView = null;
    target.progress = null;
    target.scan = null;
    target.connection_progress = null;
    target.progress_layout = null;
    target.progress_text = null;
    target.progress_image = null;
    target.viewGroup = null;
    target.cancel_button = null;
    target.loadingText = null;

    // Removing the listener keeps the view from holding the activity after unbinding.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

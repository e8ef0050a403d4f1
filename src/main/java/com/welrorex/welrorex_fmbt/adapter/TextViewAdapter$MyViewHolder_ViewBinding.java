/*
 * Binds a TextViewAdapter row holder: it finds the required text view, stores it on the holder and
 * routes its clicks to the holder's onClick; unbind clears the field and detaches the listener.
 */
package com.welrorex.welrorex_fmbt.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class TextViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TextViewAdapter.MyViewHolder target;

  private View textViewSource;

  public TextViewAdapter$MyViewHolder_ViewBinding(final TextViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.textView = Utils.castView(view = Utils.findRequiredView(source, R.id.textView, "field 'textView' and method 'onClick'"), R.id.textView, "field 'textView'", TextView.class);
    textViewSource = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    TextViewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    // The source view is kept only so its click listener can be removed here.
    textViewSource.setOnClickListener(null);
    textViewSource = null;
  }
}

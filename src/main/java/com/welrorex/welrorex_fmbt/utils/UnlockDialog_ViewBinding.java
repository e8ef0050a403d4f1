/*
 * Binds UnlockDialog's input, code and ok fields to views found under a source view. It attaches a
 * text watcher that calls checkInput and debounced click listeners for onClickOk, onClickCopy and
 * onClickCancel. The view references are kept so unbind can detach each listener and null every
 * bound field. A second unbind throws.
 */
package com.welrorex.welrorex_fmbt.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class UnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as released.
   */
  private UnlockDialog target;

  private View inputView;

  private TextWatcher inputTextWatcher;

  private View okView;

  private View copyView;

  private View cancelView;

  @UiThread
  public UnlockDialog_ViewBinding(final UnlockDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.input, "field 'input' and method 'checkInput'");
    target.input = Utils.castView(view, R.id.input, "field 'input'", EditText.class);
    inputView = view;
    // Only onTextChanged forwards to checkInput, so it runs on every edit.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkInput();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.key_ok, "field 'ok' and method 'onClickOk'");
    target.ok = Utils.castView(view, R.id.key_ok, "field 'ok'", Button.class);
    okView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a quick double tap on OK calls onClickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    // The copy and cancel views are looked up only to attach listeners; no dialog field receives
    // them.
    view = Utils.findRequiredView(source, R.id.copy, "method 'onClickCopy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.key_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockDialog target = this.target;
    // A repeated call fails here instead of reaching the already cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.code = null;
    target.ok = null;

    ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    inputView = null;
    okView.setOnClickListener(null);
    okView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

/*
 * Connects a ConfigurationFragment to its inflated layout. The constructor looks up each required
 * view by id and assigns it to the fragment's fields. It also attaches a TextWatcher to five
 * EditText fields, so every edit calls the fragment's validateInput. Each watcher is kept next to
 * its view so unbind can detach exactly those listeners later. unbind is meant to run once after
 * construction: it clears the fragment's view fields, removes the five watchers, and throws if
 * called a second time.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;

/**
 * One binding object exists per inflated view, and it holds the fragment only between construction
 * and unbind.
 */
public class ConfigurationFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared, and unbind checks
   * for that.
   */
  private ConfigurationFragment target;

  /**
   * Each view and watcher pair is stored because removeTextChangedListener needs the identical
   * watcher instance that was added.
   */
  private View apnView;
  private TextWatcher apnTextWatcher;
  private View usernameView;
  private TextWatcher usernameTextWatcher;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View domainView;
  private TextWatcher domainTextWatcher;
  private View portView;
  private TextWatcher portTextWatcher;

  @UiThread
  public ConfigurationFragment_ViewBinding(final ConfigurationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent from the layout or has another type; the
    // quoted string names the field in that failure message.
    target.apn_context = Utils.findRequiredViewAsType(source, R.id.apn_status, "field 'apn_context'", SwitchCompat.class);
    // The view is looked up once as a plain View and then cast, so the same reference serves both
    // the fragment field and the listener registration below.
    view = Utils.findRequiredView(source, R.id.apn_value, "field 'apn' and method 'validateInput'");
    target.apn = Utils.castView(view, R.id.apn_value, "field 'apn'", EditText.class);
    apnView = view;
    apnTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateInput();
      }
    };
    ((TextView) view).addTextChangedListener(apnTextWatcher);
    // Same pattern as the apn field: username, password, domain and port each get their own
    // watcher instance, and all of them call validateInput.
    view = Utils.findRequiredView(source, R.id.username_value, "field 'username' and method 'validateInput'");
    target.username = Utils.castView(view, R.id.username_value, "field 'username'", EditText.class);
    usernameView = view;
    usernameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateInput();
      }
    };
    ((TextView) view).addTextChangedListener(usernameTextWatcher);
    view = Utils.findRequiredView(source, R.id.password_value, "field 'password' and method 'validateInput'");
    target.password = Utils.castView(view, R.id.password_value, "field 'password'", EditText.class);
    passwordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateInput();
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.server_domain_value, "field 'domain' and method 'validateInput'");
    target.domain = Utils.castView(view, R.id.server_domain_value, "field 'domain'", EditText.class);
    domainView = view;
    domainTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateInput();
      }
    };
    ((TextView) view).addTextChangedListener(domainTextWatcher);
    view = Utils.findRequiredView(source, R.id.port_value, "field 'port' and method 'validateInput'");
    target.port = Utils.castView(view, R.id.port_value, "field 'port'", EditText.class);
    portView = view;
    portTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.validateInput();
      }
    };
    ((TextView) view).addTextChangedListener(portTextWatcher);
    // The remaining views are bound without listeners.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.protocol_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.fabProgressCircle = Utils.findRequiredViewAsType(source, R.id.fab_layout, "field 'fabProgressCircle'", FABProgressCircle.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.config_swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fakeView = Utils.findRequiredViewAsType(source, R.id.fakeView, "field 'fakeView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ConfigurationFragment target = this.target;
    // A second call throws instead of passing silently, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view hierarchy being torn down.
    target.apn_context = null;
    target.apn = null;
    target.username = null;
    target.password = null;
    target.domain = null;
    target.port = null;
    target.radioGroup = null;
    target.fabProgressCircle = null;
    target.fab = null;
    target.swipeRefreshLayout = null;
    target.fakeView = null;

    ((TextView) apnView).removeTextChangedListener(apnTextWatcher);
    apnTextWatcher = null;
    apnView = null;
    ((TextView) usernameView).removeTextChangedListener(usernameTextWatcher);
    usernameTextWatcher = null;
    usernameView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    ((TextView) domainView).removeTextChangedListener(domainTextWatcher);
    domainTextWatcher = null;
    domainView = null;
    ((TextView) portView).removeTextChangedListener(portTextWatcher);
    portTextWatcher = null;
    portView = null;
  }
}

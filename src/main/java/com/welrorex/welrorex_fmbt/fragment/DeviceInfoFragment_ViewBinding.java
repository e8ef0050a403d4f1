/*
 * Connects DeviceInfoFragment's fields to its layout. Clicks on the export row and the back button
 * are routed to onExportClick and onBackClick through debouncing listeners. The views of those two
 * clickable items are stored so unbind can remove their listeners after nulling the fragment's
 * fields, and a second unbind throws.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class DeviceInfoFragment_ViewBinding implements Unbinder {
  private DeviceInfoFragment target;

  /**
   * Stored so unbind can clear the click listeners even after the fragment fields are nulled.
   */
  private View exportHtmlView;
  private View backButtonView;

  @UiThread
  public DeviceInfoFragment_ViewBinding(final DeviceInfoFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once as a View so the same reference serves as the field value and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.export_html, "field 'export' and method 'onExportClick'");
    target.export = Utils.castView(view, R.id.export_html, "field 'export'", LinearLayout.class);
    exportHtmlView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap does
    // not start the permission flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'name'", TextView.class);
    target.fw_version = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'fw_version'", TextView.class);
    target.imei = Utils.findRequiredViewAsType(source, R.id.device_imei, "field 'imei'", TextView.class);
    target.sd_storage = Utils.findRequiredViewAsType(source, R.id.sd_storage, "field 'sd_storage'", TextView.class);
    target.device_uptime = Utils.findRequiredViewAsType(source, R.id.device_uptime, "field 'device_uptime'", TextView.class);
    target.last_start_time = Utils.findRequiredViewAsType(source, R.id.last_start_time, "field 'last_start_time'", TextView.class);
    target.rtc_time = Utils.findRequiredViewAsType(source, R.id.rtc_time, "field 'rtc_time'", TextView.class);
    target.power_voltage = Utils.findRequiredViewAsType(source, R.id.power_voltage, "field 'power_voltage'", TextView.class);
    // The battery views are bound unconditionally; onCreateView hides them afterwards when the
    // device has no battery.
    target.battery = Utils.findRequiredViewAsType(source, R.id.battery_voltage, "field 'battery'", TextView.class);
    target.battery_status = Utils.findRequiredViewAsType(source, R.id.battery_status, "field 'battery_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'back' and method 'onBackClick'");
    target.back = Utils.castView(view, R.id.back_button, "field 'back'", ImageView.class);
    backButtonView = view;
    // A debounced tap opens the disconnect confirmation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoFragment target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.export = null;
    target.name = null;
    target.fw_version = null;
    target.imei = null;
    target.sd_storage = null;
    target.device_uptime = null;
    target.last_start_time = null;
    target.rtc_time = null;
    target.power_voltage = null;
    target.battery = null;
    target.battery_status = null;
    target.back = null;
    target.imageView = null;

    // Listeners are detached through the stored views, because the fragment fields were nulled
    // above.
    exportHtmlView.setOnClickListener(null);
    exportHtmlView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}

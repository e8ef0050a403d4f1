/*
 * Connects GSMInfoFragment's twenty-three view fields (text views, four reset buttons and the
 * socket 1 row) to an inflated layout and detaches them again. The constructor assigns each field
 * from source by id. unbind nulls every field and throws if it is called a second time.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;

public class GSMInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which uses null to mark the bindings as
   * already cleared.
   */
  private GSMInfoFragment target;

  /**
   * Every id must exist in source with the stated type, or findRequiredViewAsType throws with the
   * quoted field label in its message.
   */
  public GSMInfoFragment_ViewBinding(GSMInfoFragment target, View source) {
    this.target = target;

    target.modem_status = Utils.findRequiredViewAsType(source, R.id.modem_status, "field 'modem_status'", TextView.class);
    // Here the field and id names differ: R.id.sim fills sim_status and R.id.gprs fills
    // gprs_status.
    target.sim_status = Utils.findRequiredViewAsType(source, R.id.sim, "field 'sim_status'", TextView.class);
    target.gprs_status = Utils.findRequiredViewAsType(source, R.id.gprs, "field 'gprs_status'", TextView.class);
    target.actual_operator_code = Utils.findRequiredViewAsType(source, R.id.actual_operator_code, "field 'actual_operator_code'", TextView.class);
    target.signal = Utils.findRequiredViewAsType(source, R.id.signal, "field 'signal'", TextView.class);
    target.last_sent_record = Utils.findRequiredViewAsType(source, R.id.last_sent_record, "field 'last_sent_record'", TextView.class);
    target.last_server_responce = Utils.findRequiredViewAsType(source, R.id.last_server_responce, "field 'last_server_responce'", TextView.class);
    // R.id.records_sent fills records_count, the view that populateView writes the
    // record_sent_count value to.
    target.records_count = Utils.findRequiredViewAsType(source, R.id.records_sent, "field 'records_count'", TextView.class);
    // The id spelled gprs_trafic_sent_data fills gprs_sent, while the received and total ids use
    // the other spelling.
    target.gprs_sent = Utils.findRequiredViewAsType(source, R.id.gprs_trafic_sent_data, "field 'gprs_sent'", TextView.class);
    target.gprs_received = Utils.findRequiredViewAsType(source, R.id.gprs_traffic_received_data, "field 'gprs_received'", TextView.class);
    target.gprs_total = Utils.findRequiredViewAsType(source, R.id.gprs_traffic_total_data, "field 'gprs_total'", TextView.class);
    target.sms_sent = Utils.findRequiredViewAsType(source, R.id.sms_count_sent, "field 'sms_sent'", TextView.class);
    target.sms_received = Utils.findRequiredViewAsType(source, R.id.sms_count_received, "field 'sms_received'", TextView.class);
    target.sms_total = Utils.findRequiredViewAsType(source, R.id.sms_count_total, "field 'sms_total'", TextView.class);
    target.socket_type = Utils.findRequiredViewAsType(source, R.id.socket_type, "field 'socket_type'", TextView.class);
    target.socket_info = Utils.findRequiredViewAsType(source, R.id.socket_info, "field 'socket_info'", TextView.class);
    // These are the four reset buttons; GSMInfoFragment.onClick tells them apart by these same
    // ids.
    target.gprs_sent_btn = Utils.findRequiredViewAsType(source, R.id.gprs_traffic_sent_reset, "field 'gprs_sent_btn'", ImageButton.class);
    target.gprs_received_btn = Utils.findRequiredViewAsType(source, R.id.gprs_traffic_received_reset, "field 'gprs_received_btn'", ImageButton.class);
    target.sms_sent_btn = Utils.findRequiredViewAsType(source, R.id.sms_count_sent_reset, "field 'sms_sent_btn'", ImageButton.class);
    target.sms_received_btn = Utils.findRequiredViewAsType(source, R.id.sms_count_received_reset, "field 'sms_received_btn'", ImageButton.class);
    // sock1_layout is the whole row that populateView shows or hides for socket 1.
    target.sock1_layout = Utils.findRequiredViewAsType(source, R.id.sock1_layout, "field 'sock1_layout'", LinearLayout.class);
    target.socket_type1 = Utils.findRequiredViewAsType(source, R.id.socket_type1, "field 'socket_type1'", TextView.class);
    target.socket_info1 = Utils.findRequiredViewAsType(source, R.id.socket_info1, "field 'socket_info1'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException because the first set target to null. Afterwards
   * every bound field of the fragment, the buttons included, is null.
   */
  @Override
  public void unbind() {
    GSMInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modem_status = null;
    target.sim_status = null;
    target.gprs_status = null;
    target.actual_operator_code = null;
    target.signal = null;
    target.last_sent_record = null;
    target.last_server_responce = null;
    target.records_count = null;
    target.gprs_sent = null;
    target.gprs_received = null;
    target.gprs_total = null;
    target.sms_sent = null;
    target.sms_received = null;
    target.sms_total = null;
    target.socket_type = null;
    target.socket_info = null;
    target.gprs_sent_btn = null;
    target.gprs_received_btn = null;
    target.sms_sent_btn = null;
    target.sms_received_btn = null;
    target.sock1_layout = null;
    target.socket_type1 = null;
    target.socket_info1 = null;
  }
}

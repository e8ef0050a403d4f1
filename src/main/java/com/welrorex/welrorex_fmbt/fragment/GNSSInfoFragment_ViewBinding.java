/*
 * Connects GNSSInfoFragment's view fields to the views of an inflated layout and later detaches
 * them. The constructor finds each id in source and assigns the result to the matching
 * package-private field. unbind nulls every field and may succeed only once per binding.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrorex.welrorex_fmbt.R;
import com.google.android.gms.maps.MapView;

public class GNSSInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which uses null to mark the bindings as
   * already cleared.
   */
  private GNSSInfoFragment target;

  /**
   * source must contain every listed id with the stated view type, or findRequiredViewAsType
   * throws with the quoted field label in its message. Most ids match their field names, but
   * R.id.module_status fills module and R.id.map fills mapView.
   */
  public GNSSInfoFragment_ViewBinding(GNSSInfoFragment target, View source) {
    this.target = target;

    target.module = Utils.findRequiredViewAsType(source, R.id.module_status, "field 'module'", TextView.class);
    target.gnss_packets = Utils.findRequiredViewAsType(source, R.id.gnss_packets, "field 'gnss_packets'", TextView.class);
    target.fix_status = Utils.findRequiredViewAsType(source, R.id.fix_status, "field 'fix_status'", TextView.class);
    target.fix_time = Utils.findRequiredViewAsType(source, R.id.fix_time, "field 'fix_time'", TextView.class);
    target.latitude = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextView.class);
    target.longitude = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextView.class);
    target.altitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'altitude'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.hdop = Utils.findRequiredViewAsType(source, R.id.hdop, "field 'hdop'", TextView.class);
    target.pdop = Utils.findRequiredViewAsType(source, R.id.pdop, "field 'pdop'", TextView.class);
    target.angle = Utils.findRequiredViewAsType(source, R.id.angle, "field 'angle'", TextView.class);
    target.gps = Utils.findRequiredViewAsType(source, R.id.gps, "field 'gps'", TextView.class);
    target.glonass = Utils.findRequiredViewAsType(source, R.id.glonass, "field 'glonass'", TextView.class);
    target.galileo = Utils.findRequiredViewAsType(source, R.id.galileo, "field 'galileo'", TextView.class);
    target.beidou = Utils.findRequiredViewAsType(source, R.id.beidou, "field 'beidou'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.in_use = Utils.findRequiredViewAsType(source, R.id.in_use, "field 'in_use'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  /**
   * A second call throws IllegalStateException because the first set target to null. Afterwards
   * every bound view field of the fragment is null, so the fragment keeps no references to the old
   * views.
   */
  @Override
  public void unbind() {
    GNSSInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.module = null;
    target.gnss_packets = null;
    target.fix_status = null;
    target.fix_time = null;
    target.latitude = null;
    target.longitude = null;
    target.altitude = null;
    target.speed = null;
    target.hdop = null;
    target.pdop = null;
    target.angle = null;
    target.gps = null;
    target.glonass = null;
    target.galileo = null;
    target.beidou = null;
    target.total = null;
    target.in_use = null;
    target.mapView = null;
  }
}

/*
 * Shows satellite positioning status: text fields are filled from the map DataProvider returns for
 * TYPE_GNSS, and a GoogleMap marker sits at the reported latitude and longitude. The data is read
 * at three points: once after the view is created, once when the map becomes ready, and again on
 * each "dataGNSSInfo" broadcast while the fragment is resumed. The receiver runs on a private
 * HandlerThread, so populateView moves to the UI thread before touching any view, then calls
 * populateMap. populateMap acts only after onMapReady has stored mMap and created marker. The
 * fragment's lifecycle callbacks are each forwarded to mapView, as MapView requires.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GNSSInfoFragment extends Fragment implements OnMapReadyCallback {

	@BindView(R.id.module_status)
	TextView module;
	@BindView(R.id.gnss_packets)
	TextView gnss_packets;
	@BindView(R.id.fix_status)
	TextView fix_status;
	@BindView(R.id.fix_time)
	TextView fix_time;
	@BindView(R.id.latitude)
	TextView latitude;
	@BindView(R.id.longitude)
	TextView longitude;
	@BindView(R.id.altitude)
	TextView altitude;
	@BindView(R.id.speed)
	TextView speed;
	@BindView(R.id.hdop)
	TextView hdop;
	@BindView(R.id.pdop)
	TextView pdop;
	@BindView(R.id.angle)
	TextView angle;
	@BindView(R.id.gps)
	TextView gps;
	@BindView(R.id.glonass)
	TextView glonass;
	@BindView(R.id.galileo)
	TextView galileo;
	@BindView(R.id.beidou)
	TextView beidou;
	@BindView(R.id.total)
	TextView total;
	@BindView(R.id.in_use)
	TextView in_use;
	@BindView(R.id.map)
	MapView mapView;
	
	/**
	 * Built on the looper of the HandlerThread started in onCreateView and passed to
	 * registerReceiver, so broadcasts are handled off the main thread; onDestroyView quits its
	 * looper.
	 */
	Handler handler;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gnss_status, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ButterKnife.bind(this, view);
		
		// Each created view gets its own thread, and onDestroyView quits it, pairing one thread
		// with each view.
		HandlerThread thread = new HandlerThread("gnssInfo");
		thread.start();
		
		handler = new Handler(thread.getLooper());
		// mapView.onCreate must run before getMapAsync; onMapReady is called back later, so mMap
		// stays null until then.
		if (mapView != null) {
			mapView.onCreate(getArguments());
			mapView.getMapAsync(this);
		}
		
		// Handler() binds to the main thread's looper here, so this first fill runs after
		// onCreateView has returned the view. If DataProvider has no GNSS map yet, the fields keep
		// their layout text until a broadcast arrives.
		new Handler().post(()->{
			LinkedHashMap<String, String> map_init = DataProvider.getInstance().getData(DataProvider.TYPE_GNSS);
			if (map_init != null) {
				populateView(map_init);
			} 
		});
		return view;
	}

	/**
	 * Callable from any thread because all view work is posted to the UI thread; it does nothing
	 * when the fragment is detached. Each field is read from the map by key, and speed and angle
	 * get unit suffixes.
	 */
	public void populateView(HashMap<String, String> map) {
		if (getActivity() != null)
			getActivity().runOnUiThread(() -> {

				module.setText(map.get("module_status"));
				gnss_packets.setText(map.get("update_count"));
				fix_status.setText(map.get("fix_status"));
				fix_time.setText(map.get("time_to_fix"));
				latitude.setText(map.get("latitude"));
				longitude.setText(map.get("longitude"));
				altitude.setText(map.get("altitude"));
				speed.setText(map.get("ground_speed") + " km/h");
				hdop.setText(map.get("hdop"));
				pdop.setText(map.get("pdop"));
				angle.setText(map.get("trace_degree") + " °");
				gps.setText(map.get("number_of_gps_satellites"));
				glonass.setText(map.get("number_of_glonass_satellites"));
				galileo.setText(map.get("number_of_galileo_satellites"));
				beidou.setText(map.get("number_of_beidou_satellites"));
				total.setText(map.get("total_number_of_satelites"));
				in_use.setText(map.get("total_number_of_satellites_in_use"));
				
				// The map moves only when both coordinates are present, and both strings must
				// parse with Double.valueOf; for example "54.5" and "25.3" give LatLng(54.5,
				// 25.3).
				if (map.get("latitude") != null && map.get("longitude") != null)
					populateMap(new LatLng(Double.valueOf(map.get("latitude")), Double
							.valueOf(map.get("longitude"))));
			});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * mMap is set in onMapReady and cleared in onDestroy, and populateMap treats null as map not
	 * ready. marker is created in the same onMapReady call, so it is non-null whenever mMap is set
	 * there.
	 */
	GoogleMap mMap = null;
	Marker marker = null;

	/**
	 * Makes the map display-only by turning off gestures, the toolbar and zoom controls, and
	 * always adds one marker for populateMap to move. With stored coordinates it centres on them
	 * at zoom 13; otherwise the marker sits at 0,0 and the camera is left where it is.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		
		LinkedHashMap<String, String> map_init = DataProvider.getInstance().getData(DataProvider.TYPE_GNSS);
		mMap = googleMap;
		mMap.getUiSettings().setAllGesturesEnabled(false);
		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		if (map_init != null && map_init.get("latitude") != null && map_init.get("longitude") != null) {
			marker = mMap.addMarker(new MarkerOptions().position(
					new LatLng(Double.valueOf(map_init.get("latitude")), Double.valueOf(map_init.get("longitude")))));
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
					Double.valueOf(map_init.get("latitude")), Double.valueOf(map_init.get("longitude"))), 13));
		} else
			marker = mMap.addMarker(new MarkerOptions().position(new LatLng(0.0, 0.0)));
	}

	/**
	 * Moves the existing marker and recentres at zoom 13 on every update; it is ignored until
	 * onMapReady has run and again after onDestroy.
	 */
	public void populateMap(LatLng latLng) {
		if (mMap != null) {
			mMap.getUiSettings().setMyLocationButtonEnabled(false);
			final LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(latLng);
			marker.setPosition(latLng);
			mMap.getUiSettings().setAllGesturesEnabled(false);
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
		}

	}

	public void log(String message) {
		Log.d("GNSS", message);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mapView != null)
			mapView.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		log("onResume");
		// Registered with the background handler so onReceive runs on the HandlerThread. It is
		// unregistered in onPause, so updates arrive only while the fragment is resumed.
		if (getActivity() != null)
			getActivity().registerReceiver(dataReceiver, new IntentFilter("dataGNSSInfo"), null, handler);
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		log("onPause");
		if (getActivity() != null)
			getActivity().unregisterReceiver(dataReceiver);
		if (mapView != null)
			mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mapView != null)
			mapView.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onPause has already unregistered the receiver, so no broadcast is posted to this looper
		// after it quits.
		handler.getLooper().quit();
		if (mapView != null)
			mapView.onDestroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("OnDestroy");
		// Dropping the map here turns any later populateMap call into a no-op.
		if(mMap!= null)
		{
			mMap.clear();
			mMap = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		log("onLowMemory");
		if (mapView != null)
			mapView.onLowMemory();
	}

	/**
	 * Ignores the intent's contents and rereads the latest GNSS map from DataProvider; a null
	 * result leaves the views as they are.
	 */
	BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LinkedHashMap<String, String> map = DataProvider.getInstance().getData(DataProvider.TYPE_GNSS);
			if (map != null)
				populateView(map);
		}
	};
}

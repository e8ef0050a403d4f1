/*
 * Shows modem, SIM, data traffic, SMS counter and socket status from the map DataProvider returns
 * for TYPE_GSM, and lets the user reset four counters. Traffic and SMS totals are computed here
 * from the sent and received values and handed to populateView, which writes every view on the UI
 * thread. A "dataGSMInfo" broadcast either carries an int "message" code, shown as a toast after
 * the activity's onUpdate, or has no code and triggers a refresh. Reset buttons spin and pass a
 * code to the host activity, which must implement OnUpDateUIListener for the casts to succeed.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.HelperClass;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GSMInfoFragment extends Fragment implements View.OnClickListener {
	@BindView(R.id.modem_status)
	TextView modem_status;
	@BindView(R.id.sim)
	TextView sim_status;
	@BindView(R.id.gprs)
	TextView gprs_status;
	@BindView(R.id.actual_operator_code)
	TextView actual_operator_code;
	@BindView(R.id.signal)
	TextView signal;
	@BindView(R.id.last_sent_record)
	TextView last_sent_record;
	@BindView(R.id.last_server_responce)
	TextView last_server_responce;
	@BindView(R.id.records_sent)
	TextView records_count;
	@BindView(R.id.gprs_trafic_sent_data)
	TextView gprs_sent;
	@BindView(R.id.gprs_traffic_received_data)
	TextView gprs_received;
	@BindView(R.id.gprs_traffic_total_data)
	TextView gprs_total;
	@BindView(R.id.sms_count_sent)
	TextView sms_sent;
	@BindView(R.id.sms_count_received)
	TextView sms_received;
	@BindView(R.id.sms_count_total)
	TextView sms_total;
	@BindView(R.id.socket_type)
	TextView socket_type;
	@BindView(R.id.socket_info)
	TextView socket_info;
	@BindView(R.id.gprs_traffic_sent_reset)
	ImageButton gprs_sent_btn;
	@BindView(R.id.gprs_traffic_received_reset)
	ImageButton gprs_received_btn;
	@BindView(R.id.sms_count_sent_reset)
	ImageButton sms_sent_btn;
	@BindView(R.id.sms_count_received_reset)
	ImageButton sms_received_btn;
	@BindView(R.id.sock1_layout)
	LinearLayout sock1_layout;
	@BindView(R.id.socket_type1)
	TextView socket_type1;
	@BindView(R.id.socket_info1)
	TextView socket_info1;
	
	/**
	 * Built on the HandlerThread's looper so that the receiver runs off the main thread;
	 * onDestroyView quits that looper.
	 */
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gsm_status, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		ButterKnife.bind(this, view);

		// Listeners are set only after ButterKnife.bind has filled the button fields, and onClick
		// handles all four buttons.
		gprs_sent_btn.setOnClickListener(this);
		gprs_received_btn.setOnClickListener(this);
		sms_received_btn.setOnClickListener(this);
		sms_sent_btn.setOnClickListener(this);
		HandlerThread thread = new HandlerThread("gsmInfo");
		thread.start();
		handler = new Handler(thread.getLooper());
		// Example totals: 1500 bytes sent and 500 received sum as longs to 2000, and "2000" goes
		// to HelperClass.convertBytes, while SMS counts 3 and 4 give "7". A missing or non-numeric
		// value throws inside Long.valueOf or Integer.valueOf; the catch logs it and the view
		// keeps its layout text.
		LinkedHashMap<String, String> map = DataProvider.getInstance().getData(DataProvider.TYPE_GSM);
		if (map != null)
			try {
				populateView(map, 
						HelperClass.convertBytes(String.valueOf(Long.valueOf(map.get("data_sent_this_month"))+Long.valueOf(map.get("data_received_this_month")))),
						String.valueOf(Integer.valueOf(map.get("sent_sms_count")) + Integer.valueOf(map.get("received_sms_count")))
						);
			} catch (NullPointerException | NumberFormatException e) {
				Log.w("GSM", e.toString());
			}

		return view;
	}

	/**
	 * Callable from any thread. It posts to the UI thread, asks the activity to refresh through
	 * onUpdate, then shows a long toast, and does nothing when the fragment is detached.
	 */
	public void showToast(String message) {
		if (getActivity() != null)
			getActivity().runOnUiThread(() -> {
				((OnUpDateUIListener) getActivity()).onUpdate();
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				
			});
	}
	
	/**
	 * gprs_total_data and sms_total_count arrive already formatted by the caller, while traffic
	 * for each direction is formatted here with HelperClass.convertBytes.
	 */
	public void populateView(HashMap<String, String> map, String gprs_total_data, String sms_total_count) {
		if (getActivity() != null)
			getActivity().runOnUiThread(() -> {
				modem_status.setText(map.get("modem_status"));
				sim_status.setText(map.get("sim_state"));
				gprs_status.setText(map.get("gprs_status"));
				actual_operator_code.setText(map.get("operator_code"));
				signal.setText(map.get("signal_level"));
				records_count.setText(map.get("record_sent_count"));
				last_sent_record.setText(map.get("last_sent_record_timestamp"));
				last_server_responce.setText(map.get("last_accepted_record_timestamp"));
				gprs_sent.setText(HelperClass.convertBytes(map.get("data_sent_this_month")));
				gprs_received.setText(HelperClass.convertBytes(map.get("data_received_this_month")));
				gprs_total.setText(gprs_total_data);
				sms_received.setText(map.get("received_sms_count"));
				sms_sent.setText(map.get("sent_sms_count"));
				sms_total.setText(sms_total_count);
				socket_type.setText(map.get("sock_0_usage_type"));
				// Status values are compared with the localized R.string.closed and R.string.open
				// texts, so they must match the resource text of the current locale. Socket 0 is
				// always shown, either as the closed text or as ip:port(type).
				if(getString(R.string.closed).equals(map.get("sock_0_status")))
					socket_info.setText(getString(R.string.closed));
				else
					socket_info.setText(map.get("sock_0_ip")
						+ ":" + map.get("sock_0_port") + "(" + map.get("sock_0_type") + ")");
				// The socket 1 row is visible only when its status equals the open text; any other
				// value, including a missing key, hides it.
				if(getString(R.string.open).equals(map.get("sock_1_status"))) {
					sock1_layout.setVisibility(View.VISIBLE);
					socket_type1.setText(map.get("sock_1_usage_type"));
					socket_info1.setText(map.get("sock_1_ip") + ":" + map.get("sock_1_port") + "("
							+ map.get("sock_1_type") + ")");
				}
				else
					sock1_layout.setVisibility(View.GONE);
			});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver runs on the background handler and is unregistered in onPause, so updates
		// arrive only while the fragment is resumed.
		if (getActivity() != null)
			getActivity().registerReceiver(dataReceiver, new IntentFilter("dataGSMInfo"), null, handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null)
			getActivity().unregisterReceiver(dataReceiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onPause has already unregistered the receiver, so no broadcast reaches this looper after
		// it quits.
		handler.getLooper().quit();
	}

	BroadcastReceiver dataReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Codes 1 to 4 each pick a toast; any other code, including the -1 default, matches no
			// case and shows nothing.
			if (intent.hasExtra("message")) {
				switch (intent.getIntExtra("message", -1)) {
				case 1:
					showToast("Sent sms counter has been reset successfully!");
					break;
				case 2:
					showToast("Received sms counter has been reset successfully!");
					break;
				case 3:
					showToast("Sent data counter has been reset successfully!");
					break;
				case 4:
					showToast("Received data counter has been reset successfully!");
					break;
				}
			} else {
				// Uses the same total computation as onCreateView; a failure is logged as an error
				// and skips this refresh.
				LinkedHashMap<String, String> map = DataProvider.getInstance().getData(DataProvider.TYPE_GSM);
				if (map != null)
					try {
						populateView(map, 
								HelperClass.convertBytes(String.valueOf(Long.valueOf(map.get("data_sent_this_month"))+Long.valueOf(map.get("data_received_this_month")))),
								String.valueOf(Integer.valueOf(map.get("sent_sms_count")) + Integer.valueOf(map.get("received_sms_count")))
								);
					} catch (NullPointerException | NumberFormatException e) {
						Log.e("GSM", e.toString());
					}
			}
		}
	};
	
	/**
	 * 540 degrees is one and a half turns, so with fillAfter the icon comes to rest rotated 180
	 * degrees from where it started.
	 */
	private static final float ROTATE_FROM = 0.0f;
    private static final float ROTATE_TO = 540.0f;
	
	/**
	 * Builds a new animation for each click, rotating about the view's centre (0.5 of its own
	 * width and height) for 1000 ms and playing once.
	 */
	public RotateAnimation getRotateAnimation() {
		RotateAnimation r = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(1000);
        r.setRepeatCount(0);
        r.setFillAfter(true);
        return r;
	}

	/**
	 * Codes sent to the activity are data sent 1, data received 2, SMS sent 3 and SMS received 4.
	 * Any other view id leaves reset at 0, which is still passed to resetCounter.
	 */
	@Override
	public void onClick(View v) {
		int reset = 0;
		switch (v.getId())
		{
		case R.id.gprs_traffic_sent_reset:
			gprs_sent_btn.startAnimation(getRotateAnimation());
			reset = 1;
			break;
		case R.id.gprs_traffic_received_reset:
			gprs_received_btn.startAnimation(getRotateAnimation());
			reset = 2;
			break;
		case R.id.sms_count_sent_reset:
			sms_sent_btn.startAnimation(getRotateAnimation());
			reset = 3;
			break;
		case R.id.sms_count_received_reset:
			sms_received_btn.startAnimation(getRotateAnimation());
			reset = 4;
			break;
		}
		if (getActivity() != null)
			((OnUpDateUIListener)getActivity()).resetCounter(reset);
	}
}

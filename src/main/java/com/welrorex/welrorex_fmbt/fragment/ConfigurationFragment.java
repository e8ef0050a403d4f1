package com.welrorex.welrorex_fmbt.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.activity.MainActivity;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;
import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.HelperClass;

import java.util.LinkedHashMap;

/**
 * The GPRS settings of the tracker, parameters 2000 to 2006: it shows the values DataProvider
 * holds, refreshes them on each "configurationData" broadcast of type "data" and saves the edited
 * ones through the host activity.
 */
public class ConfigurationFragment extends Fragment {
    SwitchCompat apn_context;
    EditText apn;
    EditText username;
    EditText password;
    EditText domain;
    EditText port;
    RadioGroup radioGroup;
    FABProgressCircle fabProgressCircle;
    FloatingActionButton fab;
    SwipeRefreshLayout swipeRefreshLayout;
    FrameLayout fakeView;

    OnUpDateUIListener listener;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            if ("data".equals(type)) {
                swipeRefreshLayout.setRefreshing(false);
                populateView(DataProvider.getInstance().getData(DataProvider.TYPE_CONFIG));
            } else if ("callback".equals(type)) {
                boolean saved = intent.getBooleanExtra("message", false);
                fabProgressCircle.hide();
                fakeView.setVisibility(View.GONE);
                MainActivity.configurationSaveInProgress = false;
                Toast.makeText(getActivity(), saved ? "Configuration saved successfully!"
                        : "Configuration could not be saved!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnUpDateUIListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);
        ButterKnife.bind(this, view);
        fab.setOnClickListener(v -> saveConfiguration());
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (MainActivity.isConnected) {
                listener.getConfiguration();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(),
                        "Unable to update configuration! Connection with device is broken.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        populateView(DataProvider.getInstance().getData(DataProvider.TYPE_CONFIG));
        validateInput();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter("configurationData"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    private void populateView(LinkedHashMap<String, String> config) {
        if (config == null) {
            return;
        }
        apn_context.setChecked("1".equals(config.get("2000")));
        apn.setText(config.get("2001"));
        username.setText(config.get("2002"));
        password.setText(config.get("2003"));
        domain.setText(config.get("2004"));
        port.setText(config.get("2005"));
        radioGroup.check("1".equals(config.get("2006")) ? R.id.protocol_udp : R.id.protocol_tcp);
    }

    /**
     * The texts must be pure ASCII and the port a number from 0 to 65535, or saving is off.
     */
    public void validateInput() {
        boolean valid = HelperClass.isPureAscii(apn.getText().toString())
                && HelperClass.isPureAscii(username.getText().toString())
                && HelperClass.isPureAscii(password.getText().toString())
                && HelperClass.isPureAscii(domain.getText().toString());
        try {
            int portNumber = Integer.parseInt(port.getText().toString());
            valid = valid && portNumber >= 0 && portNumber <= 65535;
        } catch (NumberFormatException e) {
            valid = false;
        }
        fab.setEnabled(valid);
    }

    /**
     * Sends ":cfg_setparam:2000:x;2001:apn;...;2006:x\r" and keeps the user on this page until
     * the tracker answers.
     */
    private void saveConfiguration() {
        String params = Commands.SET_PARAMS_COMMAND + (apn_context.isChecked() ? "1" : "0")
                + ";2001:" + apn.getText()
                + ";2002:" + username.getText()
                + ";2003:" + password.getText()
                + ";2004:" + domain.getText()
                + ";2005:" + port.getText()
                + ";2006:" + (radioGroup.getCheckedRadioButtonId() == R.id.protocol_udp ? "1" : "0")
                + "\r";
        MainActivity.configurationSaveInProgress = true;
        fakeView.setVisibility(View.VISIBLE);
        fabProgressCircle.show();
        listener.saveConfiguration(params);
    }
}

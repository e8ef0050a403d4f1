/*
 * Builds the OBD list adapter from the current OBD data and the argument arrays. It then updates
 * the list from broadcasts handled on a private HandlerThread, and each swap is posted to the UI
 * thread. The receiver is registered in onResume and unregistered in onPause, and onDestroyView
 * quits the thread's looper.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.adapter.OBDInfoAdapter;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.util.LinkedHashMap;

/**
 * Lists the map returned by DataProvider getData(TYPE_OBD). The list is refreshed on each
 * "dataOBDInfo" broadcast received while resumed. Units here are strings, unlike the int array in
 * LVCANInfoFragment.
 */
public class OBDInfoFragment extends Fragment {

    /**
     * Handler on the thread started in onCreateView; the receiver's callbacks run there.
     */
    Handler handler;

    @BindView(R.id.obd_recycler_view)
    RecyclerView rv_obd;

    /**
     * Filled from the arguments in onCreateView and passed to the adapter.
     */
    private String[] keys, values, units;

    public OBDInfoAdapter adapter;


    BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the handler thread. Null data leaves the list unchanged, and the update is
            // dropped once the fragment is detached.
            LinkedHashMap<String, String> stringLinkedHashMap = DataProvider.getInstance().getData(DataProvider.TYPE_OBD);
            if (stringLinkedHashMap != null) {
                if (OBDInfoFragment.this.getActivity() != null) {
                    OBDInfoFragment.this.getActivity().runOnUiThread(() -> OBDInfoFragment.this.adapter.swapData(stringLinkedHashMap));
                }
            }
        }

    };

    /**
     * Stores the three string arrays under "keys", "values" and "units".
     */
    public static OBDInfoFragment getInstance(String[] keys, String[] values, String[] units) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("keys", keys);
        bundle.putStringArray("values", values);
        bundle.putStringArray("units", units);
        OBDInfoFragment pane = new OBDInfoFragment();
        pane.setArguments(bundle);
        return pane;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call's result is discarded; the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();

        keys = bundle.getStringArray(getString(R.string.keys));
        values = bundle.getStringArray(getString(R.string.values));
        units = bundle.getStringArray(getString(R.string.units));
        View view = inflater.inflate(R.layout.fragment_obd_info_layout, container, false);
        // Keeps the soft keyboard hidden for the activity window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before rv_obd is used, since it stays null until bound.
        ButterKnife.bind(this, view);
        rv_obd.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_obd.setItemAnimator(new DefaultItemAnimator());

        HandlerThread handlerThread = new HandlerThread("obdInfo");
        handlerThread.start();
        // The handler must exist before onResume, which registers the receiver with it.
        handler = new Handler(handlerThread.getLooper());


        // The initial OBD data may be null; the adapter receives it as is.
        adapter = new OBDInfoAdapter(DataProvider.getInstance().getData(DataProvider.TYPE_OBD), keys, values, units);
        rv_obd.setAdapter(adapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing the handler makes broadcasts arrive on the background thread.
        if (getActivity() != null)
            getActivity().registerReceiver(dataReceiver, new IntentFilter("dataOBDInfo"), null, handler);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the register call in onResume.
        if (getActivity() != null)
            getActivity().unregisterReceiver(dataReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looper so this view's thread can exit.
        handler.getLooper().quit();
    }

}

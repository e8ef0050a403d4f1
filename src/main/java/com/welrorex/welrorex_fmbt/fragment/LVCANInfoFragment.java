/*
 * Builds the LVCAN list adapter from the current LVCAN data and the key, value and unit arrays
 * passed as arguments. A HandlerThread started in onCreateView receives the broadcasts off the
 * main thread, and onReceive posts swapData to the UI thread. The receiver is registered from
 * onResume to onPause, and the thread ends in onDestroyView.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.adapter.LVCANInfoAdapter;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.util.LinkedHashMap;

/**
 * Lists the map returned by DataProvider getData(TYPE_LVCAN). The list is refreshed on each
 * "dataLVCANInfo" broadcast received while the fragment is resumed.
 */
public class LVCANInfoFragment extends Fragment {

        /**
         * Handler on this fragment's own HandlerThread; it is null until onCreateView runs.
         */
        Handler handler;
        BroadcastReceiver dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read on the handler thread; a null map leaves the adapter's current data in
                // place.
                LinkedHashMap<String, String> stringLinkedHashMap = DataProvider.getInstance().getData(DataProvider.TYPE_LVCAN);
                if (stringLinkedHashMap != null) {
                    // Once the fragment is detached from its activity, the update is skipped.
                    if (LVCANInfoFragment.this.getActivity() != null) {
                        LVCANInfoFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted with runOnUiThread because RecyclerView adapters must be
                                // changed on the UI thread.
                                LVCANInfoFragment.this.adapter.swapData(stringLinkedHashMap);
                            }
                        });
                    }
                }

            }
        };

        public LVCANInfoAdapter adapter;
        @BindView(R.id.lvcan_list)
        RecyclerView rv_lvcan;

        /**
         * Filled from the arguments in onCreateView and handed to the adapter.
         */
        String[] keys, values;
        int[] units;


        /**
         * Empty public constructor, which the framework needs to recreate the fragment; its state
         * travels in the arguments Bundle.
         */
        public LVCANInfoFragment() {

        }

        /**
         * Stores the arrays under "keys", "values" and "units"; the units are ints.
         */
        public static LVCANInfoFragment getInstance( String[] keys,String[] values, int[] units) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("keys", keys);
            bundle.putStringArray("values", values);
            bundle.putIntArray("units", units);
            LVCANInfoFragment pane = new LVCANInfoFragment();
            pane.setArguments(bundle);
            return pane;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.lvcan_test, container, false);
            Bundle bundle = getArguments();
            keys = bundle.getStringArray(getString(R.string.keys));
            values = bundle.getStringArray(getString(R.string.values));
            units = bundle.getIntArray(getString(R.string.units));
            // Must come before rv_lvcan is used, since it is null until bound.
            ButterKnife.bind(this,view);
            rv_lvcan.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_lvcan.setItemAnimator(new DefaultItemAnimator());

            HandlerThread handlerThread = new HandlerThread("lvcanInfo");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            // The initial data may be null; the adapter receives it as is.
            adapter = new LVCANInfoAdapter(DataProvider.getInstance().getData(DataProvider.TYPE_LVCAN), keys, values, units);
            rv_lvcan.setAdapter(adapter);

            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

        }

        @Override
        public void onResume() {
            super.onResume();
        // Passing the handler makes onReceive run on the background thread.
        if (getActivity() != null)
            getActivity().registerReceiver(dataReceiver,new IntentFilter("dataLVCANInfo"),null,handler);
        }

        @Override
        public void onPause() {

            isSeen = false;
            super.onPause();
        // Matches the register call in onResume, so a paused page gets no broadcasts.
        if (getActivity() != null)
            getActivity().unregisterReceiver(dataReceiver);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Stops the looper so the thread started for this view can exit; each new view starts
            // a new one.
            handler.getLooper().quit();
        }

boolean isSeen = false;

    }

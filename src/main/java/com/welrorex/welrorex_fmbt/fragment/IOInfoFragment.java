/*
 * Shows I/O readings from the DataProvider singleton as a list, with a message view shown instead
 * of the list while no data exists. getInstance stores a name map and a unit map as arguments.
 * onCreateView reads them back, starts a private HandlerThread and builds the adapter from the
 * current I/O data. While the fragment is resumed, each "dataIOInfo" broadcast is handled on that
 * background thread, which takes a snapshot of the data and posts the swap to the UI thread.
 * onDestroyView quits the thread's looper.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.adapter.IOInfoAdapter;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class IOInfoFragment extends Fragment {

    /**
     * Handler on the HandlerThread started in onCreateView; it is passed to registerReceiver, so
     * onReceive runs off the main thread.
     */
    Handler handler;

    private HashMap<String, String> ioMap;

    @BindView(R.id.io_info_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.io_no_info_message)
    TextView no_info;

    public IOInfoAdapter adapter;

    private HashMap<String, String> ioUnits;

    /**
     * Runs on the handler thread and copies the entries into a new list there, so the UI thread
     * gets a fixed snapshot. A null map leaves the current list and view visibility unchanged.
     */
    BroadcastReceiver dataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
           LinkedHashMap data = DataProvider.getInstance().getIoData();
            if (data != null) {
                ArrayList<HashMap.Entry<String, String>> ioEntries = new ArrayList<>(data.entrySet());
                // getActivity() is null once the fragment is detached, and the update is then
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Undoes the empty state set in onCreateView, because the first data can
                        // arrive after the view was built empty.
                        recyclerView.setVisibility(View.VISIBLE);
                        no_info.setVisibility(View.GONE);
                        adapter.swapData(ioEntries);
                    });
                }
            }
        }
    };

    /**
     * Stores both maps as Serializable under "ioMap" and "ioUnits", the keys that onCreateView
     * reads back.
     */
    public static IOInfoFragment getInstance(HashMap<String, String> map, HashMap<String, String> units) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ioMap", map);
        bundle.putSerializable("ioUnits", units);
        IOInfoFragment ioInfoFragment = new IOInfoFragment();
        ioInfoFragment.setArguments(bundle);
        return ioInfoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_io_info, container, false);
        Bundle bundle = getArguments();
        ioMap = (HashMap<String, String>) bundle.getSerializable("ioMap");
        ioUnits = (HashMap<String, String>) bundle.getSerializable("ioUnits");

        // Each new view starts its own thread; onDestroyView quits its looper.
        HandlerThread handlerThread = new HandlerThread("ioInfo");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        ArrayList<HashMap.Entry<String, String>> ioEntries = null;

        // Must come before the visibility calls below, since no_info and recyclerView stay null
        // until bound.
        ButterKnife.bind(this, view);

        LinkedHashMap ioData = DataProvider.getInstance().getIoData();
        // No data yet: start with an empty list, show the message and hide the list; INVISIBLE
        // keeps the list's layout space.
        if (ioData == null) {
            ioEntries = new ArrayList<>();
            no_info.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            ioEntries = new ArrayList<>(ioData.entrySet());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Later updates reach this adapter through dataReceiver's swapData.
        adapter = new IOInfoAdapter(ioMap, ioUnits, ioEntries);

        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, paired with the unregister in onPause.
        if (getActivity() != null)
            getActivity().registerReceiver(dataReceiver, new IntentFilter("dataIOInfo"), null, handler);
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
        // Stopping the looper lets the thread started in onCreateView finish.
        handler.getLooper().quit();
    }
}

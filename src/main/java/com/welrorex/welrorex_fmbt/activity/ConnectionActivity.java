/*
 * Lets the user pick a Bluetooth device and hands that choice to a bound service that does the
 * connecting. Discovery broadcasts fill a hand-built list of unpaired devices inside a container
 * view. A RecyclerView shows a device list pushed by a scan service through "ServiceMessage"
 * broadcasts. Tapping a row in either list cancels discovery and sends a CONNECT message through
 * the Messenger obtained from the binding made in onStart. The service reports progress through
 * "connectionState" broadcasts, which drive the progress overlay and, on "PREPARED", open
 * MainActivity. The four receivers are registered in onResume and removed in onPause, and two
 * handler threads made in onCreate deliver two of them.
 */
package com.welrorex.welrorex_fmbt.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrorex.welrorex_fmbt.App;
import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.adapter.TextViewAdapter;
import com.welrorex.welrorex_fmbt.custom.NonScrollingLayoutManager;
import com.welrorex.welrorex_fmbt.custom.SimpleDividerItemDecoration;
import com.welrorex.welrorex_fmbt.model.BtDevice;
import com.welrorex.welrorex_fmbt.service.BluetoothConnectionService;
import com.welrorex.welrorex_fmbt.service.BluetoothScanDevice;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for each discovered row added by addItem, where a row's view id
 * is its index in btDevices.
 */
public class ConnectionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with ACTION_REQUEST_ENABLE from the snackbar; the resulting state change
     * reaches btReceiver as STATE_ON rather than through an activity result here.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    /**
     * Request code for the location permission, matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Null on hardware without Bluetooth, which is why the methods below test it before calling
     * it.
     */
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    @BindView(R.id.paired)
    RecyclerView pairedRecyclerView;
    @BindView(R.id.progress_bar)
    MKLoader progress;
    @BindView(R.id.scan)
    TextView scan;
    /**
     * Count of discovered rows at the front of viewGroup; it is also the view id and btDevices
     * index the next row gets. After two devices are found it is 2 and the rows carry ids 0 and 1.
     */
    int availableCounter = 0;
    @BindView(R.id.connection_indication)
    MKLoader connection_progress;
    @BindView(R.id.progressBarHolder)
    FrameLayout progress_layout;
    @BindView(R.id.progress_text)
    TextView progress_text;
    @BindView(R.id.progress_image)
    ImageView progress_image;
    @BindView(R.id.container)
    ViewGroup viewGroup;
    @BindView(R.id.cancel_button)
    Button cancel_button;

    @BindView(R.id.loading_text) TextView loadingText;

    /**
     * connectionCanceled is set here so a "CONNECTION FAILED" broadcast caused by the TERMINATE
     * request does not show the failure screen; connectToDevice clears it again.
     */
    @OnClick(R.id.cancel_button)
    public void cancelConnection() {
        progress_layout.setVisibility(View.GONE);
        terminateConnection();
        connectionCanceled = true;
    }

    /**
     * Set from bindService's return in onStart; onStop reads it to decide whether to unbind.
     */
    boolean bound = false;
    Messenger messenger;
    TextViewAdapter pairedAdapter;
    /**
     * Parallel to the discovered rows: entry i belongs to the row whose view id is i.
     */
    List<BtDevice> btDevices = new ArrayList<>();
    IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    /**
     * Kept so a later STATE_ON can dismiss the "Bluetooth is disabled!" bar.
     */
    Snackbar snackbar;

    /**
     * Reacts to the adapter being switched off or on; on STATE_ON it restarts the scan service and
     * discovery. A missing extra yields ERROR, which matches no case and is ignored, as are the
     * turning states.
     */
    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        showNoBTSnackBar();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        startService(new Intent(ConnectionActivity.this, BluetoothScanDevice.class));
                        scanDevices();
                        break;
                }
            }
        }
    };

    /**
     * True after the user cancels, so the failure branch of mConnectionReceiver stays silent.
     */
    boolean connectionCanceled = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_scanner_layout);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Select device");

        // Toggles discovery directly, without the permission check that scanDevices performs.
        scan.setOnClickListener((v) -> {
            if (adapter == null) {
                return;
            }
            // If we're already discovering, stop it
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            } else {
                // Request discover from BluetoothAdapter
                adapter.startDiscovery();
            }
        });

        pairedRecyclerView.setLayoutManager(new NonScrollingLayoutManager(App.getContext()));
        pairedRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this, 16));
        pairedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; mMessageReceiver fills it through swapData.
        pairedAdapter = new TextViewAdapter(null);

        // selectedDevice is stored before sendSelectedMac because connectToDevice reads its name;
        // nothing happens while Bluetooth is disabled.
        pairedAdapter.setOnListItemClickListener((selectedDevice) -> {
            this.selectedDevice = selectedDevice;
            if (adapter != null) {
                if (adapter.isEnabled()) {
                    sendSelectedMac(selectedDevice.getAddress());
                }
            }
        });
        pairedRecyclerView.setAdapter(pairedAdapter);

        // "ht" delivers mMessageReceiver and runs the delayed UI tasks, while "hh" delivers
        // mConnectionReceiver. Both receivers hop back to the UI thread with runOnUiThread, and
        // both loopers are quit in onDestroy.
        HandlerThread handlerThread = new HandlerThread("ht");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        HandlerThread connHandlerThread = new HandlerThread("hh");
        connHandlerThread.start();
        connhandler = new Handler(connHandlerThread.getLooper());

    }


    /**
     * Discovery only starts when location permission is held; otherwise a request is made and
     * onRequestPermissionsResult starts it.
     */
    public void scanDevices() {
        checkLocationPermission();
    }

    /**
     * Only the newest row hides its divider: the previous row at index availableCounter - 1 gets
     * its divider shown and the new row's divider is hidden. For a third device, counter is 2,
     * child 1 shows its divider, and the new row gets id 2, is inserted at index 2 and is stored
     * as btDevices[2]; counter becomes 3.
     */
    public void addItem(BtDevice btDevice) {

        LayoutInflater inflater = (LayoutInflater) App.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.list_textview_element_with_divider, null);

        if (btDevice.getName() != null)
            ((TextView) addView.findViewById(R.id.textView)).setText(btDevice.getName());
        else
            ((TextView) addView.findViewById(R.id.textView)).setText("Undefined");

        // Inserting at availableCounter keeps discovered rows ahead of any other children of
        // viewGroup.
        if (availableCounter > 0) {
            View v = viewGroup.getChildAt(availableCounter - 1);
            if (v != null)
                v.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        addView.findViewById(R.id.divider).setVisibility(View.GONE);
        btDevices.add(btDevice);
        addView.setId(availableCounter);
        addView.setOnClickListener(this);
        viewGroup.addView(addView, availableCounter);
        availableCounter += 1;
    }

    /**
     * Returns false and asks for the permission when it is missing, with the same request on both
     * rationale branches. When granted it returns true even if the adapter is null. A running
     * discovery is cancelled and restarted so a fresh ACTION_DISCOVERY_STARTED clears the list.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {

            if (adapter == null) {
                Log.d("BT adapter", "NULL");
            } else {

                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                    adapter.startDiscovery();
                } else {

                    // Request discover from BluetoothAdapter
                    adapter.startDiscovery();
                }
            }

            return true;
        }
    }


    /**
     * Receivers were already removed in onPause, so quitting the loopers here drops only leftover
     * tasks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (pairedAdapter != null) {
            pairedAdapter.removeOnListClickListener();
        }
        handler.getLooper().quit();
        connhandler.getLooper().quit();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (adapter == null) {
                            Log.d("BT adapter", "NULL");
                        } else {
                            if (adapter.isDiscovering()) {
                                adapter.cancelDiscovery();
                                adapter.startDiscovery();
                            } else {

                                // Request discover from BluetoothAdapter
                                adapter.startDiscovery();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; messenger arrives later in
     * onServiceConnected, so messages sent before that are not delivered.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent startIntent = new Intent(this, BluetoothConnectionService.class);
        bound = bindService(startIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    public boolean doubleBackToExitPressedOnce = false;

    /**
     * The first press only arms the flag and shows a toast. A second press within 2000 ms finishes
     * the activity and stops the connection service.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            stopService(new Intent(this, BluetoothConnectionService.class));
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back button again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(
                () -> doubleBackToExitPressedOnce = false, 2000);
    }


    /**
     * Assigned in onCreate to loopers on background threads, not the main thread.
     */
    Handler handler;
    Handler connhandler;


    /**
     * Every resume restarts the scan service and discovery when Bluetooth is on, which clears and
     * rebuilds the discovered list.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(mMessageReceiver, new IntentFilter("ServiceMessage"), null, handler);
        registerReceiver(mConnectionReceiver, new IntentFilter("connectionState"), null, connhandler);
        registerReceiver(btReceiver, btFilter);
        IntentFilter filter = new IntentFilter();

        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        // Register for discovery broadcasts
        registerReceiver(mReceiver, filter);
        if (adapter == null) {
            Toast.makeText(this, "Bluetooth is not supported on this device!\n Functionality of application is not working!", Toast.LENGTH_LONG).show();
        } else if (adapter.isEnabled()) {
            startService(new Intent(this, BluetoothScanDevice.class));
            scanDevices();
        } else {
            showNoBTSnackBar();
        }

    }

    /**
     * Pending tasks on both handlers are cleared, so a delayed overlay close or loadingText reveal
     * scheduled before the pause does not run.
     */
    @Override
    public void onPause() {
        unregisterReceiver(mConnectionReceiver);
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mReceiver);
        unregisterReceiver(btReceiver);
        handler.removeCallbacksAndMessages(null);
        connhandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // bound is set by bindService in onStart, so a binding whose connection has not come yet
        // is undone too. An IllegalArgumentException from unbindService is logged and does not
        // escape onStop.
        try {
            if (bound) {
                unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            Log.d("Unbind error", e.toString());
        }

    }

    /**
     * Switches on the "message" extra; values not listed fall into default and are ignored.
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String state = intent.getStringExtra("message");
            Log.w("TAG", state);
            ConnectionActivity.this.runOnUiThread(() -> {
                switch (state) {
                    case "SERVICE STARTED":
                        break;
                    // After a failure that was not user-cancelled, it shows the error icon and
                    // clears selectedMAC. One second later, via the "ht" handler and back on the
                    // UI thread, it hides the overlay and stops the connection service.
                    case "CONNECTION FAILED":
                        if (connectionCanceled == false) {
                            if (selectedDevice != null)
                                progress_text.setText("Connection to \n" + selectedDevice.getName() + " failed");

                            connection_progress.setVisibility(View.GONE);
                            progress_image.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.error));
                            progress_image.setVisibility(View.VISIBLE);
                            cancel_button.setVisibility(View.GONE);
                            selectedMAC = null;
                            handler.postDelayed(() -> ConnectionActivity.this.runOnUiThread(() -> {
                                progress_layout.setVisibility(View.GONE);
                                stopService(new Intent(ConnectionActivity.this, BluetoothConnectionService.class));

                            }), 1 * 1000);
                        }
                        break;
                    // Shows the check mark and reveals loadingText 300 ms later; the overlay stays
                    // up until "PREPARED".
                    case "CONNECTED":
                        progress_text.setText("Connected to \n" + selectedDevice.getName());
                        connection_progress.setVisibility(View.GONE);
                        progress_image.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.checked));
                        progress_image.setVisibility(View.VISIBLE);
                        cancel_button.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConnectionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingText.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }, 300);

                        break;
                    // Passes the chosen MAC and the name held by DataProvider to MainActivity and
                    // closes this screen.
                    case "PREPARED":
                        MainActivity.startActivity(ConnectionActivity.this, selectedMAC, DataProvider.getInstance().getDeviceName());
                        finish();
                        break;
                    case "CLOSING FAILED":
                        Log.d("Connection Activity", " CLOSING FAILED");
                        if (progress_layout != null)
                            progress_layout.setVisibility(View.GONE);
                        break;

                    default:

                        break;
                }
            });
        }
    };

    /**
     * Replaces the RecyclerView data with the List serialized under "Status"; the raw cast does
     * not check element types.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            ConnectionActivity.this.runOnUiThread(() -> {
                pairedAdapter.swapData((List) intent.getSerializableExtra("Status"));
            });
        }
    };

    /**
     * Handles discovery events sent to the main thread's receiver; the work is still posted
     * through runOnUiThread.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            ConnectionActivity.this.runOnUiThread(() -> {
                String action = intent.getAction();
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    // A new discovery starts a new list. The loop removes the first
                    // availableCounter children, which are the rows added by addItem, so view ids
                    // stay aligned with list indexes.
                    btDevices = new ArrayList<>();
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                    }
                    if (scan != null)
                        scan.setText("STOP");

                    if (viewGroup != null) {
                        for (int i = 0; i < availableCounter; i++) {
                            viewGroup.removeViewAt(0);
                        }
                        availableCounter = 0;
                    }

                    Log.d("Unpaired  BT", "Started");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // Discovery ended: hide the spinner and restore the button label; the list
                    // stays as it is.
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                    if (scan != null)
                        scan.setText("SCAN");
                    Log.d("Unpaired  BT", "Finish");
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bonded devices are skipped, so this list holds only unpaired devices.
                    if (device != null) {
                        // If it's already paired, skip it
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            BtDevice btDevice = new BtDevice(device.getName(), device.getAddress());
                            addItem(btDevice);

                        }
                    }
                }
            });

        }
    };
    /**
     * Set by sendSelectedMac, cleared on failure and handed to MainActivity on "PREPARED".
     */
    String selectedMAC = null;
    /**
     * Read by connectToDevice and the connection messages for the device name; callers must set it
     * before sendSelectedMac.
     */
    BtDevice selectedDevice;
    /**
     * messenger is set once the service connects; until then connectToDevice and
     * terminateConnection send nothing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // bound is set again here, and onServiceDisconnected clears it while leaving messenger
            // as it was.
            messenger = new Messenger(service);
            bound = true;
            Log.d(ConnectionActivity.class.getSimpleName(), "BT service started");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    /**
     * A null MAC is ignored. Discovery is cancelled before connecting.
     */
    private void sendSelectedMac(String mac) {
        if (mac != null) {
            selectedMAC = mac;
            if (adapter != null) {
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
            }
            connectToDevice(mac);
        }
    }

    /**
     * The bar is indefinite and anchored to the overlay; ENABLE asks the system to turn Bluetooth
     * on.
     */
    public void showNoBTSnackBar() {
        snackbar = Snackbar.make(findViewById(R.id.progressBarHolder), "Bluetooth is disabled!",
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("ENABLE", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            }
        });
        snackbar.show();
    }

    /**
     * Puts the overlay into its connecting state and sends a CONNECT bundle carrying the MAC and
     * "connected" set to false. If messenger is still null nothing is sent, and a RemoteException
     * is only printed; in both cases the overlay stays visible.
     */
    private void connectToDevice(String mac) {
        progress_layout.setVisibility(View.VISIBLE);
        progress_image.setVisibility(View.GONE);
        connection_progress.setVisibility(View.VISIBLE);
        progress_text.setText("Connecting to \n" + selectedDevice.getName() + "...");
        cancel_button.setVisibility(View.VISIBLE);
        Bundle b = new Bundle();
        b.putString("message", "CONNECT");
        Log.d(ConnectionActivity.class.getSimpleName(), "CONNECT");
        b.putString("mac", mac);
        b.putBoolean("connected", false);
        Message msg = Message.obtain();
        msg.setData(b);
        connectionCanceled = false;
        if (messenger != null) {
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same message shape as connectToDevice but with only "message" set to TERMINATE; nothing is
     * sent while messenger is null.
     */
    private void terminateConnection() {
        Bundle b = new Bundle();
        b.putString("message", "TERMINATE");
        Message msg = Message.obtain();
        msg.setData(b);
        if (messenger != null) {
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view id is used as an index into btDevices; ids at or beyond its size, and taps while
     * Bluetooth is off, are ignored.
     */
    @Override
    public void onClick(View view) {
        Log.d("View id clicked", "" + view.getId());

        int id = view.getId();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                if (id < btDevices.size()) {
                    selectedDevice = btDevices.get(id);
                    sendSelectedMac(btDevices.get(id).getAddress());
                }
            }
        }
    }
}

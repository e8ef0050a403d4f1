/*
 * Hosts a two-page tab screen for a Bluetooth device picked earlier, and drives its connection
 * through BluetoothConnectionService over a Messenger. It sends Bundles whose "message" key
 * carries a command string or raw bytes. While resumed it binds the service and listens for
 * "connection_state" and Bluetooth adapter broadcasts; a newly bound service or an adapter turning
 * on sends CONNECT with the stored MAC address. Connection broadcasts drive a reconnect state
 * machine built from reconnectCount, isReconnecting, isCountDownActive and a 10 s CountDownTimer,
 * with delayed retries posted on a background HandlerThread. Fragments reach the device through
 * the OnUpDateUIListener methods, each of which becomes a service message.
 */
package com.welrorex.welrorex_fmbt.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.adapter.ViewPagerAdapter;
import com.welrorex.welrorex_fmbt.custom.NonSwipeAbleViewPager;
import com.welrorex.welrorex_fmbt.fmbt_protocol.FMBT_Protocol;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;
import com.welrorex.welrorex_fmbt.service.BluetoothConnectionService;
import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.HelperClass;
import com.welrorex.welrorex_fmbt.utils.KeyWordDialog;
import com.welrorex.welrorex_fmbt.utils.UnlockDialog;
import com.google.android.gms.maps.MapsInitializer;

public class MainActivity extends AppCompatActivity implements OnUpDateUIListener {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String TAG = "MainActivity";

    /**
     * Request code passed with the system enable-Bluetooth prompt that the snackbar action opens.
     */
    int REQUEST_ENABLE_BLUETOOTH = 569;
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
    /**
     * When Bluetooth turns off the disabled snackbar is shown; when it turns on that snackbar is
     * dismissed and a CONNECT is sent. The transitional states are only logged, and an intent
     * without EXTRA_STATE yields ERROR, which matches no case.
     */
    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        showNoBTSnackBar();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.i(TAG, "onReceive: BT turining OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (snackbar != null && snackbar.isShown())
                            snackbar.dismiss();
                        connectToDevice();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.i(TAG, "onReceive: BT turining ON");
                        break;
                }
            }
        }
    };

    /*
     Snackbars
    */
    Snackbar snackbar;

    /*
    * Service Connection
    * */
    public Messenger messenger;

    ///// Time thread Handler //////
    Handler handler;

    /**
     * Set by the first back press and cleared 2 s later; a second press while it is true lets the
     * activity close.
     */
    public boolean doubleBackToExitPressedOnce = false;

    //////////// Views //////////////
    TabLayout tabLayout;
    NonSwipeAbleViewPager viewPager;

    /**
     * Updated by the connection receiver; the tab touch listeners refuse the unlock and keyword
     * dialogs while it is false.
     */
    public static boolean isConnected;

    /**
     * Created anew on each initiateReconnecting call; removeReconnecting cancels the current one.
     */
    CountDownTimer countDownTimer;

    /**
     * Matches the connection broadcasts whose "Connection_state" extra drives receiver.
     */
    IntentFilter filter = new IntentFilter("connection_state");

    /**
     * True from countDownTimer.start until onFinish or removeReconnecting; the delayed retries in
     * receiver send CONNECT only while it is true, so a retry landing after the 10 s window does
     * nothing.
     */
    boolean isCountDownActive = false;

    /**
     * True while a reconnect round runs; a CONNECTED broadcast then tears the round down instead
     * of requesting status.
     */
    boolean isReconnecting = false;

    /**
     * MAC address of the selected device
     */
    static String macAddress;
    /**
     * Hardware value
     */
    public static String hw = "";

    /**
     * Stays "DEFAULT" until the first broadcast. It is assigned after the switch, so code inside
     * the switch sees the previous state, except CONNECTED, which sets it before updateUI.
     */
    String lastState = "DEFAULT";

    /**
     * If change config save in progress
     */
    public static boolean configurationSaveInProgress = false;

    /**
     * Example: with lastState CONNECTED and the adapter on, a DISCONNECTED broadcast starts a
     * round. Each further DISCONNECTED or CONNECTION_FAILED in that round schedules another
     * CONNECT 1 s later, and CONNECTED then calls removeReconnecting, which resets the count to 0.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getStringExtra("Connection_state");
            switch (s) {
                case "CONNECTED":
                    isConnected = true;
                    lastState = s;
                    Log.d(TAG, s);
                    if (!isReconnecting) {
                        updateUI();
                    } else {
                        removeReconnecting();
                    }
                    break;
                case "CONNECTING":
                    Log.d(TAG, s);
                    break;
                case "DISCONNECTED":
                    isConnected = false;
                    Log.d(TAG, s);
                    // A DISCONNECTED that follows only DEFAULT (the first broadcast, or one right
                    // after a DEFAULT broadcast) starts no reconnection.
                    if (!lastState.equals("DEFAULT")) {// Initiate Reconnecting process
                        if (!isReconnecting) {
                            // With the adapter off no round starts; btReceiver sends CONNECT once
                            // Bluetooth is back on.
                            if (adapter.isEnabled())
                                initiateReconnecting();
                        } else {
                            // Posted on the background handler, which removeReconnecting clears,
                            // so pending retries end with the round.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCountDownActive)
                                        connectToDevice();
                                }
                            }, 1000);
                        }
                    }
                    break;
                case "BLUETOOTH_DISABLED":
                    isConnected = false;
                    showNoBTSnackBar();
                    Log.d(TAG, s);
                    break;
                case "CONNECTION_FAILED":// This case only for simple connection failed
                    isConnected = false;
                    Log.d(TAG, s);
                    if (!isReconnecting) {
                        // At most two rounds: after the second round ends reconnectCount is 2, so
                        // further plain failures start nothing until removeReconnecting resets it.
                        if (reconnectCount < 2) {
                            initiateReconnecting();
                        }
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isCountDownActive)
                                    connectToDevice();
                            }
                        }, 1000);
                    }
                    break;
                case "DEFAULT":
                    Log.d(TAG, s);
                    break;
            }
            lastState = s;
        }
    };

    /**
     * Rounds started since the last removeReconnecting: 1 after the first round, 2 after the Retry
     * action. A round finishing at 1 offers Retry; any other count shows the back-to-connection
     * dialog.
     */
    int reconnectCount = 0;

    /**
     * Binding completes asynchronously after bindService in onResume, and messenger is only set
     * here, so the first CONNECT goes out from this callback; earlier sends are skipped by the
     * null checks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            messenger = new Messenger(service);
            if (adapter.isEnabled())
                connectToDevice();
            else
                showNoBTSnackBar();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    //////////////////////////////////////////Lifecycle Methods///////////////////////////////////////////
    public static void startActivity(Context context, String macAddress, String deviceName) {
        // The device name travels under the "hw" extra and becomes hw in onCreate. NEW_TASK lets
        // callers pass a non-activity context, and CLEAR_TOP removes activities stacked above an
        // existing MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("mac", macAddress);
        intent.putExtra("hw", deviceName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills tabLayout and viewPager through MainActivity_ViewBinding; both must be set before
        // the adapter and tab wiring below.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // Static fields, so a later launch overwrites the address that connectToDevice sends;
            // extras missing from the intent leave them null.
            macAddress = getIntent().getStringExtra("mac");
            hw = getIntent().getStringExtra("hw");
        }
        MapsInitializer.initialize(this);

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        onViewPagerPageChange(viewPager);

        // Looper thread for reconnect timers and retries; it lives until onDestroy quits its
        // looper.
        HandlerThread handlerThread = new HandlerThread("handler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Child 0 of the TabLayout is its tab strip, and that strip's children 0 and 1 are the two
        // tab views.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        // Gate for the configuration page (index 1). Locked: needs a connection, then the unlock
        // dialog. Keyword state already true: open directly. Otherwise, secured: keyword dialog
        // when connected; not secured: open directly.
        linearLayout.getChildAt(1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("keyword", "" + DataProvider.getInstance().getKeyWordState());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (DataProvider.getInstance().isIsLocked()) {
                        if (isConnected) {
                            showUnlockDialog();
                        } else
                            Toast.makeText(MainActivity.this, "Unable to access configuration. Connection is broken!", Toast.LENGTH_SHORT).show();

                    } else {
                        if (DataProvider.getInstance().getKeyWordState()) {
                            viewPager.setCurrentItem(1);
                        } else {
                            if (DataProvider.getInstance().isIsSecured()) {
                                if (isConnected) {
                                    showKeyWordDialog();
                                } else
                                    Toast.makeText(MainActivity.this, "Unable to access configuration. Connection is broken!", Toast.LENGTH_SHORT).show();
                            } else {
                                viewPager.setCurrentItem(1);
                            }
                        }
                    }
                }
                // Returning true consumes every touch, so the tab's own click never switches
                // pages; only the code above does.
                return true;
            }
        });

        linearLayout.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // While a configuration save runs, the first tab is blocked.
                    if (!configurationSaveInProgress)
                        viewPager.setCurrentItem(0);
                }
                return true;
            }
        });
        MapsInitializer.initialize(this);
    }

    /**
     * Raw bytes go under the "message" key; nothing is sent until the service is bound.
     */
    private void sendBytes(byte[] bytes) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("message", bytes);
        Message message = Message.obtain();
        message.setData(bundle);
        if (messenger != null)
            try {
                messenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    private void getStatusTransfer() {
        sendString("STATUS_TRANSFER");
    }

    /**
     * Same as sendBytes, but the "message" value is a string command.
     */
    private void sendString(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        Message msg = Message.obtain();
        msg.setData(bundle);
        if (messenger != null)
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }

    @Override
    public void getConfiguration() {
        sendString(Commands.GET_CONFIGURATION_COMMAND);
        Log.d("Configuration", "GET CONFIG called");
    }

    @Override
    public void resetCounter(int box) {
        String packet = null;
        // Each box number 1 to 4 maps to a fixed hex packet; any other value leaves packet null
        // and nothing is sent.
        switch (box) {
            case 1:
                packet = "464D4258000000010004000001" + "7C";
                break;
            case 2:
                packet = "464D4258000022220006000084" + "1E";
                break;
            case 3:
                packet = "464D4258000033330008000005" + "80";
                break;
            case 4:
                packet = "464D425800004444000A000049" + "DF";
                break;
        }

        if (packet != null) {
            // The hex text becomes bytes through FMBT_Protocol before sending.
            byte[] outPut = FMBT_Protocol.hexStringToByteArray(packet);
            sendBytes(outPut);
        }
    }

    @Override
    public void getUnlockCode() {
        sendString(Commands.UNLOCK_CODE_COMMAND);
        Log.e(TAG, "getKeywordStatus called.");
    }

    @Override
    public void unlockDevice(String unlockCode) {
        sendString(Commands.UNLOCK_DEVICE_COMMAND + unlockCode + "\r");
        Log.e(TAG, "sec_unlock called.");
    }


    /**
     * Besides the "CONNECT" command, the bundle carries the stored MAC address and a connected
     * flag of true. It is called from the service connection, btReceiver, each reconnect round and
     * the delayed retries, and does nothing while messenger is null.
     */
    public void connectToDevice() {
        Bundle bundle = new Bundle();
        bundle.putString("message", "CONNECT");
        Log.d(TAG, "CONNECT");
        bundle.putString("mac", macAddress);
        bundle.putBoolean("connected", true);
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            if (messenger != null)
                messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void onViewPagerPageChange(final ViewPager viewPager) {
        // Only page selection is handled: each switch hides the soft keyboard for the whole
        // window.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(viewPager.getRootView().getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void showKeyWordDialog() {
        KeyWordDialog dialog = new KeyWordDialog();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialog.show(transaction, "keyword");
    }

    @Override
    public void showUnlockDialog() {
        // The unlock code request goes out first; the dialog follows 200 ms later on the main
        // looper, since new Handler() on the UI thread uses that looper.
        getUnlockCode();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final UnlockDialog unlockDialog = new UnlockDialog();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                unlockDialog.show(transaction, "unlock");
            }
        }, 200);
    }

    @Override
    public void sendKeyword(String keyword) {
        sendString(Commands.LOGIN_DEVICE_COMMAND + keyword + "\r");
    }

    @Override
    public void enterConfiguration() {
        // Switches to page 1 only when viewPager is bound, but requests the configuration either
        // way.
        if (viewPager != null)
            viewPager.setCurrentItem(1);
        getConfiguration();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the background thread; anything still posted to handler is dropped.
        handler.getLooper().quit();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press back button again to exit", Toast.LENGTH_SHORT).show();
        // Runs on the main looper; 2000 ms is the window for the second press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Registration and binding here pair with unregistration and unbinding in onPause, so each
        // resume rebinds the service and brings a fresh CONNECT from onServiceConnected.
        registerReceiver(receiver, filter);
        registerReceiver(btReceiver, btFilter);
        bindService(new Intent(this, BluetoothConnectionService.class),
                serviceConnection,
                BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopService(new Intent(this, BluetoothConnectionService.class));
        Log.d(TAG, "onStop");
        // Shared device data is cleared whenever the activity stops being visible.
        DataProvider.getInstance().resetData();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Ends any reconnect round first, so its timer and retries cannot fire while paused.
        removeReconnecting();
        unregisterReceiver(receiver);
        unregisterReceiver(btReceiver);
        unbindService(serviceConnection);
        stopService(new Intent(this, BluetoothConnectionService.class));
    }

    //////////////////////////////////// /// UI METHODS ///////////////////////////////////////////////////
    public void updateUI() {
        // The receiver sets lastState to CONNECTED before calling this; onUpdate calls it with the
        // current state.
        if (lastState.equals("CONNECTED")) {
            Log.d(TAG, "Status requested!");
            getStatusTransfer();
        } else {
            Log.d(TAG, "updateUI: BT not Connected ");
        }
    }

    ///// Reconnecting /////////

    public void initiateReconnecting() {
        // Countdown text view, which may be null; it is updated on each tick.
        final TextView showSnackBar = showSnackBar("Reconnecting (10)", Snackbar.LENGTH_INDEFINITE);
        // A 10 s window ticking each second; for example, at 7400 ms remaining the text reads
        // "Reconnecting (7)".
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
                if (snackbar != null && snackbar.isShown() && showSnackBar != null)
                    showSnackBar.setText("Reconnecting (" + l / 1000 + ")");
            }

            @Override
            public void onFinish() {
                isCountDownActive = false;
                if (snackbar != null)
                    snackbar.dismiss();
                // The first round ending offers Retry, which starts round two; the second ending
                // clears isReconnecting and sends the user back to device selection.
                // isReconnecting stays true while Retry is offered, so broadcasts then only
                // schedule retries that isCountDownActive blocks.
                if (reconnectCount == 1)
                    showSnackBarWithRetryButton();
                else {
                    isReconnecting = false;
                    Log.d(TAG, "Show dialog");
                    showBackToConnectionDialog();
                }

            }
        };
        // One CONNECT is sent at once; further attempts come from the receiver's 1 s retries.
        connectToDevice();
        // Dismiss Snackbar after 10 sec
        isReconnecting = true;
        // Dismisses the countdown snackbar at the 10 s mark, alongside onFinish's own dismiss.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (snackbar != null && snackbar.isShown())
                    snackbar.dismiss();
            }
        }, 10000);
        // Counted before the timer starts, so onFinish sees this round's number.
        ++reconnectCount;
        countDownTimer.start();
        isCountDownActive = true;
    }

    public void showBackToConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Connection error")
                .setCancelable(false)
                .setMessage("" +
                        "Connection with selected device" +
                        "\ncould not be established!" +
                        " \n\nPlease select device again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns to ConnectionActivity and finishes this one, so a device is
                        // picked again.
                        startActivity(new Intent(MainActivity.this, ConnectionActivity.class));
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The button exists only after show(), so it is centered afterwards.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams buttonLP = (LinearLayout.LayoutParams) button.getLayoutParams();
        buttonLP.gravity = Gravity.CENTER;
        button.setLayoutParams(buttonLP);
    }

    public void removeReconnecting() {
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();
        // A null token removes every pending runnable on the background handler: the 1 s retries
        // and the 10 s dismiss.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null)
            countDownTimer.cancel();
        // Full reset, so the next failure starts again at round one.
        reconnectCount = 0;
        isReconnecting = false;
        isCountDownActive = false;
    }

    public TextView showSnackBarWithRetryButton() {
        try {
            float dp = 54;
            float pxHeight = HelperClass.dpToPx(this, dp);
            // Placed like showSnackBar, 54 dp above the bottom. Snackbar.make throws
            // IllegalArgumentException when it finds no suitable parent; then null is returned and
            // nothing is shown.
            snackbar = Snackbar.make(findViewById(R.id.magic_indicator), "Could not reconnect", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initiateReconnecting();
                }
            });
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.setMargins(0, 0, 0, (int) pxHeight);
            snackbar.getView().setLayoutParams(params);
            TextView snText = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbar.show();
            return snText;
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
        return null;
    }

    public void showNoBTSnackBar() {
        // Stays until dismissed; its ENABLE action opens the system prompt, and btReceiver reacts
        // when the adapter turns on.
        snackbar = Snackbar.make(findViewById(R.id.magic_indicator), "Bluetooth is disabled!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("ENABLE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
            }
        });
        snackbar.show();
    }

    /**
     * Replaces the shared snackbar field, so later dismiss calls reach this one. The returned text
     * is centered, by text alignment on API 17 and later or by gravity before that; it is null
     * when the view has no snackbar_text.
     */
    private TextView showSnackBar(String message, int duration) {

        float dp = 54;
        float pxHeight = HelperClass.dpToPx(this, dp);
        snackbar = Snackbar.make(findViewById(R.id.magic_indicator), message, duration);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
        params.setMargins(0, 0, 0, (int) pxHeight);
        snackbar.getView().setLayoutParams(params);
        TextView snText = snackbar.getView().findViewById(R.id.snackbar_text);
        if (snText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                snText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else
                snText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
        return snText;
    }

    @Override
    public void onUpdate() {
        updateUI();
    }

    @Override
    public void saveConfiguration(String configuration) {
        // The configuration string is passed to the service unchanged.
        sendString(configuration);
    }
}

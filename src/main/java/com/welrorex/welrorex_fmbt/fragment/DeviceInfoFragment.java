/*
 * Shows the connected device's details and exports them. onCreateView binds the views, hides the
 * battery rows when the device has none, and starts a background HandlerThread. onViewCreated and
 * the broadcast receiver both take the TYPE_DEVICE map, add a computed "last_start_time" entry,
 * and hand it to populateView, which moves every widget write onto the UI thread. The receiver is
 * registered on the background handler in onResume and unregistered in onPause, and onDestroyView
 * quits that thread's looper. Export runs checkStoragePermission, then possibly the permission
 * dialogs, then saveHTMLToExternalStorage, which requests an update and writes a timestamped file
 * 750 ms later.
 */
package com.welrorex.welrorex_fmbt.fragment;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.activity.ConnectionActivity;
import com.welrorex.welrorex_fmbt.activity.MainActivity;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Shows device details from DataProvider data set TYPE_DEVICE, refreshes them on each
 * "dataDeviceInfo" broadcast and exports a status HTML file to external storage.
 */
public class DeviceInfoFragment extends Fragment {
    /**
     * These fields are assigned by the binding class and set to null on unbind, so they are usable
     * only while the view exists.
     */
    LinearLayout export;
    TextView name;
    TextView fw_version;
    TextView imei;
    TextView sd_storage;
    TextView device_uptime;
    TextView last_start_time;
    TextView rtc_time;
    TextView power_voltage;
    TextView battery;
    TextView battery_status;
    ImageView back;
    ImageView imageView;


    /**
     * Request code that onRequestPermissionsResult matches for the storage permission request.
     */
    private static final int REQUEST_PERMISSION = 111;
    /**
     * Request code passed when opening the app's system details screen.
     */
    private static final int REQUEST_PERMISSION_SETTING = 222;

    /**
     * Set from DataProvider each time the view is created, so it follows the device shown.
     */
    static boolean hasBattery = true;
    /**
     * Background handler created in onCreateView. The receiver runs on its thread, which is why
     * populateView has to post to the UI thread.
     */
    Handler handler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_info_fragment, container, false);
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Binding must happen before the battery views are touched below, because binding is what
        // assigns them.
        ButterKnife.bind(this, view);

        //check hasBattery method.. if no battery then disable voltage and status
        hasBattery = DataProvider.getInstance().hasBattery();
        // Both the labels and the values of the two battery rows are hidden, and populateView also
        // skips filling them while hasBattery is false.
        if (!hasBattery) {
            view.findViewById(R.id.battery_status_txt).setVisibility(View.GONE);
            view.findViewById(R.id.battery_voltage_txt).setVisibility(View.GONE);
            battery_status.setVisibility(View.GONE);
            battery.setVisibility(View.GONE);
        }
        // A new thread starts on each view creation; onDestroyView quits its looper.
        HandlerThread thread = new HandlerThread("deviceInfo");
        thread.start();
        handler = new Handler(thread.getLooper());
        return view;
    }

    public void onBackClick() {
        // Confirming leaves the device screen for ConnectionActivity; cancelling only closes the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme)
                .setMessage("Are you sure you want to Disconnect from current device?")
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    Intent intentBack = new Intent(getActivity(), ConnectionActivity.class);
                    // CLEAR_TOP removes activities above an existing ConnectionActivity in the
                    // task, and finish then ends the current activity.
                    intentBack.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intentBack);
                    getActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    public void onExportClick() {
        // Export only goes through the permission check; the file is written once the permission
        // is held or granted.
        checkStoragePermission();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getData may return null, in which case the views keep their layout defaults.
        LinkedHashMap<String, String> deviceInfoHashMap = DataProvider.getInstance().getData(DataProvider.TYPE_DEVICE);
        if (deviceInfoHashMap != null) {
            try {
                // A null or non-numeric uptime makes Long.valueOf throw NumberFormatException,
                // which the catch below logs, and then nothing is populated.
                if (calculateLastStartTime(deviceInfoHashMap.get("device_uptime")) != null)
                    deviceInfoHashMap.put("last_start_time", calculateLastStartTime(deviceInfoHashMap.get("device_uptime")));
                populateView(deviceInfoHashMap);
            } catch (NumberFormatException e) {
                Log.e("device info", e.toString());
            }
        }
    }

    public void checkStoragePermission() {
        if (getActivity() == null) return;
        // If the permission is granted, export runs at once. Otherwise both branches end in
        // requestPermissions, whose answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveHTMLToExternalStorage();
        } else {
            // This is true after an earlier denial where "never ask again" was not checked, so the
            // user sees an explanation before the retry.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                        new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme) :
                        new AlertDialog.Builder(getActivity()))
                        .setTitle("Permission denied")
                        .setMessage("Without this permission the app is unable to access storage and save file!\n Are you sure you want to deny this permission?")
                        .setPositiveButton("RE-TRY", (dialog, which) ->
                                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION))
                        .setNegativeButton("I'M SURE", (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                //1st request or never ask again was checked
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. For example, 3725 becomes 1, 2 and 5, giving
     * "01:02:05". Hours are not wrapped at 24, so 90000 gives "25:00:00".
     */
    private static String timeConversion(int totalSecs) {

        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;

        // The "00" pattern pads to at least two digits but prints larger values in full, so 100
        // hours shows as "100".
        DecimalFormat timeFormatter = new DecimalFormat("00");

        return timeFormatter.format(hours) + ":" + timeFormatter.format(minutes)
                + ":" + timeFormatter.format(seconds);
    }

    /**
     * Subtracts the uptime in seconds from the current time. For example, an uptime of 3600 read
     * at 15:30:00 gives 2:30:00 PM on the same day.
     */
    public String calculateLastStartTime(String data) {
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeStamp - (Long.valueOf(data) * 1000));
        // Month and day are unpadded and two spaces separate date from time. It uses a 12-hour
        // clock, and the English locale keeps the AM/PM marker the same on every device locale.
        return new SimpleDateFormat("M/d/yyyy  hh:mm:ss a", Locale.ENGLISH).format(cal.getTime());
    }

    /**
     * Called from the main thread in onViewCreated and from the handler thread in the receiver, so
     * all widget writes go through runOnUiThread. Nothing happens while the fragment is detached.
     */
    public void populateView(HashMap<String, String> infoHashMap) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    () -> {
                        // Setters run in order, so a NumberFormatException leaves fields before
                        // the bad value updated and later fields unchanged.
                        try {
                            name.setText(infoHashMap.get("device_name"));
                            imageView.setImageResource(getImageResourceID(infoHashMap.get("device_name")));
                            fw_version.setText(infoHashMap.get("fw_version"));
                            // A missing IMEI key shows empty text rather than a label with no
                            // number.
                            imei.setText(infoHashMap.containsKey("device_imei") ? "IMEI: " + infoHashMap.get("device_imei") : "");
                            // Used space is total minus free. For example, total 7580 and free
                            // 6000 show "1580/7580 MB".
                            sd_storage.setText((Integer.valueOf(infoHashMap.get("sd_card_total_space")) - Integer.valueOf(infoHashMap.get("sd_card_free_space"))) + "/" + infoHashMap.get("sd_card_total_space") + " MB");
                            device_uptime.setText(timeConversion(Integer.valueOf(infoHashMap.get("device_uptime"))));
                            last_start_time.setText(infoHashMap.get("last_start_time"));
                            rtc_time.setText(infoHashMap.get("rtc_time"));
                            power_voltage.setText(infoHashMap.get("power_voltage") + " mV");
                            // Reads the static flag set in onCreateView, so the hidden battery
                            // rows are never filled.
                            if (hasBattery) {
                                battery.setText(infoHashMap.get("battery_voltage_device") + " mV");
                                battery_status.setText(infoHashMap.get("battery_change_status") + " " + infoHashMap.get("battery_charge_level") + "%");
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Resolves a drawable named after the lowercased device name, so "Model1" looks up
     * drawable/model1. getIdentifier returns 0 when no such drawable exists, which selects
     * device_not_found; a null name goes straight to that fallback.
     */
    public int getImageResourceID(String deviceName) {
        if (deviceName != null) {
            Resources resources = getResources();
            int imgId = resources.getIdentifier(getActivity().getPackageName() + ":drawable/"
                    + deviceName.toLowerCase(), null, null);
            if (imgId != 0) {
                return imgId;
            } else {
                return getResources().getIdentifier(getActivity().getPackageName() + ":drawable/"
                        + "device_not_found", null, null);
            }
        } else {
            Resources resources = getResources();
            return resources.getIdentifier(getActivity().getPackageName() + ":drawable/"
                    + "device_not_found", null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request is handled here. An empty grantResults means the request was
        // interrupted, and it falls into the denial branch.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveHTMLToExternalStorage();
            } else {
                //never ask again was checked
                if (!shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                            new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme) :
                            new AlertDialog.Builder(getActivity()))
                            .setTitle("Permission denied")
                            .setMessage("Without this permission the application is unable to access storage and save file. Please enable storage permission from application system settings.\n\n Enable storage permission?")
                            .setPositiveButton("ENABLE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's system details screen, where the user can
                                    // enable the permission by hand.
                                    Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                }
                            })
                            .setNegativeButton("SKIP", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getActivity(), "Export status functionality disabled!", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .show();
                    // Reached only when the system will no longer show the permission prompt.
                    Log.d("Permission", "User pressed never ask again");
                } else {
                    ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
                            new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme) :
                            new AlertDialog.Builder(getActivity()))
                            .setTitle("Permission denied")
                            .setMessage("Without this permission the app is unable to access storage and save file!\n Are you sure you want to deny this permission?")
                            .setPositiveButton("RE-TRY", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retrying re-enters this method with the new answer.
                                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                                }
                            })
                            .setNegativeButton("I'M SURE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Needs an attached fragment whose activity implements OnUpDateUIListener, since the activity
     * is cast to it before the delayed export is posted.
     */
    private void saveHTMLToExternalStorage() {
        // Request a status update, then export after a short delay
        Handler handler = new Handler(Looper.getMainLooper());
        // The application's context outlives this screen, which may be left within the delay.
        Context context = getActivity().getApplicationContext();
        ((OnUpDateUIListener) getActivity()).onUpdate();

        // Posted on the main looper so the Toasts run on the UI thread. The 750 ms gives the
        // onUpdate request time to refresh the data before conversion.
        handler.postDelayed(() -> {
            String result = DataProvider.getInstance().convertStatusToHTML(MainActivity.hw);
            // A null conversion result and IO errors are reported to the user. Unmounted storage and
            // a failed mkdirs end without a message.
            if (result == null) {
                Toast.makeText(context, "Statuses export failed", Toast.LENGTH_LONG).show();
            } else {
                if (isExternalStorageWritable()) {
                    // The folder sits at the external storage root; mkdirs runs only when it is
                    // missing, and a false result skips writing.
                    File folder = new File(Environment.getExternalStorageDirectory() + "/FMBT");
                    boolean success = true;
                    if (!folder.exists()) {
                        success = folder.mkdirs();
                    }
                    if (success) {
                        try {
                            // Fields run from year to second, so exported file names sort
                            // chronologically as plain text.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            String filename = "Statuses_" + timeStamp + ".html";
                            FileOutputStream fileOutputStream = new FileOutputStream(new File(folder.getAbsolutePath(), filename));
                            // With no charset given, the writer uses the platform default
                            // encoding.
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                            outputStreamWriter.write(result);
                            // Flushing pushes buffered characters into the file stream before it
                            // is closed.
                            outputStreamWriter.flush();
                            outputStreamWriter.close();
                            fileOutputStream.close();
                            Toast.makeText(context, "Statuses exported successfully!\n\n " + filename + " saved to FMBT folder inside internal storage.", Toast.LENGTH_LONG).show();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Statuses export failed", Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Statuses export failed", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        }, 750);
    }

    /**
     * Returns true only for MEDIA_MOUNTED; storage mounted read-only reports a different state and
     * returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // Passing the background handler makes onReceive run on the HandlerThread instead of
            // the main thread.
            getActivity().registerReceiver(dataReceiver, new IntentFilter("dataDeviceInfo"), null, handler);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Balances the onResume registration, so the receiver is active only while the
            // fragment is resumed.
            getActivity().unregisterReceiver(dataReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the thread started in onCreateView; a later view creation starts a new one.
        handler.getLooper().quit();
    }

    /**
     * Every "dataDeviceInfo" broadcast re-reads data set TYPE_DEVICE instead of using intent extras.
     */
    BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Same steps as onViewCreated, but run on the handler thread; populateView then moves
            // the widget updates to the UI thread.
            LinkedHashMap<String, String> deviceInfoHashMap = DataProvider.getInstance().getData(DataProvider.TYPE_DEVICE);
            if (deviceInfoHashMap != null) {
                try {
                    if (calculateLastStartTime(deviceInfoHashMap.get("device_uptime")) != null)
                        deviceInfoHashMap.put("last_start_time", calculateLastStartTime(deviceInfoHashMap.get("device_uptime")));
                    populateView(deviceInfoHashMap);
                } catch (NumberFormatException e) {
                    Log.e("device info", e.toString());
                }
            }
        }
    };
}

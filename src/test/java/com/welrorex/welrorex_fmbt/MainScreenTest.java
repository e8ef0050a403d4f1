/*
 * Covers the main screen reached after a connection: the information tabs and their values, pull
 * to refresh, counter resets, the HTML export and its permission, leaving by the back arrow or the
 * back button, and losing Bluetooth. Each test pairs a Tracker and opens the main screen with
 * Connect.toMainScreen. It then taps views or changes the Tracker's fields and runs the clock
 * before checking texts, toasts, files or the Tracker's counters. One test compares live threads
 * against a snapshot taken before it started.
 */
package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welrorex.welrorex_fmbt.activity.ConnectionActivity;
import com.welrorex.welrorex_fmbt.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import phone.Phone;
import phone.Tracker;

/**
 * The main screen and its information tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The texts of all information tabs. */
    private static String pages(MainActivity main) {
        // Connect.texts checks isShown but not the visible rectangle, so pages scrolled out of the
        // pager still count, unlike with phone.print.
        return Connect.texts(main.findViewById(R.id.viewPager));
    }

    @Test
    public void theTabsShowTheTrackersStatus() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        String screen = phone.print();
        assertTrue(screen, screen.startsWith("== MainActivity ==\nInformation\nConfiguration\n"
                + "Device info\nGNSS info\nGSM info\nI/O info\nOBD Info\n"));
        String pages = pages(main);
        for (String shown : new String[]{"FMB120", "03.27.07", "IMEI: 356307042441013", "1200/1900 MB",
                "01:02:05", "12800 mV", "4100 mV", "Charging 87%",
                "Fix", "54.687157", "25.279652", "0 km/h", "180 °", "21",
                "Modem on", "SIM ready", "Good Signal", "GPRS activated", "2.00 MB", "1.50 KB", "7",
                "AVL Data Sending", "127.0.0.1:7000(TCP)",
                "Ignition\nIgnition ON", "External voltage\n12800 mV",
                "Engine RPM\n850 rpm", "Coolant temp\n90 °C"}) {
            // Each value must end a text, so a pair such as Ignition then Ignition ON checks a
            // label text followed straight by its value text.
            assertTrue(shown + " in\n" + pages, pages.contains(shown + "\n"));
        }
        assertFalse("a row without a name in\n" + pages, pages.contains("null"));

        // Titles run Device info 0, GNSS info 1, GSM info 2, so tapping GSM info must move the
        // pager to item 2.
        Connect.withText(main.findViewById(R.id.magic_indicator), "GSM info").performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void anLvcanTrackerGetsTheLvcanTab() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120");
        // With canType 3, the title after I/O info becomes LVCAN Info in place of OBD Info.
        tracker.canType = 3;
        tracker.pair();
        MainActivity main = Connect.toMainScreen(phone);

        assertTrue(phone.print().contains("I/O info\nLVCAN Info\n"));
        String pages = pages(main);
        assertTrue(pages, pages.contains("Vehicle speed\n64 km/h\n"));
        // The mileage reads in metres with no space before the unit, unlike the speed.
        assertTrue(pages, pages.contains("Total mileage\n182345m\n"));
    }

    @Test
    public void pullToRefreshAsksForANewStatus() throws Exception {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        // Only the Tracker changes here; the new voltage can show only after the pull asks for a
        // status and 1.5 s pass.
        tracker.powerVoltage = 13100;
        Connect.pull(main.findViewById(R.id.swipe_to_refresh));
        phone.run(1500);
        assertTrue(pages(main).contains("13100 mV\n"));

        tracker.drop();
        // Waits at most 100 times 50 ms, that is 5 s, for the static flag to drop before pulling
        // again.
        for (int i = 0; i < 100 && MainActivity.isConnected; i++) {
            phone.run(50);
        }
        Connect.pull(main.findViewById(R.id.swipe_to_refresh));
        assertEquals("Unable to update information! Connection with device is broken.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResetButtonZeroesItsCounter() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);
        // Each reset icon's drawable bounds, mapped through its image matrix, must lie inside the
        // laid-out view, and the view's width must be above zero, so none of the drawing is
        // clipped.
        for (int id : new int[]{R.id.gprs_traffic_sent_reset, R.id.gprs_traffic_received_reset,
                R.id.sms_count_sent_reset, R.id.sms_count_received_reset}) {
            android.widget.ImageView button = main.findViewById(id);
            android.graphics.RectF word = new android.graphics.RectF(button.getDrawable().getBounds());
            button.getImageMatrix().mapRect(word);
            assertTrue("the word is cut off: " + word, button.getWidth() > 0 && word.left >= 0 && word.top >= 0
                    && word.right <= button.getWidth() && word.bottom <= button.getHeight());
        }

        main.findViewById(R.id.sms_count_received_reset).performClick();
        phone.run(1500);
        assertEquals("Received sms counter has been reset successfully!", ShadowToast.getTextOfLatestToast());
        // The reset must reach the Tracker itself, not only the shown value.
        assertEquals(0, tracker.smsReceived);
        assertEquals("0", ((android.widget.TextView) main.findViewById(R.id.sms_count_received)).getText().toString());

        main.findViewById(R.id.gprs_traffic_sent_reset).performClick();
        phone.run(1500);
        assertEquals("Sent data counter has been reset successfully!", ShadowToast.getTextOfLatestToast());
        // The sent counter carries a unit, so zero reads 0 B.
        assertEquals("0 B", ((android.widget.TextView) main.findViewById(R.id.gprs_trafic_sent_data)).getText().toString());
    }

    @Test
    public void exportWritesTheStatusPage() throws Exception {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        main.findViewById(R.id.export_html).performClick();
        phone.run(1000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Statuses exported successfully!"));
        // The export lands in an FMBT folder on external storage, which the Phone mounted and
        // granted write access to; exactly one file is expected after one export.
        File[] files = new File(Environment.getExternalStorageDirectory(), "FMBT").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Statuses_\\d{8}_\\d{6}\\.html"));
        String page = new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
        // The page holds quoted name and value pairs, among them the device name and the socket
        // shown on the tabs.
        assertTrue(page.contains("\"Device Name\": \"FMB120\""));
        assertTrue(page.contains("\"Socket\": \"127.0.0.1:7000(TCP)\""));

        // Leaving within the export's delay: the export still ends with its message.
        main.findViewById(R.id.export_html).performClick();
        phone.run(100);
        // The second export is only 100 ms old when the disconnect starts.
        Connect.disconnect(phone);
        phone.run(1000);
        // Only the prefix is checked, so any message starting with Statuses export passes, not
        // just the success text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Statuses export"));
    }

    /** The information tabs' threads started since the given ones and still alive. */
    private static List<String> tabThreads(Set<Thread> before) {
        List<String> names = new ArrayList<>();
        // The keys of getAllStackTraces are the live threads; those in the snapshot are skipped,
        // so threads already running before the test are not counted.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("gnssInfo|gsmInfo|ioInfo|obdInfo|lvcanInfo")) {
                names.add(thread.getName());
            }
        }
        return names;
    }

    @Test
    public void leavingEndsTheTabsThreadsAndTheNextTrackerShowsItsOwnBattery() {
        // Taken before the Phone exists, so every tab thread this test starts falls outside the
        // snapshot.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120");
        tracker.hardwareMod = 4; // a model without battery
        tracker.canType = 3;
        tracker.pair();
        MainActivity main = Connect.toMainScreen(phone);
        // With that model the battery row must be absent.
        assertFalse(pages(main).contains("Battery status"));
        Connect.disconnect(phone);
        // disconnect has already waited for the list screen, so the tab threads must be gone by
        // then.
        assertEquals(Collections.emptyList(), tabThreads(before));

        // The same Tracker becomes a battery model and is paired again while the list screen is in
        // front.
        tracker.hardwareMod = 2;
        tracker.canType = 1;
        tracker.pair();
        // Taps the paired row directly, since disconnect left the list screen open.
        Connect.tapPaired(phone);
        Connect.runUntil(phone, MainActivity.class, 10000);
        phone.run(1500);
        String pages = pages((MainActivity) phone.screen());
        // The battery row now shows, so nothing of the first tracker's model was kept.
        assertTrue(pages, pages.contains("Battery status\nCharging 87%\n"));
        Connect.disconnect(phone);
        assertEquals(Collections.emptyList(), tabThreads(before));
    }

    @Test
    public void exportWithoutTheStoragePermissionAsksForIt() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);
        // The Phone grants this permission when it is created, so it is taken back only once the
        // main screen is open.
        shadowOf(phone.app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        main.findViewById(R.id.export_html).performClick();
        // Robolectric records the request instead of asking; the test answers it as a denial
        // through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        phone.run(100);
        String screen = phone.print();
        assertTrue(screen, screen.contains("-- dialog --\nPermission denied\n"));
        // A denied export must not create even the folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "FMBT").exists());
    }

    @Test
    public void theBackArrowDisconnectsAfterAsking() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        // Unlike Connect.disconnect, this checks the confirmation text before answering it.
        main.findViewById(R.id.back_button).performClick();
        phone.run(100);
        assertTrue(phone.print().contains("Are you sure you want to Disconnect from current device?\n"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runUntil fails the test if the list screen is not in front within 1 s.
        Connect.runUntil(phone, ConnectionActivity.class, 1000);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        // No time passes between the presses, so the second falls inside the window.
        main.onBackPressed();
        assertEquals("Press back button again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bluetoothOffAndOnAgainReconnects() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        // Switching off broadcasts STATE_OFF; half a second later the main screen shows the same
        // warning as the list screen.
        phone.bluetooth(false);
        phone.run(500);
        assertTrue(phone.print().contains("Bluetooth is disabled!\nENABLE\n"));
        phone.bluetooth(true);
        // The static flag is cleared by hand, so finding it true a second later shows a new
        // connection was made once Bluetooth came back.
        MainActivity.isConnected = false;
        phone.run(1000);
        assertFalse(phone.print().contains("Bluetooth is disabled!"));
        assertTrue(MainActivity.isConnected);
    }
}

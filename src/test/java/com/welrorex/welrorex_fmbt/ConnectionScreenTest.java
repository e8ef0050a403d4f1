/*
 * Drives the device list screen through a Phone and checks what it shows and how it reacts: paired
 * trackers with their names, discovery broadcasts filling a second list, Bluetooth switched off,
 * and the back button. Each test builds its own Phone and Tracker and reaches the list with
 * Connect.toDeviceList. It then feeds broadcasts or taps, lets time pass with phone.run, and reads
 * the screen through phone.print or the views.
 */
package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrorex.welrorex_fmbt.activity.ConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import phone.Phone;
import phone.Tracker;

/**
 * The "Select device" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionScreenTest {

    @Test
    public void pairedDevicesAreListedWithTheirNames() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        // A bonded device with no name set; the list is expected to show it as Undefined.
        BluetoothDevice unnamed = phone.adapter.getRemoteDevice("00:1E:42:00:00:02");
        shadowOf(phone.adapter).setBondedDevices(new HashSet<>(Arrays.asList(tracker.device, unnamed)));
        Connect.toDeviceList(phone);

        String screen = phone.print();
        // print puts the activity's simple name between == marks and then every shown text on its
        // own line, so the title and the first section label must come first.
        assertTrue(screen, screen.startsWith("== ConnectionActivity ==\nSelect device\nPaired devices\n"));
        assertTrue(screen, screen.contains("FMB120\n"));
        assertTrue(screen, screen.contains("Undefined\n"));
    }

    @Test
    public void scanListsFoundDevicesAndTappingOneConnects() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        ConnectionActivity screen = Connect.toDeviceList(phone);
        TextView scan = screen.findViewById(R.id.scan);
        // Discovery is already running once the list opens, with no tap on the scan button.
        assertTrue(phone.adapter.isDiscovering());

        // The system's discovery broadcasts.
        BluetoothDevice found = phone.adapter.getRemoteDevice("00:1E:42:00:00:03");
        shadowOf(found).setName("FMB920");
        phone.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        phone.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        phone.app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, tracker.device));
        phone.run(100);
        // The button reads STOP once the started broadcast has arrived.
        assertEquals("STOP", scan.getText().toString());
        ViewGroup container = screen.findViewById(R.id.container);
        assertEquals("the bonded tracker is not listed again", 1, container.getChildCount());
        assertEquals("FMB920\n", Connect.texts(container));

        scan.performClick();
        assertFalse(phone.adapter.isDiscovering());
        // The test sends the finished broadcast itself before checking that the label is back to
        // SCAN.
        phone.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        phone.run(100);
        assertEquals("SCAN", scan.getText().toString());

        // Taps the only found row; the overlay names the tapped device, and after another second
        // the tracker's log starts with the connect command.
        container.getChildAt(0).performClick();
        phone.run(50);
        assertTrue(phone.print().contains("Connecting to \nFMB920...\n"));
        phone.run(1000);
        assertTrue(tracker.received.toString(), tracker.received.toString().startsWith(":cfg_connect\n"));
    }

    @Test
    public void bluetoothOffOffersToEnableIt() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        Connect.toDeviceList(phone);

        phone.bluetooth(false);
        phone.run(500);
        assertTrue(phone.print().contains("Bluetooth is disabled!\nENABLE\n"));

        // withText searches the whole window's view tree for the shown ENABLE text; after the tap
        // and a second, the adapter must be on again.
        Connect.withText(phone.screen().getWindow().getDecorView(), "ENABLE").performClick();
        phone.run(1000);
        assertTrue(phone.adapter.isEnabled());
        String screen = phone.print();
        assertFalse(screen, screen.contains("Bluetooth is disabled!"));
        // With Bluetooth back, the paired tracker is listed again.
        assertTrue(screen, screen.contains("FMB120\n"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Phone phone = new Phone();
        ConnectionActivity screen = Connect.toDeviceList(phone);

        screen.onBackPressed();
        assertEquals("Press back button again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the earlier press no longer counts.
        phone.run(2100);
        screen.onBackPressed();
        assertFalse("a second press after 2 s only warns again", screen.isFinishing());
        // This press follows the previous one with no time passing, so it finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Phone.step pops the finishing activity on the next tick; with nothing beneath it,
        // screen() returns null.
        phone.run(100);
        assertNull(phone.screen());
    }
}

/*
 * Follows the link between the app and a paired Tracker: the connect overlay and the command
 * exchange, a reply cut short, a refused connection, a cancel during connecting, and a dropped
 * link that is retried and then given up. Where a passing state must be caught, the tests poll the
 * printed screen in short runs. Afterwards they read the Tracker's received log, its request
 * count, and the shared DataProvider and MainActivity statics.
 */
package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrorex.welrorex_fmbt.activity.ConnectionActivity;
import com.welrorex.welrorex_fmbt.activity.MainActivity;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import phone.Tracker;

/**
 * Connecting to the tracker, and losing it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerLinkTest {

    @Test
    public void tappingTheTrackerConnectsAndOpensTheMainScreen() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        Connect.toDeviceList(phone);
        Connect.tapPaired(phone);
        phone.run(50);
        // 50 ms after the tap, the overlay shows the device name and a Cancel button.
        assertTrue(phone.print().contains("Connecting to \nFMB120...\nCancel\n"));
        String screen = "";
        // Reprints every 20 ms, at most 100 times or 2 s, and stops as soon as the connected text
        // shows.
        for (int i = 0; i < 100 && !screen.contains("Connected to"); i++) {
            phone.run(20);
            screen = phone.print();
        }
        assertTrue(screen, screen.contains("Connected to \nFMB120\n"));

        Connect.runUntil(phone, MainActivity.class, 10000);
        phone.run(500);
        assertEquals("the main screen asks for a fresh status once connected", 2, tracker.statusRequests);
        assertEquals("FMB120", MainActivity.hw);
        // The shared DataProvider singleton holds the name and the IMEI once connected.
        assertEquals("FMB120", DataProvider.getInstance().getDeviceName());
        assertEquals("356307042441013", DataProvider.getInstance().getData(DataProvider.TYPE_DEVICE).get("device_imei"));
        // Exact equality: the tracker must get these six commands, in this order and with nothing
        // else, each ending in a newline.
        assertEquals(":cfg_connect\n.log:0\n.info\n:cfg_info:?\n:sec_status\n:cfg_getcfg\n", tracker.received.toString());
    }

    @Test
    public void anInfoReplyReceivedInPartStillOpensTheMainScreen() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120");
        // With infoCutAfterMod set, the main screen must still open, and the name and the mod must
        // still be read.
        tracker.infoCutAfterMod = true;
        tracker.pair();
        Connect.toMainScreen(phone);
        assertEquals("FMB120", DataProvider.getInstance().getDeviceName());
        assertEquals("2", DataProvider.getInstance().getDeviceMod());
    }

    @Test
    public void aRefusedConnectionIsShownThenTheOverlayHides() throws Exception {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        // refuse is set before the tap, so the first attempt fails.
        tracker.refuse();
        ConnectionActivity screen = Connect.toDeviceList(phone);
        Connect.tapPaired(phone);
        phone.run(1200);

        // After 1.2 s the overlay's text and image still hold the failure even though its holder
        // is already hidden, and the list screen stays in front.
        assertEquals("Connection to \nFMB120 failed",
                ((TextView) screen.findViewById(R.id.progress_text)).getText().toString());
        ImageView image = screen.findViewById(R.id.progress_image);
        assertEquals(R.drawable.error, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBarHolder).getVisibility());
        assertTrue(phone.screen() instanceof ConnectionActivity);
    }

    @Test
    public void cancelWhileConnectingClosesTheOverlayAndTheLink() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        ConnectionActivity screen = Connect.toDeviceList(phone);
        Connect.tapPaired(phone);
        phone.run(20);
        // Cancel comes 20 ms after the tap, while the overlay is still up.
        screen.findViewById(R.id.cancel_button).performClick();
        phone.run(3000);

        assertEquals(View.GONE, screen.findViewById(R.id.progressBarHolder).getVisibility());
        assertTrue(phone.screen() instanceof ConnectionActivity);
        // .info is the third command of a full connection, so its absence shows the exchange
        // stopped before it.
        assertFalse(tracker.received.toString(), tracker.received.toString().contains(".info"));
    }

    @Test
    public void aDroppedLinkIsRetriedThenGivenUp() throws Exception {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        Connect.toMainScreen(phone);

        tracker.drop();
        String screen = "";
        // Polls every 50 ms, for up to 5 s, until the first retry count, 9, shows.
        for (int i = 0; i < 100 && !screen.contains("Reconnecting (9)"); i++) {
            phone.run(50);
            screen = phone.print();
        }
        assertTrue(screen, screen.contains("Reconnecting (9)\n"));
        phone.run(3000);
        screen = phone.print();
        // Three seconds on, the count has moved off 9 but the retries go on.
        assertTrue(screen, screen.contains("Reconnecting (") && !screen.contains("Reconnecting (9)"));
        phone.run(7500);
        // 7.5 s later the retries are over and a Retry button is offered.
        assertTrue(phone.print().contains("Could not reconnect\nRetry\n"));
        assertFalse(MainActivity.isConnected);

        Connect.withText(phone.screen().getWindow().getDecorView(), "Retry").performClick();
        // Retry starts a new round, which after 10.5 s ends in a Connection error dialog.
        phone.run(10500);
        screen = phone.print();
        assertTrue(screen, screen.contains("-- dialog --\nConnection error\n"));
        // OK is looked up in the dialog's own window, not in the activity's.
        Connect.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // Confirming the error must bring back the list screen within 1 s.
        Connect.runUntil(phone, ConnectionActivity.class, 1000);
    }
}

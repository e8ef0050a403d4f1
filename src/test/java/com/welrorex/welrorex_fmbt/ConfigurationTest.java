package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrorex.welrorex_fmbt.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import phone.Tracker;

/**
 * The configuration page and the keyword and unlock dialogs in front of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    private static void touchConfigurationTab(Phone phone, MainActivity main) {
        LinearLayout tabs = (LinearLayout) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        phone.run(500);
    }

    private static int page(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void anUnsecuredTrackerOpensThePageWithItsValues() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);

        touchConfigurationTab(phone, main);
        assertEquals(1, page(main));
        assertEquals("internet", text(main.getWindow().getDecorView(), R.id.apn_value));
        assertEquals("localhost", text(main.getWindow().getDecorView(), R.id.server_domain_value));
        assertEquals("7000", text(main.getWindow().getDecorView(), R.id.port_value));
    }

    @Test
    public void savingSendsTheNewValuesAndTheTrackerKeepsThem() throws Exception {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120").pair();
        MainActivity main = Connect.toMainScreen(phone);
        touchConfigurationTab(phone, main);
        View fab = main.findViewById(R.id.fab);

        type(main.getWindow().getDecorView(), R.id.port_value, "70000");
        assertFalse(fab.isEnabled());
        type(main.getWindow().getDecorView(), R.id.port_value, "7010");
        type(main.getWindow().getDecorView(), R.id.apn_value, "интернет");
        assertFalse(fab.isEnabled());
        type(main.getWindow().getDecorView(), R.id.apn_value, "m2m.example");
        assertTrue(fab.isEnabled());

        fab.performClick();
        assertTrue(MainActivity.configurationSaveInProgress);
        phone.run(1500);
        assertTrue(tracker.received.toString(), tracker.received.toString().contains(
                ":cfg_setparam:2000:1;2001:m2m.example;2002:;2003:;2004:localhost;2005:7010;2006:0\n:cfg_save\n"));
        assertEquals("Configuration saved successfully!", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.configurationSaveInProgress);
        assertEquals("m2m.example", tracker.parameters.get("2001"));

        type(main.getWindow().getDecorView(), R.id.apn_value, "unsaved");
        Connect.pull(main.findViewById(R.id.config_swipe));
        phone.run(1000);
        assertEquals("m2m.example", text(main.getWindow().getDecorView(), R.id.apn_value));
        assertEquals("7010", text(main.getWindow().getDecorView(), R.id.port_value));
    }

    @Test
    public void aKeywordOpensThePageOnlyWhenRight() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120");
        tracker.keyword = "secret";
        tracker.pair();
        MainActivity main = Connect.toMainScreen(phone);
        assertEquals("the tracker keeps its values behind the keyword", "", text(main.getWindow().getDecorView(), R.id.apn_value));

        touchConfigurationTab(phone, main);
        assertEquals(0, page(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.input, "wrong");
        dialog.findViewById(R.id.key_ok).performClick();
        phone.run(1000);
        assertEquals("Keyword is invalid. Tries left:4",
                ((TextInputLayout) dialog.findViewById(R.id.text_input_layout)).getError().toString());

        type(dialog.getWindow().getDecorView(), R.id.input, "secret");
        dialog.findViewById(R.id.key_ok).performClick();
        phone.run(1000);
        assertFalse(dialog.isShowing());
        assertEquals(1, page(main));
        assertEquals("internet", text(main.getWindow().getDecorView(), R.id.apn_value));
    }

    @Test
    public void aLockedTrackerOpensThePageWithTheUnlockCode() {
        Phone phone = new Phone();
        Tracker tracker = new Tracker("FMB120");
        tracker.keyword = "secret";
        tracker.locked = true;
        tracker.pair();
        MainActivity main = Connect.toMainScreen(phone);

        touchConfigurationTab(phone, main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("8F3C21", text(dialog.getWindow().getDecorView(), R.id.code));
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8F3C21", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        phone.run(100);

        type(dialog.getWindow().getDecorView(), R.id.input, "000000");
        dialog.findViewById(R.id.key_ok).performClick();
        phone.run(1000);
        assertEquals("Unlock code invalid!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page(main));

        touchConfigurationTab(phone, main);
        dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.input, "8F3C21");
        dialog.findViewById(R.id.key_ok).performClick();
        phone.run(1000);
        assertEquals(1, page(main));
        assertEquals("internet", text(main.getWindow().getDecorView(), R.id.apn_value));
    }
}

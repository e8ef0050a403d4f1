package com.welrorex.welrorex_fmbt;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrorex.welrorex_fmbt.activity.ConnectionActivity;
import com.welrorex.welrorex_fmbt.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import phone.Phone;

/**
 * Helpers that take the app, as a user would, to the device list or the main screen.
 */
class Connect {

    /** Launches the app and waits on "Select device". */
    static ConnectionActivity toDeviceList(Phone phone) {
        phone.launch();
        runUntil(phone, ConnectionActivity.class, 3000);
        phone.run(300);
        return (ConnectionActivity) phone.screen();
    }

    /** Taps the paired tracker on "Select device". */
    static void tapPaired(Phone phone) {
        RecyclerView paired = phone.screen().findViewById(R.id.paired);
        paired.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Launches the app, taps the tracker and waits on the main screen. */
    static MainActivity toMainScreen(Phone phone) {
        toDeviceList(phone);
        tapPaired(phone);
        runUntil(phone, MainActivity.class, 10000);
        phone.run(1500);
        return (MainActivity) phone.screen();
    }

    /** Taps the back arrow on the main screen, says OK, and waits on "Select device". */
    static void disconnect(Phone phone) {
        phone.screen().findViewById(R.id.back_button).performClick();
        phone.run(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(phone, ConnectionActivity.class, 1000);
        phone.run(100);
    }

    static void runUntil(Phone phone, Class<?> screen, long millis) {
        for (long time = 0; time < millis && !screen.isInstance(phone.screen()); time += 100) {
            phone.run(100);
        }
        assertTrue("expected " + screen.getSimpleName() + " but saw " + phone.screen(), screen.isInstance(phone.screen()));
    }

    /** Pulls to refresh, as a finger dragging the page down would end. */
    static void pull(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Every text shown under the view, on screen or scrolled away, one a line. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The shown view with this text, for a tap. */
    static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Stand-in for the phone, the host that runs the app: Android itself is not here, so under
 * Robolectric this plays its part. It launches the launcher activity of the manifest, starts the
 * activities the app starts and ends the ones it finishes, runs the services it starts, turns
 * Bluetooth on when the app asks for it, and lets the main looper run. Bound services are bound
 * for real by Robolectric (robolectric.bindRealServices, set in the build).
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class Phone {
    private static final long TICK_MS = 10;

    public final Application app = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    public Phone() {
        // Frames come with the passing time, as on a screen, instead of moving the clock on.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        shadowOf(adapter).setEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return screen();
    }

    /** The activity in front. */
    public Activity screen() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /** Lets the app run for the given time on its clock. */
    public void run(long millis) {
        for (long time = 0; time < millis; time += TICK_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            step();
        }
    }

    /** Switches Bluetooth on or off and tells the apps, as the system does. */
    public void bluetooth(boolean on) {
        shadowOf(adapter).setEnabled(on);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(
                BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
    }

    private void step() {
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent = shadow.getNextStartedService(); intent != null; intent = shadow.getNextStartedService()) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                service = Robolectric.buildService(classOf(intent, Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent = shadow.getNextStoppedService(); intent != null; intent = shadow.getNextStoppedService()) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent = shadow.getNextStartedActivity(); intent != null; intent = shadow.getNextStartedActivity()) {
            start(intent);
        }
        ActivityController<? extends Activity> front = activities.peek();
        if (front != null && front.get().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty()) {
                activities.peek().restart().resume();
            }
        }
    }

    private void start(Intent intent) {
        if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction())) {
            bluetooth(true);
            return;
        }
        if (intent.getComponent() == null) {
            return; // a system screen, which this phone doesn't have
        }
        ActivityController<? extends Activity> previous = activities.peek();
        if (previous != null) {
            previous.pause();
        }
        activities.push(Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup());
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                activities.remove(previous);
                previous.destroy();
            }
        }
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The name of the activity in front and the texts it shows, with those of a dialog above it. */
    public String print() {
        StringBuilder screen = new StringBuilder("== " + screen().getClass().getSimpleName() + " ==\n");
        texts(screen().getWindow().getDecorView(), screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("-- dialog --\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        System.out.println(screen);
        return screen.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

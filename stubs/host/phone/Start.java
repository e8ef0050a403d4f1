/*
 * The start of the app on the stand-in phone (see Phone): the stand-in tracker is paired, the app
 * is launched, and each screen it shows is printed.
 */
package phone;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Phone phone = new Phone();
        new Tracker("FMB120").pair();
        Activity shown = phone.launch();
        phone.run(300);
        phone.print();
        for (int idle = 0; idle < 30; idle++) {
            phone.run(100);
            if (phone.screen() != shown) {
                shown = phone.screen();
                phone.run(500);
                phone.print();
                idle = 0;
            }
        }
    }
}

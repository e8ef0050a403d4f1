/*
 * Handles a security status response beginning with the secStat marker. parseSECSTAT stores the
 * secured, authorized, locked and retry values in DataProvider and sends three broadcasts. The
 * get-configuration command is then queued whether or not the parse matched.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class SecStat extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.secStat;
    private final String TAG = getClass().getSimpleName();

    public SecStat(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);

    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;
        Log.w(TAG, "run: SECSTAT response!");
        parseSECSTAT(response);
        getParams();
        return true;
    }

    private void getParams() {
        write(Commands.GET_CONFIGURATION_COMMAND);
    }

    /**
     * All but digits and commas are removed. Exactly five fields are expected: keyword, secured,
     * authorized, locked, retries left. E.g. "<SECSTAT>1,1,0,0,2" gives keyword on, secured, not
     * authorized and 2 retries left. Any other count sends no broadcasts.
     */
    private void parseSECSTAT(String statStr) {
        System.out.println("SECSTAT" + statStr);
        statStr = statStr.replaceAll("[^0-9,]", "");
        // split drops trailing empty strings, so "1,1,0,0," yields four items and nothing is
        // stored or broadcast.
        String[] items = statStr.split(",");

        if (items.length == 5) {

            // Only the exact text "1" counts as true; "01" or "2" give false.
            boolean secured = "1".equals(items[1]);
            boolean authorized = "1".equals(items[2]);
            boolean locked = "1".equals(items[3]);

            int retriesLeft = 0;

            try {
                // An empty or bad retries field leaves retriesLeft at 0.
                retriesLeft = Integer.parseInt(items[4]);
            } catch (NumberFormatException ex) {

                Log.e("FMBT Service", "Error parsing SECSTAT", ex);
            }
            // Stored before the broadcasts so that their receivers can read the new state from
            // DataProvider.
            DataProvider.getInstance().setSECSTAT(secured, authorized, locked, retriesLeft);

            // Three broadcasts follow in a fixed order: configurationData with type
            // isKeywordProtected, then unlockCallBack, then Keyword carrying whether the first
            // field is "1".
            Intent response = new Intent("configurationData");
            response.putExtra("type", "isKeywordProtected");
            service.sendBroadcast(response);

            Intent intent = new Intent("unlockCallBack");
            service.sendBroadcast(intent);

            Intent keywordIntent = new Intent("Keyword");
            keywordIntent.putExtra("status", "1".equals(items[0]));
            service.sendBroadcast(keywordIntent);

        }
    }
}

/*
 * Stores the unlock code from a response beginning with the unlockCode marker. Everything from
 * character 12 on, including any trailing characters, goes to DataProvider unchanged.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.util.Log;

import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class UnlockCode extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.unlockCode;
    private final String TAG = getClass().getSimpleName();

    public UnlockCode(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);
    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;
        parseUnlock(response);
        Log.w(TAG, "run:  GET UNLOCK CODE response!" );
        return true;
    }

    private void parseUnlock(String response) {
        // A response shorter than 12 characters throws here, and one of exactly 12 characters
        // stores an empty code.
        String code = response.substring(12);
        DataProvider.getInstance().setUnlockCode(code);
    }


}

/*
 * Answers a response that begins with the cfgConnect marker by queuing the disable-log command;
 * any other text is declined so later formatters can try it.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.util.Log;

import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class CfgConnect extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.cfgConnect;
    private final String TAG = getClass().getSimpleName();

    public CfgConnect(Service service, BlockingQueue<byte[]> outputQueue) {

        super(service, outputQueue);
    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;
        Log.w(TAG, "run: CFG_CONNECT_COMMAND response!");
        disableLog();
        // Returning true stops ResponseParser from offering this response to later formatters.
        return true;
    }

    private void disableLog() {
        write(Commands.DISABLE_LOG_COMMAND);
    }
}

/*
 * Answers every response beginning with the setParamResult marker by queuing the configuration
 * save command; the rest of the response is not read.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class SetParamResult extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.setParamResult;
    private final String TAG = getClass().getSimpleName();

    public SetParamResult(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);

    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;

        saveCFG();
        return true;
    }

    private void saveCFG() {
        write(Commands.CFG_SAVE_COMMAND);
    }
}

/*
 * On a response beginning with the logDisable marker, queues the info command only if the parser
 * was built with connected set to false. It then tells the service, through IQueryCommands, that
 * the link is up.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.service.Commands;
import com.welrorex.welrorex_fmbt.service.IQueryCommands;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class LogDisabled extends BaseResponseParser {
    private boolean connected;
    private final String CONFIG = FormatterConfig.logDisable;
    private final String TAG = getClass().getSimpleName();


    public LogDisabled(Service service, BlockingQueue<byte[]> outputQueue, boolean connected) {
        super(service, outputQueue);
        this.connected = connected;
    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;

        // connected is fixed when ResponseParser is built, so every later logDisable response
        // takes the same branch.
        if (!connected) {
            getInfo();
        }
        ((IQueryCommands) service).setConnected();
        return true;
    }

    private void getInfo() {
        write(Commands.INFO_COMMAND);
    }
}

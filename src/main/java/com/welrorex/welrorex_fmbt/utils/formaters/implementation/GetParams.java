/*
 * While the dump flag is set, appends each response to the shared configuration text through the
 * listener. It always returns false, so the same response still reaches later formatters.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;

import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.GetConfigurationCallBack;

import java.util.concurrent.BlockingQueue;

public class GetParams extends BaseResponseParser {
    private boolean getParamsInProgress;
    private GetConfigurationCallBack listener;

    public GetParams(Service service, BlockingQueue<byte[]> outputQueue, GetConfigurationCallBack listener) {
        super(service, outputQueue);
        this.listener = listener;
    }

    @Override
    public boolean format(String response) {
        if (!getParamsInProgress) return false;
        listener.appendCfg(response);
        return false;
    }


    /**
     * ResponseParser calls this before every response, passing its own flag.
     */
    public void setGetParamsInProgress(boolean getParamsInProgress) {
        this.getParamsInProgress = getParamsInProgress;
    }
}

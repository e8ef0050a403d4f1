/*
 * Opens a parameter dump when a response begins with the getParamsStart marker. The collected text
 * is cleared, the in-progress flag is raised, and this response is stored as the first piece. The
 * reset must come before the append, or text from an earlier dump would stay in front.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.util.Log;

import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.GetConfigurationCallBack;

import java.util.concurrent.BlockingQueue;

public class GetParamsStart extends BaseResponseParser {
    private final String TAG = getClass().getSimpleName();
    private final String config = FormatterConfig.getParamsStart;
    private GetConfigurationCallBack listener;

    public GetParamsStart(Service service, BlockingQueue<byte[]> outputQueue
            , GetConfigurationCallBack listener) {
        super(service, outputQueue);
        this.listener = listener;
    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(config)) return false;
        Log.w(TAG, "run: GET_PARAMS_START response!");
        listener.resetCfg();
        listener.setGetParams(true);
        listener.appendCfg(response);
        return true;
    }
}

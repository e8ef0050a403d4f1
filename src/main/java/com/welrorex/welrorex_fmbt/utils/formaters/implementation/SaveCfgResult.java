/*
 * Reports the result of a configuration save when a response begins with the saveCfgResult marker,
 * as a configurationData broadcast of type callback with a boolean message.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;

import java.util.concurrent.BlockingQueue;

public class SaveCfgResult extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.saveCfgResult;
    private final String TAG = getClass().getSimpleName();


    public SaveCfgResult(Service service, BlockingQueue<byte[]> outputQueue) {
        super(service, outputQueue);

    }

    @Override
    public boolean format(String response) {
        if (!response.startsWith(CONFIG)) return false;
        Log.w(TAG, "run: SAVE_CFG_RESULT response!");
        // Only the character at index 17 is read: "0" gives false and any other character gives
        // true. A response shorter than 18 characters throws here.
        boolean callBackResult = !response.substring(17, 18).equals("0");
        onConfigurationSaveCallBack(callBackResult);
        return true;
    }

    private void onConfigurationSaveCallBack(boolean callBackResult) {
        Intent response = new Intent("configurationData");
        response.putExtra("type", "callback");
        response.putExtra("message", callBackResult);
        service.sendBroadcast(response);
    }
}

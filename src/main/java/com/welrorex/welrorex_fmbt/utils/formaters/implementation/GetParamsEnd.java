/*
 * Finishes a parameter dump on any response that contains the getParamsEnd marker. The response is
 * appended to the collected text, and the whole text is parsed into a map of keys 2000 to 2006.
 * The map is stored in DataProvider as TYPE_CONFIG and announced with a configurationData
 * broadcast of type data. The in-progress flag is then lowered and the service is asked for a
 * status transfer.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.implementation;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.welrorex.welrorex_fmbt.service.IQueryCommands;
import com.welrorex.welrorex_fmbt.utils.DataProvider;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.FormatterConfig;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.GetConfigurationCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.BlockingQueue;

public class GetParamsEnd extends BaseResponseParser {
    private final String CONFIG = FormatterConfig.getParamsEnd;
    private final String TAG = getClass().getSimpleName();
    private GetConfigurationCallBack listener;
    private boolean connected;

    public GetParamsEnd(Service service, BlockingQueue<byte[]> outputQueue, GetConfigurationCallBack listener, boolean connected) {
        super(service, outputQueue);
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public boolean format(String response) {
        if (!response.contains(CONFIG)) return false;
        Log.w(TAG, "run: GET_PARAMS_END response!");
        listener.appendCfg(response);
        String cfg = listener.getCfg();
        parseCfg(cfg);
        // Lowered after parsing, so GetParams stops appending from the next response.
        listener.setGetParams(false);

        requestData();
        return true;
    }

    /**
     * Stored before broadcasting so that receivers can read the new values from DataProvider.
     */
    private void sendConfigurationData(LinkedHashMap<String, String> configurationData) {
        DataProvider dataProvider = DataProvider.getInstance();
        dataProvider.setData(configurationData, DataProvider.TYPE_CONFIG);
        Intent response = new Intent("configurationData");
        response.putExtra("type", "data");
        service.sendBroadcast(response);
    }

    /**
     * Needs the service to implement IQueryCommands, or the cast throws ClassCastException.
     */
    private void requestData() {
        ((IQueryCommands) service).getStatusTransfer();
    }

    private void writeBytes(byte[] c) {
        if (outputQueue != null) {
            try {
                outputQueue.put(c);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each CR-separated piece is split on ":", and only listed keys are kept, with the second part
     * as the value. For example, "2001:abc" gives "abc", "2002:a:b" gives "a", and "2003:" gives
     * "" because split drops trailing empty strings. A repeated key keeps its first position but
     * takes the later value.
     */
    private void parseCfg(String cfg) {
        ArrayList configKeys = new ArrayList<>(Arrays.asList("2000", "2001", "2002", "2003", "2004", "2005", "2006"));
        String[] keyValue;
        String[] splitArray = cfg.split("\\r");
        LinkedHashMap<String, String> configurationData = new LinkedHashMap<>();
        for (String param : splitArray) {
            keyValue = param.split(":");
            if (configKeys.contains(keyValue[0])) {
                if (keyValue.length > 1) {
                    configurationData.put(keyValue[0], keyValue[1]);
                } else {
                    configurationData.put(keyValue[0], "");
                }
            }
        }

        sendConfigurationData(configurationData);
    }

}

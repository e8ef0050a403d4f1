/*
 * Routes each device response to the first formatter that accepts it, and serves as the shared
 * store those formatters use to collect a parameter dump. execute offers the text to the
 * formatters in list order. GetParamsStart clears the stored text and raises the in-progress flag.
 * GetParams then appends the responses that follow while the flag is set. GetParamsEnd appends the
 * last one, parses the whole text and lowers the flag. All formatters write their commands to the
 * same output queue and reach the same service.
 */
package com.welrorex.welrorex_fmbt.utils.formaters;

import android.app.Service;
import android.util.Log;

import com.welrorex.welrorex_fmbt.utils.formaters.implementation.CfgConnect;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.CfgInfo;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.GetParams;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.GetParamsEnd;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.GetParamsStart;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.Info;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.LogDisabled;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.SaveCfgResult;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.SecStat;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.SetParamResult;
import com.welrorex.welrorex_fmbt.utils.formaters.implementation.UnlockCode;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.GetConfigurationCallBack;
import com.welrorex.welrorex_fmbt.utils.formaters.interfaces.IFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class ResponseParser implements GetConfigurationCallBack {
    private GetParams getParams;
    private String cfg = "";
    private Service service;
    private List<IFormatter> formatters;
    private boolean getParamsInProgress = false;
    private boolean connected;
    BlockingQueue<byte[]> outputQueue;

    public ResponseParser(BlockingQueue<byte[]> outputQueue, Service service, boolean connected) {
        this.outputQueue = outputQueue;
        this.service = service;
        formatters = new LinkedList<>();
        // Set before init, because createFormatters hands this value to GetParamsEnd and
        // LogDisabled.
        this.connected = connected;
        init();
        Log.w(getClass().getSimpleName(), "ResponseParser: Created!" );
    }

    private void init() {
        getParams = new GetParams(service, outputQueue, this);
        createFormatters();
    }

    /**
     * Order matters because execute stops at the first formatter that returns true. GetParams
     * comes first and always returns false, so during a dump it sees every response and the rest
     * still get their turn.
     */
    private void createFormatters() {
        formatters.add(getParams);
        formatters.add(new GetParamsEnd(service, outputQueue, this, connected));
        formatters.add(new GetParamsStart(service, outputQueue, this));
        formatters.add(new SaveCfgResult(service, outputQueue));
        formatters.add(new SecStat(service, outputQueue));
        formatters.add(new SetParamResult(service, outputQueue));
        formatters.add(new CfgConnect(service, outputQueue));
        formatters.add(new UnlockCode(service, outputQueue));
        formatters.add(new CfgInfo(service, outputQueue));
        formatters.add(new LogDisabled(service, outputQueue, connected));
        formatters.add(new Info(service, outputQueue));

    }

    public void execute(String response) {
        // The flag is copied once per response, so raising it inside GetParamsStart takes effect
        // only from the next response, and the start line is not appended a second time.
        getParams.setGetParamsInProgress(getParamsInProgress);
        // stop at the first formatter that handles the response
        for (IFormatter formatter : formatters) {
            if (formatter.format(response)) {
                break;
            }
        }

    }


    @Override
    public void setGetParams(boolean getParams) {
        getParamsInProgress = getParams;
    }

    @Override
    public void appendCfg(String cfg) {
        this.cfg += cfg;
    }

    @Override
    public String getCfg() {
        return cfg;
    }

    @Override
    public void resetCfg() {
        cfg = "";
    }
}

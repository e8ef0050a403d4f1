/*
 * Callback contract to append, reset and read configuration text, plus a params flag.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.interfaces;

public interface GetConfigurationCallBack {

    void appendCfg(String data);

    void resetCfg();

    String getCfg();

    void setGetParams(boolean getParams);
}

package com.welrorex.welrorex_fmbt.service;

/**
 * Declares the query operations for configuration sessions, logging, configuration, keyword and
 * status information, along with setConnected and setPrepared.
 */
public interface IQueryCommands {
    void connectCfg();
    void setConnected();
    void setPrepared();
    void getCfgInfo();
    void saveCfg();
    void disconnectCfg();
    void getInfo();
    void disableLog();
    void enableLog();
    void getConfiguration();
    void getKeyWordInfo();
    void getStatusTransfer();
}

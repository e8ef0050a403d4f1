/*
 * Text commands for the device. Most end in a carriage return. SET_PARAMS, UNLOCK_DEVICE and
 * LOGIN_DEVICE end in a colon so a value can follow, and STATUS_INFO is a hex string with no
 * terminator.
 */
package com.welrorex.welrorex_fmbt.service;

public interface Commands {

    String ENABLE_LOG_COMMAND = ".log:1\r";
    String DISABLE_LOG_COMMAND = ".log:0\r";
    String CFG_CONNECT_COMMAND =":cfg_connect\r";
    String CFG_INFO_COMMAND = ":cfg_info:?\r";
    String CFG_SAVE_COMMAND = ":cfg_save\r";
    String CFG_DISCONNECT_COMMAND = ":cfg_disconnect\r";
    String SET_PARAMS_COMMAND = ":cfg_setparam:2000:";
    String GET_CONFIGURATION_COMMAND = ":cfg_getcfg\r";
    String UNLOCK_CODE_COMMAND =":sec_getunlock\r";
    String UNLOCK_DEVICE_COMMAND = ":sec_unlock:";
    String KEYWORD_INFO_COMMAND = ":sec_status\r";
    String INFO_COMMAND = ".info\r";
    String STATUS_INFO_COMMAND = "464D425800000543000200005AE40D0A";
    String LOGIN_DEVICE_COMMAND = ":sec_login:";
}

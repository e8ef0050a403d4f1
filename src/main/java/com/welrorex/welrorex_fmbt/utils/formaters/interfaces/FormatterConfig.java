/*
 * Declares shared string constants, which are implicitly public static final as interface fields;
 * seven are angle-bracketed tags, including a matching parameters start and end pair.
 */
package com.welrorex.welrorex_fmbt.utils.formaters.interfaces;

public interface FormatterConfig {
    String info = "HW mod";
    String cfgConnect = "<CFG_CONNECT>";
    String getParamsStart = "<GET_PARAMS_START>";
    String getParamsEnd = "<GET_PARAMS_END>";
    String saveCfgResult = "<SAVE_CFG_RESULT>";
    String setParamResult = "<SETPARAM_RESULT>";
    String unlockCode = "<UNLCKCODE>";
    String secStat = "<SECSTAT>";
    String logDisable = "Log Disabled";
    String cfgInfo = "cfg_info";
}

/*
 * Holds a configuration string and a boolean flag for subclasses to read and set; appendCfg adds
 * new text to the end of the held string.
 */
package com.welrorex.welrorex_fmbt.utils.formaters;

public abstract class BaseResponseFormater {
    private boolean isGetCFG;
    private StringBuilder builder = new StringBuilder();
    private String cfg = "";


    protected BaseResponseFormater() {

    }

    public String getCfg() {
        return cfg;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }

    public void appendCfg(String cfg) {
      // Clearing first keeps the shared builder from carrying text from an earlier call into this
      // result.
      builder.setLength(0);
      this.cfg = builder.append(this.cfg).append(cfg).toString();
    }

    public boolean isGetCFG() {
        return isGetCFG;
    }

    public void setGetCFG(boolean getCFG) {
        isGetCFG = getCFG;
    }


}

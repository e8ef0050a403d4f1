/*
 * Callbacks that the host activity provides so dialogs can start configuration, keyword and unlock
 * actions and refresh the UI.
 */
package com.welrorex.welrorex_fmbt.interfaces;

public interface OnUpDateUIListener {
    void onUpdate();
    void enterConfiguration();
    void saveConfiguration(String params);
    void getConfiguration();
    void getUnlockCode();
    void unlockDevice(String code);
    void showKeyWordDialog();
    void sendKeyword(String keyword);
    void resetCounter(int diff);
    void showUnlockDialog();

}

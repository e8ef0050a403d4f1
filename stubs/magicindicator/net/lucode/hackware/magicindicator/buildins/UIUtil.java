/*
 * Stand-in for the MagicIndicator tab-bar library, which no package registry here serves: a small
 * working replacement written for this app, with only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}

/*
 * Builds the five pages of a device info pager and prepares the data that the IO, OBD and LVCAN
 * pages need. The constructor parses IO entries from string resources every time, and OBD or LVCAN
 * entries only when the title list names those pages. Results go into static fields that getItem
 * later passes into the fragments. Page titles come from mDataList, whose order must match the
 * fixed fragment order in getItem.
 */
package com.welrorex.welrorex_fmbt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welrorex.welrorex_fmbt.App;
import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.fragment.DeviceInfoFragment;
import com.welrorex.welrorex_fmbt.fragment.GNSSInfoFragment;
import com.welrorex.welrorex_fmbt.fragment.GSMInfoFragment;
import com.welrorex.welrorex_fmbt.fragment.IOInfoFragment;
import com.welrorex.welrorex_fmbt.fragment.LVCANInfoFragment;
import com.welrorex.welrorex_fmbt.fragment.OBDInfoFragment;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.util.HashMap;
import java.util.List;

public class MagicPagerAdapter extends FragmentPagerAdapter {

    private List<String> mDataList;
    /**
     * These fields are static, so each new adapter's parse replaces them for every instance, and
     * this flag decides whether page 4 is the LVCAN or the OBD page.
     */
    private static boolean isLVCAN;


    private static String[] keys;
    private static String[] values;
    private static String[] units;

    private static String[] LVCANkeys;
    private static String[] LVCANvalues;
    private static int[] LVCANunits;

    private static HashMap<String, String> ioMap;
    private static HashMap<String, String> ioUnits;

    public MagicPagerAdapter(List<String> mDataList, FragmentManager fm, boolean isLvCan) {
        super(fm);
        isLVCAN = isLvCan;
        this.mDataList = mDataList;
        parseIOStrings();
        if (mDataList.contains("OBD Info")) {
            parseOBDStrings();
        }
        if (mDataList.contains("LVCAN Info")) {
            parseLVCANStrings();
        }
    }

    private void parseOBDStrings() {
        final String[] obdStrings = App.getContext().getResources().getStringArray(R.array.obd_info_key_values);
        int length = obdStrings.length;
        // On firmware major version below 17 the last resource entry is dropped, e.g. a 10-entry
        // array yields 9 rows.
        if (DataProvider.getInstance().getfwMajor() < 17) length--;

        keys = new String[length];
        values = new String[length];
        units = new String[length];

        for (int i = 0; i < length; i++) {
            // Each entry has the form key|label|unit; the pipe is escaped because split takes a
            // regular expression, and every entry needs all three parts.
            final String[] array = obdStrings[i].split("\\|");
            keys[i] = array[0];
            values[i] = array[1];
            units[i] = array[2];
        }
    }
    private void parseLVCANStrings() {
        final String[] lvcanStrings = App.getContext().getResources().getStringArray(R.array.lvcan_key_values);
        int length = lvcanStrings.length;
        if (DataProvider.getInstance().getfwMajor() < 17) length--;

        LVCANkeys = new String[length];
        LVCANvalues = new String[length];
        LVCANunits = new int[length];

        for (int i = 0; i < length; i++) {
            final String[] array = lvcanStrings[i].split("\\|");
            LVCANkeys[i] = array[0];
            LVCANvalues[i] = array[1];
            // LVCAN unit codes are parsed as integers here, so a non-numeric unit throws
            // NumberFormatException.
            LVCANunits[i] = Integer.valueOf(array[2]);
        }
    }

    private void parseIOStrings() {
        final String[] ioStrings = App.getContext().getResources().getStringArray(R.array.io_key_values);
        ioMap = new HashMap<>();
        ioUnits = new HashMap<>();

        for (String string : ioStrings) {
            final String[] array = string.split("\\|");
            // IO entries go into maps keyed by their key, so a duplicate key keeps the later label
            // and unit.
            ioMap.put(array[0], array[1]);
            ioUnits.put(array[0], array[2]);
        }

    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new DeviceInfoFragment();
            case 1:
                return new GNSSInfoFragment();
            case 2:
                return new GSMInfoFragment();
            case 3:
                return IOInfoFragment.getInstance(ioMap, ioUnits);
            case 4:
                // Position 4 hands over either the LVCAN or the OBD arrays, depending on the flag
                // set by the latest constructor.
                return isLVCAN ? LVCANInfoFragment.getInstance(LVCANkeys, LVCANvalues, LVCANunits) : OBDInfoFragment.getInstance(keys, values, units);
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}

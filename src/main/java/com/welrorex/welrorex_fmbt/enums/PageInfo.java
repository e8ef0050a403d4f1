package com.welrorex.welrorex_fmbt.enums;

import android.support.v4.app.Fragment;

import com.welrorex.welrorex_fmbt.fragment.ConfigurationFragment;
import com.welrorex.welrorex_fmbt.fragment.InformationFragment;

/**
 * The pages of MainActivity's pager, in tab order.
 */
public enum PageInfo {
    INFORMATION("Information", InformationFragment.class),
    CONFIGURATION("Configuration", ConfigurationFragment.class);

    private final String title;
    private final Class<? extends Fragment> fragmentClass;

    PageInfo(String title, Class<? extends Fragment> fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public static PageInfo getByPosition(int position) {
        return values()[position];
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }
}

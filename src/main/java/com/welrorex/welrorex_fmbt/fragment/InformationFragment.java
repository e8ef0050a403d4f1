/*
 * Hosts a pager of information pages with a title strip above it and pull-to-refresh. onCreateView
 * binds the views, sets up refresh, chooses the page titles from DataProvider's firmware check,
 * CAN type and device name, builds the pager adapter, and then builds the title navigator. The
 * navigator reads namesList, so setFragments must run before setAdapter. A refresh asks the host
 * activity for new data through OnUpDateUIListener, which is taken from the context in onAttach or
 * from the activity in onResume.
 */
package com.welrorex.welrorex_fmbt.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;
import com.welrorex.welrorex_fmbt.activity.MainActivity;
import com.welrorex.welrorex_fmbt.adapter.MagicPagerAdapter;
import com.welrorex.welrorex_fmbt.custom.CustomSwipeToRefresh;
import com.welrorex.welrorex_fmbt.custom.ScaleTransitionPagerTitleView;
import com.welrorex.welrorex_fmbt.interfaces.OnUpDateUIListener;
import com.welrorex.welrorex_fmbt.utils.DataProvider;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class InformationFragment extends Fragment {

    /**
     * The four base pages; each of the two longer arrays adds a fifth page, LVCAN or OBD, and
     * setFragments later looks for the LVCAN title.
     */
    private static final String[] DEFAULT_NAMES = {
            "Device info", "GNSS info", "GSM info", "I/O info"};

    private static final String[] DEFAULT_NAMES_WITH_LVCAN = {
            "Device info", "GNSS info", "GSM info", "I/O info", "LVCAN Info"};

    private static final String[] DEFAULT_NAMES_WITH_OBD = {
            "Device info", "GNSS info", "GSM info", "I/O info", "OBD Info"};


    /**
     * Set by setFragments and read by the navigator adapter for the tab count and titles.
     */
    public List<String> namesList;

    /**
     * The host as update callback; it stays null when the host does not implement the interface.
     */
    OnUpDateUIListener listener;

    /**
     * Main-thread handler, used only to stop the refresh spinner after a delay.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface only causes a log entry here, and listener stays null.
        try {
            this.listener = (OnUpDateUIListener) context;
        } catch (ClassCastException e) {
            Log.d("Notification conf att", e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Second attempt; this cast is not caught, so a host without the interface throws
        // ClassCastException here.
        if (listener == null)
            listener = (OnUpDateUIListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_information, container, false);
        // Keeps the soft keyboard hidden for the activity window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this, view);
        // init, setFragments and setAdapter all use bound views, so ButterKnife.bind must run
        // first.
        init(view);
        magicIndicator.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));

        setFragments();
        setAdapter();
        // Links the strip to the pager so the selected title follows swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    MagicPagerAdapter magicPagerAdapter;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.swipe_to_refresh)
    CustomSwipeToRefresh swipeToRefresh;

    private void init(View view) {
        // Keeps up to seven pages on each side loaded, which covers all five pages, so none is
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(7);
        // When disconnected, the spinner stops at once and a toast is shown. When connected with a
        // listener, the host is asked to update, and the spinner stops after 1000 ms whenever the
        // data arrives.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (!MainActivity.isConnected) {
                swipeToRefresh.setRefreshing(false);
                Toast.makeText(getActivity(),
                        "Unable to update information! Connection with device is broken."
                        , Toast.LENGTH_SHORT).show();
            } else if (listener != null) {
                handler.postDelayed(() -> swipeToRefresh.setRefreshing(false), 1000);
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    private void setAdapter() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero tabs while namesList is null.
                return namesList == null ? 0 : namesList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(namesList.get(i));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(Color.parseColor("#d7d5d5"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                // i is final, so each title opens its own page when clicked.
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(i));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(UIUtil.dip2px(context, 54));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every title gets the same width share.
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * With newer firmware, per isFWBiggerThanVer1808, the CAN type decides: 1 or 2 gives the OBD
     * titles, 3 gives LVCAN, and anything else gives the base four. With older firmware the device
     * name decides: two listed names give OBD, five others give LVCAN, and any other name gives
     * the base four. A NullPointerException anywhere falls back to the base four titles.
     */
    private void setFragments() {
        boolean nullFlag;

        try {
            String deviceName;
            if (DataProvider.getInstance().isFWBiggerThanVer1808()) {
                if (DataProvider.getInstance().getCanType() == 1 || DataProvider.getInstance().getCanType() == 2) {
                    namesList = Arrays.asList(DEFAULT_NAMES_WITH_OBD);
                    magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                    viewPager.setAdapter(magicPagerAdapter);
                } else if (DataProvider.getInstance().getCanType() == 3) {
                    namesList = Arrays.asList(DEFAULT_NAMES_WITH_LVCAN);
                    magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                    viewPager.setAdapter(magicPagerAdapter);
                } else {
                    namesList = Arrays.asList(DEFAULT_NAMES);
                    magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                    viewPager.setAdapter(magicPagerAdapter);
                }

            } else {
                // A null name throws NullPointerException at the first equals call, which the
                // catch below handles.
                deviceName = DataProvider.getInstance().getDeviceName();
                if (!deviceName.equals(getString(R.string.fmb001)) && !deviceName.equals(getString(R.string.fm3001))) {
                    if (deviceName.equals(getString(R.string.fmb100)) || deviceName.equals(getString(R.string.fmb110)) ||
                            deviceName.equals(getString(R.string.fmb120)) || deviceName.equals(getString(R.string.fmb122)) ||
                            deviceName.equals(getString(R.string.fmb125))) {
                        namesList = Arrays.asList(DEFAULT_NAMES_WITH_LVCAN);
                        magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                        viewPager.setAdapter(magicPagerAdapter);
                    } else {
                        namesList = Arrays.asList(DEFAULT_NAMES);
                        magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                        viewPager.setAdapter(magicPagerAdapter);
                    }

                } else {
                    namesList = Arrays.asList(DEFAULT_NAMES_WITH_OBD);
                    magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), false);
                    viewPager.setAdapter(magicPagerAdapter);
                }

            }
            nullFlag = true;
        } catch (NullPointerException e) {
            Log.e("setFragments: ", "NPE");
            namesList = Arrays.asList(DEFAULT_NAMES);
            nullFlag = false;
        }
        // The adapter is built again here whichever branch ran, so this one is what stays on the
        // pager. nullFlag is true only when choosing finished without a NullPointerException; the
        // fifth page is LVCAN only when its title was chosen, else OBD.
        magicPagerAdapter = new MagicPagerAdapter(namesList, getChildFragmentManager(), nullFlag && namesList.contains("LVCAN Info"));
        viewPager.setAdapter(magicPagerAdapter);
    }
}

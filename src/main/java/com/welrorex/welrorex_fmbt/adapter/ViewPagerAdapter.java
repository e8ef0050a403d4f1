package com.welrorex.welrorex_fmbt.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.welrorex.welrorex_fmbt.enums.PageInfo;

/**
 * The type View pager adapter.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The Context.
     */
    private Context context;

    /**
     * The Fragment manager.
     */
    private FragmentManager fragmentManager;

    /**
     * The Fragment tags.
     */
    private SparseArray<String> fragmentTags = new SparseArray<>();

    /**
     * Instantiates a new View pager adapter.
     *
     * @param fragmentManager the fragment manager
     * @param context         the context
     */
    public ViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // PageInfo.getByPosition must cover every position below PageInfo.values().length.
        return PageInfo.getByPosition(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds. Its tag is recorded
        // either way, so getFragment can find it later.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public Fragment getItem(int pageNo) {
        // The fragment is created by class name, so each PageInfo fragment class needs a public
        // no-argument constructor.
        return Fragment.instantiate(context, PageInfo.getByPosition(pageNo).getFragmentClass().getCanonicalName());
    }

    /**
     * Gets the registered fragment at the specified position.
     *
     * @param position The page number to grab.
     * @return Returns the page reference, if possible.
     */
    public Fragment getFragment(int position) {
        // Returns null for a page that was never instantiated, or when the manager no longer holds
        // a fragment with that tag.
        String tag = fragmentTags.get(position);
        if (tag == null) {
            return null;
        }
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public int getCount() {
        return PageInfo.values().length;
    }
}

/*
 * Backs a tab pager with two parallel lists of fragments and titles, filled in order by
 * addFragment, so index i holds both the fragment and the title of tab i.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabsPagerAdapter(FragmentManager manager) {
        super(manager);
        this.fragments = new ArrayList<Fragment>();
        this.titles = new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** The fragment of the tab at this position. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Appends to both lists together, which keeps them the same length for getCount and
     * getPageTitle.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

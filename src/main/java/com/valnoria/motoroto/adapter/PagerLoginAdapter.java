/*
 * Supplies the login ViewPager's pages. Position 0 builds a CustomerFragment and position 1 a
 * SalesmanFragment. The page count is whatever tab count the caller passes in; the Context
 * argument is not kept.
 */
package com.valnoria.motoroto.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valnoria.motoroto.fragment.CustomerFragment;
import com.valnoria.motoroto.fragment.SalesmanFragment;

/**
 * The login pager's pages, in the order of LoginActivity's tabs: CustomerFragment at 0 and
 * SalesmanFragment at 1.
 */
public class PagerLoginAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at construction; LoginActivityTest expects 2 here, one page per tab.
     */
    private final int numOfTabs;

    public PagerLoginAdapter(FragmentManager fm, int numOfTabs, Context context) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for that position yet, so
        // each call returns a new instance.
        switch (position) {
            case 0:
                return new CustomerFragment();
            case 1:
                return new SalesmanFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}

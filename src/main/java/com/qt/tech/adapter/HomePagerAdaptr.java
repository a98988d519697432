/*
 * Supplies three home pages to a ViewPager through FragmentPagerAdapter, titled "PAGE 1" to "PAGE
 * 3". The page count comes from the fragments list given to the three-argument constructor, while
 * getItem creates new Home1Fragment, Home2Fragment or Home3Fragment instances and does not read
 * that list's contents.
 */
package com.qt.tech.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qt.tech.fragment.Home1Fragment;
import com.qt.tech.fragment.Home2Fragment;
import com.qt.tech.fragment.Home3Fragment;

import java.util.ArrayList;
import java.util.Locale;

public class HomePagerAdaptr extends FragmentPagerAdapter {

    Activity context;
    ArrayList<Fragment> fragments;


    public HomePagerAdaptr(FragmentManager fm, Activity context, ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public HomePagerAdaptr(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet; positions past 2 return null.
        if (position == 0) {
            return new Home1Fragment();
        }else  if (position == 1) {
            return new Home2Fragment();
        }else  if (position == 2) {
            return new Home3Fragment();
        }
        return null;
    }



    @Override
    public int getCount() {
        // The size of the list from the three-argument constructor; only positions 0 to 2 have
        // pages in getItem.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        // Titles exist only for positions 0 to 2; any other position returns null.
        switch (position) {
            case 0:
                return "PAGE 1";
            case 1:
                return "PAGE 2";
            case 2:
                return "PAGE 3";
        }
        return null;
    }
}

/*
 * Pages through a fixed list of views built ahead of time inside a ViewPager, with a matching list
 * of titles. instantiateItem adds the view at a position to the container and returns that view as
 * the page key. Because of this, isViewFromObject is a plain identity check, and destroyItem
 * removes that same view.
 */
package com.qt.tech.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.qt.tech.activity.SearchActivity;

import java.util.ArrayList;

public class SearchPagerAdapter extends PagerAdapter {
    SearchActivity searchActivity;
    ArrayList<View> viewListView;
    ArrayList<String> titleListView;
    public SearchPagerAdapter(
            SearchActivity searchActivity,
            ArrayList<View> viewListView,
            ArrayList<String> titleListView
            ){
        this.searchActivity = searchActivity;
        this.viewListView = viewListView;
        this.titleListView = titleListView;
    }
    @Override
    public int getCount() {
        // A null view list counts as zero pages.
        return viewListView==null?0:viewListView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewListView.get(position));
        return viewListView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // titleListView needs an entry for each index in viewListView.
        return titleListView.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }
}

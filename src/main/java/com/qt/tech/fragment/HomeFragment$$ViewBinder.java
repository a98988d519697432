/*
 * Connects HomeFragment's six view fields to their views by id: the pager, three tab labels and
 * two icons. Each field goes through findRequiredView, which fails with the quoted field
 * description if the view is missing, and then castView to the field's type. unbind sets all six
 * back to null, so the fragment must not use them after unbind.
 */
package com.qt.tech.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_vp, "field 'home_vp'");
    target.home_vp = finder.castView(view, R.id.home_vp, "field 'home_vp'");
    view = finder.findRequiredView(source, R.id.attention_tv, "field 'attention_tv'");
    target.attention_tv = finder.castView(view, R.id.attention_tv, "field 'attention_tv'");
    view = finder.findRequiredView(source, R.id.city_tv, "field 'city_tv'");
    target.city_tv = finder.castView(view, R.id.city_tv, "field 'city_tv'");
    view = finder.findRequiredView(source, R.id.recommend_tv, "field 'recommend_tv'");
    target.recommend_tv = finder.castView(view, R.id.recommend_tv, "field 'recommend_tv'");
    view = finder.findRequiredView(source, R.id.add_friend_iv, "field 'add_friend_iv'");
    target.add_friend_iv = finder.castView(view, R.id.add_friend_iv, "field 'add_friend_iv'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'search_iv'");
    target.search_iv = finder.castView(view, R.id.search_iv, "field 'search_iv'");
  }

  @Override public void unbind(T target) {
    target.home_vp = null;
    target.attention_tv = null;
    target.city_tv = null;
    target.recommend_tv = null;
    target.add_friend_iv = null;
    target.search_iv = null;
  }
}

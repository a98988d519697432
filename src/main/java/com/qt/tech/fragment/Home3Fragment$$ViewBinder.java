/*
 * Connects Home3Fragment's city_tv field to the view with id city_tv and clears it on unbind;
 * findRequiredView fails with the quoted field description when that view is absent.
 */
package com.qt.tech.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class Home3Fragment$$ViewBinder<T extends Home3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_tv, "field 'city_tv'");
    target.city_tv = finder.castView(view, R.id.city_tv, "field 'city_tv'");
  }

  @Override public void unbind(T target) {
    target.city_tv = null;
  }
}

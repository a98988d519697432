/*
 * Connects MaterialLibraryFragment's rv field to the RecyclerView with id rv and sets it to null
 * on unbind; findRequiredView fails with the field description if that view is absent.
 */
package com.qt.tech.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MaterialLibraryFragment$$ViewBinder<T extends MaterialLibraryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}

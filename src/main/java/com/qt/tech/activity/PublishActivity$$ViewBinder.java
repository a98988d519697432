/*
 * Binds the title text field of a PublishActivity by looking up the required view by its id and
 * casting it into the field, and clears that field again on unbind.
 */
package com.qt.tech.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_et, "field 'title_et'");
    target.title_et = finder.castView(view, R.id.title_et, "field 'title_et'");
  }

  @Override
  public void unbind(T target) {
    target.title_et = null;
  }
}

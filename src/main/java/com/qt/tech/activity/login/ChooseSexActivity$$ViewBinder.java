/*
 * Binds ChooseSexActivity's two image fields to the iv_man and iv_woman views of the given source,
 * reporting a missing view by field name. unbind sets both back to null.
 */
package com.qt.tech.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class ChooseSexActivity$$ViewBinder<T extends ChooseSexActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_man, "field 'ivMan'");
    target.ivMan = finder.castView(view, R.id.iv_man, "field 'ivMan'");
    view = finder.findRequiredView(source, R.id.iv_woman, "field 'ivWoman'");
    target.ivWoman = finder.castView(view, R.id.iv_woman, "field 'ivWoman'");
  }

  @Override
  public void unbind(T target) {
    target.ivMan = null;
    target.ivWoman = null;
  }
}

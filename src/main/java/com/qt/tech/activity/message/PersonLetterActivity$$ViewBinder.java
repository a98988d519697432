/*
 * Looks up the five views PersonLetterActivity binds in the given source, casts each to its field
 * type and stores it on the target; unbind nulls the same five fields. Each lookup is required, so
 * an id missing from the layout makes binding fail instead of leaving a null field.
 */
package com.qt.tech.activity.message;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class PersonLetterActivity$$ViewBinder<T extends PersonLetterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.rv_privateletter, "field 'rvPrivateletter'");
    target.rvPrivateletter = finder.castView(view, R.id.rv_privateletter, "field 'rvPrivateletter'");
  }

  /**
   * Drops every view reference set in bind.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rl = null;
    target.rvPrivateletter = null;
  }
}

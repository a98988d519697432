/*
 * Looks up each of the seven views that MyFocusActivity marks with @Bind in the given source and
 * stores it in the matching field of the target; unbind clears those same fields so the activity
 * no longer holds its views. Every lookup is required, so a layout missing any of these ids makes
 * binding fail instead of leaving a field null.
 */
package com.qt.tech.activity.message;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MyFocusActivity$$ViewBinder<T extends MyFocusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so it is stored without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.rv_myfocus, "field 'rvMyfocus'");
    target.rvMyfocus = finder.castView(view, R.id.rv_myfocus, "field 'rvMyfocus'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.line = null;
    target.rl = null;
    target.rvMyfocus = null;
    target.refresh = null;
  }
}

/*
 * Binds the company-name screen's views by resource id into the target activity's fields, and
 * clears them on unbind.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class SettingCompanyActivity$$ViewBinder<T extends SettingCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing id fails the bind, naming the field in the error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Stored without a cast because the field is declared as a plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
  }

  /**
   * Drops every view reference taken in `bind`, leaving the fields null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.line = null;
    target.rl = null;
    target.etCompany = null;
  }
}

/*
 * Binds the company-position screen's views by resource id into the target activity's fields, and
 * clears them on unbind.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class SettingCompanyPositionActivity$$ViewBinder<T extends SettingCompanyPositionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any id fails the bind with the field name in the
   * message.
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
    // No cast is needed here because the field is a plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.et_company_position, "field 'etCompanyPosition'");
    target.etCompanyPosition = finder.castView(view, R.id.et_company_position, "field 'etCompanyPosition'");
  }

  /**
   * Releases the view references from `bind` by setting each field to null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.line = null;
    target.rl = null;
    target.etCompanyPosition = null;
  }
}

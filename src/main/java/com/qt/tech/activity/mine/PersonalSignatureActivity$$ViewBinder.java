/*
 * Binds the six view fields of PersonalSignatureActivity to the views found in source, and clears
 * them again on unbind. Each lookup fails with an error naming the field if its id is missing.
 * Each found view is cast to the field's type, except line, which is stored as a plain View.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class PersonalSignatureActivity$$ViewBinder<T extends PersonalSignatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.et_person_sign, "field 'etPersonSign'");
    target.etPersonSign = finder.castView(view, R.id.et_person_sign, "field 'etPersonSign'");
  }

  /**
   * Nulling the fields stops the activity from holding the released views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.line = null;
    target.rl = null;
    target.etPersonSign = null;
  }
}

/*
 * Wires BindPhoneActivity's layout to its seven annotated fields. bind finds each id in the source
 * and casts it to the field's type, passing the field name so that a missing view is reported by
 * name. unbind sets the same fields back to null.
 */
package com.qt.tech.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'bt_register'");
    target.bt_register = finder.castView(view, R.id.bt_register, "field 'bt_register'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_ps, "field 'et_ps'");
    target.et_ps = finder.castView(view, R.id.et_ps, "field 'et_ps'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_invicode, "field 'etInvicode'");
    target.etInvicode = finder.castView(view, R.id.et_invicode, "field 'etInvicode'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity holds no view references, so nothing may touch these fields
    // afterwards.
    target.ivBack = null;
    target.llLogin = null;
    target.bt_register = null;
    target.et_phone = null;
    target.et_ps = null;
    target.tvSendCode = null;
    target.etInvicode = null;
  }
}

/*
 * Wires the login screen's widgets into a LoginActivity. bind takes the root source and finds each
 * view by its resource id. It casts the view to the declared type of the matching package-visible
 * field on the target and assigns it. unbind sets all eleven of those fields back to null. The
 * activity's @Bind fields are only usable between the two calls: before bind and after unbind they
 * hold null.
 */
package com.qt.tech.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking one of these ids makes bind
   * fail rather than leave a field null. The quoted text names the field for that failure message.
   * The single view variable is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view = finder.findRequiredView(source, R.id.et_ps, "field 'etPs'");
    target.etPs = finder.castView(view, R.id.et_ps, "field 'etPs'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.tv_wx_login, "field 'tvWxLogin'");
    target.tvWxLogin = finder.castView(view, R.id.tv_wx_login, "field 'tvWxLogin'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    view = finder.findRequiredView(source, R.id.cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.tv_zhucexieyi, "field 'tvZhucexieyi'");
    target.tvZhucexieyi = finder.castView(view, R.id.tv_zhucexieyi, "field 'tvZhucexieyi'");
    view = finder.findRequiredView(source, R.id.tv_yinsizhengce, "field 'tvYinsizhengce'");
    target.tvYinsizhengce = finder.castView(view, R.id.tv_yinsizhengce, "field 'tvYinsizhengce'");
    view = finder.findRequiredView(source, R.id.et_invicode, "field 'etInvicode'");
    target.etInvicode = finder.castView(view, R.id.et_invicode, "field 'etInvicode'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the activity stops holding
   * references to its views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.etPhone = null;
    target.tvSendCode = null;
    target.etPs = null;
    target.llLogin = null;
    target.tvWxLogin = null;
    target.btLogin = null;
    target.cb = null;
    target.tvZhucexieyi = null;
    target.tvYinsizhengce = null;
    target.etInvicode = null;
  }
}

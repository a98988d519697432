/*
 * Looks up each view of the card-settings screen by resource id in the given source and stores it,
 * cast to the declared field type, into the matching field of the target activity. `unbind` sets
 * those same fields back to null. `bind` must run before the activity reads any of these fields.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class SettingCardActivity$$ViewBinder<T extends SettingCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses `findRequiredView`, so a layout lacking any one of these ids fails the whole
   * bind, with the quoted field name in the error text. Fields are filled in the order they are
   * declared in the activity.
   */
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
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The `line` field is declared as a plain View, so the found view is stored without a
    // `castView` call.
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
    target.ivHeadimg = finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'etTel'");
    target.etTel = finder.castView(view, R.id.et_tel, "field 'etTel'");
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_company_position, "field 'etCompanyPosition'");
    target.etCompanyPosition = finder.castView(view, R.id.et_company_position, "field 'etCompanyPosition'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_xuanchuan, "field 'etXuanchuan'");
    target.etXuanchuan = finder.castView(view, R.id.et_xuanchuan, "field 'etXuanchuan'");
    view = finder.findRequiredView(source, R.id.et_des, "field 'etDes'");
    target.etDes = finder.castView(view, R.id.et_des, "field 'etDes'");
  }

  /**
   * Clears every reference set in `bind` so the activity no longer holds its views. Any field read
   * after this returns null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rl = null;
    target.line = null;
    target.ivHeadimg = null;
    target.etNickname = null;
    target.etTel = null;
    target.etEmail = null;
    target.etCompanyPosition = null;
    target.etAddress = null;
    target.etXuanchuan = null;
    target.etDes = null;
  }
}

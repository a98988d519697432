/*
 * Wires the view fields of a MyCardActivity to the views of its loaded layout, and later releases
 * them. bind looks up each id in source through the finder, which fails with an error naming the
 * field if the id is absent. It then casts each view to the field's declared type. unbind sets the
 * same sixteen fields back to null. bind has to run after the layout is in place, and the fields
 * are usable only until unbind.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MyCardActivity$$ViewBinder<T extends MyCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, such as the activity itself, and target receives
   * them. Every lookup is required, so a layout missing any id stops binding at that field with an
   * error, and the fields bound before it stay set.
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
    view = finder.findRequiredView(source, R.id.bt_create_card, "field 'btCreateCard'");
    target.btCreateCard = finder.castView(view, R.id.bt_create_card, "field 'btCreateCard'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // No cast is needed here because the field is declared as a plain View, so any view type with
    // this id fits.
    target.line = view;
    view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
    target.ivHeadimg = finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_company_position, "field 'tvCompanyPosition'");
    target.tvCompanyPosition = finder.castView(view, R.id.tv_company_position, "field 'tvCompanyPosition'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_products, "field 'tvProducts'");
    target.tvProducts = finder.castView(view, R.id.tv_products, "field 'tvProducts'");
    view = finder.findRequiredView(source, R.id.ll_nocard, "field 'llNocard'");
    target.llNocard = finder.castView(view, R.id.ll_nocard, "field 'llNocard'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  /**
   * Clearing every reference stops the activity from holding the old view tree. After this,
   * touching any of these fields throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rl = null;
    target.btCreateCard = null;
    target.line = null;
    target.ivHeadimg = null;
    target.tvCompany = null;
    target.tvSign = null;
    target.tvCompanyPosition = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvAddress = null;
    target.tvProducts = null;
    target.llNocard = null;
    target.ll = null;
  }
}

/*
 * Binds and unbinds the thirteen view fields of CreateCardActivity for ButterKnife. bind looks up
 * each view by its layout id through the Finder and casts it into the matching field of the
 * target, and unbind sets those same fields back to null so the activity stops holding the views.
 */
package com.qt.tech.activity.login;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class CreateCardActivity$$ViewBinder<T extends com.qt.tech.activity.login.CreateCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field in its error, if an id is absent from source,
   * so every id listed here must exist in the bound layout; castView then converts the found View
   * to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id iv_takephoto fills the field rlTakephoto; the id and the field name differ, so a
    // rename has to change this pair, the castView line and the @Bind annotation together.
    view = finder.findRequiredView(source, R.id.iv_takephoto, "field 'rlTakephoto'");
    target.rlTakephoto = finder.castView(view, R.id.iv_takephoto, "field 'rlTakephoto'");
    view = finder.findRequiredView(source, R.id.right1, "field 'right1'");
    target.right1 = finder.castView(view, R.id.right1, "field 'right1'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea'");
    target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
    view = finder.findRequiredView(source, R.id.right, "field 'right'");
    target.right = finder.castView(view, R.id.right, "field 'right'");
    view = finder.findRequiredView(source, R.id.rl_selectindustry, "field 'rlSelectindustry'");
    target.rlSelectindustry = finder.castView(view, R.id.rl_selectindustry, "field 'rlSelectindustry'");
    view = finder.findRequiredView(source, R.id.rl_position, "field 'rlPosition'");
    target.rlPosition = finder.castView(view, R.id.rl_position, "field 'rlPosition'");
    view = finder.findRequiredView(source, R.id.rl_commpany, "field 'rlCommpany'");
    target.rlCommpany = finder.castView(view, R.id.rl_commpany, "field 'rlCommpany'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
    target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    view = finder.findRequiredView(source, R.id.tv_company_position, "field 'tvCompanyPosition'");
    target.tvCompanyPosition = finder.castView(view, R.id.tv_company_position, "field 'tvCompanyPosition'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.bt_register, "field 'btRegister'");
    target.btRegister = finder.castView(view, R.id.bt_register, "field 'btRegister'");
  }

  /**
   * Clears exactly the fields bind set, in the same order; any field added to bind needs a
   * matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.rlTakephoto = null;
    target.right1 = null;
    target.rlArea = null;
    target.right = null;
    target.rlSelectindustry = null;
    target.rlPosition = null;
    target.rlCommpany = null;
    target.tvArea = null;
    target.ivBack = null;
    target.tvIndustry = null;
    target.tvCompanyPosition = null;
    target.tvCompany = null;
    target.btRegister = null;
  }
}

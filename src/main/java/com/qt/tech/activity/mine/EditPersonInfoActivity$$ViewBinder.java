/*
 * Fills the twenty-four view fields of EditPersonInfoActivity from a layout and clears them again.
 * bind looks up one id at a time and then casts the view to the field's type, reusing the single
 * local view each time. unbind nulls exactly the same fields. Both methods must stay in step with
 * the @Bind declarations in the activity: a field missing from bind stays null, and one missing
 * from unbind keeps its view referenced.
 */
package com.qt.tech.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by EditPersonInfoActivity, so the binder can write that activity's package-private
 * fields directly and also works for its subclasses.
 */
public class EditPersonInfoActivity$$ViewBinder<T extends EditPersonInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView throws when the layout has no view with that id, so every id below
        // must exist in the inflated layout; the quoted field name only feeds the error text.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = finder.castView(view, R.id.rl, "field 'rl'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
        target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
        view = finder.findRequiredView(source, R.id.right, "field 'right'");
        target.right = finder.castView(view, R.id.right, "field 'right'");
        view = finder.findRequiredView(source, R.id.rl_selectindustry, "field 'rlSelectindustry'");
        target.rlSelectindustry = finder.castView(view, R.id.rl_selectindustry, "field 'rlSelectindustry'");
        // line is declared as a plain View, so the found view is assigned without castView and no
        // type check is made.
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_company_position, "field 'tvCompanyPosition'");
        target.tvCompanyPosition = finder.castView(view, R.id.tv_company_position, "field 'tvCompanyPosition'");
        view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
        target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
        view = finder.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname'");
        target.rlNickname = finder.castView(view, R.id.rl_nickname, "field 'rlNickname'");
        view = finder.findRequiredView(source, R.id.rl_company_position, "field 'rlCompanyPosition'");
        target.rlCompanyPosition = finder.castView(view, R.id.rl_company_position, "field 'rlCompanyPosition'");
        view = finder.findRequiredView(source, R.id.rl_company, "field 'rlCompany'");
        target.rlCompany = finder.castView(view, R.id.rl_company, "field 'rlCompany'");
        view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
        target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
        view = finder.findRequiredView(source, R.id.tv_personal_nature, "field 'tvPersonalNature'");
        target.tvPersonalNature = finder.castView(view, R.id.tv_personal_nature, "field 'tvPersonalNature'");
        view = finder.findRequiredView(source, R.id.rl_personal_nature, "field 'rlPersonalNature'");
        target.rlPersonalNature = finder.castView(view, R.id.rl_personal_nature, "field 'rlPersonalNature'");
        view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
        target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.rl_area, "field 'rlArea'");
        target.rlArea = finder.castView(view, R.id.rl_area, "field 'rlArea'");
        view = finder.findRequiredView(source, R.id.iv3, "field 'iv3'");
        target.iv3 = finder.castView(view, R.id.iv3, "field 'iv3'");
        // ivHeadimg is declared as a CircleImageView, so castView fails here if the layout puts a
        // different widget at iv_headimg.
        view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
        target.ivHeadimg = finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
        view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry'");
        target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the view tree; after this, any
        // access to these fields throws NullPointerException.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.rl = null;
        target.ivRight = null;
        target.right = null;
        target.rlSelectindustry = null;
        target.line = null;
        target.tvNickname = null;
        target.tvCompanyPosition = null;
        target.tvCompany = null;
        target.rlNickname = null;
        target.rlCompanyPosition = null;
        target.rlCompany = null;
        target.iv1 = null;
        target.iv = null;
        target.tvPersonalNature = null;
        target.rlPersonalNature = null;
        target.iv2 = null;
        target.tvArea = null;
        target.rlArea = null;
        target.iv3 = null;
        target.ivHeadimg = null;
        target.tvIndustry = null;
    }
}

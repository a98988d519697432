/*
 * Attaches a MineFragment's sixteen view fields to views found by id in a layout source, and later
 * detaches them. bind looks up each id through the finder and stores the result on the target.
 * unbind sets the same sixteen fields back to null. bind has to run before the fragment touches
 * any of these fields. After unbind, any use of them sees null.
 */
package com.qt.tech.fragment;

import butterknife.ButterKnife;

import com.qt.tech.R;

/**
 * The type Mine fragment$$ view binder.
 *
 * @param <T> the type parameter
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
        target.tablayout = finder.castView(finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'"), R.id.tablayout, "field 'tablayout'");
        target.vp = finder.castView(finder.findRequiredView(source, R.id.vp, "field 'vp'"), R.id.vp, "field 'vp'");
        target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
        target.rl = finder.castView(finder.findRequiredView(source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
        target.tvEditPersoninfo = finder.castView(finder.findRequiredView(source, R.id.tv_edit_personinfo, "field 'tvEditPersoninfo'"), R.id.tv_edit_personinfo, "field 'tvEditPersoninfo'");
        // line is declared as a plain View, so the found view is stored without a castView step.
        target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.tvFansCount = finder.castView(finder.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount'"), R.id.tv_fans_count, "field 'tvFansCount'");
        target.tvFocusCount = finder.castView(finder.findRequiredView(source, R.id.tv_focus_count, "field 'tvFocusCount'"), R.id.tv_focus_count, "field 'tvFocusCount'");
        target.ivHeadimg = finder.castView(finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'"), R.id.iv_headimg, "field 'ivHeadimg'");
        target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
        target.tvId = finder.castView(finder.findRequiredView(source, R.id.tv_id, "field 'tvId'"), R.id.tv_id, "field 'tvId'");
        target.tvCompanyPosition = finder.castView(finder.findRequiredView(source, R.id.tv_company_position, "field 'tvCompanyPosition'"), R.id.tv_company_position, "field 'tvCompanyPosition'");
        target.tvPraiseCount = finder.castView(finder.findRequiredView(source, R.id.tv_praise_count, "field 'tvPraiseCount'"), R.id.tv_praise_count, "field 'tvPraiseCount'");
        target.smartlayout = finder.castView(finder.findRequiredView(source, R.id.smartlayout, "field 'smartlayout'"), R.id.smartlayout, "field 'smartlayout'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvRight = null;
        target.tablayout = null;
        target.vp = null;
        target.ivBack = null;
        target.rl = null;
        target.tvEditPersoninfo = null;
        target.line = null;
        target.tvFansCount = null;
        target.tvFocusCount = null;
        target.ivHeadimg = null;
        target.tvNickname = null;
        target.tvId = null;
        target.tvCompanyPosition = null;
        target.tvPraiseCount = null;
        target.smartlayout = null;
    }
}

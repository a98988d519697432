/*
 * Copies the views of a UserInfoActivity layout into the activity's fields and later clears them.
 * bind looks up each view by resource id in the given source and casts it to the field's type,
 * failing on any missing view. unbind sets the same thirteen fields back to null so they no longer
 * hold the views.
 */
package com.qt.tech.activity.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class UserInfoActivity$$ViewBinder<T extends com.qt.tech.activity.mine.UserInfoActivity> implements ButterKnife.ViewBinder<T>
{
	/**
	 * Each field takes two steps. First, findRequiredView looks the id up in source and fails with
	 * the quoted field description if it is absent. Then castView converts the view to the field's
	 * declared type, using the same description.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
		target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
		view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
		target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
		view = finder.findRequiredView(source, R.id.iv_headimg, "field 'ivHeadimg'");
		target.ivHeadimg = finder.castView(view, R.id.iv_headimg, "field 'ivHeadimg'");
		view = finder.findRequiredView(source, R.id.tv_concern, "field 'tvConcern'");
		target.tvConcern = finder.castView(view, R.id.tv_concern, "field 'tvConcern'");
		view = finder.findRequiredView(source, R.id.tv_sixin, "field 'tvSixin'");
		target.tvSixin = finder.castView(view, R.id.tv_sixin, "field 'tvSixin'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
		target.tvId = finder.castView(view, R.id.tv_id, "field 'tvId'");
		view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
		target.tvCompany = finder.castView(view, R.id.tv_company, "field 'tvCompany'");
		view = finder.findRequiredView(source, R.id.tv_concern_count, "field 'tvConcernCount'");
		target.tvConcernCount = finder.castView(view, R.id.tv_concern_count, "field 'tvConcernCount'");
		view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount'");
		target.tvFansCount = finder.castView(view, R.id.tv_fans_count, "field 'tvFansCount'");
		view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tvPraiseCount'");
		target.tvPraiseCount = finder.castView(view, R.id.tv_praise_count, "field 'tvPraiseCount'");
		view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
		target.rv = finder.castView(view, R.id.rv, "field 'rv'");
		view = finder.findRequiredView(source, R.id.smartlayout, "field 'smartlayout'");
		target.smartlayout = finder.castView(view, R.id.smartlayout, "field 'smartlayout'");
	}

	/**
	 * Nulls exactly the thirteen fields that bind set, in the same order. After this, any use of
	 * these fields in the activity reaches null rather than a view.
	 */
	@Override
	public void unbind(T target)
	{
		target.ivBack = null;
		target.tvReport = null;
		target.ivHeadimg = null;
		target.tvConcern = null;
		target.tvSixin = null;
		target.tvName = null;
		target.tvId = null;
		target.tvCompany = null;
		target.tvConcernCount = null;
		target.tvFansCount = null;
		target.tvPraiseCount = null;
		target.rv = null;
		target.smartlayout = null;
	}
}

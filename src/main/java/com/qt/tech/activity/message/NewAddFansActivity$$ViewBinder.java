/*
 * Finds the ten views NewAddFansActivity binds with @Bind in the given source and assigns each
 * one, cast to its field's type, to the target; unbind nulls all ten so the activity drops its
 * view references.
 */
package com.qt.tech.activity.message;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class NewAddFansActivity$$ViewBinder<T extends NewAddFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The list is looked up under rv_comment, an id that must exist in activity_comment, the
    // layout NewAddFansActivity inflates.
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
    target.rvComment = finder.castView(view, R.id.rv_comment, "field 'rvComment'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line has the plain View type, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // The three empty-state views are required as well; a layout without any of them makes bind
    // fail.
    view = finder.findRequiredView(source, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    target.ivNoSysnotice = finder.castView(view, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    view = finder.findRequiredView(source, R.id.tv_no_message, "field 'tvNoMessage'");
    target.tvNoMessage = finder.castView(view, R.id.tv_no_message, "field 'tvNoMessage'");
    view = finder.findRequiredView(source, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
    target.llNoSystemMessage = finder.castView(view, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
  }

  /**
   * Clears every field set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rvComment = null;
    target.line = null;
    target.rl = null;
    target.refresh = null;
    target.ivNoSysnotice = null;
    target.tvNoMessage = null;
    target.llNoSystemMessage = null;
  }
}

/*
 * Connects the views of the praise list screen to the fields of a ReceiverPraiseActivity, and
 * clears them again. bind looks up each view by its resource id in the given source and casts it,
 * except line, to the field's declared type. unbind sets the same ten fields back to null, so a
 * field added to one method must also be added to the other.
 */
package com.qt.tech.activity.message;

import android.view.View;

import com.qt.tech.R;

public class ReceiverPraiseActivity$$ViewBinder<T extends com.qt.tech.activity.message.ReceiverPraiseActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, and the quoted field text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
    target.rvComment = finder.castView(view, R.id.rv_comment, "field 'rvComment'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is declared as a plain View, so the found view is assigned without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    target.ivNoSysnotice = finder.castView(view, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    view = finder.findRequiredView(source, R.id.tv_no_message, "field 'tvNoMessage'");
    target.tvNoMessage = finder.castView(view, R.id.tv_no_message, "field 'tvNoMessage'");
    view = finder.findRequiredView(source, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
    target.llNoSystemMessage = finder.castView(view, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
  }

  @Override
  public void unbind(T target) {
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

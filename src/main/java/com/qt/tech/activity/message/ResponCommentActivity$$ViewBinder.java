/*
 * Connects the reply screen's views to the fields of a ResponCommentActivity, and clears them
 * again. bind finds each of the six views by id in the source and assigns it, casting all but line
 * to the field's type; unbind nulls the same six fields.
 */
package com.qt.tech.activity.message;

import android.view.View;

import com.qt.tech.R;

public class ResponCommentActivity$$ViewBinder<T extends com.qt.tech.activity.message.ResponCommentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw, and the quoted field text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle'");
    target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvCancle = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.line = null;
    target.rl = null;
    target.etContent = null;
  }
}

/*
 * Wires the CommentActivity layout to the activity's fields. bind finds each of ten views by id in
 * source, casts it to its field type where needed and stores it on target. unbind sets the same
 * ten fields to null so the views are no longer held after the screen ends.
 */
package com.qt.tech.activity.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.qt.tech.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call raises an error naming the quoted field if the id is not in
    // source. bind therefore fails at the first missing view, not later when the field is used.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'rvComment'");
    target.rvComment = finder.castView(view, R.id.rv_comment, "field 'rvComment'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Stored without castView, because the line field is a plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    target.ivNoSysnotice = finder.castView(view, R.id.iv_no_sysnotice, "field 'ivNoSysnotice'");
    view = finder.findRequiredView(source, R.id.tv_no_message, "field 'tvNoMessage'");
    target.tvNoMessage = finder.castView(view, R.id.tv_no_message, "field 'tvNoMessage'");
    view = finder.findRequiredView(source, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
    target.llNoSystemMessage = finder.castView(view, R.id.ll_no_system_message, "field 'llNoSystemMessage'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind set them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rvComment = null;
    target.line = null;
    target.rl = null;
    target.ivNoSysnotice = null;
    target.tvNoMessage = null;
    target.llNoSystemMessage = null;
    target.refresh = null;
  }
}

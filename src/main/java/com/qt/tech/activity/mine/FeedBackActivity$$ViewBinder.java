/*
 * Looks up the eight views of the feedback screen in the given source by resource id and stores
 * each one on the activity's package-private field of the same name. unbind clears the same eight
 * fields. bind must run before any code reads those fields, and the ids here must stay in step
 * with the layout and the activity.
 */
package com.qt.tech.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class FeedBackActivity$$ViewBinder<T extends com.qt.tech.activity.mine.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and castView throws if the view
    // is not of the field's type; the quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Stored without a cast because the field's declared type is plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.et_ccontactway, "field 'etCcontactway'");
    target.etCcontactway = finder.castView(view, R.id.et_ccontactway, "field 'etCcontactway'");
    view = finder.findRequiredView(source, R.id.et_des, "field 'etDes'");
    target.etDes = finder.castView(view, R.id.et_des, "field 'etDes'");
    view = finder.findRequiredView(source, R.id.tv_kefu, "field 'tvKefu'");
    target.tvKefu = finder.castView(view, R.id.tv_kefu, "field 'tvKefu'");
  }

  @Override public void unbind(T target) {
    // Nulling each field drops the activity's references to the views; any use of them after
    // unbinding throws NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rl = null;
    target.line = null;
    target.etCcontactway = null;
    target.etDes = null;
    target.tvKefu = null;
  }
}

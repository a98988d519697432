/*
 * Looks up the seventeen views of the "more" screen in the given source by resource id and assigns
 * them to the matching package-private fields of the activity. unbind then clears all seventeen.
 * Fields declared with a specific widget type go through castView, while the two declared as plain
 * View are assigned directly. The activity's setViews registers click listeners on several of
 * these fields, so bind has to have run first, and every id here must exist in activity_more or
 * binding fails.
 */
package com.qt.tech.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MoreActivity$$ViewBinder<T extends com.qt.tech.activity.mine.MoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view by id, failing with an error that names the quoted field if it is
    // absent, then casts it to the field's type, failing the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.xianjin_iv, "field 'xianjinIv'");
    target.xianjinIv = finder.castView(view, R.id.xianjin_iv, "field 'xianjinIv'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.invitation_code_tv, "field 'invitationCodeTv'");
    target.invitationCodeTv = finder.castView(view, R.id.invitation_code_tv, "field 'invitationCodeTv'");
    view = finder.findRequiredView(source, R.id.cope_tv, "field 'copeTv'");
    target.copeTv = finder.castView(view, R.id.cope_tv, "field 'copeTv'");
    view = finder.findRequiredView(source, R.id.invitation_ll, "field 'invitationLl'");
    target.invitationLl = finder.castView(view, R.id.invitation_ll, "field 'invitationLl'");
    view = finder.findRequiredView(source, R.id.recommend_tv, "field 'recommendTv'");
    // recommendTv is declared as plain View, so it is stored uncast; using TextView methods on it
    // would need the field type changed both here and in the activity.
    target.recommendTv = view;
    view = finder.findRequiredView(source, R.id.rl_edit_personinfo, "field 'rlEditPersoninfo'");
    target.rlEditPersoninfo = finder.castView(view, R.id.rl_edit_personinfo, "field 'rlEditPersoninfo'");
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view = finder.findRequiredView(source, R.id.rl_upload_music, "field 'rlUploadMusic'");
    target.rlUploadMusic = finder.castView(view, R.id.rl_upload_music, "field 'rlUploadMusic'");
    view = finder.findRequiredView(source, R.id.rl_my_card, "field 'rlMyCard'");
    target.rlMyCard = finder.castView(view, R.id.rl_my_card, "field 'rlMyCard'");
    view = finder.findRequiredView(source, R.id.bt_loginout, "field 'btLoginout'");
    target.btLoginout = finder.castView(view, R.id.bt_loginout, "field 'btLoginout'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // Same uncast assignment as recommendTv, because line is also declared as plain View.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
  }

  /**
   * Clears the same seventeen fields that bind set, so the activity drops its references to the
   * views; reading any of them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rl = null;
    target.xianjinIv = null;
    target.text = null;
    target.invitationCodeTv = null;
    target.copeTv = null;
    target.invitationLl = null;
    target.recommendTv = null;
    target.rlEditPersoninfo = null;
    target.rlFeedback = null;
    target.rlUploadMusic = null;
    target.rlMyCard = null;
    target.btLoginout = null;
    target.line = null;
    target.tvMoney = null;
  }
}

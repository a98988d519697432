/*
 * Binds AddFriendActivity's three view fields to views found by id, and clears them again on
 * unbind. Each lookup is required, so a layout lacking any of these ids fails during bind instead
 * of leaving a null field.
 */
package com.qt.tech.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recommend_lv, "field 'recommend_lv'");
        target.recommend_lv = finder.castView(view, R.id.recommend_lv, "field 'recommend_lv'");
        view = finder.findRequiredView(source, R.id.invitation_code_tv, "field 'invitation_code_tv'");
        target.invitation_code_tv = finder.castView(view, R.id.invitation_code_tv, "field 'invitation_code_tv'");
        view = finder.findRequiredView(source, R.id.cope_tv, "field 'cope_tv'");
        target.cope_tv = finder.castView(view, R.id.cope_tv, "field 'cope_tv'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released once the activity is unbound.
        target.recommend_lv = null;
        target.invitation_code_tv = null;
        target.cope_tv = null;
    }
}

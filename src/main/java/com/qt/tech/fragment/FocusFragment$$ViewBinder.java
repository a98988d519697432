/*
 * ButterKnife binder for FocusFragment that maps three ids to fields: square_lv to squareLv,
 * send_message_iv to send_message_iv and refresh to materialRefreshLayout. findRequiredView throws
 * if an id is absent from the layout, and its message uses the quoted field description. unbind
 * nulls all three fields and runs from BaseFragment.onDestroyView.
 */
package com.qt.tech.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.qt.tech.R;
import com.qt.tech.view.VerticalMaterialRefreshLayout;

public class FocusFragment$$ViewBinder<T extends com.qt.tech.fragment.FocusFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.square_lv, "field 'squareLv'");
        target.squareLv = finder.<ListView>castView(view, R.id.square_lv, "field 'squareLv'");
        view = finder.findRequiredView(source, R.id.send_message_iv, "field 'send_message_iv'");
        target.send_message_iv = finder.<ImageView>castView(view, R.id.send_message_iv, "field 'send_message_iv'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'materialRefreshLayout'");
        target.materialRefreshLayout = finder.<VerticalMaterialRefreshLayout>castView(view, R.id.refresh, "field 'materialRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.squareLv = null;
        target.send_message_iv = null;
        target.materialRefreshLayout = null;
    }
}

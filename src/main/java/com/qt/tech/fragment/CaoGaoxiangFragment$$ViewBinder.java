/*
 * ButterKnife binder that finds the view with id rv in the source, casts it and assigns it to the
 * fragment's rv field, and sets that field back to null on unbind.
 */
package com.qt.tech.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class CaoGaoxiangFragment$$ViewBinder<T extends com.qt.tech.fragment.CaoGaoxiangFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    }

    @Override
    public void unbind(T target) {
        target.rv = null;
    }
}

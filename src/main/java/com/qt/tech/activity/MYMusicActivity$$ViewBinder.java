/*
 * Binds MYMusicActivity's image, grid and two tab fields to their views by id and clears them on
 * unbind; every lookup is required, so a missing id fails during bind.
 */
package com.qt.tech.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MYMusicActivity$$ViewBinder<T extends MYMusicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The img_bg_iv field is bound to the iv_back view, the same id BaseActivity looks up for
        // its back button; the quoted name only labels errors.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'img_bg_iv'");
        target.img_bg_iv = finder.castView(view, R.id.iv_back, "field 'img_bg_iv'");
        view = finder.findRequiredView(source, R.id.my_music_gv, "field 'my_music_gv'");
        target.my_music_gv = finder.castView(view, R.id.my_music_gv, "field 'my_music_gv'");
        view = finder.findRequiredView(source, R.id.hot_tv, "field 'hot_tv'");
        target.hot_tv = finder.castView(view, R.id.hot_tv, "field 'hot_tv'");
        view = finder.findRequiredView(source, R.id.new_tv, "field 'new_tv'");
        target.new_tv = finder.castView(view, R.id.new_tv, "field 'new_tv'");
    }

    @Override
    public void unbind(T target) {
        target.img_bg_iv = null;
        target.my_music_gv = null;
        target.hot_tv = null;
        target.new_tv = null;
    }
}

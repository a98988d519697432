/*
 * Connects the seven view fields of a MusicManagementActivity to the views of its inflated layout
 * by resource id, and clears them again later. bind must run after the layout exists, because each
 * field is looked up in the source and then cast to the field's declared type, and unbind reverses
 * this.
 */
package com.qt.tech.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qt.tech.R;

public class MusicManagementActivity$$ViewBinder<T extends com.qt.tech.activity.MusicManagementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and then cast to the field's type. The quoted text
   * names the field in ButterKnife's error when a required view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_gv, "field 'music_gv'");
    target.music_gv = finder.castView(view, R.id.music_gv, "field 'music_gv'");
    view = finder.findRequiredView(source, R.id.music_lv, "field 'music_lv'");
    target.music_lv = finder.castView(view, R.id.music_lv, "field 'music_lv'");
    view = finder.findRequiredView(source, R.id.bg_img, "field 'bg_img'");
    target.bg_img = finder.castView(view, R.id.bg_img, "field 'bg_img'");
    view = finder.findRequiredView(source, R.id.search_tv, "field 'search_tv'");
    target.search_tv = finder.castView(view, R.id.search_tv, "field 'search_tv'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'search_et'");
    target.search_et = finder.castView(view, R.id.search_et, "field 'search_et'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.delete_iv, "field 'delete_iv'");
    target.delete_iv = finder.castView(view, R.id.delete_iv, "field 'delete_iv'");
  }

  /**
   * Setting every bound field to null drops this activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.music_gv = null;
    target.music_lv = null;
    target.bg_img = null;
    target.search_tv = null;
    target.search_et = null;
    target.refresh = null;
    target.delete_iv = null;
  }
}

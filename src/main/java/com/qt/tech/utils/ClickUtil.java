/*
 * Tracks views added per Context in a static map, so that one call can detach them all from their
 * parents and drop the map entry.
 */
package com.qt.tech.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录各页面上显示点击反馈的View，页面销毁时移除，静态表不再持有该页面
 */
public class ClickUtil {

    /**
     * Keyed by Context; an entry stays until removeClickView is called for that Context.
     */
    private static final Map<Context, List<View>> clickViews = new HashMap<>();

    public static void addClickView(Context context, View view) {
        List<View> views = clickViews.get(context);
        if (views == null) {
            views = new ArrayList<>();
            clickViews.put(context, views);
        }
        views.add(view);
    }

    public static void removeClickView(Context context) {
        List<View> views = clickViews.remove(context);
        if (views == null) {
            return;
        }
        for (View view : views) {
            // Only views still attached to a ViewGroup are detached; the list itself is dropped
            // along with the map entry.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}

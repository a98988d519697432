/*
 * Runs a list of filters as one chain, feeding each filter's output texture to the next. Adding,
 * removing and resizing can happen on any thread because they hold the object's lock. draw, on the
 * GL thread, takes the same lock, so the list cannot change during a frame. Filters taken out of
 * the group are not freed at once; the next draw frees them.
 */
package com.qt.tech.meishiSDK.camera.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜组：按加入的顺序依次画，前一个的输出是后一个的输入，最后一个画到画面上
 */
public class GPUGourpFilter extends GPUFilter {

    private final List<GPUFilter> filters = new ArrayList<>();
    /**
     * 移出组的滤镜，标记了需要回收的在GL线程里释放
     */
    private final List<GPUFilter> removed = new ArrayList<>();

    public synchronized void addFilter(GPUFilter filter) {
        filters.add(filter);
        // Re-adding a filter that was removed but not yet freed takes it off the pending list, so
        // the next draw will not destroy a live member.
        removed.remove(filter);
    }

    public synchronized void removeAllFilter() {
        // Filters are only moved here, not destroyed, because their GL objects must be freed on
        // the GL thread inside draw.
        removed.addAll(filters);
        filters.clear();
    }

    public synchronized int getFilterCount() {
        return filters.size();
    }

    /**
     * 滤镜变了以后调用：把画面尺寸交给组里每个滤镜
     */
    public synchronized void filtersChanged(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    @Override
    public synchronized void onOutputSizeChanged(int width, int height) {
        // The group stores the size for itself and then passes the same size to every member.
        super.onOutputSizeChanged(width, height);
        for (GPUFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public synchronized int draw(int inputTexture, float[] textureMatrix, long timestampNanos, boolean toScreen) {
        for (GPUFilter filter : removed) {
            // Only filters flagged by isNeedRealse are destroyed; the rest are just dropped from
            // the group.
            if (filter.isNeedRealse()) {
                filter.destroy();
            }
        }
        removed.clear();
        int texture = inputTexture;
        float[] matrix = textureMatrix;
        for (int i = 0; i < filters.size(); i++) {
            // Only the last filter may draw to the screen: with three filters and toScreen true,
            // only i == 2 gets true.
            texture = filters.get(i).draw(texture, matrix, timestampNanos, toScreen && i == filters.size() - 1);
            // The caller's matrix applies only to the original input texture, so every later
            // filter gets IDENTITY.
            matrix = IDENTITY;
        }
        // With no filters, nothing is drawn and inputTexture comes back unchanged.
        return texture;
    }

    @Override
    public synchronized void destroy() {
        for (GPUFilter filter : filters) {
            filter.destroy();
        }
    }
}

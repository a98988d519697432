/*
 * Lookup-table filter whose second input is a bitmap decoded from an assets file whenever onInit
 * runs. It reads the assets through MagicParams.context, so that context has to be set before the
 * filter is initialised.
 */
package com.qt.tech.filter.base;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.qt.tech.meishiSDK.camera.filter.twoInput.GPULookupFilter;
import com.qt.tech.utils.MagicParams;

import java.io.IOException;
import java.io.InputStream;

/**
 * 以assets里的一张查色表为第二个输入的查色滤镜
 */
public class MagicLookupFilter extends GPULookupFilter {

    private final String table;

    /**
     * @param table 查色表在assets里的路径
     */
    public MagicLookupFilter(String table) {
        this.table = table;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // A missing or unreadable table is only logged and setBitmap is not called;
        // try-with-resources closes the stream in both cases.
        try (InputStream in = MagicParams.context.getAssets().open(table)) {
            setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Log.e("MagicLookupFilter", "lookup table " + table, e);
        }
    }
}

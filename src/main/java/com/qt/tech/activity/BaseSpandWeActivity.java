/*
 * Sets the fullscreen window flag, which hides the status bar, and then runs BaseActivity's
 * onCreate, so subclasses change nothing else.
 */
package com.qt.tech.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 全屏页面的基类：隐藏状态栏，其余同BaseActivity
 */
public abstract class BaseSpandWeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}

/*
 * Common base for the app's screens: onCreate registers the activity with AppManager, fixes
 * portrait mode, inflates the layout that setContent names, binds fields, then calls initViews and
 * setViews in that order. It also styles the status bar, makes optional back and cancel views
 * close the screen, and on destroy calls AppManager again and unbinds the fields.
 */
package com.qt.tech.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qt.tech.R;
import com.qt.tech.utils.AppManager;
import com.qt.tech.view.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 获取上下文变量
        context = this.getApplicationContext();
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it, and bind must run before initViews, which uses those fields.
        setContentView(setContent());
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        // Runs after setContentView because the KitKat branch reads the first child of the content
        // view.
        setSystemBarTransparent();
        setViews();
        // Both views are optional; when present their listener is set after initViews, so it
        // replaces any click listener a subclass gave them there.
        ImageView finishImg = (ImageView) findViewById(R.id.iv_back);
        TextView cancleTv1 = (TextView) findViewById(R.id.tv_cancle);
        if(finishImg!=null) {
            finishImg.setOnClickListener(clickListener);
        }
        if(cancleTv1!=null) {
            cancleTv1.setOnClickListener(clickListener);
        }
        // 隐藏ActionBar里的标题
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Shared by the back and cancel views; closes the current screen.
     */
    OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * On Lollipop and later, draws a white status bar and requests light-status-bar styling; on
     * KitKat only, makes it translucent and adds a tinted strip of status-bar height unless the
     * layout's first child already has that height.
     */
    private void setSystemBarTransparent() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0xffffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 只有在KitKat以上,5.0系列以下才存在这两种样式,不兼容4.4以下的手机
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null && mChildView.getMeasuredHeight() == getStatusBarHeight()) {
                // 设置了 fitsSystemWindow = true，或者是 CoordinatorLayout
                mChildView.setBackgroundColor(0x50000000);
            } else {
                // 状态栏透明,并且设置了 fitsSystemWindow = false,就需要外部的布局在状态栏的样式,防止被沉浸式标题覆盖
                View statusBarView = new View(this);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
                statusBarView.setBackgroundColor(0x50000000);
                mContentView.addView(statusBarView, lp);
            }
        }
    }

    /**
     * 获取系统状态栏的高度
     */
    public int getStatusBarHeight() {
        // Stays 0 when the platform has no status_bar_height dimension.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
        ButterKnife.unbind(this);
    }


    /**
     * 设置布局id
     */
    protected abstract int setContent();

    /**
     * 初始化界面信息
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 设置对象及监听事件
     */
    protected abstract void setViews();
}

/*
 * Base class for the app's fragments. It inflates the layout id a subclass returns and binds its
 * views with ButterKnife. Once the view exists it runs the subclass hooks setSaveInstance, init
 * and addListeners in that order, then styles the system status bar. It saves whether the fragment
 * is hidden and, when recreated from saved state, reapplies hidden or shown in a fragment
 * transaction. A loading dialog is built in onCreate, and view bindings are released in
 * onDestroyView.
 */
package com.qt.tech.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.qt.tech.view.LoadingDialog;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Bundle key for the hidden flag written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    protected LoadingDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, so subclasses can use loadingDialog from init onward.
        loadingDialog = new LoadingDialog(getActivity(), "加载中", true);

        // A null bundle means a fresh start with nothing to restore; otherwise the saved flag
        // decides whether this fragment is hidden or shown again.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        // Order matters: setSaveInstance runs first so init can use restored state, and
        // addListeners runs after init because listeners go on objects init creates, such as an
        // adapter.
        setSaveInstance(savedInstanceState);
        init();
        addListeners();
        setSystemBarTransparent();
    }

    /**
     * Optional hook; the default ignores the bundle, which is null on a fresh start.
     */
    protected void setSaveInstance(Bundle savedInstanceState) {

    }

    protected abstract void init();

    protected abstract void addListeners();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references so fields no longer point at the destroyed view.
        ButterKnife.unbind(this);
    }

    /**
     * Styling depends on API level. On 23+ the bar is white with dark icons; on 21–22, where icons
     * can't be dark, it is a translucent dark colour. On 19–20 the status bar is translucent and a
     * coloured view is laid under it.
     */
    private void setSystemBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            // 设置状态栏为白色，状态栏图标为深色（API 23 以下图标不能变深，状态栏为半透明深色）
            // SYSTEM_UI_FLAG_LAYOUT_STABLE： 固定内容区域大小，不随状态栏显示隐藏而变化
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  ： 布局延伸到状态栏下方
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0x50000000 is ARGB black with alpha 0x50, which is 80 of 255 or about 31% opaque.
            getActivity().getWindow().setStatusBarColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Color.WHITE : 0x50000000);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //获取到包裹内容的  ViewGroup
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            // With no children this is getChildAt(-1), which returns null, and the check below
            // handles that.
            View statusBarView = contentView.getChildAt(contentView.getChildCount() - 1);
            //如果最后一个子 View 已是状态栏高度的伪顶部栏，只重设颜色
            if (statusBarView != null && statusBarView.getMeasuredHeight() == getStatusBarHeight()) {
                statusBarView.setBackgroundColor(0x50000000);
                // Returning here keeps repeated calls, one per onViewCreated, from stacking
                // several bars.
                return;
            }
            //添加伪顶部栏，高度为状态栏高度
            statusBarView = new View(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setBackgroundColor(0x50000000);
            contentView.addView(statusBarView, lp);
        }

    }

    /**
     * Returns the platform status_bar_height dimension in pixels, or 0 when the identifier lookup
     * returns 0; a 0 height makes the check above match any unmeasured last child.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}

// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.constant.SpinnerStyle: how a footer shows
// while it is pulled (Scale: it grows with the pull).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}

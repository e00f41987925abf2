// Stand-in for SmartRefreshLayout 1.1: how a header moves; only Translate (moves with the content) is used.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}

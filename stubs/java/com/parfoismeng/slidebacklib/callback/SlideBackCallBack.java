// Stand-in for SlideBack 1.0: told when the user has swiped back from the left edge.
package com.parfoismeng.slidebacklib.callback;

public interface SlideBackCallBack {
    void onSlideBack();
}

/*
 * Starts an endless vertical bob on a view: it slides down 200 dp over two seconds and back, since
 * a repeat count of -1 is Animation.INFINITE and REVERSE replays each cycle backwards.
 */
package com.galmetra.lib.base.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 动画工具类
 *
 */
public class AnimUtils {

    public static void viewAnimTranslationY(View view){
        TranslateAnimation translateAnimation;
        // Offsets are relative to the view's own position; only the Y end moves, converted from dp
        // to pixels.
        translateAnimation = new TranslateAnimation(0, 0, 0, SizeUtils.dp2px(200));


        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(2000);

        view.startAnimation(translateAnimation);
    }
}

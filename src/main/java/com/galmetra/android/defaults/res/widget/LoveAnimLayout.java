/*
 * Frame layout that turns a quick double tap into a heart that pops up at the touch point, tilts,
 * drifts sideways, floats away and is then removed. onTouchEvent keeps the times of the last two
 * ACTION_DOWN events in a two-slot array. When a second down lands within 500 ms, it adds a
 * 300x300 image and plays one AnimatorSet built from the static scale, alpha, rotation and
 * translation helpers. The touch is still passed on to the FrameLayout's own handling afterwards.
 */
package com.galmetra.android.defaults.res.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;

import java.util.Random;

public class LoveAnimLayout extends FrameLayout {

    private Context mContext;
    /**
     * 随机生成的，旋转
     */
    private float[] num = {-30, -20, -10, 0, 10, 20, 30};
    /**
     * 记录时间
     */
    private long[] mHits = new long[2];

    public LoveAnimLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoveAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoveAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public LoveAnimLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Shifts the window left so slot 0 holds the previous down time and the newest time
            // goes in the last slot. The check below then compares the previous tap against now:
            // taps at 1000 and 1300 ms give 1000 > 1300 - 500, so a heart appears. The window is
            // not cleared, so a third tap within 500 ms of the second triggers again.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            //连续点击两次触发
            if (mHits[0] > (SystemClock.uptimeMillis() - 500)) {
                final ImageView imageView = new ImageView(mContext);
                // Size and margins are in pixels: leftMargin x-150 centres the 300 px image on the
                // tap horizontally, and topMargin y-320 puts its bottom edge 20 px above the tap.
                LayoutParams params = new LayoutParams(300, 300);
                params.leftMargin = (int) event.getX() - 150;
                params.topMargin = (int) event.getY() - 320;
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.res_endless_praise_big));
                imageView.setLayoutParams(params);
                this.addView(imageView);
                AnimatorSet animatorSet = new AnimatorSet();
                // All eleven animators are joined with with(), so they start together and the
                // timing comes only from each delay. The heart scales 2 to 0.9 and fades in over
                // 0-100 ms, then settles to 1 at 150-200 ms. From 400 ms it rises 800 px over 800
                // ms, fades out by 800 ms and grows to 2x by 900 ms, so the set ends at 1200 ms.
                // The tilt and the drift use separate random draws of num indexes 0-5, so the
                // angle is -30 to 20 degrees and the drift is -600 to 400 px.
                animatorSet.play(scale(imageView, "scaleX", 2, 0.9f, 100, 0))
                        .with(scale(imageView, "scaleY", 2, 0.9f, 100, 0))
                        .with(rotation(imageView, 0, 0, num[new Random().nextInt(6)]))
                        .with(alpha(imageView, 0, 1, 100, 0))
                        .with(scale(imageView, "scaleX", 0.9f, 1, 50, 150))
                        .with(scale(imageView, "scaleY", 0.9f, 1, 50, 150))
                        .with(translationY(imageView, 0, -800, 800, 400))
                        .with(translationX(imageView, 0, num[new Random().nextInt(6)] * 20, 800, 400))
                        .with(alpha(imageView, 1, 0, 400, 400))
                        .with(scale(imageView, "scaleX", 1, 2, 500, 400))
                        .with(scale(imageView, "scaleY", 1, 2, 500, 400));
                animatorSet.start();
                // The listener is attached after start but before the set can end, so the image is
                // removed when the 1200 ms run finishes. removeViewInLayout detaches it without
                // requesting a new layout pass.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeViewInLayout(imageView);
                    }
                });
            }
        }


        return super.onTouchEvent(event);
    }

    /**
     * Builds a linear float animator for any named property, such as scaleX or scaleY, from
     * startValue to endValue. It is returned unstarted so the caller can group it.
     */
    public static ObjectAnimator scale(View view, String propertyName, float startValue, float endValue, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyName, startValue, endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translationX(View view, float startValue, float endValue, long duration, long startDelay) {
// ObjectAnimator : 提供了操作（View）对象属性的能力，即真正的让控件产生动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startValue, endValue);

// 主要作用是：设置动画效果，LinearInterpolato为线性效果
// 另外还有 AccelerateInterpolator（加速） 、DecelerateInterpolator（减速）、BounceInterpolator(反弹)等等
        animator.setInterpolator(new LinearInterpolator());

// 设置效果时长；整个动画的延迟时间
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator translationY(View view, float startValue, float endValue, long duration, long startDelay) {
// ObjectAnimator : 提供了操作（View）对象属性的能力，即真正的让控件产生动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startValue, endValue);

// 主要作用是：设置动画效果，LinearInterpolato为线性效果
// 另外还有 AccelerateInterpolator（加速） 、DecelerateInterpolator（减速）、BounceInterpolator(反弹)等等
        animator.setInterpolator(new LinearInterpolator());

// 设置效果时长；整个动画的延迟时间
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator alpha(View view, float startValue, float endValue, long duration, long startDelay) {
// alpha:效果
// 参数说明：ofFloat(控件, 动画效果, 效果范围)
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);

// 主要作用是：设置动画效果，LinearInterpolato为线性效果
// 另外还有 AccelerateInterpolator（加速） 、DecelerateInterpolator（减速）、BounceInterpolator(反弹)等等
        alphaAnimator.setInterpolator(new LinearInterpolator());

// 设置效果时长；整个动画的延迟时间
        alphaAnimator.setStartDelay(startDelay);
        alphaAnimator.setDuration(duration);
        return alphaAnimator;
    }

    /**
     * Unlike the other helpers it takes varargs values, and its anonymous interpolator returns
     * input unchanged, which gives the same linear timing. With a zero duration and one value, as
     * the touch handler passes, the tilt jumps from the view's current rotation to that value at
     * once.
     */
    public static ObjectAnimator rotation(View view, long duration, long startDelay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return animator;
    }

}

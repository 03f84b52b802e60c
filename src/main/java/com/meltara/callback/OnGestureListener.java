/*
 * Receives the phases of one touch gesture: the press, scroll deltas, fling velocities and the
 * final lift. The lift also reports whether a refresh or load was triggered.
 */
package com.meltara.callback;

import android.view.MotionEvent;

/**
 * @Description 手势监听;
 */
public interface OnGestureListener {

    void onDown(MotionEvent e);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy);

    /**
     * 触控到抬起的时候回调
     *
     * @param ev
     * @param isComplete true：触发刷新、加载；false：没有触发刷新、加载
     */
    void onUp(MotionEvent ev, boolean isComplete);
}

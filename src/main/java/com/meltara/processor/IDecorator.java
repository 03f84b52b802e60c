/*
 * Touch handling contract covering dispatching, intercepting and handling a MotionEvent, plus
 * hooks for finger down, up, scroll and fling. The scroll hook gets both the event deltas and the
 * separate distances disX and disY.
 */
package com.meltara.processor;

import android.view.MotionEvent;

public interface IDecorator {

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean interceptTouchEvent(MotionEvent ev);

    boolean dealTouchEvent(MotionEvent ev);

    void onFingerDown(MotionEvent ev);

    void onFingerUp(MotionEvent ev, boolean isOver);

    void onFingerScroll(MotionEvent e1, MotionEvent e2, float dx, float dy, float disX, float disY);

    void onFingerFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}

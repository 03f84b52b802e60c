package com.meltara.processor;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meltara.callback.OnGestureListener;

/**
 * The touch chain of TwinklingRefreshLayout: a GestureDetector reports to an OnGestureListener,
 * which calls the onFinger steps; a vertical drag is taken over only where the content cannot
 * scroll further and no refresh or load runs.
 */
public class RefreshProcessor implements IDecorator {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /**
     * How long after a fling the content is watched for reaching its edge, and how often.
     */
    private static final long EDGE_WATCH_TIME = 1000;
    private static final long EDGE_WATCH_STEP = 16;

    private AnimProcessor mAnimProcessor;
    private float mHeadHeight;
    private float mBottomHeight;
    private float mMaxFlingVelocity;
    private GestureDetector mGestureDetector;
    private OnGestureListener mGestureListener;

    private int mState = IDLE;
    /**
     * disY when the pull began, so the area starts from 0 when the content reaches its edge mid-drag.
     */
    private float mStartDisY;
    private float mPulled;
    /**
     * Counts gestures; a fling's edge watch stops once a new one begins.
     */
    private int mGestureCount;

    public RefreshProcessor(Context context, AnimProcessor animProcessor, float headHeight, float bottomHeight) {
        mAnimProcessor = animProcessor;
        mHeadHeight = headHeight;
        mBottomHeight = bottomHeight;
        mMaxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();

        mGestureListener = new OnGestureListener() {
            @Override
            public void onDown(MotionEvent e) {
                onFingerDown(e);
            }

            @Override
            public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onFingerFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                onFingerScroll(e1, e2, dx, dy, e2.getX() - e1.getX(), e2.getY() - e1.getY());
            }

            @Override
            public void onUp(MotionEvent ev, boolean isComplete) {
                onFingerUp(ev, isComplete);
            }
        };
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mGestureListener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mGestureListener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mGestureListener.onFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
        // Neither a finger held still nor a drag right after a tap may stop the scroll callbacks.
        mGestureDetector.setIsLongpressEnabled(false);
        mGestureDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = mGestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            mGestureListener.onUp(ev, PULL_DOWN == mState && mPulled >= mHeadHeight
                    || PULL_UP == mState && mPulled >= mBottomHeight);
        }
        return handled;
    }

    @Override
    public boolean interceptTouchEvent(MotionEvent ev) {
        return IDLE != mState;
    }

    @Override
    public boolean dealTouchEvent(MotionEvent ev) {
        return IDLE != mState;
    }

    @Override
    public void onFingerDown(MotionEvent ev) {
        mState = IDLE;
        mGestureCount++;
    }

    @Override
    public void onFingerUp(MotionEvent ev, boolean isOver) {
        if (PULL_DOWN == mState) {
            if (isOver) mAnimProcessor.animHeadToRefresh();
            else mAnimProcessor.animHeadBack(false);
        } else if (PULL_UP == mState) {
            if (isOver) mAnimProcessor.animBottomToLoad();
            else mAnimProcessor.animBottomBack(false);
        }
        mState = IDLE;
    }

    @Override
    public void onFingerScroll(MotionEvent e1, MotionEvent e2, float dx, float dy, float disX, float disY) {
        if (IDLE == mState && Math.abs(disY) > Math.abs(disX)
                && !mAnimProcessor.isRefreshing() && !mAnimProcessor.isLoadingMore()) {
            View childView = mAnimProcessor.getChildView();
            if (disY > 0 && !childView.canScrollVertically(-1)) {
                mState = PULL_DOWN;
            } else if (disY < 0 && !childView.canScrollVertically(1)) {
                mState = PULL_UP;
            }
            // dy is the last position minus this one, so disY + dy is where the last event was.
            mStartDisY = disY + dy;
        }
        if (PULL_DOWN == mState) {
            mPulled = disY - mStartDisY;
            mAnimProcessor.scrollHeadByMove(mPulled);
        } else if (PULL_UP == mState) {
            mPulled = mStartDisY - disY;
            mAnimProcessor.scrollBottomByMove(mPulled);
        }
    }

    @Override
    public void onFingerFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (IDLE != mState) return;
        // velocityY < 0: the finger goes up and pushes the header away; > 0 pushes the bottom away.
        if (mAnimProcessor.isRefreshing()) {
            if (velocityY < 0) mAnimProcessor.animHeadHideByVy((int) velocityY);
        } else if (mAnimProcessor.isLoadingMore()) {
            if (velocityY > 0) mAnimProcessor.animBottomHideByVy((int) velocityY);
        } else {
            watchEdge(velocityY);
        }
    }

    /**
     * Bounces the header or bottom area once the fling has carried the content to its edge.
     */
    private void watchEdge(float velocityY) {
        final int direction = velocityY > 0 ? -1 : 1;
        final float percent = Math.min(1f, Math.abs(velocityY) / mMaxFlingVelocity);
        final int level = 1 + (int) (percent * 2);
        final int gesture = mGestureCount;
        final long end = SystemClock.uptimeMillis() + EDGE_WATCH_TIME;
        final View childView = mAnimProcessor.getChildView();
        childView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gesture != mGestureCount) return;
                if (!childView.canScrollVertically(direction)) {
                    if (direction < 0) mAnimProcessor.animOverScrollTop(percent, level);
                    else mAnimProcessor.animOverScrollBottom(percent, level);
                } else if (SystemClock.uptimeMillis() < end) {
                    childView.postDelayed(this, EDGE_WATCH_STEP);
                }
            }
        }, EDGE_WATCH_STEP);
    }
}
